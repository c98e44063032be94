/*
 * Gson model of a person's id number and two address sets, domicile and residence. Each set has a
 * free-text address, an area display name, and separate province, city and area fields, all
 * strings. Nothing ties the area name to the province, city and area fields, so a caller changing
 * one must keep the others consistent. Absent keys leave fields null.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;

public class UserInfo {
    /**
     * Held as a String, so leading zeros and any letters in the number are kept as sent.
     */
    @Expose
    private String idCardNo;
    @Expose
    private String domicileAreaName;
    @Expose
    private String domicileAddress;
    @Expose
    private String residenceAreaName;
    @Expose
    private String residenceAddress;
    /**
     * The prefix changes here from residence to resident. Gson maps by exact field name, so
     * renaming a field silently stops it being filled from the JSON.
     */
    @Expose
    private String residentProvince;
    @Expose
    private String residentCity;
    @Expose
    private String residentArea;
    /**
     * The domicile province, city and area fields parallel the resident trio above.
     */
    @Expose
    private String domicileProvince;
    @Expose
    private String domicileCity;
    @Expose
    private String domicileArea;

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getDomicileAreaName() {
        return domicileAreaName;
    }

    public void setDomicileAreaName(String domicileAreaName) {
        this.domicileAreaName = domicileAreaName;
    }

    public String getDomicileAddress() {
        return domicileAddress;
    }

    public void setDomicileAddress(String domicileAddress) {
        this.domicileAddress = domicileAddress;
    }

    public String getResidenceAreaName() {
        return residenceAreaName;
    }

    public void setResidenceAreaName(String residenceAreaName) {
        this.residenceAreaName = residenceAreaName;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public String getResidentProvince() {
        return residentProvince;
    }

    public void setResidentProvince(String residentProvince) {
        this.residentProvince = residentProvince;
    }

    public String getResidentCity() {
        return residentCity;
    }

    public void setResidentCity(String residentCity) {
        this.residentCity = residentCity;
    }

    public String getResidentArea() {
        return residentArea;
    }

    public void setResidentArea(String residentArea) {
        this.residentArea = residentArea;
    }

    public String getDomicileProvince() {
        return domicileProvince;
    }

    public void setDomicileProvince(String domicileProvince) {
        this.domicileProvince = domicileProvince;
    }

    public String getDomicileCity() {
        return domicileCity;
    }

    public void setDomicileCity(String domicileCity) {
        this.domicileCity = domicileCity;
    }

    public String getDomicileArea() {
        return domicileArea;
    }

    public void setDomicileArea(String domicileArea) {
        this.domicileArea = domicileArea;
    }
}
