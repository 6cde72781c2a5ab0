package com.belnevia.solrifen.plus.ui.job.record;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Records: a job favourited on its detail page shows in the favourites; a long press removes it. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static void openFavourites(Phone phone) {
        phone.start(ContainerActivity.getIntent(phone.current(), RecordFragment.class));
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("收藏记录");
        phone.waitFor(Duration.ofSeconds(2));
    }

    @Test
    public void aFavouriteShowsInTheRecordsAndALongPressRemovesIt() {
        Phone phone = SignIn.phone("13800000001");
        phone.openLink("campusnextins://open?action=openApp&openUrl=mamp%3A%2F%2Fjob%2FJ4025");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("rl_favorite");
        phone.waitFor(Duration.ofSeconds(1));
        openFavourites(phone);
        assertTrue(phone.dump(), phone.dump().contains("[tv_job_name] 产品经理"));

        assertTrue(phone.longClick("产品经理"));
        assertTrue(phone.dump(), phone.dump().contains("删除该条收藏记录？"));
        phone.click("删除");
        phone.waitFor(Duration.ofSeconds(1));
        assertFalse(phone.dump(), phone.dump().contains("[tv_job_name] 产品经理"));

        phone.back();
        openFavourites(phone);
        assertFalse(phone.dump(), phone.dump().contains("[tv_job_name] 产品经理"));
    }
}
