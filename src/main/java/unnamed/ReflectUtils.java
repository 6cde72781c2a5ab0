/*
 * Reads and writes a field by name through reflection, bypassing access checks. Two lenient
 * methods swallow errors, while the strict variant throws them.
 */
package unnamed;

import java.lang.reflect.Field;

public class ReflectUtils {

    public static Object getField(Object obj, String fieldName) {
        Object o = null;

        try {
            // getDeclaredField searches only the object's own runtime class. A field declared in a
            // superclass is not found, and null is returned.
            Field field = obj.getClass().getDeclaredField(fieldName);

            field.setAccessible(true);
            o = field.get(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return o;
    }

    public static void setField(Object obj, String fieldName, Object val) {
        try {
            Field field = obj.getClass().getDeclaredField(fieldName);

            field.setAccessible(true);
            field.set(obj, val);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setFieldStrict(Object obj, String fieldName, Object val) throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Field field = obj.getClass().getDeclaredField(fieldName);

        field.setAccessible(true);
        field.set(obj, val);
    }
}
