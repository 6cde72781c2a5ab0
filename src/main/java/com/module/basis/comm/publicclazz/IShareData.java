package com.module.basis.comm.publicclazz;

/**
 * 分享内容
 */
public interface IShareData {
    String getShareUrl();

    String getShareTitle();

    String getShareDescription();

    String getShareThumbnail();
}
