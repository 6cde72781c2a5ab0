package com.belnevia.solrifen.plus.ui.job.company;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.Pictures;
import com.belnevia.solrifen.plus.ui.job.map.LocationMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company page from a job's detail, its jobs, and its location map with the navigation chooser. */
@RunWith(RobolectricTestRunner.class)
public class CompanyFragmentTest {
    private Phone phone;
    private BackendServer server;

    @Before
    public void openCompany() throws Exception {
        server = BackendServer.start();
        phone = new Phone();
        phone.openLink("campusnextins://open?action=openApp&openUrl=mamp%3A%2F%2Fjob%2FJ4029");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("ll_company");
        phone.waitFor(Duration.ofSeconds(2));
    }

    @Test
    public void theCompanyPageShowsItsProfileAndItsJobs() throws Exception {
        String screen = phone.dump();
        assertTrue(screen, screen.contains("[tv_company_name] 钱塘商业银行"));
        assertTrue(screen, screen.contains("[tv_industry] 银行"));
        assertTrue(screen, screen.contains("[tv_job_num] 发布中的职位4个"));
        // the company's logo at the top and on each of its job rows
        java.util.List<String> logos = Pictures.shown(phone.current(), "iv_company_logo");
        assertEquals(logos.toString(), 5, java.util.Collections.frequency(logos, server.origin() + "/circle/img/logo-C302.png"));
        assertTrue(screen, screen.contains("[tv_job_name] 金融科技工程师"));
        phone.click("金融科技工程师");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("[tv_salary] 15-22K"));
    }

    @Test
    public void theMapOffersTheInstalledMapAppsAndSendsTheAddress() {
        phone.click("ll_map_address");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(LocationMapActivity.class, phone.current().getClass());
        phone.click("导航");
        assertEquals("您还没有安装任何地图软件", ShadowToast.getTextOfLatestToast());

        // a map app is installed: the chooser lists it and hands it the address
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = maps.activityInfo.processName = "org.example.maps";
        maps.activityInfo.name = "org.example.maps.Navigate";
        maps.activityInfo.applicationInfo = new ApplicationInfo();
        maps.activityInfo.applicationInfo.packageName = "org.example.maps";
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=浙江省杭州市上城区解放路18号"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(geo, maps);
        phone.click("导航");
        assertTrue(phone.dump(), phone.dump().contains("org.example.maps"));
        phone.click("org.example.maps");
        Intent sent = phone.elsewhere().get(phone.elsewhere().size() - 1);
        assertEquals("org.example.maps", sent.getPackage());
        assertEquals("geo:0,0?q=浙江省杭州市上城区解放路18号", sent.getData().toString());
    }
}
