package com.huawei.hwmfoundation.utils.contact;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One contact of the phone's address book, with the values of each field (a field such as
 * PhoneNumber may hold several).
 */
public class Contact {
    /**
     * Fields that a query can include and match on.
     */
    public enum Field {
        ContactId,
        DisplayName,
        FamilyName,
        GivenName,
        PhoneNumber,
        PhoneNormalizedNumber,
        Email
    }

    private final Map<Field, List<String>> values = new EnumMap<>(Field.class);

    void add(Field field, String value) {
        if (value == null) {
            return;
        }
        List<String> list = values.get(field);
        if (list == null) {
            list = new ArrayList<>();
            values.put(field, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    List<String> values(Field field) {
        List<String> list = values.get(field);
        return list == null ? new ArrayList<>() : list;
    }
}
