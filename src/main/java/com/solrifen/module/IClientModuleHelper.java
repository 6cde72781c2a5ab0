package com.solrifen.module;

/**
 * 标记接口：实现它的页面是承载网页内容的客户端模块页（带 Cordova 的 H5 页、普通网页）
 */
public interface IClientModuleHelper {
}
