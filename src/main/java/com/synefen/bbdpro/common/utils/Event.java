package com.synefen.bbdpro.common.utils;

import android.graphics.Bitmap;

/**
 * The EventBus message of the app: a name, with a text or a bitmap for some of them.
 */
public class Event {
    private final String event;
    private String eventString;
    private Bitmap eventBitmap;

    public Event(String event) {
        this.event = event;
    }

    public Event(String event, String eventString) {
        this.event = event;
        this.eventString = eventString;
    }

    public Event(String event, Bitmap eventBitmap) {
        this.event = event;
        this.eventBitmap = eventBitmap;
    }

    public String getEvent() {
        return event;
    }

    public String getEventString() {
        return eventString;
    }

    public Bitmap getEventBitmap() {
        return eventBitmap;
    }
}
