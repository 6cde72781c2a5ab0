package com.belnevia.solrifen.user.collect;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.FreshCollectVo;

import java.util.List;

/**
 * 我的收藏：收藏列表分页与收藏/取消收藏
 */
public interface CollectContract {
    interface View extends IBaseView {
        void showCollectList(List<FreshCollectVo> list);

        void showCollect(int position);
    }

    interface Presenter extends IBasePresenter<View> {
        void getCollectList(int size, long page);

        void getCollect(int position, String freshId, String param);
    }
}
