/*
 * Holds two directory paths, each resolved once when the class loads: a download cache under the
 * app files directory and a tab script directory.
 */
package unnamed;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.util.ui.UIUtils;

public class PathConstants {
    /*下载缓存地址*/
    public static final String downloadCacheDir = UIUtils.getContext().getFilesDir() + "/cache/download/";
    public static final String tabJsDir = ModuleCommImpl.getInstance().getFileJsPath() + "/tab/";
}
