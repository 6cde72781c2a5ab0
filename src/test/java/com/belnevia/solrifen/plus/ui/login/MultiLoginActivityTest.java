package com.belnevia.solrifen.plus.ui.login;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Phone + SMS code sign-in and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class MultiLoginActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static Phone loginPage() {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("登录");
        phone.waitFor(Duration.ofSeconds(1));
        return phone;
    }

    @Test
    public void phoneAndCodeSignInAndMeShowsTheUser() {
        Phone phone = SignIn.phone();
        phone.back(); // the home screen's first dialog
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("[tv_nike] 林晓"));
    }

    @Test
    public void emptyNumberAndWrongCodeShowTheirMessages() {
        Phone phone = loginPage();
        phone.click("tv_login");
        assertTrue(phone.dump(), phone.dump().contains("bubble: 请输入手机号"));

        phone.type("et_phone_num", "13800000001");
        phone.click("tv_send_valid_code");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_valid_code", "000000".equals(BackendServer.lastSms) ? "111111" : "000000");
        phone.click("tv_login");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("bubble: 验证码错误"));
        assertEquals(MultiLoginActivity.class, phone.current().getClass());
    }

    @Test
    public void aNumberBoundToNoUserAsksForTheSchoolAccount() {
        Phone phone = loginPage();
        phone.type("et_phone_num", "13800000009");
        phone.click("tv_send_valid_code");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_valid_code", BackendServer.lastSms);
        phone.click("tv_login");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("应校方要求，需绑定学工号才能使用更多功能"));
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("SchoolSelectActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void weChatWithoutItsClientAsksToInstallIt() {
        Phone phone = loginPage();
        phone.click("tv_login_wechat");
        assertTrue(phone.dump(), phone.dump().contains("bubble: 请先安装微信再进行绑定"));
    }
}
