/*
 * Fetches the campus media user list and passes it to the view if one is still held.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.school.SchoolContract;

import java.util.List;

public class SchoolPresenter extends BasePresenter<SchoolContract.View> implements SchoolContract.Presenter {
    public SchoolPresenter(@NonNull SchoolContract.View view) {
        this.view = view;
    }

    @Override
    public void getCampusMedia() {
        // userApi and executeWrapper are not declared here, so they come from BasePresenter.
        executeWrapper(userApi.getCampusMedia(), new ResultObserver<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompleteList) {
                if (view != null) {
                    view.showCampusMedia(userCompleteList);
                }
            }
        });
    }
}
