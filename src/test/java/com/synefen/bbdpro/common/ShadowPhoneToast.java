package com.synefen.bbdpro.common;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast as Android makes it (robolectric.properties gives it to every run): a toast made with a null
 * text, which its maker then gives its own view (the SDK's ToastBuilder), is a toast with no text,
 * where Robolectric's own makeText threw on the null.
 */
@Implements(Toast.class)
public class ShadowPhoneToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        if (text != null) {
            return ShadowToast.makeText(context, text, duration);
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        return toast;
    }
}
