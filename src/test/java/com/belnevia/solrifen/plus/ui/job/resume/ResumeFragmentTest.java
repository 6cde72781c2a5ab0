package com.belnevia.solrifen.plus.ui.job.resume;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The resume overview (opened as "我的简历" opens it) and its section editors, each saving and returning. */
@RunWith(RobolectricTestRunner.class)
public class ResumeFragmentTest {
    private Phone phone;

    @Before
    public void openResume() throws Exception {
        BackendServer.start();
        phone = SignIn.phone("13800000001");
        phone.start(ResumeContainerActivity.getIntent(phone.current(), ResumeFragment.class));
        phone.waitFor(Duration.ofSeconds(2));
    }

    private void save() {
        phone.click("保存");
        phone.waitFor(Duration.ofSeconds(2));
    }

    private void pick(String field) {
        phone.click(field);
        phone.click("确定");
    }

    private void open(String entry) {
        phone.click(entry);
        // a screen or picker that loads its lists from the stand-in takes a moment on a busy machine
        phone.waitFor(Duration.ofSeconds(2));
    }

    private boolean shows(String text) {
        return phone.dump().contains(text);
    }

    @Test
    public void thePercentageRisesWithASavedEducationAndDeletingTheEntryRemovesIt() {
        assertTrue(phone.dump(), shows("简历完整度35%"));
        open("+ 添加教育经历");
        phone.click("保存");
        assertEquals("请填写所有必填字段", ShadowToast.getTextOfLatestToast());
        pick("ll_education");
        pick("ll_graduate_time");
        save();
        assertTrue(phone.dump(), shows("简历完整度55%"));
        assertTrue(phone.dump(), shows("滨江理工学院 | 软件工程"));

        phone.click("iv_edit");
        phone.click("删除");
        assertTrue(phone.dump(), shows("删除此条教育经历？"));
        phone.click("删除");
        phone.waitFor(Duration.ofSeconds(2));
        assertFalse(phone.dump(), shows("滨江理工学院 | 软件工程"));
        assertTrue(phone.dump(), shows("简历完整度35%"));
    }

    @Test
    public void basicInformationChecksThePhoneAndSavesThePickedCities() {
        open("iv_jbxx_edit");
        phone.type("et_phone", "1380000");
        save();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        phone.type("et_phone", "13900000001");
        phone.type("et_email", "linxiao@");
        save();
        assertEquals("请输入正确邮箱地址", ShadowToast.getTextOfLatestToast());
        phone.type("et_email", "lx@example.com");
        open("ll_juzu");
        phone.click("广东");
        phone.click("深圳");
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(1));
        save();
        assertTrue(phone.dump(), shows("[tv_jbxx_juzhu] 深圳"));
        assertTrue(phone.dump(), shows("[tv_jbxx_phonenum] 13900000001"));
    }

    @Test
    public void theJobIntentionSavesItsCitiesAndCategory() {
        open("+ 添加求职意向");
        open("ll_gzdd");
        phone.click("浙江");
        phone.click("杭州");
        phone.click("宁波");
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(1));
        open("ll_gzlx");
        phone.click("IT/技术/开发");
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(1));
        save();
        assertTrue(phone.dump(), shows("[tv_qzyx_job_location] 杭州,宁波"));
        assertTrue(phone.dump(), shows("[tv_qzyx_job_type] IT/技术/开发"));
    }

    @Test
    public void anInternshipSaves() {
        open("+ 添加实习经历");
        phone.type("et_job_name", "Android开发实习生");
        save();
        assertEquals("请填写所有必填字段", ShadowToast.getTextOfLatestToast());
        phone.type("et_company_name", "云栖网络科技有限公司");
        pick("ll_start_time");
        pick("ll_end_time");
        phone.type("et_desc", "负责页面开发");
        save();
        assertTrue(phone.dump(), shows("Android开发实习生 | 云栖网络科技有限公司"));
        assertTrue(phone.dump(), shows("简历完整度45%"));
    }

    @Test
    public void aProjectSaves() {
        open("+ 添加项目经验");
        phone.type("et_job_name", "校园二手交易平台");
        phone.type("et_project_role", "前端负责人");
        pick("ll_scale");
        pick("ll_start_time");
        pick("ll_end_time");
        phone.type("et_desc", "三人小组完成");
        save();
        assertTrue(phone.dump(), shows("校园二手交易平台"));
    }

    @Test
    public void aCampusDutyTakesItsSchoolFromTheNameLookup() {
        open("+ 添加校内职务");
        pick("ll_duty_name");
        open("ll_school_name");
        phone.type("et_name", "南京");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), shows("[tv_name] 南京大学") && shows("[tv_name] 南京理工大学"));
        phone.click("南京理工大学");
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), shows("[tv_school_name] 南京理工大学"));
        pick("ll_start_time");
        pick("ll_end_time");
        save();
        assertTrue(phone.dump(), shows("校学生会主席"));
    }

    @Test
    public void anAwardSaves() {
        open("+ 添加校内奖励");
        phone.type("et_name", "优秀学生干部");
        pick("ll_rank_grade");
        pick("ll_obtain_time");
        save();
        assertTrue(phone.dump(), shows("优秀学生干部"));
    }

    @Test
    public void anActivitySaves() {
        open("+ 添加校园活动");
        phone.type("et_event_name", "编程马拉松");
        open("ll_school_name");
        phone.type("et_name", "浙江大学");
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(1));
        pick("ll_start_time");
        pick("ll_end_time");
        save();
        assertTrue(phone.dump(), shows("编程马拉松"));
    }

    @Test
    public void aSkillSaves() {
        open("tv_scjn_add");
        save();
        assertEquals("请填写所有必填字段", ShadowToast.getTextOfLatestToast());
        phone.type("et_name", "Kotlin");
        pick("ll_level");
        save();
        assertTrue(phone.dump(), shows("[tv_value] Kotlin"));
    }

    @Test
    public void theLanguageAndCertificatePickersSaveTheChosenItem() {
        open("tv_yynl_add");
        phone.click("日语");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("日语N2");
        save();
        assertTrue(phone.dump(), shows("[tv_value] 日语N2"));
        open("+ 添加技能证书");
        phone.click("计算机二级");
        save();
        assertTrue(phone.dump(), shows("[tv_value] 计算机二级"));
        assertTrue(phone.dump(), shows("简历完整度40%"));
    }
}
