package com.solrifen.pluginimpl.accessor;

import android.net.Uri;

import org.apache.cordova.CordovaInterface;

/**
 * Android 4.0 之前的日历内容提供者
 */
public class LegacyCalendarAccessor extends AbstractCalendarAccessor {

    private static final String CONTENT_PROVIDER = "content://com.android.calendar";

    public LegacyCalendarAccessor(CordovaInterface cordova) {
        super(cordova);
    }

    @Override
    protected Uri getEventsUri() {
        return Uri.parse(CONTENT_PROVIDER + "/events");
    }

    @Override
    protected Uri getRemindersUri() {
        return Uri.parse(CONTENT_PROVIDER + "/reminders");
    }
}
