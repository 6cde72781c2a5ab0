/*
 * Loads one page of the current user's stored inner-info records for the view. getInnerInfoFromDB
 * runs the query on an io thread, reverses the page, and hands it to the view on the main thread
 * through ResultObserver.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.model.InnerInfoDao;
import com.belnevia.solrifen.plus.ui.innerinfo.InnerInfoContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Collections;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InnerInfoPresenter extends BasePresenter<InnerInfoContract.View> implements InnerInfoContract.Presenter {

    /**
     * Only stores the view in the field inherited from BasePresenter. The DAO is fetched anew on
     * each load, not kept here.
     */
    public InnerInfoPresenter(@NonNull InnerInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void getInnerInfoFromDB(final int page) {
        Observable.create(new ObservableOnSubscribe<List<InnerInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<InnerInfo>> e) throws Exception {
                InnerInfoDao innerInfoDao = MyApplication.getApplication().getDaoSession().getInnerInfoDao();
                String userId = SystemManager.getInstance().getUserId();
                // Scoped to the current user id. page * 20 goes to offset and 20 to limit, so page 2
                // passes 40 and 20.
                List<InnerInfo> infos = innerInfoDao.queryBuilder()
                        .where(InnerInfoDao.Properties.UserId.eq(userId))
                        .offset(page * 20)
                        .limit(20)
                        .orderDesc(InnerInfoDao.Properties.TimeValue)
                        .build()
                        .list();

                // 逆向处理一下
                Collections.reverse(infos);
                // After the reversal the page is oldest-first: page 0 is the 20 newest rows by
                // TimeValue, with the newest last. An exception thrown by the query skips this
                // line and goes to the observer's error path, not to onNextDo.
                e.onNext(infos);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<InnerInfo>>() {
                    @Override
                    public void onNextDo(List<InnerInfo> innerInfoList) {
                        // Delivers only if a view is still held.
                        if (view != null) {
                            view.showInnerInfo(innerInfoList);
                        }
                    }
                });
    }
}
