package com.module.basis.system.net;

/**
 * 最近一次BaseProtocol请求的服务端提示信息（errMsg），请求开始时清空
 */
public class NetworkErrorHolder {
    public static volatile String message;
}
