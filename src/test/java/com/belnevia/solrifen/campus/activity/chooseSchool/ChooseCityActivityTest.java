package com.belnevia.solrifen.campus.activity.chooseSchool;

import android.app.Activity;
import android.content.Intent;

import com.belnevia.shsxy.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** College picker: city -> school from /v3/college/list, answered to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void aCityThenASchoolIsAnsweredWithItsCode() {
        Phone phone = new Phone();
        Activity city = phone.start(new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class));
        for (int i = 0; i < 10 && !phone.dump().contains("南京市"); i++) phone.waitFor(Duration.ofSeconds(1));
        phone.click("南京市");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("金陵工程学院"));
        phone.click("金陵工程学院");
        phone.waitFor(Duration.ofSeconds(1));

        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals(10286, shadowOf(city).getResultIntent().getIntExtra("select_school_code", 0));
        assertEquals("金陵工程学院", shadowOf(city).getResultIntent().getStringExtra("select_school_name"));
    }
}
