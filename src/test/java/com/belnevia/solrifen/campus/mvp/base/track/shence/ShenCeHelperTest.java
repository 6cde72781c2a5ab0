package com.belnevia.solrifen.campus.mvp.base.track.shence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens' events are kept in the local analytics store, by the signed-in user once signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShenCeHelperTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** "event distinct_id properties" of each kept event, oldest first. */
    private static List<String> events() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("sensorsdata", Context.MODE_PRIVATE, null);
        List<String> events = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT event, distinct_id, properties FROM events ORDER BY _id", null)) {
            while (c.moveToNext()) events.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        } catch (RuntimeException noTableYet) {
            return events;
        }
        return events;
    }

    @Test
    public void theGuidesLoginTapIsKeptAnonymouslyAndLaterEventsAsTheUser() {
        Phone phone = SignIn.phone();
        List<String> events = events();
        String tap = events.stream().filter(e -> e.startsWith("click_login ")).findFirst().orElse("");
        assertTrue(events.toString(), tap.contains("引导页") && !tap.contains(" U2001 "));

        ShenCeHelper.signInSimpleClick("签到");
        List<String> after = events();
        assertTrue(after.toString(), after.get(after.size() - 1).startsWith(ShenCeEvent.SIGN_IN_SIMPLE_CLICK.getActionName() + " U2001 "));
    }

    @Test
    public void pageEventsWithoutPropertiesAreKeptAndEmptyOnesDropped() {
        new Phone();
        ShenCeHelper.trackJS("h5_open", "{not json");
        ShenCeHelper.trackJS("h5_empty", "");
        List<String> events = events();
        assertEquals(events.toString(), 1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("h5_open ") && events.get(0).contains("trackTime"));

        ShenCeHelper.logout();
        assertTrue(events().isEmpty());
    }
}
