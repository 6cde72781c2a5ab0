/*
 * Parses JSON array responses into typed lists and stores the raw response text in the
 * shared-preferences cache, writing it only after parsing succeeds.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnevia.solrifen.campus.manager.CacheFactory;

import java.util.List;

public class JsonCacheUtil {
    
    public static void saveJsonString(String key, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            CacheFactory.refresSpCache(key, String.class, jsonString);
        }
    }

    /**
     * Returns null for empty input or unparsable text; because the cache write follows a
     * successful parse, a bad response never replaces stored data.
     */
    public static Object loadJsonList(String responseStr, Class<?> clazz, String key) {
        List<?> dataList = null;
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                dataList = JSON.parseArray(responseStr, clazz);
            } catch (Exception e) {
                return dataList;
            }
            saveJsonString(key, responseStr);
        }
        return dataList;
    }
    
}
