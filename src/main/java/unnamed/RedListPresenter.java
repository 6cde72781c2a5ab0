/*
 * Loads the hot list and sends likes for list entries through the user API, handing each
 * successful response to the view. Hot-list responses are cast to UserHotListVo inside raw-typed
 * observers.
 */
package unnamed;

import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.redlist.RedListContract;

import java.util.HashMap;
import java.util.Map;

public class RedListPresenter extends BasePresenter<RedListContract.View> implements RedListContract.Presenter{
    public RedListPresenter(RedListContract.View view){
        this.view = view;
    }
    @Override
    public void getHotList(boolean isYerstody) {
        // The flag selects which day is queried, but the result always goes to showHotlist.
        // getYesterdayHotList requests with true and reports through showYesterdayHotlist, so the
        // two calls feed different view methods.
        executeWrapper(userApi.getUserHotList(isYerstody), new ResultObserver() {
            @Override
            public void onNextDo(Object o) {
                handleHotList((UserHotListVo) o);
            }

            public void handleHotList(UserHotListVo list) {
                if(view!=null){
                    view.showHotlist(list);
                }
            }
        });
    }

    @Override
    public void doRedListLike(final int position,boolean isYesterDay, String userId, final String type) {
        // Only the day flag and user id are sent. Position and type never reach the server; they
        // are handed back to the view on success so it can update that row.
        Map<String,Object> map = new HashMap<>();
        map.put("isYesterday",isYesterDay);
        map.put("userId",userId);
        executeWrapper(userApi.redListLike(map), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if(view!=null){
                    view.showLike(position,type);
                }
            }
        });

    }

    @Override
    public void getYesterdayHotList() {
        executeWrapper(userApi.getUserHotList(true), new ResultObserver() {
            @Override
            public void onNextDo(Object o) {
                handleHotList((UserHotListVo) o);
            }

            public void handleHotList(UserHotListVo list) {
                if(view!=null){
                    view.showYesterdayHotlist(list);
                }
            }
        });
    }
}
