/*
 * Reads the mChildView field of a TwinklingRefreshLayout by reflection and returns it, or null.
 */
package unnamed;

import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.log.LogUtil;

import java.lang.reflect.Field;

/**
 * 利用反射获取TwinklingRefreshLayout里面的mChildView
 */

public class RefreshChildFinder {
    public static View getChildView(TwinklingRefreshLayout refreshLayout){
        View temp = null;
        try {
            Class clazz = refreshLayout.getClass();
            // getDeclaredFields covers only the runtime class itself, so a subclass instance
            // yields null.
            Field[] fields = clazz.getDeclaredFields();
            for(Field field : fields){
                if("mChildView".equals(field.getName())){
                    field.setAccessible(true);
                    temp = (View) field.get(refreshLayout);
                }
            }
        } catch (Exception ex) {
            LogUtil.w(ex.getMessage());
        }finally {
            // Returning from finally gives null on any failure, after a warning is logged.
            return temp;
        }
    }
}
