package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.module.basis.comm.ModuleCommImpl;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * 网络请求结果回调
 * <p/>
 * Subclasses get each result in onNextDo. The default onError logs the failure and, when the
 * server says the login is no longer valid ("re_login", "login_state_unauthorized" from
 * WrapperFun), opens the login page; it shows nothing itself, callers that override onError show
 * their own text (getApiErrorMsg gives it).
 */
public abstract class ResultObserver<T> extends DisposableObserver<T> {

    private static final String TAG = "ResultObserver";

    public abstract void onNextDo(T t);

    @Override
    public void onNext(T t) {
        onNextDo(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed: " + (e == null ? null : e.getMessage()), e);
        if (isLoginInvalid(e)) {
            ModuleCommImpl.getInstance().openLoginPage(true, false);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * True when the failure means the user has to log in again.
     */
    public static boolean isLoginInvalid(Throwable e) {
        String msg = e == null ? null : e.getMessage();
        return "re_login".equals(msg) || "login_state_unauthorized".equals(msg);
    }

    /**
     * 获取接口错误提示信息
     * <p/>
     * Text to show the user for a failed request: the server's message for "api_error..." and
     * "publish_fresh_refused...", a fixed text for the other WrapperFun codes and for network
     * failures, "" when the login page takes over.
     */
    public static String getApiErrorMsg(Throwable e) {
        if (e == null) {
            return "";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络设置";
        }
        if (e instanceof HttpException) {
            return "服务器繁忙，请稍后重试(" + ((HttpException) e).code() + ")";
        }
        String msg = e.getMessage();
        if (TextUtils.isEmpty(msg)) {
            return "请求失败，请稍后重试";
        }
        if (isLoginInvalid(e)) {
            return "";
        }
        if (msg.startsWith("api_error")) {
            return serverText(msg.substring("api_error".length()));
        }
        if (msg.startsWith("publish_fresh_refused")) {
            return serverText(msg.substring("publish_fresh_refused".length()));
        }
        switch (msg) {
            case "fresh_not_exist":
                return "该内容已被删除";
            case "permission_denied":
                return "没有权限查看该内容";
            case "write_resume":
            case "write_resume_info":
            case "write_resume_complete":
                return "请先完善简历";
            case "already_deliver":
                return "已经投递过该职位";
            case "job_not_exist":
                return "该职位不存在";
            default:
                return msg;
        }
    }

    // WrapperFun appends the server's errMsg, which is "null" when the server sent none
    private static String serverText(String text) {
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            return "请求失败，请稍后重试";
        }
        return text;
    }
}
