/*
 * Maps the numeric plugin error codes 201 through 219 to fixed Chinese description strings. The
 * method is stateless, and each call returns a string literal.
 */
package unnamed;

public class ErrorMessages {

    /**
     * 返回错误码值对应的错误提示描述
     */
    public static String getErrorMessage(int code) {
        String errorMsg;
        // Every branch assigns errorMsg before its break, so the method never returns null. Any
        // code outside 201 to 219, such as 0 or 220, falls through to the default branch.
        switch (code) {
            case 201:
                errorMsg = "插件类型不存在";
                break;
            case 202:
                errorMsg = "下载的插件文件不存在";
                break;
            case 203:
                errorMsg = "下载的插件diff文件不存在";
                break;
            case 204:
                errorMsg = "解压文件失败";
                break;
            case 205:
                errorMsg = "解压diff文件失败";
                break;
            case 206:
                errorMsg = "meta文件解析错误";
                break;
            case 207:
                errorMsg = "拷贝so库文件失败";
                break;
            case 208:
                errorMsg = "检查插件到没有安装，插件文件缺失或md5校验失败";
                break;
            case 209:
                errorMsg = "从asset目录拷贝文件失败";
                break;
            case 210:
                errorMsg = "插件未安装";
                break;
            case 211:
                errorMsg = "网络json解析失败";
                break;
            // Code 212 returns the same text as the default branch. Callers therefore cannot tell
            // 212 apart from an unrecognized code by the message alone; they must compare the code
            // itself.
            case 212:
                errorMsg = "未知错误";
                break;
            case 213:
                errorMsg = "增量处理失败";
                break;
            case 214:
                errorMsg = "插件当天下载次数超过限制";
                break;
            case 215:
                errorMsg = "下载地址为空";
                break;
            case 216:
                errorMsg = "文件下载出错";
                break;
            case 217:
                errorMsg = "没有必要的权限";
                break;
            case 218:
                errorMsg = "启动页面不能为空";
                break;
            case 219:
                errorMsg = "启动动画为空";
                break;
            default:
                errorMsg = "未知错误";
                break;
        }
        return errorMsg;
    }

}
