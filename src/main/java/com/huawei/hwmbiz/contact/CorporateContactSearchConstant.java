package com.huawei.hwmbiz.contact;

public class CorporateContactSearchConstant {
    /**
     * Which members an address book search returns: everyone, hard terminals only, or people
     * only.
     */
    public enum CorporateContactSearchScope {
        ALL(0),
        TERMINAL(1),
        ORDINARY(2);

        private final int code;

        CorporateContactSearchScope(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
