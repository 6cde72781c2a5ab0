/*
 * Binds the template view to the base presenter and defines no requests or callbacks of its own.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.template.TemplateContract;

public class TemplatePresenter extends BasePresenter<TemplateContract.View> implements TemplateContract.Presenter {

    public TemplatePresenter(@NonNull TemplateContract.View view) {
        this.view = view;
    }
}
