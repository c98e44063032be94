/*
 * Validates the text of server, proxy and login fields and maps each outcome to an InputCheckType,
 * which carries a numeric code and a string resource for the message shown to the user. Each field
 * method checks for emptiness first, so an empty value always reports that field's Empty type
 * before any format rule is applied. check runs a list of these checks in order and returns the
 * first failure.
 */
package com.huawei.hwmcommonui.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class InputCheck {
    private static final String TAG = InputCheck.class.getSimpleName();

    public static InputCheckType isValideServerAddress(String serverUrlStr) {
        if (TextUtils.isEmpty(serverUrlStr)) {
            return InputCheckType.EmptyAddress;
        }

        // The first pattern rejects any of the listed punctuation, including ':' and '/', so
        // "host:8080" and full URLs are invalid while "conf.example.com" passes. The second
        // pattern rejects any character above U+00FF, which already covers both CJK ranges.
        if (Pattern.compile("[`~!@#$^&*%()+=|\\[\\]\\{}:;'\"<>/?]").matcher(serverUrlStr).find()
                || Pattern.compile("[\\u4E00-\\u9FA5]|[\\uFE30-\\uFFA0]|[^\\x00-\\xff]").matcher(serverUrlStr).find()) {
            return InputCheckType.InvalidAddress;
        }

        return InputCheckType.Valid;
    }

    /**
     * Only emptiness is checked here; no numeric range is enforced.
     */
    public static InputCheckType isValideServerPort(String port) {
        if (TextUtils.isEmpty(port)) {
            return InputCheckType.EmptyPort;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValidProxyServerAddress(String proxyAddress) {
        if (TextUtils.isEmpty(proxyAddress)) {
            return InputCheckType.EmptyProxyAddress;
        }

        if (!proxyAddress.matches("^((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])$")
                && !proxyAddress.matches("[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?$")) {
            return InputCheckType.InvalidProxyAddress;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValidProxyServerPort(String port) {
        if (TextUtils.isEmpty(port)) {
            return InputCheckType.EmptyProxyPort;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValidAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return InputCheckType.EmptyAccount;
        }

        // Any ordinary space fails the check, including a leading or trailing one; tabs and other
        // whitespace are not checked.
        if (account.indexOf(" ") != -1) {
            return InputCheckType.AccountHasSpace;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return InputCheckType.EmptyPassword;
        }

        return InputCheckType.Valid;
    }

    /**
     * The order of the list decides which message wins. A null or empty list counts as Valid, and
     * so does a check that throws, which is logged and skipped.
     */
    public static InputCheckType check(List<Callable<InputCheckType>> checkList) {
        if (checkList != null && checkList.size() > 0) {
            for (int i = 0; i < checkList.size(); i++) {
                try {
                    InputCheckType checkType = checkList.get(i).call();
                    if (checkType != InputCheckType.Valid) {
                        return checkType;
                    }
                } catch (Exception e) {
                    HCLog.e(TAG, "[check]: " + e.toString());
                }
            }
        }

        return InputCheckType.Valid;
    }

    public enum InputCheckType {
        /**
         * Valid carries 0 as its message resource, meaning there is no message to show.
         */
        Valid(0, 0),
        EmptyAddress(1, R.string.server_address_empty),
        EmptyPort(2, R.string.server_port_empty),
        InvalidAddress(3, R.string.server_address_invalid),
        EmptyProxyAddress(4, R.string.proxy_server_address_empty),
        EmptyProxyPort(5, R.string.proxy_server_port_empty),
        InvalidProxyAddress(6, R.string.proxy_server_address_invalid),
        EmptyAccount(7, R.string.account_empty),
        EmptyPassword(8, R.string.password_empty),
        AccountHasSpace(9, R.string.account_has_space);

        private int mType;

        @StringRes
        private int tipMsg;

        InputCheckType(int type, @StringRes int tipMsg) {
            mType = type;
            this.tipMsg = tipMsg;
        }

        public int getType() {
            return mType;
        }

        @StringRes
        public int getTipMsg() {
            return tipMsg;
        }
    }
}
