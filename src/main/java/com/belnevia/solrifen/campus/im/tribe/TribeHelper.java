package com.belnevia.solrifen.campus.im.tribe;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;

/**
 * 群服务帮助类
 */
public class TribeHelper {

    /**
     * 当前登录用户的群服务，IM 未登录时为 null
     */
    public static IYWTribeService getTribeService() {
        YWIMKit kit = BaiChuanIMHelper.getIMKit();
        return kit == null ? null : kit.getTribeService();
    }
}
