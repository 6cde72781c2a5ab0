package com.belnevia.solrifen.user.homepage;

import android.widget.AdapterView;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.Pictures;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A new avatar on my own profile: picked, cropped, uploaded to the object storage and saved with the signature. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static void ownPage(Phone phone) {
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("rl_relative_userinfo");
        phone.waitFor(Duration.ofSeconds(2));
    }

    /** My profile's add slot -> album -> its camera cell -> the photo taken -> cropped -> the edit page. */
    private static Phone pickedAvatar() throws Exception {
        Phone phone = SignIn.phone("13800000001");
        ownPage(phone);
        assertTrue(phone.dump(), phone.shows("[endViewName] 0 / 8"));
        phone.click("endViewName");
        phone.click("从相册选择");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("拍照");
        assertTrue(phone.pick("album/library.jpg"));
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(PhotoWallActivity.class, phone.current().getClass());
        return phone;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone screen of the start: the feed's first posts in view
    public void aPickedPhotoBecomesTheAvatarOnTheReopenedProfile() throws Exception {
        Phone phone = pickedAvatar();
        phone.type("signature_content", "今天也要加油");
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(3));

        phone.back();
        phone.waitFor(Duration.ofSeconds(1));
        ownPage(phone);
        assertTrue(phone.dump(), phone.shows("[user_signature] 今天也要加油"));
        assertTrue(phone.dump(), phone.shows("[endViewName] 1 / 8"));
        AdapterView<?> wall = phone.current().findViewById(com.belnevia.solrifen.R.id.imageGridView);
        String avatar = (String) wall.getItemAtPosition(0);
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:") && avatar.contains("/oss/campus/"));
        // the Me tab's header reads the signed-in user's profile again
        assertEquals(avatar, com.belnevia.solrifen.campus.manager.SystemManager.getInstance().getLoginUserInfo().img);
        // the stored object is the cropped picture
        try (InputStream in = new URL(avatar).openStream()) {
            byte[] bytes = in.readAllBytes();
            android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length, size);
            assertTrue(size.outWidth + "x" + size.outHeight, size.outWidth > 0 && size.outWidth == size.outHeight);
        }
        // the app opened again: my posts in the circle feed show it too
        phone.launch();
        phone.waitFor(Duration.ofSeconds(6));
        phone.click("取消");
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(phone.dump(), Pictures.shown(phone.current(), "user_head_icon").contains(avatar));
    }

    @Test
    public void leavingTheEditPageOfAUserWithoutASignatureAsksFirst() throws Exception {
        Phone phone = pickedAvatar();
        phone.click("left_icon");
        assertTrue(phone.dump(), phone.shows("退出此次编辑？"));
    }

    @Test
    public void withoutANetworkTheUploadFailsWithItsMessageAndNothingIsSaved() throws Exception {
        Phone phone = pickedAvatar();
        phone.network(false);
        phone.click("right_icon");
        // the object storage's token cannot be had: the upload tells its error
        assertTrue(phone.dump(), phone.shows("toast: 保存信息失败"));
        assertEquals(PhotoWallActivity.class, phone.current().getClass());
        phone.network(true);
        for (com.google.gson.JsonElement user : BackendServer.start().state().getAsJsonArray("users")) {
            if ("U2001".equals(user.getAsJsonObject().get("userId").getAsString())) {
                assertFalse(user.toString(), user.getAsJsonObject().has("img") && !user.getAsJsonObject().get("img").getAsString().isEmpty());
            }
        }
    }
}
