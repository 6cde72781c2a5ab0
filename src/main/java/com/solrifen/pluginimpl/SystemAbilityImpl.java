/*
 * Gives the web layer access to device functions through one Cordova plugin: dialing, SMS, opening
 * URLs, clipboard, screen brightness, keep-screen-on, video playback and calendar events. execute
 * stores each call's context in callback, which later asynchronous replies use. Calendar events
 * take one of two paths. Below API 14 an edit intent lets the user confirm the event. Otherwise
 * createEvent writes it through an AbstractCalendarAccessor after checking WRITE_CALENDAR. When
 * permission is missing, the arguments wait in mPendingEventData and onRequestPermissionResult
 * resumes createEvent with them once the request returns.
 */
package com.solrifen.pluginimpl;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import com.module.basis.comm.ModuleCommImpl;
import com.solrifen.pluginimpl.accessor.AbstractCalendarAccessor;
import com.solrifen.pluginimpl.accessor.CalendarProviderAccessor;
import com.solrifen.pluginimpl.accessor.LegacyCalendarAccessor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PermissionHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BrightnessUtils;

public class SystemAbilityImpl extends CordovaPlugin {

    public static final String TAG = "SystemAbilityImpl";

    /**
     * Request code given to startActivityForResult for the interactive calendar editor.
     */
    private static final Integer RESULT_CODE_CREATE = 0;

    private AbstractCalendarAccessor calendarAccessor;
    /**
     * Overwritten on every execute call, so a late calendar reply goes to whichever call came
     * last.
     */
    private CallbackContext callback;

    /**
     * Lets onRequestPermissionResult recognise this plugin's calendar permission request.
     */
    private static final int PERMISSION_REQCODE_CREATE_EVENT = 102;

    /** 等待日历权限时的事件参数 */
    private JSONArray mPendingEventData;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext callbackContext) throws JSONException {
        callback = callbackContext;
        final int sdkVersion = Build.VERSION.SDK_INT;
        // Devices below API 14 use the interactive intent path for calendar events, matching the
        // accessor choice in getCalendarAccessor.
        boolean forceOld = sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        // Each known action leaves this true and only the final else sets false; most actions
        // return without ever calling the callback.
        boolean result = true;

        if ("tel".equals(action)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            intent.setData(Uri.parse("tel:" + data.optString(0)));
            cordova.getActivity().startActivity(intent);
        } else if(action.equals("sms")) {
            // An smsto: URI opens a messaging app addressed to the given number.
            Uri uri = Uri.parse("smsto:" + data.optString(0));
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            cordova.getActivity().startActivity(it);
        } else if(action.equals("openUrl")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(data.optString(0));
            intent.setData(content_url);
            // Adding CATEGORY_BROWSABLE and clearing any component and selector leaves resolution
            // to apps that declare they open browsable links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            cordova.getActivity().startActivity(intent);
        } else if (action.equals("createEventWithOptions")) {
            if (forceOld) {
                createEventInteractively(data);
            } else {
                createEvent(data);
            }
        } else if(action.equals("setPasteboard")) {
            String lab = data.optString(0);
            ClipboardManager clip = (ClipboardManager)cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Stored as plain text under a fixed label; a missing argument puts an empty string on
            // the clipboard.
            ClipData clipData = ClipData.newPlainText("label", lab);
            clip.setPrimaryClip(clipData);
        } else if(action.equals("getPasteboard")) {
            ClipboardManager clip = (ClipboardManager)cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 检查clipboard是否包含文本信息
            ClipDescription description = clip.getPrimaryClipDescription();
            // Only a plain-text primary clip is read, and only its first item; any other clipboard
            // content yields an empty string.
            if(description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // 如果包含文本信息，则获取item
                ClipData.Item item = clip.getPrimaryClip().getItemAt(0);
                callbackContext.success(item.getText().toString());
            } else {
                callbackContext.success("");
            }
        } else if(action.equals("setBrightness")) {
            final String brightness = data.optString(0);
            // Runs on the UI thread, and switches out of automatic brightness mode before setting
            // the level.
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (BrightnessUtils.isAutoBrightness(cordova.getActivity().getContentResolver())) {
                        BrightnessUtils.setManualMode(cordova.getActivity());
                    }
                    try {
                        // The argument must parse as a float; a non-numeric value rejects the
                        // call, while a valid one sends no reply at all.
                        BrightnessUtils.setBrightness(cordova.getActivity(), Float.parseFloat(brightness));
                    } catch (NumberFormatException e) {
                        callbackContext.error(e.getMessage());
                    }
                }
            });
        } else if(action.equals("setIdleTimerDisabled")) {
            // optBoolean gives false for a missing argument, which clears the keep-screen-on flag;
            // window flags are changed on the UI thread.
            final boolean open = data.optBoolean(0);
            cordova.getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    if (open) {
                        cordova.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
        } else if (action.equals("playVideo")) {
            String path = data.optString(0);
            // Hands the raw path to ModuleCommImpl; no reply is sent.
            ModuleCommImpl.getInstance().viewShortViedeo(cordova.getActivity(), path);
            result = true;
        } else {
            result = false;
        }
        return result;

    }

    /**
     * Builds a calendar ACTION_EDIT intent from the first argument and starts it for result, so
     * the user confirms the event in the calendar app. The first object and its "options" object
     * must exist: a missing one throws here and rejects the call before any background work.
     */
    private void createEventInteractively(JSONArray data) {
        try {
            final JSONObject jsonFilter = data.getJSONObject(0);
            final JSONObject argOptionsObject = jsonFilter.getJSONObject("options");
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    // Start and end are each shifted by the default zone's offset at that instant,
                    // so a startTime of 0 in a UTC+8 zone becomes 28800000 ms. allDay is judged
                    // from the unshifted times.
                    Intent calIntent = new Intent(Intent.ACTION_EDIT)
                            .setType("vnd.android.cursor.item/event")
                            .putExtra("title", getPossibleNullString("title", jsonFilter))
                            .putExtra("beginTime", jsonFilter.optLong("startTime") + TimeZone.getDefault().getOffset(jsonFilter.optLong("startTime")))
                            .putExtra("endTime", jsonFilter.optLong("endTime") + TimeZone.getDefault().getOffset(jsonFilter.optLong("endTime")))
                            .putExtra("hasAlarm", 1)
                            .putExtra("allDay", AbstractCalendarAccessor.isAllDayEvent(new Date(jsonFilter.optLong("startTime")), new Date(jsonFilter.optLong("endTime"))));

                    // 可选参数
                    if (!jsonFilter.isNull("location")) {
                        calIntent.putExtra("eventLocation", jsonFilter.optString("location"));
                    }

                    String notes = null;
                    if (!jsonFilter.isNull("notes")) {
                        notes = jsonFilter.optString("notes");
                    }
                    // The url option is appended to the notes after a space, or used alone when
                    // there are no notes; with neither, the description is null.
                    if (!argOptionsObject.isNull("url")) {
                        if (notes == null) {
                            notes = argOptionsObject.optString("url");
                        } else {
                            notes += " " + argOptionsObject.optString("url");
                        }
                    }
                    calIntent.putExtra("description", notes);
                    // Calendar 1 is used when no calendarId option is given.
                    calIntent.putExtra("calendar_id", argOptionsObject.optInt("calendarId", 1));

                    String recurrence = getPossibleNullString("recurrence", argOptionsObject);
                    Long recurrenceEndTime = argOptionsObject.isNull("recurrenceEndTime") ? null : argOptionsObject.optLong("recurrenceEndTime");
                    int recurrenceInterval = argOptionsObject.optInt("recurrenceInterval");
                    // No end time gives an open-ended rule. For example, recurrence "weekly" with
                    // interval 2 yields FREQ=WEEKLY;INTERVAL=2, and a missing interval yields
                    // INTERVAL=0.
                    if (recurrence != null) {
                        if (recurrenceEndTime == null) {
                            calIntent.putExtra("rrule", "FREQ=" + recurrence.toUpperCase() + ";INTERVAL=" + recurrenceInterval);
                        } else {
                            // The end time is formatted as yyyyMMddTHHmmss followed by a literal Z
                            // and appended as UNTIL.
                            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                            calIntent.putExtra("rrule", "FREQ=" + recurrence.toUpperCase() + ";INTERVAL=" + recurrenceInterval + ";UNTIL=" + sd.format(new Date(recurrenceEndTime)));
                        }
                    }

                    // Launched from the thread pool through cordova.startActivityForResult, with
                    // this plugin as the receiver of the result.
                    cordova.startActivityForResult(
                            SystemAbilityImpl.this,
                            calIntent,
                            RESULT_CODE_CREATE);
                }
            });
        } catch (JSONException e) {
            System.err.println("Exception: " + e.getMessage());
            callback.error(e.getMessage());
        }
    }

    /**
     * 创建日历事件 没有弹窗确认 直接保存日历
     *
     * @param data 参数
     */
    private void createEvent(final JSONArray data) {
        // Without WRITE_CALENDAR the arguments are parked and permission is requested;
        // onRequestPermissionResult calls this method again with them, so the else branch runs
        // then.
        if (!calendarPermissionGranted(Manifest.permission.WRITE_CALENDAR)) {
            mPendingEventData = data;
            requestWritePermission(PERMISSION_REQCODE_CREATE_EVENT);
        } else {
            try {
                final JSONObject argObject = data.getJSONObject(0);
                final JSONObject argOptionsObject = argObject.getJSONObject("options");
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        try {
                            // Runs on Cordova's thread pool and sends the accessor's returned id
                            // as success. startTime and endTime are required, reminders default to
                            // -1 and calendarId defaults to 1.
                            String id = getCalendarAccessor().createEvent(
                                    null,
                                    getPossibleNullString("title", argObject),
                                    argObject.getLong("startTime"),
                                    argObject.getLong("endTime"),
                                    getPossibleNullString("notes", argObject),
                                    getPossibleNullString("location", argObject),
                                    argOptionsObject.optLong("firstReminderMinutes", -1),
                                    argOptionsObject.optLong("secondReminderMinutes", -1),
                                    getPossibleNullString("recurrence", argOptionsObject),
                                    argOptionsObject.optInt("recurrenceInterval"),
                                    argOptionsObject.optLong("recurrenceEndTime"),
                                    argOptionsObject.optInt("calendarId", 1),
                                    getPossibleNullString("url", argOptionsObject));
                            callback.success(id);
                        } catch (JSONException e) {
                            callback.error(e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                callback.error(e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // Ignores other request codes and results with nothing pending; the pending data is
        // cleared before retrying, so a repeated result for the same request does nothing.
        if (requestCode == PERMISSION_REQCODE_CREATE_EVENT && mPendingEventData != null) {
            JSONArray data = mPendingEventData;
            mPendingEventData = null;
            if (calendarPermissionGranted(Manifest.permission.WRITE_CALENDAR)) {
                createEvent(data);
            } else {
                // A denied permission rejects the callback saved by the last execute call.
                callback.error("没有日历权限");
            }
        }
    }

    /**
     * Returns null for a missing key, a JSON null or the literal string "null", and otherwise the
     * value's string form; for example, {"title":"null"} gives null but {"title":""} gives "".
     */
    private static String getPossibleNullString(String what, JSONObject from) {
        return !from.isNull(what) && !"null".equals(from.optString(what)) ? from.optString(what) : null;
    }

    private AbstractCalendarAccessor getCalendarAccessor() {
        // Created once on first use and reused; API 14 and newer get CalendarProviderAccessor, and
        // older devices get LegacyCalendarAccessor.
        if (calendarAccessor == null) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // SDK 14 'ice cream sandwich' and newer
                calendarAccessor = new CalendarProviderAccessor(cordova);
            } else {
                // older
                calendarAccessor = new LegacyCalendarAccessor(cordova);
            }
        }
        return calendarAccessor;
    }

    /**
     * Below API 23 there are no runtime permissions, so this reports true; otherwise every listed
     * permission must be held.
     */
    private boolean calendarPermissionGranted(String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!PermissionHelper.hasPermission(this, permission)) {
                    return false;
                }
            }
        }
        return true;
    }
    private void requestWritePermission(int reqCode) {
        requestPermission(reqCode, Manifest.permission.WRITE_CALENDAR);
    }
    private void requestPermission(int reqCode, String... permissions) {
        // Makes no request when all permissions are already held, in which case
        // onRequestPermissionResult is not called.
        if (!calendarPermissionGranted(permissions))
            PermissionHelper.requestPermissions(this, reqCode, permissions);
    }
}
