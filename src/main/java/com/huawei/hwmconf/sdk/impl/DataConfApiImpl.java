/*
 * On construction, a background thread unpacks the annotation images from the bundled AnnoRes.zip
 * asset into the configured annotation path. The other methods pass their arguments and results
 * unchanged to the DataConfManager singleton, so listeners and sharing state are kept there rather
 * than in this object.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.content.Context;

import com.huawei.hwmconf.sdk.ConfConfig;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DataConfListener;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.ZipUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfInstance;

import java.io.File;
import java.io.IOException;

public class DataConfApiImpl implements DataConfApi {

    private static final String TAG = "DataConfApiImpl";

    private Application mApplication;

    /**
     * The number of entries an unpacked annotation directory must hold to count as complete.
     */
    private static final int EXPECTED_FILE_LENGTH = 7;

    public DataConfApiImpl(Application application) {
        HCLog.i(TAG, " enter DataConfApiImpl " + this);
        mApplication = application;
        initialize();
    }

    /**
     * An existing directory holding exactly 7 entries is left alone. A directory with another
     * count, for example 5 or 8, or a path that cannot be listed, is deleted first. In both of
     * those cases, and when nothing exists yet, the zip is unpacked again.
     */
    private void initDataConfRes(Context context) {
        String annoResPath = ConfConfig.getAnnotateResourcePath(context);
        HCLog.i(TAG, " initDataConfRes: " + annoResPath);
        File resFile = new File(annoResPath);
        //图片资源路径是否存在
        if (resFile.exists()) {
            //文件夹中资源图片数是否正确
            File[] resFileList = resFile.listFiles();
            if (null != resFileList && EXPECTED_FILE_LENGTH == resFileList.length) {
                //不需要再次解压
                return;
            } else {
                //删除文件夹
                FileUtil.deleteFiles(resFile);
            }
        }
        try {
            // An IOException is only logged. If extraction leaves a count other than 7, the next
            // run deletes the directory and tries again.
            ZipUtil.unZipFile(context.getAssets().open("AnnoRes.zip"), annoResPath);
        } catch (IOException exception) {
            HCLog.e(TAG, " close...Exception->e" + exception.toString());
        }
    }

    public void initialize() {
        HCLog.i(TAG, " initialize ");
        // Each call schedules another extraction on a Foundation thread; the constructor already
        // calls this once.
        Foundation.getThreadHandle().start(() -> initDataConfRes(Utils.getApp()));
    }

    @Override
    public void addListener(DataConfListener dataConfListener) {
        DataConfManager.getIns().addListener(dataConfListener);
    }

    @Override
    public void removeListener(DataConfListener dataConfListener) {
        DataConfManager.getIns().removeListener(dataConfListener);
    }

    @Override
    public int getShareType() {
        return DataConfManager.getIns().getShareType();
    }

    @Override
    public ConfInstance getConfInstance() {
        return DataConfManager.getIns().getConfInstance();
    }

    @Override
    public void annotSetPen(int penType, int penColor, int penWidth){
        DataConfManager.getIns().annotSetPen(penType, penColor, penWidth);
    }

    @Override
    public void annotSetParam(long paramId, long paramValue){
        DataConfManager.getIns().annotSetParam(paramId, paramValue);
    }

    @Override
    public long getUserId() {
        return DataConfManager.getIns().getUserId();
    }

    @Override
    public void getDataConfCodeInfo() {
        DataConfManager.getIns().getDataConfCodeInfo();
    }


    @Override
    public boolean isAsComponentLoaded() {
        return DataConfManager.getIns().isAsComponentLoaded();
    }

    @Override
    public boolean isOtherSharing() {
        return DataConfManager.getIns().isOtherSharing();
    }

    @Override
    public boolean isWbSharing() {
        return DataConfManager.getIns().isWbSharing();
    }

    public boolean isStartWhiteBoardShare() {
        return DataConfManager.getIns().isStartWhiteBoardShare();
    }
}
