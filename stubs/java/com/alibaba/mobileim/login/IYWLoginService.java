// Stand-in for the IM SDK (com.alibaba.mobileim): signs the account in and out of the IM service.
// The stand-in service accepts the account the kit was made for.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {

    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);

    boolean isLogin();
}
