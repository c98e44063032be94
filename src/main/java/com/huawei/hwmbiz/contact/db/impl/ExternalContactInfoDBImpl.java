/*
 * Stores and reads external contacts in the logged-in user's private contact database and returns
 * every operation as an RxJava Observable. Each operation first resolves the current user's UUID
 * through LoginInfoCache, opens that user's PrivateDB and makes one call, then maps the TupResult
 * to a Boolean, a model or a list. Before a write, convertModel2DB flattens a model into a full
 * contact-row JSON template; after a read, convertDB2Model turns each row back into a model. The
 * public queries and deletes are thin wrappers over the private queryExternalContact and
 * deleteExternalContact helpers, which pass an integer type and a string straight to PrivateDB.
 * Because Observable.create is lazy, nothing touches the database until someone subscribes.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.ExternalContactInfoDB;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalContactInfoDBImpl implements ExternalContactInfoDB {

    private static final String TAG = "ExternalContactInfoDBIm";

    /**
     * Static, so the lambdas of every instance read whichever Application the most recent
     * constructor stored, at the moment the Observable is subscribed.
     */
    private static Application mApplication;

    ExternalContactInfoDBImpl(Application application) {
        mApplication = application;
    }

    /**
     * Creation is handed to ApiFactory, which receives the Application as the constructor
     * argument; whether an existing instance is reused is decided there, not here.
     */
    public synchronized static ExternalContactInfoDB getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(ExternalContactInfoDBImpl.class, application, false);
    }

    // ExternalContactInfoModel -> JSONObject
    private JSONObject convertModel2DB(ExternalContactInfoModel externalContactInfo) throws JSONException {
        // Only id, corp name, department name, email, phone, name and update time come from the
        // model, and every other column is a fixed blank or zero, with isExternalContact fixed at
        // 1. The name fills both name and showaccount, and the department name fills both deptname
        // and deptnamecn. The update time is written as a decimal string (42 becomes "42"), which
        // convertDB2Model parses back.
        JSONObject param = new JSONObject();

        param.put("id", 0)
                .put("account", "")//外部联系人转换成DB表时账号置空
                .put("address", "")
                .put("bindno", "")
                .put("contactid", externalContactInfo.getId())
                .put("corpname", externalContactInfo.getCorpName())
                .put("deptid", "")
                .put("deptname", externalContactInfo.getDeptName())
                .put("deptnamecn", externalContactInfo.getDeptName())
                .put("deptnameen", "")
                .put("desc", "")
                .put("email", externalContactInfo.getEmail())
                .put("espacenumber", "")
                .put("etag", "")
                .put("exparam", "")
                .put("externalType", 0)
                .put("fax", "")
                .put("foreignname", "")
                .put("gender", 0)
                .put("homephone", "")
                .put("imageid", "")
                .put("imagesynctime", "")
                .put("imno", "")
                .put("ipphone", "")
                .put("isExternalContact", 1)
                .put("isHardTerminal", 0)
                .put("isRestrictedUser", 0)
                .put("issecurity", 0)
                .put("mobileCountry", 0)
                .put("mobilephone", externalContactInfo.getPhone())
                .put("modifytime", "")
                .put("name", externalContactInfo.getName())
                .put("nativename", "")
                .put("nickname", "")
                .put("officephone", "")
                .put("officephone2", "")
                .put("officePhoneCountry", 0)
                .put("oldaccount", "")
                .put("otherphone", "")
                .put("otherphone2", "")
                .put("qpinyin", "")
                .put("shortphone", "")
                .put("showaccount", externalContactInfo.getName())
                .put("signature", "")
                .put("staffid", 0)
                .put("staffno", "")
                .put("timestamp", Long.toString(externalContactInfo.getUpdateTime()))
                .put("title", "")
                .put("vmrid", "")
                .put("voip", "")
                .put("website", "")
                .put("zip", "");

        return param;
    }

    // JSONObject -> ExternalContactInfoModel
    private ExternalContactInfoModel convertDB2Model(JSONObject externalContactInfo) {
        // A missing key falls back to the four-character text "null", not a Java null, so callers
        // can see that literal in unset fields; otherphone is read here even though
        // convertModel2DB always writes it blank.
        ExternalContactInfoModel srcModel = new ExternalContactInfoModel();
        String otherphone = externalContactInfo.optString("otherphone", "null");
        srcModel.setOtherNumber(otherphone);
        String mobilephone = externalContactInfo.optString("mobilephone", "null");
        srcModel.setPhone(mobilephone);
        String email = externalContactInfo.optString("email", "null");
        srcModel.setEmail(email);
        String corpName = externalContactInfo.optString("corpname", "null");
        srcModel.setCorpName(corpName);
        String deptName = externalContactInfo.optString("deptname", "null");
        srcModel.setDeptName(deptName);
        String id = externalContactInfo.optString("contactid", "null");
        srcModel.setId(id);
        String name = externalContactInfo.optString("name", "null");
        srcModel.setName(name);
        // A missing timestamp parses as 0. A non-numeric one such as "abc" is logged and skipped,
        // which leaves the model's default update time in place instead of failing the row.
        try {
            String tempTimeStamp = externalContactInfo.optString("timestamp", "0");
            srcModel.setUpdateTime(Long.valueOf(tempTimeStamp));
        } catch (NumberFormatException e) {
            HCLog.e(TAG, " NumberFormatException : " + e.toString());
        }
        // Every model built here is flagged external, whatever the isExternalContact column holds.
        srcModel.setExternalContact(true);
        return srcModel;
    }

    //添加独立的外部联系人
    @Override
    public Observable<Boolean> saveExternalContact(ExternalContactInfoModel externalContactInfo) {
        HCLog.i(TAG, "[saveExternalContact]: " + externalContactInfo.getName());

        // Three outcomes can reach the subscriber: true when the result has no reason key, an
        // error carrying the reason text when it has one, and false (not an error) when the UUID
        // lookup or addContact itself fails.
        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> {
                        JSONObject param = new JSONObject().put("_contactinfo", convertModel2DB(externalContactInfo));
                        return PrivateDB.getInstance(mApplication, userUuid).addContact(param);
                    });
            parmsObservable.subscribe(result -> {
                //result有’reason‘字段，则说明有错误。否则添加成功
                if (!result.has("reason")) {
                    HCLog.i(TAG, "[saveExternalContact] result: succeed.");
                    e.onNext(true);
                } else {
                    String reason = result.getString("reason");
                    HCLog.e(TAG, "[saveExternalContact] result: " + reason);
                    e.onError(new Throwable(reason));
                }
            }, throwable -> {
                HCLog.e(TAG, "[saveExternalContact] failed: " + throwable.toString());
                e.onNext(false);
            });
        });
    }

    @Override
    public Observable<Boolean> saveExternalContacts(List<ExternalContactInfoModel> externalContactInfoList) {
        HCLog.i(TAG, "[saveExternalContacts]: " + externalContactInfoList.size());

        // Models are converted only at subscription, and _arraylen carries the element count:
        // three contacts give a three-element array and 3. An empty list is still sent, with
        // length 0.
        return Observable.create(e -> {
            JSONArray arry = new JSONArray();
            for (ExternalContactInfoModel item : externalContactInfoList) {
                arry.put(convertModel2DB(item));
            }
            JSONObject params = new JSONObject().put("_contactinfolist", arry).put("_arraylen", arry.length());
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).addContactList(params));
            // Unlike saveExternalContact, this does not inspect the result's content: any emitted
            // result yields true, and only an upstream failure yields false.
            parmsObservable.subscribe(result-> {
                HCLog.i(TAG, "[saveExternalContacts] success.");
                e.onNext(true);
            }, throwable-> {
                HCLog.e(TAG, "[saveExternalContacts] failed: " + throwable.toString());
                e.onNext(false);
            });
        });
    }

    @Override
    public Observable<ExternalContactInfoModel> queryExternalContactById(String id) {
        HCLog.i(TAG, "[queryExternalContactById] start. id:" + id);

        return Observable.create(e -> {
            // No match is reported as a newly constructed, empty model rather than an error, so
            // callers must check its fields. With several matches, only the first in sorted order
            // is returned.
            queryExternalContact(40, id).subscribe(result -> {
                HCLog.i(TAG, "[queryExternalContactById] succeed: " + result.size());
                if (result.size() > 0) {
                    e.onNext(result.get(0));
                } else {
                    e.onNext(new ExternalContactInfoModel());
                }
            }, throwable -> {
                HCLog.e(TAG, "[queryExternalContactById] " + throwable.toString());
                e.onError(throwable);
            });
        });
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContactByIdList(List<String> idList) {
        HCLog.i(TAG, "[queryExternalContactByIdList] start. idList:" + idList.toString());

        // The ids are joined with commas, so ["a", "b"] becomes "a,b". The helper's Observable is
        // returned directly, so its results and errors pass through unchanged.
        return queryExternalContact(1, String.join(",", idList));
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone(String phone) {
        HCLog.i(TAG, "[queryExternalContactByPhone] start. phone:" + phone);

        return Observable.create(e -> {
            queryExternalContact(39, phone).subscribe(result -> {
                HCLog.i(TAG, "[queryExternalContactByPhone] succeed: " + result.size());
                // Both branches emit a list, and zero matches give a fresh ArrayList, so an empty
                // lookup never surfaces as an error.
                if (result.size() > 0) {
                    e.onNext(result);
                } else {
                    e.onNext(new ArrayList<>());
                }
            }, throwable -> {
                HCLog.e(TAG, "[queryExternalContactByPhone] " + throwable.toString());
                e.onError(throwable);
            });
        });
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryAllExternalContact() {
        return queryExternalContact(49, "1");
    }

    /**
     * Shared read path for every query: type selects the lookup inside PrivateDB and param is
     * forwarded unchanged. A result with a reason key becomes an error carrying that text.
     * Otherwise the rows under _contactinfolist are read only when _retlen is positive, then
     * converted and emitted as one list.
     */
    private Observable<List<ExternalContactInfoModel>> queryExternalContact(int type, String param) {
        HCLog.i(TAG, "[queryExternalContact] start. type:" + type + " param:" + param);

        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).queryContact(type, param));
            parmsObservable.subscribe(result-> {
                if (!result.has("reason")) {
                    List<ExternalContactInfoModel> externalList = new ArrayList<>();
                    JSONObject retContact = result.getParam();
                    // A JSONException from getInt or getJSONArray, or a ClassCastException on an
                    // element that is not an object, is thrown inside this consumer. RxJava's
                    // lambda subscriber routes it to the error consumer below, which forwards it
                    // to e.
                    if (retContact.getInt("_retlen") > 0) {
                        JSONArray contacts = retContact.getJSONArray("_contactinfolist");
                        for(int i = 0; i < contacts.length(); i += 1) {
                            JSONObject item = (JSONObject)contacts.get(i);
                            ExternalContactInfoModel contact = convertDB2Model(item);
                            externalList.add(contact);
                        }
                    }
                    // Sorting uses the model's natural ordering, so the database order is not
                    // kept; queryExternalContactById depends on this order when it takes the first
                    // element.
                    Collections.sort(externalList);
                    HCLog.i(TAG, "[queryExternalContact] succeed: " + externalList.size());
                    e.onNext(externalList);
                } else {
                    String reason = result.getString("reason");
                    HCLog.e(TAG, "[queryExternalContact] result: " + reason);
                    e.onError(new Throwable(reason));
                }
            }, throwable -> {
                HCLog.e(TAG, "[queryExternalContact] " + throwable.toString());
                e.onError(throwable);
            });
        });
    }

    @Override
    public Observable<Boolean> modifyExternalContact(ExternalContactInfoModel externalContactInfoModel) {
        HCLog.i(TAG, "[modifyExternalContact] start. name:" + externalContactInfoModel.getName());

        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).addContact(new JSONObject().put("_contactinfo", convertModel2DB(externalContactInfoModel))));
            // The write goes through addContact with the same converted row as
            // saveExternalContact. Unlike the save, a failed UUID lookup or database call is
            // forwarded as an error instead of becoming false.
            parmsObservable.subscribe(result -> {
                //result有’reason‘字段，则说明有错误。否则添加成功
                if (!result.has("reason")) {
                    HCLog.i(TAG, "[modifyExternalContact] result: succeed.");
                    e.onNext(true);
                } else {
                    String reason = result.getString("reason");
                    HCLog.e(TAG, "[modifyExternalContact] result: " + reason);
                    e.onError(new Throwable(reason));
                }
            }, throwable-> {
                HCLog.e(TAG, "[modifyExternalContact] " + throwable.toString());
                e.onError(throwable);
            });
        });
    }

    @Override
    public Observable<Boolean> deleteExternalContact(String id) {
        return Observable.create(e -> {
            // Any integer emitted by the helper counts as success and its value is not checked, so
            // only a thrown error becomes a failure.
            deleteExternalContact(1, id).subscribe(result -> {
                e.onNext(true);
            }, throwable -> {
                e.onError(throwable);
            });
        });
    }

    @Override
    public Observable<Boolean> deleteExternalContact(List<String> idList) {
        return Observable.create(e -> {
            // Each id becomes a separate delete through the String overload, the only one that
            // fits a one-argument function. buffer(idList.size()) waits for one Boolean per id and
            // emits them together: three ids give one three-element list, ANDed into a single
            // result. The first delete error is forwarded and ends the batch.
            Observable.fromArray(idList)
                    .flatMap(Observable::fromIterable)
                    .flatMap(this::deleteExternalContact)
                    .buffer(idList.size())
                    .subscribe(dbDeleteRet -> {
                        boolean ret = true;
                        for (Boolean item : dbDeleteRet) {
                            if (!ret || !item) {
                                ret = false;
                                break;
                            }
                        }
                        e.onNext(ret);
                    }, throwable -> {
                        e.onError(throwable);
                    });
        });
    }

    /**
     * Emits the raw integer from getResult without checking for a reason key; only a failed UUID
     * lookup or delContact call becomes an error.
     */
    private Observable<Integer> deleteExternalContact(int type, String param) {
        HCLog.i(TAG, "[deleteExternalContact] start. type:" + type + " param:" + param);

        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).delContact(type, param));
            parmsObservable.subscribe(result -> {
                HCLog.i(TAG, "[deleteExternalContact] succeed.");
                e.onNext(result.getResult());
            }, throwable -> {
                HCLog.e(TAG, "[deleteExternalContact] failed: " + throwable.toString());
                e.onError(throwable);
            });
        });
    }
}
