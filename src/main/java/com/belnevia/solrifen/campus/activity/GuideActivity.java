/*
 * Entry page with a three-page image banner and buttons that lead to login, to browsing as a
 * visitor, or out of the guide. initView finds the views and wires the clicks. initViewConfig
 * builds one banner page and one indicator dot per image. Scroll callbacks then move the
 * highlighted dot, tracked in mCurSel, and reveal the enter buttons on the last page. checkIsLogin
 * swaps the login and visitor buttons for the experience button depending on a cached flag. Login
 * and visitor clicks log a tracking event, store mClickType and usually go through
 * chooseTenantInfo. That method picks the tenant from the module configuration, from the intent,
 * or from a school selection page.
 */
package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLoginBtnEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.presenter.app.GuidePresenter;
import com.belnevia.solrifen.campus.mvp.view.app.IGuideView;
import com.belnevia.solrifen.widget.guide.MyScrollLayout;
import com.belnevia.solrifen.widget.guide.OnViewChangeListener;

import unnamed.GlideHelper;

/**
 *  引导页
 */
public class GuideActivity extends BaseCommActivity<GuidePresenter> implements View.OnClickListener, IGuideView {

    /**
     * Set in onStart and cleared when this page is destroyed.
     */
    public static GuideActivity mInstance;
    private MyScrollLayout bannerScroll;
    /**
     * Array order is page order. setCurPoint treats index 2 as the final page, so changing the
     * length also changes which page shows the enter buttons.
     */
    public Integer[] RES_IDS = new Integer[]{R.drawable.app_introduce_01,
            R.drawable.app_introduce_02, R.drawable.app_introduce_03,};


    /**
     * These values travel as mClickType to the presenter and the school selection page to steer
     * the next step.
     */
    public static final int CLICK_TYPE_LOGIN = 1;        // 登录
    public static final int CLICK_TYPE_RANDOM_LOOK = 2;  // 随便看看
    public static final int CLICK_TYPE_VISITOR_CHANGE = 3;
    public static final int CLICK_TYPE_SCHOOL_LOGIN = 4;
    /**
     * Defaults to login, which is the type used by the forwardLogin path in init because no click
     * has happened yet.
     */
    private int mClickType = CLICK_TYPE_LOGIN;           // 区分点击事件。决定接下来流程

    private LinearLayout llBannerPoint;

    /**
     * Index of the highlighted dot; it starts at 0 to match the first dot drawn as selected.
     */
    private int mCurSel = 0;
    private LinearLayout guideEnterRelative;

    private TextView tvExperience;
    private TextView tvLogin;
    private TextView tvVisitor;

    @Override
    protected Class<GuidePresenter> getPresenterClass() {
        return GuidePresenter.class;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // With the forwardLogin extra, tenant selection starts at once with finishActivity set, so
        // this page closes when that path completes.
        boolean forwardLogin = getIntent().getBooleanExtra("forwardLogin", false);
        if (forwardLogin) {
            chooseTenantInfo(true);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        bannerScroll = (MyScrollLayout) findViewById(R.id.bannerScroll);
        llBannerPoint = (LinearLayout) findViewById(R.id.bannerPoint);
        guideEnterRelative = (LinearLayout) findViewById(R.id.guideEnterRelative);

        tvExperience = (TextView) findViewById(R.id.tv_experience);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvVisitor = (TextView) findViewById(R.id.tv_visitor);

        tvLogin.setOnClickListener(this);
        tvVisitor.setOnClickListener(this);
        tvExperience.setOnClickListener(this);
    }

    @Override
    public void checkIsLogin() {
        // Reads the is_login cache entry, treating a missing entry as false.
        boolean isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
        if (isLogin) {
            tvLogin.setVisibility(View.GONE);
            tvVisitor.setVisibility(View.GONE);
            tvExperience.setVisibility(View.VISIBLE);
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            tvVisitor.setVisibility(View.VISIBLE);
            tvExperience.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {

        // Assigned on every start, so the static field refers to the most recently started
        // instance.
        mInstance = this;

        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only when this instance is still the stored one, so destroying an older page does
        // not wipe a newer page's reference.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                mClickType = GuideActivity.CLICK_TYPE_LOGIN;

                ShenCeHelper.track(ShenCeEvent.CLICK_LOGIN_BUTTON.getActionName(),
                        new ClickLoginBtnEventProperty("引导页").toJsonObject());

                // When third-party login applies, the login page opens directly and tenant
                // selection is skipped.
                if (ModuleCommImpl.getInstance().isNeedThirdPartyLogin()) {
                    PageHelper.openLoginPage();
                } else {
                    // 选择学校
                    chooseTenantInfo(false);
                }
                break;
            case R.id.tv_visitor:
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                        new SimpleClickEventProperty("随便看看").toJsonObject());

                mClickType = GuideActivity.CLICK_TYPE_RANDOM_LOOK;
                // 选择学校
                chooseTenantInfo(false);
                break;
            case R.id.tv_experience:
                // The experience button is visible only in the logged-in state set by
                // checkIsLogin, and it hands off to the boot manager with GUIDE_PAGE_CLOSE.
                SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE, this);
                break;
        }
    }

    /**
     * 选择学校
     * <p>
     * finishActivity true 为带 forwardLogin 参数进入的，完成后需要销毁本页
     */
    private void chooseTenantInfo(final boolean finishActivity) {
        // In a single-package build the tenant id comes from the module configuration, and
        // finishing waits for the presenter's loadFinish callback.
        if (ModuleCommImpl.getInstance().isPackageAlone()) {

            mPresenter.selectTenantInfo(mClickType, 0, ModuleCommImpl.getInstance().getTenantId(), new GuidePresenter.LoadListener() {
                @Override
                public void loadFinish() {
                    if (finishActivity) finish();
                }
            });

        } else {
            // A missing or empty tenantId extra sends the user to school selection.
            String tenantId = getIntent().getStringExtra("tenantId");

            if (TextUtils.isEmpty(tenantId)) {
                // Here the page finishes immediately when requested, without waiting for the
                // selection result.
                SchoolSelectActivity.openSchoolSelect(this, mClickType);

                if (finishActivity) finish();
            } else {
                TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                // If the intent's tenant matches the stored tenant, the login page opens directly
                // with that tenant's join type and name. For example, tenantId "a" with a stored
                // tenant id "a" skips the presenter, while a null stored tenant or a different id
                // goes to selectTenantInfo.
                if (tenantInfo != null && tenantId.equals(tenantInfo.getId())) {
                    Intent intent = new Intent(this, IdsLoginActivity.class);
                    intent.putExtra("loginType", tenantInfo.joinType);
                    intent.putExtra("loginName", tenantInfo.name);
                    startActivity(intent);

                    if (finishActivity) finish();
                } else {
                    mPresenter.selectTenantInfo(mClickType, 0, tenantId, new GuidePresenter.LoadListener() {
                        @Override
                        public void loadFinish() {
                            if (finishActivity) finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void initViewConfig() {
        initBanner();
    }

    private void initBanner() {
        // The page count, 3 with the current images, drives both the banner pages and the dot
        // count.
        int size = RES_IDS.length;
        // One params object is shared by every page image, and miniParams by every dot; their
        // margins are reassigned to the same values on each pass.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams miniParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GlideHelper.with(this).load(RES_IDS[i]).into(iv);
            bannerScroll.addView(iv);

            ImageView point = new ImageView(this);
            // 3 dp on each side puts 6 dp between neighbouring dots.
            miniParams.leftMargin = UIUtils.dip2px(3);
            miniParams.rightMargin = UIUtils.dip2px(3);
            point.setLayoutParams(miniParams);
            // Only the first dot starts with the selected image, matching mCurSel = 0.
            if (i == 0) {
                point.setImageResource(R.drawable.img_divider_select_yes);
            } else {
                point.setImageResource(R.drawable.img_divider_select_no);
            }
            // Every dot starts disabled, and the one at mCurSel is enabled after the loop.
            point.setEnabled(false);
            llBannerPoint.addView(point);
        }

        // Needs RES_IDS to be non-empty, since the dot at mCurSel must exist.
        llBannerPoint.getChildAt(mCurSel).setEnabled(true);
        bannerScroll.setPageSize(size);
        // Each page change reported by the scroll layout goes through setCurPoint, which keeps the
        // dots and mCurSel in step.
        bannerScroll.SetOnViewChangeListener(new OnViewChangeListener() {

            @Override
            public void OnViewChange(int position) {
                setCurPoint(position);
            }
        });
    }

    private void setCurPoint(int index) {
        // Ignores indexes outside the page range and repeats of the current page. With 3 pages, 0
        // to 2 are accepted, while 3, -1, or the index already in mCurSel return early.
        if (index < 0 || index > RES_IDS.length - 1 || mCurSel == index) {
            return;
        }
        // Turns the old dot off first: it is disabled, switched to the unselected image and relaid
        // out.
        llBannerPoint.getChildAt(mCurSel).setEnabled(false);
        ((ImageView) llBannerPoint.getChildAt(mCurSel))
                .setImageResource(R.drawable.img_divider_select_no);
        llBannerPoint.getChildAt(mCurSel).requestLayout();

        llBannerPoint.getChildAt(index).setEnabled(true);
        llBannerPoint.getChildAt(index).requestLayout();
        ((ImageView) llBannerPoint.getChildAt(index))
                .setImageResource(R.drawable.img_divider_select_yes);
        // Passes the index back to the scroll layout before mCurSel is updated.
        bannerScroll.setPosition(index);
        mCurSel = index;

        // Index 2 is the last of the three pages. The enter buttons show only there; INVISIBLE
        // keeps their layout space on other pages, so nothing shifts.
        if (mCurSel == 2) {
            guideEnterRelative.setVisibility(View.VISIBLE);
        } else {
            guideEnterRelative.setVisibility(View.INVISIBLE);
        }
    }
}
