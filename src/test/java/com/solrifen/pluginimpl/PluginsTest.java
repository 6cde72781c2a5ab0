package com.solrifen.pluginimpl;

import android.content.ClipboardManager;
import android.content.Context;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The plugins of res/xml/config.xml, each called from the service hall's page through the Cordova bridge. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private static Phone openHall() {
        Phone phone = SignIn.phone(SignIn.MOBILE);
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("办事大厅");
        phone.waitFor(Duration.ofSeconds(2));
        phone.loadPage();
        return phone;
    }

    private static String only(List<String> answers) {
        assertEquals(String.valueOf(answers), 1, answers.size());
        return answers.get(0);
    }

    @Test
    public void cpDailyGivesTheSignedInUserAndOpensAPost() throws Exception {
        Phone phone = openHall();
        assertTrue(only(phone.exec("CpDailyImpl", "getUserInfo", "[]")).contains("\"name\":\"林晓\""));
        // the home's circles, though no new-type setting was ever stored
        String circles = only(phone.exec("CpDailyImpl", "getCircleList", "[]"));
        assertTrue(circles, circles.contains("\"name\":\"校园新闻\""));
        phone.exec("CpDailyImpl", "openFreshDetail", "[\"F4001\"]");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals("FreshDetailActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.dump(), phone.dump().contains("期中考试安排已发布"));
    }

    @Test
    public void httpAsksTheServerWithTheSession() throws Exception {
        Phone phone = openHall();
        String answer = only(phone.exec("HttpImpl", "sendGetRequest", "[{\"url\":\"" + server.origin() + "/v3/user/profile\"}]"));
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("林晓"));
    }

    @Test
    public void qrCodeIsShown() throws Exception {
        Phone phone = openHall();
        phone.exec("QRCodeImpl", "generateCodeAndShow", "[\"预约号 9001\"]");
        assertEquals("QrcodeShowActivity", phone.current().getClass().getSimpleName());
        android.widget.ImageView code = phone.current().findViewById(com.solrifen.mampshell.R.id.me_qrcode);
        assertTrue(code.getDrawable() != null);
    }

    @Test
    public void positionComesFromTheLocationAfterThePermission() throws Exception {
        Phone phone = openHall();
        phone.exec("GeolocationImpl", "getCurrentPosition", "[]");
        assertTrue(phone.answerPermission(true));
        String answer = only(phone.exec("GeolocationImpl", "getCurrentPosition", "[]"));
        assertTrue(answer, answer.contains("\"latitude\"") && answer.contains("\"longitude\""));
        // updates keep coming to the same callback; after removal a new registration starts again
        phone.exec("GeolocationImpl", "registerPositionChangedCallback", "[{\"maximumAge\":1000}]");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.sentToPage().stream().filter(a -> a.startsWith("cordova.callbackFromNative(\"GeolocationImpl3\",true,1,") && a.endsWith(",true);")).count() >= 2);
        phone.exec("GeolocationImpl", "removePositionChangedCallback", "[]");
        assertEquals(1, phone.exec("GeolocationImpl", "registerPositionChangedCallback", "[{\"maximumAge\":1000}]").size());
    }

    @Test
    public void pasteboardGivesBackWhatWasSetAndEmptyWhenNothingIs() throws Exception {
        Phone phone = openHall();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        assertTrue(only(phone.exec("SystemAbilityImpl", "getPasteboard", "[]")).contains(",true,1,[\"\"],"));
        phone.exec("SystemAbilityImpl", "setPasteboard", "[\"预约号 9001\"]");
        assertTrue(only(phone.exec("SystemAbilityImpl", "getPasteboard", "[]")).contains("[\"预约号 9001\"]"));
    }

    @Test
    public void aLocalVideoGoesToThePlayerThroughTheAppsFileProvider() throws Exception {
        Phone phone = openHall();
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        assertTrue(video.createNewFile());
        phone.exec("SystemAbilityImpl", "playVideo", "[\"" + video.getAbsolutePath() + "\"]");
        phone.waitFor(Duration.ofSeconds(1));
        android.content.Intent play = phone.elsewhere().get(phone.elsewhere().size() - 1);
        assertEquals("content", play.getData().getScheme()); // a file:// Uri handed to another app is refused from Android 7
    }

    @Test
    public void unknownServiceIsRefused() throws Exception {
        Phone phone = openHall();
        // CLASS_NOT_FOUND_EXCEPTION (status 2) goes back to the page's failure callback
        assertTrue(only(phone.exec("NoSuchImpl", "anything", "[]")).contains(",false,2,"));
    }

    @Test
    public void mapShowsTheRouteBetweenThePlaces() throws Exception {
        Phone phone = openHall();
        phone.exec("MapImpl", "pathPlanning", "[{\"from\":{\"latitude\":\"32.0603\",\"longitude\":\"118.7969\",\"title\":\"中山路\"},"
                + "\"to\":{\"latitude\":\"32.0419\",\"longitude\":\"118.7839\",\"title\":\"新街口\"}}]");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals("BaiduMapActivity", phone.current().getClass().getSimpleName());
        assertEquals("32.0419", phone.current().getIntent().getStringExtra("toLatKey"));
    }

    @Test
    public void aSharedPageGoesToTheSharePanelAndToACircle() throws Exception {
        Phone phone = openHall();
        phone.exec("SocialImpl", "share", "[{\"title\":\"办事大厅\",\"content\":\"在线预约\",\"linkUrl\":\"" + server.origin() + "/web/form\"}]");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.click("微信"));
        assertTrue(phone.dump(), phone.dump().contains("未安装微信"));
        phone.exec("SocialImpl", "shareAll", "[{\"title\":\"办事大厅\",\"content\":\"在线预约\",\"linkUrl\":\"" + server.origin() + "/web/form\"}]");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.click("同学圈"));
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("PublishConsultActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.dump(), phone.dump().contains("[publish_consult_content] 办事大厅"));
    }
}
