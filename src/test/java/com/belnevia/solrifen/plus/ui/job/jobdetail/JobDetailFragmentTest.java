package com.belnevia.solrifen.plus.ui.job.jobdetail;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.record.RecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A job's detail (the app's mamp://job link): the delivery check with its tips, delivery, expired jobs. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailFragmentTest {
    static String jobLink(String id) {
        return "campusnextins://open?action=openApp&openUrl=mamp%3A%2F%2Fjob%2F" + id;
    }

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static void wait(Phone phone, int seconds) {
        phone.waitFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void anIncompleteResumeShowsItsTipAndOnceTheEducationIsSavedTheDeliveryGoesThrough() {
        Phone phone = SignIn.phone("13800000001");
        phone.openLink(jobLink("J4003"));
        wait(phone, 2);
        phone.click("rl_deliver");
        wait(phone, 1);
        assertTrue(phone.dump(), phone.dump().contains("你的简历完整度较低"));

        phone.click("complete_resume");
        wait(phone, 2);
        assertEquals(ResumeContainerActivity.class, phone.current().getClass());
        phone.click("+ 添加教育经历");
        wait(phone, 1);
        phone.click("ll_education");
        phone.click("确定");
        phone.click("ll_graduate_time");
        phone.click("确定");
        phone.click("保存");
        wait(phone, 2);
        assertTrue(phone.dump(), phone.dump().contains("简历完整度55%"));
        phone.back();
        wait(phone, 1);

        phone.click("rl_deliver");
        wait(phone, 1);
        assertTrue(phone.dump(), phone.dump().contains("确定投递简历到该职位吗？"));
        phone.click("complete_resume");
        wait(phone, 2);
        assertTrue(phone.dump(), phone.dump().contains("[tv_deliver] 已投递"));

        phone.start(ContainerActivity.getIntent(phone.current(), RecordFragment.class));
        wait(phone, 2);
        assertTrue(phone.dump(), phone.dump().contains("[tv_job_name] Android开发工程师"));
    }

    @Test
    public void withoutAResumeAndThenWithoutBasicInformationTheWriteResumeTipStays() {
        Phone phone = SignIn.phone("13800000002");
        phone.openLink(jobLink("J4003"));
        wait(phone, 2);
        phone.click("rl_deliver");
        wait(phone, 1);
        assertTrue(phone.dump(), phone.dump().contains("你的简历信息还不完整，完善后才能投递该职位"));
        phone.click("complete_resume");
        wait(phone, 2);
        assertTrue(phone.dump(), phone.dump().contains("[tv_jbxx_flag] 未填写完整"));

        phone.click("+ 添加教育经历");
        wait(phone, 1);
        phone.click("ll_education");
        phone.click("确定");
        phone.click("ll_graduate_time");
        phone.click("确定");
        phone.click("保存");
        wait(phone, 2);
        phone.back();
        wait(phone, 1);
        phone.click("rl_deliver");
        wait(phone, 1);
        assertTrue(phone.dump(), phone.dump().contains("你的简历信息还不完整，完善后才能投递该职位"));
    }

    @Test
    public void anExpiredJobIsMarkedAndOffersNoDelivery() {
        Phone phone = new Phone();
        phone.openLink(jobLink("J4038"));
        wait(phone, 2);
        assertTrue(phone.dump(), phone.dump().contains("[tv_deliver] 已过期"));
        assertTrue(phone.dump(), phone.dump().contains("[tv_job_num] 正在发布的职位3个"));
        phone.click("rl_deliver");
        assertFalse(phone.dump(), phone.dump().contains("dialog:"));
    }
}
