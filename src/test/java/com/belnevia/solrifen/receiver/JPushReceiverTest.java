package com.belnevia.solrifen.receiver;

import android.app.Notification;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A JPush notification to the signed-in user shows with its channel; a tap opens the post it names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JPushReceiverTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private static Map<String, String> fields(String... pairs) {
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) fields.put(pairs[i], pairs[i + 1]);
        return fields;
    }

    @Test
    public void aPostPushOpensThePostWhenTapped() {
        Phone phone = SignIn.phone();
        List<String> shown = phone.push("jpush", fields("title", "同学圈", "alert", "有人@了你", "noticeType", "FRESH", "freshId", "F4003", "alias", "U2001"));
        assertEquals("[同学圈 / 有人@了你 (channel jpush_default)]", shown.toString());
        Notification n = phone.notifications().get(phone.notifications().size() - 1);
        assertTrue(shadowOf(n.contentIntent).isImmutable());

        phone.tapNotification();
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(FreshDetailActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.shows("[contentText] 秋天的湖边真美"));
    }

    @Test
    public void aLinkPushOpensItsTargetFromTheReceiverAndOthersPushesAreNotShown() {
        Phone phone = SignIn.phone();
        // addressed to another user's alias: not for this phone
        assertTrue(phone.push("jpush", fields("title", "同学圈", "alert", "x", "noticeType", "FRESH", "freshId", "F4003", "alias", "U2002")).isEmpty());

        // a mamp:// link is opened from the receiver's context (a new task)
        phone.push("jpush", fields("title", "活动", "alert", "运动会报名", "noticeType", "LINK", "linkUrl", "mamp://fresh/F4004"));
        phone.tapNotification();
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(FreshDetailActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.shows("运动会开始报名了，大家冲！"));
    }

    @Test
    public void pushesReachTheTabsThatShowCounts() {
        Phone phone = SignIn.phone();
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("[content] 缴费提醒"));

        JsonObject message = server.state().getAsJsonArray("appMessages").get(1).getAsJsonObject().deepCopy();
        message.addProperty("msgId", 9901);
        message.addProperty("subject", "停水通知");
        message.addProperty("isRead", 0);
        message.remove("sendTime");
        message.addProperty("minutesAgo", 0);
        server.state().getAsJsonArray("appMessages").add(message);
        phone.push("jpush", fields("title", "通知公告", "alert", "停水通知"));
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(phone.dump(), phone.dump().contains("[content] 停水通知"));

        // a custom message with new posts marks the circle tab
        assertTrue(phone.push("jpush", fields("message", "新动态", "newFeed", "2")).isEmpty());
        Object circle = org.robolectric.util.ReflectionHelpers.getField(phone.current(), "circleFragment");
        assertTrue(((com.belnevia.solrifen.user.classmate.ClassmateCircleFragment) circle).isHasNewFresh());
    }
}
