package com.module.basis.comm;

/**
 * 日志
 */
public interface LogComm {

    boolean isDebug();

    void i(String message);
}
