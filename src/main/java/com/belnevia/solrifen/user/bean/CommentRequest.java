/*
 * Holds the four values of a comment request and copies them, at construction, into a string map
 * keyed "freshId", "commentId", "content" and "imgUrls".
 */
package com.belnevia.solrifen.user.bean;

import java.util.HashMap;
import java.util.Map;

public class CommentRequest {
    private String freshId;
    private String commentId;
    private String content;
    private String imgUrls;

    private Map<String, String> commentMap;


    public CommentRequest(String freshId, String commentId, String content, String imgUrls){

        this.freshId = freshId;
        this.commentId = commentId;
        this.content = content;
        this.imgUrls = imgUrls;

        // Filled only here, so later changes go through setCommentMap; HashMap keeps null
        // arguments as entries with null values.
        commentMap = new HashMap<>();
        commentMap.put("freshId", this.freshId);
        commentMap.put("commentId", this.commentId);
        commentMap.put("content", this.content);
        commentMap.put("imgUrls", this.imgUrls);
    }

    public Map<String, String> getCommentMap() {
        return commentMap;
    }

    public void setCommentMap(Map<String, String> commentMap) {
        this.commentMap = commentMap;
    }
}
