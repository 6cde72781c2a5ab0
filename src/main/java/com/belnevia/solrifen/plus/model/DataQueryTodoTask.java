package com.belnevia.solrifen.plus.model;

public class DataQueryTodoTask {
    QueryPageRows<TodoTask> queryTodoTask;

    public QueryPageRows<TodoTask> getQueryTodoTask() {
        return queryTodoTask;
    }

    public void setQueryTodoTask(QueryPageRows<TodoTask> queryTodoTask) {
        this.queryTodoTask = queryTodoTask;
    }
}
