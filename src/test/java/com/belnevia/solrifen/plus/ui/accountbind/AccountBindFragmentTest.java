package com.belnevia.solrifen.plus.ui.accountbind;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Account bind, phone bind and the password-change text, for a user with no phone yet. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static Phone accountBind() throws Exception {
        Phone phone = SignIn.schoolPage("东湖师范大学", "20240003", "normal789");
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(1));
        phone.back(); // the "bind an account" offer
        phone.click("my_setting");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("rl_account_bind");
        phone.waitFor(Duration.ofSeconds(1));
        return phone;
    }

    private static void bind(Phone phone, String mobile) {
        phone.click("ll_phone_num");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_phone_num", mobile);
        phone.click("tv_send_valid_code");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_valid_code", BackendServer.lastSms);
        phone.click("tv_sure");
        phone.waitFor(Duration.ofSeconds(1));
    }

    @Test
    public void bindingAPhoneAddsItToTheBoundList() throws Exception {
        Phone phone = accountBind();
        assertTrue(phone.dump(), phone.dump().contains("[tv_bind_phone_num] 未绑定"));
        bind(phone, "13900000003");
        phone.click("我知道了");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("[tv_bind_phone_num] 已绑定 139****0003"));

        phone.back(); // the list read again from the server
        phone.click("rl_account_bind");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("[tv_bind_phone_num] 已绑定 139****0003"));
    }

    @Test
    public void aNumberOfAnotherUserIsRefused() throws Exception {
        Phone phone = accountBind();
        bind(phone, "13800000001");
        assertTrue(phone.dump(), phone.dump().contains("该手机号已绑定其他账号"));
    }

    @Test
    public void changePasswordShowsTheSchoolsText() throws Exception {
        Phone phone = accountBind();
        phone.click("ll_student_num");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("[tv_info] 请登录学校统一身份认证网站"));
    }
}
