package com.belnevia.solrifen.consult.activity;

import com.belnevia.shsxy.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The topic of the recommend channel lists its articles; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TopicDetailActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void theTopicListsItsArticlesAndOpensOne() {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("随便看看");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("滨江理工学院");
        phone.waitFor(Duration.ofSeconds(4));
        phone.click("取消");

        phone.click("topics_arrow");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(TopicDetailActivity.class, phone.current().getClass());
        String screen = phone.dump();
        for (String title : new String[]{"图书馆延长开放时间", "校园跑步打卡活动启动", "学院举办人工智能讲座"}) {
            assertTrue(screen, screen.contains(title));
        }

        phone.click("学院举办人工智能讲座");
        assertEquals(ConsultDetailActivity.class, phone.current().getClass());
        assertEquals("A1101", phone.current().getIntent().getStringExtra("fresh_id"));
    }
}
