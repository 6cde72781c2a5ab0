package com.module.basis.comm.publicclazz;

/**
 * 要上传的一个文件
 */
public class UploadFileItem {
    /** 上传时的文件名，为空时用随机名 */
    public String fileName;
    /** 本地文件路径 */
    public String localPath;

    public UploadFileItem(String fileName, String localPath) {
        this.fileName = fileName;
        this.localPath = localPath;
    }
}
