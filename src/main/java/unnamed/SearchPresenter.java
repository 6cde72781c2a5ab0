/*
 * Runs contact-search requests for classmates, teachers and discover data and forwards each result
 * to the matching view method, checking first that a view is held.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.search.SearchContract;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {
    public SearchPresenter(@NonNull SearchContract.View view) {
        this.view = view;
    }

    @Override
    public void getClassmates(String name, int scopeStart) {
        // Only name and the two paging values are set; the four leading arguments are passed as
        // null.
        executeWrapper(userApi.getClassmates(null, null, null, null, name, 20, scopeStart), new ResultObserver<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompleteList) {
                if (view != null) {
                    view.showClassmates(userCompleteList);
                }
            }
        });
    }

    @Override
    public void getTeacher(String name, int scopeStart) {
        // The department slot is null here. TeacherPresenter.getTeacher instead passes a
        // department id, no name, and 1000 in place of 20.
        executeWrapper(userApi.getTeacher(name, null, 20, scopeStart), new ResultObserver<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompleteList) {
                if (view != null) {
                    view.showTeacher(userCompleteList);
                }
            }
        });
    }

    @Override
    public void getDiscover() {
        executeWrapper(userApi.getDiscover(),new ResultObserver(){
            @Override
            public void onNextDo(final Object t) {
                // The raw observer yields Object, so the result is cast to Discover. Any other
                // type would throw ClassCastException.
                showDiscover((Discover) t);
            }
            public void showDiscover(Discover discoverList) {
                if (view != null) {
                    view.initDiscover(discoverList);
                }
            }
        });
    }

}
