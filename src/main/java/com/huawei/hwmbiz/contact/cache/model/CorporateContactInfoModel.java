/*
 * Holds one enterprise address book member, built either empty or from a JSON object. Some JSON
 * keys differ from the field names: number fills bind_no and phone fills mobile. The type text
 * decides the enum Type.
 */
package com.huawei.hwmbiz.contact.cache.model;

import org.json.JSONObject;

/**
 * A member of the enterprise address book as the meeting platform's user detail and search calls
 * answer it. Sorted by name.
 */
public class CorporateContactInfoModel implements Comparable<CorporateContactInfoModel> {
    /**
     * HW_VISION_MEMBER stands for a hard terminal; every other member is NORMAL_USER.
     */
    public enum Type {
        NORMAL_USER,
        HW_VISION_MEMBER
    }

    /**
     * Empty-string defaults keep the getters from returning null on a model built with no data.
     */
    private String id = "";
    private String account = "";
    private String name = "";
    private String bind_no = "";
    private String mobile = "";
    private String short_phone = "";
    private String office_phone2 = "";
    private String email = "";
    private Type type = Type.NORMAL_USER;

    public CorporateContactInfoModel() {
    }

    /**
     * optString returns an empty string for a missing key, so absent keys leave fields empty
     * rather than null.
     */
    public CorporateContactInfoModel(JSONObject data) {
        id = data.optString("id");
        account = data.optString("account");
        name = data.optString("name");
        bind_no = data.optString("number");
        mobile = data.optString("phone");
        short_phone = data.optString("shortPhone");
        office_phone2 = data.optString("officePhone2");
        email = data.optString("email");
        // Only the exact text HARD_TERMINAL gives HW_VISION_MEMBER; any other value, or no type
        // key, gives NORMAL_USER.
        type = "HARD_TERMINAL".equals(data.optString("type")) ? Type.HW_VISION_MEMBER : Type.NORMAL_USER;
    }

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getBind_no() {
        return bind_no;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShort_phone() {
        return short_phone;
    }

    public String getOffice_phone2() {
        return office_phone2;
    }

    public String getEmail() {
        return email;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int compareTo(CorporateContactInfoModel other) {
        // String.compareTo orders by UTF-16 code units, so case matters: Zed sorts before adam.
        return name.compareTo(other.name);
    }

    @Override
    public String toString() {
        // Prints only account, name and type.
        return "CorporateContactInfoModel{account=" + account + ", name=" + name + ", type=" + type + "}";
    }
}
