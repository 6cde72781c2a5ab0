/*
 * Runs one HTTP request for a subclass and turns the reply into a Data value. A subclass first
 * calls setNetParameter, then optionally needCache, then load. load reads the shared database
 * cache first when priority caching is on; otherwise it goes to the network through OkHTTPHelper,
 * stores good replies, and falls back to the cache when the network returns null. parseResult
 * unwraps the errCode/errMsg/data envelope, and parseFromJson maps the status code to an object
 * through overridable hooks. Request state lives in instance fields and is overwritten on each
 * setup, while the cache and NetworkErrorHolder.message are static.
 */
package com.module.basis.system.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.cache.db.BaseCache;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseProtocol<Data> {

    /**
     * Internal dispatch types for request. Every caller passes ACTION_TYPE_DELETE (3) as the retry
     * count too, so a failing call makes up to four attempts.
     */
    protected static final int ACTION_TYPE_GET = 1; // GET
    protected static final int ACTION_TYPE_POST = 2; // POST
    protected static final int ACTION_TYPE_DELETE = 3;
    protected static final int ACTION_TYPE_UPLOAD = 4;

    protected boolean mOnlineCache;
    protected boolean mPriorityCache;
    protected DataCacheKey mCacheKey;

    private boolean mShowPara = false;

    public static final String UTF_8 = "UTF-8";
    protected static final String JSON_KEY_CODE = "code";
    protected static final String JSON_KEY_DATA = "data";
    protected static final String JSON_KEY_MESSAGE = "message";

    public static final String NULL_STRING = "";
    public static final String QUERY_NETTP = "nettp";
    public static final String DELETE = "delete";
    public static final String GMT = "GMT";
    public static final String SIGNATURE_FORMAT_TIME = "EEE, dd MMM y HH:mm:ss 'GMT'";
    public static final String DATE_HEADER = "Date";

    protected Map<String, String> mParameter = null;
    protected boolean mIsParseJson;
    protected boolean mIsArray;
    protected Class mClazz;
    public static final String ANDROID = "1";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String AUTHORIZATION = "Authorization";
    public static final String TOKEN_TAG = "_token ";
    public static final String USER_AGENT = "User-Agent";
    private static final String SIGNATURE_SPLIT = "&";
    public int mLastRequestCode;
    private OkHTTPHelper mOkHTTPHelper;

    /**
     * Values returned by getMethod. They are separate from the ACTION_TYPE codes, and the numbers
     * overlap with different meanings.
     */
    public static final int POST = 1;
    public static final int GET = 2;
    public static final int UPLOAD = 3;

    /**
     * A static anonymous subclass, so every protocol instance reads and writes the same cache
     * store.
     */
    private static BaseCache mDBCache = new BaseCache(){};

    public BaseProtocol(){
        mOkHTTPHelper = new OkHTTPHelper();
    }

    protected String mCurrentUrl;
    protected String mCurrentNetFlag;

    /**
     * Call this after setNetParameter, because setNetParameter resets all three cache fields to
     * off and null.
     */
    protected void needCache(boolean onlineCache, boolean priorityCache,DataCacheKey cacheKey){
        mOnlineCache = onlineCache;
        mPriorityCache = priorityCache;
        mCacheKey = cacheKey;
    }

    protected void setNetParameter(String url, String actionFlag, Map<String, String> parameter){
        setNetParameter(url,actionFlag, parameter,true,false,null);
    }

    /**
     * The cache settings are cleared on every call, so a reused instance never keeps caching from
     * an earlier request.
     */
    protected void setNetParameter(String url, String actionFlag, Map<String, String> parameter, boolean isParseJson, boolean isArray, Class clazz){
        mCurrentUrl = url;
        mCurrentNetFlag = actionFlag;
        mParameter = parameter;
        mIsArray = isArray;
        mClazz = clazz;
        mIsParseJson = isParseJson;

        mOnlineCache = false;
        mPriorityCache = false;
        mCacheKey = null;
    }

    public String getUrl() {
        return mCurrentUrl;
    }

    public void setUrl(String url){
        mCurrentUrl = url;
    }

    public Map<String, String> getParams(){
        return mParameter;
    }

    protected Data load(){
        return load(null,null,false);
    }

    /**
     * Clears the shared error message first, so a stale message from an earlier call can't be read
     * after this one.
     */
    protected Data load(Map<String,String> header, String content,boolean isCompress) {
        NetworkErrorHolder.message = null;

        HttpResult httpResult = null;
        // With priority caching, any non-empty cached entry is returned and the network is skipped
        // entirely.
        if(mPriorityCache && null != mCacheKey){
            httpResult=  readCache();
        }
        if(httpResult == null){
            httpResult = loadFromNet(header,content,isCompress);
            if(httpResult != null){
                if(mOnlineCache && null != mCacheKey){
                    // Only codes 200 or 0 with a non-empty body are stored. The stored text is the
                    // raw body before extractPublicParameter, so a cache hit is unwrapped again
                    // the same way.
                    if((httpResult.code == 200 || httpResult.code == 0) && !TextUtils.isEmpty(httpResult.data)){
                        mDBCache.addDataCache(mCacheKey, httpResult.data);
                    }
                }
            }else{
                // loadFromNet returns null after the retries run out on IOException, or for an
                // unknown dispatch type. The cache then serves as an offline fallback.
                if(mOnlineCache && null != mCacheKey){
                    httpResult=  readCache();
                }
            }
        }
        return httpResult != null ? parseResult(httpResult) : null;
    }

    /**
     * Wraps a cache hit as a synthetic 200 result, so parseResult treats it like a fresh reply. An
     * empty or missing entry yields null.
     */
    private HttpResult readCache() {
        String cacheHtml = mDBCache.getSingleDataCache(mCacheKey);

        HttpResult httpResult = null;
        if(!TextUtils.isEmpty(cacheHtml)){
            httpResult = new HttpResult();
            httpResult.code = 200;
            httpResult.message = "used cache";
            httpResult.data = cacheHtml;
        }
        return httpResult;
    }

    protected Data parseResult(HttpResult jsonResult) {
        try {
            this.getCrrentNetFlag();

            // Must run before the message is published and parsed, because it can replace code,
            // message and data.
            extractPublicParameter(jsonResult);

            NetworkErrorHolder.message = jsonResult.message;
            return (Data) parseFromJson(jsonResult.code, jsonResult.message, jsonResult.data);
        } catch(OutOfMemoryError e){
            System.gc();
        } catch (Throwable e) {
            if(LogUtil.DEBUG_MODE){
                LogUtil.i(e.toString() + "json--"+jsonResult);
            }
        }
        return null;
    }

    /**
     * For a body of {"errCode":1202,"errMsg":"x","data":{...}}, the result becomes code 1202,
     * message "x", and data set to the inner JSON text. "datas" is used only when "data" is
     * absent. If parsing throws, the fields set so far keep their new values.
     */
    private void extractPublicParameter(HttpResult jsonResult) {
        if(!TextUtils.isEmpty(jsonResult.data)){
            try{
                JSONObject jso = JSON.parseObject(jsonResult.data);
                if(jso.containsKey("errCode")){
                    jsonResult.code = jso.getInteger("errCode");
                }
                if(jso.containsKey("errMsg")){
                    jsonResult.message = jso.getString("errMsg");
                }
                if(jso.containsKey("data")){
                    jsonResult.data = jso.getString("data");
                }else if(jso.containsKey("datas")){
                    jsonResult.data = jso.getString("datas");
                }
            }catch (Exception e){
                if(LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 从网络加载数据 */
    protected HttpResult loadFromNet(Map<String,String> header, String content,boolean isCompress) {
        // The URL is rewritten by addSomeQueryString here and again by addUserQueryString when
        // needLogin is true, so both hooks build on the current URL.
        setUrl(addSomeQueryString());
        Map<String, String> headerParam = header;
        // A header map passed in by the caller is modified in place with the four common headers.
        if(null == headerParam){
            headerParam = new HashMap<>(3);
        }

        headerParam.put("clientType", ModuleCommImpl.getInstance().getClientType());
        headerParam.put("tenantId", ModuleCommImpl.getInstance().getTenantId());
        headerParam.put(USER_AGENT, NetWorkUtil.getDefaultConfigUserAgent());
        headerParam.put("CpdailyStandAlone", ModuleCommImpl.getInstance().getBuildPackageType());

        if(needLogin()){
            setUrl(addUserQueryString());
        }
        HttpResult jsonResult;
        int method = getMethod();
        if(method == POST){
            jsonResult = postRequest(headerParam);
        }else if(method == GET){
            jsonResult = getRequest(headerParam);
        }else if(method == UPLOAD){
            jsonResult = uploadRequest(headerParam,content,isCompress);
        }else{
            jsonResult = postRequest(headerParam);
        }
        return jsonResult;
    }

    /**
     * Upload sends no form parameters, only the given content and the compress flag.
     */
    private HttpResult uploadRequest(Map<String,String> header,String content,boolean isCompress) {
        return request(header,getUrl(),null, ACTION_TYPE_DELETE, ACTION_TYPE_UPLOAD,content,isCompress);
    }

    /*** 添加请求中需要的公共参数 */
    protected String addUserQueryString() {
        return getUrl();
    }

    protected boolean needLogin() {
        return false;
    }

    protected String addSomeQueryString() {
        return getUrl();
    }

    protected int getMethod() {
        return POST;
    }

    private HttpResult postRequest(Map<String,String> header) {
        return request(header,getUrl(), mParameter, ACTION_TYPE_DELETE, ACTION_TYPE_POST,null,false);
    }

    protected HttpResult getRequest(Map<String, String> header) {
        return this.request(header,getUrl(), mParameter, ACTION_TYPE_DELETE, ACTION_TYPE_GET,null,false);
    }

    protected HttpResult deleteRequest() {
        return this.request(null,getUrl(), null, ACTION_TYPE_DELETE, ACTION_TYPE_DELETE,null,false);
    }

    /**
     * tryCount is consumed only here, on IOException. Each retry recurses with one less, so 3
     * gives at most four attempts. Exceptions other than IOException are not caught and reach the
     * caller.
     */
    private HttpResult request(final Map<String,String> header,final String url,final Map<String, String> parameter, int tryCount, int type,String content,boolean isCompress) {
        try {
            if(type == ACTION_TYPE_POST){
                return mOkHTTPHelper.post(url, header, parameter,this.getOtherConfigParameter(),getUploadContent(), tryCount);
            }else if(type == ACTION_TYPE_GET){
                return mOkHTTPHelper.get(url, header, parameter);
            }else if(type == ACTION_TYPE_DELETE){
                return mOkHTTPHelper.delete(url, header,parameter,null, null, tryCount);
            }else if(type == ACTION_TYPE_UPLOAD){
                return mOkHTTPHelper.upload(url,header,content,isCompress);
            }
            return null;
        } catch (IOException e) {
            if (tryCount >= 1) {
                try {
                    // Waits 100 ms between attempts, so three retries add about 300 ms. An
                    // interrupt ends this wait and the remaining retries.
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    if(LogUtil.DEBUG_MODE){
                        e1.printStackTrace();
                    }
                    // The interrupt flag is restored so code further up the thread can still see
                    // it.
                    Thread.currentThread().interrupt();
                    return null;
                }
                if(LogUtil.DEBUG_MODE){
                    LogUtil.i("请求重试:"+tryCount);
                }
                return request(header, url, parameter, --tryCount, type,content,isCompress);
            }
            return null;
        }
    }


    /**
     * Passed to every POST as body content. Subclasses override it to send a payload.
     */
    protected String getUploadContent() {
        return NULL_STRING;
    }

    /**
     * Returns null for codes 0 or 200 when parsing fails or no hook yields a value. For code 1202
     * it opens the login page and returns null. Any other code returns the message string, which
     * parseResult then casts to Data unchecked.
     */
    protected Object parseFromJson(int requestCode, String message, String data) {
        mLastRequestCode = requestCode;
        switch (requestCode){
            case 0:
            case 200:
                try{
                    if(!TextUtils.isEmpty(data)){
                        // Resolved in order: the parseFromJsonBefore hook, then raw text when JSON
                        // parsing is off, then a list or object of mClazz. Empty data, or parsing
                        // on with no mClazz, falls to otherParseFromJson.
                        Object  parseFromJsonBefore = parseFromJsonBefore(data);
                        if(parseFromJsonBefore != null){
                            return parseFromJsonBefore;
                        }else if(!mIsParseJson){
                            return data;
                        }else if(mClazz != null){
                            if(mIsArray){
                                return JSON.parseArray(data,mClazz);
                            }else{
                                return JSON.parseObject(data,mClazz);
                            }
                        }
                    }
                    return otherParseFromJson(requestCode,message,data);
                }catch (Exception e){
                    if(LogUtil.DEBUG_MODE){
                        LogUtil.e(e.getMessage(),e);
                    }
                }
                break;
            case 1202:
                ModuleCommImpl.getInstance().openLoginPage(true,false);
                break;
            default:
                return message;
        }
        return null;
    }

    protected Object otherParseFromJson(int requestCode, String message, String data) {
        return null;
    }

    protected Map<String, String> getOtherConfigParameter() {
        return null;
    }

    protected Object parseFromJsonBefore(String data) {
        return null;
    }

    protected String getCrrentNetFlag() {
        return mCurrentNetFlag;
    }

    /**
     * Returns true whether the close succeeded or failed. A null stream is ignored.
     */
    protected boolean closeIO(Closeable io){
        if(null != io){
            try{
                io.close();
            }catch (IOException e){
                if(LogUtil.DEBUG_MODE) {e.printStackTrace();}
            }
        }
        return true;
    }
}
