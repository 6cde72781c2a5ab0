/*
 * Common base for the app's presenters. It holds the attached view and runs RxJava requests so
 * that network work happens on the IO scheduler and results reach a ResultObserver on the main
 * thread. Every request started through execute, executeWrapper or executeWrapperAmp is added to
 * one CompositeDisposable, which detachView clears, so pending callbacks are cancelled when the
 * view goes away. The two wrapper variants differ only in the function that unwraps the response
 * envelope.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.api.JobApi;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.WrapperAmp;
import com.belnevia.solrifen.plus.model.WrapperAmpFun;
import com.belnevia.solrifen.plus.model.WrapperFun;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    /**
     * Created once when the class loads and shared by every presenter instance and subclass.
     */
    public static UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
    public static JobApi jobApi = ApiClient.getInstance().createService(JobApi.class);

    /**
     * Instance alias of the shared client, fixed at construction. Reassigning the static field
     * later does not change it.
     */
    protected UserApi mUserApi = userApi;

    protected V mView;
    /**
     * The same view as mView, under the name most subclasses use.
     */
    protected V view;
    /**
     * One per presenter. It collects the observer of each request run by the execute methods.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(@NonNull V view) {
        mView = view;
        // Both fields are set, so subclasses reading either name see the attached view.
        this.view = view;
    }

    /**
     * Cancels pending requests before dropping the view. Callbacks that still run afterwards must
     * check mView (or view) for null.
     */
    @Override
    public void detachView() {
        // clear rather than dispose leaves the container usable, so requests started after a view
        // is attached again are still tracked.
        disposables.clear();
        mView = null;
        view = null;
    }

    /**
     * Shows the user-facing text for a failed request on the view, if there is any text.
     */
    protected void alertApiErrorMsg(IBaseView view, Throwable e) {
        // A null or empty message shows nothing.
        String msg = ResultObserver.getApiErrorMsg(e);
        if (view != null && !android.text.TextUtils.isEmpty(msg)) {
            view.alertWarn(msg);
        }
    }

    public <T> void execute(Observable<T> rxHelper, ResultObserver<T> resultObserver) {
        // subscribeWith returns the ResultObserver itself, which is why it can be added as a
        // Disposable. The subscribeOn(io) nearest the source decides where the request runs. The
        // later subscribeOn only sets the thread on which subscription, and so doOnSubscribe,
        // starts.
        disposables.add(
                rxHelper
                        .subscribeOn(Schedulers.io())      //1 网络请求在IO线程
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())    //3  订阅事件在主线程
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(resultObserver));
    }

    public <T> void executeWrapper(Observable<Wrapper<T>> rxHelper, ResultObserver<T> resultObserver) {
        disposables.add(
                rxHelper
                        .subscribeOn(Schedulers.io())      //1 网络请求在IO线程
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())    //3  订阅事件在主线程
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new WrapperFun<T>())    //5 对结果进行包装类解包
                        .subscribeWith(resultObserver));
    }

    public <T> void executeWrapperAmp(Observable<WrapperAmp<T>> rxHelper, ResultObserver<T> resultObserver) {
        disposables.add(
                rxHelper
                        .subscribeOn(Schedulers.io())      //1 网络请求在IO线程
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())    //3  订阅事件在主线程
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new WrapperAmpFun<T>())    //5 对结果进行包装类解包
                        .subscribeWith(resultObserver));
    }
}
