package com.belnevia.solrifen.plus.ui.wangxin;

import android.support.v7.widget.RecyclerView;

import com.belnevia.shsxy.Phone;
import com.belnevia.solrifen.campus.im.ImConversations;
import com.belnevia.shsxy.R;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messages tab pulls the site messages into the local store; the site-message page lists them and opens their links. */
@RunWith(RobolectricTestRunner.class)
public class WxFragmentTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        ImConversations.clear();
    }

    @Test
    public void siteMessagesArePulledListedAndOpenTheirLinks() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        String tab = phone.dump();
        // the newest of the user's four site messages leads the row
        assertTrue(tab, tab.contains("[content] 你已加入软件工程2023级群聊\n  [unread]"));

        List<InnerInfo> stored = MyApplication.getApplication().getDaoSession().getInnerInfoDao().loadAll();
        assertEquals(4, stored.size());
        for (InnerInfo info : stored) assertEquals("U2001", info.getUserId());

        phone.click("你已加入软件工程2023级群聊");
        phone.waitFor(Duration.ofSeconds(1));
        // the page opens at the newest; scrolled up to the oldest
        RecyclerView rows = phone.current().findViewById(R.id.rv_inner_info);
        rows.scrollToPosition(0);
        phone.waitFor(Duration.ofMillis(300));
        String list = phone.dump();
        assertTrue(list, list.contains("新的关注") && list.indexOf("新的关注") < list.indexOf("选课通知"));

        phone.click("选课通知");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(BrowsePageActivity.class, phone.current().getClass());
        assertTrue(phone.current().getIntent().getStringExtra("url").endsWith("/notice/course"));
        assertTrue(phone.loadPage());
        assertTrue(phone.lastPage, phone.lastPage.contains("下学期选课通知 下学期选课将于下周一8:00开始"));
        phone.back();
        phone.waitFor(Duration.ofSeconds(1));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        phone.waitFor(Duration.ofMillis(300));
        phone.click("班级群");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(TribeActivity.class, phone.current().getClass());
    }

    @Test
    public void aSiteMessageSentAfterAPullThatFoundNothingArrivesOnRefresh() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        // the tab's own pull found nothing newer than the user's four messages; a fifth is sent now
        JsonObject later = new JsonObject();
        later.addProperty("userId", "U2001");
        later.addProperty("title", "放假通知");
        later.addProperty("content", "元旦放假三天");
        later.addProperty("linkUrl", "mamp://robotChat");
        later.addProperty("timeValue", System.currentTimeMillis());
        server.state().getAsJsonArray("innerInfos").add(later);
        // the first drag brings the search header back into view, the second pulls to refresh
        phone.scroll("down");
        phone.scroll("down");
        phone.waitFor(Duration.ofSeconds(2));

        assertEquals(5, MyApplication.getApplication().getDaoSession().getInnerInfoDao().loadAll().size());
        assertTrue(phone.dump(), phone.dump().contains("[content] 元旦放假三天"));
    }
}
