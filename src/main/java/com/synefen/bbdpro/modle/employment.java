/*
 * Mutable description of one configurable information field together with the value entered for
 * it: code, name, type, option list, flags, length limit, script hooks, ordering and timestamps.
 * Every member is a plain getter or setter, and the yes/no style flags and the length limit are
 * all held as strings.
 */
package com.synefen.bbdpro.modle;

import java.util.List;

public class employment {
    private String fieldValue;//屏语字段值
    private  String perIndFieldId;//个人信息字段id
    /**
     * Timestamps are long numbers rather than Date, so their unit and epoch depend on whatever
     * fills them; unset they read as 0.
     */
    private long createTime;
    /**
     * The list reference is stored and returned as is, so edits through the getter's result change
     * this object; it stays null until set.
     */
    private List<String> dictList;
    private String fieldCode;
    private String fieldName;
    private String fieldType;
    private String industryType;
    /**
     * These three flags are strings, not booleans, so readers must compare against whatever text
     * the source supplies; null means never set.
     */
    private String isDelete;
    private String isHidden;
    private String isRequired;
    /**
     * Held as text even though it names a length, so any numeric use needs parsing by the caller,
     * which fails on non-numeric text.
     */
    private String maxLength;
    /**
     * Script event and function are stored as opaque strings; this class never runs or checks
     * them.
     */
    private String scriptEvent;
    private String scriptFunction;
    /**
     * Primitive int, zero when unset.
     */
    private int seq;
    private String tips;
    private long updateTime;

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getPerIndFieldId() {
        return perIndFieldId;
    }

    public void setPerIndFieldId(String perIndFieldId) {
        this.perIndFieldId = perIndFieldId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getCreateTime() {
        return createTime;
    }

    public void setDictList(List<String> dictList) {
        this.dictList = dictList;
    }
    public List<String> getDictList() {
        return dictList;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }
    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    public String getFieldName() {
        return fieldName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }
    public String getFieldType() {
        return fieldType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }
    public String getIndustryType() {
        return industryType;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }
    public String getIsDelete() {
        return isDelete;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }
    public String getIsHidden() {
        return isHidden;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }
    public String getIsRequired() {
        return isRequired;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }
    public String getMaxLength() {
        return maxLength;
    }

    public void setScriptEvent(String scriptEvent) {
        this.scriptEvent = scriptEvent;
    }
    public String getScriptEvent() {
        return scriptEvent;
    }

    public void setScriptFunction(String scriptFunction) {
        this.scriptFunction = scriptFunction;
    }
    public String getScriptFunction() {
        return scriptFunction;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
    public int getSeq() {
        return seq;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
    public String getTips() {
        return tips;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public long getUpdateTime() {
        return updateTime;
    }


}
