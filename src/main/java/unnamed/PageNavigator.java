/*
 * Central launcher for the app's screens. Each static method packs its arguments into Intent
 * extras under fixed string keys and starts the target activity, either plainly from a Context or
 * for a result from an Activity. The keys here must match what each target screen reads, so
 * renaming them on one side alone breaks the hand-off. User pages are routed by role: STUDENT and
 * TEACHER open the personal home page, and any other role, including null, opens the school page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.liteav.demo.shortvideo.editor.TCVideoEditerActivity;
import com.tencent.liteav.demo.shortvideo.editor.TCVideoFileInfo;
import com.belnevia.solrifen.campus.activity.CircleHomeActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.consult.activity.TopicDetailActivity;
import com.belnevia.solrifen.plus.ui.youzan.YouZanActivity;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.belnevia.solrifen.user.activity.PicturePreviewActivity;
import com.belnevia.solrifen.user.activity.PublishActivity;
import com.belnevia.solrifen.user.activity.PublishConsultActivity;
import com.belnevia.solrifen.user.activity.VideoPreviewActivity;
import com.belnevia.solrifen.user.classmate.AnnouncementDetailActivity;
import com.belnevia.solrifen.user.homepage.HomePageActivity;
import com.belnevia.solrifen.user.homepage.PhotoWallActivity;
import com.belnevia.solrifen.user.homepage.SchoolPageActivity;
import com.belnevia.solrifen.user.homepage.SchoolPageEditActivity;
import com.belnevia.solrifen.user.redlist.RedListActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class PageNavigator {

    /**
     * Opens the personal home page without a user_role extra, unlike startUserPage.
     */
    public static void startHomePage(Context context, String userId) {
        Intent homePage = new Intent(context, HomePageActivity.class);
        homePage.putExtra("user_id", userId);
        context.startActivity(homePage);
    }

    public static void startUserPage(Context context, String userId, String userRole) {
        // The equals calls are made on the constants, so a null role falls through to the school
        // page instead of throwing.
        if ("STUDENT".equals(userRole) || "TEACHER".equals(userRole)) {
            Intent homePage = new Intent(context, HomePageActivity.class);
            homePage.putExtra("user_id", userId);
            homePage.putExtra("user_role", userRole);
            context.startActivity(homePage);
        } else {
            Intent schoolPage = new Intent(context, SchoolPageActivity.class);
            schoolPage.putExtra("user_id", userId);
            context.startActivity(schoolPage);
        }
    }

    /**
     * Uses the same role routing as startUserPage but adds from_where and returns the result under
     * requestCode. The school branch omits user_role.
     */
    public static void startUserPageForResult(
            Activity activity, String userId, String userRole, int requestCode, String from) {
        if ("STUDENT".equals(userRole) || "TEACHER".equals(userRole)) {
            Intent homePage = new Intent(activity, HomePageActivity.class);
            homePage.putExtra("user_id", userId);
            homePage.putExtra("user_role", userRole);
            homePage.putExtra("from_where", from);
            activity.startActivityForResult(homePage, requestCode);
        } else {
            Intent schoolPage = new Intent(activity, SchoolPageActivity.class);
            schoolPage.putExtra("user_id", userId);
            schoolPage.putExtra("from_where", from);
            activity.startActivityForResult(schoolPage, requestCode);
        }
    }

    /**
     * 打开用户主页(学生/老师为个人主页，其他为学校主页)，结果返回给activity
     */
    public static void openProfile(
            Activity activity, String userId, String userRole, int requestCode, String from) {
        // Forwards all arguments unchanged.
        startUserPageForResult(activity, userId, userRole, requestCode, from);
    }

    /**
     * The sign and cover URL travel under the keys brief and img, which differ from the parameter
     * names.
     */
    public static void startSchoolPageEdit(
            Activity activity, String sign, String coverUrl, int requestCode) {
        Intent edit = new Intent(activity, SchoolPageEditActivity.class);
        edit.putExtra("brief", sign);
        edit.putExtra("img", coverUrl);
        activity.startActivityForResult(edit, requestCode);
    }

    /**
     * Passes the profile fields to the photo wall. The image list goes in as a string ArrayList
     * extra, and the result returns under requestCode.
     */
    public static void startPhotoWall(Activity activity,
                                      ArrayList<String> imgList, String signature,
                                      String alias, String homeTown, String birthday, int requestCode) {
        Intent edit = new Intent(activity, PhotoWallActivity.class);
        edit.putStringArrayListExtra("img_list", imgList);
        edit.putExtra("signature", signature);
        edit.putExtra("alias", alias);
        edit.putExtra("home_town", homeTown);
        edit.putExtra("birthday", birthday);
        activity.startActivityForResult(edit, requestCode);
    }

    /**
     * Only link extras are set here, so the publish screen receives no circle id or name from this
     * call.
     */
    public static void startPublish(Context context, String linkUrl, String linkInput) {
        Intent publish = new Intent(context, PublishActivity.class);
        publish.putExtra("link_url", linkUrl);
        publish.putExtra("link_input", linkInput);
        context.startActivity(publish);
    }

    /**
     * Delegates with an empty topic title, so link_input is present but empty rather than absent.
     */
    public static void startPublishInCircle(Context context, String circleId, String circleName) {
        startPublishInCircleWithLink(context, circleId, circleName, "");
    }

    public static void startPublishInCircleWithLink(Context context,
                                                    String circleId, String circleName, String topicTitle) {
        Intent publish = new Intent(context, PublishActivity.class);
        publish.putExtra("circle_id", circleId);
        publish.putExtra("circle_name", circleName);
        // The topic title travels under link_input, the same key startPublish uses for its link
        // text.
        publish.putExtra("link_input", topicTitle);
        context.startActivity(publish);
    }

    public static void startPublishConsult(Context context, FreshCustomRes freshCustomRes) {
        Intent publish = new Intent(context, PublishConsultActivity.class);
        // The whole bean travels as a single extra under consult_bean.
        publish.putExtra("consult_bean", freshCustomRes);
        context.startActivity(publish);
    }

    public static void startFreshDetail(Context context, String freshId) {
        // Opens the detail screen by fresh id alone; startFreshDetailWithOpt also passes opt_id.
        Intent commentDetail = new Intent(context, FreshDetailActivity.class);
        commentDetail.putExtra("fresh_id", freshId);
        context.startActivity(commentDetail);
    }

    /**
     * optId comes before freshId in the parameters, which is the reverse of the order the extras
     * are written.
     */
    public static void startFreshDetailWithOpt(Context context, String optId, String freshId) {
        Intent commentDetail = new Intent(context, FreshDetailActivity.class);
        commentDetail.putExtra("fresh_id", freshId);
        commentDetail.putExtra("opt_id", optId);
        context.startActivity(commentDetail);
    }

    public static void startConsultDetail(Context context, String url, String freshId) {
        Intent intent = new Intent(context, ConsultDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fresh_id", freshId);
        context.startActivity(intent);
    }

    /**
     * As in the fresh-detail variant, optId precedes freshId in the parameters.
     */
    public static void startConsultDetailWithOpt(
            Context context, String url, String optId, String freshId) {
        Intent intent = new Intent(context, ConsultDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fresh_id", freshId);
        intent.putExtra("opt_id", optId);
        context.startActivity(intent);
    }

    public static void startRedList(Context context, String isYesterday) {
        Intent intent = new Intent(context, RedListActivity.class);
        // isYesterday is passed as a String, not a boolean, so the target must read it as a string
        // extra.
        intent.putExtra("isYesterday", isYesterday);
        context.startActivity(intent);
    }

    public static void startAnnouncementDetail(Context context, String noticeTitle, String circleId) {
        Intent intent = new Intent(context, AnnouncementDetailActivity.class);
        intent.putExtra("notice_title", noticeTitle);
        intent.putExtra("circle_id", circleId);
        context.startActivity(intent);
    }

    public static void startHomeTab(Context context, int index) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Starts HomeActivity with the given int under home_index.
        intent.putExtra("home_index", index);
        context.startActivity(intent);
    }

    /**
     * Copies six Circle fields into extras, so circle must be non-null. The slogan goes under the
     * key circle_slogn.
     */
    public static void startCircleHome(Context context, Circle circle) {
        Intent intent = new Intent(context, CircleHomeActivity.class);
        intent.putExtra("circle_name", circle.name);
        intent.putExtra("circle_id", circle.id);
        intent.putExtra("circle_bg", circle.backgroundImg);
        intent.putExtra("circle_slogn", circle.slogan);
        intent.putExtra("banner_id", circle.bannerId);
        intent.putExtra("publish_button", circle.displayItem);
        context.startActivity(intent);
    }

    public static void startVideoPreview(Context context, String path, boolean isClick) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("video_click_finish", isClick);
        context.startActivity(intent);
    }

    public static void startVideoEditor(Context context, String videoPath) {
        Intent intent = new Intent(context, TCVideoEditerActivity.class);
        TCVideoFileInfo videoFileInfo = new TCVideoFileInfo();
        videoFileInfo.setFilePath(videoPath);
        // The editor starts only when the file exists; for a missing path the call does nothing.
        if (new File(videoPath).exists()){
            intent.putExtra("single_video", videoFileInfo);
            context.startActivity(intent);
        }
    }

    public static void startYouZan(Context context, String url) {
        Intent intent = new Intent(context, YouZanActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK allows this to start from a non-Activity Context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startTopicDetail(Context context, String topicId, String posterId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("poster_id", posterId);
        context.startActivity(intent);
    }

    public static void startPicturePreview(Context context, int pos,
                                            ArrayList<String> list, Map<String, Boolean> sendMap) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("position", pos);
        intent.putStringArrayListExtra("preview_list", list);
        // The map is cast to Serializable so it fits one extra. The cast throws at runtime if the
        // given Map implementation is not Serializable; a HashMap passes.
        intent.putExtra("preview_map", (Serializable) sendMap);
        context.startActivity(intent);
    }
}
