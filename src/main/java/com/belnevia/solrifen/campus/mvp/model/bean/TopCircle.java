package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 发现页的圈子列表
 */
public class TopCircle {

    public List<Circle> circles;
}
