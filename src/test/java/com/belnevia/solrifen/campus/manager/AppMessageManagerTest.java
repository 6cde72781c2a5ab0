package com.belnevia.solrifen.campus.manager;

import com.belnevia.shsxy.Phone;
import com.belnevia.solrifen.campus.im.ImConversations;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessageResult;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Service-account messages: the signed pull feeds one conversation per account; its list shows the handled states and opens links. */
@RunWith(RobolectricTestRunner.class)
public class AppMessageManagerTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        ImConversations.clear();
    }

    @Test
    public void anAccountsMessagesListWithTheirStatesAndOpenTheirLinks() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        String tab = phone.dump();
        assertTrue(tab, tab.contains("[name] 通知公告"));
        assertTrue(tab, tab.contains("[content] 缴费提醒\n  [unread]"));
        assertTrue(tab, tab.contains("[content] 还书提醒\n  [unread]"));

        phone.click("通知公告");
        phone.waitFor(Duration.ofSeconds(1));
        String list = phone.dump();
        assertTrue(list, list.contains("放假通知") && list.contains("缴费提醒") && !list.contains("还书提醒"));
        assertTrue(list, list.contains("待处理") && list.contains("已缴费"));

        phone.click("放假通知");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(BrowsePageActivity.class, phone.current().getClass());
        assertTrue(phone.current().getIntent().getStringExtra("url").endsWith("/notice/holiday"));
        assertTrue(phone.loadPage());
        assertTrue(phone.lastPage, phone.lastPage.contains("元旦放假通知 元旦放假三天"));
    }

    @Test
    public void aPullSignedWithAnotherTokenGetsNothing() {
        SignIn.phone("13800000001");
        // from the start of the pull window again (sign-in already pulled up to now)
        SPCacheUtil.putLong("pull_timestamp" + "U2001", 0L);
        assertEquals(4, new AppProtocol().pullAppInfoMessage(0, 200).getMsgsNew().size());
        SPCacheUtil.putString("mp_msg_accesstoken", "another");
        AppMessageResult refused = new AppProtocol().pullAppInfoMessage(0, 200);
        assertTrue(refused == null || refused.getMsgsNew() == null);
    }

    /** A message's type icon reaches its row in the account's list, the other rows have none. */
    @Test
    public void aMessageTypesIconReachesItsRow() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        phone.click("图书馆");
        phone.waitFor(Duration.ofSeconds(2));
        android.widget.ListView rows = phone.current().findViewById(R.id.lv_app_msg);
        int withIcon = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (!(row instanceof AppMessage) || ((AppMessage) row).getMsgTypeIcon() == null || ((AppMessage) row).getMsgTypeIcon().isEmpty()) continue;
            assertEquals("闭馆通知", ((AppMessage) row).getSubjectThenDesc());
            assertTrue(((AppMessage) row).getMsgTypeIcon().endsWith("/circle/img/notice-icon.png"));
            withIcon++;
        }
        assertEquals(1, withIcon);
    }
}
