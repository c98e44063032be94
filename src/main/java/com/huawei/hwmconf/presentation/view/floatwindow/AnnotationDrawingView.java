/*
 * Draws meeting annotations in a floating window by hosting a translucent, top-layered ConfGLView
 * bound to the current data conference instance. Toolbar actions arrive as AnnotTypeModel objects
 * in handleAnnotSwitch, which dispatches on the type code to the pen, color, eraser, clear and
 * exit handlers. The view tracks annotState, penColor and penWidth itself so that a clear can
 * restore the active tool and a repeated color choice skips a call to the engine. The constructor
 * builds the drawing surface first and then applies the pen tool, so the engine gets pen settings
 * as soon as the window exists.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInstance;

public class AnnotationDrawingView extends LinearLayout implements FloatWindowInterface {
    private static final String TAG = "AnnotationDrawingView";

    private static final int PEN_TYPE = 2;
    private ConfGLView annotDrawingView;

    private FrameLayout drawingLayout;

    private DataConfApi mDataConfApi;

    /**
     * Default pen color, sent to the engine through annotSetPen and compared in handleSwitchColor
     * to skip unchanged picks.
     */
    private int penColor = 0xf34b4bff;

    /**
     * Last tool state applied (3 for pen, 12 for eraser), kept so handleSwitchEmpty can restore it
     * after clearing.
     */
    private int annotState = 3; // 画笔 MEETING_DATA_CONF_ANNOT_STATE_PEN = 3

    private int penWidth = 0;

    public AnnotationDrawingView(Context context) {
        super(context);
        HCLog.i(TAG, " enter AnnotationDrawingView ");
        LayoutInflater.from(context).inflate(R.layout.conf_annot_drawing_layout, this);
        drawingLayout = findViewById(R.id.annot_drawing_view);

        initAnnotDrawingView(context);
        // 默认红色
        penColor = 0xf34b4bff;
        AnnotTypeModel annotTypeModel = new AnnotTypeModel();
        annotTypeModel.setType(1);
        // Type 1 runs handleSwitchPen, which pushes the default color and width to the engine even
        // if no drawing surface was created.
        handleAnnotSwitch(annotTypeModel);
    }

    public void initAnnotDrawingView(Context context) {
        HCLog.i(TAG, " start initAnnotDrawingView");
        if (annotDrawingView != null) {
            annotDrawingView = null;
        }
        // If there is no conference instance or any step throws, the method returns with
        // annotDrawingView still null, and later handlers skip the view calls.
        try {
            ConfInstance curConf = HWMConf.getInstance().getConfSdkApi().getDataConfApi().getConfInstance();
            if (curConf == null) {
                HCLog.e(TAG, "conf is null");
                return;
            }
            annotDrawingView = new ConfGLView(context);
            // Z-order on top plus a translucent pixel format lets strokes show over the content
            // below while blank areas stay see-through.
            annotDrawingView.setZOrderOnTop(true);
            annotDrawingView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            annotDrawingView.setViewType(PEN_TYPE);

            curConf.asFlush();
            annotDrawingView.setConf(curConf);

            // Any earlier surface is removed first, so a repeated init leaves only one ConfGLView
            // in the layout.
            drawingLayout.removeAllViews();
            drawingLayout.addView(annotDrawingView);

            annotDrawingView.setVisibility(VISIBLE);
        } catch (Exception e) {
            HCLog.i(TAG, "start initDataConfView catch exception : " + e.toString() + e.toString());
        }
    }

    /**
     * Re-applies the pen view type and refreshes the surface, and does nothing after clearData has
     * dropped the view.
     */
    public void updateAnnotationDrawingView() {
        if (annotDrawingView != null) {
            annotDrawingView.setViewType(PEN_TYPE);
            annotDrawingView.update();
        }
    }

    /**
     * 清除数据
     */
    @Override
    public void clearData() {
        try {
            if (annotDrawingView != null) {
                annotDrawingView.setVisibility(GONE);
            }
            if (drawingLayout != null) {
                drawingLayout.removeAllViews();
            }
            // After this, the handlers that touch the view do nothing until initAnnotDrawingView
            // runs again, though pen and color changes still reach the engine.
            annotDrawingView = null;
        } catch (Exception e) {
            HCLog.e(TAG, " clearData error ");
        }
    }

    /**
     * 处理工具切换
     *
     * @param annotTypeModel 数据模型类
     */
    public void handleAnnotSwitch(AnnotTypeModel annotTypeModel) {
        HCLog.i(TAG, " annot action type: " + annotTypeModel.getType()
                + " (0: exit 1: pen 2: color 3: erase 4: empty) value: "
                + annotTypeModel.getValue());
        switch (annotTypeModel.getType()) {
            case 0:
                handleSwitchExit();
                break;
            case 1:
                handleSwitchPen();
                break;
            case 2:
                handleSwitchColor(annotTypeModel.getValue());
                break;
            case 3:
                handleSwitchErase();
                break;
            case 4:
                handleSwitchEmpty();
                break;
            default:
                HCLog.w(TAG, "unsupport annot type ");
                break;
        }
    }

    /**
     * 切换工具为画笔后处理消息
     */
    private void handleSwitchPen() {
        HCLog.i(TAG, " enter handleSwitchPen ");
        if (annotDrawingView != null) {
            annotDrawingView.setMode(3);
            annotDrawingView.setAnnotState(3);
            annotState = 3;
            annotDrawingView.setAnnotType(12, 1, 0);
        }
        // A dp dimension in pixels is about dp × dpi / 160, so this is roughly 3 × 1440 / 160 = 27
        // on any screen density. For example, 9 px at 480 dpi gives 9 × 1440 / 480 = 27, with
        // integer division truncating.
        penWidth = getResources().getDimensionPixelSize(R.dimen.conf_dp_3) * 1440
                / LayoutUtil.getScreenDensityDpi();
        // 通知数据会议引擎底层设置画笔属性
        getDataConfController().annotSetPen(2, penColor, penWidth);
    }

    @Override
    public void addListener() {
        // no need implement
    }

    @Override
    public void removeListener() {
        // no need implement
    }

    /**
     * 切换工具为退出后处理消息
     */
    private void handleSwitchExit() {
        HCLog.i(TAG, " enter handleSwitchExit ");
        // Exit only acts while a screen annotation is running: it ends the annotation, then
        // removes the annotation toolbar and brings back the screen share float window. Otherwise
        // it does nothing.
        if (HWMConf.getInstance().getConfSdkApi().getScreenShareApi().isScreenAnnotating()) {
            HWMConf.getInstance().getConfSdkApi().getScreenShareApi().asEndAnnotation();
            FloatWindowsManager.getInstance().removeAnnotToolbarManager();
            FloatWindowsManager.getInstance().createScreenShareFloatWindow(Utils.getApp());
        }
    }

    /**
     * 切换工具为橡皮擦后处理消息
     */
    private void handleSwitchErase() {
        HCLog.i(TAG, " enter handleSwitchErase ");
        if (annotDrawingView != null) {
            annotDrawingView.setUserId((int) getDataConfController().getUserId());
            int MEETING_DATA_CONF_ANNOT_STATE_ERASER = 12;
            annotDrawingView.setAnnotState(MEETING_DATA_CONF_ANNOT_STATE_ERASER);
        }
        // annotState is updated even without a view, so a later clear restores the eraser.
        annotState = 12;
    }

    /**
     * 切换工具为清空后处理消息
     */
    private void handleSwitchEmpty() {
        HCLog.i(TAG, " enter handleSwitchEmpty ");
        if (annotDrawingView != null) {
            // The view is put in the passive state while clearing and then returned to the saved
            // pen or eraser state.
            int MEETING_DATA_CONF_ANNOT_STATE_PASSIVE = 7;
            annotDrawingView.setAnnotState(MEETING_DATA_CONF_ANNOT_STATE_PASSIVE);
            annotDrawingView.clearAllAnnot();
            annotDrawingView.setAnnotState(annotState);
        }
    }

    /**
     * 切换工具为颜色后处理消息
     *
     * @param color 颜色值
     */
    private void handleSwitchColor(int color) {
        HCLog.i(TAG, " enter handleSwitchColor color: " + color + " penColor: " + penColor);
        if (annotDrawingView != null) {
            annotDrawingView.setAnnotState(3);
        }
        // Choosing a color always returns to the pen state, but the engine only gets a new pen
        // setting when the color actually differs from penColor.
        annotState = 3;
        if (penColor != color) {
            penColor = color;
            penWidth = getResources().getDimensionPixelSize(R.dimen.conf_dp_3) * 1440
                    / LayoutUtil.getScreenDensityDpi();
            // 通知数据会议引擎底层设置画笔属性
            getDataConfController().annotSetPen(PEN_TYPE, penColor, penWidth);
        }
    }

    /**
     * 获取标注会议controller
     */
    public DataConfApi getDataConfController() {
        // The data conference API is looked up once and then reused from mDataConfApi.
        if (mDataConfApi == null) {
            mDataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
            return mDataConfApi;
        } else {
            return mDataConfApi;
        }
    }
}
