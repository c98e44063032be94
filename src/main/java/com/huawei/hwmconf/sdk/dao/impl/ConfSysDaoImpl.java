/*
 * Lazily created singleton over one SharedPreferences file, with values stored as Gson JSON. Each
 * method returns an Observable that does its work only when subscribed, on the subscribing thread
 * unless subscribeOn moves it; write methods emit the success flag from commit.
 */
package com.huawei.hwmconf.sdk.dao.impl;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;

import io.reactivex.Observable;

/**
 * Conference data kept for the device, whoever is logged in: the nickname for anonymous joins and
 * the history of conferences joined that way. Kept in the app's SharedPreferences.
 */
public class ConfSysDaoImpl {
    private static final String PREFS = "hwmconf_sys";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_CONF_LIST = "conf_list";
    private static ConfSysDaoImpl instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private ConfSysDaoImpl(Application application) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        prefs = application.getSharedPreferences(PREFS, 0);
    }

    /**
     * The Application passed on the first call fixes the preferences; arguments on later calls are
     * ignored.
     */
    public static synchronized ConfSysDaoImpl getInstance(Application application) {
        if (instance == null) {
            instance = new ConfSysDaoImpl(application);
        }
        return instance;
    }

    public Observable<String> getNickName() {
        // Emits an empty string when no nickname has been saved.
        return Observable.fromCallable(() -> prefs.getString(KEY_NICK_NAME, ""));
    }

    public Observable<Boolean> saveNickName(String nickName) {
        return Observable.fromCallable(() -> prefs.edit().putString(KEY_NICK_NAME, nickName).commit());
    }

    public Observable<ConfListDaoModel> queryConfList() {
        // Reuses ConfUserDaoImpl.readList on this file's preferences, so a missing entry gives an
        // empty ConfListDaoModel rather than null.
        return Observable.fromCallable(() -> ConfUserDaoImpl.readList(prefs, gson, KEY_CONF_LIST));
    }

    public Observable<Boolean> saveConfList(ConfListDaoModel confList) {
        // Overwrites the whole stored list with its JSON form; commit writes synchronously and
        // returns whether it succeeded.
        return Observable.fromCallable(() -> prefs.edit().putString(KEY_CONF_LIST, gson.toJson(confList)).commit());
    }

    public Observable<Boolean> deleteConfList() {
        return Observable.fromCallable(() -> prefs.edit().remove(KEY_CONF_LIST).commit());
    }
}
