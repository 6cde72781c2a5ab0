package com.belnevia.solrifen.plus.ui.reward;

import android.content.Intent;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.user.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Who rewarded a user, opened from the reward line of their profile. */
@RunWith(RobolectricTestRunner.class)
public class RewardFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static Phone profile(Phone phone, String userId) {
        phone.current().startActivity(new Intent(phone.current(), HomePageActivity.class)
                .putExtra("user_id", userId).putExtra("user_role", "STUDENT"));
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    @Test
    public void ownPageListsWhoRewardedMe() {
        Phone phone = profile(SignIn.phone("13800000001"), "U2001");
        assertTrue(phone.dump(), phone.shows("共1人打赏"));
        phone.click("reward_ll");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("打赏的人"));
        assertTrue(phone.dump(), phone.shows("[tv_name] 航"));
    }
}
