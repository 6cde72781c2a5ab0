package com.belnevia.solrifen.campus.activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The quick menu: scanning a picture of a code, and what each kind of result opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPopActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static void scan(Phone phone, String picture) {
        phone.click("right_icon");
        phone.click("扫一扫");
        phone.click("从相册选择");
        assertTrue(phone.pick(new File("src/test/resources/scan", picture)));
        phone.waitFor(Duration.ofSeconds(2));
    }

    @Test
    public void aUrlOpensTheBrowserAndPlainTextItsDetailPage() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("right_icon");
        assertEquals(ScanPopActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.dump().contains("[menuItemTv] 我的二维码"));
        phone.back();

        scan(phone, "url.png");
        assertEquals(BrowsePageActivity.class, phone.current().getClass());
        assertEquals("http://www.example.edu/campus/news.html", phone.current().getIntent().getStringExtra("url"));
        phone.back();

        scan(phone, "text.png");
        assertEquals(ScanDetailActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.dump().contains("[showtext] 图书馆三楼自习室 A-301 开放至22:00"));
    }

    @Test
    public void aDeepLinkOpensItsScreenAndACardIsSavedToContacts() {
        Phone phone = SignIn.phone("13800000001");

        scan(phone, "link.png");
        assertEquals(com.belnevia.solrifen.consult.activity.ConsultDetailActivity.class, phone.current().getClass());
        phone.back();

        scan(phone, "vcard.png");
        assertEquals(ScanDetailActivity.class, phone.current().getClass());
        assertTrue(phone.shows("[text_name] 王老师"));
        assertTrue(phone.dump(), phone.dump().contains("[text_position] 辅导员"));
        phone.click("savecard");
        assertEquals("已成功添加到通讯录", ShadowToast.getTextOfLatestToast());
        java.util.List<String> saved = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement insert
                : org.robolectric.Shadows.shadowOf(phone.current().getContentResolver()).getInsertStatements()) {
            saved.add(String.valueOf(insert.getContentValues()));
        }
        assertTrue(saved.toString(), saved.toString().contains("data2=王老师"));
        assertTrue(saved.toString(), saved.toString().contains("data1=02584001234"));
        // fields the card does not have are left out, not saved as 无
        assertFalse(saved.toString(), saved.toString().contains("=无"));
    }

    @Test
    public void aWebLoginCodeSignsThePageInOnce() {
        Phone phone = SignIn.phone("13800000001");

        scan(phone, "login.png");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        scan(phone, "login.png");
        assertEquals("二维码已被使用", ShadowToast.getTextOfLatestToast());
    }
}
