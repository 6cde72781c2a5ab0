/*
 * Fetches users for the given openIds through userApi and hands the resulting map of UserComplete
 * values to the view if it is still attached.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.userlist.UserListContract;

import java.util.HashMap;

public class UserListPresenter extends BasePresenter<UserListContract.View> implements UserListContract.Presenter {

    public UserListPresenter(@NonNull UserListContract.View view) {
        super.view = view;
    }

    @Override
    public void getUserList(String openIds) {
        executeWrapper(userApi.getUserList(openIds), new ResultObserver() {

            @Override
            public void onNextDo(Object response) {
                // The untyped response is cast to a HashMap of String to UserComplete before
                // delivery.
                handleUserList((HashMap<String, UserComplete>) response);
            }

            public void handleUserList(HashMap<String, UserComplete> userList) {
                if (null != view) {
                    view.showUserList(userList);
                }
            }

        });
    }

}
