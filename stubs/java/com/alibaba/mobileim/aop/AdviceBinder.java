// Stand-in for the IM SDK (com.alibaba.mobileim): binds the app's customisation classes ("advice") to the
// IM pages. Each class needs a constructor taking a Pointcut; one instance per place is made on first use.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> CLASSES = new EnumMap<>(PointCutEnum.class);
    private static final Map<PointCutEnum, Object> ADVICES = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> adviceClass) {
        CLASSES.put(pointcut, adviceClass);
        ADVICES.remove(pointcut);
    }

    /**
     * The advice bound to a place, or null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getAdvice(PointCutEnum pointcut, Class<T> type) {
        Object advice = ADVICES.get(pointcut);
        if (advice == null) {
            Class<?> cls = CLASSES.get(pointcut);
            if (cls == null) {
                return null;
            }
            try {
                advice = cls.getConstructor(Pointcut.class).newInstance(new Pointcut(pointcut));
            } catch (Exception e) {
                throw new IllegalStateException("cannot create advice " + cls.getName(), e);
            }
            ADVICES.put(pointcut, advice);
        }
        return type.isInstance(advice) ? (T) advice : null;
    }
}
