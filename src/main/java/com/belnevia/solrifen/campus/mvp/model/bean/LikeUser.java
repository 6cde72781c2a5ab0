/*
 * Serializable holder for one user who liked a post; all fields are public strings, with an
 * explicit no-argument constructor.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import java.io.Serializable;

/**
 * 圈子动态——点赞用户
 */

public class LikeUser implements Serializable {
    public String id;
    public String name;
    public String img;
    public String gender;
    public String alias;
    public String userRole;
    public String backgroundImg;
    public LikeUser() {
    }
}
