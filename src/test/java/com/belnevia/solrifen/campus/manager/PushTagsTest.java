package com.belnevia.solrifen.campus.manager;

import android.content.Context;

import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The school's push tags: the tenant config's tags are kept as xg_tag and registered with the push service. */
@RunWith(RobolectricTestRunner.class)
public class PushTagsTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void signingInRegistersTheSchoolsTags() {
        assertEquals(HomeActivity.class, SignIn.phone("13800000001").current().getClass());

        String xgTag = SPCacheUtil.getString("xg_tag", "");
        assertTrue(xgTag, xgTag.contains("\"groupId\":\"T1001-xytz\"") && xgTag.contains("\"groupId\":\"T1001-xyrcfw\""));
        // the group ids are the push tags, '-' written as '_'
        assertEquals(new HashSet<>(Arrays.asList("T1001_xytz", "T1001_xyrcfw")),
                RuntimeEnvironment.getApplication().getSharedPreferences("jpush_local", Context.MODE_PRIVATE)
                        .getStringSet("tags", null));
    }
}
