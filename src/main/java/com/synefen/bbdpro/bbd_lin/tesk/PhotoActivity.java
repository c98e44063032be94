/*
 * Shows a list of image URLs as swipeable pages. onCreate sets up the toolbar, copies the
 * "listImageUrl" string list from the launching intent and then attaches a pager adapter that
 * builds one PhotoFragment for each URL. The list has to be filled before intiView sets the
 * adapter, because getCount reads its size.
 */
package com.synefen.bbdpro.bbd_lin.tesk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;

import java.util.ArrayList;

public class PhotoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager vp_img;
    private ArrayList<String> listImageUrl = new ArrayList<>();
    private VpAdapter mAdapter;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        // Order matters: intiData fills listImageUrl before intiView hands the adapter to the
        // pager.
        intiToolBar();
        intiData();
        intiView();
    }

    private void intiView() {
        vp_img = (ViewPager) findViewById(R.id.vp_img);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mAdapter = new VpAdapter(fragmentManager);
        vp_img.setAdapter(mAdapter);
    }

    private void intiData() {
        intent = getIntent();
        // Appends to the list, so the page count equals the number of URLs passed in the extra.
        listImageUrl.addAll(intent.getStringArrayListExtra("listImageUrl"));
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        // The title is left blank and the forward button is hidden, leaving only the back button
        // active.
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    class VpAdapter extends FragmentPagerAdapter {
        /**
         * Holds whichever fragment getItem created most recently.
         */
        PhotoFragment photoFragment;

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return listImageUrl.size();
        }

        @Override
        public PhotoFragment getItem(int position) {
            Log.e("getItem", "getItem:" + position);
            // The pager calls this only when it needs a page, and each page gets the URL at its
            // own position.
            photoFragment = new PhotoFragment(listImageUrl.get(position));
            return photoFragment;
        }
    }
}
