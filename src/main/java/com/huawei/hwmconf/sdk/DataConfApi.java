/*
 * Data-conference controls: listeners are added or removed, the share type, sharing and whiteboard
 * flags, the user id and the ConfInstance are read, and the annotation pen and parameters are set.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.meeting.ConfInstance;

public interface DataConfApi {
    void addListener(DataConfListener dataConfListener);

    void removeListener(DataConfListener dataConfListener);

    int getShareType();

    ConfInstance getConfInstance();

    void annotSetPen(int penType, int penColor, int penWidth);

    void annotSetParam(long paramId, long paramValue);

    long getUserId();

    void getDataConfCodeInfo();

    boolean isAsComponentLoaded();

    boolean isOtherSharing();

    boolean isWbSharing();

    boolean isStartWhiteBoardShare();
}
