/*
 * Wraps a url, appended verbatim, into a fixed-scheme openurl deep-link Uri.
 */
package unnamed;

import android.net.Uri;

public class ReaderLinks {

    public
    static Uri buildOpenUrl(String url) {
        return Uri.parse("ireader" + "://" + "com.zhangyue.ireader" + "/" + "openurl" + "?url=" + url);
    }
}
