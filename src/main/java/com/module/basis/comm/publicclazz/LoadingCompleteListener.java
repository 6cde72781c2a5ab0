package com.module.basis.comm.publicclazz;

/**
 * 加载完成回调：成功时json为结果，失败时errJson为错误信息
 */
public interface LoadingCompleteListener {
    void result(boolean success, String json, String errJson);
}
