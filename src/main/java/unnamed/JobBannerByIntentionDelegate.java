/*
 * Shows the intention banner row of the job list. A JobBean whose item type is BANNER_BY_INTENTION
 * gets two lines: the average intern daily pay and the average full-time yearly pay, each placed
 * between fixed label and unit text.
 */
package unnamed;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class JobBannerByIntentionDelegate implements ItemViewDelegate {
    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // The list passes plain Objects, so every item that reaches this delegate must be a
        // JobBean or the cast throws.
        bindIntentionBanner(holder, (JobBean)o, position);
    }

    @Override
    public boolean isForViewType(Object o, int position) {
        return isIntentionBanner((JobBean)o, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_find_job_by_intention;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isIntentionBanner(JobBean item, int position) {
        return item != null && item.getJobItemType() == JobBean.BANNER_BY_INTENTION;
    }

    public void bindIntentionBanner(ViewHolder holder, JobBean item, int position) {
        // Both lines are set with no empty check. For example, an intern salary of "150" gives
        // "实习平均日薪 150元/天".
        holder.setText(R.id.job_salary_by_day, "实习平均日薪 "+ item.getInternSalary() + "元/天");
        holder.setText(R.id.job_salary_by_year, "全职平均年薪  " + item.getFulltimeSalary() + "万/年");
    }
}
