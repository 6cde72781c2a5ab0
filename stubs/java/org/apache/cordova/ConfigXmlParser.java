// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Reads the app's res/xml/config.xml once per process:
//   <feature name="Service"><param name="android-package" value="a.b.PluginClass"/>
//       <param name="onload" value="true"/></feature>
//   <preference name="KeepRunning" value="true"/>
// A missing config.xml gives no plugins and no preferences.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class ConfigXmlParser {

    private static final String TAG = "ConfigXmlParser";

    private static ConfigXmlParser sInstance;

    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>(20);

    /** The parser of the app's config.xml, parsed on first use. */
    public static synchronized ConfigXmlParser getInstance(Context context) {
        if (sInstance == null) {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(context);
            sInstance = parser;
        }
        return sInstance;
    }

    /**
     * A fresh copy for each caller, so a screen that sets its own preferences bundle does not
     * change what other screens read.
     */
    public CordovaPreferences getPreferences() {
        return new CordovaPreferences(prefs);
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return new ArrayList<PluginEntry>(pluginEntries);
    }

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            LOG.e(TAG, "res/xml/config.xml is missing. Ignoring...");
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            parse(xml);
        } finally {
            xml.close();
        }
    }

    public void parse(XmlPullParser xml) {
        String service = null;
        String pluginClass = null;
        boolean onload = false;
        boolean insideFeature = false;
        try {
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("feature".equals(tag)) {
                        insideFeature = true;
                        service = xml.getAttributeValue(null, "name");
                        pluginClass = null;
                        onload = false;
                    } else if (insideFeature && "param".equals(tag)) {
                        String name = xml.getAttributeValue(null, "name");
                        String value = xml.getAttributeValue(null, "value");
                        if ("android-package".equals(name) || "package".equals(name)) {
                            pluginClass = value;
                        } else if ("onload".equals(name)) {
                            onload = "true".equals(value);
                        }
                    } else if ("preference".equals(tag)) {
                        String name = xml.getAttributeValue(null, "name");
                        String value = xml.getAttributeValue(null, "value");
                        if (name != null && value != null) {
                            prefs.set(name, value);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    if (service != null && pluginClass != null) {
                        pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    } else {
                        LOG.w(TAG, "feature without android-package: " + service);
                    }
                    insideFeature = false;
                    service = null;
                    pluginClass = null;
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            LOG.e(TAG, "config.xml could not be read", e);
        }
    }
}
