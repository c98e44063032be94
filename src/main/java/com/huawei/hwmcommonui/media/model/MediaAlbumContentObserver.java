/*
 * Passes each media store change notice from a ContentObserver on to one settable listener, so a
 * screen can reload its albums; register it with a ContentResolver and set the listener first.
 */
package com.huawei.hwmcommonui.media.model;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Tells its listener when the media store changes.
 */
public class MediaAlbumContentObserver extends ContentObserver {
    /**
     * Hears a change of the albums.
     */
    public interface OnChangedListener {
        void onChanged();
    }

    private OnChangedListener listener;

    public MediaAlbumContentObserver(Handler handler) {
        super(handler);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // With no listener set, the change is dropped.
        if (listener != null) {
            listener.onChanged();
        }
    }
}
