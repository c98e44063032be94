/*
 * Converts each participant into a ConfAttendeeEntity and groups the entities, in input order,
 * into pages of PAGE_SIZE, each page tagged with its 1-based number.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.model.ParticipantModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the online participants into gallery pages of four, numbered from 1.
 */
public class GalleryVideoPagerEntityMapper {
    private static final int PAGE_SIZE = 4;

    public List<GalleryVideoPagerEntity> transform(List<ParticipantModel> participantModels) {
        List<GalleryVideoPagerEntity> pages = new ArrayList<>();
        if (participantModels == null) {
            return pages;
        }
        List<ConfAttendeeEntity> page = new ArrayList<>();
        for (ParticipantModel model : participantModels) {
            // Chairmen show as owners, everyone else as ordinary members.
            int type = model.isChairMan() ? ConfAttendeeEntity.ConfAttendeeType.CONF_ATTENDEE_TYPE_OWNER
                : ConfAttendeeEntity.ConfAttendeeType.CONF_ATTENDEE_TYPE_ORIDINARY_MEMBER;
            ConfAttendeeEntity entity = new ConfAttendeeEntity(model.getDisplayName(), model.getNumber(), type, false,
                model.isMute(), model.isHandup(), model.getUserId());
            entity.setSameGradeMcu(model.isSameGradeMcu());
            page.add(entity);
            // A full page is stored and replaced by a new list, so stored pages are not modified
            // afterwards; its number is the count of pages before it plus 1.
            if (page.size() == PAGE_SIZE) {
                pages.add(new GalleryVideoPagerEntity(pages.size() + 1, page));
                page = new ArrayList<>();
            }
        }
        // The leftover partial page is kept: 9 participants give pages 1 and 2 of four and page 3
        // of one, while none gives no pages.
        if (!page.isEmpty()) {
            pages.add(new GalleryVideoPagerEntity(pages.size() + 1, page));
        }
        return pages;
    }
}
