package com.belnevia.solrifen.campus.android.holder.me;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.R;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: the user's own counters, e-card balance and rows, from the stand-in's state. */
@RunWith(RobolectricTestRunner.class)
public class MeHolderTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    /** Signed in, on the Me tab. */
    static Phone meTab(String mobile) {
        Phone phone = SignIn.phone(mobile);
        phone.click("取消");
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    @Test
    public void showsTheUsersOwnCountersAndCardBalance() {
        Phone phone = meTab("13800000001");
        phone.shows("[cardBalance] 86.50");
        String me = phone.dump();
        assertTrue(me, me.contains("[tv_nike] 林晓"));
        assertTrue(me, me.contains("[my_focus_num] 0"));
        assertTrue(me, me.contains("[my_fans_num] 1"));
        assertTrue(me, me.contains("[tv_visitor_num] 2"));
        // 105 seeded points plus 5 for signing in today; 120 growth points reach level 2
        assertTrue(me, me.contains("[tv_score] 110"));
        assertTrue(me, me.contains("[tv_level] 2"));
        assertTrue(me, me.contains("[cardBalance] 86.50"));
    }

    @Test
    public void followingRowHandsTheExactCountToTheList() throws Exception {
        // 12345 follows in the stand-in's state: the Me tab shows "12K", the list gets the exact count
        java.lang.reflect.Field field = BackendServer.class.getDeclaredField("state");
        field.setAccessible(true);
        com.google.gson.JsonArray follows = ((com.google.gson.JsonObject) field.get(BackendServer.start())).getAsJsonArray("follows");
        for (int i = 1; i < 12345; i++) {
            com.google.gson.JsonObject follow = new com.google.gson.JsonObject();
            follow.addProperty("userId", "U2002");
            follow.addProperty("targetId", "X" + i);
            follow.addProperty("time", i);
            follows.add(follow);
        }
        Phone phone = meTab("13800000002");
        assertTrue(phone.dump(), phone.shows("[my_focus_num] 12K"));
        phone.click("re_my_focus");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("[focus_title] 关注 (12345)"));
        assertTrue(phone.dump(), phone.shows("林晓"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        Phone phone = meTab("13800000001");
        for (String row : new String[]{"re_my_fans", "rl_collect", "rl_replay", "re_my_qrcode", "my_setting", "about_campus", "re_my_opition"}) {
            phone.click("取消");
            phone.click(row);
            phone.waitFor(Duration.ofSeconds(1));
            phone.current().finish();
            phone.waitFor(Duration.ofMillis(300));
        }
        assertTrue(phone.opened().toString(), phone.opened().containsAll(java.util.Arrays.asList("FansActivity", "MyCollectActivity",
                "ReplyActivity", "MyQrCodeActivity", "ContainerActivity", "AboutActivity")));
    }

    @Test
    public void signingOutLeavesNoneOfTheLastUsersNumbers() {
        Phone phone = meTab("13800000001");
        phone.shows("[cardBalance] 86.50");
        assertTrue(phone.current().findViewById(R.id.tv_replay_new).isShown()); // 回复我的's red mark
        phone.click("my_setting");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("rl_logout");
        phone.click("退出登录");
        phone.waitFor(Duration.ofSeconds(3));
        // a request the server no longer takes may have opened the login page: back to Home
        if ("MultiLoginActivity".equals(phone.current().getClass().getSimpleName())) phone.back();
        phone.click("关闭");
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(1));
        String me = phone.dump();
        assertTrue(me, me.contains("[me_login_btn] 登录"));
        for (String left : new String[]{"粉丝", "访客", "收藏", "完善度", "86.50"}) assertFalse(me, me.contains(left));
        assertFalse(phone.current().findViewById(R.id.tv_replay_new).isShown());
    }

    @Test
    public void signedOutTheLoginButtonOpensTheLoginPage() {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(1));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("随便看看");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("滨江理工学院");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        phone.click("我的");
        phone.click("me_login_btn");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("MultiLoginActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void aTopUpOnTheTenantsCardPageRaisesTheBalanceTheMeTabAndPayCodeShow() throws Exception {
        Phone phone = meTab("13800000001");
        phone.click("充值");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("BrowsePageActivity", phone.current().getClass().getSimpleName());
        assertTrue(String.valueOf(phone.current().getIntent().getExtras()),
                phone.current().getIntent().getStringExtra("url").endsWith("/ecard/transfer"));
        // the page's form names no address: it goes to the page itself
        String refused = phone.submitForm(java.util.Collections.singletonMap("amount", ""));
        assertTrue(refused, refused.contains("圈存金额须在 0 到 500 元之间") && refused.contains("余额：86.50"));
        String done = phone.submitForm(java.util.Collections.singletonMap("amount", "20"));
        assertTrue(done, done.contains("圈存成功：20.00 元") && done.contains("余额：106.50"));
        phone.back();
        assertTrue(phone.dump(), phone.shows("[cardBalance] 106.50"));
        phone.click("付款码");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.current().getIntent().getStringExtra("url").endsWith("/ecard/payCode"));
        assertTrue(phone.loadPage());
        assertTrue(phone.lastPage, phone.lastPage.contains("余额：106.50 元"));
    }
}
