/*
 * Builds a lookup from emoji names to drawable resource ids by pairing two parallel resource
 * arrays index by index. The names come straight from string resources, and the ids are read
 * through a TypedArray that is recycled after use.
 */
package unnamed;

import android.content.res.TypedArray;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

import java.util.HashMap;
import java.util.Map;

public class EmojiUtils {
    public static Map<String,Integer> getEmojiMap(){

        Map<String,Integer> emojiMap = new HashMap<>();
        String[] emojiNames = getEmojiNames();
        int[] emojiResIds = getEmojiResIds();
        if(emojiNames.length > 0 && emojiResIds.length > 0){
            // When the arrays differ in length, the longer one's tail is dropped; for example, 30
            // names and 28 ids give 28 entries.
            int len = Math.min(emojiNames.length, emojiResIds.length);
            for (int i = 0; i < len; i++) {
                emojiMap.put(emojiNames[i],emojiResIds[i]);
            }
        }
        return emojiMap;

    }
    private static int[] getEmojiResIds() {
        TypedArray ar = UIUtils.getResources().obtainTypedArray(R.array.emoji_id);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return resIds;
    }
    public static String[] getEmojiNames() {
        return  UIUtils.getResources().getStringArray(R.array.emoji_name);
    }
}
