/*
 * Declares the two halves of the app-service screen's MVP pairing. The Presenter fetches, or reads
 * from cache, the recommended, categorized, favourite and guest service lists, the banner posters
 * and the display settings, and the View receives each result through a matching show method. The
 * favourite and cancel-favourite requests take the same adapter types as the View's success
 * callbacks, so an implementation can hand the requesting adapter back to the View for updating.
 * Cache getters return their lists directly, while the fetch methods return nothing and leave
 * their results to be delivered through the View.
 */
package com.belnevia.solrifen.plus.ui.appservice;

import android.support.annotation.Nullable;

import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppDragAdapter;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppGridViewAdapter;

import java.util.List;

public interface AppServiceContract {

    /**
     * Callbacks driven by the presenter. showServiceBanner is the only one whose list is marked
     * nullable, so implementations must accept a missing banner list.
     */
    interface View extends IBaseView {

        /**
         * 展示推荐APP服务列表
         *
         * @param items 获取到的推荐APP服务列表
         */
        void showRecommendAppServiceList(List<AppService> items);

        /**
         * 展示APP服务分类大类列表
         *
         * @param list 分类列表
         */
        void showAppGroupByCategoryList(List<AppGroupByCategory> list);

        /**
         * 收藏APP服务成功
         *
         * @param gvAdapter adapter
         * @param appService 收藏的APP
         */
        void favoriteSuccess(final AppGridViewAdapter gvAdapter, AppService appService);

        /**
         * 取消收藏APP服务成功
         *
         * @param dragAdapter adapter
         * @param appService 取消收藏的APP
         */
        void cancelFavoriteSuccess(final AppDragAdapter dragAdapter, AppService appService);

        /**
         * 轮播图
         *
         * @param items 获取到的轮播Poster列表
         */
        void showServiceBanner(@Nullable List<Poster> items);

        /**
         * 服务展示设置
         *
         * @param serviceDisplay 展示设置
         */
        void showServiceDisplay(ServiceDisplay serviceDisplay);

        /**
         * 已收藏的APP服务列表
         *
         * @param appServiceList 获取到的已收藏的APP服务列表
         */
        void showFavouriteAppServiceList(List<AppService> appServiceList);

        /**
         * Guest服务列表
         *
         * @param guestAppServiceList guest
         */
        void showGuestAppServiceList(List<AppService> guestAppServiceList);
    }

    /**
     * Attached to a View through IBasePresenter. Each fetch method pairs with a show callback on
     * View, and each cache method pairs with a getCached method that reads the same kind of list.
     */
    interface Presenter extends IBasePresenter<View> {

        /**
         * 从缓存中获取APP服务分类大类列表
         *
         * @return 缓存分类列表
         */
        List<AppGroupByCategory> getCachedGroupByCategory();

        /**
         * 获取推荐APP服务列表
         */
        void getRecommendAppServiceList();

        /**
         * 获取App分类列表
         */
        void getAppGroupByCategoryList();

        /**
         * 收藏指定的APP服务
         *
         * @param appService 要收藏的APP服务
         * @param gvAdapter adapter
         */
        void favoriteAppService(final AppGridViewAdapter gvAdapter, AppService appService);

        /**
         * 取消收藏APP服务
         *
         * @param dragAdapter adapter
         * @param appService 取消收藏的APP
         */
        void cancelFavoriteAppService(final AppDragAdapter dragAdapter, AppService appService);

        /**
         * 轮播图
         */
        void getServiceBannerPoster(String bizcode);

        /**
         * 获取服务展示设置
         */
        void getServiceDisplay();

        /**
         * 获取Guest应用服务列表
         */
        void getGuestAppServiceList();

        /**
         * 获取已收藏的APP服务列表
         */
        void getFavouriteAppServiceList();

        /**
         * 保存收藏的APP服务
         *
         * @param mMyFavAppServiceList 列表
         * @param appId         App ID
         */
        void saveFavAppPosition(final List<AppService> mMyFavAppServiceList, String appId);

        /**
         * Read side of cacheFavAppService; returns the stored list without a fetch, so callers can
         * render before a request completes.
         */
        List<AppService> getCachedFavAppService();

        /**
         * Read side of cacheGuestAppService.
         */
        List<AppService> getCachedGuestAppService();

        /**
         * 从缓存中获取推荐APP服务
         *
         * @return 推荐APP服务列表
         */
        List<AppService> getCachedRecommendAppService();

        /**
         * Write side of getCachedRecommendAppService; the next three methods mirror it for
         * categories, favourites and guest services.
         */
        void cacheRecommendAppService(final List<AppService> appServiceList);

        void cacheGroupByCategory(final List<AppGroupByCategory> list);

        void cacheFavAppService(final List<AppService> appServiceList);

        void cacheGuestAppService(final List<AppService> appServiceList);
    }
}
