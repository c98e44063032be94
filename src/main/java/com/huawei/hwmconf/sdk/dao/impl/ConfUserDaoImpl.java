/*
 * Keeps the user's join history and call records as JSON strings in a private SharedPreferences
 * file, behind a lazily created singleton. Every operation returns an Observable that reads or
 * writes only when it is subscribed. Saving a call record chains the read of the stored records
 * into a write of the grown list.
 */
package com.huawei.hwmconf.sdk.dao.impl;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwmconf.sdk.dao.model.CallRecordDaoModel;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Conference data of the user: the history of conferences joined by id and the 1:1 call records.
 * Kept in the app's SharedPreferences.
 */
public class ConfUserDaoImpl {
    private static final String PREFS = "hwmconf_user";
    private static final String KEY_CONF_LIST = "conf_list";
    private static final String KEY_CALL_RECORDS = "call_records";
    private static ConfUserDaoImpl instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private ConfUserDaoImpl(Application application) {
        prefs = application.getSharedPreferences(PREFS, 0);
    }

    /**
     * Only the Application passed on the first call is used.
     */
    public static synchronized ConfUserDaoImpl getInstance(Application application) {
        if (instance == null) {
            instance = new ConfUserDaoImpl(application);
        }
        return instance;
    }

    /**
     * Shared with ConfSysDaoImpl. Gson yields null for the empty default, so a missing key comes
     * back as a new, empty ConfListDaoModel.
     */
    static ConfListDaoModel readList(SharedPreferences prefs, Gson gson, String key) {
        ConfListDaoModel model = gson.fromJson(prefs.getString(key, ""), ConfListDaoModel.class);
        return model == null ? new ConfListDaoModel() : model;
    }

    public Observable<ConfListDaoModel> queryConfList() {
        return Observable.fromCallable(() -> readList(prefs, gson, KEY_CONF_LIST));
    }

    public Observable<Boolean> saveConfList(ConfListDaoModel confList) {
        return Observable.fromCallable(() -> prefs.edit().putString(KEY_CONF_LIST, gson.toJson(confList)).commit());
    }

    public Observable<Boolean> deleteConfList() {
        return Observable.fromCallable(() -> prefs.edit().remove(KEY_CONF_LIST).commit());
    }

    private Observable<List<CallRecordDaoModel>> queryCallRecords() {
        return Observable.fromCallable(() -> {
            // The TypeToken keeps the element type, so Gson builds CallRecordDaoModel objects
            // rather than untyped maps.
            List<CallRecordDaoModel> list = gson.fromJson(prefs.getString(KEY_CALL_RECORDS, ""),
                    new TypeToken<List<CallRecordDaoModel>>() { }.getType());
            return list == null ? new ArrayList<CallRecordDaoModel>() : list;
        });
    }

    /**
     * Appends the record to the stored ones.
     */
    public Observable<Boolean> saveCallRecord(CallRecordDaoModel record) {
        // Read, append, write: with two records stored, this writes back all three. The emitted
        // value is the success flag from commit.
        return queryCallRecords().map(list -> {
            list.add(record);
            return prefs.edit().putString(KEY_CALL_RECORDS, gson.toJson(list)).commit();
        });
    }
}
