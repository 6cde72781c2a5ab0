package com.module.basis.util.net;

/**
 * 网络状态变化回调（AppConfig.netWorLifeCallback）
 */
public interface NetWorLifeCallback {
}
