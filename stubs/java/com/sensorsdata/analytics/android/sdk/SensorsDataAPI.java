// Stand-in for the analytics SDK's SensorsDataAPI (the SDK is not served by any registry).
// Plain local tracker: events and profile properties are kept in memory; flush() drops the
// pending events instead of sending them anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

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
    private final List<Object[]> pendingEvents = new ArrayList<>();
    private final JSONObject profile = new JSONObject();
    private String loginId;

    private SensorsDataAPI(String serverUrl, String configureUrl, DebugMode debugMode) {
        this.serverUrl = serverUrl;
        this.configureUrl = configureUrl;
        this.debugMode = debugMode;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
                                                             String configureUrl, DebugMode debugMode) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI(serverUrl, configureUrl, debugMode);
        }
        return sInstance;
    }

    /**
     * Returns the instance made by the four-argument call, or an instance without a server when
     * none was made yet.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI(null, null, DebugMode.DEBUG_OFF);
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
        pendingEvents.add(new Object[]{eventName, properties == null ? new JSONObject() : properties,
                getDistinctId()});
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
        pendingEvents.clear();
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
