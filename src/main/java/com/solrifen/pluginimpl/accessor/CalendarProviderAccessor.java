package com.solrifen.pluginimpl.accessor;

import android.net.Uri;
import android.provider.CalendarContract;

import org.apache.cordova.CordovaInterface;

/**
 * 通过系统 CalendarContract 读写日历（Android 4.0 起）
 */
public class CalendarProviderAccessor extends AbstractCalendarAccessor {

    public CalendarProviderAccessor(CordovaInterface cordova) {
        super(cordova);
    }

    @Override
    protected Uri getEventsUri() {
        return CalendarContract.Events.CONTENT_URI;
    }

    @Override
    protected Uri getRemindersUri() {
        return CalendarContract.Reminders.CONTENT_URI;
    }
}
