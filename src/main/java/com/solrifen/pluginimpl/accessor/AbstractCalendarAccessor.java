package com.solrifen.pluginimpl.accessor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.cordova.CordovaInterface;

/**
 * 日历读写：把H5传入的事件写入系统日历，子类给出日历内容提供者的地址
 */
public abstract class AbstractCalendarAccessor {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    protected CordovaInterface cordova;

    public AbstractCalendarAccessor(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    /**
     * 事件表地址
     */
    protected abstract Uri getEventsUri();

    /**
     * 提醒表地址
     */
    protected abstract Uri getRemindersUri();

    /**
     * 开始和结束都在零点且相隔整天时为全天事件
     */
    public static boolean isAllDayEvent(Date startDate, Date endDate) {
        if (startDate == null || endDate == null || !endDate.after(startDate)) {
            return false;
        }
        return isMidnight(startDate) && isMidnight(endDate)
                && (endDate.getTime() - startDate.getTime()) % DAY_MILLIS == 0;
    }

    private static boolean isMidnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
                && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0;
    }

    /**
     * 创建日历事件
     *
     * @param eventsUri             事件表地址，null 时用默认地址
     * @param firstReminderMinutes  第一次提醒（开始前分钟数），小于0不提醒
     * @param secondReminderMinutes 第二次提醒，小于0不提醒
     * @param recurrence            重复方式 daily/weekly/monthly/yearly，null 不重复
     * @param recurrenceEndTime     重复截止时间，小于等于0不截止
     * @return 新事件的id，失败时为 null
     */
    public String createEvent(Uri eventsUri, String title, long startTime, long endTime, String description,
                              String location, Long firstReminderMinutes, Long secondReminderMinutes,
                              String recurrence, int recurrenceInterval, Long recurrenceEndTime,
                              Integer calendarId, String url) {
        ContentResolver cr = cordova.getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        boolean allDayEvent = isAllDayEvent(new Date(startTime), new Date(endTime));
        if (allDayEvent) {
            // 全天事件按UTC零点保存
            values.put("eventTimezone", "UTC");
            values.put("allDay", 1);
            values.put("dtstart", startTime + TimeZone.getDefault().getOffset(startTime));
            values.put("dtend", endTime + TimeZone.getDefault().getOffset(endTime));
        } else {
            values.put("eventTimezone", TimeZone.getDefault().getID());
            values.put("allDay", 0);
            values.put("dtstart", startTime);
            values.put("dtend", endTime);
        }
        values.put("title", title);
        String notes = description;
        if (!TextUtils.isEmpty(url)) {
            notes = TextUtils.isEmpty(notes) ? url : notes + " " + url;
        }
        values.put("description", notes);
        values.put("hasAlarm", 1);
        values.put("calendar_id", calendarId == null ? 1 : calendarId);
        if (location != null) {
            values.put("eventLocation", location);
        }
        if (recurrence != null) {
            String rrule = "FREQ=" + recurrence.toUpperCase(Locale.ENGLISH)
                    + (recurrenceInterval > 0 ? ";INTERVAL=" + recurrenceInterval : "");
            if (recurrenceEndTime != null && recurrenceEndTime > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                rrule += ";UNTIL=" + sdf.format(new Date(recurrenceEndTime));
            }
            values.put("rrule", rrule);
        }

        String createdEventID = null;
        try {
            Uri uri = cr.insert(eventsUri == null ? getEventsUri() : eventsUri, values);
            if (uri == null) {
                return null;
            }
            createdEventID = uri.getLastPathSegment();
            addReminder(cr, createdEventID, firstReminderMinutes);
            addReminder(cr, createdEventID, secondReminderMinutes);
        } catch (Exception e) {
            android.util.Log.e("Calendar", "Creating the event failed", e);
        }
        return createdEventID;
    }

    private void addReminder(ContentResolver cr, String eventId, Long minutes) {
        if (eventId == null || minutes == null || minutes < 0) {
            return;
        }
        ContentValues reminderValues = new ContentValues();
        reminderValues.put("event_id", Long.parseLong(eventId));
        reminderValues.put("minutes", minutes);
        reminderValues.put("method", 1);
        cr.insert(getRemindersUri(), reminderValues);
    }
}
