/*
 * Filters the address book in memory. Each find call loads every data row from the contacts
 * provider again, merges the rows into one Contact per contact id, and keeps the contacts that
 * pass matches. The builder methods only record conditions in fields, so they can be called in any
 * order before find. Nested queries given to or are tested against their own conditions through
 * the same matches method.
 */
package com.huawei.hwmfoundation.utils.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Query over the address book: contacts that have a phone number, whose field contains a text,
 * or that match any of a list of queries.
 */
public class Query {
    private final Context context;
    private final Set<Contact.Field> include = new LinkedHashSet<>();
    /**
     * Holds one substring condition per field: calling whereContains again for the same field
     * replaces its text, and the LinkedHashMap keeps the tests in call order.
     */
    private final Map<Contact.Field, String> contains = new LinkedHashMap<>();
    private List<Query> orQueries = new ArrayList<>();
    private boolean hasPhoneNumber;

    Query(Context context) {
        this.context = context;
    }

    public Query hasPhoneNumber() {
        hasPhoneNumber = true;
        return this;
    }

    public Query include(Contact.Field... fields) {
        for (Contact.Field field : fields) {
            include.add(field);
        }
        return this;
    }

    public Set<Contact.Field> getInclude() {
        return include;
    }

    public Query whereContains(Contact.Field field, Object value) {
        contains.put(field, String.valueOf(value));
        return this;
    }

    /**
     * A contact must also match one of these queries; a later call replaces the list.
     */
    public Query or(List<Query> queries) {
        // The list is copied, so later changes to the caller's list do not reach this query.
        orQueries = new ArrayList<>(queries);
        return this;
    }

    public List<Contact> find() {
        List<Contact> result = new ArrayList<>();
        for (Contact contact : load().values()) {
            if (matches(contact)) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * Every condition must hold: the phone filter, then each contains entry, then at least one
     * nested query, but only when or was given a non-empty list.
     */
    private boolean matches(Contact contact) {
        if (hasPhoneNumber && contact.values(Contact.Field.PhoneNumber).isEmpty()) {
            return false;
        }
        for (Map.Entry<Contact.Field, String> entry : contains.entrySet()) {
            if (!fieldContains(contact, entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        if (orQueries.isEmpty()) {
            return true;
        }
        for (Query query : orQueries) {
            if (query.matches(contact)) {
                return true;
            }
        }
        return false;
    }

    private static boolean fieldContains(Contact contact, Contact.Field field, String text) {
        // This is a case-insensitive substring test using Locale.ROOT, so "ali" matches a
        // DisplayName of "Alice". An empty text matches any contact that has at least one value in
        // the field.
        String lower = text.toLowerCase(Locale.ROOT);
        for (String value : contact.values(field)) {
            if (value.toLowerCase(Locale.ROOT).contains(lower)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Contact> load() {
        Map<String, Contact> contacts = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3, ContactsContract.Data.DATA4};
        // The Data table has one row per detail, so a contact with two numbers and an email gives
        // three rows merged into one Contact. Contact.add drops nulls and repeats, such as the
        // display name that comes on every row.
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contact = new Contact();
                    contact.add(Contact.Field.ContactId, id);
                    contacts.put(id, contact);
                }
                contact.add(Contact.Field.DisplayName, cursor.getString(1));
                String mime = cursor.getString(2);
                // The indexes follow projection: 3 is DATA1 (the number or email address), 4 and 5
                // are DATA2 and DATA3 (the given and family name of a structured name), and 6 is
                // DATA4 (the normalized number of a phone row).
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.add(Contact.Field.PhoneNumber, cursor.getString(3));
                    contact.add(Contact.Field.PhoneNormalizedNumber, cursor.getString(6));
                } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.add(Contact.Field.Email, cursor.getString(3));
                } else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.add(Contact.Field.GivenName, cursor.getString(4));
                    contact.add(Contact.Field.FamilyName, cursor.getString(5));
                }
            }
        } catch (SecurityException e) {
            // This is raised when the contacts permission is missing, and the map gathered so far
            // is returned instead.
            return contacts;
        }
        return contacts;
    }
}
