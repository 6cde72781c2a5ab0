/*
 * Serializable holder of ten public string fields for a user, each starting as an empty string
 * rather than null unless a caller assigns null.
 */
package com.belnevia.solrifen.user.bean;

import java.io.Serializable;

public class UserSimpleVo implements Serializable {

    public String id = "";
    public String name = "";
    public String img = "";
    public String backgroundImg = "";
    public String gender = "";
    public String signature = "";
    public String alias = "";
    public String hometown = "";
    public String birthday = "";
    public String response = "";
}
