/*
 * Loads the comments on a process instance for the handling-progress screen from the current
 * tenant's task service and passes them to the view. The constructor takes a snapshot of tenant
 * info, the AmpApi client and the task host. getComments rebuilds that snapshot when the host has
 * changed, calls showTaskUrlError when no client can be built, and then picks the request by the
 * tenant's join type. Responses go through executeWrapperAmp to ResultObserver callbacks, which
 * check the view again before delivering.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.DataShowComments;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.transaction.progress.ProgressContract;

import java.util.HashMap;

public class ProgressPresenter extends BasePresenter<ProgressContract.View> implements ProgressContract.Presenter {

    private TenantInfo tenantInfo;
    private AmpApi api;
    private String taskHostUrl;

    public ProgressPresenter(@NonNull ProgressContract.View view) {
        super.view = view;
        tenantInfo = SystemManager.getInstance().getTenantInfo();
        api = TaskUtils.getAmpApi();
        taskHostUrl = TaskUtils.getTaskHostUrl();
    }

    @Override
    public void getComments(String appId, String processInstanceId) {
        if (null == view) {
            return;
        }
        // A租户登录切换B租户，导致域名变化，需要重新初始化'办理进度'成员变量
        String currentTaskHostUrl = TaskUtils.getTaskHostUrl();
        // getTaskHostUrl returns "" rather than null, so this comparison also catches a tenant
        // gaining or losing its taskUrl, for example "" against a configured host.
        if (!taskHostUrl.equals(currentTaskHostUrl)) {
            tenantInfo = SystemManager.getInstance().getTenantInfo();
            api = TaskUtils.getAmpApi();
            taskHostUrl = TaskUtils.getTaskHostUrl();
            DebugLog.d("TransPresenter", "A租户登录切换B租户，导致域名变化，需要重新初始化'办理进度'成员变量");
        }
        // The client is null when the tenant has no taskUrl; the view is told and no request is
        // made.
        if (null == api) {
            view.showTaskUrlError();
            return;
        }
        // For "CLOUD" tenants the ids go in a parameter map under appId and flowInstanceId; other
        // join types pass them positionally.
        if ("CLOUD".equals(tenantInfo.getJoinType())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", appId);
            params.put("flowInstanceId", processInstanceId);
            executeWrapperAmp(api.getCommentsPublic(params), new ResultObserver() {

                @Override
                public void onNextDo(Object response) {
                    handleCommentsPublic((QueryPageRows<CommentPublic>) response);
                }

                public void handleCommentsPublic(QueryPageRows<CommentPublic> commentPublic) {
                    // The view may have been detached while the request was in flight, so it is
                    // checked again at delivery.
                    if (null != view) {
                        view.showCommentsPublic(commentPublic);
                    }
                }

            });
        } else {
            executeWrapperAmp(api.getComments(appId, processInstanceId), new ResultObserver() {

                @Override
                public void onNextDo(Object response) {
                    handleComments((DataShowComments) response);
                }

                public void handleComments(DataShowComments comments) {
                    if (null != view) {
                        view.showComments(comments.getShowComments());
                    }
                }

            });
        }
    }

}
