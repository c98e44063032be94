/*
 * Gson fills these private fields from a JSON record by matching names through reflection. The
 * static factories choose between parsing the whole text and first extracting the string under one
 * key of an outer JSONObject, for one record or a list. Each call builds a new Gson, so no state
 * is shared between calls. Failure handling differs by path: the keyed single factory returns
 * null, the keyed list factory returns an empty list, and the unkeyed ones let Gson's exceptions
 * reach the caller.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书详细信息
 */


public class CerinfoAll {

    /**
     * Fields typed Object take whatever Gson's default object adapter builds: a JSON string stays
     * a String, a number becomes a Double, an object a map and an array a list. Callers must test
     * the runtime type before casting, e.g. a numeric value of 5 comes back as 5.0.
     */
    private Object gunProofCode;
    private String qrCodeUrl;
    private String perCerLevel;
    private Object perCerLevelName;
    private Object trainStartDate;
    private Object isOldData;
    private String updateTime;
    private String perCerType;
    private Object trainEndDate;
    private Object sessionId;
    private String licenceOrgNo;
    private String licenceDate;
    private Object perCerAddEventId;
    private String electronCerUrl;
    private Object trainOrganName;
    private Object cerEffectDate;
    /**
     * perId is a primitive long, so a record that lacks it or gives null leaves 0, not null.
     */
    private long perId;
    private Object createBy;
    private String licenceOrg;
    private Object list;
    private Object comId;
    private String isBbdSync;
    /**
     * perCerId is a primitive int with the same rule: absent or null input leaves 0.
     */
    private int perCerId;
    private String perCerTypeName;
    private Object updateBy;
    private String cerNo;
    private String createTime;
    private Object cerExpireDate;

    /**
     * Gson returns null for null or empty input. Malformed text throws JsonSyntaxException, which
     * is not caught here.
     */
    public static CerinfoAll objectFromData(String str) {

        return new Gson().fromJson(str, CerinfoAll.class);
    }

    /**
     * The outer text is parsed with org.json just to reach the value under key; that text is then
     * handed to Gson for a second parse. A JSONException from a bad outer text or missing key is
     * printed and yields null.
     */
    public static CerinfoAll objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), CerinfoAll.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<CerinfoAll> at runtime, so
     * Gson builds CerinfoAll elements; with a raw list type the elements would come back as maps.
     */
    public static List<CerinfoAll> arrayCerinfoAllFromData(String str) {

        Type listType = new TypeToken<ArrayList<CerinfoAll>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same two-step parse as the keyed single factory, but a JSONException ends in an empty list
     * instead of null. A JsonSyntaxException from Gson is still not caught.
     */
    public static List<CerinfoAll> arrayCerinfoAllFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<CerinfoAll>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();


    }

    public Object getGunProofCode() {
        return gunProofCode;
    }

    public void setGunProofCode(Object gunProofCode) {
        this.gunProofCode = gunProofCode;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getPerCerLevel() {
        return perCerLevel;
    }

    public void setPerCerLevel(String perCerLevel) {
        this.perCerLevel = perCerLevel;
    }

    public Object getPerCerLevelName() {
        return perCerLevelName;
    }

    public void setPerCerLevelName(Object perCerLevelName) {
        this.perCerLevelName = perCerLevelName;
    }

    public Object getTrainStartDate() {
        return trainStartDate;
    }

    public void setTrainStartDate(Object trainStartDate) {
        this.trainStartDate = trainStartDate;
    }

    public Object getIsOldData() {
        return isOldData;
    }

    public void setIsOldData(Object isOldData) {
        this.isOldData = isOldData;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPerCerType() {
        return perCerType;
    }

    public void setPerCerType(String perCerType) {
        this.perCerType = perCerType;
    }

    public Object getTrainEndDate() {
        return trainEndDate;
    }

    public void setTrainEndDate(Object trainEndDate) {
        this.trainEndDate = trainEndDate;
    }

    public Object getSessionId() {
        return sessionId;
    }

    public void setSessionId(Object sessionId) {
        this.sessionId = sessionId;
    }

    public String getLicenceOrgNo() {
        return licenceOrgNo;
    }

    public void setLicenceOrgNo(String licenceOrgNo) {
        this.licenceOrgNo = licenceOrgNo;
    }

    public String getLicenceDate() {
        return licenceDate;
    }

    public void setLicenceDate(String licenceDate) {
        this.licenceDate = licenceDate;
    }

    public Object getPerCerAddEventId() {
        return perCerAddEventId;
    }

    public void setPerCerAddEventId(Object perCerAddEventId) {
        this.perCerAddEventId = perCerAddEventId;
    }

    public String getElectronCerUrl() {
        return electronCerUrl;
    }

    public void setElectronCerUrl(String electronCerUrl) {
        this.electronCerUrl = electronCerUrl;
    }

    public Object getTrainOrganName() {
        return trainOrganName;
    }

    public void setTrainOrganName(Object trainOrganName) {
        this.trainOrganName = trainOrganName;
    }

    public Object getCerEffectDate() {
        return cerEffectDate;
    }

    public void setCerEffectDate(Object cerEffectDate) {
        this.cerEffectDate = cerEffectDate;
    }

    public long getPerId() {
        return perId;
    }

    public void setPerId(long perId) {
        this.perId = perId;
    }

    public Object getCreateBy() {
        return createBy;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public String getLicenceOrg() {
        return licenceOrg;
    }

    public void setLicenceOrg(String licenceOrg) {
        this.licenceOrg = licenceOrg;
    }

    /**
     * list is typed Object rather than List, so a JSON array here arrives as a generic list of
     * maps and plain values, not as CerinfoAll or any other model type.
     */
    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }

    public Object getComId() {
        return comId;
    }

    public void setComId(Object comId) {
        this.comId = comId;
    }

    /**
     * isBbdSync is held as a String, so the value is compared as text; no parsing into a boolean
     * takes place.
     */
    public String getIsBbdSync() {
        return isBbdSync;
    }

    public void setIsBbdSync(String isBbdSync) {
        this.isBbdSync = isBbdSync;
    }

    public int getPerCerId() {
        return perCerId;
    }

    public void setPerCerId(int perCerId) {
        this.perCerId = perCerId;
    }

    public String getPerCerTypeName() {
        return perCerTypeName;
    }

    public void setPerCerTypeName(String perCerTypeName) {
        this.perCerTypeName = perCerTypeName;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public String getCerNo() {
        return cerNo;
    }

    public void setCerNo(String cerNo) {
        this.cerNo = cerNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * cerExpireDate, like cerEffectDate and the training dates, is typed Object, while createTime
     * and updateTime are Strings. Date handling must check the runtime type first.
     */
    public Object getCerExpireDate() {
        return cerExpireDate;
    }

    public void setCerExpireDate(Object cerExpireDate) {
        this.cerExpireDate = cerExpireDate;
    }
}
