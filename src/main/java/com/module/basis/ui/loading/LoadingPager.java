/*
 * Frame layout that stacks a loading view, an error view, an empty view and, after a successful
 * load, a content view, showing the one that matches the current state. Each constructor builds
 * the three state views. show moves the pager into loading and runs load on the page thread pool,
 * and LoadTask feeds the result to resetPageState, which redraws on the main thread. The reload
 * buttons on the error and empty views call show again, and forceReload drops the content view to
 * load from scratch. Subclasses supply load and createLoadView.
 */
package com.module.basis.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.module.basis.R;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.view.widget.RippleView;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

/**
 *  作用: 通过LoadingPager类来对当前界面进行加载的管理
 *   1.分请求的状态
 *  LoadingPager的子类：自定义的状态（初始、loading(默认状态加载中loading)、error(加载错误)、empty（null或者size == 0）、success(size > 0)的界面显示）
 */
public abstract class LoadingPager extends FrameLayout {
    public static final int STATE_NULOADED = 1;// 未加载
    public static final int STATE_LOADING = 2;// 加载中

    public static final int STATE_ERROR = 3;// 加载失败
    public static final int STATE_EMPTY = 4;// 空
    public static final int STATE_SUCCESSED = 5;// 成功

    /**
     * 默认为未加载状态
     */
    private int mState = STATE_NULOADED;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    /**
     * Created on the first switch to STATE_SUCCESSED and reused until forceReload clears it.
     */
    private View mSuccesView;

    public LoadingPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingPager(Context context) {
        super(context);
        init();
    }

    /**
     * 关闭不需要的子View: 加载页面, 错误页面, 空页面
     */
    public void closeNotNeetPage() {
        // Detaches the state views rather than hiding them; forceReload adds them back.
        if (mLoadingView != null) {
            removeSelfFromParent(mLoadingView);
        }
        if (mErrorView != null) {
            removeSelfFromParent(mErrorView);
        }
        if (mEmptyView != null) {
            removeSelfFromParent(mEmptyView);
        }

    }

    public void removeSelfFromParent(View view) {
        if (view == null) {
            return;
        }

        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(view);
        }
    }

    /**
     * Runs from every constructor, so the overridable create*View methods run before subclass
     * fields are initialized. Views are added in the order loading, error, empty, so in the frame
     * later ones are drawn above earlier ones.
     */
    private void init() {
        mState = STATE_NULOADED;

        // 加载中的View
        mLoadingView = createLoadingView();
        if (mLoadingView != null) {
            addView(mLoadingView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
        }

        // 加载出错的View
        mErrorView = createErrorView();
        // 加载出错的View设置监听事件
        registerErrorViewBtnListener();
        if (mErrorView != null) {
            addView(mErrorView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
        }

        mEmptyView = createEmptyView();
        // 设置监听事件
        registerEmptyViewBtnListener();
        if (mEmptyView != null) {
            addView(mEmptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
        }
        // 展示对应的View
        showPagerView();
    }

    // 展示对应的View 保证在主线程中进行
    private void showPagerView() {
        // Goes through UIUtils.runInMainThread so the first visibility update happens on the main
        // thread; the state is STATE_NULOADED here, so only the loading view is visible.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                showSafePagerView();
            }
        });
    }

    /**
     * @return 是否是空页面或错误页面
     */
    public boolean isEmptyOrErrorState() {
        return (mState == STATE_EMPTY) || (mState == STATE_ERROR);
    }

    /**
     * 确保在主线程中进行
     */
    protected void showSafePagerView() {

        if (mLoadingView != null) {
            // The loading view covers both not-loaded and loading. Views are made INVISIBLE, not
            // GONE, so they keep their layout space.
            mLoadingView.setVisibility(mState == STATE_NULOADED
                    || mState == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        }

        if (mErrorView != null) {
            mErrorView.setVisibility(mState == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
        }

        // The content view is created once, on the first successful state; after that only its
        // visibility changes.
        if (mSuccesView == null && mState == STATE_SUCCESSED) {

            mSuccesView = createLoadView();

            // addView fails for a view that already has a parent, so the view is first removed
            // from any existing one.
            try {
                //处理冲突 移除parent中的
                if ((mSuccesView.getParent() != null)
                        && (mSuccesView.getParent() instanceof ViewGroup)) {
                    ViewGroup group = (ViewGroup) mSuccesView.getParent();
                    group.removeView(mSuccesView);
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }

            try {
                addView(mSuccesView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
            } catch (Exception e) {
                // A failed addView is reported to the user through MessageManager instead of being
                // thrown.
                MessageManager.showMessage("打开页面错误",
                        MessageManager.SingleMessageType.ERROR);
            }

            // 成功的View创建后移除其它状态的View
            if (mSuccesView != null) {
                // After success the loading, error and empty views are detached, so later state
                // changes cannot show them until forceReload re-adds them.
                closeNotNeetPage();
            }
        }

        if (mSuccesView != null) {
            mSuccesView.setVisibility(mState == STATE_SUCCESSED ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * @return 是否需要重置
     */
    protected boolean needReset() {
        return mState == STATE_ERROR || mState == STATE_EMPTY;
    }

    /**
     * Setting STATE_ERROR makes needReset true, so the show call below resets to not-loaded and
     * starts a new LoadTask. The content view is discarded so the next success builds a fresh one
     * through createLoadView. The state views detached after the last success are re-added.
     */
    public synchronized void forceReload() {
        //重置
        mState = STATE_ERROR;
        removeSelfFromParent(mSuccesView);
        mSuccesView = null;
        reattachStatePage(mLoadingView);
        reattachStatePage(mErrorView);
        reattachStatePage(mEmptyView);
        show();
    }

    private void reattachStatePage(View view) {
        // Only parentless views are added, so an attached view is left as is instead of making
        // addView throw.
        if (view != null && view.getParent() == null) {
            addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
        }
    }

    /**
     * Example: from STATE_EMPTY (4), needReset sets STATE_NULOADED (1), which then becomes
     * STATE_LOADING (2) and submits a LoadTask; showSafePagerView then shows the loading view.
     * While loading or successful, show starts nothing and only refreshes visibility. synchronized
     * keeps two callers from both seeing STATE_NULOADED and starting two loads.
     */
    public synchronized void show() {
        // 判断当前状态是否是错误或者是空页面，如果是，设置成未加载状态
        if (needReset()) {
            mState = STATE_NULOADED;
        }

        // 判断状态，如果满足条件，加载数据
        if (mState == STATE_NULOADED) {
            mState = STATE_LOADING;

            ThreadManager.getPagePool().execute(new LoadTask());
            // 读取数据,调用load方法 解析之前获取的数据

        }
        showSafePagerView();// 根据状态显示对应的View
    }

    // 后台执行load, 并根据结果重置页面状态
    class LoadTask implements Runnable {

        private LoadTask() {
        }

        @Override
        public void run() {
            // Runs on a page pool thread, so load must not touch views; resetPageState moves the
            // redraw back to the main thread.
            LoadResult loadReuslt = load();
            resetPageState(loadReuslt);
        }
    }


    /**
     * 对加载不同结果的状态进行处理
     *
     * @param loadResult
     */
    public void resetPageState(LoadResult loadResult) {
        // A null result counts as STATE_ERROR. Example: load returns SUCCESSED while mState is
        // STATE_LOADING (2), so the state becomes 5 and the redraw creates the content view; an
        // unchanged state skips the redraw.
        int state = STATE_ERROR;
        if (loadResult != null) {
            state = loadResult.getValue();
        }

        if (state != mState) {
            mState = state;
            // Redraws directly when already on the main thread, otherwise posts the redraw there.
            if (UIUtils.isRunInMainThread()) {
                showSafePagerView();
            } else {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showSafePagerView();
                    }
                });
            }

        }

    }

    // 加载数据
    public abstract LoadResult load();

    /*当LordPager初始化的时候会调用该方法*/
    protected View createEmptyView() {
        return createPublicEmptyView();
    }

    /**
     * 创建公共的空View
     *
     * @return
     */
    public View createPublicEmptyView() {
        return UIUtils.inflate(R.layout.loading_page_empty);
    }

    /**
     * 设置空View的监听事件
     */
    private void registerEmptyViewBtnListener() {
        if (mEmptyView != null) {
            // The reload button is wired only if the view with id rv_reload is a RippleView. Its
            // click calls show, which restarts the load because the state is empty or error.
            View emptyBtn = mEmptyView.findViewById(R.id.rv_reload);
            if ((emptyBtn != null) && (emptyBtn instanceof RippleView)) {
                RippleView rippleView = (RippleView) emptyBtn;
                rippleView.setCallOnClickListener(new RippleView.CallOnClickListener() {
                    @Override
                    public void onClick() {
                        show();
                    }
                });
            }
            backBtn(mEmptyView);
        }

    }

    private void backBtn(View view) {
        //添加返回按钮
        View backView = view.findViewById(R.id.iv_back);

        // do/while(false) lets each break skip the rest of the setup.
        do {
            if (backView == null) {
                break;
            }

            BaseActivity.getForegroundActivity();

            // If the subclass turns the back button off, it becomes invisible and unclickable.
            // Otherwise a click finishes the current foreground activity, if there is one.
            if (!isShowLoadingBackBtn()) {
                backView.setVisibility(View.INVISIBLE);
                backView.setClickable(false);
                break;
            }

            if (backView.getVisibility() != View.VISIBLE) {
                backView.setVisibility(View.VISIBLE);
            }

            backView.setClickable(true);
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity foregroundActivity = BaseActivity.getForegroundActivity();
                    if (foregroundActivity != null) {
                        foregroundActivity.finish();
                    }
                }
            });

        } while (false);

    }

    /*当LordPager初始化的时候会调用该方法*/
    protected View createErrorView() {
        // An inflation failure is logged only in debug mode and yields null; then no error view is
        // added and every later null check skips it.
        View view = null;
        try {
            view = UIUtils.inflate(R.layout.loading_page_error);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                e.printStackTrace();
            }
        }
        return view;
    }


    /**
     * 设置加载错误的View的监听事件
     */
    private void registerErrorViewBtnListener() {
        if (mErrorView != null) {
            try {
                View errorBtn = mErrorView.findViewById(R.id.rv_reload);
                if (errorBtn != null && errorBtn instanceof RippleView) {
                    RippleView rippleView = (RippleView) errorBtn;
                    rippleView.setCallOnClickListener(new RippleView.CallOnClickListener() {
                        @Override
                        public void onClick() {
                            show();
                        }
                    });
                }
                backBtn(mErrorView);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*当LordPager初始化的时候会调用该方法*/
    protected View createLoadingView() {
        return UIUtils.inflate(R.layout.loading_page_loading);
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    // 需要子类实现创建成功的View抽象方法
    public abstract View createLoadView();

    /**
     * 数据加载返回的结果
     */
    public enum LoadResult {

        /**
         * LOADING maps to STATE_NULOADED, not STATE_LOADING. Example: resetPageState(LOADING)
         * during a load changes mState from 2 to 1; the loading view stays visible, and the next
         * show call submits another LoadTask.
         */
        LOADING(STATE_NULOADED), ERROR(STATE_ERROR), EMPTY(STATE_EMPTY), SUCCESSED(STATE_SUCCESSED);

        private int value;

        LoadResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 是否显示后退按钮
     *
     * @return
     */
    protected boolean isShowLoadingBackBtn() {
        // By default the error and empty views show a back button; override to hide it.
        return true;
    }
}
