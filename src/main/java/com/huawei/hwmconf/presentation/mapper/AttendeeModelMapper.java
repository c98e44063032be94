/*
 * Converts attendees between the SDK's, the picker's and the web page's forms, and keeps a running
 * list of the attendees picked so far as RawData entries. transform and transformFormateData build
 * AttendeeModel, while transformCkAttendee builds SDK attendees from the web page's list.
 * handleAddAttendees filters a new batch against the picked list and appends what is left,
 * deleteAttendeeInRawData takes one out and clear empties it. None of these touch the page cache,
 * so refreshPageCutCache must follow for the picker page to see the change. Each instance holds
 * its own list, so a fresh mapper starts with nothing picked.
 */
package com.huawei.hwmconf.presentation.mapper;

import android.text.TextUtils;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.CkAttendee;
import com.huawei.hwmconf.presentation.model.jsmodel.FormatedData;
import com.huawei.hwmconf.presentation.model.jsmodel.RawData;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns the SDK's, the contact picker's and the web page's attendees into AttendeeModel, and keeps
 * the attendees picked so far, which the contact picker page reads back as its selection from the
 * page cache "contactSelected".
 */
public class AttendeeModelMapper {
    private static final String TAG = AttendeeModelMapper.class.getSimpleName();
    private static final String CONTACT_SELECTED = "contactSelected";

    /**
     * The picked attendees in pick order; the only state, and the source of both the duplicate
     * check and the cache contents.
     */
    private final List<RawData> rawDataList = new ArrayList<>();

    public AttendeeModel transform(HwmAttendeeInfo attendeeInfo) {
        AttendeeModel model = new AttendeeModel();
        model.setName(attendeeInfo.getName());
        // A null number becomes empty, so later number comparisons never see null.
        model.setNumber(attendeeInfo.getNumber() == null ? "" : attendeeInfo.getNumber());
        model.setAccountId(attendeeInfo.getAcountId());
        model.setUserAccount(attendeeInfo.getUserAccount());
        model.setEmail(attendeeInfo.getEmail());
        model.setSms(attendeeInfo.getSms());
        // Without a type the model keeps its int default of 0.
        if (attendeeInfo.getType() != null) {
            model.setType(attendeeInfo.getType().getIndex());
        }
        // Only 1 counts as auto-invite; any other value gives false.
        model.setIsAutoInvite(attendeeInfo.getIsAutoInvite() == 1);
        return model;
    }

    public List<AttendeeModel> transformFormateData(List<FormatedData> formatedData) {
        List<AttendeeModel> models = new ArrayList<>();
        if (formatedData == null) {
            return models;
        }
        for (FormatedData data : formatedData) {
            AttendeeModel model = new AttendeeModel();
            model.setName(data.getName());
            model.setNumber(data.getNumber() == null ? "" : data.getNumber());
            // The single account value fills both account fields.
            model.setAccountId(data.getAccount());
            model.setUserAccount(data.getAccount());
            model.setEmail(data.getEmail());
            model.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL.getIndex());
            models.add(model);
        }
        return models;
    }

    /**
     * The attendees that the web page hands in, as the SDK takes them; all join as attendees.
     */
    public List<HwmAttendeeInfo> transformCkAttendee(List<CkAttendee> ckAttendees) {
        List<HwmAttendeeInfo> infos = new ArrayList<>();
        if (ckAttendees == null) {
            return infos;
        }
        for (CkAttendee ckAttendee : ckAttendees) {
            HwmAttendeeInfo info = new HwmAttendeeInfo();
            info.setName(ckAttendee.getName());
            info.setNumber(ckAttendee.getNumber());
            info.setAcountId(ckAttendee.getAccount());
            info.setEmail(ckAttendee.getEmail());
            info.setSms(ckAttendee.getSms() == null ? "" : ckAttendee.getSms());
            info.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
            info.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
            // Every web-page attendee is auto-invited and unmuted.
            info.setIsAutoInvite(1);
            info.setIsMute(0);
            infos.add(info);
        }
        return infos;
    }

    /**
     * Drops this user (by number) and those picked before from the new picks, and remembers the
     * rest as picked.
     */
    public void handleAddAttendees(List<AttendeeModel> attendeeModels, String selfNumber) {
        if (attendeeModels == null) {
            return;
        }
        // Removes from the caller's list in place, so afterwards it holds only the newly added
        // attendees.
        Iterator<AttendeeModel> iterator = attendeeModels.iterator();
        while (iterator.hasNext()) {
            AttendeeModel model = iterator.next();
            // indexOf also sees entries appended earlier in this same loop, so a repeat inside one
            // batch is dropped too: a batch with number 100 twice keeps only the first. An empty
            // selfNumber skips the self check.
            if ((!TextUtils.isEmpty(selfNumber) && selfNumber.equals(model.getNumber())) || indexOf(model) >= 0) {
                iterator.remove();
                continue;
            }
            RawData rawData = new RawData();
            rawData.setNumber(model.getNumber());
            // bind_no gets the number as well.
            rawData.setBind_no(model.getNumber());
            rawData.setName(model.getName());
            rawData.setAccount(model.getAccountId());
            rawDataList.add(rawData);
        }
    }

    public void deleteAttendeeInRawData(AttendeeModel attendeeModel) {
        // Only the first match is removed; an attendee never picked leaves the list unchanged.
        int index = indexOf(attendeeModel);
        if (index >= 0) {
            rawDataList.remove(index);
        }
    }

    /**
     * Hands the picked attendees to the contact picker page as its selection.
     */
    public void refreshPageCutCache() {
        try {
            // Gson's JSON text is parsed back into a JSONArray for writeAll; on a parse failure
            // the error is logged and nothing is written.
            PageCutCacheUtil.getInstance().writeAll(CONTACT_SELECTED, new JSONArray(GsonUtil.toJson(rawDataList)));
        } catch (JSONException e) {
            HCLog.e(TAG, "refreshPageCutCache: " + e.toString());
        }
    }

    public void clear() {
        // Empties the list only; the page cache keeps its last written selection until
        // refreshPageCutCache runs.
        rawDataList.clear();
    }

    private int indexOf(AttendeeModel model) {
        for (int i = 0; i < rawDataList.size(); i++) {
            RawData rawData = rawDataList.get(i);
            // Matches on number or account, ignoring empty values, so a model with neither never
            // matches and is never treated as a duplicate; a model with account abc matches a
            // picked entry with account abc even when the numbers differ.
            boolean sameNumber = !TextUtils.isEmpty(model.getNumber()) && model.getNumber().equals(rawData.getNumber());
            boolean sameAccount = !TextUtils.isEmpty(model.getAccountId()) && model.getAccountId().equals(rawData.getAccount());
            if (sameNumber || sameAccount) {
                return i;
            }
        }
        return -1;
    }
}
