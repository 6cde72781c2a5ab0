/*
 * Decides whether a resource request may be handled by checking it against three whitelists from
 * WhitelistConfig: the URI host, the URI scheme, and the resolved file type, which is matched
 * against the paths list. Each array is copied into a HashSet on first use and cached in a static
 * field.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ResourceFilter {

    private static Set<String> allowedHosts = null;

    private static Set<String> allowedSchemes = null;

    private static Set<String> allowedPaths = null;

    private static Set<String> getAllowedHosts() {
        if (allowedHosts == null) {
            allowedHosts = new HashSet<>(Arrays.asList(WhitelistConfig.ALLOWED_HOSTS));
        }
        return allowedHosts;
    }

    private static Set<String> getAllowedSchemes() {
        if (allowedSchemes == null) {
            allowedSchemes = new HashSet<>(Arrays.asList(WhitelistConfig.ALLOWED_SCHEMES));
        }
        return allowedSchemes;
    }

    private static Set<String> getAllowedPaths() {
        if (allowedPaths == null) {
            allowedPaths = new HashSet<>(Arrays.asList(WhitelistConfig.ALLOWED_PATHS));
        }
        return allowedPaths;
    }

    public static boolean isAllowed(ResourceRequest resourceRequest) {
        // All four checks must pass. An empty or null file type fails first, before any set is
        // built or the URI is read. Host and scheme must match set entries exactly, case included.
        return !TextUtils.isEmpty(resourceRequest.getFileType()) &&
               getAllowedHosts().contains(resourceRequest.getUri().getHost()) &&
               getAllowedSchemes().contains(resourceRequest.getUri().getScheme()) &&
               getAllowedPaths().contains(resourceRequest.getFileType());
    }
}
