package com.solrifen.pluginimpl.compplugin;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The legacy bridge on the browser's web view: the user, and a picture from the album uploaded to the file server. */
@RunWith(RobolectricTestRunner.class)
public class OldPluginPublicTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @Test
    public void pageReadsTheUserAndUploadsAPicture() throws Exception {
        Phone phone = SignIn.phone(SignIn.MOBILE);
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("办事大厅");
        phone.waitFor(Duration.ofSeconds(2));
        phone.loadPage();
        phone.tapLink("照片上传");
        String user = String.valueOf(phone.callPage("OldPluginPublic", "getUserInfo", "[]"));
        assertTrue(user, user.contains("\"name\":\"林晓\"") && user.contains("\"userId\":\"20230001\""));
        assertEquals("20230001", String.valueOf(phone.callPage("OldPluginPublic", "getLoginAccount", "[]")));
        phone.callPage("OldPluginPublic", "callSysAlbum", "[\"onPicked\", 0]");
        assertTrue(phone.pick("album/library.jpg"));
        phone.waitFor(Duration.ofSeconds(2));
        List<String> sent = phone.sentToPage();
        String picked = sent.get(sent.size() - 1).replaceAll("^onPicked\\('(.*)'\\)$", "$1");
        phone.callPage("OldPluginPublic", "uploadPhoto", "[[\"" + picked + "\"], \"onUploaded\"]");
        phone.waitFor(Duration.ofSeconds(2));
        String uploaded = phone.sentToPage().toString();
        assertTrue(uploaded, uploaded.contains("onUploaded('" + server.origin() + "/cview-img/"));
        // the photo page lists the user's upload
        String page = phone.submitForm(java.util.Collections.emptyMap());
        assertTrue(page, page.contains("林晓 已上传 1 张照片"));
    }
}
