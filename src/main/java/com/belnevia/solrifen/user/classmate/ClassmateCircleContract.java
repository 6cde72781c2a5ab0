/*
 * Pairs a view contract with a presenter contract for a feed screen: each presenter request (hot
 * lists, pinned and paged fresh items, circles, delete, collect, report, replies) has a matching
 * show callback that the view implements.
 */
package com.belnevia.solrifen.user.classmate;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.UserHotListVo;

import java.util.List;

public interface ClassmateCircleContract {

    interface View extends IBaseView {
        void showHotList(UserHotListVo hotListVo);

        void showYesterdayHotList(UserHotListVo hotListVo);

        void showTopFreshList(List<FreshItem> data);

        void showFreshList(List<FreshItem> data);

        void showCircleList(TopCircle topCircle);

        void showDelFresh(int position);

        void showCollect(int position, String result);

        void showReportFresh();

        void showFreshReply(ReplyMsgBean result);
    }

    interface Presenter extends IBasePresenter<View> {
        void getHotList();

        void getYesterdayHotList();

        void getTopFreshList();

        void getFreshList(int limit, long snatchCursor);

        void getCircleList();

        /**
         * The position given to delFresh and getCollect comes back in showDelFresh and
         * showCollect, which lets the view update the same list row the request was made for.
         */
        void delFresh(int position, String freshId);

        void getCollect(int position, String freshId, String toggle);

        void reportFresh(String id, String type);

        void getReplyMsg();
    }

}
