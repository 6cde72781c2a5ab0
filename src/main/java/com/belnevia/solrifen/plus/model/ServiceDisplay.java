package com.belnevia.solrifen.plus.model;

/**
 * 服务页展示配置：海报Id和内部应用页地址
 */
public class ServiceDisplay {

    private String bannerId;//海报Id
    private String innerAppUrl;//内部应用页地址

    public String getBannerId() {
        return bannerId;
    }

    public String getInnerAppUrl() {
        return innerAppUrl;
    }
}
