/*
 * Supplies the conference library's menu layout from built-in menu classes only, with no
 * screen-share check and no custom entries. Each build method returns a new ArrayList filled in a
 * fixed order, so its result never depends on runtime state. Compared with CustomConfMenu,
 * ShareMenu is always present, the video-call More panel adds the beauty entry and the conference
 * More panel is much longer. isBuildSpecialParticipantItems returns false and onClickCustomMenu
 * has an empty body, so ids such as conf_menu_custom_contact have no effect here.
 */
package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuHandle;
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
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfMenuHandle implements IConfMenuHandle {

    /**
     * Log tag; CustomConfMenu uses the same string for its own tag.
     */
    private static final String TAG = "DefaultConfMenuHandle";

    @Override
    public List<IConfMenu> buildAudioCallAndConfMenuItems() {
        // Always 5 entries (mic, speaker, share, participants, TransVideo); CustomConfMenu drops
        // share when TupConfig.isNeedScreenShare() is false.
        List<IConfMenu> audioMenuItems = new ArrayList<>();
        audioMenuItems.add(new MicMenu());
        audioMenuItems.add(new SpeakerMenu());
        audioMenuItems.add(new ShareMenu());
        audioMenuItems.add(new ParticipantMenu());
        audioMenuItems.add(new TransVideoMenu());
        return audioMenuItems;
    }

    @Override
    public List<IConfMenu> buildVideoCallAndConfMenuItems() {
        // Always 5 entries, with share third, between camera and participants.
        List<IConfMenu> videoMenuItems = new ArrayList<>();
        videoMenuItems.add(new MicMenu());
        videoMenuItems.add(new CameraMenu());
        videoMenuItems.add(new ShareMenu());
        videoMenuItems.add(new ParticipantMenu());
        videoMenuItems.add(new MoreMenu());
        return videoMenuItems;
    }

    @Override
    public List<IConfMenu> buildVideoCallMoreMenuItems() {
        // Five entries; the last one, OpenOrCloseBeautyMenu, is the one CustomConfMenu leaves out.
        List<IConfMenu> moreMenuMenu = new ArrayList<>();
        moreMenuMenu.add(new SwitchCameraMenu());
        moreMenuMenu.add(new CallVideoToAudioMenu());
        moreMenuMenu.add(new CallAudioToVideoMenu());
        moreMenuMenu.add(new OpenOrClosePipMenu());
        moreMenuMenu.add(new OpenOrCloseBeautyMenu());  // 美颜
        return moreMenuMenu;
    }

    @Override
    public List<IConfMenu> buildVideoConfMoreMenuItems() {
        // Eight entries in this order; CustomConfMenu keeps only SwitchCameraMenu and
        // OpenOrCloseHowlDetectMenu, so editing this list changes only this handle's panel.
        List<IConfMenu> videoConfMoreItems = new ArrayList<>();
        // ReleaseOrRequestChairManMenu and HandsUpOrDownMenu also appear in the participant item
        // list below, each as its own new instance.
        videoConfMoreItems.add(new ReleaseOrRequestChairManMenu());
        videoConfMoreItems.add(new LockOrUnlockConfMenu());
        videoConfMoreItems.add(new HandsUpOrDownMenu());
        videoConfMoreItems.add(new SwitchCameraMenu());
        videoConfMoreItems.add(new OpenOrClosePipMenu());
        // The recording entry appears only in this handle's lists.
        videoConfMoreItems.add(new OpenOrCloseRecordMenu()); // 录制
        videoConfMoreItems.add(new FeedbackMenu());
        videoConfMoreItems.add( new OpenOrCloseHowlDetectMenu());
        return videoConfMoreItems;
    }

    @Override
    public List<IConfMenu> buildParticipantMoreMenuItems() {
        // One entry, identical to CustomConfMenu's participant More list.
        List<IConfMenu> ptcMoreMenuItems = new ArrayList<>();
        ptcMoreMenuItems.add(new ContantMenu());
        return ptcMoreMenuItems;
    }

    @Override
    public List<IConfMenu> buildParticipantItemMenuItems() {
        // Ten entries that match CustomConfMenu entry for entry; edit both if the participant
        // menus must stay the same.
        List<IConfMenu> ptcItemMenuItems = new ArrayList<>();
        ptcItemMenuItems.add(new ReleaseOrRequestChairManMenu());
        ptcItemMenuItems.add(new BroastAndCacelMenu());
        ptcItemMenuItems.add(new MuteOrUnmuteMenu());
        ptcItemMenuItems.add(new CallOtherNumberMenu());
        ptcItemMenuItems.add(new RenameMenu());
        ptcItemMenuItems.add(new HangupMenu());
        ptcItemMenuItems.add(new SetChairmanMenu());
        ptcItemMenuItems.add(new SelectWatchOrCacnelMenu());
        ptcItemMenuItems.add(new HandsUpOrDownMenu());
        ptcItemMenuItems.add(new RecallMenu());
        return ptcItemMenuItems;
    }

    @Override
    public boolean isBuildSpecialParticipantItems() {
        // Returns false, the opposite of CustomConfMenu; this flag is the only boolean setting
        // that separates the two handles.
        return false;
    }

    /**
     * 自定义功能入口，更多和与会人上的自定义
     */
    @Override
    public void onClickCustomMenu(int xmlId, ConfInfo confInfo) {

    }
}
