/*
 * Wires the seven views of a job row into the matching fields of JobItemAdapter.ViewHolder and
 * later clears them; the constructor needs a view containing every ID, and unbind may run only
 * once after it.
 */
package com.belnevia.solrifen.plus.ui.job.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class JobItemAdapter$ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Null once unbind has run, which is how a second unbind is detected.
	 */
	private JobItemAdapter.ViewHolder viewHolder;

	@UiThread
	public JobItemAdapter$ViewHolder_ViewBinding(JobItemAdapter.ViewHolder target, View source) {
		this.viewHolder = target;
		// Each lookup searches source by ID and casts to the given class; the quoted field name
		// goes into the error raised when the view is absent or of the wrong type.
		target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.iv_company_logo, "field \'ivCompanyLogo\'", ImageView.class);
		target.tvJobName = Utils.findRequiredViewAsType(source, R.id.tv_job_name, "field \'tvJobName\'", TextView.class);
		target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field \'tvSalary\'", TextView.class);
		target.tvOutDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field \'tvOutDate\'", TextView.class);
		target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field \'tvCompanyName\'", TextView.class);
		target.tvJobDetail = Utils.findRequiredViewAsType(source, R.id.tv_job_detail, "field \'tvJobDetail\'", TextView.class);
		target.tvJobType = Utils.findRequiredViewAsType(source, R.id.tv_job_type, "field \'tvJobType\'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		JobItemAdapter.ViewHolder holder = this.viewHolder;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Clearing the stored holder first makes any later unbind throw, and nulling each
			// field drops the holder's references to the row's views.
			this.viewHolder = null;
			holder.ivCompanyLogo = null;
			holder.tvJobName = null;
			holder.tvSalary = null;
			holder.tvOutDate = null;
			holder.tvCompanyName = null;
			holder.tvJobDetail = null;
			holder.tvJobType = null;
		}
	}
}
