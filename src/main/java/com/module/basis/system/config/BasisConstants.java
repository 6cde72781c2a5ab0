/*
 * Holds app-wide constants: fixed page size, file path roots, image compression limits and upload
 * error codes. The two mutable fields stay null until init sets them, so init must run before
 * anything reads them.
 */
package com.module.basis.system.config;

public class BasisConstants {

    public static final int PAGE_LIMIT_QUERY_SIZE = 10;

    /**
     * Set only by init, so it stays null until init has run.
     */
    public static String SP_FILE_NAME;
    public static String APP_CACHE_PATH;

    /**
     * Only the last two arguments are used. The cache folder name is wrapped in platform
     * separators; on Android, "cache" becomes "/cache/".
     */
    public static void init(int appId,String configSpFileName,String configCachePathName){
        SP_FILE_NAME = configSpFileName;
        APP_CACHE_PATH = java.io.File.separator+configCachePathName+java.io.File.separator;
    }

    public static final String NULL_STRING = "";

    public static final String PERCENT_EXT = "%";

    /**
     * This is a non-static inner class, but its constants are still reached as
     * BasisConstants.File.NAME with no instance.
     */
    public class File{
        public static final String GALLERY_ROOT_PATH = "/gallery/";
        public static final String UPDATA_CACHE_PATH = "/update/";
        public static final String CAMERA_PATH_ROOT = "/DCIM/Camera";
        public static final String SCREENSHOTS_PATH_ROOT = "/Screenshots";
        public static final String WEIXIN_PATH_ROOT = "/WeiXin";
        public static final String CAMERA_SHORT_PATH_ROOT = "/Camera";

        public static final String CAMERA_PATH_ROOT_NAME = "相机照片";
        public static final String SCREENSHOTS_PATH_ROOT_NAME = "截图";
        public static final String WEIXIN_PATH_ROOT_NAME = "微信";
    }

    public static class Image{
        public static final int IMAGE_MAX_SIZE = 400;

        public static final int COMPRESS_IMAGE_WIDTH_ANDROID = 1080;
        public static final int COMPRESS_IMAGE_HEIGHT_ANDROID = 1920;
        public static final int COMPRESS_IMAGE_WIDTH_ANDROID_PNG = 750;
        public static final int COMPRESS_IMAGE_HEIGHT_ANDROID_PNG = 1134;
        /**
         * The product is computed in int and then widened to long: 1080 * 1920 = 2,073,600 pixels.
         */
        public static final long COMPRESS_IMAGE_MAX_SIZE = COMPRESS_IMAGE_WIDTH_ANDROID * COMPRESS_IMAGE_HEIGHT_ANDROID;

        public static final String COMPRESS_IMAGE_ROOT = "/compress/";
        /**
         * 40 MiB, that is 41,943,040 bytes.
         */
        public static final int IMAGE_LOADER_MAX_CACHE_MEMORY = 1024*1024*40;
    }

    public static class UploadErrorCode{
        /** 读取文件错误 */
        public static final int OKHTTP_WRITE_FILE_ERROR = 995;
        /** 上传文件错误 */
        public static final int OKHTTP_UPLOAD_FILE_ERROR = 996;
        /** 上传其他格式错误 */
        public static final int UPLOAD_IMAGE_ERROR_OTHER = 1001;
        /** 上传图片失败 */
        public static final int UPLOAD_IMAGE_ERROR = 1002;
    }
}
