package com.belnevia.solrifen.plus.ui.transaction.trans;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A teacher's to-do approvals (tab 提醒 / 待办) on the tenant's task centre, in both of its forms. */
@RunWith(RobolectricTestRunner.class)
public class TransFragmentTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    static Phone todo(String mobile) {
        Phone phone = SignIn.phone(mobile);
        phone.click("取消");
        phone.click("提醒");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("待办");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    @Test
    public void cloudTasksListedNewestFirstAndOpenTheirForm() {
        Phone phone = todo("13800001301");
        String list = phone.dump();
        assertTrue(list, list.contains("[tv_todo_task] 待办任务 2\n  [tv_subject] 林晓：请假申请（12月15日）\n  [tv_time] 接收时间：2026/12/14\n"
                + "  [tv_subject] 周航：校园卡补办"));

        phone.click("林晓：请假申请（12月15日）");
        assertEquals(BrowsePageActivity.class, phone.current().getClass());
        assertEquals(server.origin() + "/task/form/K701", phone.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void notCloudTasksShowTheirStepAndOpenTheirForm() {
        Phone phone = todo("13800001302");
        String list = phone.dump();
        assertTrue(list, list.contains("[tv_todo_task] 待办任务 1\n  [tv_status] 院系会签\n  [tv_subject] 王明：调课申请（第8周）"));

        phone.click("王明：调课申请（第8周）");
        assertEquals(server.origin() + "/task/form/K703", phone.current().getIntent().getStringExtra("url"));
    }
}
