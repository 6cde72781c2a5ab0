/*
 * Hosts a Youzan hybrid web page whose URL comes from the launching intent, and connects it to the
 * app's login, image loading, file picking and sharing. onCreate installs a Glide-backed image
 * loader, binds the views in setupViews, subscribes to the page's events in setupYouzan, and then
 * loads the URL. setupViews must run before setupYouzan and loadUrl because it assigns mView,
 * which both use. When the page raises an auth event, the cached login flag decides whether a
 * login token or an init token is fetched. Either token is wrapped in a YouzanToken and handed to
 * mView.sync. Back navigation walks the page's own history before it leaves the screen.
 */
package com.belnevia.solrifen.plus.ui.youzan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLoginBtnEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.api.YouZanApi;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.YouZanInitToken;
import com.belnevia.solrifen.plus.model.YouZanLoginToken;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.hybrid.YouzanHybrid;
import com.youzan.androidsdk.hybrid.image.adapter.glide.GlideFactory;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.ui.PageRequest;
import com.youzan.androidsdk.ui.YouzanRouterClient;

import unnamed.ApiClient;
import unnamed.GlideHelper;
import unnamed.ResultObserver;
import unnamed.StatusBarUtil;
import unnamed.TypedRequestBuilder;

public class YouZanActivity extends MvpActivity {

    /**
     * Intent extra key for the page URL, read in both onCreate and onNewIntent.
     */
    public static final String KEY_URL = "url";

    /**
     * left_ll steps back or leaves, left_second_ll closes the screen and is shown only while the
     * page has history, and right_ll stays hidden.
     */
    private LinearLayout left_ll, right_ll, left_second_ll;
    /**
     * Assigned in setupViews; every event handler and navigation method calls it, so it has to be
     * bound before any of them run.
     */
    private YouzanHybrid mView;
    private TextView common_title;

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        // Returns false, so the screen does not get a transparent, full-screen status bar.
        return false;
    }

    @Override
    protected boolean isNeedStatusBarDarkMode() {
        // Dark status bar mode is requested only from API 23 (M). Older versions get a white
        // status bar in onCreate instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youzan);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 100);
        }

        //给YZHybrid配置ImageLoaderFactory
        YouzanHybrid.setImageLoaderFactory(new GlideFactory() {

            // Each provider creates plain ImageViews and paints them with a Glide bitmap request
            // that paintImageView builds.
            @NonNull
            @Override
            public ImageLoaderProvider newInstance(final Context context) {
                return new ImageLoaderProvider() {
                    @Override
                    public ImageView createImageView(@NonNull Context context) {
                        return new ImageView(context);
                    }

                    // Applies the placeholder and error drawables, resizes the image to width by
                    // height, then maps scaleType to a crop. For example, scaleType 4 gives
                    // centerCrop and 1 gives circleCrop.
                    @Override
                    public void paintImageView(@NonNull final ImageView view, @NonNull Uri uri,
                                               int width, int height, int scaleType,
                                               @DrawableRes int placeholder,
                                               @DrawableRes int error,
                                               @Nullable final ImageLoaderListener listener) {
                        TypedRequestBuilder<Bitmap> requestBuilder =
                                GlideHelper.with(view.getContext())
                                        .asBitmap()
                                        .loadUri(uri);
                        // A resource id of 0 is never valid on Android, so 0 means no placeholder
                        // or error drawable was given and the call is skipped.
                        if (placeholder != 0) {
                            requestBuilder.placeholder(placeholder);
                        }
                        if (error != 0) {
                            requestBuilder.error(error);
                        }
                        requestBuilder.override(width, height);
                        // Values 0 to 2 give a circle crop and 3 to 6 a center crop. Any other
                        // value falls through, so no crop transform is added.
                        switch (scaleType) {
                            case 0:
                            case 1:
                            case 2:
                                requestBuilder.circleCrop();
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                requestBuilder.centerCrop();
                                break;
                        }
                        // With a listener, the loaded bitmap goes through
                        // listener.processByDefault before it is set on the view. Without one,
                        // Glide sets it on the view directly.
                        if (listener != null) {
                            requestBuilder.into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    view.setImageBitmap(listener.processByDefault(resource));
                                }
                            });
                        } else {
                            requestBuilder.into(view);
                        }
                    }
                };
            }
        });

        setupViews();
        setupYouzan();

        // The extra is read without a check and passed to loadUrl as it is.
        String url = getIntent().getStringExtra(KEY_URL);

        //page router
        mView.setPageRouterClient(new YouzanRouterClient() {
            // Returns false for every request, so no page request is handled by the app.
            @Override
            public boolean shouldOverridePageLoading(final Context context,
                                                     final PageRequest request) {
                return false;
            }
        });

        // load url
        mView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reloads only when the new intent carries a non-empty URL. Otherwise the current page
        // stays as it is.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(KEY_URL))) {//从其他页面跳转过来的
            mView.loadUrl(intent.getStringExtra(KEY_URL));
        }
    }

    private void setupViews() {
        left_ll = (LinearLayout) findViewById(R.id.left_ll);
        right_ll = (LinearLayout) findViewById(R.id.right_ll);
        left_second_ll = (LinearLayout) findViewById(R.id.left_second_ll);
        mView = (YouzanHybrid) findViewById(R.id.youzan_bv);
        common_title = (TextView) findViewById(R.id.common_title);
        // Placeholder title that stays until the first state event sets the page title.
        common_title.setText("页面加载中...");

        // INVISIBLE hides the right button but keeps its space, so the title layout does not
        // shift.
        right_ll.setVisibility(View.INVISIBLE);

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageGoBack returns false when there is no page history to go back to, so the
                // click falls through to onBackPressed.
                if (!mView.pageGoBack()) {
                    onBackPressed();
                }
            }
        });

        left_second_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen at once, whatever page history there is.
                finish();
            }
        });
    }

    private void setupYouzan() {
        //auth event
        mView.subscribe(new AbsAuthEvent() {
            // If the cached is_login flag is true (it defaults to false), a login token is
            // fetched. Otherwise, a page that needs login triggers a tracking event and the login
            // page, and any other page gets an anonymous init token.
            @Override
            public void call(Context context, boolean needLogin) {
                if (CacheFactory.loadSpCache("is_login", boolean.class, false)) {
                    getLoginToken();
                } else {
                    if (needLogin) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_LOGIN_BUTTON.getActionName(),
                                new ClickLoginBtnEventProperty("我的").toJsonObject());
                        PageHelper.openLoginPage(true);
                    } else {
                        getInitToken();
                    }
                }
            }

        });
        // 打开图片和拍照后将结果回传给H5
        mView.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException {
                // The chosen file or photo comes back in onActivityResult under the same
                // requestCode, which is then passed on to the page.
                startActivityForResult(intent, requestCode);
            }
        });

        //state event
        mView.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                // Updates the title from the page. The close button is shown only while the page
                // can go back.
                common_title.setText(mView.getTitle());
                if (mView.pageCanGoBack()) {
                    left_second_ll.setVisibility(View.VISIBLE);
                } else {
                    left_second_ll.setVisibility(View.INVISIBLE);
                }
            }
        });


        //分享出去的回调
        mView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel data) {
                // Description and link are joined with no separator, so "abc" and "xyz" become
                // "abcxyz".
                String snsContent = data.getDesc() + data.getLink();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, snsContent);
                intent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
                // FLAG_ACTIVITY_NEW_TASK makes the share chooser start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");

                startActivity(intent);
            }
        });

    }

    /**
     * 有赞接口
     */
    private YouZanApi mYouZanApi;

    /**
     * The service is created only once and is shared with getLoginToken. The request is sent only
     * when stored user info has a non-empty id, even on this anonymous path. The access token is
     * read from the nested data object of the response.
     */
    private void getInitToken() {
        if (mYouZanApi == null) {
            mYouZanApi = ApiClient.getInstance().createService(YouZanApi.class);
        }
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.getId())) {
            ApiClient.getInstance().subscribeWrapper(mYouZanApi.initToken(), new ResultObserver<YouZanInitToken>() {
                @Override
                public void onNextDo(YouZanInitToken result) {
                    handleInitToken(result);
                }


                public void handleInitToken(YouZanInitToken result) {
                    if (result != null) {
                        YouzanToken youzanToken = new YouzanToken();
                        youzanToken.setAccessToken(result.getData().getAccess_token());

                        mView.sync(youzanToken);
                    }
                }
            });
        }
    }

    /**
     * Unlike the init token, the login response gives the access token plus the cookie key and
     * value at its top level, and all three are copied into the YouzanToken before it is synced.
     */
    private void getLoginToken() {
        if (mYouZanApi == null) {
            mYouZanApi = ApiClient.getInstance().createService(YouZanApi.class);
        }
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.getId())) {
            ApiClient.getInstance().subscribeWrapper(mYouZanApi.youzanLogin(), new ResultObserver<YouZanLoginToken>() {
                @Override
                public void onNextDo(YouZanLoginToken result) {
                    handleLoginToken(result);
                }


                public void handleLoginToken(YouZanLoginToken result) {
                    if (result != null) {
                        YouzanToken youzanToken = new YouzanToken();
                        youzanToken.setAccessToken(result.getAccess_token());
                        youzanToken.setCookieKey(result.getCookie_key());
                        youzanToken.setCookieValue(result.getCookie_value());

                        mView.sync(youzanToken);
                    }
                }
            });
        }
    }

    //将选择的文件结果回传给H5
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the page. Cancelled picks are dropped.
        if (resultCode == Activity.RESULT_OK) {
            mView.receiveFile(requestCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used first. The activity's default back behaviour runs only when the page
        // cannot go back any further.
        if (!mView.pageGoBack()) {
            super.onBackPressed();
        }
    }

}
