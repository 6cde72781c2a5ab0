package com.belnevia.solrifen.plus.ui.irobot;

import android.app.Activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Q&A robot answers seeded questions (text and a card), says so for an unknown one, and keeps the history. */
@RunWith(RobolectricTestRunner.class)
public class IRobotFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Sends the question and lets time pass until the answer's text shows (a busy machine answers late), scrolling down to it. */
    private static String ask(Phone phone, String question, String answer) {
        phone.type("et_input", question);
        phone.click("btn_send");
        for (int i = 0; i < 3 && !phone.shows(answer); i++) {
            // as a person would: the list may not have brought the new answer into view
            phone.swipe("up");
        }
        return phone.dump();
    }

    @Test
    public void theRobotAnswersAndTheHistoryStays() {
        Phone phone = SignIn.phone("13800000001");
        Activity home = phone.current();
        // as the robot link (mamp://robotChat) opens it
        home.startActivity(ContainerActivity.getIntent(home, IRobotFragment.class));
        phone.waitFor(Duration.ofSeconds(1));

        String text = ask(phone, "图书馆几点开放？", "图书馆开放时间");
        assertTrue(text, text.contains("[tv_come_msg] 图书馆开放时间：周一至周日 8:00-22:00"));
        ask(phone, "校园地图在哪看", "[tv_send_msg] 校园地图在哪看");
        // the picture answer opens the photo viewer
        for (int i = 0; i < 20 && !phone.click("iv_img"); i++) phone.waitFor(Duration.ofMillis(500));
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("activity: com.belnevia.widget.gallery.PhotoActivity"));
        phone.back();
        String card = ask(phone, "新生怎么报到", "[tv_name] 报到流程");
        assertTrue(card, card.contains("[tv_summary] 新生报到指南") && card.contains("[tv_name] 报到流程"));
        // the card opens its article
        phone.click("新生报到指南");
        assertTrue(phone.loadPage());
        assertTrue(phone.lastPage, phone.lastPage.contains("新生报到指南 新生请携带录取通知书和身份证"));
        phone.back();
        String unknown = ask(phone, "食堂在哪", "抱歉");
        assertTrue(unknown, unknown.contains("抱歉，我还不知道“食堂在哪”的答案"));

        phone.back();
        home.startActivity(ContainerActivity.getIntent(home, IRobotFragment.class));
        phone.waitFor(Duration.ofSeconds(1));
        String again = phone.dump();
        assertTrue(again, again.contains("[tv_send_msg] 食堂在哪") && again.contains("[tv_summary] 新生报到指南"));
        assertFalse(again, again.contains("[tv_come_msg] [{"));
    }
}
