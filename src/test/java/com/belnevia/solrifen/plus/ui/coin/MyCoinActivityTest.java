package com.belnevia.solrifen.plus.ui.coin;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Coins from the Me tab: the stand-in's point records. */
@RunWith(RobolectricTestRunner.class)
public class MyCoinActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static Phone meTab(String mobile) {
        Phone phone = SignIn.phone(mobile);
        phone.click("取消");
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    @Test
    public void coinsShowTheBalanceAndTheRecordsNewestFirst() {
        Phone phone = meTab("13800000001");
        phone.click("ll_score");
        phone.waitFor(Duration.ofSeconds(2));
        phone.shows("+90今币");
        String coins = phone.dump();
        assertTrue(coins, coins.contains("[my_coin_num_tv] 110"));
        // today's sign-in first, then the seeded records
        assertTrue(coins, coins.indexOf("+5今币") < coins.indexOf("-10今币"));
        assertTrue(coins, coins.indexOf("-10今币") < coins.indexOf("+90今币"));
    }
}
