package unnamed;

import http.GenericCallback;

/**
 * Every method is a no-op, so subclasses override only the callbacks they need.
 */
public class EmptyCallback<T> implements GenericCallback<T> {


    /**
     * 开始请求
     */
    @Override
    public void onStart() {

    }

    /**
     * 请求成功
     *
     * @param result 请求结果
     */
    @Override
    public void onSuccess(T result) {

    }

    /**
     * 请求失败了
     *
     * @param code 错误码
     * @param exception 错误信息
     */
    @Override
    public void onError(int code, String exception) {

    }
}
