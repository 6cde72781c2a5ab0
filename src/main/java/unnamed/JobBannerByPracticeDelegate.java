/*
 * Shows the practice banner row of the job list. A JobBean of type BANNER_BY_PRACTICE gets a
 * single salary line in one text view, chosen from the intern or full-time average. A listener is
 * also attached to the modify-intention view on each bind.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class JobBannerByPracticeDelegate implements ItemViewDelegate {
    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindPracticeBanner(holder, (JobBean)o, position);
    }

    @Override
    public boolean isForViewType(Object o, int position) {
        // Every item given to this delegate must be a JobBean, or the cast throws.
        return isPracticeBanner((JobBean)o, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_find_job_by_practice;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isPracticeBanner(JobBean item, int position) {
        // A null item is not matched, so the bind method below never sees null.
        return item != null && item.getJobItemType() == JobBean.BANNER_BY_PRACTICE;
    }

    public void bindPracticeBanner(ViewHolder holder, JobBean item, int position) {
        // The intern daily pay wins. The yearly full-time pay shows only when the daily pay is
        // empty. With both empty, the text is cleared on this bind.
        if (!TextUtils.isEmpty(item.getInternSalary())) {
            // For example, an intern salary of "120" gives "实习平均日薪 120元/天".
            String jobByPractice = "实习平均日薪 "+ item.getInternSalary() + "元/天";
            holder.setText(R.id.job_salary_by_practice,  jobByPractice);
        } else if (!TextUtils.isEmpty(item.getFulltimeSalary())) {
            // For example, an empty intern salary with a full-time value of "15" gives "全职平均年薪
            // 15万/年".
            String fulltime = "全职平均年薪 " + item.getFulltimeSalary() + "万/年";
            holder.setText(R.id.job_salary_by_practice,  fulltime);
        } else {
            holder.setText(R.id.job_salary_by_practice, "");
        }
        holder.setOnClickListener(R.id.modify_intention_by_practice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
