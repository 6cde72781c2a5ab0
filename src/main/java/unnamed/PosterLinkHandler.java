/*
 * Routes poster clicks. Links marked as needing login send logged-out users to the login page, and
 * links under the fresh static path are parsed into an id and a type and opened in a native detail
 * page. Every other link goes to JumpUtils.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.module.basis.util.log.LogUtil;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;

import java.net.MalformedURLException;
import java.net.URL;

public class PosterLinkHandler {
    
    /**
     * 检查是否为Fresh相关的静态链接
     */
    public static boolean isFreshStaticUrl(String minorUrl) {
        return !TextUtils.isEmpty(minorUrl) && 
                (minorUrl.contains("https://static.campus-app.example/fresh/") || 
                 minorUrl.contains("http://static.campus-app.example/fresh/"));
    }

    /**
     * 解析Fresh静态链接参数
     * @return [postId, type] 如果解析失败返回null
     */
    public static String[] parseFreshUrlParts(String minorUrl) {
        if (TextUtils.isEmpty(minorUrl)) {
            return null;
        }
        final String[] params = new String[2];
        try {
            final URL url = new URL(minorUrl);
            final String path = url.getPath();
            if (!TextUtils.isEmpty(path) && path.contains("/")) {
                // For a path like /fresh/123 the split gives three parts (empty, fresh, 123) and
                // the id is the last one; deeper or shallower paths leave the id null.
                final String[] temp = path.split("/");
                if (temp != null && temp.length == 3) {
                    params[0] = temp[2];
                }
            }
            final String query = url.getQuery();
            if (!TextUtils.isEmpty(query) && query.contains("=")) {
                // The first pair whose key is not needLogin supplies the type, whatever that key
                // is: needLogin=true&type=FRESH gives FRESH. Without such a pair the method
                // returns null even when the id was found.
                for (final String pair : query.split("&")) {
                    final String[] temp = pair.split("=");
                    if (temp != null && temp.length == 2 && !"needLogin".equals(temp[0])) {
                        params[1] = temp[1];
                        return params;
                    }
                }
            }
        } catch (MalformedURLException e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    /**
     * 处理海报广告点击跳转逻辑
     */
    public static void handlePosterClick(Activity context, Poster poster) {
        if (poster == null) {
            return;
        }
        // 需要登录，但未登录，则去登录
        if (!TextUtils.isEmpty(poster.getLinkUrl()) && poster.getLinkUrl().contains("needLogin=true")) {
            // Reached only when needLogin=true appears anywhere in the link, as a plain substring
            // match.
            if (!SystemManager.getInstance().isLogin()) {
                PageHelper.openLoginPage(true);
                return;
            }
        }

        // 处理Fresh静态链接
        if (isFreshStaticUrl(poster.getLinkUrl())) {
            final String[] params = parseFreshUrlParts(poster.getLinkUrl());
            if (params != null) {
                // Types other than FRESH and INFO, and links that fail to parse, do nothing; the
                // consult page receives an empty first argument.
                if ("FRESH".equals(params[1])) {
                    PageNavigator.startFreshDetail(context, params[0]);
                } else if ("INFO".equals(params[1])) {
                    PageNavigator.startConsultDetail(context, "", params[0]);
                }
            }
        } else {
            JumpUtils.jumpByUrl(context, poster.getLinkUrl());
        }
    }
}
