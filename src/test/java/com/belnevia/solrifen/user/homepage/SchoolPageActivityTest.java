package com.belnevia.solrifen.user.homepage;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Profile editing: a campus account's brief, a student's signature; each shows on the reopened page. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPageActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static Phone ownPage(String mobile) {
        Phone phone = SignIn.phone(mobile);
        phone.click("取消");
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("rl_relative_userinfo");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    private static String reopen(Phone phone) {
        phone.click("取消");
        while (!"HomeActivity".equals(phone.current().getClass().getSimpleName())) {
            phone.current().finish();
            phone.waitFor(Duration.ofMillis(300));
        }
        phone.click("rl_relative_userinfo");
        phone.waitFor(Duration.ofSeconds(2));
        return phone.dump();
    }

    @Test
    public void editedBriefShowsOnTheReopenedSchoolPage() {
        Phone phone = ownPage("13800000003");
        assertTrue(phone.dump(), phone.shows("[school_page_brief] 服务同学，联系你我"));
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("brief_content", "学生会招新啦");
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(2));
        String page = reopen(phone);
        assertTrue(page, page.contains("SchoolPageActivity"));
        assertTrue(page, phone.shows("[school_page_brief] 学生会招新啦"));
    }

    @Test
    public void editedSignatureShowsOnTheReopenedProfile() {
        Phone phone = ownPage("13800000001");
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("signature_content", "今天也要加油");
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(2));
        String page = reopen(phone);
        assertTrue(page, phone.shows("[user_signature] 今天也要加油"));
    }

    @Test
    public void aStudentFollowsACampusAccountFromItsPage() {
        Phone phone = SignIn.phone("13800000001");
        unnamed.PageNavigator.startUserPage(phone.current(), "U2033", "MEDIA");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.shows("[school_page_fans_num] 0"));
        assertTrue(phone.dump(), phone.shows("[tv_visit_num] 1"));
        phone.click("ll_page_focus");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("[home_page_focus] 已关注"));
    }

    /** The media account's page lists its posts, a news card and a live one. */
    @Test
    public void theMediaAccountsPageListsItsPosts() {
        Phone phone = SignIn.phone("13800000001");
        unnamed.PageNavigator.startUserPage(phone.current(), "U2201", "MEDIA");
        phone.waitFor(Duration.ofSeconds(2));
        String page = phone.dump();
        assertTrue(page, page.contains("[page_link_title] 图书馆延长开放时间"));
        assertTrue(page, page.contains("[page_live_content] 元旦晚会直播") && page.contains("[page_live_info] 正在直播"));
    }
}
