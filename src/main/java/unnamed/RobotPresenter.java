/*
 * Drives the robot chat screen: it sends the user's question to a robot web API, stores questions
 * and answers through a local DAO, and pages stored sessions back to the view. The constructor
 * must run loadLoginInfo first, because userName is sent with each request, stamped on saved
 * answers, and used to filter loaded pages and to build the daily greeting key. robotApi is built
 * once from stored or configured settings and may stay null.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.module.basis.util.sp.SPCacheUtil;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.plus.api.RobotApi;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.model.RobotSessionDao;
import com.belnevia.solrifen.plus.ui.irobot.IRobotContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Collections;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RobotPresenter extends BasePresenter<IRobotContract.View> implements IRobotContract.Presenter {

    public RobotPresenter(@NonNull IRobotContract.View view) {
        this.view = view;
        loadLoginInfo();
        robotApi = createRobotApi();
        this.robotSessionDao = MyApplication.getApplication().getDaoSession().getRobotSessionDao();
    }

    public String getUserName() {
        return userName;
    }

    private RobotApi robotApi;
    private String userName;
    private RobotSessionDao robotSessionDao;

    private void loadLoginInfo() {
        // Defaults to an empty string when nothing is stored. When login_username_des is true, the
        // stored value is Des3-encoded and is decoded here.
        userName = SPCacheUtil.getString("login_username", "");
        if (SPCacheUtil.getBoolean("login_username_des", false)) {
            userName = Des3.decode(userName);
        }
    }

    private RobotApi createRobotApi() {
        // If robot_url is absent, the robotUrl setting is used; stored as empty, robotApi stays null
        // and getWebMessage sends nothing.
        String robotBaseUrl = SPCacheUtil.getString("robot_url", ConfigReader.getValue(MyApplication.getApplication(), "robotUrl"));
        if (!TextUtils.isEmpty(robotBaseUrl)) {
            // Adds a trailing slash so relative endpoint paths resolve under the base path. A base
            // ending in /api becomes /api/ instead of having api replaced.
            if (!robotBaseUrl.endsWith("/")) {
                robotBaseUrl += "/";
            }
            return ApiClient.getInstance().createServiceForUrl(robotBaseUrl, RobotApi.class);
        }
        return null;
    }

    @Override
    public void getWebMessage(String content) {
        if (robotApi != null) {
            // The body is a JSON object with content and toUserName, for example
            // {"content":"hi","toUserName":"u1"}.
            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("content", content);
            requestBody.addProperty("toUserName", userName);

            execute(robotApi.getWebMessage(requestBody), new ResultObserver() {
                @Override
                public void onNextDo(Object t) {
                    // The raw observer delivers Object, so the result is cast to RobotSession. The
                    // answer is shown but not saved; saveAnswer2Db does that separately.
                    handleRobotAnswer((RobotSession) t);
                }

                public void handleRobotAnswer(RobotSession robotSession) {
                    view.showRobotAnswer(robotSession);
                }
            });
        }
    }

    @Override
    public void saveAsk2Db(RobotSession robotSession) {
        // Inserts the session as given, with no stamping of robot flag, time or user.
        robotSessionDao.insert(robotSession);
    }

    @Override
    public void saveAnswer2Db(RobotSession robotSession) {
        // Marking it robot, timing it now and stamping userName lets the robot delegates match it
        // and lets loadSessionsFromDb find it for this user.
        robotSession.setRobot(true);
        robotSession.setTime(System.currentTimeMillis());
        robotSession.setUser(userName);
        robotSessionDao.insert(robotSession);
    }

    /**
     * 展示今日帮助提示
     */
    @Override
    public void todayHelp() {
        // The key joins userName and today's date string, so the greeting appears once per user
        // per day. A different user on the same day gets a separate key.
        String key = "todayHelp" + userName + DateHelper.getTodayStr();
        if (!SPCacheUtil.getBoolean(key, false)) {
            // The flag is set before the insert, so if anything after this throws, today's
            // greeting is still suppressed.
            SPCacheUtil.putBoolean(key, true);
            RobotSession robotSession = new RobotSession("你好，请问有什么可以帮助你的吗?", 10000, true, System.currentTimeMillis(), userName);
            robotSessionDao.insert(robotSession);
            view.todayHelpShow(robotSession);
        }
    }

    public void loadSessionsFromDb(final int page) {
        Observable.create(new ObservableOnSubscribe<List<RobotSession>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<RobotSession>> e) throws Exception {
                // Filtered by userName. page * 20 goes to offset and 20 to limit, as for inner info, and
                // the list is reversed before it is emitted.
                List<RobotSession> sessions = robotSessionDao.queryBuilder()
                        .where(RobotSessionDao.Properties.User.eq(userName))
                        .offset(page * 20)
                        .limit(20)
                        .orderDesc(RobotSessionDao.Properties.Time)
                        .list();
                // 逆向处理一下
                Collections.reverse(sessions);
                e.onNext(sessions);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<List<RobotSession>>() {
            @Override
            public void onNextDo(List<RobotSession> robotSessionList) {
                // This chain is not cancelled on detachView, so the screen may be gone by now.
                if (view != null) view.showRobotSessionFromDb(robotSessionList);
            }
        });
    }
}
