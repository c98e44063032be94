/*
 * Holds the logged-in user's own profile as text fields, each starting as an empty string, so the
 * getters return non-null values until a setter stores null. MyInfoCache fills only some of these
 * fields from an address book entry; the rest stay empty until something else sets them.
 */
package com.huawei.hwmbiz.contact.cache.model;

public class MyInfoModel {
    private String id = "";
    private String account = "";
    /**
     * Kept apart from account; when MyInfoCache builds this model from an address book entry, it
     * copies the account into both fields.
     */
    private String show_account = "";
    private String name = "";
    private String email = "";
    /**
     * When built from an address book entry, this holds that entry's bind_no, which came from the
     * JSON key number.
     */
    private String bind_no = "";
    /**
     * When built from an address book entry, this holds that entry's mobile, which came from the
     * JSON key phone; the separate phone field below is not filled on that path.
     */
    private String mobile = "";
    private String thumb_url = "";
    private String photo_url = "";
    /**
     * dept_code and deptCode are two distinct fields with their own accessors, so setting one
     * leaves the other unchanged.
     */
    private String dept_code = "";
    private String tenantCode = "";
    /**
     * Distinct from mobile and from tel: each field is stored and read on its own, so none of them
     * mirrors another.
     */
    private String phone = "";
    private String sex = "";
    private String tel = "";
    private String position = "";
    private String address = "";
    private String tenant_type = "";
    private String state = "";
    /**
     * Held as text, not a boolean, so a caller has to compare the string itself.
     */
    private String isGuest = "";
    private String uid = "";
    private String employeeId = "";
    /**
     * Second department code field, independent of dept_code above.
     */
    private String deptCode = "";
    private String openId = "";
    private String unionId = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getShow_account() {
        return show_account;
    }

    public void setShow_account(String show_account) {
        this.show_account = show_account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBind_no() {
        return bind_no;
    }

    public void setBind_no(String bind_no) {
        this.bind_no = bind_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTenant_type() {
        return tenant_type;
    }

    public void setTenant_type(String tenant_type) {
        this.tenant_type = tenant_type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
