/*
 * Decides which output plays audio. It keeps a list of external device entries in insertion order,
 * and the last entry plays. A fallback speaker/earpiece entry plays when the list is empty. init
 * seeds both from a list of modes, devicePlugForChange updates them on plug events, and
 * userClickForChange toggles whichever entry is playing. Results are either a mode to switch to or
 * MODE_NO_NEED_CHANGE (-1).
 */
package com.huawei.hwrouter.audiorouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 音频路由管理器，根据外设变化来控制音频播放模式
 *
 */

public class AudioDirector {

    private static String TAG = "audioDirector ";

    //优先级比较高的设备队列(优先级是插入顺序)
    private List<AudioAction> mFirstPriorityActions = new ArrayList<>();

    //默认的音频设备
    private AudioAction mSecondPriorityAction;

    public AudioDirector() {

    }

    /**
     * 初始化路由
     * @param works
     * @return
     */
    public int init(List<Integer> works) {
        // Resets all state, so init can be called again to start over.
        if (mFirstPriorityActions.size() > 0) {
            mFirstPriorityActions.clear();
        }
        mSecondPriorityAction = null;
        //初始化外设
        if (!CustomUtil.isListEmpty(works)) {
            for (Integer mode : works) {
                // Modes 0 and 1 only set the fallback, and the last one given wins; earpiece is
                // paired with speaker behind it, and speaker with earpiece behind it.
                if (mode <= AudioRouterConstant.MODE_EARPIECE) {
                    //0：扬声器、1：听筒   没插配件，设置成扬声器播放
                    if (mode == AudioRouterConstant.MODE_EARPIECE) {
                        mSecondPriorityAction = new AudioAction(AudioRouterConstant.MODE_EARPIECE, AudioRouterConstant.MODE_SPEAKER);
                    } else {
                        mSecondPriorityAction = new AudioAction(AudioRouterConstant.MODE_SPEAKER, AudioRouterConstant.MODE_EARPIECE);
                    }
                } else {
                    //外设(有线耳机、蓝牙设备等)
                    AudioAction audioAction = new AudioAction(mode, AudioRouterConstant.MODE_SPEAKER);
                    // Each device starts playing on itself, with speaker as its toggle target.
                    mFirstPriorityActions.add(audioAction);
                }
            }
        }
        // 队列最后的外设为有线耳机时，交换队列前两个外设的位置
        if (mFirstPriorityActions.size() > 1 &&
                mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode() == AudioRouterConstant.MODE_HEADSET) {
            // E.g. works [3, 2] gives [BT, HS]; the last is the headset, so the swap gives [HS,
            // BT] and Bluetooth plays. Only indices 0 and 1 are swapped.
            Collections.swap(mFirstPriorityActions, 0, 1);
        }
        // Applies when works held no 0 or 1, including an empty or null list.
        if (mSecondPriorityAction == null) {//默认MODE听筒播放
            mSecondPriorityAction = new AudioAction(AudioRouterConstant.MODE_EARPIECE, AudioRouterConstant.MODE_SPEAKER);
        }
        //选择队列最后的外设播放
        return getAudioRouter();
    }

    /**
     * 获取优先级最高的播放设备
     *
     * @return
     */
    public int getAudioRouter() {
        // init must run first: before it the fallback is null and an empty list dereferences it.
        return CustomUtil.isListEmpty(mFirstPriorityActions) ?
                mSecondPriorityAction.getAudioMode() : mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode();
    }

    /**
     * 用户点击播放-->交换扬声器和默认耳机播放
     *
     * @return
     */
    public int userClickForChange() {
        //队列不为空时交换队列最后一个外设的播放模式，否则交换默认设备的播放模式
        return CustomUtil.isListEmpty(mFirstPriorityActions) ?
                mSecondPriorityAction.changeMode() : mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).changeMode();
    }

    /**
     * 插拔事件触发
     *
     * @param audioMode
     * @param plugin    是否插入 AudioRouterConstant.PLUGIN_EXTRACT:拔出  AudioRouterConstant.PLUGIN_INSERT：插入
     * @return
     */
    public int devicePlugForChange(int audioMode, int plugin) {
        //如果是插入逻辑
        int curPlayMode = AudioRouterConstant.MODE_NO_NEED_CHANGE;//返回MODE_NO_NEED_CHANGE(-1)的话sdk底层不执行去更改播放模式，返回其他数表示直接将播放模式更改为返回值
        // A plug value other than insert or extract returns -1.
        if (plugin == AudioRouterConstant.PLUGIN_INSERT) {
            return handleInsertPlugin(audioMode);
        } else if (plugin == AudioRouterConstant.PLUGIN_EXTRACT) {
            return handleExtractPlugin(audioMode);
        }
        return curPlayMode;
    }

    //处理拔的插件
    private int handleExtractPlugin(int audioMode) {
        int unPluginMode = audioMode;//返回MODE_NO_NEED_CHANGE(-1)的话sdk底层不执行去更改播放模式，返回其他数表示直接将播放模式更改为返回值,返回音频播放模式记得检查下是否与当前的播放模式一致再播放
        //如果是拔出逻辑，判断要拔的设备是否优先权比较高
        int index = indexOf(unPluginMode);
        // -1 when no entry's device side matches audioMode.
        if (index == -1) { //手机系统处理会不执行这里，加个判断
            return AudioRouterConstant.MODE_NO_NEED_CHANGE;
        }

        if (mFirstPriorityActions.size() > 1) { //说明这个第一队列是多个插件，只要把相应的排除后执行最后优先级的音频播放
            // The removed entry is not the first inserted.
            if (index > 0) {
                //非1插件拔，第一插入的插件要拔出，当前是围绕 非播放方式进行拔出（如果是播放方式拔出的话）
                if (mFirstPriorityActions.get(index).getAudioMode() > AudioRouterConstant.MODE_EARPIECE) {
                    // The entry was still playing its device, so the route moves to the new last
                    // entry; e.g. [HS(2,0), BT(3,0)] extracting 3 returns 2.
                    mFirstPriorityActions.remove(index);
                    unPluginMode = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode();
                } else {
                    // The entry had been toggled to speaker or earpiece, so removing it does not
                    // change the route and MODE_NO_NEED_CHANGE is returned.
                    mFirstPriorityActions.remove(index);
                    // After removal, index-1 is the former neighbour; if it still plays its
                    // device, it is toggled to match; e.g. [HS(2,0), BT(0,3)] extracting 3 leaves
                    // HS(0,2).
                    if (mFirstPriorityActions.get(index - 1).getAudioMode() > AudioRouterConstant.MODE_EARPIECE) {
                        mFirstPriorityActions.get(index - 1).changeMode();
                    }
                    unPluginMode = AudioRouterConstant.MODE_NO_NEED_CHANGE;
                }
            } else {
                //拔除的是有播放效果的插件蓝牙、耳机，找到后面可以替代的队列(不要交换，拔除第一插件，那么播放模式也是听筒 ：一般只会是有插件，有默认播放)
                if (mFirstPriorityActions.get(index).getUnPluginMode() != mSecondPriorityAction.getAudioMode()) {
                    //不一样说明是蓝牙设备没断开，底部是有线耳机
                    mSecondPriorityAction.changeMode();
                }
                // Removing index 0 leaves the last entry in place, so the route is unchanged;
                // before that, the fallback is toggled when the entry's non-device side differs
                // from the fallback's current mode.
                mFirstPriorityActions.remove(index);
                unPluginMode = AudioRouterConstant.MODE_NO_NEED_CHANGE;
            }

        } else { //只有一个插件
            // Single entry still on its device: the route falls to the fallback; e.g. [HS(2,0)]
            // with fallback (1,0) returns 1.
            if (mFirstPriorityActions.get(index).getAudioMode() > AudioRouterConstant.MODE_EARPIECE) {
                mFirstPriorityActions.remove(index);
                unPluginMode = mSecondPriorityAction.getAudioMode();
            } else {
                mFirstPriorityActions.remove(index);
                // The entry had been toggled away from its device; a fallback on earpiece is
                // flipped so the route stays on speaker, e.g. (1,0) becomes (0,1).
                if (mSecondPriorityAction.getAudioMode() != AudioRouterConstant.MODE_SPEAKER) {
                    mSecondPriorityAction.changeMode();
                }
                unPluginMode = AudioRouterConstant.MODE_NO_NEED_CHANGE;
            }
        }
        return unPluginMode;
    }

    //处理插上的插件
    private int handleInsertPlugin(int audioMode) {
        int index = indexOf(audioMode);
        // Found through getPluginMode, so a toggled entry is matched too; re-inserting moves the
        // device to the end and drops its toggle.
        if (index != -1) {
            //插上的外设已经存在队列中，先删除，每种插件只允许有一个
            mFirstPriorityActions.remove(index);
        }
        //插上的外设加入队列末尾，播放模式切换到这个插上的外设
        AudioAction audioAction = new AudioAction(audioMode, AudioRouterConstant.MODE_SPEAKER);
        mFirstPriorityActions.add(audioAction);

        //返回插上的外设的播放模式
        return audioMode;
    }

    /**
     * 根据音频播放模式，找插件在队列中的索引
     *
     * @param audioMode
     * @return
     */
    private int indexOf(int audioMode) {
        for (int i = 0; i < mFirstPriorityActions.size(); i++) {
            // Linear scan that returns the first match.
            if (mFirstPriorityActions.get(i).getPluginMode() == audioMode) {
                return i;
            }
        }
        return -1;
    }
}
