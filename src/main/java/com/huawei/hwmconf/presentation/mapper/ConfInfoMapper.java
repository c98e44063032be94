package com.huawei.hwmconf.presentation.mapper;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * What the in-meeting title bar shows of the SDK's conference: subject, id, passwords, lock and
 * encryption (the encrypted-call state).
 */
public class ConfInfoMapper {
    public ConfInfoModel transform(ConfInfo confInfo) {
        ConfInfoModel model = new ConfInfoModel();
        if (confInfo == null) {
            return model;
        }
        model.setConfSubject(confInfo.getConfSubject());
        model.setConfId(confInfo.getConfId());
        model.setConfGuestPwd(confInfo.getConfPwd());
        model.setConfChairPwd(confInfo.getConfChairPwd());
        model.setConfLocked(confInfo.isLockstate());
        model.setConfEncryption(ConfUIConfig.getInstance().isEncryptCall());
        return model;
    }
}
