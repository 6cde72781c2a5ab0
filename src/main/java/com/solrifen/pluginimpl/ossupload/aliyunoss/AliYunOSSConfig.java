package com.solrifen.pluginimpl.ossupload.aliyunoss;

/**
 * 对象存储上传凭证（/v3/oss/token 返回），expiration 为本地记录的过期时间（毫秒）
 */
public class AliYunOSSConfig {

    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public long expiration;
}
