/*
 * Both calls first wait for the current user uuid from LoginInfoCache and then work on that user's
 * PrivateDB, so records are separated per logged-in user. Saving serializes the model's five
 * fields into one JSON string stored under the avatar's uuid. Reading scans the returned tag rows,
 * takes the first row with a matching tag type and parses its value back into a model. The two
 * methods share only the TAG_TYPE constant and the JSON key names, so a key renamed in one method
 * must be renamed in the other.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps each user's head portrait record (file path and etags) in the logged-in user's private
 * DB, as an avatar tag of type "headportrait" whose value is the record as JSON.
 */
public class HeadPortraitInfoDBImpl {
    private static final String TAG_TYPE = "headportrait";
    private final Application mApplication;

    public HeadPortraitInfoDBImpl(Application application) {
        mApplication = application;
    }

    /**
     * Returns whatever ApiFactory holds for this class, passing the application through. The
     * method is synchronized so concurrent callers reach the factory one at a time.
     */
    public static synchronized HeadPortraitInfoDBImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(HeadPortraitInfoDBImpl.class, application, false);
    }

    public Observable<Boolean> saveHeadPortraitInfo(HeadPortraitInfoModel model) {
        // The large etag is also passed to addAvatarTag as its own argument, beside the JSON
        // value. The emitted Boolean is true only when the DB result code is 0; any other code
        // emits false rather than an error.
        return LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).addAvatarTag(model.getUuid(), TAG_TYPE,
                        model.getEtagLarge(), new JSONObject()
                                .put("uuid", model.getUuid())
                                .put("etagSmall", model.getEtagSmall())
                                .put("etagMiddle", model.getEtagMiddle())
                                .put("etagLarge", model.getEtagLarge())
                                .put("path", model.getPath()).toString()))
                .map(tupResult -> tupResult.getResult() == 0);
    }

    /** Emits the stored record, or one with only the uuid set when there is none. */
    public Observable<HeadPortraitInfoModel> queryHeadPortraitInfo(String uuid) {
        return LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).queryAvatarTag(1, uuid))
                .map(tupResult -> {
                    // A null param or a missing list makes the loop below run zero times, which
                    // ends in the fallback model instead of throwing.
                    JSONArray list = tupResult.getParam() == null ? null : tupResult.getParam().optJSONArray("_avatarinfolist");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject row = list.getJSONObject(i);
                        if (TAG_TYPE.equals(row.optString("tagType"))) {
                            // The value column holds the JSON string written by
                            // saveHeadPortraitInfo. If that string is malformed, or the row is not
                            // a JSON object, the exception thrown inside map ends the stream with
                            // onError.
                            JSONObject value = new JSONObject(row.optString("value"));
                            // The uuid argument is used, not one read from the stored JSON. Keys
                            // missing from the stored value come back as empty text through
                            // optString.
                            return new HeadPortraitInfoModel(uuid, value.optString("etagSmall"),
                                    value.optString("etagMiddle"), value.optString("etagLarge"), value.optString("path"));
                        }
                    }
                    HeadPortraitInfoModel empty = new HeadPortraitInfoModel();
                    empty.setUuid(uuid);
                    return empty;
                });
    }
}
