/*
 * Gives a dialog whose window has no title bar.
 */
package com.synefen.bbdpro.common.basedata.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without a title bar.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // A window feature must be requested before content is set, so this runs in the
        // constructor, ahead of any setContentView by users of the class.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
