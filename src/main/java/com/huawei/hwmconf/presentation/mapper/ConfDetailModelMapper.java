/*
 * Builds a ConfDetailModel from one conference query result: copies identity, password and access
 * fields, reparses the server's start and end strings to reformat them and compute the length in
 * minutes, and converts each attendee with AttendeeModelMapper.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Turns a booked conference's details into the detail page's model; the server's GMT times are
 * given in the device's zone.
 */
public class ConfDetailModelMapper {
    /**
     * Serves as both the parse and the output format; server times must match it to be read.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * Null when there is no result or it holds no conference.
     */
    public ConfDetailModel transform(HwmGetConfInfoResult result) {
        if (result == null || result.getConfListInfo() == null) {
            return null;
        }
        HwmConfListInfo info = result.getConfListInfo();
        ConfDetailModel model = new ConfDetailModel();
        // The server strings are read as GMT, so the Date values are absolute instants.
        TimeZone gmt = TimeZone.getTimeZone("GMT+00:00");
        Date start = DateUtil.convertStringToDate(info.getStartTime(), DATE_TIME, gmt);
        Date end = DateUtil.convertStringToDate(info.getEndTime(), DATE_TIME, gmt);
        model.setConfId(info.getConfId());
        model.setConfSubject(info.getConfSubject());
        // A time that fails to parse shows as an empty string.
        model.setStartTime(start == null ? "" : DateUtil.formatTime(start, DATE_TIME));
        model.setEndTime(end == null ? "" : DateUtil.formatTime(end, DATE_TIME));
        // Length is the millisecond difference divided by 60000: 10:00 to 11:30 gives 5,400,000
        // ms, so 90; either time missing gives 0.
        model.setMinutes(start == null || end == null ? 0 : (int) ((end.getTime() - start.getTime()) / 60000L));
        model.setChairmanPwd(info.getChairmanPwd());
        model.setGeneralPwd(info.getGeneralPwd());
        model.setMediaType(info.getMediaType());
        model.setScheduserName(info.getScheduserName());
        model.setGuestJoinUri(info.getGuestJoinUri());
        model.setAccessCode(info.getAccessNumber());
        model.setVmrConferenceId(info.getVmrConferenceId());
        List<AttendeeModel> attendees = new ArrayList<>();
        // Used only for its per-attendee transform; its picked list stays empty.
        AttendeeModelMapper attendeeMapper = new AttendeeModelMapper();
        if (result.getAttendee() != null) {
            for (HwmAttendeeInfo attendeeInfo : result.getAttendee()) {
                attendees.add(attendeeMapper.transform(attendeeInfo));
            }
        }
        model.setAttendeeModels(attendees);
        // The count is the number of attendees returned, not a separate server figure.
        model.setNumOfAttendees(attendees.size());
        return model;
    }
}
