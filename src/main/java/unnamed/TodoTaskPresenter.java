/*
 * Loads pages of to-do tasks, 20 per page, from the current tenant's task service for the
 * transaction list and passes them to the view. toAbsoluteUrl resolves relative links against the
 * task host. The constructor snapshots tenant info, client and host, and getTodoTask refreshes
 * them when the host changes. A missing client triggers showTaskUrlError. "CLOUD" tenants use a
 * parameter-map endpoint whose loosely typed response is converted through Gson; other tenants use
 * a positional endpoint with a typed response. toAbsoluteUrl reads the same taskHostUrl field, so
 * it follows the last refresh made by getTodoTask.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.DataQueryTodoTask;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.TodoTaskPublic;
import com.belnevia.solrifen.plus.ui.transaction.trans.TransContract;

import java.util.HashMap;

public class TodoTaskPresenter extends BasePresenter<TransContract.View> implements TransContract.Presenter {

    private TenantInfo tenantInfo;
    private AmpApi api;
    private String taskHostUrl;

    public TodoTaskPresenter(@NonNull TransContract.View view) {
        super.view = view;
        tenantInfo = SystemManager.getInstance().getTenantInfo();
        api = TaskUtils.getAmpApi();
        taskHostUrl = TaskUtils.getTaskHostUrl();
    }

    @Override
    public void getTodoTask(final int pageNumber) {
        if (null == view) {
            return;
        }
        // A租户登录切换B租户，导致域名变化，需要重新初始化'事务列表'成员变量
        String currentTaskHostUrl = TaskUtils.getTaskHostUrl();
        // Comparing hosts, not the full taskUrl, means a path-only change on the same host keeps
        // the old client.
        if (!taskHostUrl.equals(currentTaskHostUrl)) {
            tenantInfo = SystemManager.getInstance().getTenantInfo();
            api = TaskUtils.getAmpApi();
            taskHostUrl = TaskUtils.getTaskHostUrl();
            DebugLog.d("TransPresenter", "A租户登录切换B租户，导致域名变化，需要重新初始化'事务列表'成员变量");
        }
        if (null == api) {
            view.showTaskUrlError();
            return;
        }
        if ("CLOUD".equals(tenantInfo.getJoinType())) {
            HashMap<String, String> params = new HashMap<>();
            // Both branches request 20 rows; pageNumber is passed through unchanged.
            params.put("pageSize", String.valueOf(20));
            params.put("pageNumber", String.valueOf(pageNumber));
            executeWrapperAmp(api.getTodoTaskPublic(params), new ResultObserver<Object>() {

                @Override
                public void onNextDo(Object response) {
                    handleTodoTaskPublic(response);
                }

                private void handleTodoTaskPublic(Object queryTodoTaskPublic) {
                    Gson gson = new Gson();
                    String json = gson.toJson(queryTodoTaskPublic);
                    // An empty result that serialises to "{}" is not parsed; the view receives
                    // null instead.
                    if (!TextUtils.isEmpty(json) && !"{}".equals(json)) {
                        QueryPageRows<TodoTaskPublic> data = gson.fromJson(json, new TypeToken<QueryPageRows<TodoTaskPublic>>() {
                        }.getType());
                        if (null != view) {
                            view.showTodoTaskPublic(data);
                        }
                    } else {
                        if (null != view) {
                            view.showTodoTaskPublic(null);
                        }
                    }

                }

            });

        } else {
            // Positional arguments: page number first, then the page size of 20.
            executeWrapperAmp(api.getTodoTask(pageNumber, 20), new ResultObserver() {

                @Override
                public void onNextDo(Object response) {
                    handleTodoTask((DataQueryTodoTask) response);
                }

                public void handleTodoTask(DataQueryTodoTask queryTodoTask) {
                    if (null != view) {
                        view.showTodoTask(queryTodoTask.getQueryTodoTask());
                    }
                }

            });

        }
    }

    public String toAbsoluteUrl(String url) {
        String absoluteUrl = "";
        // 如果是相对路径，则自身拼接上
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            absoluteUrl = taskHostUrl + url;
        } else {
            absoluteUrl = url;
        }
        return absoluteUrl;
    }

}
