package com.belnevia.solrifen.plus.ui.coin;

import android.content.Intent;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.user.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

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

    @Test
    public void aRewardGivesACoinAndAPostAfterTheDaysFirstEarnsNone() {
        Phone phone = SignIn.phone("13800000001");
        phone.current().startActivity(new Intent(phone.current(), HomePageActivity.class)
                .putExtra("user_id", "U2002").putExtra("user_role", "STUDENT"));
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("ll_page_reward");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("送给航1个金币"));
        phone.current().finish();
        phone.waitFor(Duration.ofSeconds(1));

        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("tv_cancel");
        phone.click("release_circle");
        phone.waitFor(Duration.ofSeconds(2));
        phone.type("publish_content", "图书馆三楼有空位");
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(4));

        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("ll_score");
        phone.waitFor(Duration.ofSeconds(2));
        String coins = phone.dump();
        // 110 (the seeded records and today's sign-in) - 1; her seeded post of half an hour ago was the day's
        // first, unless the day began since (a first post earns 2: PublishActivityTest)
        boolean postedToday = LocalDate.now().equals(LocalDateTime.now().minusMinutes(30).toLocalDate());
        assertTrue(coins, coins.contains(postedToday ? "[my_coin_num_tv] 109" : "[my_coin_num_tv] 111"));
        assertTrue(coins, coins.contains("-1今币") && coins.contains("+2今币") != postedToday);
    }
}
