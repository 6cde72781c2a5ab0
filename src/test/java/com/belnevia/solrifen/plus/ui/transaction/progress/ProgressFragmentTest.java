package com.belnevia.solrifen.plus.ui.transaction.progress;

import android.support.v7.widget.RecyclerView;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A process's timeline (办理进度): start, each opinion from the task centre, then the state. */
@RunWith(RobolectricTestRunner.class)
public class ProgressFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static Phone timeline(String mobile, String process) {
        Phone phone = SignIn.phone(mobile);
        phone.click("取消");
        phone.click("提醒");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("待办");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("我发起的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click(process);
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(ProgressFragment.class.getName(), phone.current().getIntent().getStringExtra(ContainerActivity.FRAGMENT_NAME));
        return phone;
    }

    /** The timeline's last row (the state), scrolled into sight as a person would. */
    private static String lastStep(Phone phone) {
        RecyclerView steps = phone.current().findViewById(R.id.rv_process_trace);
        steps.scrollToPosition(steps.getAdapter().getItemCount() - 1);
        phone.waitFor(Duration.ofMillis(300));
        return phone.dump();
    }

    @Test
    public void cloudTimelineShowsTheOpinionsInOrder() {
        Phone phone = timeline("13800001301", "实验室设备报修");
        String steps = phone.dump();
        assertTrue(steps, steps.contains("[tv_title] 发起流程"));
        assertTrue(steps, steps.contains("[tv_title] 设备处\n  [tv_name] 赵工\n  [tv_comment] 已派人检修"));
        String end = lastStep(phone);
        assertTrue(end, end.contains("[tv_comment] 维修完成") && end.contains("已办结"));
    }

    @Test
    public void notCloudTimelineNamesTheStarter() {
        Phone phone = timeline("13800001302", "教材征订");
        String steps = phone.dump();
        assertTrue(steps, steps.contains("[tv_title] 发起流程\n  [tv_name] 陈静"));
        assertTrue(steps, steps.contains("[tv_title] 文学院\n  [tv_name] 孙老师\n  [tv_comment] 数量核对无误"));
        assertTrue(lastStep(phone).contains("处理中"));
    }
}
