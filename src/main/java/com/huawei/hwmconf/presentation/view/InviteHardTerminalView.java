/*
 * Declares what a presenter may ask of the invite hard terminal screen: close it, refresh its
 * conference list, open a conference's details, show the terminal number and show a toast.
 */
package com.huawei.hwmconf.presentation.view;

import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import java.util.List;

/**
 * View of the invite hard terminal screen.
 */
public interface InviteHardTerminalView {
    void leaveInviteHardTerminalActivity();

    void updateConfList(List<ConfItemBaseModel> itemData);

    void goRouteConfDetailActivity(String confId, String orgId, String number, int numberType);

    void setTerminalNumber(String number);

    void showToast(String text, int duration, int gravity);
}
