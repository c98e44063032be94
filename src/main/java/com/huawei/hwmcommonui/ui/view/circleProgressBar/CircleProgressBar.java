/*
 * Draws a circular progress ring as two arcs in one shared bounding rectangle: a background arc
 * and a progress arc painted over it. The constructor reads colors, start angle, both sweep
 * angles, stroke width, progress and maximum from XML attributes. onMeasure makes the view square
 * and insets the arc rectangle by half the stroke. setProgressNum stores the new value and starts
 * the nested animation, which recomputes the progress sweep on each animation step and requests a
 * redraw. When both a TextView and a listener are set, each step also writes the listener's text
 * into that TextView.
 */
package com.huawei.hwmcommonui.ui.view.circleProgressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

public class CircleProgressBar extends View {
    @ColorInt
    private int progressColor;
    @ColorInt
    private int bgColor;
    private float startAngle;
    private float bgSweepAngle;
    /**
     * Starts from the progress_sweep_angle attribute and is drawn as is until an animation runs;
     * the progress attribute alone does not change it.
     */
    private float progressSweepAngle;
    private float barWidth;
    private Paint bgPaint;
    private Paint progressPaint;
    private RectF rectF;
    private float progressNum;
    /**
     * Divisor in the animation's sweep formula, so the drawn arc is progressNum / maxNum of the
     * background sweep.
     */
    private float maxNum;
    private CircleProgressAnim circleProgressAnim;
    private OnAnimationListener onAnimationListener;
    private TextView textView;
    /**
     * Default side length in pixels (58dp), used when the parent does not fix the size.
     */
    private int rectSize;

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /*
     * @Description: init attrs 初始化参数
     * @param context 上下文
     * @param attrs 自定义属性
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        // Placeholder width; init replaces it with barWidth once the attributes have been read.
        bgPaint.setStrokeWidth(4);
        bgPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4);
        progressPaint.setAntiAlias(true);
        circleProgressAnim = new CircleProgressAnim();
        rectF = new RectF();
        rectSize = DensityUtil.dp2px(58);
        // Each attribute falls back to the second argument when absent: blue progress, light gray
        // background, start 0, background sweep 360, progress sweep 0, width 5dp, progress 0,
        // maximum 100.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        progressColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_color, getResources().getColor(R.color.color_blue));
        bgColor = typedArray.getColor(R.styleable.CircleProgressBar_bg_color, getResources().getColor(R.color.color_gray_cccccc));
        startAngle = typedArray.getFloat(R.styleable.CircleProgressBar_start_angle, 0);
        bgSweepAngle = typedArray.getFloat(R.styleable.CircleProgressBar_bg_sweep_angle, 360);
        progressSweepAngle = typedArray.getFloat(R.styleable.CircleProgressBar_progress_sweep_angle, 0);
        barWidth = typedArray.getDimension(R.styleable.CircleProgressBar_bar_width, DensityUtil.dp2px(5));
        progressNum = typedArray.getFloat(R.styleable.CircleProgressBar_progress, 0);
        maxNum = typedArray.getFloat(R.styleable.CircleProgressBar_max_progress, 100);

        // Recycled only after every value has been copied out, since the TypedArray must not be
        // read afterwards.
        typedArray.recycle();
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(barWidth);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(barWidth);
    }


    /*
     * @param widthMeasureSpec 测量宽度规格
     * @param heightMeasureSpec 测量高度规格
     * @Description:  onMeasure view 初始化wrap_content时使用 默认测量大小58*58dp
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The dimensions set by super.onMeasure are replaced below. Example: width EXACTLY 200 and
        // height AT_MOST 300 with rectSize 174 gives height 174, width 200, so the view becomes
        // 174 by 174.
        int height = measureSize(rectSize, heightMeasureSpec);
        int width = measureSize(rectSize, widthMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
        // Insetting by half the stroke keeps the full stroke inside the view. When the side is
        // under twice barWidth, the rectangle keeps its previous bounds, which start empty.
        if (size >= barWidth * 2) {
            rectF.set(barWidth / 2, barWidth / 2
                    , size - (barWidth / 2)
                    , size - (barWidth / 2));
        }
    }

    /*
     * @Param canvas 画板
     * @Description: onDraw 绘制view
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background goes first so the progress arc paints over it; both begin at startAngle.
        canvas.drawArc(rectF, startAngle, bgSweepAngle, false, bgPaint);
        canvas.drawArc(rectF, startAngle, progressSweepAngle, false, progressPaint);
    }

    /*
     * @Param textView 显示的控件
     * @Description: setTextView 设置控件
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /*
     * @Param onAnimationListener 进度文字监听
     * @Description: setOnAnimationListener 设置进度文字监听
     */
    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /*
     * @Param progressNum 进度数
     * @Description: setProgressNum 设置进度条数值
     */
    public void setProgressNum(float progressNum) {
        this.progressNum = progressNum;
        // Each call restarts the animation from an interpolated time of 0, so the arc grows again
        // from startAngle rather than from the previous value.
        startAnimation(circleProgressAnim);
    }


    /**
     * 测量长度
     *
     * @param defaultSize  默认大小
     * @param measureSpec  测量规格
     * @return 测量后的大小
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int size;
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                size = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST (wrap_content) takes the smaller of the default and the limit;
                // UNSPECIFIED takes the default.
                size = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                size = defaultSize;
                break;
        }
        return size;
    }

    /*
     * @Description: CircleProgressAnim 圆圈进度条动画
     */
    public class CircleProgressAnim extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example: background sweep 360, progress 30, max 100, interpolated time 0.5 gives 360
            // * 0.5 * 30 / 100 = 54 degrees, reaching 108 at the end.
            progressSweepAngle = bgSweepAngle * interpolatedTime * progressNum / maxNum;
            // postInvalidate queues a redraw so onDraw picks up the new sweep.
            postInvalidate();
            // Text is written only when both the TextView and the listener are set; either alone
            // has no effect.
            if (textView != null && onAnimationListener != null) {
                textView.setText(onAnimationListener.showProgress(interpolatedTime, progressNum, maxNum));
            }

        }
    }

    /**
     * Supplies the string shown in the TextView on each animation step, built from the same values
     * the sweep uses.
     */
    public interface OnAnimationListener {
        String showProgress(float interpolatedTime, float progressNum, float maxNum);
    }
}
