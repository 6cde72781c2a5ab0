package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.provider.Settings;

import com.belnevia.shsxy.Phone;
import com.belnevia.solrifen.campus.activity.ScanPopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A denied permission opens the help dialog: 设置 goes to the app's settings, 退出 warns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BasePermissionActivityTest {

    private static Phone deniedCamera() {
        Phone phone = new Phone();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ScanPopActivity.class));
        assertTrue(phone.answerPermission(false));
        assertTrue(phone.dump(), phone.dump().contains("取消相机权限应用无法使用拍照功能"));
        return phone;
    }

    @Test
    public void aDeniedPermissionOffersTheAppsSettings() {
        Phone phone = deniedCamera();
        phone.click("设置");
        Intent settings = phone.elsewhere().get(phone.elsewhere().size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.belnevia.shsxy", settings.getDataString());
    }

    @Test
    public void quittingTheDialogWarnsThatSomeFeaturesMayNotWork() {
        Phone phone = deniedCamera();
        phone.click("退出");
        assertEquals("某些功能可能会无法使用", ShadowToast.getTextOfLatestToast());
    }
}
