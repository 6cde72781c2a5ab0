package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnevia.shsxy.Phone;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.irobot.IRobotFragment;
import com.belnevia.solrifen.plus.ui.job.company.CompanyFragment;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchFragment;
import com.belnevia.solrifen.plus.ui.userlist.UserListFragment;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.belnevia.solrifen.user.activity.MuduVideoActivity;
import com.belnevia.solrifen.user.activity.MyQrCodeActivity;
import com.belnevia.solrifen.user.activity.PublishActivity;
import com.belnevia.solrifen.user.activity.VideoPlayActivity;
import com.belnevia.solrifen.user.homepage.HomePageActivity;
import com.belnevia.solrifen.user.redlist.RedListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The link router from Home (each mamp:// route, http, mudu.tv), and the video pages it and posts lead to. */
@RunWith(RobolectricTestRunner.class)
public class JumpUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Phone phone;

    @Before
    public void visitorHome() throws Exception {
        BackendServer.start();
        phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("随便看看");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("滨江理工学院");
        phone.waitFor(Duration.ofSeconds(3));
    }

    /** The screen the link asks for (not yet started). */
    private Intent route(String url) {
        JumpUtils.jumpByUrl(phone.current(), url);
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, String url) {
        assertEquals(url, screen.getName(), route(url).getComponent().getClassName());
    }

    private void assertOpensPage(Class<?> fragment, String url) {
        Intent intent = route(url);
        assertEquals(url, ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, fragment.getName(), intent.getStringExtra(ContainerActivity.FRAGMENT_NAME));
    }

    @Test
    public void eachRouteOpensItsScreen() {
        assertOpens(MyQrCodeActivity.class, "mamp://qrcoder");
        assertOpens(FreshDetailActivity.class, "mamp://fresh/F9001");
        assertOpens(RedListActivity.class, "mamp://hotlist");
        assertOpens(HomePageActivity.class, "mamp://homepage?id=U2002");
        assertOpens(PublishActivity.class, "mamp://publishfresh?type=1&input=hello");
        assertOpens(TribeActivity.class, "mamp://groupchat");
        assertOpensPage(IRobotFragment.class, "mamp://robotChat");
        assertOpensPage(JobDetailFragment.class, "mamp://job/J1");
        assertOpensPage(CompanyFragment.class, "mamp://company/C1");
        assertOpensPage(JobSearchFragment.class, "mamp://searchjob?type=1");
        assertOpensPage(UserListFragment.class, "mamp://contacts?ids=O2002");
        assertOpens(BrowsePageActivity.class, "http://www.example.edu/news.html");

        Intent consult = route("mamp://consult/A1002");
        assertEquals(ConsultDetailActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("A1002", consult.getStringExtra("fresh_id"));
    }

    @Test
    public void aRouteWithoutItsIdSaysSo() {
        assertNull(route("mamp://consult"));
        assertEquals("缺少资讯id", ShadowToast.getTextOfLatestToast());
        assertNull(route("mamp://job"));
        assertEquals("缺少职位详情id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveLinkPlaysInTheLivePageAndAVideoInTheVideoPage() {
        Intent live = route("http://www.mudu.tv/live/8001");
        assertEquals(MuduVideoActivity.class.getName(), live.getComponent().getClassName());
        Activity page = phone.start(live);
        phone.waitFor(Duration.ofMillis(500));
        assertEquals("http://www.mudu.tv/live/8001", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        phone.back();

        // a post's video reference opens the video page with its address
        Intent video = new Intent(app, VideoPlayActivity.class).putExtra(VideoPlayActivity.VIDEO_URL, "http://www.example.edu/video/1.mp4");
        page = phone.start(video);
        assertEquals("http://www.example.edu/video/1.mp4", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
