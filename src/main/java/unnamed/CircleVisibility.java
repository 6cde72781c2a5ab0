/*
 * Reads two cached settings and the logged-in user's role to decide whether an alias is required
 * and whether the circle feature is shown.
 */
package unnamed;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;

/**
 * @desc 圈子相关显示开关
 */
public class CircleVisibility {

    //是否需要别名
    public static boolean isAliasRequired() {
        // Only the exact, case-sensitive value "YES" turns this on; a missing entry falls back to
        // "" and gives false.
        String need_alias = CacheFactory.loadSpCache("need_alias", String.class, "");
        return ("YES").equals(need_alias);
    }

    //根据circleShowType和用户角色判断是否显示
    public static boolean canShowCircle() {

        String circleShowType = CacheFactory.loadSpCache("circleShowType", String.class, "");

        boolean isLogin = SystemManager.getInstance().isLogin();
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();

        // Outcome by setting: ALL_SHOW shows it to everyone; TEACHER_SHOW shows it to logged-out
        // users and role TEACHER; STUDENT_SHOW shows it to logged-out users and roles STUDENT or
        // MEDIA. HIDDEN, an unknown value, a missing one ("") or a logged-in user with null info
        // all hide it.
        if ("ALL_SHOW".equals(circleShowType)) {
            return true;
        } else if ("TEACHER_SHOW".equals(circleShowType)) {
            if (!isLogin) {
                //未登录显示
                return true;
            }
            if (loginUserInfo != null && "TEACHER".equals(loginUserInfo.userRole)) {
                return true;
            }
        } else if ("STUDENT_SHOW".equals(circleShowType)) {
            if (!isLogin) {
                //未登录显示
                return true;
            }
            if (loginUserInfo != null && "STUDENT".equals(loginUserInfo.userRole)) {
                return true;
            }
            if (loginUserInfo != null && "MEDIA".equals(loginUserInfo.userRole)) {
                return true;
            }
        } else if ("HIDDEN".equals(circleShowType)) {
            return false;
        }

        return false;
    }
}
