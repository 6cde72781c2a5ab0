package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Publishing a post from the circle feed: album pictures uploaded to the object store, links with their preview, sending offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    /** Signed in, on the circle tab, the publish screen open. */
    private Phone openPublish() {
        return openPublish("13800000001");
    }

    private Phone openPublish(String mobile) {
        Phone phone = SignIn.phone(mobile);
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("tv_cancel");
        phone.click("release_circle");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(PublishActivity.class, phone.current().getClass());
        return phone;
    }

    private JsonObject newestPost() {
        return server.state().getAsJsonArray("posts").get(0).getAsJsonObject();
    }

    private static String text(Phone phone, String id) {
        int res = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        return ((TextView) phone.current().findViewById(res)).getText().toString();
    }

    /** The tips the feed is told of after publishing. */
    public static class Tips {
        final java.util.List<com.belnevia.solrifen.user.bean.FreshTipEvent> seen = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onTip(com.belnevia.solrifen.user.bean.FreshTipEvent tip) {
            seen.add(tip);
        }
    }

    @Test
    public void textWithTwoAlbumPicturesIsUploadedAndShowsFirstInTheFeed() throws Exception {
        Tips tips = new Tips();
        org.greenrobot.eventbus.EventBus.getDefault().register(tips);
        Phone phone = openPublish("13800000023"); // 陈晨, who has not posted today
        phone.type("publish_content", "今天操场的晚霞真好看");
        phone.click("publish_img");
        phone.click("从相册选择");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("picture_item_img#1");
        phone.click("picture_item_img#2");
        phone.click("right_icon");
        assertEquals("2 / 9", text(phone, "endViewName"));
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(6));

        JsonObject post = newestPost();
        assertEquals("今天操场的晚霞真好看", post.get("content").getAsString());
        assertEquals("C3001", post.get("circleId").getAsString());
        String[] urls = post.get("imgUrls").getAsString().split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            // the object store serves back the (compressed) JPEG the app uploaded
            try (InputStream in = new URL(url).openStream()) {
                byte[] head = in.readNBytes(2);
                assertEquals((byte) 0xFF, head[0]);
                assertEquals((byte) 0xD8, head[1]);
            }
        }
        assertTrue(PublishFreshManager.getInstance().getPublishFreshList().isEmpty());
        assertTrue(phone.dump(), phone.dump().contains("[contentText] 今天操场的晚霞真好看"));
        // its grid shows both pictures, which it asks of the store in the picture style "!tmiddle"
        phone.waitFor(Duration.ofSeconds(1));
        java.util.List<android.graphics.Bitmap> pictures = phone.pictures("user_nine_grid_view#1");
        assertEquals(2, pictures.size());
        assertFalse(pictures.toString(), pictures.contains(null));
        // the first post of the day earns 2 points, which the feed is told of
        org.greenrobot.eventbus.EventBus.getDefault().unregister(tips);
        assertEquals(1, tips.seen.size());
        assertEquals(2, tips.seen.get(0).getScore());
    }

    @Test
    public void anEmptyPostOrAWrongLinkIsNotSent() {
        Phone phone = openPublish();
        phone.click("right_icon");
        assertEquals(PublishActivity.class, phone.current().getClass());
        assertFalse(phone.current().findViewById(com.belnevia.solrifen.R.id.right_icon).isClickable());

        phone.click("publish_link");
        phone.type("publish_link_edit", "www.example");
        phone.click("摄影社");
        phone.type("publish_content", "看看这个");
        phone.click("right_icon");
        // no preview card for an address that is not a web address, and nothing is sent
        assertEquals(PublishActivity.class, phone.current().getClass());
        assertFalse(phone.current().findViewById(com.belnevia.solrifen.R.id.linear_publish_link).isShown());
        assertFalse(server.state().has("posts"));
    }

    @Test
    public void aLinkPostShowsThePagesPreviewCard() {
        Phone phone = openPublish();
        phone.click("publish_link");
        String link = server.origin() + "/page/sports-day";
        phone.type("publish_link_edit", link);
        phone.click("摄影社");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals("滨江理工学院第十届运动会开幕", text(phone, "publish_link_content"));
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(3));

        JsonObject post = newestPost();
        assertEquals("C3002", post.get("circleId").getAsString());
        JsonObject card = post.getAsJsonObject("customRes");
        assertEquals("滨江理工学院第十届运动会开幕", card.get("title").getAsString());
        assertEquals(link, card.get("linkUrl").getAsString());
        assertEquals(server.origin() + "/page/img/640x360.png", card.get("img").getAsString());
    }

    @Test
    public void postsSentOfflineWaitForRetryOrCancel() {
        Phone phone = openPublish();
        phone.type("publish_content", "断网时发的第一条");
        phone.network(false);
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("release_circle");
        // the feed's own check: no publishing screen without a network
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PublishFreshManager.getInstance().getPublishFreshList().size());
        assertEquals(3, PublishFreshManager.getInstance().getPublishFreshList().get(0).publishState);

        phone.network(true);
        phone.click("release_circle");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("publish_content", "断网时发的第二条");
        phone.network(false);
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(2, PublishFreshManager.getInstance().getPublishFreshList().size());
        phone.network(true);
        // the failed posts are kept in the cache: after a restart the manager builds them again, still failed
        PublishFreshManager.getInstance().getPublishFreshTaskMap().clear();
        PublishFreshManager.getInstance().buildErrorPublishTask();
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(2, PublishFreshManager.getInstance().getPublishFreshTaskMap().size());
        assertEquals(3, PublishFreshManager.getInstance().getPublishFreshList().get(1).publishState);

        // the newest pending row: give it up; the older one: publish it again
        phone.click("publish_try#1");
        phone.click("放弃发布");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("publish_try#1");
        phone.click("重新发布");
        phone.waitFor(Duration.ofSeconds(3));

        assertEquals(1, server.state().getAsJsonArray("posts").size());
        assertEquals("断网时发的第一条", newestPost().get("content").getAsString());
        assertTrue(PublishFreshManager.getInstance().getPublishFreshList().isEmpty());
        assertFalse(phone.dump().contains("断网时发的第二条"));
    }

    @Test
    public void sharingAnArticleToACirclePublishesItsCard() {
        SignIn.phone("13800000001");
        com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes article =
                new com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes("新生报到指南", "", server.origin() + "/page/plain-note", "报到流程", 2);
        article.linkFreshId = "A5001";
        article.linkCircleName = "校园资讯";
        Phone phone = new Phone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishConsultActivity.class).putExtra("consult_bean", article);
        PublishConsultActivity activity = Robolectric.buildActivity(PublishConsultActivity.class, intent).setup().get();
        phone.waitFor(Duration.ofSeconds(2));
        View send = activity.findViewById(com.belnevia.solrifen.R.id.right_icon);
        assertTrue(send.isClickable());
        assertEquals("报到流程", ((TextView) activity.findViewById(com.belnevia.solrifen.R.id.publish_content)).getText().toString());
        send.performClick();
        phone.waitFor(Duration.ofSeconds(3));

        JsonObject post = newestPost();
        assertEquals("C3001", post.get("circleId").getAsString());
        assertEquals("报到流程", post.get("content").getAsString());
        assertEquals("A5001", post.getAsJsonObject("customRes").get("linkFreshId").getAsString());
    }

    @Test
    public void anAtOpensTheContactsPickerAndThePickedUserIsMentioned() {
        Phone phone = openPublish();
        phone.type("publish_content", "周末一起去图书馆@");
        android.app.Activity picker = phone.current();
        assertEquals(com.belnevia.solrifen.plus.ui.common.ContainerActivity.class, picker.getClass());
        assertTrue(picker.getIntent().getBooleanExtra("is_at_people", false));
        // 找同学 (once the picker has laid it out), then the classmate's row (the list shows aliases)
        assertTrue(phone.dump(), phone.shows("找同学"));
        phone.click("找同学");
        assertTrue(phone.dump(), phone.shows("[tv_name] 航"));
        phone.click("航");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("周末一起去图书馆@航 ", text(phone, "publish_content"));
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(3));

        JsonObject at = newestPost().getAsJsonArray("atUsers").get(0).getAsJsonObject();
        assertEquals("U2002", at.get("userId").getAsString());
        assertEquals("航", at.get("userName").getAsString());
    }

    @Test
    public void theAlbumRefusesMoreThanItsMaximum() {
        // as PageHelper.openAblum asks with one free place left
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicutreSelectorActivity.class)
                .putExtra("show_camera", false).putExtra("select_count_mode", 1).putExtra("max_select_count", 1);
        Phone phone = new Phone();
        PicutreSelectorActivity album = Robolectric.buildActivity(PicutreSelectorActivity.class, intent).setup().get();
        phone.waitFor(Duration.ofMillis(200));
        android.widget.GridView grid = album.findViewById(com.belnevia.solrifen.R.id.picture_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        TextView done = album.findViewById(com.belnevia.solrifen.R.id.right_icon);
        assertEquals("完成(1/1)", done.getText().toString());
        done.performClick();
        java.util.ArrayList<String> picked = org.robolectric.Shadows.shadowOf(album).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(1, picked.size());
        assertTrue(picked.get(0), picked.get(0).endsWith("playground.jpg"));
    }

    /** The publish screen's 视频: the recorder hands over to the camera, which records the clip. */
    private static void record(Phone phone) throws Exception {
        phone.click("publish_img");
        phone.click("视频");
        assertTrue(phone.pick("video/clip.mp4"));
        phone.waitFor(Duration.ofMillis(500));
    }

    /** The preview plays the video (its loading sign goes once playing begins). */
    private static void assertPlays(Phone phone, String path) {
        assertEquals(VideoPreviewActivity.class, phone.current().getClass());
        assertEquals(path, phone.current().getIntent().getStringExtra("path"));
        phone.waitFor(Duration.ofSeconds(1));
        assertFalse(phone.current().findViewById(com.belnevia.solrifen.R.id.video_loading).isShown());
    }

    @Test
    public void aRecordedVideoIsPreviewedDeletedRecordedAgainAndPublished() throws Exception {
        Phone phone = openPublish();
        record(phone);
        assertFalse(phone.current().findViewById(com.belnevia.solrifen.R.id.publish_view).isShown());
        phone.click("video_cover");
        String recorded = phone.current().getIntent().getStringExtra("path");
        assertTrue(recorded, recorded.endsWith("clip.mp4"));
        assertPlays(phone, recorded);
        phone.click("right_del");
        phone.click("删除");
        phone.waitFor(Duration.ofMillis(500));
        assertEquals(PublishActivity.class, phone.current().getClass());
        assertTrue(phone.current().findViewById(com.belnevia.solrifen.R.id.publish_view).isShown());
        assertFalse(phone.current().findViewById(com.belnevia.solrifen.R.id.right_icon).isClickable());

        record(phone);
        phone.type("publish_content", "运动会开幕式彩排");
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(5));

        JsonObject post = newestPost();
        String video = post.get("smallVideoUrl").getAsString();
        try (InputStream in = new URL(video).openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File("src/test/resources/video/clip.mp4").toPath()), in.readAllBytes()));
        }
        assertTrue(post.get("imgUrls").getAsString(), post.get("imgUrls").getAsString().endsWith(".jpg"));
        // the feed shows the post's cover; a tap plays the stored video
        phone.click("short_video_cover");
        assertPlays(phone, video);
    }

    @Test
    public void aVideoIsOfferedOnlyWhileNothingIsAttached() throws Exception {
        Phone phone = openPublish();
        phone.click("publish_img");
        assertTrue(phone.dump(), phone.dump().contains("] 视频\n"));
        phone.click("拍照");
        assertTrue(phone.pick("album/playground.jpg"));
        // the grid's last cell adds more
        phone.click("+");
        assertTrue(phone.dump(), phone.dump().contains("] 拍照\n"));
        assertFalse(phone.dump(), phone.dump().contains("] 视频\n"));
    }

    @Test
    public void aCameraPictureAloneIsPublished() throws Exception {
        Phone phone = openPublish();
        phone.click("publish_img");
        phone.click("拍照");
        assertTrue(phone.pick("album/playground.jpg"));
        assertEquals("1 / 9", text(phone, "endViewName"));
        // deleting the only picture goes back to the empty editor, nothing to send
        phone.click("delete_img_icon");
        assertTrue(phone.current().findViewById(com.belnevia.solrifen.R.id.publish_view).isShown());
        assertFalse(phone.current().findViewById(com.belnevia.solrifen.R.id.right_icon).isClickable());
        phone.click("publish_img");
        phone.click("拍照");
        assertTrue(phone.pick("album/library.jpg"));
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(4));

        JsonObject post = newestPost();
        assertEquals("", post.get("content").getAsString());
        assertEquals(1, post.get("imgUrls").getAsString().split(",").length);
        // the picture keeps its size in its name: 300 x 400
        assertTrue(post.get("imgUrls").getAsString(), post.get("imgUrls").getAsString().contains("_x300_x400_x.jpg"));
    }
}
