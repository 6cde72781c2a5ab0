package com.module.basis.comm;

/**
 * 后台任务
 */
public interface WorkComm {

    void runThread(Runnable runnable);
}
