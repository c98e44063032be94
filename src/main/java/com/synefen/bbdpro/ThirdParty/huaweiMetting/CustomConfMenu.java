/*
 * Tells the conference library which menu entries to show for audio and video calls and
 * conferences, their More panels and the participant entries, and reacts to taps on custom
 * entries. Each build method makes a new ArrayList on every call and fills it in a fixed order
 * from the library's built-in menu classes, so a caller can change one result without affecting
 * later ones. ShareMenu is added only when TupConfig.isNeedScreenShare() is true at the moment of
 * the call. onClickCustomMenu matches the ids that CustomContactMenu and CustomQrcodeMenu return
 * from getId and shows a short toast with the conference id.
 */
package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import android.widget.Toast;

import com.synefen.bbdpro.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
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
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseHowlDetectMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrClosePipMenu;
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

/**
 * 定义会中菜单
 */

public class CustomConfMenu implements IConfMenuHandle {

    private static final String TAG = "DefaultConfMenuHandle";

    /**
     * 语音呼叫和语音会议
     */
    @Override
    public List<IConfMenu> buildAudioCallAndConfMenuItems() {
        // With screen share off this list holds 4 entries (mic, speaker, participants,
        // TransVideo); with it on it holds 5, with ShareMenu third.
        List<IConfMenu> audioMenuItems = new ArrayList<>();
        audioMenuItems.add(new MicMenu());
        audioMenuItems.add(new SpeakerMenu());             //扬声器

        // The flag is read on every call, so two calls can return lists of different length if the
        // flag changes between them.
        if (TupConfig.isNeedScreenShare()) {
            audioMenuItems.add(new ShareMenu());
        }
        audioMenuItems.add(new ParticipantMenu());
        audioMenuItems.add(new TransVideoMenu());        //投屏
        return audioMenuItems;
    }

    /**
     * 视频呼叫和视频会议
     */
    @Override
    public List<IConfMenu> buildVideoCallAndConfMenuItems() {
        // Same pattern as the audio bar, with CameraMenu in place of SpeakerMenu and MoreMenu in
        // place of TransVideoMenu: 4 entries without share and 5 with it.
        List<IConfMenu> videoMenuItems = new ArrayList<>();
        videoMenuItems.add(new MicMenu());
        videoMenuItems.add(new CameraMenu());
        if (TupConfig.isNeedScreenShare()) {
            videoMenuItems.add(new ShareMenu());
        }
        videoMenuItems.add(new ParticipantMenu());
        videoMenuItems.add(new MoreMenu());
        return videoMenuItems;
    }

    /**
     * 视频呼叫更多设置
     */
    @Override
    public List<IConfMenu> buildVideoCallMoreMenuItems() {
        // Four entries in this order: switch camera, video to audio, audio to video, picture in
        // picture; unlike DefaultConfMenuHandle, it has no beauty entry.
        List<IConfMenu> moreMenuMenu = new ArrayList<>();
        moreMenuMenu.add(new SwitchCameraMenu());
        moreMenuMenu.add(new CallVideoToAudioMenu());
        moreMenuMenu.add(new CallAudioToVideoMenu());
        moreMenuMenu.add(new OpenOrClosePipMenu());
        return moreMenuMenu;
    }

    /**
     * 视频会议的更多设置 : 切换摄像头、啸叫检测
     */
    @Override
    public List<IConfMenu> buildVideoConfMoreMenuItems() {
        // Only two entries, against eight in DefaultConfMenuHandle; the other built-ins that
        // DefaultConfMenuHandle puts in this panel are left out here.
        List<IConfMenu> videoConfMoreItems = new ArrayList<>();
        videoConfMoreItems.add(new SwitchCameraMenu());
        videoConfMoreItems.add(new OpenOrCloseHowlDetectMenu());
        return videoConfMoreItems;
    }

    /**
     * 与会人：邀请与会人
     */
    @Override
    public List<IConfMenu> buildParticipantMoreMenuItems() {
        List<IConfMenu> ptcMoreMenuItems = new ArrayList<>();
        ptcMoreMenuItems.add(new ContantMenu());
        return ptcMoreMenuItems;
    }

    /**
     * 设置与会人头像的功能菜单
     */
    @Override
    public List<IConfMenu> buildParticipantItemMenuItems() {
        // Ten entries, the same classes in the same order as
        // DefaultConfMenuHandle.buildParticipantItemMenuItems, so the two handles differ only in
        // the other lists and in the flag and click handler below.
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

    /**
     * 返回 true则自己实现与会人的参会人
     * */
    @Override
    public boolean isBuildSpecialParticipantItems() {
         // Returns true where DefaultConfMenuHandle returns false; this is the only boolean
         // setting that separates the two handles.
         return true;
    }

    /**
     * 自定义功能入口，更多和与会人上的自定义
     */
    @Override
    public void onClickCustomMenu(int xmlId, ConfInfo confInfo) {
        // Any id other than these two passes through both branches and does nothing.
        if(xmlId == R.id.conf_menu_custom_contact) {   //自定义通讯录
            // A null confInfo skips the toast, so the tap is ignored instead of failing on
            // getConfId().
            if (confInfo != null) {
                // The toast takes HWMBizSdk.getApplication() as its context, so it needs no
                // Activity reference.
                Toast.makeText(HWMBizSdk.getApplication(), "点击了自定义通讯录： " + confInfo.getConfId(),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (xmlId == R.id.conf_menu_custom_qrcode) { // 自定义显示二维码
            // Same null guard as the contact branch; only the label text differs.
            if (confInfo != null) {
                Toast.makeText(HWMBizSdk.getApplication(), "点击了自定义二维码 : " + confInfo.getConfId(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
