/*
 * Pairs a phone number with an int type code and turns the pair into a localized display line.
 * getDesc returns an empty string when the number is empty. Otherwise it picks the string resource
 * that matches the type among the Constants.OTHER_NUMBER_TYPE codes and formats the number into
 * it, using the application context from Utils.getApp().
 */
package com.huawei.hwmconf.presentation.model;

import android.text.TextUtils;

import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

public class OtherNumberModel {
    private String number;
    private int type;

    public OtherNumberModel(String number, int type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        String desc = "";
        // TextUtils.isEmpty treats both null and "" as empty, so no resource is looked up when
        // there is no number.
        if (TextUtils.isEmpty(number)) {
            return desc;
        }

        // type is one of the Constants.OTHER_NUMBER_TYPE codes.
        if (type == Constants.OTHER_NUMBER_TYPE.OTHER_NUMBER_TYPE_HOME) {
            // Each branch passes the number as the only format argument to its resource template;
            // branches are tested in order and the first equal code wins.
            desc = String.format(Utils.getApp().getString(R.string.conf_home_number), number);
        } else if (type == Constants.OTHER_NUMBER_TYPE.OTHER_NUMBER_TYPE_MOBILE) {
            desc = String.format(Utils.getApp().getString(R.string.conf_phone_mobile), number);
        } else if (type == Constants.OTHER_NUMBER_TYPE.OTHER_NUMBER_TYPE_OFFICE) {
            desc = String.format(Utils.getApp().getString(R.string.conf_phone_office), number);
        } else if (type == Constants.OTHER_NUMBER_TYPE.OTHER_NUMBER_TYPE_OTHER) {
            desc = String.format(Utils.getApp().getString(R.string.conf_other_phone_number), number);
        } else if (type == Constants.OTHER_NUMBER_TYPE.OTHER_NUMBER_TYPE_OTHER_2) {
            desc = String.format(Utils.getApp().getString(R.string.conf_other_phone_number_two), number);
        } else if (type == Constants.OTHER_NUMBER_TYPE.OTHER_NUMBER_TYPE_SHORT) {
            desc = String.format(Utils.getApp().getString(R.string.conf_short_number), number);
        } else if (type == Constants.OTHER_NUMBER_TYPE.OTHER_NUMBER_TYPE_IP_PHONE) {
            desc = String.format(Utils.getApp().getString(R.string.conf_ip_phone_number), number);
        }

        // A type that matches none of the seven codes leaves desc empty, so callers get "" rather
        // than the bare number.
        return desc;
    }
}
