// Stand-in for the IM SDK (com.alibaba.mobileim): base of the customisation classes.
package com.alibaba.mobileim.aop;

public class BaseAdvice {

    protected final Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }
}
