package com.belnevia.solrifen.campus.activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.user.classmate.AnnouncementDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;
import unnamed.ApiClient;
import unnamed.PageNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Circle home, as the feed's circles card opens it, and its notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone screen of the start
public class CircleHomeActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void signIn() throws Exception {
        BackendServer.start();
        SignIn.withPhone(phone, "13800000001");
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("取消");
    }

    @Test
    public void circleHomeShowsItsOwnPostsAndNotice() {
        // the circles card of the feed opens a circle as PageNavigator does, with the circle it was given
        for (Circle circle : ApiClient.getInstance().createService(UserApi.class).getCircleList().blockingFirst().getData().circles) {
            if ("摄影社".equals(circle.name)) PageNavigator.startCircleHome(phone.current(), circle);
        }
        phone.waitFor(Duration.ofSeconds(3));
        assertEquals(CircleHomeActivity.class, phone.current().getClass());
        String screen = phone.dump();
        assertTrue(screen, screen.contains("[notice_info] 外拍集合"));
        assertTrue(screen, screen.contains("社团第一次外拍作品") && screen.contains("下周外拍想去哪里？评论区说说"));
        assertFalse(screen, screen.contains("秋天的湖边真美"));
        // the post's picture shows in its grid
        assertEquals(1, phone.pictures("user_nine_grid_view#1").size());
        assertNotNull(phone.pictures("user_nine_grid_view#1").get(0));

        phone.click("notice_info");
        phone.waitFor(Duration.ofSeconds(3));
        assertEquals(AnnouncementDetailActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.dump().contains("周日上午九点在图书馆门口集合外拍"));
    }
}
