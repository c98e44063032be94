/*
 * A mutable bean holding one person's base record. Each field is reached only through a getter and
 * setter that read or write it directly, with no validation. There is no constructor beyond the
 * default, so object fields start as null and the numeric ones at 0 until a setter runs. The class
 * is plain data: no method reads one field to compute another, and calls can come in any order.
 */
package com.synefen.bbdpro.modle;

public class GetPerBaseInfoV2 {

    /**
     * perId is a primitive long, so an unset record reports 0 rather than null, and 0 cannot be
     * told apart from a real value of 0.
     */
    private long perId;
    /**
     * Fields typed Object carry no static type: a setter accepts any object, and readers must test
     * with instanceof before casting. A number set by one caller may be a String for another.
     */
    private Object sessionId;
    private String mobilePhone;
    private String perSource;
    private Object perRegEventId;
    /**
     * idCardType and idCardNo are plain Strings with no format or length check; whatever a setter
     * receives is stored as given.
     */
    private String idCardType;
    private String idCardNo;
    private String name;
    private String sex;
    private String birthday;
    private Object nation;
    private Object politicalStatus;
    private Object maritalStatus;
    private Object contactPhone;
    private Object firstWorkDay;
    private Object education;
    private String originPlace;
    private Object residenceAddress;
    private Object residentProvince;
    private Object residentCity;
    private Object residentArea;
    private Object domicileAddress;
    private Object domicileProvince;
    private Object domicileCity;
    private Object domicileArea;
    private String photoUrl;
    private String perType;
    private String createTime;
    /**
     * createBy is a primitive long while updateBy is Object. Reading createBy never yields null,
     * and an unset value reads as 0.
     */
    private long createBy;
    private Object updateTime;
    private Object updateBy;
    private Object remark;
    private Object comId;
    private Object perAddEventId;
    private Object drivingLicenseLevel;
    private String authStatus;
    private String industryType;
    private String institutionType;
    private String isIncumbency;
    private Object email;
    private Object bloodType;
    /**
     * height is an int defaulting to 0. Without a separate flag, a height never set and one set to
     * 0 look the same.
     */
    private int height;
    private Object nationality;
    private Object colourPhotoUrl;
    private Object contactper;

    /**
     * The two card image URLs are declared apart from the other fields but follow the same
     * pattern: String, null until set, no checks.
     */
    private String idCardFrontUrl;
    private String idCardReverseUrl;


    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Object getBloodType() {
        return bloodType;
    }

    public void setBloodType(Object bloodType) {
        this.bloodType = bloodType;
    }

    public Object getColourPhotoUrl() {
        return colourPhotoUrl;
    }

    public void setColourPhotoUrl(Object colourPhotoUrl) {
        this.colourPhotoUrl = colourPhotoUrl;
    }

    public Object getComId() {
        return comId;
    }

    public void setComId(Object comId) {
        this.comId = comId;
    }

    public Object getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(Object contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Object getContactper() {
        return contactper;
    }

    public void setContactper(Object contactper) {
        this.contactper = contactper;
    }

    /**
     * Returns the primitive directly, so no null check is needed; callers testing for an unset
     * creator must compare with 0.
     */
    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getDomicileAddress() {
        return domicileAddress;
    }

    public void setDomicileAddress(Object domicileAddress) {
        this.domicileAddress = domicileAddress;
    }

    public Object getDomicileArea() {
        return domicileArea;
    }

    public void setDomicileArea(Object domicileArea) {
        this.domicileArea = domicileArea;
    }

    public Object getDomicileCity() {
        return domicileCity;
    }

    public void setDomicileCity(Object domicileCity) {
        this.domicileCity = domicileCity;
    }

    public Object getDomicileProvince() {
        return domicileProvince;
    }

    public void setDomicileProvince(Object domicileProvince) {
        this.domicileProvince = domicileProvince;
    }

    public Object getDrivingLicenseLevel() {
        return drivingLicenseLevel;
    }

    public void setDrivingLicenseLevel(Object drivingLicenseLevel) {
        this.drivingLicenseLevel = drivingLicenseLevel;
    }

    public Object getEducation() {
        return education;
    }

    public void setEducation(Object education) {
        this.education = education;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getFirstWorkDay() {
        return firstWorkDay;
    }

    public void setFirstWorkDay(Object firstWorkDay) {
        this.firstWorkDay = firstWorkDay;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Any int is accepted, including negative values; no range check is applied before storing.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardReverseUrl() {
        return idCardReverseUrl;
    }

    public void setIdCardReverseUrl(String idCardReverseUrl) {
        this.idCardReverseUrl = idCardReverseUrl;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getInstitutionType() {
        return institutionType;
    }

    public void setInstitutionType(String institutionType) {
        this.institutionType = institutionType;
    }

    public String getIsIncumbency() {
        return isIncumbency;
    }

    public void setIsIncumbency(String isIncumbency) {
        this.isIncumbency = isIncumbency;
    }

    public Object getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Object maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getNation() {
        return nation;
    }

    public void setNation(Object nation) {
        this.nation = nation;
    }

    public Object getNationality() {
        return nationality;
    }

    public void setNationality(Object nationality) {
        this.nationality = nationality;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    public Object getPerAddEventId() {
        return perAddEventId;
    }

    public void setPerAddEventId(Object perAddEventId) {
        this.perAddEventId = perAddEventId;
    }

    /**
     * As with createBy, an unset perId comes back as 0, not null.
     */
    public long getPerId() {
        return perId;
    }

    public void setPerId(long perId) {
        this.perId = perId;
    }

    public Object getPerRegEventId() {
        return perRegEventId;
    }

    public void setPerRegEventId(Object perRegEventId) {
        this.perRegEventId = perRegEventId;
    }

    public String getPerSource() {
        return perSource;
    }

    public void setPerSource(String perSource) {
        this.perSource = perSource;
    }

    public String getPerType() {
        return perType;
    }

    public void setPerType(String perType) {
        this.perType = perType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Object getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(Object politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public Object getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(Object residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public Object getResidentArea() {
        return residentArea;
    }

    public void setResidentArea(Object residentArea) {
        this.residentArea = residentArea;
    }

    public Object getResidentCity() {
        return residentCity;
    }

    public void setResidentCity(Object residentCity) {
        this.residentCity = residentCity;
    }

    public Object getResidentProvince() {
        return residentProvince;
    }

    public void setResidentProvince(Object residentProvince) {
        this.residentProvince = residentProvince;
    }

    public Object getSessionId() {
        return sessionId;
    }

    public void setSessionId(Object sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * sex is stored as free text; nothing here restricts it to a fixed set of values.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    /**
     * updateTime returns Object while getCreateTime returns String, so code comparing the two
     * timestamps must convert updateTime first.
     */
    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
}
