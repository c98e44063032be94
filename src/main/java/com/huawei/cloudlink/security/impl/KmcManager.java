/*
 * Wraps the TupKmc key-management service behind KmcApi, turning each multi-step native exchange
 * into one RxJava Observable. Both startKmc forms name the store files kmcStore.dat and
 * kmcStore_bak.dat inside a directory. updateKmc moves the bundled p4bfcp.txt secret from the apk
 * key store to the local one by starting, using and stopping the service twice, in that order.
 * Password encryption and decryption both derive a key from a random string with a requested
 * length of 32, so the random returned with a ciphertext must be kept to decrypt it.
 */
package com.huawei.cloudlink.security.impl;

import android.app.Application;

import com.huawei.cloudlink.security.KmcApi;
import com.huawei.cloudlink.security.KmcConfig;
import com.huawei.cloudlink.security.model.ProxyPassword;
import com.huawei.cloudlink.tup.impl.TupKmc;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.io.File;

import org.json.JSONObject;

public class KmcManager implements KmcApi {


    final static String TAG = "KmcManager";

    private final Application application;

    /**
     * Returns whatever ApiFactory supplies for this class and application; the static synchronized
     * lock serialises concurrent first calls.
     */
    public synchronized static KmcApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(KmcManager.class, application, true);
    }

    public KmcManager(Application application) {
        this.application = application;
    }


    @Override
    public Observable<TupResult> startKmc() {
        // Uses the app's own KMC directory; for example, a path /k gives the primary store
        // /k/kmcStore.dat and the backup /k/kmcStore_bak.dat.
        return TupKmc.getInstance().startKmc(KmcConfig.getKmcLogPath(application), KmcConfig.getKmcPath(application) + "/kmcStore.dat", KmcConfig.getKmcPath(application) + "/kmcStore_bak.dat");
    }

    @Override
    public Observable<TupResult> startKmc(String dirPath) {
        // Same as the no-argument form, but with a caller-chosen store directory; updateKmc uses
        // it to open the apk key store.
        return TupKmc.getInstance().startKmc(KmcConfig.getKmcLogPath(application), dirPath + "/kmcStore.dat", dirPath + "/kmcStore_bak.dat");
    }

    @Override
    public Observable<Boolean> updateKmc() {
        // The outer Observable finishes only when the inner chain does. The inner subscribeOn
        // moves every step of that chain, from the first startKmc on, onto the foundation
        // sub-thread scheduler.
        return Observable.create(emitter -> {
            // The marker file is the re-encrypted output of an earlier run, so if it exists the
            // method emits true without touching the native service.
            if (FileUtil.isFileExist(KmcConfig.getKmcPath(application) + "/p4bfcp.txt")) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            // decrypt the bundled asset with the apk key store, then re-encrypt it with the local key store
            Observable.just(KmcConfig.getKmcApkPath(application))
                    .flatMap(dirPath -> startKmc(dirPath))
                    .flatMap(tupResult -> TupKmc.getInstance().decryptKMC(FileUtil.readAssetsFileContent(application, "p4bfcp.txt")))
                    .map(tupResult -> {
                        if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("PlainText")) {
                            // The plaintext is kept in the shared static KmcConfig.Temp field
                            // because the encrypt step runs after stopKmc and startKmc have
                            // replaced the stream value.
                            KmcConfig.Temp.sKmcPlaintext = tupResult.getParam().getString("PlainText");
                            return KmcConfig.Temp.sKmcPlaintext;
                        } else {
                            // Missing plaintext is stored as empty rather than failing, so the
                            // chain still restarts the service and encrypts.
                            KmcConfig.Temp.sKmcPlaintext = "";
                            return KmcConfig.Temp.sKmcPlaintext;
                        }
                    })
                    .flatMap(kmcPlaintext -> TupKmc.getInstance().stopKmc())
                    .flatMap(tupResult -> startKmc())
                    .flatMap(tupResult -> TupKmc.getInstance().encryptKmc(KmcConfig.Temp.sKmcPlaintext))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .map(tupResult -> {
                        // Only a result that carries CiperText is written. Either way this map
                        // returns an empty string, so the chain goes on to stopKmc and the caller
                        // receives true even when nothing was written.
                        if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("CiperText")) {
                            String password = tupResult.getParam().getString("CiperText");
                            String filePath = KmcConfig.getKmcPath(application) + File.separator + "p4bfcp.txt";
                            File file = new File(filePath);
                            if (file.exists()) file.deleteOnExit();
                            // Writes to the same local path that is checked at the top, so later
                            // calls return early.
                            FileUtil.writeStringToFile(KmcConfig.getKmcPath(application), "p4bfcp.txt", password);
                            return "";
                        }
                        return "";
                    })
                    .flatMap(r -> TupKmc.getInstance().stopKmc())
                    .subscribe(tupResult -> {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }, throwable -> {
                        // Any failure anywhere in the chain is logged and passed on as onError,
                        // with no retry.
                        HCLog.i(TAG, throwable.toString());
                        emitter.onError(throwable);
                    });
        });
    }

    /**
     * The random must be the one used at encryption. If the derive result lacks derivedkey, the
     * inner stream is empty, so the returned Observable completes without emitting any value.
     */
    @Override
    public Observable<String> decryptPassword(String ciperPassword, String random) {
        return Observable.create(emitter -> {
            // random.length() is the seed length and 32 the requested key length. A null random
            // throws inside create, and RxJava delivers that as onError.
            TupKmc.getInstance()
                    .getDeriveKey(random, random.length(), 32)
                    .flatMap(tupResult -> {
                        JSONObject params = tupResult.getParam();
                        if (params != null && params.has("derivedkey")) {
                            String szDeriveedKey = params.getString("derivedkey");
                            return TupKmc.getInstance().decrypt(ciperPassword.toString(), szDeriveedKey, random);
                        } else {
                            return Observable.empty();
                        }
                    }).subscribe(tupResult -> {
                // isNull also catches an explicit JSON null, which is mapped to an empty string
                // just like a missing key.
                if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("PlainText") && !tupResult.getParam().isNull("PlainText")) {
                    emitter.onNext(tupResult.getParam().getString("PlainText"));
                } else {
                    emitter.onNext("");
                }
            }, throwable -> {
                HCLog.i(TAG, throwable.toString());
                emitter.onError(throwable);
            }, () -> emitter.onComplete());
        });
    }


    @Override
    public Observable<ProxyPassword> encryptPassword(String plainPassword) {
        // Asks for a 16-length real random, derives a key from it, then encrypts. randomBuffer
        // lets the later lambdas and the returned ProxyPassword share that same random.
        return Observable.create(emitter -> {
            StringBuffer randomBuffer = new StringBuffer();
            TupKmc.getInstance().getRealRandom(16)
                    .flatMap(tupResult -> {
                        // A non-zero result or a missing realrandom leaves the buffer empty, so
                        // derivation runs with seed length 0 and the ProxyPassword carries an
                        // empty random.
                        if (tupResult != null && tupResult.getResult() == 0 && tupResult.getParam().has("realrandom")) {
                            randomBuffer.append(tupResult.getParam().getString("realrandom"));
                            return TupKmc.getInstance().getDeriveKey(randomBuffer.toString(), randomBuffer.length(), 32);
                        } else {
                            return TupKmc.getInstance().getDeriveKey("", 0, 32);
                        }
                    })
                    .flatMap(tupResult -> TupKmc.getInstance().encrypt(plainPassword, tupResult.getParam().getString("derivedkey"), randomBuffer.toString()))
                    .subscribe(tupResult -> {
                        // A result without CipherText gives the caller an empty ProxyPassword, not
                        // an error.
                        if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("CipherText") && !tupResult.getParam().isNull("CipherText")) {
                            emitter.onNext(ProxyPassword.newInstance(tupResult.getParam().getString("CipherText"), randomBuffer.toString()));
                        } else {
                            emitter.onNext(ProxyPassword.emptyInstance());
                        }
                    }, throwable -> {
                        HCLog.i(TAG, throwable.toString());
                        emitter.onError(throwable);
                    });
        });
    }


}
