/*
 * Routes app links to screens and shows a newbie-task badge dialog. jumpByUrl tests a URL against
 * a fixed chain of prefixes where the first match wins, then starts an activity directly, pulls an
 * id or query parameters out of the URL, or fetches data on a background pool and opens the page
 * back on the main thread. isHybridIndexUrl and extractHybridIndexUrl decide how hybrid links are
 * resolved, and isAvailable checks installed packages for third-party links. showNewbieBadgeDialog
 * and the coupon branch chain ApiClient requests through ResultObserver callbacks, so their
 * dialogs and pages appear only after the responses arrive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.api.YouZanApi;
import com.belnevia.solrifen.plus.model.UserNewbieTaskInfo;
import com.belnevia.solrifen.plus.model.YouZanLoginToken;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.irobot.IRobotFragment;
import com.belnevia.solrifen.plus.ui.job.company.CompanyFragment;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchFragment;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteActivity;
import com.belnevia.solrifen.plus.ui.unknown.UnknownFragment;
import com.belnevia.solrifen.plus.ui.userlist.UserListFragment;
import com.belnevia.solrifen.user.activity.MuduVideoActivity;
import com.belnevia.solrifen.user.activity.MyQrCodeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JumpUtils {

    /**
     * 没有领取菜鸟教程
     */
    public static void showNewbieBadgeDialog(final Context context) {
        // The cache key is per user, so a flag stored for one account does not hide the dialog for
        // another on the same device.
        final String badgeKey = "badge_is_get_" + SystemManager.getInstance().getUserId();
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        // Either the locally cached flag or the server-side login info marking the badge as taken
        // is enough to skip the network request entirely.
        if (SPCacheUtil.getBoolean(badgeKey, false) || (loginUserInfo != null && loginUserInfo.isGetNewbieTaskBadge())) {
            return;
        }
        ApiClient.getInstance().subscribeWrapper(ApiClient.getInstance().createService(UserApi.class).getUserNewbieTaskInfo(),
                new ResultObserver() {
                    @Override
                    public void onNextDo(Object o) {
                        handleTaskInfo((UserNewbieTaskInfo) o);
                    }

                    public void handleTaskInfo(UserNewbieTaskInfo taskInfo) {
                        // The cached flag is checked again when the response arrives, so a flag
                        // written while the request was in flight still suppresses the dialog.
                        if (SPCacheUtil.getBoolean(badgeKey, false)) {
                            return;
                        }
                        // Only a completed task shows the dialog; an incomplete one returns
                        // silently. The finishing check keeps the dialog off an activity that is
                        // closing.
                        if (taskInfo.isIsCompleted()) {
                            if (context != null && !((Activity) context).isFinishing()) {
                                final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialogBadge)
                                        .setView(R.layout.dialog_badge_task_complete).create();
                                // show() comes before findViewById because the custom layout is
                                // only installed into the dialog once it is shown; the null checks
                                // skip wiring for a layout without those ids.
                                dialog.show();
                                View gotoTv = dialog.findViewById(R.id.tv_go_and_get);
                                if (gotoTv != null) {
                                    gotoTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The dialog is dismissed first so it does not stay
                                            // attached to this activity after the newbie task
                                            // screen is pushed on top.
                                            context.startActivity(new Intent(context, NeophyteActivity.class));
                                        }
                                    });
                                }
                                View closeBtn = dialog.findViewById(R.id.iv_close);
                                if (closeBtn != null) {
                                    closeBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 根据url跳转页面
     */
    public static void jumpByUrl(final Context context, final String url) {
        // Null and empty URLs are ignored, so every branch below can call startsWith without a
        // null check.
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("mamp://robotChat") || url.startsWith("http://robotChat")) {//小w
            context.startActivity(ContainerActivity.getIntent(context, IRobotFragment.class));
        } else if (url.startsWith("http://thirdapp") || url.startsWith("https://thirdapp") || url.startsWith("mamp://thirdapp")) {
            Uri uri = Uri.parse(url);
            String androidPackage = uri.getQueryParameter("android");
            String uriStr = uri.getQueryParameter("install");
            if (isAvailable(androidPackage)) {
                ClipboardHelper.launchApp(context, androidPackage);
            } else {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(uriStr)) {
                    BrowsePageActivity.open("应用下载", uriStr);
                }
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // A "needLogin=true" anywhere in the URL sends a signed-out user to login instead of
            // the page; the original URL is not opened afterwards by this method.
            if (url.contains("needLogin=true") && !SystemManager.getInstance().isLogin()) {
                PageHelper.openLoginPage();
            } else if (url.contains("mudu.tv") || url.contains("mudu.tv/")) {
                Intent intent = new Intent(context, MuduVideoActivity.class);
                intent.putExtra("live_url", url);
                context.startActivity(intent);
            } else {
                BrowsePageActivity.open("", url);
            }
        } else if (url.equalsIgnoreCase("mamp://qrcoder")) {
            context.startActivity(new Intent(context, MyQrCodeActivity.class));
        } else if (url.startsWith("mamp://fresh")) {
            Pattern pattern = Pattern.compile("mamp://fresh/(.+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                DebugLog.d("jumpByUrl", "matcher.group(1)=" + matcher.group(1));
                PageNavigator.startFreshDetail(context, matcher.group(1));
            } else {
                Toast.makeText(context, "缺少新鲜事id", Toast.LENGTH_SHORT).show();
            }
        } else if (url.startsWith("mamp://consult")) {
            Pattern pattern = Pattern.compile("mamp://consult/(.+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                DebugLog.d("jumpByUrl", "matcher.group(1)=" + matcher.group(1));
                // The title argument is passed empty; only the captured id identifies the article.
                PageNavigator.startConsultDetail(context, "", matcher.group(1));
            } else {
                Toast.makeText(context, "缺少资讯id", Toast.LENGTH_SHORT).show();
            }
        } else if (url.startsWith("mamp://hotlist")) {
            PageNavigator.startRedList(context, "NO");
        } else if (url.startsWith("mamp://homepage")) {
            Uri uri = Uri.parse(url);
            String userId = uri.getQueryParameter("id");
            String tenantId = uri.getQueryParameter("tenantId");
            // tenantId为空时允许查看校内用户
            if (TextUtils.isEmpty(userId)) {
                // With no "id" parameter the current user's own homepage opens, whatever tenantId
                // says.
                PageNavigator.startHomePage(context, SystemManager.getInstance().getUserId());
            } else {
                if (!TextUtils.isEmpty(tenantId)) {
                    // tenantId不为空且不为本校时，不允许查看校外用户
                    if (!SystemManager.getInstance().getTenantId().equals(tenantId)) {
                        // The dialog is attached to the foreground activity rather than the passed
                        // context, and the early return keeps the homepage from opening.
                        final ConfirmDialog dialog = new ConfirmDialog(BaseActivity.getForegroundActivity());
                        dialog.init();
                        dialog.setTitle("查看失败");
                        dialog.setMessage("您无权查看非本校用户");
                        dialog.setPositiveButton("我知道了", null);
                        dialog.setCancelable(false);
                        dialog.show();
                        return;
                    }
                }
                PageNavigator.startHomePage(context, userId);
            }
        } else if (url.startsWith("mamp://job")) {
            Pattern pattern = Pattern.compile("mamp://job/(.+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                DebugLog.d("jumpByUrl", "matcher.group(1)=" + matcher.group(1));
                context.startActivity(ContainerActivity.getIntent(context, JobDetailFragment.class).putExtra("job", matcher.group(1)));
            } else {
                Toast.makeText(context, "缺少职位详情id", Toast.LENGTH_SHORT).show();
            }
        } else if (url.startsWith("mamp://company")) {
            Pattern pattern = Pattern.compile("mamp://company/(.+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                DebugLog.d("jumpByUrl", "matcher.group(1)=" + matcher.group(1));
                context.startActivity(ContainerActivity.getIntent(context, CompanyFragment.class).putExtra("company_id", matcher.group(1)));
            } else {
                Toast.makeText(context, "缺少公司详情id", Toast.LENGTH_SHORT).show();
            }
        } else if (url.startsWith("mamp://searchjob")) {
            // Name extras are sent empty and only the id lists come from the query; a missing
            // "cities", "industries", "categories" or "type" parameter becomes a null extra.
            Uri uri = Uri.parse(url);
            context.startActivity(ContainerActivity.getIntent(context, JobSearchFragment.class)
                    .putExtra("keyword", "")
                    .putExtra("city_names", "")
                    .putExtra("city_ids", uri.getQueryParameter("cities"))
                    .putExtra("industry_names", "")
                    .putExtra("industry_ids", uri.getQueryParameter("industries"))
                    .putExtra("category_names", "")
                    .putExtra("category_ids", uri.getQueryParameter("categories"))
                    .putExtra("job_type", uri.getQueryParameter("type")));
        } else if (url.startsWith("mamp://publishfresh")) {
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("type");
            String input = uri.getQueryParameter("input");
            String title = uri.getQueryParameter("title");
            String img = uri.getQueryParameter("img");
            String newLinkUrl = uri.getQueryParameter("url");
            // type "0" builds a custom resource from the query parameters for a consult-style
            // post, type "1" passes the whole URL plus input, and any other or missing type does
            // nothing.
            if ("0".equals(type)) {
                FreshCustomRes data = new FreshCustomRes();
                data.input = input;
                data.title = title;
                data.img = img;
                data.linkUrl = newLinkUrl;
                PageNavigator.startPublishConsult(context, data);
            } else if ("1".equals(type)) {
                PageNavigator.startPublish(context, url, input);
            }
        } else if (url.startsWith("mamp://circle")) {
            Pattern pattern = Pattern.compile("mamp://circle/(.+)");
            final Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                // The circle lookup is a blocking network call, so it runs on the long pool and
                // only the navigation is posted back to the main thread; a null result opens
                // nothing and shows no message.
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        final Circle circle = new BizProtocol().getCicleById(matcher.group(1));
                        if (circle != null) {
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    PageNavigator.startCircleHome(context, circle);
                                }
                            });
                        }
                    }
                });
            } else {
                Toast.makeText(context, "缺少圈子id", Toast.LENGTH_SHORT).show();
            }
        } else if (url.startsWith("mamp://chat")) {
            // Both "id" and "name" are read from the query and may be null if absent.
            Uri uri = Uri.parse(url);
            BaiChuanIMHelper.openP2pChattingPage(
                    uri.getQueryParameter("id"),
                    uri.getQueryParameter("name")
            );
        } else if (url.startsWith("mamp://login")) {
            // A user who is already logged in gets no page at all from this link.
            if (!SystemManager.getInstance().isLogin()) {
                PageHelper.openLoginPage(true);
            }
        } else if (url.startsWith("mamp://contacts")) {
            // The "ids" query parameter is forwarded unparsed as the "openIds" extra.
            Uri uri = Uri.parse(url);
            context.startActivity(ContainerActivity.getIntent(context, UserListFragment.class)
                    .putExtra("openIds", uri.getQueryParameter("ids")));
        } else if (url.startsWith("mamp://groupchat")) {
            context.startActivity(new Intent(context, TribeActivity.class));
        } else if (url.startsWith("mamp://hybrid") || url.startsWith("mamp://hybird")) {
            // Both spellings "hybrid" and "hybird" are accepted here and in the two helpers below.
            if (isHybridIndexUrl(url)) {
                MessageManager.showProgressDialog("努力加载中...");
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A URL already ending in the index page is looked up as is and opened
                        // with the plain openApp call.
                        final AppService service = new AppProtocol().getAppInfoByOpenUrl(url);
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress dialog is closed before the null check, so a failed
                                // lookup still removes it, with no error shown.
                                MessageManager.closeProgressDialog();
                                if (service != null) {
                                    ApplicationOpenHelper.openApp(service);
                                }
                            }
                        });
                    }
                });
            } else {
                // Other hybrid URLs are reduced to their app's index URL for the lookup; when
                // extraction fails (null) nothing is shown or opened.
                final String openUrl = extractHybridIndexUrl(url);
                if (!TextUtils.isEmpty(openUrl)) {
                    MessageManager.showProgressDialog("努力加载中...");
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final AppService service = new AppProtocol().getAppInfoByOpenUrl(openUrl);
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageManager.closeProgressDialog();
                                    if (service != null) {
                                        // The original URL, not the extracted index URL, is passed
                                        // on so the app can open the requested path.
                                        ApplicationOpenHelper.openAppWithMultiPath(service, "全部应用页", url);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else if (url.startsWith("mamp://youzan") || url.startsWith("campusnextins://mamp://youzan")) {
            Uri tempUri = Uri.parse(url.replace("campusnextins://", ""));
            String action = tempUri.getQueryParameter("action");
            if (TextUtils.equals(action, "openPage")) { // 跳转特定页面
                String openUrl = tempUri.getQueryParameter("openUrl");
                if (!TextUtils.isEmpty(openUrl)) {
                    PageNavigator.startYouZan(context, openUrl);
                }
            } else if (TextUtils.equals(action, "pick")) { // 领取优惠券
                // Coupon pick needs a logged-in user with a non-empty id; otherwise the branch
                // does nothing. The login call must finish before takeCoupon is sent.
                final String couponId = tempUri.getQueryParameter("code");
                final YouZanApi api = ApiClient.getInstance().createService(YouZanApi.class);
                LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
                if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.getId())) {
                    ApiClient.getInstance().subscribeWrapper(api.youzanLogin(), new ResultObserver() {
                        @Override
                        public void onNextDo(Object o) {
                            handleLoginToken((YouZanLoginToken) o);
                        }

                        public void handleLoginToken(YouZanLoginToken loginToken) {
                            if (loginToken != null) {
                                // Only a non-null token starts the coupon request, and a non-empty
                                // returned code is then opened as the store page.
                                ApiClient.getInstance().subscribeWrapper(api.takeCoupon(couponId), new ResultObserver() {
                                    @Override
                                    public void onNextDo(Object o) {
                                        handleCouponCode((String) o);
                                    }

                                    public void handleCouponCode(String code) {
                                        if (!TextUtils.isEmpty(code)) {
                                            PageNavigator.startYouZan(context, code);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The empty-string prefix keeps the toast text a String
                                        // even when the error message is null.
                                        Toast.makeText(context, "" + getApiErrorMsg(e), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } else {
            // Any URL matching none of the prefixes above lands on the unknown-link page.
            context.startActivity(ContainerActivity.getIntent(context, UnknownFragment.class));
        }
    }

    /**
     * 是否为本地跳转的url
     *
     * @return true 是URL跳转
     * {@code
     * mamp://hybrid/app_id/index.html
     * mamp://hybrid/app_id/index.html?query=xxx
     * mamp://hybrid/app_id/index.html#hash=xxx
     * mamp://hybird/app_id/index.html
     * mamp://hybird/app_id/index.html?query=xxx
     * mamp://hybird/app_id/index.html#hash=xxx
     * }
     */
    public static boolean isHybridIndexUrl(String url) {
        // find() searches anywhere in the URL, so trailing query or hash text after "index.html"
        // still matches; \w+ allows only letters, digits and underscore in the app id.
        String hybridRegex = "mamp://hybrid/\\w+/index.html";
        Pattern hybridPattern = Pattern.compile(hybridRegex);
        String hybirdRegex = "mamp://hybird/\\w+/index.html";
        Pattern hybirdPattern = Pattern.compile(hybirdRegex);
        Matcher hybrid = hybridPattern.matcher(url);
        Matcher hybird = hybirdPattern.matcher(url);
        // Either spelling returning a match is enough.
        return hybrid.find() || hybird.find();
    }

    /**
     * {@code
     * mamp://hybrid/app_id/query=xxx --> mamp://hybrid/app_id/index.html
     * mamp://hybrid/app_id/#hash=xxx --> mamp://hybrid/app_id/index.html
     * mamp://hybird/app_id/query=xxx --> mamp://hybird/app_id/index.html
     * mamp://hybird/app_id/#hash=xxx --> mamp://hybird/app_id/index.html
     * }
     *
     * @return 非法URL返回null
     */
    public static String extractHybridIndexUrl(String url) {
        String hybrid = "mamp://hybrid/\\w+/";
        String hybird = "mamp://hybird/\\w+/";
        Pattern hybridPattern = Pattern.compile(hybrid);
        Pattern hybirdPattern = Pattern.compile(hybird);
        Matcher hybridMatcher = hybridPattern.matcher(url);
        Matcher hybirdMatcher = hybirdPattern.matcher(url);
        // The "hybrid" spelling is tried first; "hybird" is only tried when it fails.
        if (hybridMatcher.find()) {
            return hybridMatcher.group(0) + "index.html";
        } else if (hybirdMatcher.find()) {
            return hybirdMatcher.group(0) + "index.html";
        } else {
            // Returned when the app id segment is missing its trailing slash or the scheme is
            // neither spelling; jumpByUrl then skips the lookup.
            return null;
        }
    }

    /**
     * 检查app是否安装
     */
    public static boolean isAvailable(String appPath) {
        try {
            // getPackageInfo throws when the package is not installed, so reaching the next line
            // means it exists; flags 0 requests no extra package details.
            UIUtils.getContext().getPackageManager().getPackageInfo(appPath, 0);
            return true;
        } catch (Exception e) {
            // Any exception, including the not-found one, is reported as not installed.
            return false;
        }
    }

}
