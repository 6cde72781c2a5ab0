/*
 * Loads pages of process traces for the "我发起的" (started by me) list, 20 per page, from the current
 * tenant's task service and passes them to the view. The constructor snapshots tenant info, client
 * and host. getProcessTrace refreshes them when the task host changes, reports a missing client
 * through showTaskUrlError, and picks the endpoint by join type. Result callbacks recheck the view
 * before delivering.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.DataQueryProcessTrace;
import com.belnevia.solrifen.plus.model.ProcessTracePublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.transaction.trace.TraceContract;

import java.util.HashMap;

public class TracePresenter extends BasePresenter<TraceContract.View> implements TraceContract.Presenter {

    private TenantInfo tenantInfo;
    private AmpApi api;
    private String taskHostUrl;

    public TracePresenter(@NonNull TraceContract.View traceView) {
        super.view = traceView;
        tenantInfo = SystemManager.getInstance().getTenantInfo();
        api = TaskUtils.getAmpApi();
        taskHostUrl = TaskUtils.getTaskHostUrl();
    }

    @Override
    public void getProcessTrace(final int pageNumber) {
        if (null == view) {
            return;
        }
        // A租户登录切换B租户，导致域名变化，需要重新初始化'我发起的'成员变量
        String currentTaskHostUrl = TaskUtils.getTaskHostUrl();
        // The host string is "" when no taskUrl is set, so moving between a configured and an
        // unconfigured tenant also triggers the rebuild.
        if (!taskHostUrl.equals(currentTaskHostUrl)) {
            tenantInfo = SystemManager.getInstance().getTenantInfo();
            api = TaskUtils.getAmpApi();
            taskHostUrl = TaskUtils.getTaskHostUrl();
            DebugLog.d("TransPresenter", "A租户登录切换B租户，导致域名变化，需要重新初始化'我发起的'成员变量");
        }
        if (null == api) {
            view.showTaskUrlError();
            return;
        }
        // "CLOUD" tenants send paging as string parameters pageSize and pageNumber; the response
        // is cast straight to QueryPageRows of ProcessTracePublic.
        if ("CLOUD".equals(tenantInfo.getJoinType())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageSize", String.valueOf(20));
            params.put("pageNumber", String.valueOf(pageNumber));
            executeWrapperAmp(api.getProcessTrackPublic(params), new ResultObserver() {

                @Override
                public void onNextDo(Object response) {
                    handleProcessTracePublic((QueryPageRows<ProcessTracePublic>) response);
                }

                public void handleProcessTracePublic(QueryPageRows<ProcessTracePublic> queryProcessTrace) {
                    if (null != view) {
                        view.showProcessTracePublic(queryProcessTrace);
                    }
                }

            });

        } else {
            // Other tenants pass page number and size 20 positionally and get a
            // DataQueryProcessTrace, whose inner trace list goes to the view.
            executeWrapperAmp(api.getProcessTrack(pageNumber, 20), new ResultObserver() {

                @Override
                public void onNextDo(Object response) {
                    handleProcessTrace((DataQueryProcessTrace) response);
                }

                public void handleProcessTrace(DataQueryProcessTrace queryProcessTrace) {
                    if (null != view) {
                        view.showProcessTrace(queryProcessTrace.getQueryProcessTrack());
                    }
                }

            });

        }
    }

}
