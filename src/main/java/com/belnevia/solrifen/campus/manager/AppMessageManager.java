package com.belnevia.solrifen.campus.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.system.cache.db.impl.MessageDao;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessageFlag;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessageResult;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.plus.ui.appmsglist.AppMessageListFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ListUtils;
import unnamed.DebugLog;

public class AppMessageManager {
    public static final String TAG = "AppMessageManager";
    private static AppMessageManager ammInstance;
    private Map<String, AppService> mAppServiceFlagHashMap;
    private static MessageDao<AppMessage> mMessageDao;
    private AppProtocol mAppProtocol = new AppProtocol();

    private AppMessageManager() {
        DataCacheKey cacheKey = DataCacheKeyEnum.convert2DataCacheKey(DataCacheKeyEnum.app_message);
        String userId = CacheFactory.<String>loadSpCache("user_id", String.class, "");
        mMessageDao = new MessageDao<>(cacheKey, userId, AppMessage.class);
        mAppServiceFlagHashMap = new HashMap<>(10);
    }

    public static AppMessageManager getInstance() {
        if (null == ammInstance) {
            synchronized (AppMessageManager.class) {
                if (null == ammInstance) {
                    ammInstance = new AppMessageManager();
                }
            }
        }
        return ammInstance;
    }

    public void openMessageListPage(String appId) {
        final AppService appService = getAppInfoFromHashMap(appId);
        if (null != appService) {
            if (appService.messageSize != 0) {
                appService.messageSize = 0;
                refreshAppServiceFlagHashMap2DbCache();
            }
            if ("通知公告".equals(appService.name)) {
                // 神策
                ShenCeHelper.track(
                        ShenCeEvent.SIMPLE_CLICK.getActionName(),
                        new SimpleClickEventProperty("消息通知").toJsonObject());
            }

            final Activity activity = BaseActivity.getForegroundActivity();
            activity.startActivity(ContainerActivity.getIntent(activity, AppMessageListFragment.class)
                    .putExtra("titleName", appService.name)
                    .putExtra("appId", appService.appId));
        }
    }

    public Map<String, AppService> getAppServiceFlagHashMap() {
        return mAppServiceFlagHashMap;
    }

    public void clear() {
        if (null != mAppServiceFlagHashMap) {
            mAppServiceFlagHashMap.clear();
        }
    }

    public void initAppInfo() {
        DebugLog.d(TAG, "初始化应用列表信息 initAppInfo()");
        //首先加载本地
        pullAppInfoMessageFromDB();
    }

    private void pullAppInfoMessageFromDB() {
        DebugLog.d(TAG, "初始化应用列表信息 pullAppInfoMessageFromDB()");
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final String userId = SystemManager.getInstance().getUserId();
                mMessageDao.setUserId(userId);
                List<AppService> appServices = CacheFactory.loadDBCache(DataCacheKeyEnum.app_service, userId, AppService.class);

                DebugLog.d(TAG, "读取本地缓存的应用列表信息 = " + appServices);

                if (null != appServices && !appServices.isEmpty()) {
                    for (AppService appService : appServices) {
                        if ("taskcenterapp".equals(appService.getAppId())) {
                            continue;
                        }
                        mAppServiceFlagHashMap.put(appService.appId, appService);
                    }
                }
                pullAppInfoMessageFromServer();
            }
        });
    }

    /**
     * 简介:从服务器获取应用消息Flag
     */
    public void pullAppInfoMessageFromServer() {
        DebugLog.d(TAG, "初始化应用列表信息 pullAppInfoMessageFromServer()");
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, AppMessageFlag> appInfoMsgFlagHashMapFromServer = new HashMap<>(10);
                getAppMessageFromServer(appInfoMsgFlagHashMapFromServer, 0);

                DebugLog.d(TAG, "pullAppInfoMessageFromServer = " + appInfoMsgFlagHashMapFromServer);

                refreshAppServiceFlagHashMapFromServer(appInfoMsgFlagHashMapFromServer);
                getAppServiceListFromServer();
                refreshAppServiceFlagHashMap2DbCache();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // update or create custom conversation
                        BaiChuanIMHelper.updateOrCreateAppMsgConversation();
                    }
                });
            }
        });
    }

    /**
     * 简介:将服务器返回的消息Flag合并到本地应用列表，返回未读总数
     */
    private int refreshAppServiceFlagHashMapFromServer(Map<String, AppMessageFlag> appInfoMsgFlagHashMapFromServer) {
        DebugLog.d(TAG, "refreshAppServiceFlagHashMapFromServer");
        int messageSum = 0;
        //若是本地不存在，则应该加进去
        for (String appid : appInfoMsgFlagHashMapFromServer.keySet()) {
            if ("taskcenterapp".equals(appid)) {
                continue;
            }
            AppMessageFlag appMessageFlag = appInfoMsgFlagHashMapFromServer.get(appid);
            messageSum += appMessageFlag.getUnreadSize();
            if (!mAppServiceFlagHashMap.containsKey(appid)) {
                mAppServiceFlagHashMap.put(appid, new AppService(appMessageFlag));
            } else {
                mAppServiceFlagHashMap.get(appid).updateMessageFlag(appMessageFlag);
            }
        }
        return messageSum;
    }

    /**
     * 简介:获取应用消息列表
     */
    private void getAppServiceListFromServer() {
        //通过服务器访问 --标题-icon-描述-新的时间
        DebugLog.d(TAG, "getAppServiceListFromServer 更新名称和时间");
        //更新icon 描述 标题名称
        if (null != mAppServiceFlagHashMap && mAppServiceFlagHashMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String appKey : mAppServiceFlagHashMap.keySet()) {
                sb.append(appKey).append(",");
            }
            String queryIds = sb.toString();
            if (!TextUtils.isEmpty(queryIds)) {
                queryIds = queryIds.substring(0, queryIds.length() - 1);
            }
            DebugLog.d(TAG, "getAppServiceListFromServer queryIds=" + queryIds);
            List<AppService> appServices = mAppProtocol.loadAppInfoList(queryIds);
            List<AppService> appServices2 = mAppProtocol.loadAppInfoList2(queryIds);

            DebugLog.d(TAG, "getAppServiceListFromServer appServices=" + appServices);
            DebugLog.d(TAG, "getAppServiceListFromServer appServices2=" + appServices2);

            List<AppService> newAppServices = new ArrayList<>();
            if (appServices != null) {
                newAppServices.addAll(appServices);
            }
            if (appServices2 != null) {
                newAppServices.addAll(appServices2);
            }
            for (AppService appService : newAppServices) {
                if (TextUtils.isEmpty(appService.name)) {
                    appService.name = "应用消息";
                }
                if (mAppServiceFlagHashMap.containsKey(appService.appId)) {
                    appService.updateFlagFromCache(mAppServiceFlagHashMap.get(appService.appId));
                }
                mAppServiceFlagHashMap.put(appService.appId, appService);
            }

        }

    }

    /**
     * 简介:从服务器获取应用消息Flag
     */
    private void getAppMessageFromServer(
            Map<String, AppMessageFlag> appInfoMsgFlagHashMapFromServer,
            int beginIndex) {
        //线程中访问服务器
        final AppMessageResult appMessageResult = mAppProtocol.pullAppInfoMessage(beginIndex, 200);
        if (appMessageResult == null) {
            return;
        }
        if (appMessageResult.timestamp != 0L) {
            CacheFactory.refresSpCache("pull_timestamp" + SystemManager.getInstance().getUserId(), long.class, appMessageResult.timestamp);
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i("拉取消息时间戳:" + appMessageResult.timestamp);
            }
        }

        CacheFactory.refresSpCache("pull_appinfo_message_time", long.class, System.currentTimeMillis());

        if (null != appMessageResult.msgsNew) {
            LogUtil.i("消息数量：" + appMessageResult.msgsNew.size());
            List<AppMessage> appMessages = appMessageResult.getMsgsNew();
            // 下一批的起始位置
            int batchSize = 200 + beginIndex;
            if (null != appMessages && !appMessages.isEmpty()) {
                for (AppMessage appMessage : appMessages) {
                    if (!appInfoMsgFlagHashMapFromServer.containsKey(appMessage.getAppId())) {
                        appInfoMsgFlagHashMapFromServer.put(appMessage.getAppId(),
                                new AppMessageFlag(
                                        appMessage.isIsTop(),
                                        appMessage.getAppId(),
                                        appMessage.getSendTime(),
                                        appMessage.getSubjectThenTypeWithContent(),
                                        1));
                    } else {
                        AppMessageFlag appMessageInfo = appInfoMsgFlagHashMapFromServer.get(appMessage.getAppId());
                        appMessageInfo.updateTimeMsgSize(appMessage.isIsTop(), appMessage.getSendTime(), appMessage.getSubjectThenTypeWithContent(), 1);
                    }
                    mMessageDao.refreshCache(appMessage, appMessage.getMsgId(), appMessage.getAppId(), appMessage.getSendTime());

                }
                getAppMessageFromServer(appInfoMsgFlagHashMapFromServer, batchSize);
            }
        }
    }

    public void refresh(AppMessage forward) {
        mMessageDao.refreshCache(forward, forward.getMsgId(), forward.getAppId(), forward.getSendTime());
    }

    public AppService getAppInfoFromHashMap(String appId) {
        if (null != mAppServiceFlagHashMap && !mAppServiceFlagHashMap.isEmpty()) {
            for (String key : mAppServiceFlagHashMap.keySet()) {
                if (("custom_view_conversation" + key).equals(appId)) {
                    return mAppServiceFlagHashMap.get(key);
                }
            }
        }
        return null;
    }

    /**
     * 分页加载本地appId的消息
     */
    public List<AppMessage> loadAppInfoMessage(String appId, int pageIndex) {
        return mMessageDao.queryCacheByLimit(10, pageIndex, appId);
    }

    public synchronized void refreshAppServiceFlagHashMap2DbCache() {
        final LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (null != loginUserInfo && null != mAppServiceFlagHashMap) {
            DebugLog.d(TAG, "refreshAppServiceFlagHashMap2DbCache = " + mAppServiceFlagHashMap);
            CacheFactory.refreshDBCache(DataCacheKeyEnum.app_service, loginUserInfo.id, mAppServiceFlagHashMap.values());
        }
    }

    public void removeAppMessage(final String appId) {
        if (null != mAppServiceFlagHashMap && mAppServiceFlagHashMap.containsKey(appId)) {
            AppService remove = mAppServiceFlagHashMap.remove(appId);
            if (remove.messageSize != 0) {
                refreshAppServiceFlagHashMap2DbCache();
            }
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    List<AppMessage> list = mMessageDao.queryCacheByLimit(10000, 1, appId);
                    if (!ListUtils.isEmpty(list)) {
                        for (AppMessage forward : list) {
                            mMessageDao.deleteCache(forward.getMsgId());
                        }
                    }
                }
            });
        }
    }
}
