package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;

import java.util.List;

/**
 * 登录票据保存、打开文件、着色等通用方法
 */
public class ActivityResolver {

    private static final String KEY_TGC = "user_tgc";
    private static final String KEY_IDS_SERVER = "ids_auth_server";
    private static final String CAS_COOKIE = "CASTGC";

    // ---------------------------------------------------------------- 登录票据

    /**
     * 保存登录票据(TGC)，并同步到统一身份认证的WebView Cookie
     */
    public static void saveTgc(String tgc) {
        if (TextUtils.isEmpty(tgc)) {
            return;
        }
        SPCacheUtil.putString(KEY_TGC, tgc);
        syncCasCookie(tgc);
    }

    /**
     * 保存CAS登录得到的票据
     */
    public static void saveTicket(String ticket) {
        saveTgc(ticket);
    }

    /**
     * 服务端下发新的TGC时更新
     */
    public static void updateTgc(String tgc) {
        if (TextUtils.isEmpty(tgc) || tgc.equals(SPCacheUtil.getString(KEY_TGC, null))) {
            return;
        }
        saveTgc(tgc);
    }

    /**
     * 清除保存的票据(切换租户或重新登录前)
     */
    public static void reset() {
        SPCacheUtil.remove(KEY_TGC);
        syncCasCookie(null);
    }

    /**
     * Writes (or, for null, expires) the CASTGC cookie of the tenant's authentication server, so
     * H5 pages opened in a WebView share the login.
     */
    private static void syncCasCookie(String tgc) {
        String server = SPCacheUtil.getString(KEY_IDS_SERVER, null);
        if (TextUtils.isEmpty(server)) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (tgc == null) {
                cookieManager.setCookie(server, CAS_COOKIE + "=; Max-Age=0; path=/");
            } else {
                cookieManager.setCookie(server, CAS_COOKIE + "=" + tgc + "; path=/");
            }
        } catch (Throwable e) {
            DebugLog.e("ActivityResolver", "sync cookie failed: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- 打开文件

    /**
     * 用其他应用打开网络文件，fileName用于判断文件类型
     */
    public static void openFile(Activity activity, String url, String fileName) {
        Uri uri = Uri.parse(url);
        String mimeType = getMimeType(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType != null) {
            intent.setDataAndType(uri, mimeType);
        } else {
            intent.setData(uri);
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (queryActivities(activity, intent).isEmpty()) {
            // 没有能按类型打开的应用时交给浏览器下载
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开消息中的附件
     */
    public static void openAttachment(Activity activity, String url, String name) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        openFile(activity, url, name);
    }

    private static String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName) || fileName.lastIndexOf('.') < 0) {
            return null;
        }
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    // ---------------------------------------------------------------- 应用信息

    /**
     * 能处理该Intent的Activity列表
     */
    public static List<ResolveInfo> queryActivities(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * 应用名称，查不到时返回包名
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    // ---------------------------------------------------------------- 着色

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /**
     * 给TextView四周的图标着色
     */
    public static void tintTextView(TextView textView, ColorStateList colors) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = tintDrawable(drawables[i], colors);
            }
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void setTint(TextView textView, ColorStateList colors) {
        tintTextView(textView, colors);
    }

    /**
     * 圆角纯色背景
     */
    public static Drawable createColorBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(UIUtils.dip2px(2));
        drawable.setColor(color);
        return drawable;
    }

    // ---------------------------------------------------------------- 打赏提示

    /**
     * 打赏成功提示，name为空时只提示成功
     */
    public static String getRewardSuccessMsg(String name) {
        if (TextUtils.isEmpty(name)) {
            return "打赏成功";
        }
        return "打赏成功，你送给" + name + "1个金币";
    }

    public static String rewardSuccessTip(String name) {
        return getRewardSuccessMsg(name);
    }

    public static String formatRewardSuccessMsg(String name) {
        return getRewardSuccessMsg(name);
    }
}
