/*
 * Turns job search filters into a JSON query, sends it to the job API and passes the returned page
 * of jobs to the view. getJobs builds the request through buildQuery, which calls putIdArray once
 * for each of the three id lists. The page size is fixed at 20, so callers choose only the page
 * number.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchContract;

import java.util.List;

public class JobSearchPresenter extends BasePresenter<JobSearchContract.View> implements JobSearchContract.Presenter {

    public JobSearchPresenter(@NonNull JobSearchContract.View view) {
        this.view = view;
    }

    /**
     * Scalar filters are always added, and a null keyWord or jobType is stored as JsonNull. The
     * three id lists are added only when they contain ids, so an unused filter leaves its key out
     * of the query.
     */
    private JsonObject buildQuery(String keyWord, String cityIds, String industryIds, String categoryIds, String jobType, int page, int limit) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("keyWord", keyWord);
        jsonObject.addProperty("jobType", jobType);
        jsonObject.addProperty("pageNum", page);
        jsonObject.addProperty("pageSize", limit);

        putIdArray("cities", cityIds, jsonObject);
        putIdArray("industries", industryIds, jsonObject);
        putIdArray("categories", categoryIds, jsonObject);

        return jsonObject;
    }

    /**
     * Splits a comma-separated id string into a JSON array of strings: "3,7" becomes ["3","7"]. A
     * null or empty string leaves the key absent. String.split drops trailing empty pieces, so a
     * lone "," gives zero pieces, and the length check then also leaves the key out.
     */
    private void putIdArray(String key, String idString, JsonObject jsonObject) {
        if (!TextUtils.isEmpty(idString)) {
            String[] idArray = idString.split(",");
            if (idArray.length > 0) {
                JsonArray jsonArray = new JsonArray();
                for (String id : idArray) {
                    jsonArray.add(id);
                }
                jsonObject.add(key, jsonArray);
            }
        }
    }

    @Override
    public void getJobs(String keyWord, String cityIds, String industryIds, String categoryIds, String jobType, int page) {
        JsonObject jsonObject = buildQuery(keyWord, cityIds, industryIds, categoryIds, jobType, page, 20);
        executeWrapper(jobApi.getJobs(jsonObject), new ResultObserver<List<Job>>() {
            @Override
            public void onNextDo(List<Job> jobs) {
                // The callback runs after the request completes, and the view field may be null by
                // then, so it is checked before use.
                if (view != null) {
                    view.showJobs(jobs);
                }
            }
        });
    }
}
