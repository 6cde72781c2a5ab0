/*
 * Wrapper holding one paged ProcessTrace result in a package-visible field, read and replaced
 * through its getter and setter.
 */
package com.belnevia.solrifen.plus.model;

public class DataQueryProcessTrace  {
    QueryPageRows<ProcessTrace> queryProcessTrack;

    public QueryPageRows<ProcessTrace> getQueryProcessTrack() {
        return queryProcessTrack;
    }

    public void setQueryProcessTrack(QueryPageRows<ProcessTrace> queryProcessTrack) {
        this.queryProcessTrack = queryProcessTrack;
    }
}
