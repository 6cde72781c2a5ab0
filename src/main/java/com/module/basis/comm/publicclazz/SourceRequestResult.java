package com.module.basis.comm.publicclazz;

import java.util.Map;

/**
 * 网页资源请求结果（OkHTTPHelper.loadUrlResouce）：网络返回的字节，或磁盘缓存文件的路径
 */
public class SourceRequestResult {
    public int responseCode;
    public byte[] responseBytes;
    public String cachePath;
    public String mimeType;
    public String responseCharset;
    public Map<String, String> responseHeader;
}
