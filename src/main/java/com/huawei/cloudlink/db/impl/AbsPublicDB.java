/*
 * Initializes the public database through a chain of calls wrapped in a cold Observable that is
 * created once per instance. The chain sets the database and log paths, starts KmcManager, reads
 * the stored salt value, restores or creates the database random from it, and finally opens the
 * database. Each flatMap step starts only after the previous one emits. The steps around the
 * stored value share state through DBConfig.Temp, and its hasDecrypt flag decides whether a fresh
 * random is generated. A shared AtomicSyncLock decides for each subscription whether the chain
 * runs or true is reported at once.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.db.eventbus.IsPublicDbInitState;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.tup.impl.TupKmc;
import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class AbsPublicDB {

    static final String TAG = AbsPublicDB.class.getSimpleName();

    public Application application;

    Observable<Boolean> initPublicDbObservable;
    AtomicSyncLock initPublicDbLock = new AtomicSyncLock("initPublicDb");

    public AbsPublicDB(Application application) {
        this.application = application;
        // Built once but cold, so each subscriber reruns the body. The body reads the
        // initPublicDbLock field at subscribe time, which is why the lock that releaseLock puts in
        // place is used by later subscriptions.
        initPublicDbObservable = initPublicDb();
    }

    /**
     * Unlocks the current lock and then always installs a fresh AtomicSyncLock. The field is
     * therefore non-null when the method returns, and the next subscription to the init Observable
     * consults the new lock.
     */
    public void releaseLock(){
        if(initPublicDbLock != null){
            initPublicDbLock.tryUnlock();
            initPublicDbLock = null;
        }
        HCLog.i(TAG, "<initPublicDb> ---- : releaseLock ======");
        initPublicDbLock = new AtomicSyncLock("initPublicDb");
    }

    public Observable<Boolean> getInitPublicDbObservable() {
        return initPublicDbObservable;
    }

    /**
     * Only logs success or error; use getInitPublicDbObservable to act on the result.
     */
    public void checkInitPublicDb() {
        initPublicDbObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                HCLog.i(TAG, "init public success: " + aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                HCLog.e(TAG, "init public error: " + throwable.toString());
            }
        });
    }

    private Observable<Boolean> initPublicDb() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                HCLog.i(TAG, "<initPublicDb>0: check start ======"+AbsPublicDB.this.toString());
                initPublicDbLock.tryLockWhenInAction();
                if (initPublicDbLock.shouldDo()) {
                    HCLog.i(TAG, "<initPublicDb>4 initPublicDB start");
                    // getDbLogPath may create the log directory as a side effect. Each later step
                    // starts only after the previous Observable emits, and any error skips all
                    // remaining steps and goes to the error handler at the end of the chain.
                    TupPublicDB.getInstance().initDBPath(DBConfig.getDbPath(application), DBConfig.getDbLogPath(application))
                            .flatMap(new Function<TupResult, Observable<TupResult>>() {
                                @Override
                                public Observable<TupResult> apply(TupResult tupResult) {

                                    return KmcManager.getInstance(application).startKmc();
                                }
                            })
                            .flatMap(new Function<TupResult, Observable<TupResult>>() {
                                @Override
                                public Observable<TupResult> apply(TupResult tupResult) {

                                    return TupPublicDB.getInstance().getDbSaltKey();

                                }
                            })
                            .flatMap(new Function<TupResult, Observable<TupResult>>() {
                                @Override
                                public Observable<TupResult> apply(TupResult tupResult) throws Exception {

                                    // Temp is static, so a true left over from an earlier run
                                    // would otherwise make the next step skip initDbRandm even
                                    // when nothing was restored in this run.
                                    DBConfig.Temp.hasDecrypt = false;//先置为false，否则不会执行到initDbRandm()
                                    // A null result, a missing "secvalue" key or an empty string
                                    // all lead to the outer else, which emits an empty result so
                                    // the chain continues with hasDecrypt false.
                                    if (tupResult != null && tupResult.getParam() != null
                                            && tupResult.getParam().has("secvalue")
                                            && !TextUtils.isEmpty(tupResult.getParam().getString("secvalue"))) {
                                        String localRandom = tupResult.getParam().getString("secvalue");

                                        // Length picks the handling. Over 60 characters is split
                                        // as a stored "cipher|random" pair, and 1 to 59 characters
                                        // is encrypted and saved as plain text. Exactly 60 reaches
                                        // the else branch, like a missing value, and therefore
                                        // leads to a fresh random.
                                        if (localRandom.length() > 60) {
                                            return oldDbRandomLarge60(localRandom);

                                        } else if (localRandom.length() < 60 && localRandom.length() > 0) {
                                            return oldDbRandomSmall60(localRandom);
                                        } else {
                                            // The placeholder result carries no data; the next
                                            // step looks only at hasDecrypt.
                                            return Observable.create(new ObservableOnSubscribe<TupResult>() {
                                                @Override
                                                public void subscribe(ObservableEmitter<TupResult> emitter) {
                                                    emitter.onNext(TupResult.newInstance("{}"));
                                                }
                                            });
                                        }
                                    } else {
                                        return Observable.create(new ObservableOnSubscribe<TupResult>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<TupResult> emitter) {
                                                emitter.onNext(TupResult.newInstance("{}"));
                                            }
                                        });
                                    }
                                }
                            })
                            .flatMap(new Function<TupResult, Observable<TupResult>>() {
                                @Override
                                public Observable<TupResult> apply(TupResult tupResult) {
                                    // hasDecrypt is true only when one of the restore paths
                                    // reached the line that sets it; false means a new random is
                                    // generated and saved before the database is opened.
                                    if (!DBConfig.Temp.hasDecrypt) {
                                        return initDbRandm();
                                    } else {
                                        return Observable.create(new ObservableOnSubscribe<TupResult>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<TupResult> emitter) {
                                                emitter.onNext(TupResult.newInstance("{}"));
                                            }
                                        });
                                    }
                                }
                            })
                            .flatMap(new Function<TupResult, Observable<TupResult>>() {
                                @Override
                                public Observable<TupResult> apply(TupResult tupResult) throws Exception {
                                    // Opens the database at the same path that was given to
                                    // initDBPath; reached on every path that does not error,
                                    // whether the random was restored or newly made.
                                    return TupPublicDB.getInstance().initPublicDB(DBConfig.getDbPath(application));
                                }
                            })
                            .subscribe(
                                    tupResult -> {
                                        // Success is reported through the lock first, and then a
                                        // sticky IsPublicDbInitState(true) is posted for EventBus
                                        // subscribers, including ones that register later.
                                        initPublicDbLock.onNext(emitter, true);
                                        EventBus.getDefault().postSticky(new IsPublicDbInitState(true));
                                    },
                                    e -> {
                                        initPublicDbLock.onError(emitter, e);
                                        HCLog.e(TAG, "<initPublicDb>10 error : " + e.toString());
                                    });
                } else {
                    HCLog.i(TAG, "<initPublicDb>3: already inited");
                    initPublicDbLock.onNext(emitter, true);
                }
            }
        });
    }

    /**
     * Expects the form that initDbRandm stores, cipher plus "|" plus random. For example, "C|R"
     * splits into ciper C and random R; C is decrypted, and the plain text, R and the whole stored
     * string are saved back with setDbSaltKey.
     */
    private Observable<TupResult> oldDbRandomLarge60(String localRandom) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                String[] tmps = localRandom.split("\\|");
                String ciper = tmps[0];
                // String.split drops trailing empty parts, so "C|" yields one part, and "A|B|C"
                // yields three. Any count other than two emits the empty result with hasDecrypt
                // still false, which leads to a new random.
                if (tmps.length != 2) {
                    HCLog.i(TAG, "local random length is not 2");
                    emitter.onNext(TupResult.newInstance("{}"));
                    return;
                }
                String random = tmps[1];

                // The inner chain's result or error is passed on to the outer emitter; completion
                // is not passed on.
                TupKmc.getInstance().decryptKMC(ciper)
                        .flatMap(new Function<TupResult, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(TupResult tupResult) throws Exception {
                                // hasDecrypt becomes true only when decryption yields a non-empty
                                // "PlainText"; otherwise the empty result leaves it false and
                                // initDbRandm runs next.
                                if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("PlainText") && !TextUtils.isEmpty(tupResult.getParam().getString("PlainText"))) {
                                    HCLog.i(TAG, "[decrypt] localrandom success ");
                                    DBConfig.Temp.hasDecrypt = true;
                                    return TupPublicDB.getInstance().setDbSaltKey(tupResult.getParam().getString("PlainText"), random, localRandom);
                                } else {
                                    HCLog.i(TAG, "[decrypt] localrandom fail");
                                    return Observable.create(new ObservableOnSubscribe<TupResult>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<TupResult> emitter) {
                                            emitter.onNext(TupResult.newInstance("{}"));
                                        }
                                    });
                                }
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * Treats the stored value as plain text: it is encrypted, and then the plain value, an empty
     * random and the cipher text are saved with setDbSaltKey.
     */
    private Observable<TupResult> oldDbRandomSmall60(String localRandom) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                HCLog.i(TAG, "local random length less than 60");
                TupKmc.getInstance().encryptKmc(localRandom)
                        .flatMap(new Function<TupResult, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(TupResult tupResult) throws Exception {
                                // Set before the cipher-text check, so the fresh-random step is
                                // skipped even when the save below does not happen.
                                DBConfig.Temp.hasDecrypt = true;
                                // Without "CiperText", the empty result is emitted and nothing is
                                // saved.
                                if(tupResult != null && tupResult.getParam() != null && tupResult.has("CiperText")){
                                    return TupPublicDB.getInstance().setDbSaltKey(localRandom, "", tupResult.getParam().getString("CiperText"));
                                }
                                return Observable.create(new ObservableOnSubscribe<TupResult>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<TupResult> emitter) {
                                        emitter.onNext(TupResult.newInstance("{}"));
                                    }
                                });
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * Creates and saves a new database random. getRealRandom(16) supplies a value that is kept in
     * Temp.dbrandom and then encrypted, and that encryption result is kept in Temp.secrandom. A
     * second getRealRandom(16) value follows, and setDbSaltKey receives the first value, the
     * second value and the cipher text joined to the second value with "|", the form
     * oldDbRandomLarge60 splits later.
     */
    private Observable<TupResult> initDbRandm() {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                //初始加密
                TupKmc.getInstance().getRealRandom(16)
                        .flatMap(new Function<TupResult, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(TupResult tupResult) throws Exception {
                                if (tupResult != null && tupResult.getResult() == 0 && tupResult.getParam().has("realrandom")) {
                                    DBConfig.Temp.dbrandom = tupResult.getParam().getString("realrandom");
                                    return TupKmc.getInstance().encryptKmc(tupResult.getParam().getString("realrandom"));
                                } else {
                                    // On a failed or incomplete random result, dbrandom is set to
                                    // empty and the empty string is encrypted, so the chain still
                                    // continues.
                                    DBConfig.Temp.dbrandom = "";
                                    return TupKmc.getInstance().encryptKmc("");
                                }

                            }
                        })
                        .flatMap(new Function<TupResult, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(TupResult secReuslt) {
                                // Kept in static Temp because the next step needs it after another
                                // asynchronous call has finished.
                                DBConfig.Temp.secrandom = secReuslt;
                                return TupKmc.getInstance().getRealRandom(16);
                            }
                        })
                        .flatMap(new Function<TupResult, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(TupResult tupResult) throws Exception { // sec期望保存为 原始字符串 + | + random


                                HCLog.i(TAG, "initial dbrandwom ");
                                // The save runs only when the second random succeeded and the
                                // earlier encryption produced "CiperText". Otherwise the empty
                                // result is emitted and nothing is saved, although the chain still
                                // goes on to open the database.
                                if (tupResult != null && tupResult.getResult() == 0
                                        && tupResult.getParam().has("realrandom") && DBConfig.Temp.secrandom != null
                                        && DBConfig.Temp.secrandom.getParam() != null && DBConfig.Temp.secrandom.getParam().has("CiperText")) {

                                    return TupPublicDB.getInstance().setDbSaltKey(DBConfig.Temp.dbrandom, tupResult.getParam().getString("realrandom"), DBConfig.Temp.secrandom.getParam().getString("CiperText") + "|" + tupResult.getParam().getString("realrandom"));

                                } else {
                                    return Observable.create(new ObservableOnSubscribe<TupResult>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<TupResult> emitter) {
                                            emitter.onNext(TupResult.newInstance("{}"));
                                        }
                                    });
                                }

                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }
}
