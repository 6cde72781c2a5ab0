// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (share SDK, not served). show() hands the title,
// text and link to the system share chooser; the platform panel, custom logos and the result
// callback of the SDK are not available.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private String site;
    private String siteUrl;
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void addHiddenPlatform(String platformName) {
        hiddenPlatforms.add(platformName);
    }

    public void addCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        // the SDK's own panel is not available, so custom entries are not shown
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * Opens the system share chooser with the title, text and link.
     */
    public void show(Context context) {
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            content.append(text);
        }
        String link = !TextUtils.isEmpty(url) ? url : titleUrl;
        if (!TextUtils.isEmpty(link)) {
            if (content.length() > 0) {
                content.append('\n');
            }
            content.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content.toString());
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
