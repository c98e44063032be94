/*
 * Copies fixed asset files to app storage through FileUtil, after first making sure a directory
 * named kmc exists.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;

public class AssertUtil {

    /**
     * 拷贝assets中的文件
     */
    public static void copyAssertFiles(Context context) {

        FileUtil.createOrExistsDirByName(context, "kmc");
        FileUtil.copyAssetsFile(context, "map_tree.xml");
        FileUtil.copyAssetsPemFile(context);
        FileUtil.copyAssetsFile(context, "kmcStore.dat");
        FileUtil.copyAssetsFile(context, "kmcStore_bak.dat");
    }
}
