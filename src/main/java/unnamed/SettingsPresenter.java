/*
 * Binds the settings view to the base presenter and adds no requests of its own.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.settings.SettingsContract;

public class SettingsPresenter extends BasePresenter<SettingsContract.View> implements SettingsContract.Presenter {

    public SettingsPresenter(@NonNull SettingsContract.View view) {
        this.view = view;
    }
}
