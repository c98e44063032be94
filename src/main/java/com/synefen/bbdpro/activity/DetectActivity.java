/*
 * Runs a front-camera face capture screen. The camera preview feeds a detection manager, and once
 * a face with a near-frontal head pose has been tracked for enough frames, a cropped face bitmap
 * is posted on the event bus and the activity finishes. onCreate wires the views and camera, and a
 * delayed handler message starts detection about 500 ms later. onResume waits one second and shows
 * a countdown, and only when it ends is the detect listener installed, which in turn installs the
 * track listener. A repeating timer task replays a raw audio prompt every 3 seconds, while pause,
 * destroy, the back key and closed system dialogs cancel parts of this shared state.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.aip.face.CameraImageSource;
import com.baidu.aip.face.DetectRegionProcessor;
import com.baidu.aip.face.FaceDetectManager;
import com.baidu.aip.face.FaceFilter;
import com.baidu.aip.face.PreviewView;
import com.baidu.aip.face.camera.PermissionCallback;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.facesdk.BrightnessTools;
import com.synefen.bbdpro.ThirdParty.facesdk.RecyAdapter;
import com.synefen.bbdpro.common.utils.Event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class DetectActivity extends AppCompatActivity {
    /**
     * The one message InnerHandler acts on; it triggers start().
     */
    private static final int MSG_INITVIEW = 1001;
    /**
     * Pre-processor added to the detect manager; start() sets its region to the full screen size
     * in pixels.
     */
    private DetectRegionProcessor cropProcessor = new DetectRegionProcessor();
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerview;
    private RecyAdapter mRecyAdapter;
    private Paint paint = new Paint();
    private int mScreenH;
    private int mScreenW;
    private PreviewView previewView;
    private TextureView mTextureView;
    /**
     * Face crops collected by showFrame; scrollRunnable hands the whole list to the adapter.
     */
    private List<Bitmap> mList = new ArrayList<>();
    /**
     * Replaced in onCreate by an InnerHandler, which then receives both MSG_INITVIEW and the
     * scrollRunnable posts.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts tracked frames since the last captured face and is reset to 0 after a capture.
     */
    private int mFrameIndex = 0;
    FaceDetectManager faceDetectManager;
    TextView mNoteTextView;
    /**
     * The countdown runs TIMEOUT - 100 = 5900 ms with 1000 ms ticks, so the first tick, at about
     * 5900 ms left, shows 5.
     */
    private static final long TIMEOUT = 6000;
    CountDownTimer timer;
    /**
     * Head-pose angles of the first face from the latest detect callback; a face passes only when
     * all three are within 10 either way.
     */
    float mX;
    float mY;
    float mZ;
    /**
     * The task field also marks which Task is current, so runs from a replaced or cleared task do
     * nothing.
     */
    private Timer timer1;
    private Task task;
    /**
     * Current player for the audio prompt; each Task run releases the previous one before creating
     * the next.
     */
    private MediaPlayer inputphone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect);
        // Listening for ACTION_CLOSE_SYSTEM_DIALOGS lets mHomeKeyEventReceiver close the screen;
        // it is unregistered in onDestroy, so registration and unregistration must stay paired.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyEventReceiver, iFilter);
        mNoteTextView = (TextView) findViewById(R.id.linkface_txt_note);
        // The manager must exist before initView, which gives it the camera source and the crop
        // processor.
        faceDetectManager = new FaceDetectManager(this);

        // initView assigns mRecyclerview, which initRecy then configures, and initScreen fills the
        // sizes start() uses later, so this order matters.
        initView();
        initRecy();
        initScreen();

        // Detection starts 500 ms after creation through the handler; its weak reference lets the
        // message do nothing once the activity is gone.
        mHandler = new InnerHandler(this);
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500);
        mNoteTextView.setText("请注视屏幕");
        mNoteTextView.bringToFront();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The countdown is created one second after resume, so the detect listener is installed
        // only after about 1 s plus the 5.9 s countdown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timer = new CountDownTimer(TIMEOUT - 100, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String seconds = String.valueOf(millisUntilFinished / 1000);
                        mNoteTextView.setText(seconds);
                    }

                    @Override
                    public void onFinish() {
                        mNoteTextView.setVisibility(View.GONE);
                        // Each detect callback checks only infos[0]; every passing frame sets the
                        // track listener again, and that listener forwards each tracked model to
                        // showFrame on the UI thread because showFrame draws into the TextureView.
                        faceDetectManager.setOnFaceDetectListener((status, infos, frame) -> {
                            Log.e("onDetectFace","onDetectFace1");
                            if (null != infos && null != infos[0]) {
                                // For example, a pose of (3, -8, 12) is skipped because 12 exceeds
                                // 10, while (3, -8, 9) sets the track listener.
                                mX = infos[0].headPose[0];
                                mY = infos[0].headPose[1];
                                mZ = infos[0].headPose[2];
                                // Only track faces looking roughly straight at the camera
                                if (Math.abs(mX) > 10 || Math.abs(mY) > 10 || Math.abs(mZ) > 10) {
                                } else {
                                    faceDetectManager.setOnTrackListener(
                                        new FaceFilter.OnTrackListener() {
                                            @Override
                                            public void onTrack(
                                                FaceFilter.TrackedModel trackedModel) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showFrame(trackedModel);
                                                    }
                                                });

                                            }
                                        });
                                }
                            }
                        });
                    }
                };
                timer.start();
            }
        }, 1000);
        // A fresh Timer is built on each resume because onPause cancels and nulls the previous
        // one, and a cancelled Timer cannot be scheduled again.
        timer1 = new Timer();
        task = new Task();
        // The first run is after 3 s, then one every 3 s. Each run posts to the UI thread, releases
        // the previous MediaPlayer and creates a new one for the raw audio, playing it once.
        timer1.schedule(task, 3000, 3000);
    }

    /**
     * Screen size in pixels from the default display, read once in onCreate for the detection
     * rectangle.
     */
    private void initScreen() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        previewView = (PreviewView) findViewById(R.id.preview_view);
        mTextureView = (TextureView) findViewById(R.id.texture_view);
        mTextureView.setOpaque(false);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mTextureView.setKeepScreenOn(true);
        // The one camera source gets the preview view, permission callback, orientation and facing
        // here, before start() runs the manager.
        CameraImageSource cameraImageSource = new CameraImageSource(this);

        cameraImageSource.setPreviewView(previewView);

        faceDetectManager.setImageSource(cameraImageSource);

        // When the camera control needs permission, this asks for CAMERA with request code 100 and
        // returns true.
        cameraImageSource.getCameraControl().setPermissionCallback(new PermissionCallback() {
            @Override
            public boolean onRequestPermission() {
                ActivityCompat.requestPermissions(DetectActivity.this, new String[] {
                    Manifest.permission.CAMERA},
                    100);
                return true;
            }
        });
        cameraImageSource.getCameraControl().setPreviewView(previewView);
        faceDetectManager.addPreProcessor(cropProcessor);

        // Portrait fits the preview to the width, landscape to the height.
        boolean isPortrait =
            getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isPortrait) {
            previewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH);
        } else {
            previewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT);
        }
        // getRotation gives a Surface rotation constant from 0 to 3, passed as is to the camera
        // control.
        int orientation = getWindowManager().getDefaultDisplay().getRotation();
        cameraImageSource.getCameraControl().setDisplayOrientation(orientation);
        setCameraType(cameraImageSource);
        initBrightness();
        initPaint();
    }

    /**
     * Raises screen brightness to at least 200: a reading of 120 becomes 200, while 230 is kept.
     */
    private void initBrightness() {
        int brightness = BrightnessTools.getScreenBrightness(this);
        if (brightness < 200) {
            BrightnessTools.setBrightness(this, 200);
        }
    }

    /**
     * Called by InnerHandler about 500 ms after onCreate; a 1080x1920 display yields the region
     * (0, 0, 1080, 1920).
     */
    private void start() {
        RectF rectF = new RectF(0, 0, mScreenW, mScreenH);
        cropProcessor.setDetectedRect(rectF);
        faceDetectManager.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.e("onPause","onPause");
        if (null != timer) {
            timer.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        task = null;
        if (inputphone != null) {
            inputphone.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != faceDetectManager) {
            faceDetectManager.stop();
        }
        if (null != timer) {
            timer.cancel();
        }
        if (inputphone != null) {
            inputphone.stop();
            inputphone.release();
            inputphone = null;
        }
        unregisterReceiver(mHomeKeyEventReceiver);
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Clears the TextureView to transparent on each call, and every locked canvas must reach
     * unlockCanvasAndPost at the end, including on the capture path.
     */
    final void showFrame(FaceFilter.TrackedModel model) {
        Canvas canvas = mTextureView.lockCanvas();
        if (canvas == null) {
            return;
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (model != null) {
            // A crop is made on every tracked frame, but frames only count toward capture. Frames
            // 1 to 9 just increment; from frame 10 on, the first non-null crop is added, a list
            // refresh is scheduled, the count resets, and the face event is posted before the
            // screen closes.
            mFrameIndex++;
            Bitmap bmp = model.cropFace();
            Log.d("devuser", "add face index is:" + mFrameIndex);
            if (mFrameIndex >= 10) {
                Log.e("face",""+bmp);
                if (bmp != null) {
                    mList.add(bmp);
                    Log.d("devuser", "add face ok");
                    mHandler.postDelayed(scrollRunnable, 100);
                    mFrameIndex = 0;
                    if (bmp != null) {
                        // The bitmap goes to whichever subscriber handles "face" events; the
                        // activity finishes right after.
                        EventBus.getDefault().post(new Event("face",bmp));
                        faceDetectManager.stop();
                        timer.cancel();
                        inputphone.stop();
                        finish();
                    }
                }
            }
        }
        mTextureView.unlockCanvasAndPost(canvas);
    }


    /**
     * Scrolls to the adapter's last position, counted before setDatas runs, then hands over mList
     * and redraws the list.
     */
    Runnable scrollRunnable = new Runnable() {

        @Override

        public void run() {
            int lastCompletelyVisiableItemPosition =
                mRecyAdapter.getItemCount() - 1;

            mRecyclerview.scrollToPosition(lastCompletelyVisiableItemPosition);
            mRecyAdapter.setDatas(mList);
            mRecyclerview.invalidate();
        }
    };

    private void initRecy() {
        mRecyAdapter = new RecyAdapter(this);
        // A horizontal layout with reverseLayout true plus stackFromEnd lays items out right to
        // left, anchored at the end of the list.
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true);
        mRecyclerview.setLayoutManager(mLayoutManager);
        mLayoutManager.setStackFromEnd(true);
        mRecyclerview.setAdapter(mRecyAdapter);
    }


    private void setCameraType(CameraImageSource cameraImageSource) {
        // selects the front camera
        cameraImageSource.getCameraControl().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /*
     * Stops detection and closes the screen when system dialogs are closed
     * (e.g. the home or recent apps key is pressed)
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (faceDetectManager != null) {
                    faceDetectManager.stop();
                }

                if (null != timer) {
                    timer.cancel();
                }
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (faceDetectManager != null) {
                faceDetectManager.stop();
            }

            if (null != timer) {
                timer.cancel();
            }
            if (inputphone != null) {
                inputphone.stop();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Static, holding a weak reference, so queued messages do not keep the activity alive.
     */
    private static class InnerHandler extends Handler {

        private WeakReference<DetectActivity> mWeakReference;

        public InnerHandler(DetectActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }

            DetectActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            if (msg == null) {
                return;
            }
            if (msg.what == MSG_INITVIEW) {
                activity.start();
            }
        }
    }

    /**
     * Timer-thread work moves to the UI thread, and the identity check against the task field
     * skips runs from a task that onPause cleared or a later onResume replaced.
     */
    public class Task extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (task != Task.this) {
                        return;
                    }
                    if (inputphone != null) {
                        inputphone.release();
                    }
                    // MediaPlayer.create prepares a player for R.raw.audio, and each run plays it
                    // once from the start.
                    inputphone = MediaPlayer.create(DetectActivity.this, R.raw.audio);
                    inputphone.setLooping(false);
                    inputphone.start();
                }
            });
        }
    }
}
