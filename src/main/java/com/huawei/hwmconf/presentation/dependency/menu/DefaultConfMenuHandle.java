/*
 * Supplies the built-in default menu sets for calls, conferences and the participant list. Each
 * build method returns a new ArrayList of fresh menu objects, so a caller can change one list
 * without affecting another list or a later call. Items come back in insertion order. The only
 * runtime condition is TupConfig.isNeedScreenShare(), which adds ShareMenu to the two toolbar
 * sets. The handle reports no special participant items and ignores custom menu clicks.
 */
package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.TransVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallAudioToVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallVideoToAudioMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.FeedbackMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.LockOrUnlockConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseBeautyMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseHowlDetectMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrClosePipMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ReleaseOrRequestChairManMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.BroastAndCacelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.CallOtherNumberMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.HangupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.MuteOrUnmuteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RecallMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SelectWatchOrCacnelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SetChairmanMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ContantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ParticipantShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.QrcodeMenu;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfMenuHandle implements IConfMenuHandle {
    /**
     * Constant false; nothing else in this class reads it.
     */
    @Override
    public boolean isBuildSpecialParticipantItems() {
        return false;
    }

    /**
     * Audio toolbar holds Mic, Speaker, optional Share, Participant and TransVideo: four entries
     * without screen share and five with it. Unlike the video set, it has no MoreMenu.
     */
    @Override
    public List<IConfMenu> buildAudioCallAndConfMenuItems() {
        List<IConfMenu> audioItems = new ArrayList<IConfMenu>();
        audioItems.add(new MicMenu());
        audioItems.add(new SpeakerMenu());
        if (TupConfig.isNeedScreenShare()) {
            audioItems.add(new ShareMenu());
        }
        audioItems.add(new ParticipantMenu());
        TransVideoMenu transVideoMenu = new TransVideoMenu();
        audioItems.add(transVideoMenu);
        return audioItems;
    }

    /**
     * Mirrors the audio toolbar, with CameraMenu in place of SpeakerMenu and MoreMenu in place of
     * TransVideoMenu, again four or five entries.
     */
    @Override
    public List<IConfMenu> buildVideoCallAndConfMenuItems() {
        List<IConfMenu> videoItems = new ArrayList<IConfMenu>();
        videoItems.add(new MicMenu());
        videoItems.add(new CameraMenu());
        if (TupConfig.isNeedScreenShare()) {
            videoItems.add(new ShareMenu());
        }
        videoItems.add(new ParticipantMenu());
        videoItems.add(new MoreMenu());
        return videoItems;
    }

    /**
     * Five items for a video call's More menu. Both the video-to-audio and the audio-to-video
     * switches are always added; this list does not choose between them by call type.
     */
    @Override
    public List<IConfMenu> buildVideoCallMoreMenuItems() {
        List<IConfMenu> moreItems = new ArrayList<IConfMenu>();
        moreItems.add(new SwitchCameraMenu());
        moreItems.add(new CallVideoToAudioMenu());
        moreItems.add(new CallAudioToVideoMenu());
        moreItems.add(new OpenOrClosePipMenu());
        moreItems.add(new OpenOrCloseBeautyMenu());
        return moreItems;
    }

    /**
     * Nine items for the conference More menu. ReleaseOrRequestChairManMenu, HandsUpOrDownMenu,
     * SwitchCameraMenu, OpenOrClosePipMenu and OpenOrCloseBeautyMenu also appear in other sets,
     * each as a separate instance.
     */
    @Override
    public List<IConfMenu> buildVideoConfMoreMenuItems() {
        List<IConfMenu> moreItems = new ArrayList<IConfMenu>();
        moreItems.add(new ReleaseOrRequestChairManMenu());
        moreItems.add(new LockOrUnlockConfMenu());
        moreItems.add(new HandsUpOrDownMenu());
        moreItems.add(new SwitchCameraMenu());
        moreItems.add(new OpenOrClosePipMenu());
        moreItems.add(new OpenOrCloseBeautyMenu());
        moreItems.add(new OpenOrCloseRecordMenu());
        moreItems.add(new FeedbackMenu());
        moreItems.add(new OpenOrCloseHowlDetectMenu());
        return moreItems;
    }

    /**
     * Three entries for the participant list's More menu: contacts, QR code and share.
     */
    @Override
    public List<IConfMenu> buildParticipantMoreMenuItems() {
        List<IConfMenu> moreItems = new ArrayList<IConfMenu>();
        moreItems.add(new ContantMenu());
        moreItems.add(new QrcodeMenu());
        moreItems.add(new ParticipantShareMenu());
        return moreItems;
    }

    /**
     * Ten per-participant actions, built anew on each call, so no state carries over between
     * participants.
     */
    @Override
    public List<IConfMenu> buildParticipantItemMenuItems() {
        List<IConfMenu> moreItems = new ArrayList<IConfMenu>();
        moreItems.add(new ReleaseOrRequestChairManMenu());
        moreItems.add(new BroastAndCacelMenu());
        moreItems.add(new MuteOrUnmuteMenu());
        moreItems.add(new CallOtherNumberMenu());
        moreItems.add(new RenameMenu());
        moreItems.add(new HangupMenu());
        moreItems.add(new SetChairmanMenu());
        moreItems.add(new SelectWatchOrCacnelMenu());
        moreItems.add(new HandsUpOrDownMenu());
        moreItems.add(new RecallMenu());
        return moreItems;
    }

    /**
     * Empty body: a custom menu click with any id is dropped and confInfo is not read.
     */
    @Override
    public void onClickCustomMenu(int menuId, ConfInfo confInfo) {

    }
}
