/*
 * Exposes the private-database operations of TupPrivateDBApi for one uuid, and each operation
 * waits on the init Observable inherited from AbsPrivateDB. Every operation returns a new cold
 * Observable. Subscribing to it subscribes to the init Observable on the sub-thread scheduler, and
 * when init emits, the matching TupPrivateDB method is called with the captured arguments. The
 * init Observable is cold too, so each operation's subscription consults the init lock again, and
 * the lock decides whether initialization runs again.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.TupPrivateDBApi;
import com.huawei.cloudlink.tup.impl.TupPrivateDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each operation subscribes to the shared init Observable first and calls TupPrivateDB only after
 * it emits. onNext and onError are relayed to the caller's emitter, and isPrivateDBInit also relays onComplete.
 */
public class PrivateDB extends AbsPrivateDB implements TupPrivateDBApi {
    /**
     * The superclass builds the init Observable but does not subscribe to it, so no database work
     * starts during construction.
     */
    public PrivateDB(Application application, String uuid) {
        super(application, uuid);
    }

    /**
     * Obtains the instance through ApiFactory, passing the class, application and uuid, instead of
     * calling the constructor, and returns it as the interface type.
     */
    public static TupPrivateDBApi getInstance(Application application, String uuid) {
        TupPrivateDBApi api = ApiFactory.getInstance().getApiInstance(PrivateDB.class, application, uuid, false);
        return api;
    }

    @Override
    public Observable<TupResult> initPrivateDB(String uuid) {
        try {
            throw new IllegalAccessException("forbidden call initPrivateDB");
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, "initPrivateDB error: " + e.toString());
        }
        return null;
    }

    @Override
    public Observable<Boolean> isPrivateDBInit() {
        // Subscribing here starts initialization when the lock allows it, so the same call both
        // starts init and reports its outcome.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // subscribeOn makes the init subscription, and with it the init body, run on the
                // scheduler from getSubThreadSchedule instead of the caller's thread.
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
            }
        });
    }

    /**
     * Key-value overload. Completion is not forwarded by this or any of the operations below,
     * unlike isPrivateDBInit, so a subscriber that waits for onComplete, for example through
     * toList, does not finish; read the result in onNext.
     */
    @Override
    public Observable<TupResult> addUserConfig(String key, String value) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                // The Boolean from init is not inspected: any emission starts the database call,
                // and flatMap makes the call once for each emission.
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) throws Exception {
                                // Created inside flatMap, so the TupPrivateDB Observable exists
                                // only after init has emitted, and an exception thrown while
                                // creating it reaches the caller's onError.
                                return TupPrivateDB.getInstance().addUserConfig(key, value);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * All four tag arguments are forwarded in the same order, and none of them is checked here, so
     * null or empty values reach TupPrivateDB as given.
     */
    @Override
    public Observable<TupResult> addAvatarTag(String avatarKey, String tagType, String tagVer, String value) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().addAvatarTag(avatarKey, tagType, tagVer, value);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * A delete issued before init finishes waits for init instead of failing; if init errors, the
     * delete is never made and the caller sees the init error.
     */
    @Override
    public Observable<TupResult> delAvatarTag(int delType, String delValue) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().delAvatarTag(delType, delValue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * The query result reaches the subscriber as the TupResult that TupPrivateDB.queryAvatarTag
     * emits, with nothing parsed or filtered on the way.
     */
    @Override
    public Observable<TupResult> queryAvatarTag(int queryType, String key) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().queryAvatarTag(queryType, key);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * The JSONObject is captured by reference and handed over only when the database call runs
     * after init, so changes made to it between this call and that moment are included in what is
     * passed.
     */
    @Override
    public Observable<TupResult> addContact(JSONObject contact) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().addContact(contact);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * Takes a single JSONObject, not a JSONArray, and passes it unchanged to
     * TupPrivateDB.addContactList.
     */
    @Override
    public Observable<TupResult> addContactList(JSONObject contactList) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().addContactList(contactList);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * No work happens until the returned Observable is subscribed; calling delContact without
     * subscribing deletes nothing.
     */
    @Override
    public Observable<TupResult> delContact(int deletetype, String deletevalue) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().delContact(deletetype, deletevalue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * Each subscription reruns the init check and the query, so subscribing twice runs the query
     * twice.
     */
    @Override
    public Observable<TupResult> queryContact(int queryType, String queryValue) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().queryContact(queryType, queryValue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * JSONObject overload of addUserConfig; like the key-value form, it goes through the init
     * gate, and the object is read when the call runs, not when this method is called.
     */
    @Override
    public Observable<TupResult> addUserConfig(JSONObject info) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().addUserConfig(info);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * Batch form: the whole JSONArray goes to TupPrivateDB.addUserConfigList in one call, and a
     * single TupResult or error comes back.
     */
    @Override
    public Observable<TupResult> addUserConfigList(JSONArray infoList) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean){
                                return TupPrivateDB.getInstance().addUserConfigList(infoList);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * deleteType and deleteValue are captured as given and passed unchanged once init emits.
     */
    @Override
    public Observable<TupResult> delUserConfig(int deleteType, String deleteValue) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().delUserConfig(deleteType, deleteValue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * Reads wait for init like writes do, so a query subscribed right after construction waits for
     * the private database to be initialized.
     */
    @Override
    public Observable<TupResult> queryUserConfig(int queryType, String queryValue) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().queryUserConfig(queryType, queryValue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * The record object is passed by reference, as in addContact, so the caller should not change
     * it until the returned Observable has emitted.
     */
    @Override
    public Observable<TupResult> addCallRecord(JSONObject info) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().addCallRecord(info);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * The group object is forwarded unchanged to TupPrivateDB.addGroup after init emits; a failure
     * in either step reaches the caller's onError.
     */
    @Override
    public Observable<TupResult> addGroup(JSONObject groups) {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) {
                                return TupPrivateDB.getInstance().addGroup(groups);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * apply declares throws Exception, and flatMap turns anything thrown there, including by
     * TupPrivateDB.queryGroup, into the caller's onError rather than letting it escape.
     */
    @Override
    public Observable<TupResult> queryGroup(int queryType, String queryValue) throws JSONException {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) throws Exception {
                                return TupPrivateDB.getInstance().queryGroup(queryType, queryValue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * Declared JSONException aside, errors arrive asynchronously through onError; the method
     * itself only builds and returns the Observable.
     */
    @Override
    public Observable<TupResult> delGroup(int deleteType, String deleteValue) throws JSONException {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) throws Exception {
                                return TupPrivateDB.getInstance().delGroup(deleteType, deleteValue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * The member array is captured by reference and handed to TupPrivateDB.addGroupMemberList only
     * after init emits.
     */
    @Override
    public Observable<TupResult> addGroupMemberList(JSONArray groupMember) throws JSONException {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) throws Exception {
                                return TupPrivateDB.getInstance().addGroupMemberList(groupMember);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * queryValue is a JSONArray, unlike the String used by the other queries; it is forwarded
     * unchanged together with queryType.
     */
    @Override
    public Observable<TupResult> queryGroupMember(int queryType, JSONArray queryValue) throws JSONException {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) throws Exception {
                                return TupPrivateDB.getInstance().queryGroupMember(queryType, queryValue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    /**
     * Same gate as the other operations: the delete runs on each subscription once init emits, and
     * an init error means no delete is attempted.
     */
    @Override
    public Observable<TupResult> deleteGroupMember(int deleteType, JSONArray deleteValue) throws JSONException {
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(ObservableEmitter<TupResult> emitter) {
                getInitPrivateDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap(new Function<Boolean, Observable<TupResult>>() {
                            @Override
                            public Observable<TupResult> apply(Boolean aBoolean) throws Exception {
                                return TupPrivateDB.getInstance().deleteGroupMember(deleteType, deleteValue);
                            }
                        })
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }
}
