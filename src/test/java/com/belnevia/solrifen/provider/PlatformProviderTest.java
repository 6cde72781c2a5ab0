package com.belnevia.solrifen.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.belnevia.shsxy.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another app keeps favourites and posters through the provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class PlatformProviderTest {
    private static final String FAVORITES = "content://com.belnevia.shsxy.platform/favorites";
    private static final String POSTERS = "content://com.belnevia.shsxy.platform/posters";

    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
        return row;
    }

    @Test
    public void rowsInsertedByAnotherAppComeBackUpdatedAndDeleted() {
        Phone phone = new Phone();
        assertEquals("inserted: " + FAVORITES + "/1", phone.provider("insert", FAVORITES, row("appId", "A101", "name", "课表查询")));
        assertEquals("inserted: " + POSTERS + "/1", phone.provider("insert", POSTERS, row("poster_id", "7", "poster_uri", "mamp://consult/A1001")));
        assertEquals("1 rows\n  _id=1 appId=A101 name=课表查询\n", phone.provider("query", FAVORITES, row()));

        assertEquals("updated: 1", phone.provider("update", FAVORITES + "/1", row("name", "我的课表")));
        assertEquals("1 rows\n  _id=1 appId=A101 name=我的课表\n", phone.provider("query", FAVORITES, row("appId", "A101")));
        assertEquals("deleted: 1", phone.provider("delete", POSTERS + "/1", row()));
        assertEquals("0 rows\n", phone.provider("query", POSTERS, row()));
    }

    @Test
    public void anIdUriTakesNoWhereClauseAndADeeperPathIsRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", "成绩查询");
        resolver.insert(Uri.parse(FAVORITES), values);
        assertEquals("vnd.android.cursor.dir/favorites", resolver.getType(Uri.parse(FAVORITES)));
        assertEquals("vnd.android.cursor.item/favorites", resolver.getType(Uri.parse(FAVORITES + "/1")));

        assertTrue(new Phone().provider("query", FAVORITES + "/1", row("name", "成绩查询")).contains("UnsupportedOperationException"));
        assertTrue(new Phone().provider("query", FAVORITES + "/1/x", Collections.<String, String>emptyMap()).contains("IllegalArgumentException"));
        // inserting into a row's URI is refused; nothing was added
        assertTrue(new Phone().provider("insert", FAVORITES + "/1", row("name", "x")).contains("IllegalArgumentException"));
        try (Cursor c = resolver.query(Uri.parse(FAVORITES), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
