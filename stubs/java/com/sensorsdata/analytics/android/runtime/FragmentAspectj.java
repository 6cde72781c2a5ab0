// Stand-in for the analytics SDK's runtime aspect around Fragment.onCreateView (not served by any
// registry). It records nothing and simply proceeds the join point, returning the created view.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.ProceedingJoinPoint;

public class FragmentAspectj {

    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }
}
