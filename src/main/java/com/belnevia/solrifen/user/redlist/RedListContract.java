package com.belnevia.solrifen.user.redlist;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.UserHotListVo;

/**
 * 红人榜：今日/昨日榜单与点赞
 */
public interface RedListContract {
    interface View extends IBaseView {
        void showHotlist(UserHotListVo userVo);

        void showYesterdayHotlist(UserHotListVo userVo);

        void showLike(int position, String from);
    }

    interface Presenter extends IBasePresenter<View> {
        void getHotList(boolean isYesterday);

        void getYesterdayHotList();

        void doRedListLike(int position, boolean isYesterday, String userId, String type);
    }
}
