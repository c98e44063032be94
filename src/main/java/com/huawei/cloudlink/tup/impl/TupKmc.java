package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the TupKmc commands to the engine (module 85); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupKmc {
    private static final String TAG = TupKmc.class.getSimpleName();
    private static final int MODULE = 85;

    private static final TupKmc INSTANCE = new TupKmc();

    public static TupKmc getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> startKmc(String logPath, String storePath, String backupPath) {
        JSONObject param = new JSONObject();
        try {
            param.put("logPath", logPath);
            param.put("storePath", storePath);
            param.put("backupPath", backupPath);
        } catch (JSONException e) {
            HCLog.e(TAG, "[startKmc] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8501, "startKmc", param);
    }

    public Observable<TupResult> stopKmc() {
        JSONObject param = new JSONObject();
        return TupCallbackManager.request(MODULE, 8502, "stopKmc", param);
    }

    public Observable<TupResult> encryptKmc(String plainText) {
        JSONObject param = new JSONObject();
        try {
            param.put("plainText", plainText);
        } catch (JSONException e) {
            HCLog.e(TAG, "[encryptKmc] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8503, "encryptKmc", param);
    }

    public Observable<TupResult> decryptKMC(String cipherText) {
        JSONObject param = new JSONObject();
        try {
            param.put("cipherText", cipherText);
        } catch (JSONException e) {
            HCLog.e(TAG, "[decryptKMC] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8504, "decryptKMC", param);
    }

    public Observable<TupResult> getRealRandom(int length) {
        JSONObject param = new JSONObject();
        try {
            param.put("length", length);
        } catch (JSONException e) {
            HCLog.e(TAG, "[getRealRandom] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8505, "getRealRandom", param);
    }

    public Observable<TupResult> getDeriveKey(String password, int passwordLength, int keyLength) {
        JSONObject param = new JSONObject();
        try {
            param.put("password", password);
            param.put("passwordLength", passwordLength);
            param.put("keyLength", keyLength);
        } catch (JSONException e) {
            HCLog.e(TAG, "[getDeriveKey] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8506, "getDeriveKey", param);
    }

    public Observable<TupResult> encrypt(String plainText, String derivedKey, String random) {
        JSONObject param = new JSONObject();
        try {
            param.put("plainText", plainText);
            param.put("derivedKey", derivedKey);
            param.put("random", random);
        } catch (JSONException e) {
            HCLog.e(TAG, "[encrypt] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8507, "encrypt", param);
    }

    public Observable<TupResult> decrypt(String cipherText, String derivedKey, String random) {
        JSONObject param = new JSONObject();
        try {
            param.put("cipherText", cipherText);
            param.put("derivedKey", derivedKey);
            param.put("random", random);
        } catch (JSONException e) {
            HCLog.e(TAG, "[decrypt] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8508, "decrypt", param);
    }
}
