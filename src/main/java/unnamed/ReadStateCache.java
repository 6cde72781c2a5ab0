/*
 * Stores per-post read flags in a private shared-preferences file keyed by post id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.module.basis.util.ui.UIUtils;

/**
 * 已读状态缓存
 */
public class ReadStateCache {
    
    public static SharedPreferences getSharedPreferences() {
        return UIUtils.getContext().getSharedPreferences("info_read_state", Context.MODE_PRIVATE);
    }
    
    public static boolean putReadState(String postId, boolean isRead) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // commit writes synchronously and returns whether the write succeeded.
        return editor.putBoolean(postId, isRead).commit();
    }
    
    public static boolean contains(String postId) {
        // Tests only for the key, so a post stored as false still counts as contained.
        return getSharedPreferences().contains(postId);
    }

}
