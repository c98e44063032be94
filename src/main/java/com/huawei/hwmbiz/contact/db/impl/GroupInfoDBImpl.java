/*
 * Reads and writes groups and their members in the logged-in user's private database and returns
 * each result as an RxJava Observable. Every call resolves the current user's UUID via
 * LoginInfoCache, then calls the matching PrivateDB method on that user's database. Group and
 * member models are serialized with GsonUtil into JSON objects before writing, and rows read back
 * are deserialized the same way. Member deletes and member queries send a JSONArray of
 * KeyValueModel entries built by the public methods, while group queries and deletes take an
 * integer type and a string. No work happens until the returned Observable is subscribed.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.contact.cache.model.GroupInfoDaoModel;
import com.huawei.hwmbiz.contact.cache.model.GroupMemberDaoModel;
import com.huawei.hwmbiz.contact.cache.model.KeyValueModel;
import com.huawei.hwmbiz.contact.db.GroupInfoDB;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoDBImpl implements GroupInfoDB {
    private static final String TAG = "GroupInfoDBImpl";

    /**
     * Static and overwritten by each constructor; every deferred lambda reads it only when it
     * runs.
     */
    private static Application mApplication;

    GroupInfoDBImpl(Application application) {
        mApplication = application;
    }

    public synchronized static GroupInfoDBImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(GroupInfoDBImpl.class, application, false);
    }

    @Override
    public Observable<Boolean> addGroupInfo(GroupInfoDaoModel groupInfoDaoModel) {
        HCLog.i(TAG, " addGroupInfo: " + groupInfoDaoModel.getGroupid());
        // The outcomes match the other add methods: true without a reason key, an error with the
        // reason text when one is present, and false rather than an error when the UUID lookup or
        // addGroup fails. The model goes through GsonUtil into a JSONObject so it can be nested
        // under _groupinfo.
        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> {
                        JSONObject param = new JSONObject().put("_groupinfo", new JSONObject(GsonUtil.toJson(groupInfoDaoModel)));
                        return PrivateDB.getInstance(mApplication, userUuid).addGroup(param);
                    });
            parmsObservable.subscribe(result -> {
                //result有’reason‘字段，则说明有错误。否则添加成功
                if (!result.has("reason")) {
                    HCLog.i(TAG, " addGroupInfo result: succeed.");
                    e.onNext(true);
                } else {
                    String reason = result.getString("reason");
                    HCLog.w(TAG, " addGroupInfo result: " + reason);
                    e.onError(new Throwable(reason));
                }
            }, throwable -> {
                HCLog.e(TAG, " addGroupInfo failed." + throwable.toString());
                e.onNext(false);
            });
        });
    }

    @Override
    public Observable<List<GroupInfoDaoModel>> queryAllGroupInfo() {
        // Query type 16 with an empty string, while queryGroupInfo passes the group id with type
        // 1; both share the same private parser.
        return queryGroupInfo(16, "");
    }

    @Override
    public Observable<List<GroupInfoDaoModel>> queryGroupInfo(String groupid) {
        return queryGroupInfo(1, groupid);
    }

    @Override
    public Observable<Boolean> deleteGroupInfo(String groupid) {
        return deleteGroupInfo(1, groupid);
    }

    @Override
    public Observable<Boolean> addGroupMemberList(List<GroupMemberDaoModel> groupMemberDaoModelList) {
        // A null list short-circuits to false without touching the database. An empty list gets no
        // special handling and is sent as an empty array.
        if (groupMemberDaoModelList == null) {
            HCLog.e(TAG, " addGroupMemberList groupMemberDaoModelList is null ");
            return Observable.just(false);
        }
        HCLog.i(TAG, " addGroupMemberList list: " + groupMemberDaoModelList.size());
        return Observable.create(e -> {
            JSONArray arry = new JSONArray();
            // Each member is logged through StringUtil.formatString and serialized into its own
            // JSONObject; the array is built at subscription, not when this method is called.
            for (GroupMemberDaoModel info : groupMemberDaoModelList) {
                HCLog.i(TAG, " addGroupMemberList list account: " + StringUtil.formatString(info.getAccount())
                        + " showAccount: " + StringUtil.formatString(info.getShowaccount()));
                arry.put(new JSONObject(GsonUtil.toJson(info)));
            }
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).addGroupMemberList(arry));
            parmsObservable.subscribe(result -> {
                //result有’reason‘字段，则说明有错误。否则添加成功
                if (!result.has("reason")) {
                    HCLog.i(TAG, " addGroupMemberList result: succeed.");
                    e.onNext(true);
                } else {
                    String reason = result.getString("reason");
                    HCLog.w(TAG, " addGroupMemberList result: " + reason);
                    e.onError(new Throwable(reason));
                }
            }, throwable -> {
                HCLog.e(TAG, " addGroupMemberList list: failed: " + throwable.toString());
                e.onNext(false);
            });
        });
    }

    @Override
    public Observable<Boolean> deleteGroupMember(String groupid, String userId) {
        HCLog.i(TAG, " deleteGroupMember groupId: " + StringUtil.formatString(groupid) + " uuid: " + StringUtil.formatString(userId));
        // Two-entry filter with keys 1 and 3, holding the group id and the user id.
        // deleteAllGroupMember sends the same operation type with only the key-1 entry, so both
        // methods share one delete path and differ only in the filter.
        JSONArray contactId = new JSONArray();
        try {
            contactId.put(new JSONObject(GsonUtil.toJson(new KeyValueModel(1, groupid))));
            contactId.put(new JSONObject(GsonUtil.toJson(new KeyValueModel(3, userId))));
        } catch (JSONException error) {
            HCLog.e(TAG, " deleteGroupMember error: " + error.toString());
        }
        return deleteGroupMember(3, contactId);
    }

    @Override
    public Observable<Boolean> deleteAllGroupMember(String groupid) {
        HCLog.i(TAG, " deleteAllGroupMember groupId: " + StringUtil.formatString(groupid));
        JSONArray contactId = new JSONArray();
        try {
            contactId.put(new JSONObject(GsonUtil.toJson(new KeyValueModel(1, groupid))));
        } catch (JSONException error) {
            HCLog.e(TAG, " deleteAllGroupMember error: " + error.toString());
        }
        return deleteGroupMember(3, contactId);
    }

    @Override
    public Observable<List<GroupMemberDaoModel>> queryGroupMember(String groupid) {
        // Three KeyValueModel entries are sent, with keys 14, 13 and 1. Their values are the batch
        // size described below, the fixed text "0" and the group id. Only one query is issued, so
        // the returned members come from that single request.
        JSONArray groupidJson = new JSONArray();
        try {
            // groupSize为1024，就是说一次从DB里面获取1024个联系人
            groupidJson.put(new JSONObject(GsonUtil.toJson(new KeyValueModel(14, "1024"))));
            groupidJson.put(new JSONObject(GsonUtil.toJson(new KeyValueModel(13, "0"))));
            groupidJson.put(new JSONObject(GsonUtil.toJson(new KeyValueModel(1, groupid))));
        } catch (JSONException e) {
            HCLog.e(TAG, " queryGroupMember error: " + e.toString());
        }

        return queryGroupMemberInfo(1, groupidJson);
    }

    /**
     * Emits true for any result from delGroup without looking for a reason key, so only a thrown
     * failure becomes an error.
     */
    private Observable<Boolean> deleteGroupInfo(int type, String groupid) {
        HCLog.i(TAG, " deleteGroupInfo start.");
        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).delGroup(type, groupid));
            parmsObservable.subscribe(result -> {
                HCLog.i(TAG, " deleteGroupInfo succeed.");
                e.onNext(true);
            }, throwable -> {
                HCLog.e(TAG, " deleteGroupInfo failed.");
                e.onError(throwable);
            });
        });
    }

    private Observable<List<GroupMemberDaoModel>> queryGroupMemberInfo(int type, JSONArray groupidJson) {
        HCLog.i(TAG, " queryGroupMemberInfo type: " + type);
        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).queryGroupMember(type, groupidJson));
            parmsObservable.subscribe(result->{
                // No reason check is made here. The rows under _memberinfolist are read only when
                // _retlen is positive, and each element is cast to JSONObject and parsed by
                // GsonUtil into a GroupMemberDaoModel. A JSONException or ClassCastException
                // thrown while parsing is passed by RxJava to the error consumer, which forwards
                // it.
                List<GroupMemberDaoModel> memberInfos = new ArrayList<>();
                JSONObject retGroupMember = result.getParam();
                if (retGroupMember.getInt("_retlen") > 0) {
                    JSONArray groups = retGroupMember.getJSONArray("_memberinfolist");
                    for (int titles = 0; titles < groups.length(); titles++) {
                        JSONObject item = (JSONObject) groups.get(titles);
                        GroupMemberDaoModel memberInfo = GsonUtil.fromJson(String.valueOf(item),
                                GroupMemberDaoModel.class);
                        memberInfos.add(memberInfo);
                    }
                }
                HCLog.i(TAG, " queryGroupMemberInfo succeed: " + memberInfos.size());
                e.onNext(memberInfos);
            }, throwable -> {
                HCLog.e(TAG, " queryGroupMemberInfo " + throwable.toString());
                e.onError(throwable);
            });
        });
    }

    /**
     * 查询讨论组信息
     *
     * @param type : 查询类型
     * @param data : 查询参数
     * @return Observable<List < GroupInfoDaoModel>>
     */
    private Observable<List<GroupInfoDaoModel>> queryGroupInfo(int type, String data) {
        HCLog.i(TAG, " queryGroupInfo type: " + type);
        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).queryGroup(type, data));
            parmsObservable.subscribe(result->{
                // Same shape as queryGroupMemberInfo but reads _groupinfolist. Zero rows give an
                // empty list rather than an error, and nothing sorts the list, so it keeps the
                // database order.
                List<GroupInfoDaoModel> groupInfos = new ArrayList<>();
                JSONObject retGroup = result.getParam();
                if (retGroup.getInt("_retlen") > 0) {
                    JSONArray groups = retGroup.getJSONArray("_groupinfolist");
                    for (int titles = 0; titles < groups.length(); titles++) {
                        JSONObject item = (JSONObject) groups.get(titles);
                        GroupInfoDaoModel groupInfoDaoModel = GsonUtil.fromJson(String.valueOf(item),
                                GroupInfoDaoModel.class);
                        groupInfos.add(groupInfoDaoModel);
                    }
                }
                HCLog.i(TAG, " queryGroupInfo succeed: " + groupInfos.size());
                e.onNext(groupInfos);
            }, throwable -> {
                HCLog.e(TAG, " queryGroupInfo " + throwable.toString());
                e.onError(throwable);
            });
        });
    }

    /**
     * operationType and the filter array are forwarded unchanged to PrivateDB. Any result counts
     * as success, so only a failed UUID lookup or deleteGroupMember call reaches the subscriber as
     * an error.
     */
    private Observable<Boolean> deleteGroupMember(int operationType, JSONArray contactinfolist) {
        HCLog.i(TAG, " deleteGroupMember start. operationtype: " + operationType);
        return Observable.create(e -> {
            Observable<TupResult> parmsObservable = LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).deleteGroupMember(operationType, contactinfolist));
            parmsObservable.subscribe(result-> {
                        HCLog.i(TAG, " deleteGroupMember succeed.");
                        e.onNext(true);
            }, throwable-> {
                HCLog.e(TAG, " deleteGroupMember failed.");
                e.onError(throwable);
            });
      });
    }
}
