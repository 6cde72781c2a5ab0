/*
 * Shows the signed-in user's level, experience progress and a rules web page, under a title bar
 * that changes style on scroll. A Statistic passed in the launch intent under "data" is drawn
 * first. getLevel then fetches a fresh one, and refreshLevel redraws from whatever mStatistic
 * holds. Everything after the view lookups runs only when the intent carries extras; without them
 * no data is drawn, no page loads and no request is sent.
 */
package com.belnevia.solrifen.plus.ui.level;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.widget.ObservableScrollView;
import com.belnevia.solrifen.widget.roundcornerprogressbar.RoundCornerProgressBar;

import unnamed.ApiClient;
import unnamed.ResultObserver;

public class MyLevelActivity extends MvpActivity {

    /**
     * Built once in the constructor through the ApiClient singleton; getLevel uses it to request
     * the user's Statistic.
     */
    private UserApi userApi;
    private TextView title_tv;
    private ImageView left_icon;
    private LinearLayout title_ll;
    private TextView info_tv;
    private TextView level_tv;
    private RoundCornerProgressBar rc_pb;
    /**
     * Level data being shown. It starts as the intent's parcel and is replaced by each non-null
     * server result; refreshLevel draws nothing while it is null.
     */
    private Statistic mStatistic;

    private WebView mWebView;

    public MyLevelActivity() {
        userApi = ApiClient.getInstance().createService(UserApi.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_level;
    }

    @Override
    public void initView() {
        // From KitKat on, the 44dp title row gets a top margin equal to the status bar height, so
        // it is laid out below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout title_content_ll = findViewById(R.id.title_content_ll);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(44));
            // getIdentifier returns 0 when the platform has no such dimen, so the app's own
            // status_bar_height is used instead.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId <= 0) {
                resourceId = R.dimen.status_bar_height;
            }
            params.setMargins(0, getResources().getDimensionPixelSize(resourceId), 0, 0);
            title_content_ll.setLayoutParams(params);
        }
        left_icon = findViewById(R.id.left_icon);
        title_ll = findViewById(R.id.title_ll);
        title_tv = findViewById(R.id.title_tv);
        info_tv = findViewById(R.id.info_tv);
        level_tv = findViewById(R.id.level_tv);
        rc_pb = findViewById(R.id.rc_pb);
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Draws the passed-in Statistic right away, so the page has data while the request is
            // pending; a missing parcel just leaves mStatistic null.
            mStatistic = getIntent().getExtras().getParcelable("data");
            refreshLevel();
            final ObservableScrollView content_sv = findViewById(R.id.content_sv);
            content_sv.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(ObservableScrollView osv, int x, int y, int oldx, int oldy) {
                    // At the top (y of 0 or less) the title bar is transparent with a white back
                    // icon and title; once scrolled it turns opaque white with a black icon and
                    // title.
                    if (y <= 0) {
                        left_icon.setImageResource(R.drawable.white_back_icon);
                        left_icon.setAlpha(1f);
                        left_icon.invalidate();
                        title_ll.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        title_ll.setAlpha(1f);
                        title_tv.setTextColor(Color.parseColor("#ffffff"));
                        title_tv.setAlpha(1f);
                    } else {
                        left_icon.setImageResource(R.drawable.black_back_icon);
                        left_icon.invalidate();
                        title_ll.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        title_tv.setTextColor(Color.parseColor("#000000"));
                        title_ll.setAlpha(1f);
                        title_tv.setAlpha(1f);
                        left_icon.setAlpha(1f);
                    }
                }
            });
            mWebView = findViewById(R.id.level_wb);
            WebSettings webSettings = mWebView.getSettings();
            //设置WebView属性，能够执行Javascript脚本
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            //设置可以支持缩放
            webSettings.setSupportZoom(true);
            //设置出现缩放工具
            webSettings.setBuiltInZoomControls(true);
            // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            // With the wide viewport, this opens the page zoomed out to fit its width on screen.
            webSettings.setLoadWithOverviewMode(true);
            mWebView.setWebChromeClient(new MyLevelActivity.WebChromeClient());
            mWebView.setWebViewClient(new MyLevelActivity.LevelWebViewClient());
            mWebView.loadUrl(ModuleCommImpl.getInstance().getPageDomain() + "/commonservices/detail_rules/index.html#/gv");
            getLevel();
        }
    }

    /**
     * Does nothing when no user is logged in. A non-null result replaces mStatistic and is
     * redrawn; a null result keeps what is already shown.
     */
    private void getLevel() {
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null) {
            ApiClient.getInstance().subscribeWrapper(userApi.getStatistic(loginUserInfo.id), new ResultObserver<Statistic>() {
                @Override
                public void onNextDo(Statistic statistic) {
                    if (statistic != null) {
                        mStatistic = statistic;
                        refreshLevel();
                    }
                }
            });
        }
    }

    /**
     * Example: level 3, current 300 and needed 1000 give "LV3" and "300/1000成长值，升级还需700成长值". The
     * bar's max is the needed amount.
     */
    private void refreshLevel() {
        if (mStatistic != null) {
            int currentLevelExperience = mStatistic.getCurrentLevelExperience();
            int nextLevelNeedExperience = mStatistic.getNextLevelNeedExperience();
            level_tv.setText("LV" + mStatistic.getLevel());
            info_tv.setText(currentLevelExperience + "/" + nextLevelNeedExperience + "成长值，升级还需" + (nextLevelNeedExperience - currentLevelExperience) + "成长值");
            rc_pb.setMax(nextLevelNeedExperience);
            // Any positive experience fills at least 1% of the bar. With needed 1000 and current
            // 5, (int)(1000*0.01) is 10 and 5 is not above it, so progress is 10. Current 300
            // shows 300, and zero or less shows an empty bar.
            if (currentLevelExperience > 0) {
                if (currentLevelExperience > (int) (nextLevelNeedExperience * 0.01)) {
                    rc_pb.setProgress(currentLevelExperience);
                } else {
                    rc_pb.setProgress((int) (nextLevelNeedExperience * 0.01));
                }
            } else {
                rc_pb.setProgress(0);
            }
        }
    }


    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    class LevelWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
            view.loadUrl(url);
            //相应完成返回true
            return true;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView stays null for launches without extras, hence the check. It is nulled after
        // destroy so the destroyed view is not referenced again.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
