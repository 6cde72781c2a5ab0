// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Fork-only: lets the host decide about a navigation before the web view loads it.
package org.apache.cordova.engine;

public interface IShouldOverrideUrlLoading {

    /** @return true when the URL was handled here and the web view must not load it. */
    boolean shouldOverrideUrlLoading(String url);
}
