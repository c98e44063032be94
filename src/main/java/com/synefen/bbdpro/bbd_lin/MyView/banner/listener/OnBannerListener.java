/*
 * Callback for a banner tap, given the index of the shown image.
 */
package com.synefen.bbdpro.bbd_lin.MyView.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
