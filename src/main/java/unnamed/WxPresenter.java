/*
 * Loads discover content for the view and pulls inner-info messages for the logged-in user. The
 * pull starts from a per-user cached time, capped to at most seven days back. After a pull, the
 * first message is cached in SPCacheUtil, the whole list is inserted into the local database on an
 * io thread, and a custom conversation entry is updated. The static lastPullTime is shared by all
 * instances; it blocks a second pull for the same start time while one is running, and doFinally
 * clears it.
 */
package unnamed;

import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.im.CustomConversationHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.ui.wangxin.WxContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;

import java.util.Calendar;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class WxPresenter extends BasePresenter<WxContract.View> implements WxContract.Presenter {

    /**
     * 0 means no pull is in flight; otherwise it holds the start time of the pull in progress.
     */
    static long lastPullTime;

    public WxPresenter(WxContract.View wxView) {
        super.view = wxView;
    }

    @Override
    public void getDiscover() {
        executeWrapper(userApi.getDiscover(), new ResultObserver() {

            @Override
            public void onNextDo(Object response) {
                handleDiscover((Discover) response);
            }

            public void handleDiscover(Discover discover) {
                view.initDiscover(discover);
            }
        });
    }

    @Override
    public void getInnerInfoFromServer() {
        if (!SystemManager.getInstance().isLogin()) {
            return;
        }
        String userId = SystemManager.getInstance().getUserId();
        // The key is per user, so each account keeps its own pull time; the default 0 always falls
        // below the seven-day bound.
        long pullTimeSp = SPCacheUtil.getLong("inner_info_last_pull_time_" + userId, 0L);
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DAY_OF_YEAR, -7);
        long pullTime = ca.getTimeInMillis();//默认只查之前一周的数据
        // A cached time from three days ago is used as is, while one from ten days ago falls back
        // to the seven-day bound.
        if (pullTimeSp >= pullTime) {
            //缓存的时间可用
            pullTime = pullTimeSp;
        }
        // Without a usable cached time, the seven-day bound changes every millisecond. In
        // practice, this mainly blocks repeats of a cached time while a pull is still running.
        if (pullTime == lastPullTime) {
            return;
        }
        lastPullTime = pullTime;
        // doFinally runs on success, error or disposal, so lastPullTime returns to 0 and the next
        // call can pull again.
        executeWrapper(userApi.getInnerInfo(pullTime).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                lastPullTime = 0;
            }
        }), new ResultObserver<List<InnerInfo>>(){
            @Override
            public void onNextDo(List<InnerInfo> innerInfoList) {
                saveInnerInfoCache(innerInfoList);
                saveInnerInfoToDb(innerInfoList);
                // An empty list updates no conversation; otherwise the first item's content and
                // time and the list size are passed.
                if(innerInfoList.size() > 0) {
                    InnerInfo info = innerInfoList.get(0);
                    CustomConversationHelper.updateOrCreateCustomViewConversation("inner_info", info.getContent(), info.getTimeValue(), innerInfoList.size());
                }
            }
        });
    }

    private void saveInnerInfoCache(List<InnerInfo> innerInfoList) {
        // An empty or null list leaves the cached pull time unchanged, so the next pull starts
        // from the same time.
        if (null == innerInfoList || innerInfoList.size() <= 0) {
            return;
        }
        String userId = SystemManager.getInstance().getUserId();
        // The first item's time becomes the next starting pull time and is also stored separately
        // as the last message time.
        SPCacheUtil.putLong("inner_info_last_pull_time_" + userId, innerInfoList.get(0).getTimeValue());
        SPCacheUtil.putString("inner_info_last_msg_" + userId, innerInfoList.get(0).getContent());
        SPCacheUtil.putLong("inner_info_last_time_" + userId, innerInfoList.get(0).getTimeValue());
    }

    private void saveInnerInfoToDb(final List<InnerInfo> innerInfoList) {
        if(innerInfoList == null || innerInfoList.size() <=0) {
            return;
        }
        // insertInTx writes the whole list in one transaction on an io scheduler thread, not on
        // the caller's thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                MyApplication.getApplication().getDaoSession().getInnerInfoDao().insertInTx(innerInfoList);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
