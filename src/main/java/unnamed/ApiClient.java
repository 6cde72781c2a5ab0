/*
 * Builds one shared OkHttp client and Retrofit instance for the app's REST calls, and wraps
 * several user-account endpoints on top of them. getInstance lazily creates the single ApiClient.
 * Its constructor sets up the response cache, common request headers, optional certificates,
 * cookies and timeouts, then the default Retrofit. createService and createServiceForUrl hand out
 * Retrofit service proxies that all share that client. The endpoint helpers build request maps,
 * call BasePresenter.userApi and route the reply through subscribeWrapper, which runs the request
 * on an io thread and delivers results to a ResultObserver on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ihsanbal.logging.Level;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.net.NetConfig;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.system.net.cookie.CookieJarManager;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.LoginResult;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.model.ValidateResult;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.WrapperFun;
import com.belnevia.solrifen.user.bean.CompleteProfileTip;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiClient
 * <p/>
 * 基础HttpClient对象的创建，并提供对应的Service
 */
public class ApiClient {
    /**
     * Default Retrofit bound to the basis base URL; it is set once by the constructor and used by
     * createService.
     */
    private static Retrofit retrofit;
    /**
     * Shared by every Retrofit this class builds, so headers, cookies, cache and timeouts apply to
     * all services alike.
     */
    private static OkHttpClient httpClient;
    /**
     * Retrofit instances for other base URLs, keyed by the MD5 of the URL string and filled lazily
     * by createServiceForUrl.
     */
    private static HashMap<String, Retrofit> retrofitCache;

    private static ApiClient instance;
    /**
     * Static, so a factory built from the configured certificates is built once and then reused.
     * It stays null when no certificate data is available, which leaves OkHttp's default factory
     * in place.
     */
    private static SSLSocketFactory mSslSocketFactory;

    /**
     * ApiClient 单例
     */
    public static ApiClient getInstance() {
        // Double-checked creation: the outer check avoids locking once the instance exists, and
        // the inner check stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {
        // 指定缓存路径,缓存大小40Mb
        File cacheFile = new File(UIUtils.getContext().getCacheDir(), "responseCache");
        // 1024 * 1024 * 40 = 41,943,040 bytes of disk cache for HTTP responses, stored under the
        // app cache directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 40);
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any value of the same name already on the request. Each
                // request therefore carries the current client type, tenant, user agent, device
                // type and build package type, read again on every call.
                return chain.proceed(chain.request().newBuilder()
                        .header("clientType", ModuleCommImpl.getInstance().getClientType())
                        .header("tenantId", ModuleCommImpl.getInstance().getTenantId())
                        .header("User-Agent", NetWorkUtil.getDefaultConfigUserAgent())
                        .header("deviceType", "1")
                        .header("CpdailyStandAlone", ModuleCommImpl.getInstance().getBuildPackageType())
                        .build());
            }
        };

        // Certificate bytes are read from NetConfig only when no factory exists yet; each byte
        // array becomes one input stream passed to OkHTTPHelper.getSocketFactory.
        if (mSslSocketFactory == null) {
            List<InputStream> list = new ArrayList<>();
            NetConfig.read();
            List<byte[]> certificates = NetConfig.getCertificatesData();
            // A null or empty certificate list leaves the factory null, so the client below keeps
            // the system default.
            if (certificates != null && !certificates.isEmpty()) {
                for (byte[] bs : certificates) {
                    list.add(new ByteArrayInputStream(bs));
                }
                mSslSocketFactory = OkHTTPHelper.getSocketFactory(list);
            }
        }

        // 没有证书时使用系统默认的SSLSocketFactory
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (mSslSocketFactory != null) {
            clientBuilder.sslSocketFactory(mSslSocketFactory);
        }
        // Application interceptors run in the order they were added, so the logger sees the
        // headers just set. The Stetho network interceptor sees only requests that reach the
        // network, not cache hits. Connect, write and read timeouts are each 15 seconds.
        httpClient = clientBuilder
                .addInterceptor(interceptor)
                .addInterceptor(new LoggingInterceptor.Builder()
                        .setDebug(false)
                        .setLevel(Level.BASIC)
                        .setType(4)
                        .setRequestTag("RetrofitRequest")
                        .setDefaultTag("RetrofitResponse")
                        .addHeader("RetrofitHeader", "7.2.1")
                        .build())
                .addNetworkInterceptor(new StethoInterceptor())
                .cache(cache)
                .cookieJar(CookieJarManager.getInstance())
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // Gson converts request and response bodies, and the RxJava2 adapter lets service methods
        // return the Observables that subscribeWrapper expects.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppUrls.BasisUrls.basisUrl)
                .build();

        retrofitCache = new HashMap<>(4);
    }

    /**
     * 创建Service
     */

    public <T> T createService(Class<T> clazz) {
        // Services created here resolve their relative paths against AppUrls.BasisUrls.basisUrl.
        return retrofit.create(clazz);
    }

    /**
     * Builds a Retrofit for a given base URL on the first call and reuses it on later calls with
     * the same string; two services on one URL share one Retrofit. Retrofit rejects a base URL
     * whose path does not end in '/'.
     */
    public <T> T createServiceForUrl(String baseUrl, Class<T> clazz) {
        String digestKey = Md5Utils.md5Text(baseUrl);
        Retrofit retrofitForUrl = retrofitCache.get(digestKey);
        if (retrofitForUrl == null) {
            retrofitForUrl = new Retrofit.Builder()
                    .client(httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
            retrofitCache.put(digestKey, retrofitForUrl);
        }
        return retrofitForUrl.create(clazz);
    }

    /**
     * 订阅方法
     *
     * @param <T> 泛型
     */
    public <T> void subscribeWrapper(Observable<Wrapper<T>> wrapperRxHelper, ResultObserver<T> observer) {
        // The io subscribeOn nearest the source decides where the request runs; the later
        // main-thread subscribeOn only moves the subscribe step itself. observeOn hands each
        // result to the main thread, where WrapperFun is applied before the observer sees the
        // value. Disposal runs on io.
        wrapperRxHelper
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new WrapperFun())
                .subscribe(observer);
    }

    /**
     * Converts any object to clazz by serializing it to JSON with Gson and parsing it back. It
     * returns null when the JSON is empty or "{}", for example an empty map or an object whose
     * fields are all null. It also returns null when parsing fails, because the exception is
     * swallowed and t is still null.
     */
    public <T> T convertObject(Object object, Class<T> clazz) {
        T t = null;
        Gson gson = new Gson();
        String json = gson.toJson(object);
        if (TextUtils.isEmpty(json) || "{}".equals(json)) {
            return null;
        }
        try {
            t = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {

        }
        return t;
    }

    /**
     * 验证登录
     * 如果这里是登录状态的话，验证TGC
     */
    public void validateLogin() {
        // Only logged-in users have a ticket to check; otherwise no request is sent.
        if (!SystemManager.getInstance().isLogin()) return;
        HashMap<String, String> requestBody = new HashMap<>();
        // Missing keys send null values for tgc and idsToken.
        requestBody.put("tgc", SPCacheUtil.getString("user_tgc", null));
        requestBody.put("idsToken", SPCacheUtil.getString("user_token", null));

        subscribeWrapper(BasePresenter.userApi.validationV4(requestBody),
                new ResultObserver<ValidateResult>() {
                    @Override
                    public void onNextDo(ValidateResult result) {
                        saveLoginState(result);
                    }

                    // On success, refreshes the cached ticket and the campus status from the
                    // server's reply.
                    public void saveLoginState(ValidateResult result) {
                        SharedPreferences sharedPreferences = SPCacheUtil.getSharedPreferences();
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // An empty tgc in the reply leaves the stored ticket unchanged, but the
                        // campus status below is still saved.
                        if (!TextUtils.isEmpty(result.getTgc())) {
                            ActivityResolver.updateTgc(result.getTgc());
                            TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                            // user_token is rewritten only for a tenant whose joinType is NOTCLOUD
                            // and a ticket that begins with TGT-; every other case keeps the
                            // existing token.
                            if (tenantInfo != null && "NOTCLOUD".equals(tenantInfo.joinType) && result.getTgc().startsWith("TGT-")) {
                                // replace removes every "TGT-" in the string, so "TGT-abc" becomes
                                // "abc". The rest is then DES-encrypted twice in a row with
                                // DesCipher before it is stored.
                                String encryptedTgc = result.getTgc().replace("TGT-", "");
                                encryptedTgc = DesCipher.encryptDes(encryptedTgc, "DES_KEY_PLACEHOLDER");
                                encryptedTgc = DesCipher.encryptDes(encryptedTgc, "DES_KEY_PLACEHOLDER");
                                CacheFactory.refresSpCache("user_token", String.class, encryptedTgc);
                            }
                        }
                        // apply() writes asynchronously; this editor holds only this one value.
                        edit.putInt("user_campus_status", result.getCampusStatus()).apply();
                    }


                });
    }

    /**
     * 退出登录
     */
    public void logout(ResultObserver<Object> observer) {
        subscribeWrapper(BasePresenter.userApi.logoutV4(), observer);
    }

    /**
     * 使用idsToken登录
     */
    public void loginWithIdsToken(String idsToken, ResultObserver<LoginResult> observer) {
        // Sends the given token as a single-entry map; the LoginResult reaches the observer on the
        // main thread.
        Map<String, String> map = new HashMap<>();
        map.put("idsToken", idsToken);
        subscribeWrapper(BasePresenter.userApi.idsLoginV4(map), observer);
    }

    /**
     * 使用CAS登录
     */
    public void loginWithCasTicket(String ticket, ResultObserver<LoginResult> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        subscribeWrapper(BasePresenter.userApi.casLoginV4(params), observer);
    }

    public void getThirdAccounts(ResultObserver<List<ThirdAccount>> observer) {
        subscribeWrapper(BasePresenter.userApi.thirdAccountList(), observer);
    }

    /**
     * 绑定第三方账号
     */
    public void bindThirdAccount(String bindId, String bindToken, String bindType, ResultObserver<BindAccount> observer) {
        // All three values are sent as given, including any nulls.
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("bindId", bindId);
        requestBody.put("bindToken", bindToken);
        requestBody.put("bindType", bindType);

        subscribeWrapper(BasePresenter.userApi.accountBind(requestBody), observer);
    }

    /**
     * 根据动态URL类型请求对应链接
     *
     * @param type  url type
     * @param block .
     */
    public void requestDynamicUrl(String type, ResultObserver<Object> block) {
        subscribeWrapper(BasePresenter.userApi.requestDynamicUrl(type), block);
    }

    /**
     * 请求服务器端得到动态url，忽略返回结果
     *
     * @param type 动态脚本链接类型
     */
    public void requestDynamicUrlSilently(String type) {
        // Same request as requestDynamicUrl, but the success value is discarded.
        subscribeWrapper(BasePresenter.userApi.requestDynamicUrl(type), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object object) {

            }
        });
    }

    /**
     * 第三方分享上报接口
     *
     * @param type 分享行为,标识
     */
    public void reportScore(Activity activity, final String type, final boolean showTip) {
        DebugLog.e("customOneKeyShare", activity + " " + "scoreInfo " + type);
        Map<String, String> params = new HashMap<>(1);
        params.put("opType", type);
        // Sends opType set to type; the reply carries the score used in the tip.
        subscribeWrapper(BasePresenter.userApi.scoreOperation(params), new ResultObserver<CompleteProfileTip>() {
            @Override
            public void onNextDo(CompleteProfileTip o) {
                showShareTip(o);
            }

            /**
             * 显示分享成功提示信息
             * @param o 服务端返回的得分信息
             */
            public void showShareTip(CompleteProfileTip o) {
                // The tip appears only when showTip is true and type equals SHARE. type must be
                // non-null in that case, because equals is called on it.
                if (!showTip) {
                    // 不需要显示提示,就不提示
                    return;
                }
                if (type.equals("SHARE")) {
                    // A non-zero score is formatted into the share_success_gold string, so a score
                    // of 5 puts 5 into it; a score of 0 shows the plain success text.
                    ToastUtils.showSuccessOnActivity(activity, o.getScore() != 0
                            ? String.format(UIUtils.getString(R.string.share_success_gold), o.getScore()) : "分享成功");
                }
            }

        });
    }
}
