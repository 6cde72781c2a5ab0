// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). The <preference> values of config.xml (names compared without case). Extras of the
// screen's intent, once set as the preferences bundle, take part in every lookup and win over
// config.xml.
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CordovaPreferences {

    private final HashMap<String, String> prefs = new HashMap<String, String>(20);
    private Bundle preferencesBundleExtras;

    public CordovaPreferences() {
    }

    /** A copy of other's values (the bundle is not copied). */
    public CordovaPreferences(CordovaPreferences other) {
        prefs.putAll(other.prefs);
    }

    public void setPreferencesBundle(Bundle extras) {
        preferencesBundleExtras = extras;
    }

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public void set(String name, boolean value) {
        set(name, String.valueOf(value));
    }

    public void set(String name, int value) {
        set(name, String.valueOf(value));
    }

    public void set(String name, double value) {
        set(name, String.valueOf(value));
    }

    public Map<String, String> getAll() {
        return prefs;
    }

    public boolean contains(String name) {
        return lookup(name) != null;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = lookup(name);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    /** Accepts decimal, hex ("0x..") and "#RRGGBB"-style values. */
    public int getInteger(String name, int defaultValue) {
        String value = lookup(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            if (value.startsWith("#")) {
                return (int) Long.parseLong(value.substring(1), 16);
            }
            return Long.decode(value).intValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double getDouble(String name, double defaultValue) {
        String value = lookup(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String name, String defaultValue) {
        String value = lookup(name);
        return value != null ? value : defaultValue;
    }

    private String lookup(String name) {
        if (preferencesBundleExtras != null) {
            Object extra = preferencesBundleExtras.get(name);
            if (extra == null) {
                extra = preferencesBundleExtras.get(name.toLowerCase(Locale.ENGLISH));
            }
            if (extra != null) {
                return extra.toString();
            }
        }
        return prefs.get(name.toLowerCase(Locale.ENGLISH));
    }
}
