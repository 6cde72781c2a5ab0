package com.belnevia.solrifen.campus.activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The H5 browser: a micro-app page from the service hall, its links and its form. */
@RunWith(RobolectricTestRunner.class)
public class BrowsePageActivityTest {
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Signed in, the service hall's 办事大厅 opened and its page loaded. */
    static Phone openHall() {
        Phone phone = SignIn.phone(SignIn.MOBILE);
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("办事大厅");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.loadPage());
        return phone;
    }

    @Test
    public void microAppOpensWithItsTitleSendsTheSessionAndHandsTelLinksToTheDialer() throws Exception {
        Phone phone = openHall();
        assertTrue(phone.current() instanceof BrowsePageActivity);
        assertTrue(phone.dump(), phone.dump().contains("[tv_title] 办事大厅"));
        assertTrue(phone.tapLink("服务电话"));
        List<android.content.Intent> out = phone.elsewhere();
        assertEquals("tel:0571-86001234", out.get(out.size() - 1).getDataString());
        // the booking form knows the signed-in user: the browser sent the session cookie
        assertTrue(phone.tapLink("预约办事"));
        assertTrue(phone.submitForm(java.util.Collections.singletonMap("item", "在读证明")).contains("请按 2025-01-31 的格式填写日期"));
        java.util.Map<String, String> form = new java.util.HashMap<>();
        form.put("item", "在读证明");
        form.put("date", "2025-02-20");
        assertTrue(phone.submitForm(form).contains("您共有 1 个预约 2025-02-20 在读证明"));
    }

    @Test
    public void backReturnsToTheEarlierPageThenClosesTheBrowser() throws Exception {
        Phone phone = openHall();
        assertTrue(phone.tapLink("预约办事"));
        assertTrue(phone.loadPage());
        assertTrue(phone.lastPage, phone.lastPage.contains("可预约"));
        phone.back();
        assertTrue(phone.current() instanceof BrowsePageActivity);
        assertTrue(phone.lastPage, phone.lastPage.contains("林晓，您好"));
        phone.back();
        assertFalse(phone.current() instanceof BrowsePageActivity);
    }

    @Test
    public void passwordChangedOnItsPageSignsTheAppOut() throws Exception {
        Phone phone = openHall();
        phone.exec("CpDailyImpl", "showSettingView", "[]");
        phone.click("rl_change_password");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump().contains("[tv_title] 修改密码"));
        java.util.Map<String, String> form = new java.util.HashMap<>();
        form.put("oldPassword", "wrong1");
        form.put("newPassword", "campus999");
        assertTrue(phone.submitForm(form).contains("原密码错误"));
        form.put("oldPassword", "campus123");
        assertEquals("", phone.submitForm(form));
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals("MultiLoginActivity", phone.current().getClass().getSimpleName());
    }
}
