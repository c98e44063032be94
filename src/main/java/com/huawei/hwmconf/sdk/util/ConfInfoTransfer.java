/*
 * Copies the conference list info of an HwmGetConfInfoResult into a new ConfInfo, or returns null
 * when the result carries no conference ID. Every other field is copied only when non-empty, so
 * missing values are left unset rather than written as empty strings.
 */
package com.huawei.hwmconf.sdk.util;

import android.text.TextUtils;

import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

public class ConfInfoTransfer {
    /**
     * build ConfInfo from HwmGetConfInfoResult
     * @param result HwmGetConfInfoResult
     * @return ConfInfo
     */
    public static ConfInfo buildConfInfo(HwmGetConfInfoResult result) {
        // Both result and its conference list info are dereferenced without a null check, so
        // neither may be null.
        String confId = result.getConfListInfo().getConfId();
        String vmrId = result.getConfListInfo().getVmrConferenceId();
        // TextUtils.isEmpty is true for both null and "", so either form of missing ID ends in the
        // null return below.
        if (!TextUtils.isEmpty(confId)) {
            ConfInfo localConf = new ConfInfo();
            localConf.setConfId(confId);
            if (!TextUtils.isEmpty(result.getConfListInfo().getGeneralPwd())) {
                localConf.setConfPwd(result.getConfListInfo().getGeneralPwd());
            }
            if (!TextUtils.isEmpty(result.getConfListInfo().getChairmanPwd())) {
                localConf.setConfChairPwd(result.getConfListInfo().getChairmanPwd());
            }
            if (!TextUtils.isEmpty(result.getConfListInfo().getConfSubject())) {
                localConf.setConfSubject(result.getConfListInfo().getConfSubject());
            }
            if (!TextUtils.isEmpty(vmrId)) {
                localConf.setVmrConferenceId(vmrId);
            }
            if (!TextUtils.isEmpty(result.getConfListInfo().getAccessNumber())) {
                localConf.setConfAccessNum(result.getConfListInfo().getAccessNumber());
            }
            if (!TextUtils.isEmpty(result.getConfListInfo().getGuestJoinUri())) {
                localConf.setConfGuestUri(result.getConfListInfo().getGuestJoinUri());
            }
            if (!TextUtils.isEmpty(result.getConfListInfo().getStartTime())) {
                localConf.setConfStartTime(result.getConfListInfo().getStartTime());
            }
            if (!TextUtils.isEmpty(result.getConfListInfo().getEndTime())) {
                localConf.setConfEndTime(result.getConfListInfo().getEndTime());
            }
            if (!TextUtils.isEmpty(result.getConfListInfo().getScheduserName())) {
                localConf.setConfScheduserName(result.getConfListInfo().getScheduserName());
            }
            return localConf;
        }
        // Callers must handle null here: for example, a result whose conference ID is "" yields no
        // ConfInfo even when its subject and passwords are set.
        return null;
    }
}
