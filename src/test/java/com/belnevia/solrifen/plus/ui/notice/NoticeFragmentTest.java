package com.belnevia.solrifen.plus.ui.notice;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.login.YWLoginParam;
import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.im.ImConversations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A teacher of a school with a task centre gets the reminder tab: the chats without the tab's header, and the to-do list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        ImConversations.clear();
    }

    @Test
    public void aTeachersReminderTabListsAStudentsMessage() {
        Phone phone = SignIn.phone("13900000101");
        // a student, signed in on their phone, writes to the teacher
        YWAPI.getIMKitInstance("U2001", "").getLoginService().login(YWLoginParam.createLoginParam("U2001", ""), null);
        YWAPI.getIMKitInstance("U2001", "").getConversationService().getConversationByUserId("U2121")
                .getMessageSender().sendMessage(YWMessageChannel.createTextMessage("王老师，作业已提交"), 120, null);

        phone.click("提醒");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        String tab = phone.dump();
        assertTrue(tab, tab.contains("[tv_tab_msg] 消息") && tab.contains("王老师，作业已提交"));
        assertFalse("no header: " + tab, tab.contains("通讯录"));

        phone.click("tv_tab_todo");
        phone.waitFor(Duration.ofSeconds(1));
        assertFalse(phone.dump(), phone.dump().contains("王老师，作业已提交"));
    }
}
