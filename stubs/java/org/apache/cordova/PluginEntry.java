// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). One <feature> of config.xml: the service name the page calls, the plugin class, and whether the
// plugin is built as soon as the plugin manager starts.
package org.apache.cordova;

public class PluginEntry {

    public final String service;

    public final String pluginClass;

    /** A ready instance; when set, the manager uses it instead of building one by reflection. */
    public final CordovaPlugin plugin;

    public final boolean onload;

    public PluginEntry(String service, CordovaPlugin plugin) {
        this(service, plugin.getClass().getName(), true, plugin);
    }

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this(service, pluginClass, onload, null);
    }

    private PluginEntry(String service, String pluginClass, boolean onload, CordovaPlugin plugin) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
        this.plugin = plugin;
    }
}
