package com.belnevia.solrifen.plus.ui.userlist;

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

/** The user list of a `mamp://contacts?ids=` link: the users of those open ids, filtered by name. */
@RunWith(RobolectricTestRunner.class)
public class UserListFragmentTest {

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
    public void listsTheUsersOfTheLinkAndFiltersThem() {
        Phone phone = SignIn.phone("13800000001");
        unnamed.JumpUtils.jumpByUrl(phone.current(), "mamp://contacts?ids=O2002,O2033");
        phone.waitFor(Duration.ofSeconds(2));
        // shown by nickname
        assertTrue(phone.dump(), phone.shows("[tv_name] 航"));
        assertTrue(phone.dump(), phone.shows("[tv_name] 学生会"));

        phone.type("et_search", "周");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("[tv_name] 航"));
        assertFalse(phone.dump(), phone.dump().contains("学生会"));
    }
}
