package com.huawei.hwmconf.presentation.mapper;

import android.text.TextUtils;

import com.huawei.conflogic.HwmVmrInfo;
import com.huawei.hwmconf.presentation.model.VmrInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the user's virtual meeting rooms into the conference ids a conference can use: the
 * personal meeting id and the private rooms.
 */
public class VmrInfoModelMapper {
    /**
     * The personal meeting id, named by the default subject; its conf id is empty when the user has
     * none.
     */
    public VmrInfoModel transformPersonalVmr(HwmVmrInfo vmrInfo, String subject) {
        VmrInfoModel model = new VmrInfoModel();
        model.setType("PERSONAL_CONF_ID");
        model.setName(subject);
        if (vmrInfo != null) {
            model.setConfId(vmrInfo.getConfId());
            model.setVmrId(vmrInfo.getVmrId());
            model.setGuestPwd(vmrInfo.getGuestPwd());
            model.setChairmanPwd(vmrInfo.getChairPwd());
            model.setMaxParties(vmrInfo.getMaxParties());
        }
        return model;
    }

    /**
     * The private rooms of the user.
     */
    public List<VmrInfoModel> transformSpecVmrInfo(HwmVmrInfo vmrInfo) {
        List<VmrInfoModel> models = new ArrayList<>();
        if (vmrInfo == null || vmrInfo.getVmrList() == null) {
            return models;
        }
        for (HwmVmrInfo room : vmrInfo.getVmrList()) {
            VmrInfoModel model = new VmrInfoModel();
            model.setType("PRIVATE_CONF_ID");
            model.setConfId(room.getConfId());
            model.setVmrId(room.getVmrId());
            model.setName(room.getVmrName());
            model.setGuestPwd(room.getGuestPwd());
            model.setChairmanPwd(room.getChairPwd());
            model.setMaxParties(room.getMaxParties());
            model.setVmrStatus(room.getVmrStatus());
            models.add(model);
        }
        return models;
    }

    /**
     * The personal meeting id, when the user has one, then the private rooms.
     */
    public List<VmrInfoModel> transform(HwmVmrInfo vmrInfo, String subject) {
        List<VmrInfoModel> models = new ArrayList<>();
        VmrInfoModel personal = transformPersonalVmr(vmrInfo, subject);
        if (!TextUtils.isEmpty(personal.getConfId())) {
            models.add(personal);
        }
        models.addAll(transformSpecVmrInfo(vmrInfo));
        return models;
    }
}
