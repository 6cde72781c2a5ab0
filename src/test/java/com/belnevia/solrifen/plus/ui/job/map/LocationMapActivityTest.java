package com.belnevia.solrifen.plus.ui.job.map;

import android.app.Application;
import android.content.Intent;

import com.belnevia.shsxy.Phone;
import com.belnevia.solrifen.plus.model.CompanyDetail;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The company map: the company's address geocoded and pinned; an address the map does not know pins nothing. */
@RunWith(RobolectricTestRunner.class)
public class LocationMapActivityTest {

    /** The map as the company page opens it, with the company it was given by `company/home/{id}`. */
    private static LocationMapActivity openMap(String city, String fullAddress) {
        CompanyDetail company = new Gson().fromJson("{\"id\":\"C1\",\"company\":\"公司\",\"city\":\"" + city
                + "\",\"fullAddress\":\"" + fullAddress + "\"}", CompanyDetail.class);
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, LocationMapActivity.class).putExtra("company", company)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Phone phone = new Phone();
        phone.waitFor(Duration.ofMillis(500));
        return (LocationMapActivity) phone.current();
    }

    @Test
    public void twoCompaniesArePinnedAtTheirOwnPlaces() {
        LocationMapActivity first = openMap("南京市", "雨花台区软件大道101号");
        LocationMapActivity second = openMap("南京市", "秦淮区新街口中山南路1号");

        assertNotNull(first.mLatLng);
        assertEquals(31.993, first.mLatLng.latitude, 1e-6);
        assertEquals(118.774, first.mLatLng.longitude, 1e-6);
        assertEquals(32.0419, second.mLatLng.latitude, 1e-6);
        assertEquals(118.7839, second.mLatLng.longitude, 1e-6);
        // the map is centred on the pin
        assertEquals(second.mLatLng.latitude, second.baiduMap.getCenter().latitude, 1e-9);
    }

    @Test
    public void anUnknownAddressPinsNothing() {
        LocationMapActivity map = openMap("南京市", "无名路999号");

        assertNull(map.mLatLng);
    }
}
