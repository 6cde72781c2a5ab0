/*
 * Presenter for a category screen that only stores its view and adds no requests of its own.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.job.category.CategoryContract;

public class CategoryPresenter extends BasePresenter<CategoryContract.View> implements
        CategoryContract.Presenter {

    public CategoryPresenter(@NonNull CategoryContract.View view) {
        this.view = view;
    }
}
