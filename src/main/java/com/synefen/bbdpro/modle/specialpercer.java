package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one field description: a fieldCode, a fieldName, its current fieldValue, tips
 * text, an isHidden flag and a required flag. isHidden is a String, while required is a primitive
 * boolean. A missing required key therefore reads as false, but a missing isHidden reads as null,
 * so test it null-safely.
 */
public class specialpercer {
    @Expose
    private String fieldCode;
    @Expose
    private String fieldName;
    @Expose
    private String fieldValue;
    @Expose
    private String tips;
    @Expose
    private String isHidden;
    @Expose
    private boolean required;

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
