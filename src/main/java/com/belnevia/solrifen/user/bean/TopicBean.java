package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import java.util.List;

/**
 * 专题：标题、标签、海报和专题下的动态
 */
public class TopicBean {

    private String id;//专题Id
    private String title;//标题
    private String tag;//标签
    private String posterId;//海报Id
    private List<FreshItem> freshList;//专题动态

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getPosterId() {
        return posterId;
    }

    public List<FreshItem> getFreshList() {
        return freshList;
    }
}
