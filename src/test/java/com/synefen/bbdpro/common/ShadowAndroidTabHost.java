package com.synefen.bbdpro.common;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as Android runs it (robolectric.properties gives it to every run): Robolectric's own
 * shadows (of TabHost and TabSpec) keep the tabs in a list beside the TabWidget, so a tap on a tab did nothing; with this
 * one TabHost's own addTab puts each indicator in the TabWidget, whose click makes that tab current.
 */
@Implements(TabHost.class)
public class ShadowAndroidTabHost extends ShadowViewGroup {
    /** TabSpec as Android runs it: its indicator and content reach TabHost's addTab. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowAndroidTabSpec {
    }
}
