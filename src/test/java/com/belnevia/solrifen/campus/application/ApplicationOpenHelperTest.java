package com.belnevia.solrifen.campus.application;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.irobot.IRobotFragment;
import com.belnevia.solrifen.plus.ui.unknown.UnknownFragment;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a micro-app from the service hall: its page, the robot, a third-party app, an unknown link, the access checks. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationOpenHelperTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private static Phone hall() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("取消");
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    @Test
    public void anAppOpensItsPageFromTheAppCentreInTheBrowser() throws Exception {
        Phone phone = hall();
        phone.click("课表查询");

        Activity page = phone.current();
        assertEquals(BrowsePageActivity.class, page.getClass());
        String url = page.getIntent().getStringExtra("url");
        assertEquals(server.origin() + "/amp/app/A101", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("欢迎使用课表查询"));
        }
    }

    @Test
    public void aLocalAppIsDownloadedUnpackedAndOpenedFromTheDevice() throws Exception {
        Phone phone = hall();
        phone.click("失物招领");
        phone.waitFor(Duration.ofSeconds(2));

        assertEquals(BrowsePageActivity.class, phone.current().getClass());
        String url = phone.current().getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("file://") && url.endsWith("/lostfound/index.html"));
        String page = new String(java.nio.file.Files.readAllBytes(new java.io.File(url.substring(7)).toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("本地应用，版本 1.0.2"));
    }

    @Test
    public void aNewerVersionIsOneWithAHigherNumberAtTheFirstDifference() {
        assertTrue(ApplicationOpenHelper.checkVersion("1.0.2", "1.0.10"));
        assertTrue(ApplicationOpenHelper.checkVersion("1.9", "1.9.1"));
        assertTrue(ApplicationOpenHelper.checkVersion("", "1.0.0"));
        assertTrue(!ApplicationOpenHelper.checkVersion("1.2.0", "1.1.9"));
        assertTrue(!ApplicationOpenHelper.checkVersion("1.2.0", "1.2.0"));
    }

    @Test
    public void theRobotAppOpensTheRobotChat() {
        Phone phone = hall();
        phone.click("智能助手");

        assertEquals(ContainerActivity.class, phone.current().getClass());
        assertEquals(IRobotFragment.class.getName(), phone.current().getIntent().getStringExtra(ContainerActivity.FRAGMENT_NAME));
        assertEquals("智能助手", phone.current().getIntent().getStringExtra("robot_name"));
    }

    @Test
    public void aThirdPartyAppNotInstalledSaysSoAndOffersItsDownload() {
        Phone phone = hall();
        phone.click("校外打车");

        assertTrue(phone.dump(), phone.dump().contains("toast: 应用未安装"));
        assertEquals(BrowsePageActivity.class, phone.current().getClass());
        assertEquals(server.origin() + "/amp/install/A301", phone.current().getIntent().getStringExtra("url"));
        assertTrue(phone.loadPage());
        assertTrue(phone.lastPage, phone.lastPage.contains("校外打车 版本 3.1.0 下载安装 com.example.taxi"));
    }

    @Test
    public void aThirdPartyAppInstalledIsLaunched() {
        ComponentName main = new ComponentName("com.example.taxi", "com.example.taxi.Main");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(main, launcher);
        Phone phone = hall();
        phone.click("校外打车");

        assertFalse(phone.dump(), phone.dump().contains("应用未安装"));
        assertEquals(main, phone.elsewhere().get(phone.elsewhere().size() - 1).getComponent());
    }

    @Test
    public void anUnknownLinkShowsTheUnknownPage() {
        Phone phone = hall();
        phone.click("新功能");

        assertEquals(UnknownFragment.class.getName(), phone.current().getIntent().getStringExtra(ContainerActivity.FRAGMENT_NAME));
        assertTrue(phone.dump(), phone.dump().contains("暂不支持打开该内容，请升级到最新版本"));
    }

    @Test
    public void anExpiredOrFailedCampusIdentityStopsTheAppWithTheCodesMessage() {
        Phone phone = hall();
        SPCacheUtil.getSharedPreferences().edit().putInt("user_campus_status", 2).commit();
        phone.click("课表查询");
        assertTrue(phone.dump(), phone.dump().contains("校内身份已失效，请重新验证"));
        phone.back();

        SPCacheUtil.getSharedPreferences().edit().putInt("user_campus_status", 3).commit();
        phone.click("课表查询");
        assertTrue(phone.dump(), phone.dump().contains("校内平台服务器故障，请稍后再试"));
        assertEquals("HomeActivity", phone.current().getClass().getSimpleName());
    }
}
