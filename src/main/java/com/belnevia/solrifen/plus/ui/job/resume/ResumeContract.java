package com.belnevia.solrifen.plus.ui.job.resume;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.JobIntent;
import com.belnevia.solrifen.plus.model.ResumeAll;

/**
 * 我的简历：完整度、求职意向、各部分内容，删除某条记录与更换头像
 */
public interface ResumeContract {

    interface View extends IBaseView {

        void showCheckResumePoint(int point);

        void showJobIntent(JobIntent jobIntent);

        void showResumeAll(ResumeAll resume);

        /**
         * @param view    the row that was deleted, so the screen can remove it
         * @param section the section id the row belonged to
         */
        void deleteSectionSeqSuccess(android.view.View view, String section);

        void updateAvatarSuccess(String portrait);
    }

    interface Presenter extends IBasePresenter<View> {

        void getCheckResumePoint();

        void getJobIntent();

        void getResumeAll();

        void deleteSectionSqe(android.view.View view, String sectionId, String seqNum);
    }
}
