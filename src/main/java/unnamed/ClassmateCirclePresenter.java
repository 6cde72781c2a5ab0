/*
 * Presenter for the classmate circle screen. Each Contract method issues one userApi request
 * through BasePresenter.executeWrapper and hands the result to the matching show method on the
 * view. Every callback checks view for null first, so a result that arrives with no view set is
 * dropped. Collect and delete echo the caller's list position back to the view rather than reading
 * anything from the response. The top-fresh and reply-message requests also report failure to the
 * view by passing null.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.classmate.ClassmateCircleContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassmateCirclePresenter extends BasePresenter<ClassmateCircleContract.View> implements ClassmateCircleContract.Presenter {
    /**
     * Stores the view in BasePresenter's view field, which every callback below reads.
     */
    public ClassmateCirclePresenter(ClassmateCircleContract.View mClassmateCircleView) {
        this.view = mClassmateCircleView;
    }

    @Override
    public void getHotList() {
        // Uses the same endpoint as getYesterdayHotList and differs only in passing false instead
        // of true; results go to showHotList instead of showYesterdayHotList.
        executeWrapper(userApi.getUserHotList(false), new ResultObserver<UserHotListVo>() {
            @Override
            public void onNextDo(UserHotListVo userHotListVo) {
                onHotListLoaded(userHotListVo);
            }

            public void onHotListLoaded(UserHotListVo userHotListVo) {
                if (view != null) {
                    view.showHotList(userHotListVo);
                }
            }

        });
    }

    @Override
    public void getYesterdayHotList() {
        executeWrapper(userApi.getUserHotList(true), new ResultObserver<UserHotListVo>() {
            @Override
            public void onNextDo(UserHotListVo userHotListVo) {
                onYesterdayHotListLoaded(userHotListVo);
            }

            public void onYesterdayHotListLoaded(UserHotListVo userHotListVo) {
                if (view != null) {
                    view.showYesterdayHotList(userHotListVo);
                }
            }

        });
    }

    @Override
    public void getCircleList() {
        executeWrapper(userApi.getCircleList(), new ResultObserver<TopCircle>() {
            @Override
            public void onNextDo(TopCircle topCircle) {
                onCircleListLoaded(topCircle);
            }

            public void onCircleListLoaded(TopCircle circleList) {
                if (view != null) {
                    view.showCircleList(circleList);
                }
            }

        });
    }

    @Override
    public void getTopFreshList() {
        // On failure, after the base onError handling, the view still gets showTopFreshList(null),
        // so it must accept a null list.
        executeWrapper(userApi.getTopFreshList(), new ResultObserver<List<FreshItem>>() {
            @Override
            public void onNextDo(List<FreshItem> freshItems) {
                if (view != null) {
                    view.showTopFreshList(freshItems);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.showTopFreshList(null);
                }
            }
        });
    }

    @Override
    public void getFreshList(int limit, long nextId) {
        // Forwards limit and nextId unchanged. Unlike getTopFreshList, an error here is not
        // reported to the view.
        executeWrapper(userApi.getFreshList(limit, nextId), new ResultObserver<List<FreshItem>>() {
            @Override
            public void onNextDo(List<FreshItem> freshItems) {
                if (view != null) {
                    view.showFreshList(freshItems);
                }
            }

        });
    }

    @Override
    public void getCollect(final int position, String freshId, final String toggle) {
        Map<String, String> params = new HashMap<>(2);
        params.put("freshId", freshId);
        params.put("toggle", toggle);
        executeWrapper(userApi.collect(params), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.showCollect(position, toggle);
                }
            }

        });
    }

    @Override
    public void delFresh(final int position, String freshId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("freshId", freshId);
        executeWrapper(userApi.deleteFresh(params), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.showDelFresh(position);
                }
            }

        });
    }

    @Override
    public void reportFresh(String freshId, String reportContent) {
        Map<String, String> params = new HashMap<>(2);
        params.put("freshId", freshId);
        params.put("reportContent", reportContent);
        executeWrapper(userApi.reportFresh(params), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.showReportFresh();
                }
            }
        });
    }

    @Override
    public void getReplyMsg() {
        // Like getTopFreshList, a failure is forwarded as showFreshReply(null) after the base
        // onError.
        executeWrapper(userApi.getReplyMsg(), new ResultObserver<ReplyMsgBean>() {


            @Override
            public void onNextDo(ReplyMsgBean replyMsgBean) {
                if (view != null) {
                    view.showFreshReply(replyMsgBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.showFreshReply(null);
                }
            }
        });
    }
}
