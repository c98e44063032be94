/*
 * Builds the home page's mixed list of date header rows and conference rows. Each booked
 * conference is first converted on its own, with its GMT times reparsed and reformatted; the
 * conferences are then sorted by the formatted start, and a header is inserted whenever the day
 * part changes. The private diffDays counts how many calendar days a conference spans.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmconf.presentation.model.ConfItemTitleModel;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Turns the booked conferences into the list of the home page: sorted by start, each day headed by
 * its date. The server's times are GMT; the list shows them in the device's zone.
 */
public class ConfListItemModelMapper {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * A null list gives an empty list, and null entries are skipped.
     */
    public List<ConfItemBaseModel> transform(List<HwmConfListInfo> confList) {
        List<ConfItemBaseModel> items = new ArrayList<>();
        if (confList == null) {
            return items;
        }
        List<ConfItemContentModel> contents = new ArrayList<>();
        for (HwmConfListInfo info : confList) {
            if (info != null) {
                contents.add(transform(info));
            }
        }
        // The start strings are fixed-width and zero-padded, so string order equals time order; an
        // empty start sorts first.
        Collections.sort(contents, (one, other) -> one.getStartTime().compareTo(other.getStartTime()));
        String lastDay = null;
        for (ConfItemContentModel content : contents) {
            // The day is the yyyy-MM-dd prefix; a start shorter than 10 characters, such as an
            // unparsed empty one, gets an empty day.
            String day = content.getStartTime().length() >= 10 ? content.getStartTime().substring(0, 10) : "";
            // lastDay starts null, so the first conference always gets a header, and conferences
            // sharing a day share one.
            if (!day.equals(lastDay)) {
                // yyyy-MM-dd becomes yyyy/MM/dd for the header.
                items.add(new ConfItemTitleModel(day.replace('-', '/')));
                lastDay = day;
            }
            items.add(content);
        }
        return items;
    }

    private ConfItemContentModel transform(HwmConfListInfo info) {
        ConfItemContentModel model = new ConfItemContentModel();
        TimeZone gmt = TimeZone.getTimeZone("GMT+00:00");
        Date start = DateUtil.convertStringToDate(info.getStartTime(), DATE_TIME, gmt);
        Date end = DateUtil.convertStringToDate(info.getEndTime(), DATE_TIME, gmt);
        model.setConfId(info.getConfId());
        model.setConfSubject(info.getConfSubject());
        model.setScheduserName(info.getScheduserName());
        model.setStartTime(start == null ? "" : DateUtil.formatTime(start, DATE_TIME));
        model.setHMStartTime(DateUtil.formatTime(start, "HH:mm"));
        model.setHMEndTime(DateUtil.formatTime(end, "HH:mm"));
        model.setDiffDays(diffDays(start, end));
        // Video when the media type has the 2 or the 4 bit set: 6 counts as video, 1 as audio.
        boolean isVideo = (info.getMediaType() & 2) != 0 || (info.getMediaType() & 4) != 0;
        model.setVideo(isVideo);
        model.setMediaTypeImg(isVideo ? R.drawable.ic_video : R.drawable.ic_audio);
        model.setAccessNumber(info.getAccessNumber());
        model.setChairmanPwd(info.getChairmanPwd());
        model.setGeneralPwd(info.getGeneralPwd());
        model.setVmrConferenceId(info.getVmrConferenceId());
        return model;
    }

    /**
     * Counts day boundaries between the two instants in the device's default zone by stepping the
     * start forward a day at a time; 23:00 to 01:00 the next day gives 1, and an end before the
     * start gives 0.
     */
    private int diffDays(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        Calendar first = Calendar.getInstance();
        first.setTime(start);
        Calendar second = Calendar.getInstance();
        second.setTime(end);
        int days = 0;
        // The year test lets the count cross a year boundary, where day-of-year restarts at 1.
        while (first.get(Calendar.YEAR) < second.get(Calendar.YEAR)
            || first.get(Calendar.DAY_OF_YEAR) < second.get(Calendar.DAY_OF_YEAR)) {
            first.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }
}
