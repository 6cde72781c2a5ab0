/*
 * Sends each job request through executeWrapper with jobApi, and hands the result to the view if
 * one is attached. The major list reaches showJobList as type 1 and the no-login list as type 2.
 * The objective-based list goes to getCareerObjectiveJobList, and the objective check passes its
 * refreshResume flag through to getCareerObjective.
 */
package unnamed;

import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.job.ui.home.FindJobContract;

import java.util.List;

public class FindJobPresenter extends BasePresenter<FindJobContract.View> implements FindJobContract.Presenter {

	public FindJobPresenter(FindJobContract.View view) {
		this.view = view;
	}

	@Override
	public void getJobListByMajor(int pageNum, int pageSize) {
		executeWrapper(jobApi.getJobListByMajor(pageNum,pageSize), new ResultObserver<List<JobBean>>() {
			@Override
			public void onNextDo(final List<JobBean> jobBean) {
				if (view != null) {
					view.showJobList(1,jobBean);
				}
			}
		});
	}

	@Override
	public void getJobListNoLogin(int pageNum, int pageSize) {
		executeWrapper(jobApi.getJobListNoLogin(pageNum,pageSize), new ResultObserver<List<JobBean>>() {
			@Override
			public void onNextDo(final List<JobBean> jobBean) {
				if (view != null) {
					view.showJobList(2,jobBean);
				}
			}
		});
	}

	@Override
	public void checkCareerObjective(final boolean refreshResume) {
		executeWrapper(jobApi.checkCareerObjective(), new ResultObserver<JobBean>() {
			@Override
			public void onNextDo(JobBean jobBean) {
				showCareerObjective(jobBean);
			}

			public void showCareerObjective(JobBean jobBean) {
				if (view != null) {
					view.getCareerObjective(jobBean,refreshResume);
				}
			}
		});
	}

	@Override
	public void getJobListByObjective(int pageNum, int pageSize) {
		executeWrapper(jobApi.getJobListByObjective(pageNum,pageSize), new ResultObserver<List<JobBean>>() {
			@Override
			public void onNextDo(final List<JobBean> jobBean) {
				if (view != null) {
					view.getCareerObjectiveJobList(jobBean);
				}
			}
		});
	}
}
