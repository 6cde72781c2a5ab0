package com.belnevia.solrifen.plus.ui.transaction.trace;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My processes (待办 / 我发起的): the processes the teacher started, with their state. */
@RunWith(RobolectricTestRunner.class)
public class TraceFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void startedProcessesListedWithTheirState() {
        Phone phone = SignIn.phone("13800001301");
        phone.click("取消");
        phone.click("提醒");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("待办");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("我发起的");
        phone.waitFor(Duration.ofSeconds(2));

        assertEquals(TraceFragment.class.getName(), phone.current().getIntent().getStringExtra(ContainerActivity.FRAGMENT_NAME));
        String list = phone.dump();
        // a running process shows no state; a finished one says so
        assertTrue(list, list.contains("[tv_subject] 调课申请（第8周）\n  [tv_time] 发起时间：2026/12/10\n"
                + "  [tv_status] 已办结\n  [tv_subject] 实验室设备报修\n  [tv_time] 发起时间：2026/12/01\n"));
        assertTrue(list, !list.contains("请假申请"));
    }
}
