package com.belnevia.solrifen.user.redlist;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.user.activity.SecretActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hot list from the feed header, its like, and the secret page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone screen of the start
public class RedListFragmentTest {
    private final Phone phone = new Phone();

    @Before
    public void openHotList() throws Exception {
        BackendServer.start();
        SignIn.withPhone(phone, "13800000001");
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("取消");
        phone.click("red_list_card_view");
        phone.waitFor(Duration.ofSeconds(3));
    }

    @Test
    public void aLikeOnTheListStaysAndCountsOnce() {
        assertTrue(phone.dump(), phone.dump().contains("[first_rank_name] 周航") && phone.dump().contains("[first_rank_praise_num] 0"));
        phone.click("linear_first_rank_praise_num");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("[first_rank_praise_num] 1"));

        phone.back();
        phone.click("red_list_card_view");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("linear_first_rank_praise_num"); // already liked today: not offered again
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("[first_rank_praise_num] 1"));
    }

    @Test
    public void theSecretPageLeadsBackToTheCircleTab() {
        phone.click("red_list_secret_info");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(SecretActivity.class, phone.current().getClass());
        phone.click("go_classmate");
        phone.waitFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.dump().contains("今日红人榜"));
    }
}
