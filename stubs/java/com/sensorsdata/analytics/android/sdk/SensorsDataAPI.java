// Stand-in for the analytics SDK's SensorsDataAPI (the SDK is not served by any registry).
// Plain local tracker: as the SDK does before it sends them, each tracked event is kept in the app's
// local database "sensorsdata" (table events: event, distinct_id, properties JSON, created_at);
// profile properties are kept in memory; flush() drops the kept events instead of sending them anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF
    }

    public enum AutoTrackEventType {
        APP_START, APP_END
    }

    private static SensorsDataAPI sInstance;

    private final String serverUrl;
    private final String configureUrl;
    private final DebugMode debugMode;
    private final String anonymousId = UUID.randomUUID().toString();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private Context context;
    private final JSONObject profile = new JSONObject();
    private String loginId;

    private SensorsDataAPI(Context context, String serverUrl, String configureUrl, DebugMode debugMode) {
        this.context = context == null ? null : context.getApplicationContext();
        this.serverUrl = serverUrl;
        this.configureUrl = configureUrl;
        this.debugMode = debugMode;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
                                                             String configureUrl, DebugMode debugMode) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI(context, serverUrl, configureUrl, debugMode);
        } else if (context != null) {
            // the application started again in this VM (a new test): its own data directory
            sInstance.context = context.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * Returns the instance made by the four-argument call, or an instance without a server when
     * none was made yet.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI(context, null, null, DebugMode.DEBUG_OFF);
        }
        return sInstance;
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        autoTrackTypes.clear();
        if (eventTypeList != null) {
            autoTrackTypes.addAll(eventTypeList);
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        SQLiteDatabase db = events();
        if (db == null) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("event", eventName);
        row.put("distinct_id", getDistinctId());
        row.put("properties", (properties == null ? new JSONObject() : properties).toString());
        row.put("created_at", System.currentTimeMillis());
        db.insert("events", null, row);
    }

    /** The local event store, null before a context was handed in. */
    private SQLiteDatabase events() {
        if (context == null) {
            return null;
        }
        SQLiteDatabase db = context.openOrCreateDatabase("sensorsdata", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, distinct_id TEXT, properties TEXT, created_at INTEGER)");
        return db;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void logout() {
        this.loginId = null;
    }

    /**
     * Clears the pending events (the stand-in has no collector to send them to).
     */
    public synchronized void flush() {
        SQLiteDatabase db = events();
        if (db != null) {
            db.delete("events", null, null);
        }
    }

    public synchronized void profileSet(JSONObject properties) {
        if (properties == null) {
            return;
        }
        java.util.Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                profile.put(key, properties.opt(key));
            } catch (Exception ignored) {
            }
        }
    }

    public synchronized String getAnonymousId() {
        return anonymousId;
    }

    private synchronized String getDistinctId() {
        return loginId != null ? loginId : anonymousId;
    }
}
