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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    /**
     * Shared by every presenter and created once, when this class is first loaded.
     */
    public static UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
    public static JobApi jobApi = ApiClient.getInstance().createService(JobApi.class);

    protected V mView;
    /**
     * Collects every subscription started through the execute methods, so detachView can cancel
     * them together.
     */
    private all disposables = new all();

    @Override
    public void attachView(@NonNull V view) {
        mView = view;
    }

    /**
     * Cancels pending requests before dropping the view. Callbacks that still run afterwards must
     * check mView for null.
     */
    @Override
    public void detachView() {
        disposables.clear();
        mView = null;
    }

    /**
     * Passes T to resultObserver as delivered, without unwrapping.
     */
    public <T> void execute2(alf<T> rxHelper, ResultObserver<T> resultObserver) {
        disposables.add(
                rxHelper
                        .b(aob.wH())      //1 网络请求在IO线程
                        .c(aob.wH())
                        .a(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .b(alj.wa())    //3  订阅事件在主线程
                        .a(alj.wa())
                        .b(resultObserver));
    }

    /**
     * For responses packed in a Wrapper: WrapperFun unwraps the body, so resultObserver receives
     * T.
     */
    public <T> void executeWrapper(alf<Wrapper<T>> rxHelper, ResultObserver<T> resultObserver) {
        disposables.add(
                rxHelper
                        .b(aob.wH())      //1 网络请求在IO线程
                        .c(aob.wH())
                        .a(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .b(alj.wa())    //3  订阅事件在主线程
                        .a(alj.wa())
                        .b(new WrapperFun<T>())    //5 对结果进行包装类解包
                        .b(resultObserver));
    }

    /**
     * Same as executeWrapper, but for WrapperAmp responses, which WrapperAmpFun unwraps.
     */
    public <T> void executeWrapperAmp(alf<WrapperAmp<T>> rxHelper, ResultObserver<T> resultObserver) {
        disposables.add(
                rxHelper
                        .b(aob.wH())      //1 网络请求在IO线程
                        .c(aob.wH())
                        .a(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .b(alj.wa())    //3  订阅事件在主线程
                        .a(alj.wa())
                        .b(new WrapperAmpFun<T>())    //5 对结果进行包装类解包
                        .b(resultObserver));
    }
}
