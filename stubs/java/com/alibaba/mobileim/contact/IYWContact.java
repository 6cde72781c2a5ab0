// Stand-in for the IM SDK (com.alibaba.mobileim): a contact of the IM service.
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getAppKey();

    String getShowName();

    String getAvatarPath();
}
