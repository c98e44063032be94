/*
 * Shows one image in a pager page by loading the path stored in its arguments with Picasso, with
 * an error image shown when the load fails.
 */
package com.synefen.bbdpro.bbd_lin.tesk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.base.BaseFragment;
import com.squareup.picasso.Picasso;

/**
 * Lint is suppressed because of the one-argument constructor. The path is kept in the arguments, so
 * a fragment recreated through the no-arg constructor still has it.
 */
@SuppressLint("ValidFragment")
public class PhotoFragment extends BaseFragment {
    private View view;
    private FragmentActivity mContent;
    private ImageView pv_img;

    public PhotoFragment(String path) {
        super();
        Bundle args = new Bundle();
        args.putString("path", path);
        setArguments(args);
    }

    public PhotoFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again on later calls, so the UI is
        // only set up the first time.
        if (view == null) {
            mContent = getActivity();
            view = inflater.inflate(R.layout.fragment_photo, null);
            intiUI();
        }
        return view;
    }

    private void intiUI() {
        pv_img = (ImageView) view.findViewById(R.id.pv_img);
        // Commas are stripped from the path before loading, and bg_loadingerror is shown if
        // Picasso fails.
        Picasso.with(getContext()).load(getArguments().getString("path").replace(",","")).error(R.mipmap.bg_loadingerror).into(pv_img);
    }

    /**
     * Relies on mContent and pv_img, which are only set on the first onCreateView, so calling it
     * before the view exists has nothing to load into.
     */
    public void setImage(String image) {
        Picasso.with(mContent).load(image.replace(",","")).error(R.mipmap.bg_loadingerror).into(pv_img);
    }
}
