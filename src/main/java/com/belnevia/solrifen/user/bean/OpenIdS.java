package com.belnevia.solrifen.user.bean;

import java.util.List;

/**
 * 批量查询用户资料的请求体：openId 列表
 */
public class OpenIdS {

    public List<String> openIds;
}
