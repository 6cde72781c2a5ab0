/*
 * Base activity that, on creation, can make the status bar transparent and full screen, logs its
 * class name and registers itself with ViewRegistry, then removes itself from that registry on
 * destroy. It fills the TrackActivity hooks with empty or zero defaults. IBaseView toasts go to
 * the Android Toast, and alerts go to ToastUtils; the resource-id variants resolve the string
 * first.
 */
package com.belnevia.solrifen.plus.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.view.widget.SBUtils;
import com.module.basis.util.log.LogUtil;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;

import unnamed.ToastUtils;
import unnamed.ViewRegistry;

/**
 * 包含的基础功能有：
 * 1、修饰状态栏的接入(如果不想接入,子类Override isNeedStatusBarTransAndFullScreen方法,设置false)
 */

public abstract class MvpActivity  extends TrackActivity implements IBaseView {
    /**
     * Holds the simple class name of the concrete subclass, set in the constructor, so each
     * subclass logs under its own name.
     */
    public String TAG;

    public MvpActivity() {
        TAG = this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status bar change happens ahead of anything the
        // parent's onCreate does.
        if (isNeedStatusBarTransAndFullScreen()){//子类可以通过重写该方法来决定是否需要设置全屏
            SBUtils.setStatusBarTransAndFullScreen(this);
        }
        super.onCreate(savedInstanceState);
        LogUtil.e("MvpActivity Name=>"+this.TAG);
        // Paired with the remove call in onDestroy; a subclass that skips super.onDestroy leaves
        // this activity registered.
        ViewRegistry.getInstance().register(this);
    }
    @Override
    protected void executePageLogic() {

    }
    @Override
    protected int getContentViewId() {
        return 0;
    }
    @Override
    public void init(Bundle savedInstanceState) {

    }
    @Override
    public void initView() {

    }




    @Override
    public int getStatusBarColor() {
        return 0;
    }
    //    *    -----------------以下为针对Toast的接口----------------------

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }


    //    *    -----------------以下为针对alert或Toast的接口----------------------
    @Override
    public void alertSuccess(String msg) {
        ToastUtils.showSuccessOnActivity(this,msg);
    }

    @Override
    public void alertSuccess(int resId) {
        // getString throws Resources.NotFoundException for an unknown id; alertWarn(int) below
        // resolves its string the same way.
        alertSuccess(this.getResources().getString(resId));
    }

    @Override
    public void alertWarn(String msg) {
        ToastUtils.showErrorOnActivity(this,msg);
    }
    @Override
    public void alertWarn(int resId) {
        alertWarn(this.getResources().getString(resId));
    }

    /**
     * 是否需要设置为全屏显示，默认设置 ，子类可重写
     */
    public boolean isNeedStatusBarTransAndFullScreen(){
        return true;
    }

    /**
     * 动态创建fragment,返回null即可
     */
    @Override
    protected BaseFragment createFragment(int position, boolean isReCreate) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewRegistry.getInstance().remove(this);
    }


}
