/*
 * Keeps one process-wide server address in static fields: it starts from the provider's default,
 * applyPrefix may rewrite it a single time, and getEffectiveAddress returns the custom address
 * from UpdateSdkSettings instead when the custom flag is set and that address is non-empty.
 */
package com.huawei.updatesdk.service.config;

import android.text.TextUtils;

public interface ServerConfig {

    public static class ServerAddress {

        private static String address = ServerAddressProvider.getInstance().getDefaultAddress();

        private static boolean prefixApplied = false;

        private static boolean useCustomAddress = false;

        public static String getAddress() {
            return address;
        }

        // Inserts the number before the first dot of the address, only once;
        // addresses containing "192" are left unchanged.
        public static void applyPrefix(final int prefix) {
            if (!prefixApplied && prefix != 0 && !address.contains("192")) {
                prefixApplied = true;
                // The dot is escaped because replaceFirst takes a regex; for prefix 3, "a.b.c"
                // becomes "a3.b.c".
                address = address.replaceFirst("\\.", prefix + ".");
            }
        }

        public static void setUseCustomAddress(boolean customAddress) {
            ServerAddress.useCustomAddress = customAddress;
        }

        public static String getEffectiveAddress() {
            String effectiveAddress = address;
            if (useCustomAddress) {
                String customAddress = UpdateSdkSettings.getInstance().getCustomAddress();
                // A null or empty custom address falls back to the stored address.
                if (!TextUtils.isEmpty(customAddress)) {
                    effectiveAddress = customAddress;
                }
            }
            return effectiveAddress;
        }

        public static boolean isUseCustomAddress() {
            return useCustomAddress;
        }
    }
}
