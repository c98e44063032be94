/*
 * Declares asynchronous storage of contact groups and their members, keyed by group id. Each write
 * or delete emits a Boolean, and each query emits a list.
 */
package com.huawei.hwmbiz.contact.db;

import com.huawei.hwmbiz.contact.cache.model.GroupInfoDaoModel;
import com.huawei.hwmbiz.contact.cache.model.GroupMemberDaoModel;
import io.reactivex.Observable;
import java.util.List;

public interface GroupInfoDB {
    Observable<Boolean> addGroupInfo(GroupInfoDaoModel groupInfoDaoModel);
    Observable<List<GroupInfoDaoModel>> queryAllGroupInfo();
    Observable<List<GroupInfoDaoModel>> queryGroupInfo(String groupid);
    Observable<Boolean> deleteGroupInfo(String groupid);
    Observable<Boolean> addGroupMemberList(List<GroupMemberDaoModel> groupMemberDaoModelList);
    Observable<Boolean> deleteGroupMember(String groupid, String userId);
    /**
     * Clears every member of one group in one call, whereas deleteGroupMember also needs the
     * member's user id.
     */
    Observable<Boolean> deleteAllGroupMember(String groupid);
    Observable<List<GroupMemberDaoModel>> queryGroupMember(String groupid);
}
