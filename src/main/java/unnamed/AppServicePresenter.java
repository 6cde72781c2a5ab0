/*
 * Loads and shows the app-service screen: favourite, recommended, guest and category-grouped app
 * lists come from up to two configured servers, their answers are merged, and the results go to
 * the view. refreshAmpApi reads the two server addresses and a priority flag from shared
 * preferences and builds one AmpApi client per non-empty address. Each list, favourite and
 * position method then branches on which of primaryAmpApi and secondaryAmpApi exist: it calls the
 * lone client directly, or zips both responses and merges them with primary entries first. Failed
 * fetches fall back to JSON caches kept per user or per tenant through CacheFactory. In two-server
 * mode each fetched app is stamped with its server's base URL, so favourite and unfavourite calls
 * go back to that server. When neither client exists, those methods send nothing.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.model.WrapperAmp;
import com.belnevia.solrifen.plus.model.WrapperAmpFun;
import com.belnevia.solrifen.plus.ui.appservice.AppServiceContract;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppDragAdapter;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppGridViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * mView is inherited from BasePresenter and may be null, so every call that reaches the view is
 * guarded by a null check.
 */
public class AppServicePresenter extends BasePresenter<AppServiceContract.View> implements AppServiceContract.Presenter {
    private String TAG = "AppServicePresenter";

    /**
     * Either client may be null, because a server whose address is empty gets no client. The null
     * pattern of the pair picks the branch in each request method, and when both are null no
     * request is made.
     */
    private AmpApi primaryAmpApi,secondaryAmpApi;
    /**
     * priorityUrl, ampServer and ampServer2 hold the raw preference values. primaryUrl and
     * secondaryUrl hold the chosen addresses, with a trailing slash added when they are non-empty,
     * and are compared against AppService.getAmpUrl to route favourite calls.
     */
    private String priorityUrl,ampServer,ampServer2,primaryUrl,secondaryUrl;

    /**
     * The clients are built here, so the preferences must already hold the server addresses when
     * the presenter is created; refreshAmpApi must be called again after they change.
     */
    public AppServicePresenter(@NonNull AppServiceContract.View view) {
        mView = view;
        refreshAmpApi();
    }

    /**
     * If priorityUrl is "1", amp_server becomes primary; any other value swaps the roles. For
     * example, priorityUrl "2" with amp_server X and amp_server_2 Y gives primaryUrl Y/. When the
     * chosen address is empty, this returns null and leaves primaryUrl empty, and the isEmpty
     * checks in routing then skip it.
     */
    private AmpApi buildPrimaryApi() {
        if ("1".equals(priorityUrl)) {
            primaryUrl = ampServer;
        } else {
            primaryUrl = ampServer2;
        }
        AmpApi api = null;
        if (!TextUtils.isEmpty(primaryUrl)) {
            // The slash is added only if absent, so X and X/ both become X/. This keeps the value
            // identical to what applyPrimaryUrl stamps and what favoriteAppService compares.
            if (!primaryUrl.endsWith("/")) {
                primaryUrl = primaryUrl + "/";
            }
            DebugLog.d(TAG, "ampApi1 = " + primaryUrl);
            api = ApiClient.getInstance().createServiceForUrl(primaryUrl ,AmpApi.class);
        }
        return api;
    }

    /**
     * Mirrors buildPrimaryApi with the roles swapped, so the two clients read different preference
     * keys. If both keys hold the same address, both clients target it, and routing prefers
     * primary because it is checked first.
     */
    private AmpApi buildSecondaryApi() {
        if ("1".equals(priorityUrl)) {
            secondaryUrl = ampServer2;
        } else {
            secondaryUrl = ampServer;
        }
        AmpApi api = null;
        if (!TextUtils.isEmpty(secondaryUrl)) {
            if (!secondaryUrl.endsWith("/")) {
                secondaryUrl = secondaryUrl + "/";
            }
            DebugLog.d(TAG, "ampApi2 = " + secondaryUrl);
            api = ApiClient.getInstance().createServiceForUrl(secondaryUrl ,AmpApi.class);
        }
        return api;
    }

    /**
     * Both build methods read the three fields set here, so they must run after these reads.
     * Requests already started keep the client objects they were built with.
     */
    public void refreshAmpApi(){
        DebugLog.d(TAG, "refreshAmpApi");
        // The default "1" means an unset priority preference makes amp_server the primary server.
        priorityUrl = SPCacheUtil.getString("priorityUrl", "1");
        ampServer= SPCacheUtil.getString("amp_server", "");
        ampServer2= SPCacheUtil.getString("amp_server_2", "");

        primaryAmpApi = buildPrimaryApi();
        secondaryAmpApi = buildSecondaryApi();
    }

    @Override
    public void getServiceDisplay() {
        // Uses mUserApi rather than the AMP clients, so it does not depend on which servers are
        // configured. The banner request is chained from the success callback, so posters are
        // fetched only after the display settings arrive.
        executeWrapper(mUserApi.getServiceDisplay(),new ResultObserver<ServiceDisplay>() {

            @Override
            public void onNextDo(ServiceDisplay serviceDisplay) {
                handleServiceDisplay(serviceDisplay);
            }

            public void handleServiceDisplay(ServiceDisplay serviceDisplay) {
                if (mView!=null) {
                    mView.showServiceDisplay(serviceDisplay);

                    // An empty or null banner id makes no poster request and passes null to
                    // showServiceBanner instead.
                    if(!TextUtils.isEmpty(serviceDisplay.getBannerId())) {
                        getServiceBannerPoster(serviceDisplay.getBannerId());
                    }else{
                        mView.showServiceBanner(null);
                    }
                }
            }



        });
    }

    @Override
    public void getServiceBannerPoster(String posterId) {
        // Called from getServiceDisplay with the display's banner id; the poster list reaches the
        // view unchanged.
        executeWrapper(mUserApi.getServiceBanner(posterId),new ResultObserver<List<Poster>>() {

            @Override
            public void onNextDo(List<Poster> posterList) {
                if (mView!=null) {
                    mView.showServiceBanner(posterList);
                }
            }

        });
    }

    /**
     * Cached apps that were fetched again come first, in cached order, followed by fetched apps
     * missing from the cache, in fetched order. Cached apps that were not fetched again are
     * dropped. Example: cache [B, A] and fetched [A, B, C] give [B, A, C]. If either list is
     * empty, the fetched list is returned as the same instance.
     */
    private List<AppService> sortByCachedOrder(List<AppService> fetchedAppService) {
        DebugLog.d(TAG, "通过缓存排序");
        List<AppService> result;
        List<AppService> appServices = getCachedFavAppService();
        if (fetchedAppService.size()>0 && appServices.size()>0){
            List<AppService> sorted = new ArrayList<>();
            // Entries matched here are the fetched instances, so their field values are the
            // freshly fetched ones. Matching relies on AppService equality.
            for (AppService appService :appServices ){
                int index = fetchedAppService.indexOf(appService);
                if (index >= 0){
                    sorted.add(fetchedAppService.get(index));
                }
            }
            // contains also relies on AppService equality, so in this path equal duplicates within
            // the fetched list collapse to the first one.
            for (AppService appService :fetchedAppService ){
                if (!sorted.contains(appService)){
                    sorted.add(appService);
                }
            }

            result = sorted;
        }else{
            result = fetchedAppService;
        }
        return result;
    }

    @Override
    public void getFavouriteAppServiceList() {
        // Single-server path. The cached favourites are read now, while the chain is built, and
        // are emitted in place of the response if the request errors.
        if (primaryAmpApi!=null && secondaryAmpApi==null){
            executeWrapperAmp(primaryAmpApi.getStoreAppServiceList().onErrorReturnItem(new WrapperAmp(getCachedFavAppService())), new ResultObserver<List<AppService>>() {

                @Override
                public void onNextDo(List<AppService> favouriteAppServiceList) {
                    DebugLog.d(TAG, "getFavouriteAppServiceList 仅ampApi1获取数据 " + favouriteAppServiceList.size() );

                    if (mView!=null) {
                        mView.showFavouriteAppServiceList(sortByCachedOrder(favouriteAppServiceList));
                    }
                }
            });

        }else if (primaryAmpApi==null && secondaryAmpApi!=null){
            // Same as the primary-only branch but through secondaryAmpApi. Single-server results
            // are not stamped, because routing with one client does not read ampUrl.
            executeWrapperAmp(secondaryAmpApi.getStoreAppServiceList().onErrorReturnItem(new WrapperAmp(getCachedFavAppService())), new ResultObserver<List<AppService>>() {

                @Override
                public void onNextDo(List<AppService> favouriteAppServiceList) {
                    DebugLog.d(TAG, "getFavouriteAppServiceList 仅ampApi2获取数据 " + favouriteAppServiceList.size() );

                    if (mView!=null) {
                        mView.showFavouriteAppServiceList(sortByCachedOrder(favouriteAppServiceList));
                    }
                }
            });

        }else if (primaryAmpApi!=null){
            // Both clients exist. Each side falls back to the cache on error, so zip always gets
            // one list per side and one failing server does not fail the load. WrapperAmpFun turns
            // each wrapper into the list the zipper takes. If both sides fail, the two cache
            // copies merge into one through the equality dedup.
            Observable.zip(
                    primaryAmpApi.getStoreAppServiceList().onErrorReturnItem(new WrapperAmp(getCachedFavAppService())).map(new WrapperAmpFun()),
                    secondaryAmpApi.getStoreAppServiceList().onErrorReturnItem(new WrapperAmp(getCachedFavAppService())).map(new WrapperAmpFun()),
                    new BiFunction<List<AppService>, List<AppService>, List<AppService>>() {
                        @Override
                        public List<AppService> apply(@io.reactivex.annotations.NonNull List<AppService> primaryApps, @io.reactivex.annotations.NonNull List<AppService> secondaryApps) throws Exception {
                            DebugLog.d(TAG, "getFavouriteAppServiceList ampApi1获取数据 " + primaryApps.size());
                            DebugLog.d(TAG, "getFavouriteAppServiceList ampApi2获取数据 " + secondaryApps.size());

                            // Each app is stamped with the base URL of the server that returned
                            // it. favoriteAppService and cancelFavoriteAppService later compare
                            // getAmpUrl with primaryUrl and secondaryUrl to pick a server. Stamping
                            // must happen before the merge so each kept instance carries its own
                            // origin.
                            applyPrimaryUrl(primaryApps);
                            applySecondaryUrl(secondaryApps);

                            // Every primary app is kept, and a secondary app is added only if no
                            // primary app equals it, so for an app on both servers the primary
                            // instance and its primaryUrl stamp win. Example: primary [A, B] and
                            // secondary [B, C] give [A, B, C], with C stamped with secondaryUrl.
                            List<AppService> apps = new ArrayList<>();
                            apps.addAll(primaryApps);
                            //合并
                            for (AppService app:secondaryApps) {
                              if (!primaryApps.contains(app)){
                                  apps.add(app);
                              }
                            }
                            return apps;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<List<AppService>>() {

                        // Runs on the main thread because of observeOn, while the fetch and merge
                        // run on the io scheduler; sortByCachedOrder reads the favourite cache
                        // here.
                        @Override
                        public void onNextDo(List<AppService> favouriteAppServiceList) {
                            if (mView!=null) {
                                mView.showFavouriteAppServiceList(sortByCachedOrder(favouriteAppServiceList));
                            }

                        }
                    });

        }

    }

    @Override
    public void getRecommendAppServiceList() {


        // Unlike favourites, recommended lists are shown in server order and never re-sorted
        // through the cache.
        if (primaryAmpApi!=null && secondaryAmpApi==null){
            executeWrapperAmp(primaryAmpApi.getRecommendAppServiceList().onErrorReturnItem(new WrapperAmp(getCachedRecommendAppService() )), new ResultObserver<List<AppService>>() {

                @Override
                public void onNextDo(List<AppService> recommendAppServiceList) {
                    DebugLog.d(TAG, "getRecommendAppServiceList 仅ampApi1获取数据 " + recommendAppServiceList.size() );

                    if (mView!=null) {
                        mView.showRecommendAppServiceList(recommendAppServiceList);
                    }


                }
            });

        }else if (primaryAmpApi==null && secondaryAmpApi!=null){
            executeWrapperAmp(secondaryAmpApi.getRecommendAppServiceList().onErrorReturnItem(new WrapperAmp(getCachedRecommendAppService() )), new ResultObserver<List<AppService>>() {

                @Override
                public void onNextDo(List<AppService> recommendAppServiceList) {
                    DebugLog.d(TAG, "getRecommendAppServiceList 仅ampApi2获取数据 " + recommendAppServiceList.size() );

                    if (mView!=null) {
                        mView.showRecommendAppServiceList(recommendAppServiceList);
                    }


                }
            });

        }else if (primaryAmpApi!=null){
            // Same zip-and-merge pattern as getFavouriteAppServiceList, with the recommend cache
            // as each side's fallback.
            Observable.zip(
                    primaryAmpApi.getRecommendAppServiceList().onErrorReturnItem(new WrapperAmp(getCachedRecommendAppService() )).map(new WrapperAmpFun()),
                    secondaryAmpApi.getRecommendAppServiceList().onErrorReturnItem(new WrapperAmp(getCachedRecommendAppService() )).map(new WrapperAmpFun()),
                    new BiFunction<List<AppService>, List<AppService>, List<AppService>>() {
                        @Override
                        public List<AppService> apply(@io.reactivex.annotations.NonNull List<AppService> primaryApps, @io.reactivex.annotations.NonNull List<AppService> secondaryApps) throws Exception {
                            DebugLog.d(TAG, "getRecommendAppServiceList ampApi1获取数据 " + primaryApps.size());
                            DebugLog.d(TAG, "getRecommendAppServiceList ampApi2获取数据 " + secondaryApps.size());

                            // 首次登录时推荐应用会被收藏，收藏按来源服务器选择接口
                            applyPrimaryUrl(primaryApps);
                            applySecondaryUrl(secondaryApps);

                            List<AppService> apps = new ArrayList<>();
                            apps.addAll(primaryApps);
                            //合并
                            for (AppService app:secondaryApps) {
                                if (!primaryApps.contains(app)){
                                    apps.add(app);
                                }
                            }
                            return apps;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<List<AppService>>() {

                        @Override
                        public void onNextDo(List<AppService> recommendAppServiceList) {
                            if (mView!=null) {
                                mView.showRecommendAppServiceList(recommendAppServiceList);
                            }
                        }
                    });

        }

    }

    @Override
    public void favoriteAppService(AppGridViewAdapter adapter, AppService appService) {

        // With one client, the request always goes to that client. With two, the app's stamped
        // ampUrl picks the server, and primaryUrl is checked first.
        if (primaryAmpApi!=null && secondaryAmpApi==null) {
            DebugLog.d(TAG, "favoriteAppService 仅ampApi1有效");
            executeWrapperAmp(primaryAmpApi.favoriteAppService(appService.getAppId()), new ResultObserver<Object>() {

                @Override
                public void onNextDo(Object result) {
                    if (mView!=null) {
                        // The adapter is passed through untouched; the presenter only reports
                        // which adapter and app succeeded.
                        mView.favoriteSuccess(adapter,appService);
                    }

                }
            });
        }else if (primaryAmpApi==null && secondaryAmpApi!=null){
            DebugLog.d(TAG, "favoriteAppService 仅ampApi2有效");
            executeWrapperAmp(secondaryAmpApi.favoriteAppService(appService.getAppId()), new ResultObserver<Object>() {

                @Override
                public void onNextDo(Object result) {
                    if (mView!=null) {
                        mView.favoriteSuccess(adapter,appService);
                    }

                }
            });
        }else if (primaryAmpApi!=null){

            // Reached only when both clients exist. An app whose ampUrl is null or equals neither
            // URL gets no request and no favoriteSuccess callback.
            if (!TextUtils.isEmpty(primaryUrl) && primaryUrl.equals(appService.getAmpUrl())){
                DebugLog.d(TAG, "favoriteAppService 都有效，需要判断,ampApi1生效");
                executeWrapperAmp(primaryAmpApi.favoriteAppService(appService.getAppId()), new ResultObserver<Object>() {

                    @Override
                    public void onNextDo(Object result) {
                        if (mView!=null) {
                            mView.favoriteSuccess(adapter,appService);
                        }

                    }
                });
            }else if (!TextUtils.isEmpty(secondaryUrl) && secondaryUrl.equals(appService.getAmpUrl())){
                DebugLog.d(TAG, "favoriteAppService 都有效，需要判断,ampApi2生效");
                executeWrapperAmp(secondaryAmpApi.favoriteAppService(appService.getAppId()), new ResultObserver<Object>() {

                    @Override
                    public void onNextDo(Object result) {
                        if (mView!=null) {
                            mView.favoriteSuccess(adapter,appService);
                        }

                    }
                });
            }
        }
    }

    @Override
    public void cancelFavoriteAppService(AppDragAdapter adapter, AppService appService) {
        // Same routing as favoriteAppService, using cancelFavAppService and cancelFavoriteSuccess.
        if (primaryAmpApi!=null && secondaryAmpApi==null){
            executeWrapperAmp(primaryAmpApi.cancelFavAppService(appService.getAppId()), new ResultObserver<Object>() {

                @Override
                public void onNextDo(Object result) {
                    DebugLog.d(TAG, "cancelFavoriteAppService 仅ampApi1有效");
                    if (mView!=null) {
                        mView.cancelFavoriteSuccess(adapter,appService);
                    }

                }
            });
        }else if (primaryAmpApi==null && secondaryAmpApi!=null){
            executeWrapperAmp(secondaryAmpApi.cancelFavAppService(appService.getAppId()), new ResultObserver<Object>() {

                @Override
                public void onNextDo(Object result) {
                    DebugLog.d(TAG, "cancelFavoriteAppService 仅ampApi2有效");
                    if (mView!=null) {
                        mView.cancelFavoriteSuccess(adapter,appService);
                    }

                }
            });
        }else if (primaryAmpApi!=null) {

            // sortByCachedOrder returns only fetched instances, so favourites shown from a
            // two-server load carry the stamp compared here.
            if (!TextUtils.isEmpty(primaryUrl) && primaryUrl.equals(appService.getAmpUrl())){
                executeWrapperAmp(primaryAmpApi.cancelFavAppService(appService.getAppId()), new ResultObserver<Object>() {

                    @Override
                    public void onNextDo(Object result) {
                        DebugLog.d(TAG, "cancelFavoriteAppService 都有效，需要判断,ampApi1生效");
                        if (mView!=null) {
                            mView.cancelFavoriteSuccess(adapter,appService);
                        }

                    }
                });
            }else if (!TextUtils.isEmpty(secondaryUrl) && secondaryUrl.equals(appService.getAmpUrl())){
                executeWrapperAmp(secondaryAmpApi.cancelFavAppService(appService.getAppId()), new ResultObserver<Object>() {

                    @Override
                    public void onNextDo(Object result) {
                        DebugLog.d(TAG, "cancelFavoriteAppService 都有效，需要判断,ampApi2生效");
                        if (mView!=null) {
                            mView.cancelFavoriteSuccess(adapter,appService);
                        }

                    }
                });
            }
        }
    }

    @Override
    public void getGuestAppServiceList() {
        // Requests page 1 with page size 1000 and an empty category and keyword. In the zip path,
        // both clients share this same map instance.
        HashMap<String, String> queryMap = new HashMap<>(1);
        queryMap.put("categoryId", "");
        queryMap.put("pageNumber", "1");
        queryMap.put("pageSize", "1000");
        queryMap.put("keyword", "");

        // The guest fallback reads a cache keyed by tenant id, not user id.
        if (primaryAmpApi!=null && secondaryAmpApi==null) {
            executeWrapperAmp(primaryAmpApi.getGuestAppServiceList(queryMap).onErrorReturnItem(new WrapperAmp(getCachedGuestAppService())), new ResultObserver<List<AppService>>() {

                @Override
                public void onNextDo(List<AppService> guestAppServiceList) {
                    DebugLog.d(TAG, "getGuestAppServiceList 仅ampApi1获取数据 " + guestAppServiceList.size());
                    markAsGuestApp(guestAppServiceList);
                    if (mView != null) {
                        mView.showGuestAppServiceList(guestAppServiceList);
                    }
                }
            });
        }else if (primaryAmpApi==null && secondaryAmpApi!=null){
            executeWrapperAmp(secondaryAmpApi.getGuestAppServiceList(queryMap).onErrorReturnItem(new WrapperAmp(getCachedGuestAppService())), new ResultObserver<List<AppService>>() {

                @Override
                public void onNextDo(List<AppService> guestAppServiceList) {
                    DebugLog.d(TAG, "getGuestAppServiceList 仅ampApi2获取数据 " + guestAppServiceList.size());
                    markAsGuestApp(guestAppServiceList);
                    if (mView != null) {
                        mView.showGuestAppServiceList(guestAppServiceList);
                    }
                }
            });
        }else if (primaryAmpApi!=null){
            // Both sides fall back to the same tenant guest cache, so if both fail, the merge
            // collapses the two copies into one.
            Observable.zip(
                    primaryAmpApi.getGuestAppServiceList(queryMap).onErrorReturnItem(new WrapperAmp<List<AppService>>(getCachedGuestAppService())).map(new WrapperAmpFun()),
                    secondaryAmpApi.getGuestAppServiceList(queryMap).onErrorReturnItem(new WrapperAmp<List<AppService>>(getCachedGuestAppService())).map(new WrapperAmpFun()),
                    new BiFunction<List<AppService>, List<AppService>, List<AppService>>() {
                        @Override
                        public List<AppService> apply(@io.reactivex.annotations.NonNull List<AppService> primaryApps, @io.reactivex.annotations.NonNull List<AppService> secondaryApps) throws Exception {
                            DebugLog.d(TAG, "getGuestAppServiceList ampApi1获取数据 " + primaryApps.size());
                            DebugLog.d(TAG, "getGuestAppServiceList ampApi2获取数据 " + secondaryApps.size());

                            // No URL stamping happens here; the merge only deduplicates by
                            // equality, keeping primary first.
                            List<AppService> apps = new ArrayList<>();
                            apps.addAll(primaryApps);
                            //合并
                            for (AppService app:secondaryApps) {
                                if (!primaryApps.contains(app)){
                                    apps.add(app);
                                }
                            }
                            return apps;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<List<AppService>>() {

                        @Override
                        public void onNextDo(List<AppService> guestAppServiceList) {
                            // markAsGuestApp runs after the merge, so every shown guest app,
                            // including cached fallbacks, gets the flag before the view sees it.
                            markAsGuestApp(guestAppServiceList);
                            if (mView != null) {
                                mView.showGuestAppServiceList(guestAppServiceList);
                            }

                        }
                    });
        }
    }

    @Override
    public void saveFavAppPosition(List<AppService> favAppServiceList,String appPositions) {

        // The order is sent to a server only when there is a single client. The local cache is
        // written only in onNextDo, so a request that never reaches it leaves the previous cached
        // order.
        if (primaryAmpApi!=null && secondaryAmpApi==null) {
            executeWrapperAmp(primaryAmpApi.saveFavAppPosition(appPositions), new ResultObserver<Object>() {

                @Override
                public void onNextDo(Object result) {
                    DebugLog.d(TAG, "saveFavAppPosition 仅ampApi1有效 网络保存成功 本地也缓存");
                    cacheFavAppService(favAppServiceList);
                }
            });
        }else if (primaryAmpApi==null && secondaryAmpApi!=null){
            executeWrapperAmp(secondaryAmpApi.saveFavAppPosition(appPositions), new ResultObserver<Object>() {

                @Override
                public void onNextDo(Object result) {
                    DebugLog.d(TAG, "saveFavAppPosition 仅ampApi2有效 网络保存成功 本地也缓存");
                    cacheFavAppService(favAppServiceList);
                }
            });
        }else if (primaryAmpApi!=null){
            // With both clients, no server call is made. The order then lives only in the local
            // cache, which sortByCachedOrder applies on the next favourites load.
            DebugLog.d(TAG, "saveFavAppPosition 都有效 无法网络保存 仅本地缓存");
            cacheFavAppService(favAppServiceList);
        }


    }

    @Override
    public void cacheFavAppService(List<AppService> appServiceList) {
        // Serializes the whole list with fastjson under the user id plus "app_favor", so each user
        // has a separate entry. That entry is the order source for sortByCachedOrder and the error
        // fallback for favourites.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId()+"app_favor",
                String.class, JSON.toJSONString(appServiceList));
    }

    @Override
    public List<AppService> getCachedFavAppService() {
        // A missing or empty entry yields a new empty list rather than null, so sortByCachedOrder
        // can read its size without a null check.
        String result =  CacheFactory.loadSpCache(SystemManager.getInstance().getUserId()+"app_favor",
                String.class, "");

        List<AppService> appServiceList ;
        if(!TextUtils.isEmpty(result)){
            appServiceList = JSON.parseArray(result, AppService.class);
        }else{
            appServiceList = new ArrayList<>(0);
        }
        return appServiceList;
    }

    @Override
    public void cacheGroupByCategory(List<AppGroupByCategory> appGroupByCategoryList) {
        // Per-user key; getAppGroupByCategoryList reads this entry as each side's error fallback.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId()+"app_service_label",
                String.class, JSON.toJSONString(appGroupByCategoryList));
    }

    @Override
    public List<AppGroupByCategory> getCachedGroupByCategory() {
        String result =  CacheFactory.loadSpCache(SystemManager.getInstance().getUserId()+"app_service_label",
                String.class, "");

        List<AppGroupByCategory> appGroupByCategoryList ;
        if(!TextUtils.isEmpty(result)){
            appGroupByCategoryList = JSON.parseArray(result, AppGroupByCategory.class);
        }else{
            appGroupByCategoryList = new ArrayList<>(0);
        }
        return appGroupByCategoryList;
    }

    @Override
    public void cacheGuestAppService(List<AppService> appServiceList) {
        // Keyed by tenant id, so all users of one tenant share the guest list.
        CacheFactory.refresSpCache(SystemManager.getInstance().getTenantId()+"app_guest",
                String.class, JSON.toJSONString(appServiceList));
    }

    @Override
    public List<AppService> getCachedGuestAppService() {
        String result =  CacheFactory.loadSpCache(SystemManager.getInstance().getTenantId()+"app_guest",
                String.class, "");

        List<AppService> appServiceList ;
        if(!TextUtils.isEmpty(result)){
            appServiceList = JSON.parseArray(result, AppService.class);
        }else{
            appServiceList = new ArrayList<>(0);
        }
        return appServiceList;
    }

    @Override
    public void cacheRecommendAppService(List<AppService> appServiceList) {
        // Per-user key; read as the recommend fallback on each side of the zip.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId()+"app_recommend",
                String.class, JSON.toJSONString(appServiceList));
    }

    @Override
    public List<AppService> getCachedRecommendAppService() {
        String result =  CacheFactory.loadSpCache(SystemManager.getInstance().getUserId()+"app_recommend",
                String.class, "");

        List<AppService> appServiceList ;
        if(!TextUtils.isEmpty(result)){
            appServiceList = JSON.parseArray(result, AppService.class);
        }else{
            appServiceList = new ArrayList<>(0);
        }
        return appServiceList;
    }

    /**
     * Tags each app with its group's name, then builds a deduplicated app list in first-seen
     * order. With at most 20 distinct apps, the server grouping is replaced by at most two groups,
     * split on whether the category name contains either checked substring. Empty groups are left
     * out, so zero apps give an empty list. With more than 20, the input list is returned as is,
     * though its apps have still been tagged.
     */
    private List<AppGroupByCategory> groupAppsByCategory(List<AppGroupByCategory> appGroupByCategoryList) {
        List<AppService> distinctApps = new ArrayList<>();
        for (AppGroupByCategory appGroupByCategory : appGroupByCategoryList) {
            List<AppService> subApps = appGroupByCategory.getApps();
            for (AppService app : subApps) {
                // The name is set before the dedup check, so every instance is tagged even if it
                // is dropped; the kept copy of a repeated app is the one from the earliest group.
                app.setCategoryNames(appGroupByCategory.getCategoryName());
                if(!distinctApps.contains(app)) {
                    distinctApps.add(app);
                }
            }
        }

        // Example: groups [X: A, B] and [Y: B, C] give distinct apps A, B, C. That is at most 20,
        // so they are regrouped, and B is the instance from X.
        if (distinctApps.size()<=20) {
            DebugLog.d(TAG, "appId去重后，数量不超过20个时，不展示分组,显示校内外应用");

            appGroupByCategoryList = new ArrayList<>(2);
            List<AppService> in = new ArrayList<>();
            List<AppService> out = new ArrayList<>();
            for (AppService app : distinctApps) {
                // An app whose name contains neither substring goes to the first group. The test
                // uses the name set above, so an app's side depends on the earliest group it
                // appeared in.
                if (!app.getCategoryNames().contains("校外") && !app.getCategoryNames().contains("外部")) {
                    in.add(app);
                } else {
                    out.add(app);
                }
            }
            if (in.size()>0) {
                appGroupByCategoryList.add(new AppGroupByCategory("校内服务", in));
            }
            if (out.size()>0) {
                appGroupByCategoryList.add(new AppGroupByCategory("校外服务", out));
            }
        }
        return appGroupByCategoryList;
    }

    @Override
    public void getAppGroupByCategoryList() {

        // In both single-server paths, the raw server grouping goes through groupAppsByCategory
        // before it is shown, and nothing is stamped.
        if (primaryAmpApi!=null && secondaryAmpApi==null) {
            executeWrapperAmp(primaryAmpApi.getAppGroupByCategoryList().onErrorReturnItem(new WrapperAmp(getCachedGroupByCategory())), new ResultObserver<List<AppGroupByCategory>>() {

                @Override
                public void onNextDo(List<AppGroupByCategory> appGroupByCategoryList) {

                    DebugLog.d(TAG, "getAppGroupByCategoryList 仅ampApi1获取分组 " + appGroupByCategoryList.size());
                    for (AppGroupByCategory appGroupByCategory : appGroupByCategoryList) {
                        DebugLog.d(TAG, appGroupByCategory.getInfo());
                    }

                    if (mView!=null) {
                        mView.showAppGroupByCategoryList(groupAppsByCategory(appGroupByCategoryList));
                    }
                }
            });
        }else if (primaryAmpApi==null && secondaryAmpApi!=null){
            executeWrapperAmp(secondaryAmpApi.getAppGroupByCategoryList().onErrorReturnItem(new WrapperAmp(getCachedGroupByCategory())), new ResultObserver<List<AppGroupByCategory>>() {

                @Override
                public void onNextDo(List<AppGroupByCategory> appGroupByCategoryList) {

                    DebugLog.d(TAG, "getAppGroupByCategoryList 仅ampApi2获取分组 " + appGroupByCategoryList.size());
                    for (AppGroupByCategory appGroupByCategory : appGroupByCategoryList) {
                        DebugLog.d(TAG, appGroupByCategory.getInfo());
                    }

                    if (mView!=null) {
                        mView.showAppGroupByCategoryList(groupAppsByCategory(appGroupByCategoryList));
                    }
                }
            });
        }else if (primaryAmpApi!=null){
            // Each side falls back to the grouped cache on error. Stamping happens per group
            // before merging, so secondary apps moved into a primary group keep secondaryUrl.
            Observable.zip(
                    primaryAmpApi.getAppGroupByCategoryList().onErrorReturnItem(new WrapperAmp<List<AppGroupByCategory>>(getCachedGroupByCategory())).map(new WrapperAmpFun()),
                    secondaryAmpApi.getAppGroupByCategoryList().onErrorReturnItem(new WrapperAmp<List<AppGroupByCategory>>(getCachedGroupByCategory())).map(new WrapperAmpFun()),
                    new BiFunction<List<AppGroupByCategory>, List<AppGroupByCategory>, List<AppGroupByCategory>>() {
                        @Override
                        public List<AppGroupByCategory> apply(@io.reactivex.annotations.NonNull List<AppGroupByCategory> first, @io.reactivex.annotations.NonNull List<AppGroupByCategory> second) throws Exception {
                            DebugLog.d(TAG, "getAppGroupByCategoryList ampApi1获取分组 " + first.size());
                            for (AppGroupByCategory appGroupByCategory : first) {
                                applyPrimaryUrl(appGroupByCategory.getApps());
                                DebugLog.d(TAG, appGroupByCategory.getInfo());
                            }

                            DebugLog.d(TAG, "getAppGroupByCategoryList ampApi2获取分组 " + second.size());
                            for (AppGroupByCategory appGroupByCategory : second) {
                                applySecondaryUrl(appGroupByCategory.getApps());
                                DebugLog.d(TAG, appGroupByCategory.getInfo());
                            }
                            
                            // apps holds the same group objects as first, so adding to tmp's app
                            // list changes the result directly.
                            List<AppGroupByCategory> apps = new ArrayList<>();
                            apps.addAll(first);
                            //合并
                            for (AppGroupByCategory category:second) {
                                // Groups are matched by name against first only. A secondary group
                                // with a new name is appended whole, and two same-named secondary
                                // groups absent from first are both appended. Example: first [X:
                                // A] and second [X: A, B], [Z: C] give [X: A, B], [Z: C].
                                AppGroupByCategory tmp =  findCategoryByName(category.getCategoryName(),first);
                                if ( tmp == null){
                                    apps.add(category);
                                }else{
                                    for (AppService app:category.getApps()) {
                                        if (!tmp.getApps().contains(app)){
                                            // Appends into the list returned by getApps, so that
                                            // list must be mutable; apps equal to one already in
                                            // the group are skipped.
                                            tmp.getApps().add(app);
                                        }
                                    }
                                }
                            }
                            return apps;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<List<AppGroupByCategory>>() {

                        @Override
                        public void onNextDo(List<AppGroupByCategory> appGroupByCategoryList) {
                            if (mView!=null) {
                                mView.showAppGroupByCategoryList(groupAppsByCategory(appGroupByCategoryList));
                            }
                        }
                    });

        }
    }

    /**
     * Linear scan that returns the first group whose name equals categoryName, or null when none
     * does. Each scanned group needs a non-null name, because equals is called on it.
     */
    private AppGroupByCategory findCategoryByName(String categoryName, List<AppGroupByCategory> appGroupByCategoryList) {
        Iterator<AppGroupByCategory> iterator = appGroupByCategoryList.iterator();
        AppGroupByCategory res = null;
        while (iterator.hasNext()) {
            AppGroupByCategory category = iterator.next();
            if (category.getCategoryName().equals(categoryName)){
                res = category;
                break;
            }
        }
        return res;
    }

    /**
     * Overwrites ampUrl in place on each app with the current primaryUrl; these same objects are
     * later shown and passed back to favoriteAppService.
     */
    private void applyPrimaryUrl(List<AppService> apps) {
        for (AppService app:apps) {
            app.setAmpUrl(primaryUrl);
        }

    }

    /**
     * Same as applyPrimaryUrl, but with secondaryUrl.
     */
    private void applySecondaryUrl(List<AppService> apps) {

        for (AppService app:apps) {
            app.setAmpUrl(secondaryUrl);
        }
    }

    /**
     * Sets the guest flag in place on each app; the guest observers call this before
     * showGuestAppServiceList.
     */
    private void markAsGuestApp(List<AppService> apps) {
        for (AppService app:apps ) {
            app.setGuestApp(true);
        }
    }


}
