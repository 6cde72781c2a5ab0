// Stand-in for the IM SDK (com.alibaba.mobileim): the place an advice (customisation) was bound to.
package com.alibaba.mobileim.aop;

public class Pointcut {

    private final PointCutEnum type;

    public Pointcut(PointCutEnum type) {
        this.type = type;
    }

    public PointCutEnum getType() {
        return type;
    }
}
