/*
 * Presents the message list of one app. Pages of messages are loaded from the local
 * AppMessageManager store, and their handled state is fetched from a separate message server and
 * written back. refreshCurrentPageMessageStatus picks the ids worth asking about and
 * getMessageStatus posts them in a signed JSON body. refreshMessageStatus then updates the
 * matching messages held by the view, persists them on the IO scheduler and tells the view it is
 * done. The server client is built only when a server URL has been cached; without one, status
 * lookups do nothing.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.plus.api.MsgApi;
import com.belnevia.solrifen.plus.model.MsgStatus;
import com.belnevia.solrifen.plus.ui.appmsglist.AppMessageListContract;
import com.belnevia.solrifen.plus.ui.appmsglist.AppMessageListFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppMessageListPresenter extends BasePresenter<AppMessageListContract.View>
        implements AppMessageListContract.Presenter {

    /**
     * Null when no server URL is cached, in which case getMessageStatus returns early.
     */
    private MsgApi msgApi;

    public AppMessageListPresenter(@NonNull AppMessageListContract.View view) {
        mView = view;
        msgApi = createMsgApi();
    }

    private MsgApi createMsgApi() {
        MsgApi msgApi = null;
        // The empty default means no client is built and null is returned.
        String url = SPCacheUtil.getString("mp_msg_server_url", "");
        if (!TextUtils.isEmpty(url)) {
            // A stored base URL is given a trailing slash, so "a/b" is passed on as "a/b/".
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            msgApi = ApiClient.getInstance().createServiceForUrl(url, MsgApi.class);
        }
        return msgApi;
    }

    @Override
    public void getMessage(final String appId, final int currentPage) {

        // Reads the page from the local store on the IO scheduler and shows it on the main thread.
        // It is subscribed directly rather than through execute, so it is not in the presenter's
        // disposables and detachView does not cancel it; hence the null check on mView.
        Observable.create(new ObservableOnSubscribe<List<AppMessage>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<AppMessage>>
                                                  e) throws Exception {
                List<AppMessage> appMessages = AppMessageManager.getInstance().loadAppInfoMessage(appId, currentPage);
                e.onNext(appMessages);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<AppMessage>>() {
                    @Override
                    public void onNextDo(List<AppMessage> o) {
                        if (null != mView) {
                            mView.showMessage(o);
                        }
                    }
                });
    }

    @Override
    public void getMessageStatus(List<String> msgIds) {
        // Without a configured server the call is dropped, so no refresh follows and
        // updateStatusFinished is not called.
        if(msgApi == null) {
            return;
        }
        // Every credential comes from cached preferences. A missing one defaults to an empty
        // string and is still sent.
        String appId = SPCacheUtil.getString("mp_app_id", "");
        String accessToken = SPCacheUtil.getString("mp_msg_accesstoken", "");
        String schoolCode = SPCacheUtil.getString("mp_school_code", "");
        String userId = SPCacheUtil.getString("open_id", "");
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("schoolCode", schoolCode);
        // The sign is the MD5 of access token, school code and user id, joined in that order with
        // no separators. Changing the order changes the sign.
        json.addProperty("sign", Md5Utils.md5Text(accessToken + schoolCode + userId));
        JsonArray ids = new JsonArray();
        for(String id : msgIds) {
            ids.add(id);
        }
        json.add("msgIds", ids);
        // appId and accessToken go as separate arguments and the JSON goes as the body. execute is
        // used rather than executeWrapper, so the raw JsonObject reaches onNextDo.
        execute(msgApi.getMessageStatus(appId, accessToken, json), new ResultObserver<JsonObject>() {
            @Override
            public void onNextDo(JsonObject object) {
                // The msgStatus member is written back to JSON text and parsed by Gson into
                // MsgStatus objects. The TypeToken supplies the list's element type.
                String msgInfoList = object.get("msgStatus").toString();
                Gson gson = new Gson();
                List<MsgStatus> msgStatusList = gson.<List<MsgStatus>>fromJson(msgInfoList,
                        new TypeToken<List<MsgStatus>>(){}.getType());
                refreshMessageStatus(msgStatusList);
            }
        });
    }

    @Override
    public void getMessageStatus(String... msgIds) {
        // Arrays.asList wraps the varargs array without copying; the list is only iterated.
        getMessageStatus(Arrays.asList(msgIds));
    }

    @Override
    public void refreshMessageStatus(final List<MsgStatus> msgStatusList) {
        // Nothing happens for a null or empty list, or once the view is detached.
        if(null == msgStatusList || msgStatusList.isEmpty() || mView == null) {
            return;
        }
        final List<AppMessage> changedMsgs = new ArrayList<>();
        for(MsgStatus status : msgStatusList) {
            // Requires the view to be an AppMessageListFragment; any other View implementation
            // throws ClassCastException. Statuses whose id matches no message held by the view are
            // skipped.
            AppMessage msg = ((AppMessageListFragment)mView).getAppMessage(status.getMsgId());
            if (msg != null) {
                // The view's own message object is changed in place on the calling thread. Only
                // the persistence below runs off the main thread.
                msg.setIsHandled(status.isHandled());
                msg.setIsHandledDesc(status.getIsHandledDesc());
                changedMsgs.add(msg);
            }
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                for(AppMessage msg : changedMsgs) {
                    AppMessageManager.getInstance().refresh(msg);
                }
                // The emitted value is only a completion signal for the observer.
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNextDo(Object o) {
                        if (mView != null) {
                            mView.updateStatusFinished();
                        }
                    }
                });
    }

    @Override
    public void refreshCurrentPageMessageStatus(List<AppMessage> appMessages) {
        if(null == appMessages || appMessages.isEmpty()) {
            return;
        }
        List<String> msgIds = new ArrayList<>();
        for(AppMessage msg : appMessages) {
            // 已经是已办了，不处理
            if (!msg.isIsHandled() && !TextUtils.isEmpty(msg.getMsgTypeDesc())) {
                // Only unhandled messages with a non-empty type description are queried. For
                // example, of three messages where one is handled and one has an empty
                // description, one id is sent.
                msgIds.add(String.valueOf(msg.getMsgId()));
            }
        }
        // No request is made when no message qualifies.
        if(msgIds.size()>0) {
            getMessageStatus(msgIds);
        }
    }
}
