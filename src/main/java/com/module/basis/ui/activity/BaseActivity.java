/*
 * Abstract base for the app's screens, built on the permission flow of PermissionsActivity.
 * onCreate records the instance as the static foreground activity and runs a hook before the
 * permission superclass starts its check. It then calls init, sets the layout, hides the action
 * bar, applies swipe-back and status-bar options and registers with EventBus when asked. Last come
 * initWaveProgress, initView and executePageLogic, in that order. switchFragment puts a
 * subclass-made fragment into fl_fragment_container with the intent extras merged into its
 * arguments. Back presses go first to the foreground fragment, and a one-shot CallActivityResult
 * receives the next activity result.
 */
package com.module.basis.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.module.basis.R;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.system.permission.PermissionsActivity;
import com.module.basis.ui.fragment.BackHandledInterface;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.view.widget.SBUtils;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.AntiHijackingUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import unnamed.StatusBarUtil;
import unnamed.SwipeBackUtil;

public abstract class BaseActivity extends PermissionsActivity implements BackHandledInterface
{

    public static final String FRAGMENT_INDEX = "fragment_index";
    public static final String CREATE_NEW_FRAGMENT = "createNewFragment";

    //activity 页面解析完成后自动处理的逻辑
    protected abstract void executePageLogic();

    //获取视图资源ID
    protected abstract int getContentViewId();

    //初始化变量
    public abstract void init(Bundle savedInstanceState);

    //初始化视图
    public abstract void initView();

    //创建fragment
    protected abstract BaseFragment createFragment(int fragementId, boolean createNewFragment);

    /**
     * 能否成功打开
     */
    public static boolean mSuccessOpen = false;

    /**
     * Static, so it holds the simple class name of whichever instance ran onCreate last.
     */
    private static String TAG_LOG = "";

    /**
     * 状态栏颜色
     */
    public int getStatusBarColor()
    {
        // 0 means no color is applied in onCreate; any other value is applied there.
        return 0;
    }

    /**
     * 是否设置状态栏模式
     */
    protected boolean isNeedStatusBarDarkMode()
    {
        // When false, neither the status bar mode nor the color is applied.
        return true;
    }

    protected CallActivityResult mCallActivityResult;
    protected BaseFragment mBackHandedFragment;
    protected FragmentManager mFragmentManager;

    //记录当前activity
    protected static BaseActivity mForegroundActivity = null;

    public static BaseActivity getForegroundActivity()
    {
        return mForegroundActivity;
    }

    public static void setForegroundActivity(BaseActivity mForegroundActivity)
    {
        BaseActivity.mForegroundActivity = mForegroundActivity;
    }

    /**
     * This only controls registration; onDestroy unregisters whenever this instance is registered.
     */
    protected boolean isNeedEventBus()
    {
        return false;
    }

    /**
     * 波浪view
     */
    protected View waveView;
    protected WaveProgressUtil progressUtil;
    protected WaveProgressView progressView;
    /**
     * Runs after EventBus registration and before initView; a progressUtil set here is destroyed
     * in onDestroy.
     */
    protected void initWaveProgress(){

    }

    /**
     * Read twice in onCreate: once to install swipe-back and once to pick the status-bar color
     * call that suits it.
     */
    protected boolean needSwipeBack()
    {
        return false;
    }

    /**
     * Runs before super.onCreate, so before the permission check starts and before
     * mFragmentManager is set.
     */
    protected void callSuperOnCreateBefore()
    {

    }

    /**
     * 移除自己从{@link ViewParent} 移除
     */
    public static void removeSelfFromParent(View view)
    {
        // Does nothing for a null view or for a view whose parent is not a ViewGroup.
        if (view != null)
        {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup)
            {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(view);
            }
        }
    }

    protected void createViewLayout(int resourceId)
    {
        setContentView(resourceId);
    }


    public CallActivityResult getCallActivityResult()
    {
        return mCallActivityResult;
    }

    /**
     * One-shot: onActivityResult clears it after the first delivery.
     */
    public void setCallActivityResult(CallActivityResult mCallActivityResult)
    {
        this.mCallActivityResult = mCallActivityResult;
    }


    @Override
    public void setSelectedFragment(BaseFragment selectedFragment)
    {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mForegroundActivity = this;

        callSuperOnCreateBefore();

        // The permission superclass calls needCheckPermission here, before init, so that override
        // cannot rely on fields set in init.
        super.onCreate(savedInstanceState);
        // Fetched before init, so init and createFragment can use it.
        mFragmentManager = getSupportFragmentManager();
        //初始化变量
        init(savedInstanceState);
        //绑定视图资源
        int layoutId = getContentViewId();
        // A layout id of 0 skips setContentView, leaving the content to the subclass.
        if (layoutId != 0)
        {
            setContentView(layoutId);
        }

        //获取当前activity名称
        TAG_LOG = this.getClass().getSimpleName();
        LogUtil.e("module basis BaseActivity => Name=>" + TAG_LOG);

        // 去除ActionBar
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }

        //滑动返回
        if (needSwipeBack())
        {
            SwipeBackUtil.setupSwipeBack(this);
        }

        if (isNeedStatusBarDarkMode())
        {
            SBUtils.setStatusBarMode(this);
            int statusBarColor = getStatusBarColor();
            if (statusBarColor != 0)
            {
                // 设置顶部状态栏颜色
                if (needSwipeBack())
                {
                    StatusBarUtil.setSwipeBackColor(this, statusBarColor, 0);
                } else
                {
                    StatusBarUtil.setColor(this, statusBarColor, 0);
                }
            }
        }

        if (isNeedEventBus())
        {
            // The isRegistered check prevents a second registration, which EventBus rejects.
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }
        }

        //开始等待 进度的处理方法！
        initWaveProgress();

        //初始化视图控件
        initView();
        //执行业务逻辑
        executePageLogic();
    }

    //该方法用于,切换内容（Fragment）
    public void switchFragment(int resId, boolean createNewFragment)
    {
        setForegroundActivity(this);
        // A null fragment makes the whole switch a no-op.
        final BaseFragment baseController = createFragment(resId, createNewFragment);
        if (baseController != null)
        {
            try
            {
                // Existing arguments receive the intent extras, which overwrite equal keys;
                // without arguments the extras bundle itself is set. Any exception here is printed
                // only in debug mode, and the switch still goes on.
                Bundle bundle = baseController.getArguments();
                if (bundle != null)
                {
                    Intent intent = getIntent();
                    if (intent != null)
                    {
                        Bundle bundleIntent = intent.getExtras();
                        if (bundleIntent != null)
                        {
                            bundle.putAll(bundleIntent);
                            baseController.setArguments(bundle);
                        }
                    }
                } else
                {
                    baseController.setArguments(getIntent().getExtras());
                }
            } catch (Exception e)
            {
                if (LogUtil.DEBUG_MODE)
                {
                    e.printStackTrace();
                }
            }
            // Without a fragment manager the fragment cannot be shown, so the screen reports an
            // error and closes.
            if (mFragmentManager == null)
            {
                MessageManager.showMessage("打开页面失败", MessageManager.SingleMessageType.ERROR);
                finish();
            } else
            {
                try
                {
                    // Replaces whatever is in fl_fragment_container, tagged with getFlag.
                    // commitAllowingStateLoss lets the commit through even after state was saved,
                    // though the change can then be lost on restore.
                    mFragmentManager.beginTransaction().replace(R.id.fl_fragment_container, baseController, baseController.getFlag()).commitAllowingStateLoss();
                } catch (Exception e)
                {
                    if (LogUtil.DEBUG_MODE)
                    {
                        e.printStackTrace();
                    }
                    MessageManager.showMessage("打开页面失败", MessageManager.SingleMessageType.ERROR);
                    finish();
                }
            }
        }
    }


    @Override
    public void onDestroy()
    {
        // super.onDestroy is wrapped so that EventBus unregistration and progress cleanup still
        // run if it throws.
        try
        {
            super.onDestroy();
        } catch (Exception e)
        {
            if (LogUtil.DEBUG_MODE)
            {
                e.printStackTrace();
            }
        }
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        if (progressUtil != null)
        {
            progressUtil.onDestroy();
        }
    }

    @Override
    protected void onResume()
    {
        mForegroundActivity = this;
        // Marks this activity as foreground and notifies AntiHijackingUtil before super.onResume,
        // which is where the permission check may run.
        AntiHijackingUtil.getinstance().onResume();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        AntiHijackingUtil.getinstance().onPause();
        super.onPause();
    }


    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level)
    {
        // Critical clears memory at level 3, low at level 2, and moderate only logs; other levels
        // go straight to super.
        switch (level)
        {
            case TRIM_MEMORY_RUNNING_CRITICAL:
                if (LogUtil.DEBUG_MODE)
                {
                    LogUtil.i("内存过低--3");
                }
                clearMemory(3);
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                if (LogUtil.DEBUG_MODE)
                {
                    LogUtil.i("内存过低--2");
                }
                clearMemory(2);
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                if (LogUtil.DEBUG_MODE)
                {
                    LogUtil.i("内存过低--1");
                }
                break;
        }

        super.onTrimMemory(level);
    }

    private void clearMemory(int level)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        setForegroundActivity(this);
        if (mCallActivityResult != null)
        {
            // The callback is cleared after one call, so it receives only the next result;
            // setForegroundActivity above restores this screen as foreground on return.
            mCallActivityResult.onActivityResult(requestCode, resultCode, data);
            mCallActivityResult = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // When MessageManager.limitBack returns true the press is swallowed. Otherwise the
            // foreground fragment handles it first, and only a false return falls through to the
            // default back action.
            if (!MessageManager.limitBack())
            {
                BaseFragment fragment = BaseFragment.getForegroundFragment();
                if (fragment != null)
                {
                    if (!fragment.onBackPressed())
                    {
                        super.onBackPressed();
                    }
                } else
                {
                    super.onBackPressed();
                }
            }
        } catch (Exception e)
        {
            // Any failure falls back to the default back action, and errors from that call are
            // ignored.
            try
            {
                super.onBackPressed();
            } catch (Throwable throwable)
            {
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        try
        {
            super.onSaveInstanceState(outState);
        } catch (Exception e)
        {
            if (LogUtil.DEBUG_MODE)
            {
                e.printStackTrace();
            }
        }
        try
        {
            // Flushes the image disk cache whenever state is saved; an IOException is logged only
            // in debug mode.
            ImageLoader.getDiskLruCache(ImageLoader.DISK_CACHE_RESOURCE).flush();
        } catch (IOException e)
        {
            if (LogUtil.DEBUG_MODE)
            {
                LogUtil.i(e.getMessage(), e);
            }
        }
    }
}
