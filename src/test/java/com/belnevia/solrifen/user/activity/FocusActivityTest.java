package com.belnevia.solrifen.user.activity;

import android.content.Intent;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Following and fans lists, with search and the new-fan mark. */
@RunWith(RobolectricTestRunner.class)
public class FocusActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static Phone open(Phone phone, Intent intent) {
        phone.current().startActivity(intent);
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    @Test
    public void searchingTheFollowingListFindsByName() {
        Phone phone = SignIn.phone("13800000002");
        open(phone, new Intent(phone.current(), FocusActivity.class).putExtra("userId", "U2002").putExtra("focusTotal", "1"));
        assertTrue(phone.dump(), phone.shows("[tv_cancle_follow] 已关注"));
        phone.click("fl_search");
        phone.type("et_search", "林");
        phone.enter("et_search");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("林晓"));

        phone.type("et_search", "张");
        phone.enter("et_search");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("没有找到相关的人"));
        assertFalse(phone.dump(), phone.dump().contains("林晓"));
    }

    @Test
    public void aNewFanIsMarkedUntilTheListHasBeenSeen() {
        Phone phone = SignIn.phone("13800000001");
        Intent fans = new Intent(phone.current(), FansActivity.class).putExtra("userId", "U2001");
        open(phone, fans);
        assertTrue(phone.dump(), phone.shows("[new_fans_flag] 新"));
        phone.current().finish();
        open(phone, fans);
        assertTrue(phone.dump(), phone.shows("周航"));
        assertFalse(phone.dump(), phone.dump().contains("[new_fans_flag] 新"));
    }

    @Test
    public void followingBackFromTheFansListAddsThemToMyFollowing() {
        Phone phone = SignIn.phone("13800000001");
        open(phone, new Intent(phone.current(), FansActivity.class).putExtra("userId", "U2001"));
        phone.click("follow");
        phone.waitFor(Duration.ofSeconds(1));
        phone.current().finish();
        open(phone, new Intent(phone.current(), FocusActivity.class).putExtra("userId", "U2001"));
        assertTrue(phone.dump(), phone.shows("周航"));
    }

    @Test
    public void qrCodeCardShowsTheSignedInUser() {
        Phone phone = SignIn.phone("13800000001");
        open(phone, new Intent(phone.current(), MyQrCodeActivity.class));
        assertTrue(phone.dump(), phone.shows("[qr_name] 林晓"));
        assertTrue(phone.dump(), phone.shows("[qr_college] 信息工程学院"));
        android.widget.ImageView code = phone.current().findViewById(com.belnevia.solrifen.R.id.qr_code);
        assertTrue(code.getDrawable() != null);
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        Phone phone = SignIn.phone("13800000001");
        open(phone, new Intent(phone.current(), AboutActivity.class));
        assertTrue(phone.dump(), phone.shows("版本号：7.2.1"));
    }
}
