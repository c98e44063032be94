package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

/**
 * Sends the TupKmc commands to the engine (module 85); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupKmc {
    private static final int MODULE = 85;

    private static final TupKmc INSTANCE = new TupKmc();

    public static TupKmc getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> startKmc(String logPath, String storePath, String backupPath) {
        return TupCallbackManager.request(MODULE, 8501, "startKmc", "logPath", logPath, "storePath", storePath, "backupPath", backupPath);
    }

    public Observable<TupResult> stopKmc() {
        return TupCallbackManager.request(MODULE, 8502, "stopKmc");
    }

    public Observable<TupResult> encryptKmc(String plainText) {
        return TupCallbackManager.request(MODULE, 8503, "encryptKmc", "plainText", plainText);
    }

    public Observable<TupResult> decryptKMC(String cipherText) {
        return TupCallbackManager.request(MODULE, 8504, "decryptKMC", "cipherText", cipherText);
    }

    public Observable<TupResult> getRealRandom(int length) {
        return TupCallbackManager.request(MODULE, 8505, "getRealRandom", "length", length);
    }

    public Observable<TupResult> getDeriveKey(String password, int passwordLength, int keyLength) {
        return TupCallbackManager.request(MODULE, 8506, "getDeriveKey", "password", password, "passwordLength", passwordLength, "keyLength", keyLength);
    }

    public Observable<TupResult> encrypt(String plainText, String derivedKey, String random) {
        return TupCallbackManager.request(MODULE, 8507, "encrypt", "plainText", plainText, "derivedKey", derivedKey, "random", random);
    }

    public Observable<TupResult> decrypt(String cipherText, String derivedKey, String random) {
        return TupCallbackManager.request(MODULE, 8508, "decrypt", "cipherText", cipherText, "derivedKey", derivedKey, "random", random);
    }
}
