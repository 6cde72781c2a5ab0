package com.module.basis.comm.publicclazz;

import java.util.List;
import java.util.Map;

/**
 * 文件上传参数（OkHTTPHelper.upload / UploadFileTask）
 */
public class UploadFileParameter {
    /** 上传地址 */
    public String url;
    /** 要上传的文件 */
    public List<UploadFileItem> files;
    /** 文件类型，2为图片（可压缩） */
    public int fileType;
    /** 是否压缩图片 */
    public boolean compress;
    public int compressWidth;
    public int compressHeight;
    /** 作为表单字段一起上传的参数 */
    public Map<String, String> header;
    public UploadFileListener uploadFileListener;
    /** 上传成功后删除缓存目录里的文件 */
    public boolean needDeleteFile;
    /** 是否在线程池中上传 */
    public boolean newThread;
}
