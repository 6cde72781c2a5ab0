/*
 * Multi-type list adapter for JobBean rows that registers four item view delegates with the base
 * class: one ordinary job item and three banner variants.
 */
package com.belnevia.solrifen.job.ui.adapter;

import android.app.Activity;

import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.JobBannerByIntentionDelegate;
import unnamed.JobBannerByPracticeDelegate;
import unnamed.JobBannerByProfessionDelegate;
import unnamed.JobListItemDelegate;

public class FindJobListAdapter extends MultiItemTypeAdapter<JobBean> {


    public FindJobListAdapter(Activity context, List<JobBean> datas) {
        super(context, datas);

        // Only the job item delegate receives the Activity; the three banner delegates are built
        // without arguments.
        addItemViewDelegate(new JobListItemDelegate(context));
        addItemViewDelegate(new JobBannerByProfessionDelegate());
        addItemViewDelegate(new JobBannerByIntentionDelegate());
        addItemViewDelegate(new JobBannerByPracticeDelegate());
    }
}
