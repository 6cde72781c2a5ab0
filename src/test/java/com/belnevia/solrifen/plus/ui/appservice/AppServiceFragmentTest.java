package com.belnevia.solrifen.plus.ui.appservice;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.ui.login.MultiLoginActivity;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import unnamed.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The service hall (Home tab 服务): guest apps, favourites kept on the app centre, categories, recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceFragmentTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private static Phone openHall(Phone phone) {
        phone.click("取消");
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    /** The signed-in user's favourites as the app centre holds them, fetched with the app's own client. */
    private static List<String> favouritesOnServer() {
        AmpApi api = ApiClient.getInstance().createServiceForUrl(SPCacheUtil.getString("amp_server", ""), AmpApi.class);
        List<String> names = new ArrayList<>();
        for (AppService app : api.getStoreAppServiceList().blockingFirst().getDatas()) names.add(app.name);
        return names;
    }

    @Test
    public void favouritesAddedRemovedAndReorderedHoldOnTheAppCentre() {
        Phone phone = openHall(SignIn.phone("13800000001"));
        String hall = phone.dump();
        assertTrue(hall, hall.contains("[tv_my_service] 我的服务"));
        assertTrue(hall, hall.contains("[serviceLabel] 校内服务") && hall.contains("[serviceLabel] 校外服务"));
        assertTrue(hall, hall.contains("[name_tv] 成绩查询\n  [recommend_icon] 推荐"));
        // the teacher-only app is not offered to a student
        assertTrue(hall, !hall.contains("教师考勤"));

        phone.click("编辑");
        phone.click("成绩查询");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("空教室");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("课表查询");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("完成");
        phone.drag("空教室", "成绩查询");
        phone.waitFor(Duration.ofSeconds(1));

        // with two app centres the app keeps the order itself and applies it to what they send
        assertEquals(List.of("成绩查询", "空教室"), favouritesOnServer());
        phone.swipe("down");
        phone.waitFor(Duration.ofSeconds(2));
        String reloaded = phone.dump();
        assertTrue(reloaded, reloaded.contains("[tv_app_edit] 编辑\n  [name_tv] 空教室\n  [name_tv] 成绩查询\n"));
    }

    @Test
    public void aNewUsersRecommendedAppsBecomeTheirFavouritesOnTheAppCentre() {
        Phone phone = openHall(SignIn.phone("13800000002"));
        assertTrue(phone.dump(), phone.dump().contains("[tv_app_edit] 编辑\n  [name_tv] 成绩查询\n"));
        assertEquals(List.of("成绩查询"), favouritesOnServer());

        phone.swipe("down");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("[tv_app_edit] 编辑\n  [name_tv] 成绩查询\n"));
    }

    @Test
    public void moreServicesOpensTheAppCentrePage() {
        Phone phone = openHall(SignIn.phone("13800000002"));
        phone.click("更多服务");

        assertEquals(BrowsePageActivity.class, phone.current().getClass());
        assertEquals(server.origin() + "/amp/more", phone.current().getIntent().getStringExtra("url"));
    }

    /** Signed out: 随便看看, the school, the hall. */
    private static Phone guestHall(String school) throws Exception {
        // a fresh process: no sign-in left over from an earlier test in this class loader
        java.lang.reflect.Field single = SystemManager.class.getDeclaredField("mSystemManager");
        single.setAccessible(true);
        single.set(null, null);
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(1));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("随便看看");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click(school);
        phone.waitFor(Duration.ofSeconds(2));
        return openHall(phone);
    }

    @Test
    public void aGuestOfAnotherSchoolSeesThatSchoolsApps() throws Exception {
        String hall = guestHall("东湖师范大学").dump();
        assertTrue(hall, hall.contains("[tv_guest_service] 游客服务 \n  [name_tv] 师大校历\n  [name_tv] 师大图书馆\n"));
        assertTrue(hall, !hall.contains("图书借阅"));
    }

    @Test
    public void aLapsedCampusIdentityIsToldWhenEditing() {
        Phone phone = openHall(SignIn.phone("13800000004"));
        // the same notice, shown at sign-in when Home's timetable found no calendar, is closed first, so only 编辑 can tell it again
        if (phone.dump().contains("校内身份已失效")) phone.click("tv_i_know");
        assertTrue(phone.dump(), !phone.dump().contains("校内身份已失效"));
        phone.click("编辑");
        assertTrue(phone.dump(), phone.dump().contains("校内身份已失效，请重新验证"));
    }

    @Test
    public void signedOutTheHallShowsGuestAppsAndAnAppNeedingSignInAsksForIt() throws Exception {
        Phone phone = guestHall("滨江理工学院");
        String hall = phone.dump();
        assertTrue(hall, hall.contains("[tv_guest_service] 游客服务 \n  [name_tv] 校历\n  [name_tv] 图书借阅\n"));
        assertTrue(hall, hall.contains("[btn_login] 登录"));

        phone.click("图书借阅");
        assertEquals(MultiLoginActivity.class, phone.current().getClass());
    }
}
