/*
 * Presenter with no requests of its own; it only stores the given view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.unknown.UnknownContract;

public class UnknownPresenter extends BasePresenter<UnknownContract.View> implements UnknownContract.Presenter {

    public UnknownPresenter(@NonNull UnknownContract.View view) {
        super.view = view;
    }

}
