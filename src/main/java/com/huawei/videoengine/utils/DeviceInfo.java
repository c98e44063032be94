package com.huawei.videoengine.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    /**
     * Cores present on the device, counted from /sys/devices/system/cpu; falls back to the cores
     * the VM sees.
     */
    public static int getNumberOfCPUCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return CPU_DIR.matcher(file.getName()).matches();
            }
        });
        if (cpus == null || cpus.length == 0) {
            return getNumAvailableCores();
        }
        return cpus.length;
    }

    public static int getNumAvailableCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
