/*
 * Base support fragment whose onCreateView is routed through the FragmentAspectj tracking aspect
 * before it inflates getLayoutId(), binds ButterKnife views and, when isNeedEventBus() is true,
 * registers with EventBus. onAttach keeps the host activity, and onCreate fetches the input method
 * service and calls the subclass inject(). onViewCreated either starts the wave loading view or
 * hides it. onDestroyView then undoes the binding, presenter view, EventBus registration and wave
 * progress in turn. The alert methods and wave helpers share mBaseRootView, so they need the view
 * to exist.
 */
package com.belnevia.solrifen.plus.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.belnevia.solrifen.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import unnamed.BasePresenter;
import unnamed.OnCreateViewClosure;
import unnamed.ToastUtils;

public abstract class MvpFragment extends Fragment implements IBaseView {

    /**
     * Static, so every fragment instance shares it; it holds the simple name of whichever fragment
     * ran onCreate last.
     */
    private static String TAG_LOG= "";
    protected Activity mActivity;

    public BasePresenter mBasePresenter;
    public Unbinder mBaseUnBinder;
    public InputMethodManager mBaseImm;
    public View mBaseRootView;

    public String TAG;

    protected WaveProgressView progressView;
    protected WaveProgressUtil progressUtil;
    protected View waveView;


    public MvpFragment() {
        this.TAG = this.getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.mActivity = (Activity) context;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void inject();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = this.getClass().getSimpleName();
        LogUtil.e("Fragment Name=>"+TAG_LOG);
        // getActivity() is non-null here because onCreate follows onAttach; inject() is called
        // last so subclasses can rely on mActivity and mBaseImm.
        this.mBaseImm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inject();
    }


    // 经由埋点切面执行，实际逻辑在 onCreateView_aroundBody0 中
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Packs the arguments into a join point built from the static part set up in
            // initJoinPoints. It then hands the aspect a closure holding this fragment, the
            // arguments and the join point.
            JoinPoint jp = Factory.makeJP(
                    onCreateViewJoinPoint, this, this, new Object[]{
                            inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, jp};
            return (View) aspectj.fragmentOnCreateViewMethod(new OnCreateViewClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect or closure threw without wrapping it, checked
            // throwables included.
            throw sneakyThrow(thrown);
        }
    }

    // 由 OnCreateViewClosure 回调
    public static final View onCreateView_aroundBody0(MvpFragment anchor, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint jp) {
        anchor.mBaseRootView = inflater.inflate(anchor.getLayoutId(), container, false);
        anchor.mBaseUnBinder = ButterKnife.bind(anchor, anchor.mBaseRootView);
        // The isRegistered check stops EventBus from throwing on a second register of the same
        // subscriber. EventBus also throws if the subclass has no @Subscribe methods, so
        // subclasses returning true from isNeedEventBus need them.
        if (anchor.isNeedEventBus() && !EventBus.getDefault().isRegistered(anchor)) {
            EventBus.getDefault().register(anchor);
        }
        return anchor.mBaseRootView;
    }
    private static JoinPoint.StaticPart onCreateViewJoinPoint;

    static {
        // Runs once when the class loads, so onCreateViewJoinPoint is set before any onCreateView
        // call uses it.
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory =
                new Factory("MvpFragment.java",
                        MvpFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.belnevia.solrifen.plus.base.MvpFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState",
                        "",
                        "android.view.View"),
                69);
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never returns.
        throw (T) thrown;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The wave view is shown only when the subclass asks for it and the network is available;
        // otherwise any wave_view in the layout is hidden.
        if (isNeedWaveProgress()&& NetWorkUtil.isNetWorkAvailable()){
            initWaveProgress();
        }else {
            waveView = mBaseRootView.findViewById(R.id.wave_view);
            if (waveView!=null){
                waveView.setVisibility(View.GONE);
            }
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mBaseUnBinder != null) {
            this.mBaseUnBinder.unbind();
        }

        if (this.mBasePresenter != null) {
            this.mBasePresenter.detachView();
        }
        // Checked regardless of isNeedEventBus, so any registration of this fragment is removed
        // here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (progressUtil!=null){
            progressUtil.onDestroy();
        }
    }

    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(this.getContext(), resId, Toast.LENGTH_SHORT).show();
    }




    public void hideKeyboard() {
        if (this.mBaseImm != null) {
            this.mBaseImm.hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    //是否需要初始化加载动画View
    protected boolean isNeedWaveProgress(){
        return false;
    }
    protected void initWaveProgress(){
        waveView = mBaseRootView.findViewById(R.id.wave_view);
        if (waveView!=null) {
            waveView.setVisibility(View.VISIBLE);
            progressView = (WaveProgressView) mBaseRootView.findViewById(R.id.wpv);
            if (progressView != null) {
                // progressUtil is created only when both wave_view and wpv exist, and
                // closeWaveProgress and onDestroyView act only when it was.
                progressUtil = new WaveProgressUtil();
                progressUtil.initWaveView(progressView);
            }
        }
    }

    protected void closeWaveProgress(){
        if (waveView!=null && progressUtil!=null) {
            waveView.setVisibility(View.GONE);
            progressUtil.setProgress();
        }
    }


    //    *    -----------------以下为针对alert或Toast的接口----------------------
    @Override
    public void alertSuccess(String msg) {
        // Requires the root layout to be a ViewGroup and the view to be created; alertWarn below
        // has the same requirement.
        ToastUtils.showSuccess(((ViewGroup) mBaseRootView), msg);
    }

    @Override
    public void alertSuccess(int resId) {
        alertSuccess(this.getResources().getString(resId));
    }

    @Override
    public void alertWarn(String msg) {
        ToastUtils.showError(((ViewGroup)mBaseRootView), msg);
    }
    @Override
    public void alertWarn(int resId) {
        alertWarn(this.getResources().getString(resId));
    }
}
