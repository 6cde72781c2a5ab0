/*
 * Wrapper holding one paged list of Comment entries, null until the setter assigns it.
 */
package com.belnevia.solrifen.plus.model;

public class DataShowComments {
    QueryPageRows<Comment> showComments;

    public QueryPageRows<Comment> getShowComments() {
        return showComments;
    }

    public void setShowComments(QueryPageRows<Comment> showComments) {
        this.showComments = showComments;
    }
}
