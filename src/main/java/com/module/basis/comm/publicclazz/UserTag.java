/*
 * Plain data holder for a user tag's name, icons, category and tone.
 */
package com.module.basis.comm.publicclazz;

public class UserTag {
    public String name ;
    public String smallIcon ;
    public String bigIcon ;
    public String tagCategory ;
    public String tagCategoryName ;
    public String tagTone ;
}
