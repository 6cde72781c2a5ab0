/*
 * Builds a link preview (title and cover image) by downloading the linked page and scanning its
 * HTML with regular expressions. fetchLinkPreview drives the flow: it fetches the page, takes the
 * title from getTitle, collects image sources with getImgStr, and measures candidates through
 * getImageWH until one is large enough. Image sizes come from ImageLoader's synchronous load, so
 * the whole flow blocks its calling thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.net.HttpResult;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LinkPreviewHelper {
    public static FreshCustomRes fetchLinkPreview(String linkUrl) {
        FreshCustomRes linkPreviewInfo = new FreshCustomRes();
        try {
            OkHTTPHelper httpHelper = new OkHTTPHelper();
            Map<String, String> headers = new HashMap<>();
            headers.put("tenantId", SPCacheUtil.getString("tenant_id", ""));
            headers.put("User-Agent", NetWorkUtil.getDefaultConfigUserAgent());
            headers.put("CpdailyStandAlone", ModuleCommImpl.getInstance().getBuildPackageType());
            // The request carries the cached tenant id, the default user agent and the build
            // package type; any status other than 200 leaves the result's fields unset.
            HttpResult httpResult = httpHelper.get(linkUrl, headers, null);
            if (httpResult != null && httpResult.code == 200) {
                String title = getTitle(httpResult.data);
                Set<String> imgs = getImgStr(httpResult.data);
                // 获取前10张图片，进行判断图片的长宽，超过300x200并取里面的第一张图片放置到卡片内
                int allowDisplayTime = 0;
                for (String imgStr : imgs) {
                    // Only the first 10 sources in document order are measured; the counter never
                    // resets, so later entries are skipped without loading.
                    if (allowDisplayTime < 10) {
                        allowDisplayTime++;
                        try {
                            URI uri = new URI(linkUrl);
                            // Relative sources are resolved against the page address: a page path
                            // /p/x.html with src ../img/a.png becomes /img/a.png on the same host.
                            URL imgIUrl = uri.resolve(imgStr).toURL();
                            JSONObject imageWH = getImageWH(imgIUrl.toString());
                            // The first image at least 300 wide and 200 high wins; a missing size
                            // reads as 0 through optInt and fails the check.
                            if (imageWH.optInt("width") >= 300 && imageWH.optInt("height") >= 200) {
                                linkPreviewInfo.img = imgIUrl.toString();
                                linkPreviewInfo.title = title;
                                return linkPreviewInfo;
                            }
                        } catch (Exception e) {
                            // A bad source or failed load ends the search at once with an empty
                            // image and the parsed title, without trying the next candidate.
                            if (LogUtil.DEBUG_MODE) {
                                LogUtil.e(e.getMessage(), e);
                            }
                            linkPreviewInfo.img = "";
                            linkPreviewInfo.title = title;
                            return linkPreviewInfo;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures outside the candidate loop, such as the request itself, yield an empty
            // image and the fallback title 链接.
            e.printStackTrace();
            linkPreviewInfo.img = "";
            linkPreviewInfo.title = "链接";
        }
        return linkPreviewInfo;
    }

    public static JSONObject getImageWH(String imgUrl) {
        // Stays empty when the bitmap is null or loading throws, so callers reading width and
        // height get 0.
        JSONObject wh = new JSONObject();
        try {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl, ImageOptions.NORMAL_OPTIONS);
            if (bitmap != null) {
                wh.put("width", bitmap.getWidth());
                wh.put("height", bitmap.getHeight());
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return wh;
    }

    /**
     * 获取    title
     */
    public static String getTitle(String htmlStr) {
        // The result is the first title match with inner tags stripped; '.' does not cross line
        // breaks and the pattern is case-sensitive, so a title element split over lines or in
        // capitals yields an empty string.
        String title = "";
        List<String> tags = new ArrayList<>();
        String tagReg = "<title.*?>.*?</title>";
        Pattern pattern = Pattern.compile(tagReg);
        Matcher matcher = pattern.matcher(htmlStr);
        while (matcher.find()) {
            tags.add(matcher.group());
        }
        for (int i = 0; i < tags.size(); i++) {
            title = tags.get(0);
        }
        // Strips inner tags; &amp; is the only entity decoded.
        title = title.replaceAll("<.*?>", "");
        title = title.replace("&amp;", "&");
        return title;
    }

    /**
     * 获取img标签正则
     */
    public static Set<String> getImgStr(String htmlStr) {
        // A LinkedHashSet keeps document order and drops repeated sources, so each image is
        // measured at most once.
        Set<String> urls = new LinkedHashSet<>();
        String image;
        String img = "";
        Pattern pic = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher m = pic.matcher(htmlStr);
        while (m.find()) {
            // 得到<img />数据
            image = m.group();
            // The value starts after src= and an optional opening quote and ends at the next
            // quote, > or whitespace, so both quoted and unquoted values are captured.
            Pattern p = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");
            Matcher matcher = p.matcher(image);
            while (matcher.find()) {
                // 得到src属性 这里得到的是img的url地址
                img = matcher.group(1);
                urls.add(img);
            }
        }
        return urls;
    }
}
