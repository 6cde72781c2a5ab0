package com.belnevia.solrifen.user.activity;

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

/** The blacklist: a user put on it from the chat settings is listed; removing them empties it. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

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
    public void aBlacklistedUserIsListedUntilRemoved() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("取消");
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("re_my_fans");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("周航");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("私信");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("title_button");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("blacklist_manage_btn");
        phone.click("加入");
        phone.waitFor(Duration.ofSeconds(1));

        phone.current().startActivity(new android.content.Intent(phone.current(), BlackListActivity.class));
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.shows("[blacklist_title] 黑名单 (1)"));
        assertTrue(phone.dump(), phone.shows("[name_tv] 周航"));

        phone.longClick("周航");
        phone.click("移出");
        phone.waitFor(Duration.ofSeconds(1));
        assertFalse(phone.dump(), phone.dump().contains("[name_tv] 周航"));
        phone.current().finish();
        phone.waitFor(Duration.ofMillis(300));
        phone.current().startActivity(new android.content.Intent(phone.current(), BlackListActivity.class));
        phone.waitFor(Duration.ofSeconds(2));
        assertFalse(phone.dump(), phone.dump().contains("周航"));
    }
}
