package com.synefen.bbdpro.common.basedata.base;

/**
 * The base of the web screens: the app's base screen.
 */
public class BaseActivity extends BaseFragmentActivity {
}
