package com.belnevia.solrifen.campus.activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.manager.SystemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The school's sign-in page for a CLOUD and a NOTCLOUD school, and the student number login. */
@RunWith(RobolectricTestRunner.class)
public class IdsLoginActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    static Phone schoolLogin(String button, String school) {
        return SignIn.toSchool(button, school);
    }

    static String submit(Phone phone, String user, String password) throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("username", user);
        fields.put("password", password);
        String page = phone.submitForm(fields);
        phone.waitFor(Duration.ofSeconds(2));
        return page;
    }

    @Test
    public void cloudSchoolSignsInWithTheTicket() throws Exception {
        Phone phone = schoolLogin("tv_login_student_num", "滨江理工学院");
        assertEquals(phone.opened().toString(), IdsLoginActivity.class, phone.current().getClass());
        assertEquals("", submit(phone, "20230001", "campus123"));

        assertEquals(HomeActivity.class, phone.current().getClass());
        assertEquals("U2001", SystemManager.getInstance().getUserId());
    }

    @Test
    public void notCloudSchoolSignsInWithTheDesToken() throws Exception {
        Phone phone = schoolLogin("tv_login_student_num", "东湖师范大学");
        assertEquals("", submit(phone, "20240003", "normal789"));

        assertEquals(HomeActivity.class, phone.current().getClass());
        assertEquals("U2003", SystemManager.getInstance().getUserId());
    }

    @Test
    public void aWrongPasswordOrAnotherSchoolsAccountStaysOnThePageWithTheMessage() throws Exception {
        Phone phone = schoolLogin("tv_login_student_num", "滨江理工学院");
        assertTrue(submit(phone, "20230001", "nope").contains("用户名或密码错误"));
        // 东湖师范大学's student on this school's page
        assertTrue(submit(phone, "20240003", "normal789").contains("用户名或密码错误"));

        assertEquals(IdsLoginActivity.class, phone.current().getClass());
        assertFalse(SystemManager.getInstance().isLogin());
    }

    @Test
    public void studentNumberLoginChecksThePasswordAndTheSchool() {
        Phone phone = schoolLogin("tv_login_school_num", "滨江理工学院");
        phone.click("tv_login");
        assertTrue(phone.dump(), phone.dump().contains("toast: 请输入邮箱账号"));
        // 东湖师范大学's student at this school
        phone.type("et_number", "20240003");
        phone.type("et_password", "normal789");
        phone.click("tv_login");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("toast: 账号或密码错误"));
        org.robolectric.shadows.ShadowToast.reset();

        phone.type("et_number", "20230002");
        phone.type("et_password", "wrong");
        phone.click("tv_login");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("toast: 账号或密码错误"));

        phone.type("et_password", "campus456");
        phone.click("tv_login");
        phone.waitFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class, phone.current().getClass());
        assertEquals("U2002", SystemManager.getInstance().getUserId());
    }
}
