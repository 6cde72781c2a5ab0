package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.fragment.app.FeatureFragment;
import com.belnevia.solrifen.campus.android.fragment.MeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Home shell signed in: its tabs, the battery-saver dialog, extras on a cold start. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @Test
    public void signedInHomeShowsItsTabsAndTheSchoolsChannels() {
        Phone phone = SignIn.asStudent("13800000001");
        phone.waitFor(Duration.ofSeconds(3));

        assertEquals(HomeActivity.class, phone.current().getClass());
        String screen = phone.dump();
        for (String tab : new String[]{"首页", "服务", "消息", "我的", "推荐", "校园新闻", "阅读", "求职"}) {
            assertTrue(tab + "\n" + screen, screen.contains("] " + tab + "\n"));
        }
        assertTrue(screen, screen.contains("滨江理工学院"));
    }

    @Test
    public void theBatterySaverDialogClosesOnCancel() {
        Phone phone = SignIn.asStudent("13800000001");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("省电保护"));

        phone.click("tv_cancel");
        assertFalse(phone.dump(), phone.dump().contains("省电保护"));
    }

    @Test
    public void extrasOfAColdStartChooseTheTab() {
        Phone phone = SignIn.asStudent("13800000001");
        // a tapped notification starts Home again with the tab to show (Home is not running then)
        phone.current().finish();
        phone.waitFor(Duration.ofSeconds(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("home_index", 4);
        AppCompatActivity home = (AppCompatActivity) phone.start(intent);
        phone.waitFor(Duration.ofSeconds(2));

        assertEquals(MeFragment.class, shown(home).getClass());
    }

    @Test
    public void aCircleIdOfAColdStartOpensThatChannel() {
        Phone phone = SignIn.asStudent("13800000001");
        phone.current().finish();
        phone.waitFor(Duration.ofSeconds(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("id", "C-NEWS");
        AppCompatActivity home = (AppCompatActivity) phone.start(intent);
        phone.waitFor(Duration.ofSeconds(3));

        assertEquals(FeatureFragment.class, shown(home).getClass());
        android.support.v4.view.ViewPager pages = home.findViewById(com.belnevia.solrifen.R.id.feature_page);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void theStartAdCoversHomeUntilItsTimeIsUp() {
        Phone phone = SignIn.asStudent("13800000001");
        phone.current().finish();
        phone.waitFor(Duration.ofSeconds(1));
        AppCompatActivity home = (AppCompatActivity) phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        android.view.View ad = home.findViewById(com.belnevia.solrifen.R.id.rl_av_container);
        assertEquals(android.view.View.VISIBLE, ad.getVisibility());
        phone.waitFor(Duration.ofSeconds(5));
        assertEquals(android.view.View.GONE, ad.getVisibility());
    }

    @Test
    public void theCircleTabCountsUnreadRepliesAndTheDayOfLoginEarnsPoints() {
        Phone phone = SignIn.phone("13800000001");
        assertTrue(phone.dump(), phone.dump().contains("] 同学圈\n  [-] 6\n"));
        // the day's login is reported a moment after Home shows
        for (int i = 0; i < 40 && loginsToday() == 0; i++) phone.waitFor(Duration.ofMillis(250));
        assertEquals(1, loginsToday());

        // the replies, once read, leave the circle tab without its count
        phone.click("我的");
        // the Me tab asks for the reply count on its own: its dot shows once the answer is in
        android.view.View dot = phone.current().findViewById(com.belnevia.solrifen.R.id.tv_replay_new);
        for (int i = 0; i < 40 && dot.getVisibility() != android.view.View.VISIBLE; i++) phone.waitFor(Duration.ofMillis(250));
        phone.click("回复我的");
        assertTrue(phone.dump(), phone.shows("回复(6)"));
        phone.click("left_icon");
        assertFalse(phone.dump(), phone.dump().contains("] 同学圈\n  [-] 6\n"));
    }

    private int loginsToday() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        int logins = 0;
        for (com.google.gson.JsonElement e : server.state().getAsJsonArray("scoreRecords")) {
            com.google.gson.JsonObject r = e.getAsJsonObject();
            if ("U2001".equals(r.get("userId").getAsString()) && "LOGIN_IN".equals(r.get("opType").getAsString())
                    && r.get("opTime").getAsString().startsWith(today)) logins++;
        }
        return logins;
    }

    private static Fragment shown(AppCompatActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == com.belnevia.solrifen.R.id.tab_content) return f;
        }
        return null;
    }
}
