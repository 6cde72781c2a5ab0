/*
 * Turns feed items and custom resources into share content and shows a one-key share panel that
 * combines external platforms with in-app channels. It also shows confirmation dialogs that send a
 * share card to one user or to a tribe over IM. shareFreshItem maps a FreshItem into a
 * FreshCustomRes plus a share URL, and showShareChannels adds the in-app logos before calling
 * configureAndShow. configureAndShow wires channel tracking, a completion event, hidden platforms
 * and the title, text, image and URL fallbacks, then shows the panel. The two dialogs report the
 * IM send result through the optional ShareResultListener.
 */
package com.belnevia.solrifen.plus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.google.gson.Gson;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickShareChannelEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;
import com.belnevia.solrifen.user.activity.PublishConsultActivity;
import com.belnevia.solrifen.user.bean.ShareOutSuccessEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import unnamed.ToastUtils;
import unnamed.DialogUtils;
import unnamed.GlideHelper;
import unnamed.DebugLog;

public class ShareUtils {

    /**
     * Builds one FreshCustomRes from one of three sources, checked in order: a referenced
     * resource, the item's own custom resource, or plain photo or text content. The type code is
     * chosen as it goes: 1 for an inside share of a reference, otherwise 0. It becomes 2 when the
     * reference is VIDEO and 3 when the item has a small video. The later checks overwrite the
     * earlier ones, so an inside share of a VIDEO reference ends as 2 but keeps its linkUrl.
     */
    public static void shareFreshItem(@NonNull Activity context, @NonNull FreshItem item, boolean isInsideShare) {
        DebugLog.d("share", new Gson().toJson(item));
        FreshCustomRes customRes = new FreshCustomRes();
        customRes.linkFreshId = item.freshId;
        customRes.linkCircleId = item.circleId;
        customRes.linkCircleName = item.circleName;
        customRes.content = item.content;
        String shareUrl;
        if (null != item.reference) {
            // Only this branch derives the URL from the reference's local-or-source URL; the other
            // two branches build the tenant fresh-share page from freshId.
            shareUrl = buildShareUrl(item.reference, item.reference.getLocalUrlThenSrcUrl());
            customRes.title = item.reference.title;
            if (isInsideShare) {
                customRes.type = 1;
                customRes.linkUrl = item.reference.getLocalUrlThenSrcUrl();
            } else {
                customRes.type = 0;
                customRes.fromName = item.getUser().getAliasThenName();
            }
            if ("VIDEO".equals(item.reference.resourceType)) {
                customRes.type = 2;
            }
            // Consult resources keep their images in consultImg rather than imgUrl. Both fields
            // are comma-separated lists and only the first entry is kept, so "a.jpg,b.jpg" gives
            // "a.jpg".
            if ("CONSULT".equals(item.reference.resourceType)) {
                if (!TextUtils.isEmpty(item.reference.consultImg)) {
                    customRes.img = item.reference.consultImg.split(",")[0];
                }
            } else {
                if (!TextUtils.isEmpty(item.reference.imgUrl)) {
                    customRes.img = item.reference.imgUrl.split(",")[0];
                }
            }
        } else if (null != item.customRes) {
            // The tenant name is URI-encoded so spaces or non-ASCII names stay inside one query
            // parameter; freshId and tenantId are inserted as they are.
            shareUrl = String.format(Locale.CHINA, "https://img.share-site.example/freshshare/index.html?freshId=%s&tenantId=%s&tenantName=%s&action=openFresh",
                    item.freshId,
                    SystemManager.getInstance().getTenantId(),
                    Uri.encode(SystemManager.getInstance().getTenantInfo().getName())
            );
            customRes.type = 0;
            customRes.fromName = item.getUser().getAliasThenName();
            customRes.title = item.customRes.title;
            if (!TextUtils.isEmpty(item.customRes.img)) {
                customRes.img = item.customRes.img.split(",")[0];
            }
        } else {
            shareUrl = String.format(Locale.CHINA, "https://img.share-site.example/freshshare/index.html?freshId=%s&tenantId=%s&tenantName=%s&action=openFresh",
                    item.freshId,
                    SystemManager.getInstance().getTenantId(),
                    Uri.encode(SystemManager.getInstance().getTenantInfo().getName())
            );
            customRes.type = 0;
            customRes.fromName = item.getUser().getAliasThenName();
            // A post with neither a reference nor a custom resource is labelled as a photo until
            // the image check below finds none.
            customRes.title = "照片";
            if (!TextUtils.isEmpty(item.imgUrls)) {
                customRes.img = item.imgUrls.split(",")[0];
                // Only the first image is tested, so a first entry of "x.gif" becomes
                // "x.gif!gmiddle".
                if (customRes.img.endsWith(".gif")) {
                    customRes.img += "!gmiddle";
                }
            }
            // When no image was found, the title falls back to the post's own text.
            if (TextUtils.isEmpty(customRes.img)) {
                customRes.title = item.content;
            }
        }
        // Runs after all three branches, so a small video overrides any type and title set above.
        if (!TextUtils.isEmpty(item.getSmallVideoUrl())) {
            customRes.type = 3;
            customRes.title = "视频";
        }
        // Inside shares use the resource title and the reference summary, or an empty string when
        // there is no reference. External shares use a fixed title and the post text, or a
        // placeholder line when that text is empty. In both cases the same shareUrl serves as the
        // title link and the web link.
        if (isInsideShare) {
            showShareChannels(context, true, customRes, customRes.title, shareUrl, null != item.reference ? item.reference.summary : "", customRes.img, shareUrl);
        } else {
            showShareChannels(context, false, customRes, "来自今日校园的新鲜事", shareUrl, TextUtils.isEmpty(customRes.content) ? "未写下心情" : customRes.content, customRes.img, shareUrl);
        }
    }

    /**
     * Reads customRes fields directly, so customRes must not be null; linkUrl serves as both the
     * title link and the web link.
     */
    public static void shareCustomRes(@NonNull Activity context, FreshCustomRes customRes) {
        showShareChannels(context, true, customRes, customRes.title, customRes.linkUrl, customRes.content, customRes.img, customRes.linkUrl);
    }

    /**
     * The private-letter logo is always added, and the classmate-circle logo only when
     * showInternal is true. Both open screens with startActivityForResult, using request codes 1
     * and 2, so their results return to the caller's onActivityResult.
     */
    private static void showShareChannels(@NonNull final Activity context, boolean showInternal, @Nullable final FreshCustomRes customRes, @NonNull String shareTitle, @Nullable String shareTitleUrl, @NonNull String shareText, @Nullable String shareImg, @Nullable String shareWebUrl) {
        final OnekeyShare oks = new OnekeyShare();
        oks.addCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_private_letter), "私信", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("私信").toJsonObject());
                // Users who are not logged in are sent to the login page instead of the contact
                // picker.
                if (SystemManager.getInstance().isLogin()) {
                    // The resource travels as the "share_data" extra; a null customRes is passed
                    // through as it is.
                    context.startActivityForResult(ContainerActivity.getIntent(context, ContactFragment.class).putExtra("share_data", customRes), 1);
                    // The picker slides in from the bottom, and the activity being covered gets no
                    // exit animation.
                    context.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                } else {
                    PageHelper.openLoginPage();
                }
            }
        });
        if (showInternal) {
            oks.addCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_classmate_circle), "同学圈", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CIRCLE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("私信").toJsonObject());
                    if (SystemManager.getInstance().isLogin()) {
                        // If the user is logged in but customRes is null, the click only records
                        // the tracking event.
                        if (null != customRes) {
                            Intent intent = new Intent(context, PublishConsultActivity.class);
                            intent.putExtra("consult_bean", customRes);
                            context.startActivityForResult(intent, 2);
                        }
                    } else {
                        PageHelper.openLoginPage();
                    }
                }
            });
        }
        configureAndShow(context, shareTitle, shareTitleUrl, shareText, shareImg, shareWebUrl, oks);
    }

    private static void configureAndShow(@NonNull final Activity context, @NonNull String shareTitle, @Nullable String shareTitleUrl, @NonNull String shareText, @Nullable String shareImg, @Nullable String shareWebUrl, OnekeyShare oks) {
        // Called for each platform as the user picks it, before sharing. Each instanceof check is
        // independent, so exactly one event is tracked for the five listed platforms and none for
        // any other.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform instanceof QQ) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("QQ").toJsonObject());
                }
                if (platform instanceof QZone) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("QQ空间").toJsonObject());
                }
                if (platform instanceof Wechat) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("微信").toJsonObject());
                }
                if (platform instanceof WechatMoments) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("微信朋友圈").toJsonObject());
                }
                if (platform instanceof SinaWeibo) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("新浪微博").toJsonObject());
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Every completed external share posts a ShareOutSuccessEvent carrying the
                // activity, so subscribers can respond; errors are ignored and cancels are only
                // logged.
                DebugLog.e("customOneKeyShare", "外部分享 onComplete");
                EventBus.getDefault().post(new ShareOutSuccessEvent(context));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
                DebugLog.e("customOneKeyShare", "onCancel");
            }
        });
        // When isPackageAlone is true, all five external platforms are hidden. Only the custom
        // logos, if any were added, stay in the panel.
        boolean isPackageAlone = ModuleCommImpl.getInstance().isPackageAlone();
        if (isPackageAlone) {
            oks.addHiddenPlatform(QQ.NAME);
            oks.addHiddenPlatform(QZone.NAME);
            oks.addHiddenPlatform(Wechat.NAME);
            oks.addHiddenPlatform(WechatMoments.NAME);
            oks.addHiddenPlatform(SinaWeibo.NAME);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareTitle);                  // 分享标题
        // An empty title link falls back to the web URL, which may itself be null.
        if (!TextUtils.isEmpty(shareTitleUrl)) {
            oks.setTitleUrl(shareTitleUrl);  // 点击标题的链接
        } else {
            oks.setTitleUrl(shareWebUrl);
        }
        oks.setText(shareText);   //分享内容
        // Without a remote image, the bundled app icon copied to the external cache serves as a
        // local image path.
        if (!TextUtils.isEmpty(shareImg)) {
            oks.setImageUrl(shareImg);
        } else {
            File appIcon = getAppIconFile(UIUtils.getContext());
            if (null != appIcon) {
                oks.setImagePath(appIcon.getAbsolutePath());
            }
        }
        // The same web URL is used for the content link and the site link, with the app name as
        // the site label.
        oks.setUrl(shareWebUrl);
        oks.setSite(UIUtils.getString(R.string.app_name));
        oks.setSiteUrl(shareWebUrl);
        oks.show(context);
    }

    /**
     * Plain external share: unlike the feed paths, it adds no private-letter or classmate-circle
     * channels.
     */
    public static void share(@NonNull final Activity context, @NonNull String shareTitle, @Nullable String shareTitleUrl, @NonNull String shareText, @Nullable String shareImg, @Nullable String shareWebUrl) {
        final OnekeyShare oks = new OnekeyShare();
        configureAndShow(context, shareTitle, shareTitleUrl, shareText, shareImg, shareWebUrl, oks);
    }

    // Copies the bundled app icon into the external cache so it can be used as the fallback share image.
    private static File getAppIconFile(Context context) {
        File file = new File(context.getExternalCacheDir(), "app_icon.png");
        // The icon is copied only once; later calls return the cached file without touching the
        // assets.
        if (!file.exists()) {
            InputStream is = null;
            OutputStream os = null;
            BufferedOutputStream bos = null;
            try {
                is = context.getResources().getAssets().open("app_icon.png");
                os = new FileOutputStream(file);
                bos = new BufferedOutputStream(os);
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                byte buf[] = new byte[1024];
                int len;
                while (-1 != (len = is.read(buf))) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The buffered stream is closed first so its buffer is flushed before the
                // underlying file stream is closed.
                try {
                    if (bos != null)
                        bos.close();
                    if (os != null)
                        os.close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    // Original articles get a share page on the redirect target's host; everything else uses the default share page.
    private static String buildShareUrl(FreshResource resource, String originalUrl) {
        String defaultUrl = "https://img.share-site.example/sharepage/index.html";
        Uri uri = Uri.parse(originalUrl);
        String redirect = uri.getQueryParameter("redirect");
        String freshId = uri.getQueryParameter("freshId");
        // If either query parameter is missing or empty, the default page is returned with no
        // parameters at all.
        if (TextUtils.isEmpty(redirect) || TextUtils.isEmpty(freshId)) {
            return defaultUrl;
        }
        try {
            // getQueryParameter already decodes once, so this second decode handles a redirect
            // that was encoded twice.
            redirect = URLDecoder.decode(redirect, "UTF-8");
            // Non-ORIGINAL content keeps the default page even when both parameters are present.
            if ("ORIGINAL".equalsIgnoreCase(resource.getContentSrcType())) {
                Uri redirectUri = Uri.parse(redirect);
                String scheme = redirectUri.getScheme();
                String host = redirectUri.getHost();
                String tenantId = SystemManager.getInstance().getTenantId();
                // Only the scheme and host of the redirect are kept for the share page; the full
                // redirect is re-encoded into the url parameter.
                defaultUrl = String.format(Locale.CHINA, "%s://%s/sharepage/index.html?url=%s&freshId=%s&tenantId=%s", scheme, host, Uri.encode(redirect), freshId, tenantId);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return defaultUrl;
    }

    /**
     * Refuses to share to the current user by comparing IDs, shows a toast and returns before any
     * dialog is built. Otherwise it fills a full-screen preview of the card and sends it on tap,
     * with an optional note from the text field.
     */
    public static void showShareToUserDialog(Activity activity, UserComplete targetUser, FreshCustomRes shareCustomRes, ShareResultListener listener) {
        if (targetUser.getId().equals(SystemManager.getInstance().getUserId())) {
            ToastUtils.showErrorOnActivity(activity, "不能选自己");
            return;
        }
        final Dialog dialog = DialogUtils.createFullScreenDialog(activity, R.layout.layout_share_cpdaily);

        TextView tvSendTo = (TextView) dialog.findViewById(R.id.tv_share_send_to);
        TextView tvSummary = (TextView) dialog.findViewById(R.id.tv_share_summary);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_share_title);
        final EditText etMsg = (EditText) dialog.findViewById(R.id.et_leave_msg);
        ImageView ivImg = (ImageView) dialog.findViewById(R.id.iv_share_img);
        ImageView ivPlay = (ImageView) dialog.findViewById(R.id.iv_share_video);

        tvSendTo.setText(targetUser.getAliasThenName());

        if (!TextUtils.isEmpty(shareCustomRes.title)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(shareCustomRes.title);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The summary is hidden when it repeats the title, so text-only posts whose title fell
        // back to their content are not shown twice.
        if (!TextUtils.isEmpty(shareCustomRes.content) && !TextUtils.equals(shareCustomRes.content, shareCustomRes.title)) {
            tvSummary.setVisibility(View.VISIBLE);
            tvSummary.setText(shareCustomRes.content);
        } else {
            tvSummary.setVisibility(View.GONE);
        }

        // Loads through the application context, and shows the same no-image drawable both while
        // loading and on failure, including when img is null.
        GlideHelper
                .with(MyApplication.getApplication())
                .load(shareCustomRes.img)
                .placeholder(R.drawable.share_no_img)
                .error(R.drawable.share_no_img)
                .into(ivImg);

        // Types 2 and 3 are the two video codes set in shareFreshItem; only they show the play
        // overlay.
        if (shareCustomRes.type == 2 || shareCustomRes.type == 3) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the IM send finishes, so the user sees the outcome only
                // through the listener.
                dialog.cancel();
                // The note is read when Send is tapped; an empty note is sent as an empty string.
                BaiChuanIMHelper.sendShareMsgP2p(targetUser.getId(), shareCustomRes, etMsg.getText().toString(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        dialog.cancel();
                        // The listener may be null, in which case success and failure are silently
                        // dropped.
                        if (null != listener) {
                            listener.shareSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (null != listener) {
                            listener.shareFail(info);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Same preview and send flow as the user dialog, but with no self check. The summary is shown
     * whenever content is non-empty, even when it equals the title.
     */
    public static void showShareToTribeDialog(Activity activity, YWTribe targetTribe, FreshCustomRes shareCustomRes, ShareResultListener listener) {
        final Dialog dialog = DialogUtils.createFullScreenDialog(activity, R.layout.layout_share_cpdaily);

        TextView tvSendTo = (TextView) dialog.findViewById(R.id.tv_share_send_to);
        TextView tvSummary = (TextView) dialog.findViewById(R.id.tv_share_summary);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_share_title);
        final EditText etMsg = (EditText) dialog.findViewById(R.id.et_leave_msg);
        ImageView ivImg = (ImageView) dialog.findViewById(R.id.iv_share_img);
        ImageView ivPlay = (ImageView) dialog.findViewById(R.id.iv_share_video);

        tvSendTo.setText(targetTribe.getTribeName());

        if (!TextUtils.isEmpty(shareCustomRes.content)) {
            tvSummary.setVisibility(View.VISIBLE);
            tvSummary.setText(shareCustomRes.content);
        } else {
            tvSummary.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(shareCustomRes.title)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(shareCustomRes.title);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        GlideHelper
                .with(MyApplication.getApplication())
                .load(shareCustomRes.img)
                .placeholder(R.drawable.share_no_img)
                .error(R.drawable.share_no_img)
                .into(ivImg);

        if (shareCustomRes.type == 2 || shareCustomRes.type == 3) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Sends to the tribe's ID through the tribe channel instead of the peer-to-peer
                // one.
                BaiChuanIMHelper.sendShareMsgTribe(targetTribe.getTribeId(), shareCustomRes, etMsg.getText().toString(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        dialog.cancel();
                        if (null != listener) {
                            listener.shareSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (null != listener) {
                            listener.shareFail(info);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Receives the IM send outcome from both dialogs; shareFail gets the info string passed to the
     * IM onError callback.
     */
    public interface ShareResultListener {
        void shareSuccess();

        void shareFail(String info);
    }
}
