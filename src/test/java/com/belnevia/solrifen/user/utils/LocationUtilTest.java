package com.belnevia.solrifen.user.utils;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnevia.shsxy.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city locator reports the phone's city once and records the fix; a failed fix reports nothing. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    @Test
    public void reportsThePhonesCityAndRecordsTheFix() {
        Phone phone = new Phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> cities = new ArrayList<>();
        new LocationUtil(cities::add);
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals("[南京市]", cities.toString());

        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("sensorsdata", Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery("SELECT properties FROM events WHERE event = ?", new String[]{"refresh_location"})) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0), c.getString(0).contains("118."));
        }
    }

    @Test
    public void withoutTheLocationPermissionTheFixFailsAndNoCityIsReported() {
        Phone phone = new Phone();
        List<String> cities = new ArrayList<>();
        new LocationUtil(cities::add);
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(cities.toString(), cities.isEmpty());
    }
}
