/*
 * Defines the to-do task screen's contract: the view shows a service failure or a page of tasks in
 * private or public row form, and the presenter loads a page by number.
 */
package com.belnevia.solrifen.plus.ui.transaction.trans;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.TodoTask;
import com.belnevia.solrifen.plus.model.TodoTaskPublic;

public interface TransContract {
    interface View extends IBaseView {

        void showTaskUrlError();

        void showTodoTask(QueryPageRows<TodoTask> todoTasks);

        void showTodoTaskPublic(QueryPageRows<TodoTaskPublic> todoTaskPublic);
    }

    interface Presenter extends IBasePresenter<TransContract.View> {
        void getTodoTask(int pageNumber);
    }
}
