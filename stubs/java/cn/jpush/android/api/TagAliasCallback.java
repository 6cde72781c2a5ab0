// Stand-in for the JPush tag/alias callback (not served by any registry).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0 = success. */
    void gotResult(int code, String alias, Set<String> tags);
}
