package com.huawei.hwrouter.audiorouter;

import java.util.List;

/**
 * List helper of the audio router.
 */
public class CustomUtil {
    private CustomUtil() {
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
