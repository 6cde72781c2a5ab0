package com.belnevia.solrifen.plus.model;

import java.util.List;

/**
 * One page of a paged query: the page asked for, its size, the total number of rows on the server
 * and the rows of this page.
 */
public class QueryPageRows<T> {

    private int pageNumber;
    private int pageSize;
    private int totalSize;
    private List<T> rows;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
