/*
 * Keeps assorted app flags, ids and URLs in a preference store named "other_sp", each under one of
 * the key constants below. Every value is read and written as a String, so flags such as "false"
 * or "1" and numbers such as durations are text that callers must parse or compare themselves.
 * Each getter passes its own fallback to getValue, and these differ by key: "0", "1", "", "white"
 * or "false". One shared instance is reached through getInstance, which builds it on first use
 * from the application context.
 */
package com.synefen.bbdpro.common.config;

import android.content.Context;

import com.synefen.bbdpro.common.BaseApplication;
import com.synefen.bbdpro.common.basedata.BaseSharePreference;

public class OtherSp extends BaseSharePreference {
    /**
     * These strings are the names the values are stored under, so renaming one leaves anything
     * saved under the old name unread.
     */
    public static final String KEY_H5_URL = "H5_url";
    public static final String KEY_PHOTO_BG = "photo_bg";
    public static final String KEY_Completed = "completed";
    public static final String KEY_TYPE = "type";
    public static final String KEY_KEY = "key";
    public static final String KEY_ACTIVE = "active";
    public static final String KEY_BKT_VIDEO_STATUS = "BKT_video_status";
    public static final String KEY_APPEAL_STAUS = "appeal_staus";//申诉审核状态
    public static final String KEY_IDENTITY_STAUS = "identity_staus";
    public static final String KEY_HUAWEI_METTING_INIT_STAUS = "huawei_metting_init_staus";//华为会议初始化状态
    public static final String KEY_HUAWEI_METTING_LOGIN_STAUS = "huawei_metting_login_staus";//华为会议登录状态
    public static final String KEY_FROMACTIVITY = "from_actvity";
    public static final String KEY_CHAPTERID = "chapterId";
    public static final String KEY_TRACKID = "trackId";
    public static final String KEY_SERVICE_BKT_VIDEO_TIME = "service_bkt_video_time";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_ROOMID = "roomid";
    public static final String KEY_OPPOPUSH_TOKEN = "oppopush_token";//oppo推送token
    public static final String KEY_ISSelect = "is_select";
    public static final String KEY_BackUrl="back_url";
    public static final String KEY_SaveUrl="save_url";
    public static final String KEY_VideoCacheTime="video_cache_time";
    public static final String KEY_IsCollectPhoto="isCollectPhoto";
    public static final String KEY_IsAuth="isAuth";


    public void setKEY_Completed(String Completed) {
        setValue(KEY_Completed, Completed);
    }
    /**
     * Falls back to "0", not the empty string that most other keys here use, so callers can test
     * it without an empty check.
     */
    public String getKEY_Completed() {
        return getValue(KEY_Completed, "0");
    }
    public void setKEY_BackUrl(String val) {
        setValue(KEY_BackUrl, val);
    }
    public String getKEY_BackUrl() {
        return getValue(KEY_BackUrl, "");
    }
    public void setKEY_SaveUrl(String val) {
        setValue(KEY_SaveUrl, val);
    }
    public String getKEY_SaveUrl() {
        return getValue(KEY_SaveUrl, "");
    }
    public void setKEY_VideoCacheTime(String val) {
        setValue(KEY_VideoCacheTime, val);
    }
    public String getKEY_VideoCacheTime() {
        return getValue(KEY_VideoCacheTime, "");
    }
    public void setKEY_IsCollectPhoto(String val) {
        setValue(KEY_IsCollectPhoto, val);
    }
    public String getKEY_IsCollectPhoto() {
        // This key and KEY_IsAuth fall back to "1", so they read as set until a different value is
        // stored.
        return getValue(KEY_IsCollectPhoto, "1");
    }
    public void setKEY_IsAuth(String val) {
        setValue(KEY_IsAuth, val);
    }
    public String getKEY_IsAuth() {
        return getValue(KEY_IsAuth, "1");
    }
    public void setKeyH5Url(String url) {
        setValue(KEY_H5_URL, url);
    }
    public String getKeyH5Url() {
        // The URL key shares the fallback "white" with the photo background key below, so callers
        // see "white" rather than an empty string when nothing is stored.
        return getValue(KEY_H5_URL, "white");
    }
    public void setKeyPhotoBg(String url) {
        setValue(KEY_PHOTO_BG, url);
    }
    public String getKeyPhotoBg() {
        return getValue(KEY_PHOTO_BG, "white");
    }
    public void setKeyType(String type) {
        setValue(KEY_TYPE, type);
    }
    public String getKeyType() {
        return getValue(KEY_TYPE, "0");
    }
    public void setKeyKey(String key) {
        setValue(KEY_KEY, key);
    }
    public String getKeyKey() {
        return getValue(KEY_KEY, "0");
    }
    public void setKeyActive(String active) {
        setValue(KEY_ACTIVE, active);
    }
    public String getKeyActive() {
        return getValue(KEY_ACTIVE, "0");
    }
    public void setKeyBktVideoStatus(String val) {
        setValue(KEY_BKT_VIDEO_STATUS, val);
    }
    public String getKeyBktVideoStatus() {
        return getValue(KEY_BKT_VIDEO_STATUS, "");
    }
    public void setKeyAppealStaus(String val) {
        setValue(KEY_APPEAL_STAUS, val);
    }
    public String getKeyAppealStaus() {
        return getValue(KEY_APPEAL_STAUS, "");
    }
    public void setKeyIdentityStaus(String val) {
        setValue(KEY_IDENTITY_STAUS, val);
    }
    public String getKeyIdentityStaus() {
        return getValue(KEY_IDENTITY_STAUS, "");
    }
    public void setKeyHuaweiMettingInitStaus(String val) {
        setValue(KEY_HUAWEI_METTING_INIT_STAUS, val);
    }
    public String getKeyHuaweiMettingInitStaus() {
        // The status is text, so callers must compare against the string "false" or "true" rather
        // than a boolean.
        return getValue(KEY_HUAWEI_METTING_INIT_STAUS,"false");
    }
    public void setKeyHuaweiMettingLoginStaus(String val) {
        setValue(KEY_HUAWEI_METTING_LOGIN_STAUS, val);
    }
    public String getKeyHuaweiMettingLoginStaus() {
        return getValue(KEY_HUAWEI_METTING_LOGIN_STAUS,"false");
    }
    public void setKeyFromactivity(String val) {
        setValue(KEY_FROMACTIVITY, val);
    }
    public String getKeyFromactivity() {
        return getValue(KEY_FROMACTIVITY, "");
    }
    public void setKeyChapterid(String val) {
        setValue(KEY_CHAPTERID, val);
    }
    public String getKeyChapterid() {
        return getValue(KEY_CHAPTERID, "");
    }
    public void setKeyTrackid(String val) {
        setValue(KEY_TRACKID, val);
    }
    public String getKeyTrackid() {
        return getValue(KEY_TRACKID, "");
    }
    public void setKeyServiceBktVideoTime(String val) {
        setValue(KEY_SERVICE_BKT_VIDEO_TIME, val);
    }
    public String getKeyServiceBktVideoTime() {
        // Falls back to "0" while KEY_DURATION falls back to "", so a parse of the duration must
        // handle the empty case.
        return getValue(KEY_SERVICE_BKT_VIDEO_TIME, "0");
    }
    public void setKeyDuration(String val) {
        setValue(KEY_DURATION, val);
    }
    public String getKeyDuration() {
        return getValue(KEY_DURATION, "");
    }
    public void setKeyRoomid(String val) {
        setValue(KEY_ROOMID, val);
    }
    public String getKeyRoomid() {
        return getValue(KEY_ROOMID, "");
    }
    public void setKeyOppopushToken(String val) {
        setValue(KEY_OPPOPUSH_TOKEN, val);
    }
    public String getKeyOppopushToken() {
        return getValue(KEY_OPPOPUSH_TOKEN, "");
    }

    public void setKEY_ISSelect(String ISSelect) {
        setValue(KEY_ISSelect, ISSelect);
    }
    public String getKEY_ISSelect() {
        return getValue(KEY_ISSelect, "");
    }

    /**
     * Shared by both getInstance overloads; it is created once and then reused by every later
     * call.
     */
    private static OtherSp instance;
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a second thread that waited on the lock from building another instance.
     */
    public static final OtherSp getInstance() {
        if (instance == null) {
            synchronized (UserInfoSp.class) {
                if (instance == null) {
                    instance = new OtherSp(BaseApplication.getInstance().getContext());
                }
            }
        }
        return instance;
    }
    /**
     * Behaves like the no-argument overload: the instance is built from the application context
     * given by BaseApplication, whichever context is passed in.
     */
    public static final OtherSp getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoSp.class) {
                if (instance == null) {
                    instance = new OtherSp(BaseApplication.getInstance().getContext());
                }
            }
        }
        return instance;
    }





    /**
     * The constructor is public, so code can also create separate instances beside the shared one;
     * every instance reads and writes the same "other_sp" store.
     */
    public OtherSp(Context context) {
        super(context, "other_sp");
    }
}
