/*
 * Process-wide holder, reached through getInstance, of the context and EventReportConfig that
 * reporting code reads. Until init runs, getContext returns null and every config field is
 * STRING_INIT.
 */
package com.tencent.could.component.common.eventreport.api;

import android.content.Context;

/**
 * Holds the context and the config that the event reports read.
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    private Context context;

    private EventReportConfig eventReportConfig = new EventReportConfig(EventReportConfig.STRING_INIT,
            EventReportConfig.STRING_INIT, EventReportConfig.STRING_INIT, EventReportConfig.STRING_INIT,
            EventReportConfig.STRING_INIT);

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EventReportConfig config) {
        // Keeps the application context rather than the one passed in, so an activity is not held
        // past its life; context must not be null.
        this.context = context.getApplicationContext();
        this.eventReportConfig = config;
    }

    public Context getContext() {
        return context;
    }

    public EventReportConfig getEventReportConfig() {
        return eventReportConfig;
    }
}
