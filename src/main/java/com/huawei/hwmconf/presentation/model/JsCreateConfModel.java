/*
 * Holds a media type code, a group URI and a list of CkAttendee members, on top of whatever
 * BaseModel supplies.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmfoundation.base.BaseModel;

import java.util.List;

public class JsCreateConfModel extends BaseModel {

    private int mediaType;

    private String groupUri;

    /**
     * The list reference is stored and returned as given, so the caller and this model share one
     * list.
     */
    private List<CkAttendee> memberList;

    public List<CkAttendee> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<CkAttendee> memberList) {
        this.memberList = memberList;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
