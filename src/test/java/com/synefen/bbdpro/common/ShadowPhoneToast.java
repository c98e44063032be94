package com.synefen.bbdpro.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Toast as Android runs it for the app's target SDK (robolectric.properties gives it to every run): one made without
 * text, which then shows a view of its own (the meeting SDK's ToastBuilder), is made, where Robolectric's threw, and
 * its text is the words of that view.
 */
@Implements(Toast.class)
public class ShadowPhoneToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }

    @Implementation
    protected void show() {
        if ("".equals(ReflectionHelpers.getField(this, "text")) && getView() != null) {
            ReflectionHelpers.setField(this, "text", words(getView()).trim());
        }
        super.show();
    }

    private static String words(View view) {
        StringBuilder words = new StringBuilder(view instanceof TextView ? " " + ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }
}
