/*
 * Holds one external contact, built empty or from a JSON object from the platform, and turned back
 * into a request body by getJsonToAdd. The JSON keys match the field names one for one. Contacts
 * sort by name.
 */
package com.huawei.hwmbiz.contact.cache.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A personal external contact of the logged-in user, as the platform stores it.
 */
public class ExternalContactInfoModel implements Comparable<ExternalContactInfoModel> {
    private String id = "";
    private String name = "";
    private String corpName = "";
    private String deptName = "";
    private String email = "";
    private String phone = "";
    private String otherNumber = "";
    private long updateTime;
    /**
     * Starts true; the JSON constructor leaves it as it is.
     */
    private boolean externalContact = true;

    public ExternalContactInfoModel() {
    }

    /**
     * optString and optLong give an empty string and 0 for missing keys, so absent fields stay
     * empty or zero rather than null.
     */
    public ExternalContactInfoModel(JSONObject data) {
        id = data.optString("id");
        name = data.optString("name");
        corpName = data.optString("corpName");
        deptName = data.optString("deptName");
        email = data.optString("email");
        phone = data.optString("phone");
        otherNumber = data.optString("otherNumber");
        updateTime = data.optLong("updateTime");
    }

    /** The body of an add or modify request. */
    public JSONObject getJsonToAdd() throws JSONException {
        return new JSONObject()
                .put("name", name)
                .put("corpName", corpName)
                .put("deptName", deptName)
                .put("email", email)
                .put("phone", phone)
                .put("otherNumber", otherNumber);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOtherNumber(String otherNumber) {
        this.otherNumber = otherNumber;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setExternalContact(boolean externalContact) {
        this.externalContact = externalContact;
    }

    @Override
    public int compareTo(ExternalContactInfoModel other) {
        // Case-sensitive: String.compareTo puts every uppercase ASCII letter before every
        // lowercase one, so Zoe sorts before adam.
        return name.compareTo(other.name);
    }
}
