package com.belnevia.solrifen.campus.activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** The plain web page: the outside reference site's app opens without the bridge, its links load in the page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseNormalPageActivityTest {
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void referenceSiteOpensWithItsTitleAndFollowsItsLinks() throws Exception {
        Phone phone = SignIn.phone(SignIn.MOBILE);
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("汉语字典");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.current() instanceof BrowseNormalPageActivity);
        assertTrue(phone.dump(), phone.dump().contains("[tv_title] 汉语字典"));
        assertTrue(phone.loadPage());
        assertTrue(phone.tapLink("校"));
        String page = phone.submitForm(java.util.Collections.emptyMap());
        assertTrue(page, page.contains("校 xiào") && !page.contains("园 yuán"));
    }
}
