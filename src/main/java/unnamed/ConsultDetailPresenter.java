/*
 * Sends a collect request keyed by freshId and toggle through executeWrapper. On success it passes
 * the same toggle back to showCollect, so the view learns which action completed. The null check
 * skips that callback when no view is set.
 */
package unnamed;

import com.belnevia.solrifen.consult.activity.ConsultDetailContract;

import java.util.HashMap;

public class ConsultDetailPresenter extends BasePresenter<ConsultDetailContract.View> implements ConsultDetailContract.Presenter {
    public ConsultDetailPresenter(ConsultDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void getCollect(String freshId, String toggle) {
        // Sized for exactly the two keys put below.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("freshId", freshId);
        map.put("toggle", toggle);
        executeWrapper(userApi.collect(map), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object result) {
                if (view != null)
                    view.showCollect(toggle);
            }
        });
}
}
