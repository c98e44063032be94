/*
 * Shows a first-run guide of five full-screen images in a ViewPager, with a row of five indicator
 * dots. initData builds one ImageView per entry in imgIds, and the inner MyPagerAdapter hands
 * those views to the pager. onPageSelected then moves the highlighted dot and swaps which start
 * button is shown. btnStart is visible on every page but the last, where btn_start2 fades in
 * instead. Both buttons open UserAgreementActivity through the shared intent field and close the
 * guide.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class Guide_linActivity extends BaseFragmentActivity {
    private ViewPager vpGuide;
    private Button btnStart;
    private Guide_linActivity mContext;
    private LinearLayout llIndicator;
    private ImageView ivIndicator_1;
    private ImageView ivIndicator_2;
    private ImageView ivIndicator_3;
    private ImageView ivIndicator_4;
    private ImageView ivIndicator_5;
    /**
     * Page order and page count come from this array. Its last index (4 for five entries) is the
     * page that shows btn_start2.
     */
    private int[] imgIds = new int[]{
            R.mipmap.guide_1,
            R.mipmap.guide_2,
            R.mipmap.guide_3,
            R.mipmap.guide_4,
            R.mipmap.guide_5
    };
    private int pointDis;
    /**
     * One Intent shared by both start buttons; each button sets its target class before starting
     * it.
     */
    private Intent intent = new Intent();
    private boolean isFirstApp = true;
    private Button btn_start2;
    private ArrayList<ImageView> imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the next line.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉title
        setContentView(R.layout.activity_guide_lin);
        mContext=this;
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        btnStart = (Button) findViewById(R.id.btn_start);
        btn_start2 = (Button) findViewById(R.id.btn_start2);
        // btn_start2 does the same as btnStart; the current page decides which of the two is
        // visible.
        btn_start2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, UserAgreementActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Fades btnStart from fully transparent to opaque over 1500 ms when the screen first
        // appears.
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAlphaAnimation.setDuration(1500);
        btnStart.setAnimation(mAlphaAnimation);
        llIndicator = (LinearLayout) findViewById(R.id.ll_indicator);
        ivIndicator_1 = (ImageView) findViewById(R.id.ivIndicator_1);
        ivIndicator_2 = (ImageView) findViewById(R.id.ivIndicator_2);
        ivIndicator_3 = (ImageView) findViewById(R.id.ivIndicator_3);
        ivIndicator_4 = (ImageView) findViewById(R.id.ivIndicator_4);
        ivIndicator_5 = (ImageView) findViewById(R.id.ivIndicator_5);
        // Must run before the adapter is built, because it fills imgs, which is otherwise still
        // null.
        initData();

        MyPagerAdapter adapter = new MyPagerAdapter(imgs);
        vpGuide.setAdapter(adapter);
        // onPageSelected is not called for the first page when the pager is set up. Before the
        // first swipe, the dots and button visibility are whatever the layout declares.
        vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With five images the last position is 4. Reaching it hides btnStart and fades
                // btn_start2 in; any other page reverses this, so swiping back from page 4 to page
                // 3 shows btnStart again.
                if (position == imgs.size() - 1) {
                    btn_start2.setVisibility(View.VISIBLE);
                    AlphaAnimation mAlphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
                    mAlphaAnimation1.setDuration(1500);
                    btn_start2.setAnimation(mAlphaAnimation1);
                    btnStart.setVisibility(View.INVISIBLE);
                } else {
                    btnStart.setVisibility(View.VISIBLE);
                    btn_start2.setVisibility(View.INVISIBLE);
                }
                // Highlights the dot at the selected position and resets the other four. The cases
                // are written for exactly five pages, so changing imgIds needs matching cases and
                // indicator views.
                switch (position) {
                    case 0:
                        ivIndicator_1.setImageResource(R.drawable.circle_guide_select_point);
                        ivIndicator_2.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_3.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_4.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_5.setImageResource(R.drawable.circle_guide_point);


                        break;
                    case 1:
                        ivIndicator_1.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_2.setImageResource(R.drawable.circle_guide_select_point);
                        ivIndicator_3.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_4.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_5.setImageResource(R.drawable.circle_guide_point);
                        break;
                    case 2:
                        ivIndicator_1.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_2.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_3.setImageResource(R.drawable.circle_guide_select_point);
                        ivIndicator_4.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_5.setImageResource(R.drawable.circle_guide_point);
                        break;
                    case 3:
                        ivIndicator_1.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_2.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_3.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_4.setImageResource(R.drawable.circle_guide_select_point);
                        ivIndicator_5.setImageResource(R.drawable.circle_guide_point);
                        break;
                    case 4:
                        ivIndicator_1.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_2.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_3.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_4.setImageResource(R.drawable.circle_guide_point);
                        ivIndicator_5.setImageResource(R.drawable.circle_guide_select_point);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, UserAgreementActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Serves the prebuilt ImageViews from initData directly rather than inflating pages, so each
     * page object is the view itself.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<ImageView> imgs;

        public MyPagerAdapter(List<ImageView> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imgs.get(position);
            // A view can have only one parent. Adding it works because destroyItem removes the
            // same view before the pager asks for that position again.
            container.addView(imageView);
            return imageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Takes this position's view out of the container so it can be added again when the
            // page comes back into range.
            container.removeView(imgs.get(position));
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Builds one page view and one dot per image. Every dot after the first gets a 10-pixel
        // left margin.
        imgs = new ArrayList<ImageView>();
        for (int i = 0; i < imgIds.length; i++) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(imgIds[i]);
            imgs.add(image);

            //初始化指示灯
            ImageView indocator = new ImageView(this);
            indocator.setImageResource(R.drawable.circle_guide_point);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = 10; //间隔
            }
            // Adds a dot only while llIndicator holds fewer children than there are images, so the
            // row never grows past five. If the layout already places five children inside it,
            // nothing is added here.
            if (llIndicator.getChildCount() < imgIds.length) {
                llIndicator.addView(indocator, params);
            }
        }
    }

}
