package com.belnevia.widget.gallery;

import android.content.Intent;
import android.widget.AdapterView;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.user.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The image viewer pages through a profile's pictures from the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagesThroughThePicturesFromTheOneTapped() {
        Phone phone = SignIn.phone("13800000001");
        phone.current().startActivity(new Intent(phone.current(), HomePageActivity.class)
                .putExtra("user_id", "U2002").putExtra("user_role", "STUDENT"));
        phone.waitFor(Duration.ofSeconds(2));
        AdapterView<?> wall = phone.current().findViewById(com.belnevia.solrifen.R.id.imageGridView);
        wall.performItemClick(null, 1, 1);
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(PhotoActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.shows("2/3"));
        phone.swipe("left");
        phone.waitFor(Duration.ofMillis(500));
        assertTrue(phone.dump(), phone.shows("3/3"));
    }
}
