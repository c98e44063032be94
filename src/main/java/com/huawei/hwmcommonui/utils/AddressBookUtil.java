/*
 * Searches the device address book for contacts, optionally only those with a phone number and
 * matching a keyword, and passes the resulting list to a callback. query stores its arguments in
 * instance fields. It then either runs the search at once or first asks for the read-contacts
 * permission on the UI thread, and the grant callback rechecks the permission before running the
 * same search. Because this state lives in fields, a second query made while a permission prompt
 * is open replaces the activity, keyword, filter and callback that the first request will use.
 */
package com.huawei.hwmcommonui.utils;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.contact.Contacts;
import com.huawei.hwmfoundation.utils.contact.Query;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressBookUtil {

    private static final int requestCode = 13432;
    private static final String TAG = "AddressBookUtil";
    private String mKeyword;
    private HwmCallback<List<Contact>> requestHandler;
    private Activity mContext;
    private boolean hasPhoneNumber;

    public void query(Activity activity, String keyword, boolean isHasPhoneNumber, HwmCallback<List<Contact>> handler) {
        HCLog.i(TAG, "get contact, enter " + keyword);
        this.requestHandler = handler;
        this.mContext = activity;
        this.mKeyword = keyword;
        this.hasPhoneNumber = isHasPhoneNumber;
        // When the permission is already held, the search runs synchronously on the calling
        // thread, so the handler is called before query returns.
        if (permissionsGranted()) {
            doQuery();
        } else {
            mContext.runOnUiThread(this::requestContactPermission);
        }
    }

    // 请求读取联系人权限
    private void requestContactPermission() {
        CLEasyPermission.with(mContext)
                .addPermission(Manifest.permission.READ_CONTACTS)
                .setRequestCode(requestCode)
                .request(new CLPermissionRequestListener() {
                    // On cancel the caller gets the same failure as a denied permission.
                    @Override
                    public void onCancel(String s) {
                        requestHandler.onFailed(-3, "permission denied!");
                    }

                    @Override
                    public void onGrant(Map<String, CLGrantResult> map, int i) {
                        // The result map is not read; the permission is checked again directly,
                        // and a refusal reports the same -3 failure as a cancel.
                        if (permissionsGranted()) {
                            doQuery();
                        } else {
                            requestHandler.onFailed(-3, "permission denied!");
                        }
                    }
                });
    }

    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithPerm(mContext, Manifest.permission.READ_CONTACTS);
    }

    private void doQuery() {
        Contacts.initialize(mContext);
        HCLog.i(TAG, "get contact, keyword " + mKeyword);
        Query query = Contacts.getQuery();
        if (hasPhoneNumber) {
            HCLog.i(TAG, "get contact, has phone number");
            query.hasPhoneNumber();
        }
        // A null or empty keyword skips all text filtering, so every contact is returned, or every
        // contact with a phone number when that filter is set.
        if (!TextUtils.isEmpty(mKeyword)) {
            List<Query> queryList = new ArrayList<>();
            query.include(Contact.Field.ContactId,
                    Contact.Field.DisplayName,
                    Contact.Field.FamilyName,
                    Contact.Field.GivenName,
                    Contact.Field.PhoneNumber,
                    Contact.Field.PhoneNormalizedNumber,
                    Contact.Field.Email);
            // Builds one whereContains sub-query for each included field and joins them with or,
            // so a contact matches if any one field contains the keyword. For example, keyword
            // "138" matches either a phone number or an email that contains it.
            for (Contact.Field field : query.getInclude()) {
                queryList.add(Contacts.getQuery().whereContains(field, mKeyword));
            }
            query.or(queryList);
        }
        List<Contact> list = query.find();
        requestHandler.onSuccess(list);
    }
}
