package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 天气：forecast 为逐日预报，每天的 type 为天气类型（晴、多云、雨……）
 */
public class WeatherInfo {

    public List<WeatherInfo> forecast;
    public String type;
}
