/*
 * Keeps a portrait's uuid, its local file path and one etag per size, all empty strings by
 * default. The copy constructor builds a separate model holding the same string values.
 */
package com.huawei.hwmbiz.contact.cache.model;

/**
 * A user's head portrait on this device: where the file is and the etag of each size.
 */
public class HeadPortraitInfoModel {
    private String uuid = "";
    private String etagSmall = "";
    private String etagMiddle = "";
    private String etagLarge = "";
    private String path = "";

    public HeadPortraitInfoModel() {
    }

    /**
     * Copies field by field through the full constructor; strings are immutable, so a later setter
     * on either model leaves the other unchanged.
     */
    public HeadPortraitInfoModel(HeadPortraitInfoModel other) {
        this(other.uuid, other.etagSmall, other.etagMiddle, other.etagLarge, other.path);
    }

    /**
     * Stores the arguments as given, so a null argument replaces the empty default with null.
     */
    public HeadPortraitInfoModel(String uuid, String etagSmall, String etagMiddle, String etagLarge, String path) {
        this.uuid = uuid;
        this.etagSmall = etagSmall;
        this.etagMiddle = etagMiddle;
        this.etagLarge = etagLarge;
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEtagSmall() {
        return etagSmall;
    }

    public void setEtagSmall(String etagSmall) {
        this.etagSmall = etagSmall;
    }

    public String getEtagMiddle() {
        return etagMiddle;
    }

    public void setEtagMiddle(String etagMiddle) {
        this.etagMiddle = etagMiddle;
    }

    public String getEtagLarge() {
        return etagLarge;
    }

    public void setEtagLarge(String etagLarge) {
        this.etagLarge = etagLarge;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
