package unnamed;

/**
 * 允许缓存的网页资源：商城页面与图片的主机、协议和文件类型。
 */
public class WhitelistConfig {

    public static final String[] ALLOWED_HOSTS = {"h5.shop.example", "img.cdn.example"};

    public static final String[] ALLOWED_SCHEMES = {"http", "https"};

    public static final String[] ALLOWED_PATHS = {"js", "css", "png", "jpg", "jpeg", "gif", "webp"};
}
