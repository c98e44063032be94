package com.synefen.bbdpro.bbd_lin.MyView.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.synefen.bbdpro.bbd_lin.message.bean.BannerItem;

/** Loads a banner picture (a BannerItem's imgurl, or a url string) into its view. */
public class MyImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        String url = path instanceof BannerItem ? ((BannerItem) path).getImgurl() : String.valueOf(path);
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).into(imageView);
        }
    }
}
