/*
 * Supplies the directories the database layer uses and reads server settings from a bundled
 * properties asset. Default opens that asset through the static Application stored by
 * setApplication, so setApplication has to run before any Default getter. Temp holds static values
 * that the public-database init steps pass from one step to the next.
 */
package com.huawei.cloudlink.db;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DBConfig {
    private static final String TAG = DBConfig.class.getSimpleName();
    static private Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static String getDbPath(Application application) {
        return FileUtil.getFileDirPath(application);
    }


    /**
     * Uses the logger's log path and ignores the application argument; mkdir creates only the last
     * path element, and the path is returned even when creation fails, with only the boolean
     * result logged.
     */
    public static String getDbLogPath(Application application) {
        String mLogPath = Foundation.getLogger().getLogPath();
        File file = new File(mLogPath);
        if (!file.exists()) {
            boolean result = file.mkdir();
            HCLog.i(TAG, " mkdir result is " + result);
        }
        return mLogPath;
    }

    /**
     * Static and shared by every caller, so a value written during one init run stays visible to
     * later runs until it is overwritten.
     */
    public static class Temp {
        public static String dbrandom;
        public static TupResult secrandom;
        public static Boolean hasDecrypt;
    }

    public static class Default {

        public String SERVER_ADDRESS;

        public String SERVER_PORT;
        public String SERVER_ADDRESS_UAT;

        static Properties serverProperties;

        public String SERVER_ADDRESS_OLD_VERSION;

        /**
         * Runs on the first call of any getter. If the asset can't be read, the error is logged
         * and the non-null Properties stays in place, so later getters return null for missing
         * keys and the load is not tried again. A null sApplication throws a NullPointerException
         * here.
         */
        private static void initServerProperties() {
            serverProperties = new Properties();
            try (InputStream inputStream = sApplication.getAssets().open("server.properties")) {
                serverProperties.load(inputStream);
            } catch (IOException e) {
                HCLog.e(TAG, "IOException " + e);
            }
        }

        public static String getServerAddress() {
            if (serverProperties == null) {
                initServerProperties();
            }

            return serverProperties.getProperty("SERVER_ADDRESS");
        }

        public static String getServerAddressUAT() {
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_ADDRESS_UAT");
        }

        public static String getServerPort() {
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_PORT");
        }

        public static String getServerAddressOldVersion() {

            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_ADDRESS_OLD_VERSION");
        }
    }
}
