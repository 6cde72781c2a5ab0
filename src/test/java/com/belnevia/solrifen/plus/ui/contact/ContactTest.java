package com.belnevia.solrifen.plus.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.classmate.ClassmateFragment;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;
import com.belnevia.solrifen.plus.ui.contact.school.SchoolFragment;
import com.belnevia.solrifen.plus.ui.contact.search.SearchFragment;
import com.belnevia.solrifen.plus.ui.contact.teacher.TeacherFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The contacts hub's pages: classmates with their filters, teachers by department, campus accounts, search. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private Phone phone;

    @Before
    public void signIn() throws Exception {
        BackendServer.start();
        phone = SignIn.phone("13800000001");
    }

    /** Opens a page of the hub with the intent the hub sends. */
    private String open(Class<?> page, String extra, String value) {
        Activity home = phone.current();
        Intent intent = ContainerActivity.getIntent(home, page);
        if (extra != null) intent.putExtra(extra, value);
        home.startActivity(intent);
        phone.waitFor(Duration.ofSeconds(1));
        return phone.dump();
    }

    @Test
    public void classmatesAreFilteredByAcademyAndGrade() {
        String all = open(ClassmateFragment.class, null, null);
        assertTrue(all, all.contains("航") && all.contains("晨"));
        assertFalse("not myself: " + all, all.contains("晓晓"));

        phone.click("tv_academy_major");
        phone.click("信息工程学院");
        phone.waitFor(Duration.ofSeconds(1));
        String academy = phone.dump();
        assertTrue(academy, academy.contains("晨") && !academy.contains("[tv_name] 航"));

        phone.click("tv_academy_major");
        phone.click("不限");
        phone.click("tv_grade");
        phone.click("2023");
        phone.waitFor(Duration.ofSeconds(1));
        String grade = phone.dump();
        assertTrue(grade, grade.contains("[tv_name] 航") && !grade.contains("[tv_name] 晨"));
    }

    @Test
    public void teachersAreListedByDepartment() {
        String top = open(TeacherFragment.class, null, null);
        assertTrue(top, top.contains("信息工程学院") && top.contains("教务处"));
        assertFalse(top, top.contains("王建国"));

        phone.click("信息工程学院");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("计算机系"));
        phone.click("计算机系");
        phone.waitFor(Duration.ofSeconds(1));
        String dept = phone.dump();
        assertTrue(dept, dept.contains("王建国") && !dept.contains("李秀梅"));
    }

    @Test
    public void campusAccountsAreListed() {
        String shown = open(SchoolFragment.class, null, null);
        assertTrue(shown, shown.contains("滨江理工团委"));
        assertFalse(shown, shown.contains("王建国"));
    }

    @Test
    public void searchFindsAUserByNameAndAnEmptySearchAsksNothing() {
        open(SearchFragment.class, "search_type", "student");
        View options = phone.current().findViewById(R.id.rl_search_student);

        phone.type("et_search", "  ");
        assertFalse(options.isShown());

        phone.type("et_search", "周");
        assertTrue(options.isShown());
        assertTrue(phone.dump(), phone.dump().contains("周"));
        phone.click("rl_search_student");
        phone.waitFor(Duration.ofSeconds(1));
        String found = phone.dump();
        assertTrue(found, found.contains("[tv_name] 航"));
        assertFalse(found, found.contains("[tv_name] 晨"));

        phone.type("et_search", "无此人");
        phone.click("rl_search_student");
        phone.waitFor(Duration.ofSeconds(1));
        String none = phone.dump();
        assertTrue(none, none.contains("没有找到相关的人") && !none.contains("[tv_name] 航"));
    }

    @Test
    public void theHubListsTheUsersIFollow() {
        String none = open(ContactFragment.class, null, null);
        assertTrue(none, none.contains("我关注的人（0）"));
        phone.current().finish();
        phone.waitFor(Duration.ofMillis(300));
        phone.current().startActivity(new Intent(phone.current(), com.belnevia.solrifen.user.homepage.HomePageActivity.class)
                .putExtra("user_id", "U2002").putExtra("user_role", "STUDENT"));
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("home_page_focus");
        phone.waitFor(Duration.ofSeconds(1));
        phone.current().finish();
        phone.waitFor(Duration.ofMillis(300));

        String one = open(ContactFragment.class, null, null);
        assertTrue(one, one.contains("我关注的人（1）") && one.contains("[tv_name] 航"));
        phone.click("航");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("[page_user_alias] 周航"));
    }
}
