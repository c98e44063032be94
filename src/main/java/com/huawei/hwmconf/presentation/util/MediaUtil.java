/*
 * Plays the app's ring, call and keypad tones through one shared MediaPlayer, and vibrates for
 * conf_in rings. Most public play methods go through playRing, which stops any current ring, may
 * start vibration, opens a raw resource by file name and queues a PlayAction on a single-thread
 * executor. playCallRing can instead queue a task that loops the system default ringtone. The
 * player and the executor are created lazily and torn down together in releaseMediaPlayer, so a
 * ring queued after a stop runs on a fresh executor with a reset player. Audio focus is requested
 * before playback and abandoned on release.
 */
package com.huawei.hwmconf.presentation.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class MediaUtil {
    // 铃声文件名与资源ID映射
    private static Map<String, Integer> ringResoures = new HashMap<String, Integer>();

    private static final String DUDU = "dudu.wav";

    static {
        ringResoures.put("conf_in.wav", R.raw.conf_in);
        ringResoures.put("conf_ring.wav", R.raw.conf_ring);
    }

    /**
     * Created lazily and guarded by the MediaUtil class lock in getInstance.
     */
    private static MediaUtil instance;
    private final AudioManager manager;
    private Context context;

    /**
     * Shared by PlayAction and the system ringtone task. It is created in getMediaPlayer and
     * released and nulled in releaseMediaPlayer, both under this object's lock, as is isPlaying.
     */
    private MediaPlayer mediaPlayer;
    private Vibrator vib;
    /**
     * Single-thread executor, so queued playback tasks run one at a time in order.
     * releaseMediaPlayer shuts it down and clears it, and getExecutorService builds a new one on
     * the next use.
     */
    private ExecutorService executorService;

    private static final String TAG = "MediaUtil";
    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus, so the abandon
     * matches the earlier request. Its callback is empty, so losing focus does not pause playback.
     */
    private AudioManager.OnAudioFocusChangeListener mListener = new OnListener();

    private static class KeypadSounds {
        // 按键音音频池
        private static KeypadSounds instance;
        private SoundPool spool;
        private Map<Integer, Integer> soundSrc;

        /**
         * Does nothing until both instance and its pool exist. It plays at full left and right
         * volume with priority 1, no loop and normal rate, and an unmapped key is passed on as
         * sound ID -1.
         */
        public synchronized static void play(int key) {
            if (instance == null || instance.spool == null) {
                return;
            }
            instance.spool.play(instance.getSounds(key), 1f, 1f, 1, 0, 1f);
        }

        private synchronized int getSounds(int key) {
            Integer sources = null;
            if (instance.soundSrc != null) {
                sources = instance.soundSrc.get(key);
            }

            return sources == null ? -1 : sources;
        }
    }

    private MediaUtil() {
        context = Utils.getApp();
        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static MediaUtil getInstance() {
        synchronized (MediaUtil.class) {
            if (instance == null) {
                instance = new MediaUtil();
            }
            return instance;
        }
    }

    public void playSound(int key) {
        // Keypad tones play only when the ringer is in normal mode and the system dial-pad tone
        // setting is on; if that setting is missing it counts as on, because the default passed is
        // 1.
        boolean enable = AudioManager.RINGER_MODE_NORMAL == manager.getRingerMode();
        boolean dtmf = 1 == Settings.System.getInt(Utils.getApp().getContentResolver(),
                Settings.System.DTMF_TONE_WHEN_DIALING, 1);
        if (!enable || !dtmf) {
            return;
        }

        KeypadSounds.play(key);
    }

    public void playResponseRing(int type, String name) {
        // A type of 0 loops the tone, and any other value plays it once. Both cases use the
        // voice-call stream and request focus.
        playRing(name, type == 0, true, AudioManager.STREAM_VOICE_CALL);
    }

    public void playDudu() {
        playRing(DUDU, false, false, AudioManager.STREAM_VOICE_CALL);
    }

    public void playCallRing(boolean getStrValue, String name, boolean play) {
        // When getStrValue is true, name is ignored and the device's default ringtone loops on the
        // ring stream. Otherwise name must be non-null. conf_in names use the ring stream, and
        // other names use 0, which is the value of AudioManager.STREAM_VOICE_CALL.
        pausePlayer();
        if (getStrValue) {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
            thread_getExecutorService(context, uri); // 系统呼铃
        } else {
            if (name.contains("conf_in")) {
                playRing(name, play, true, AudioManager.STREAM_RING);
            } else {
                playRing(name, play, true, 0);
            }
        }
    }

    /**
     * Runs on the shared executor: it takes ring-stream focus, resets the shared player, loads the
     * URI and loops it until stopPlayer. Failures are only logged, so the caller gets no signal.
     */
    private void thread_getExecutorService(Context context, Uri uri) {
        getExecutorService().execute(() -> {
            try {
                requestAudioFocus(AudioManager.STREAM_RING);
                MediaPlayer player = getMediaPlayer();
                // reset returns the player to idle from whatever state an earlier task left it in,
                // so setDataSource is legal again.
                player.reset();

                // setDataSource()方法的参数既可以是一个路径（比如网络路径或本地路径)，也可以是一个uri
                player.setDataSource(context, uri);
                player.prepare();
                player.setLooping(true);
                player.start();
            } catch (IllegalStateException e) {
                HCLog.e(TAG, e.toString());
            } catch (IOException e) {
                HCLog.e(TAG, e.toString());
            } catch (NullPointerException e) {
                HCLog.e(TAG, e.toString());
            }
        });
    }

    public void pausePlayer() {
        // Stops only when the player reports playing. If it is not playing, vibration is not
        // cancelled and the executor is not replaced.
        if (isPlaying()) {
            stopPlayer();
        }
    }

    private synchronized boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            HCLog.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * 停止 播放
     */
    public void stopPlayer() {
        if (vib != null) {
            // Cancelling the vibrator also ends the repeating conf_in pattern started in playRing.
            vib.cancel();
        }
        releaseMediaPlayer();
    }

    private synchronized void releaseMediaPlayer() {
        // Focus is abandoned even when no player exists. This method holds this object's lock and
        // then takes the class lock inside getExecutorService. shutdownNow interrupts any running
        // task and drops queued ones, and nulling the field makes the next call build a new
        // executor.
        releaseAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        getExecutorService().shutdownNow();
        executorService = null;
    }

    private void playRing(String name, boolean looping, boolean focus, int type) {
        // Any current ring is stopped first, so that its stop does not cancel the vibration started
        // below. It also replaces the executor, so the new task never queues behind an old looping
        // one.
        pausePlayer();
        // Vibration for conf_in names starts whatever the ringer mode. The pattern alternates wait
        // and vibrate times in milliseconds, and repeat index 0 cycles it from the start until
        // stopPlayer cancels it. From LOLLIPOP on, alarm usage attributes are attached.
        if (name.contains("conf_in")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes
                        .CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
                vib.vibrate(new long[] {0, 600, 200, 600, 600}, 0, attributes);
            } else {
                vib.vibrate(new long[]{0, 600, 200, 600, 600}, 0);
            }
        }

        // In vibrate mode a conf_in ring ends here, after vibration starts; any other name still
        // plays sound.
        if (manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            if (name.contains("conf_in")) {
                return;
            }
        }
        AssetFileDescriptor afd = null;
        // A name with no resource ID, or a resource that is not found, leaves afd null.
        Integer resId = ringResoures.get(name);
        try {
            if (resId != null) {
                afd = context.getResources().openRawResourceFd(resId);
            }
        } catch (Resources.NotFoundException e) {
            HCLog.e(TAG, e.toString());
        }

        try {
            // The task runs after any task already queued on the same executor.
            getExecutorService().execute(new PlayAction(afd, looping, focus, type));
        } catch (RejectedExecutionException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * Creates a new player on first use after each release.
     */
    private synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    private ExecutorService getExecutorService() {
        // Uses the class lock rather than this object's lock, so it also excludes getInstance.
        synchronized (MediaUtil.class) {
            ExecutorService service = executorService;
            if (null == service) {
                service = Executors.newSingleThreadExecutor();
                executorService = service;
            }
            return service;
        }
    }

    public void playCustomRing(String name, int streamType) {
        // Plays the named tone once, on the given stream, with focus.
        playRing(name, false, true, streamType);
    }

    static class OnListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    }

    /**
     * Has the value of the platform constant of the same name, which requestAudioFocus uses only
     * from KITKAT on; older versions fall back to the may-duck gain.
     */
    static final int AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE = 4;

    public boolean requestAudioFocus(int streamType) {
        int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            focusGain = AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
        }

        // Returns true only when focus is granted. Both playback paths ignore the result and play
        // anyway.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == manager.requestAudioFocus(mListener, streamType, focusGain);
    }

    public boolean releaseAudioFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == manager.abandonAudioFocus(mListener);
    }

    private class PlayAction implements Runnable {
        private AssetFileDescriptor afd;
        private boolean looping;
        private boolean focus;
        private int type;

        public PlayAction(AssetFileDescriptor afd, boolean looping, boolean focus, int type) {
            this.afd = afd;
            this.looping = looping;
            this.focus = focus;
            this.type = type;
        }

        @Override
        public void run() {
            // A null descriptor ends the task, so neither focus nor the player is touched.
            if (null == afd) {
                return;
            }

            try {
                // The notification stream never requests focus, even when focus is true.
                if (focus && AudioManager.STREAM_NOTIFICATION != type) {
                    requestAudioFocus(type);
                }
                MediaPlayer player = getMediaPlayer();
                player.reset();

                // Only the voice-call and ring streams are set explicitly; any other type keeps
                // whatever stream the player has after reset.
                if (type == AudioManager.STREAM_VOICE_CALL) {
                    HCLog.i(TAG, "debug info STREAM_VOICE_CALL set stream type");
                    player.setAudioStreamType(type);
                }
                if (type == AudioManager.STREAM_RING) {
                    player.setAudioStreamType(type);
                }

                // 使用资源文件的afd设置数据源
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // prepare is synchronous, so it blocks the executor thread and not the caller.
                player.prepare();
                player.setLooping(looping);
                player.start();
            } catch (IllegalArgumentException e) {
                HCLog.e(TAG, e.toString());
            } catch (IllegalStateException e) {
                HCLog.e(TAG, e.toString());
            } catch (IOException e) {
                HCLog.e(TAG, e.toString());
            } finally {
                try {
                    // MediaPlayer allows the descriptor to be closed once setDataSource returns,
                    // so it is closed here whether or not playback started.
                    afd.close();
                } catch (IOException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }
}
