/*
 * Binds RedListFragment's view fields to views found by id under a given root view, and clears
 * them again. The constructor looks up each id under the root and assigns the result straight to
 * the matching fragment field, so those fields cannot be private. unbind() sets the same fields to
 * null and drops its own fragment reference, so a second unbind() call throws. The constructor is
 * marked to run on the UI thread, and it must run before the fragment reads any of these fields.
 */
package com.belnevia.solrifen.user.redlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class RedListFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields this binding fills. It is set in the constructor and set to null by
     * the first unbind(), which is how a repeated unbind() is detected.
     */
    private RedListFragment   aRedListFragment;

    /**
     * Each findRequiredViewAsType call searches pView for the id and casts the result. It fails if
     * the id is absent or the view has the wrong type, and the quoted "field '...'" text names the
     * field in that error. Fields are assigned in order, so a failure partway leaves the earlier
     * fields set and the later ones untouched.
     */
    @UiThread
    public RedListFragment_ViewBinding(RedListFragment pActRedListFragment, View pView) {
        this.aRedListFragment = pActRedListFragment;

        // The layout must contain every id below; none of these lookups is optional.
        pActRedListFragment.fragmentBg = Utils.findRequiredViewAsType(pView, R.id.fragment_red_list_bg, "field 'fragmentBg'", ImageView.class);
        pActRedListFragment.fragmentBack = Utils.findRequiredViewAsType(pView, R.id.fragment_back, "field 'fragmentBack'", ImageView.class);
        pActRedListFragment.redTitle = Utils.findRequiredViewAsType(pView, R.id.red_list_title, "field 'redTitle'", ImageView.class) ;
        // titleBar is looked up without a target type, so it is held as a plain View and no cast
        // is checked.
        pActRedListFragment.titleBar = Utils.findRequiredView(pView, R.id.relative_red_list_title, "field 'titleBar'");
        pActRedListFragment.redTitleText = Utils.findRequiredViewAsType(pView, R.id.red_list_title_text, "field 'redTitleText'", TextView.class) ;
        // Each rank slot has four views: icon, name, visitor text and praise icon. The second,
        // first and third slots are bound in that order here, and unbind() clears them in the same
        // order.
        pActRedListFragment.secondRankIcon = Utils.findRequiredViewAsType(pView, R.id.second_rank_icon, "field 'secondRankIcon'", CircleImageView.class) ;
        pActRedListFragment.secondRankName = Utils.findRequiredViewAsType(pView, R.id.second_rank_name, "field 'secondRankName'", TextView.class) ;
        pActRedListFragment.secondRankVisitor = Utils.findRequiredViewAsType(pView, R.id.second_rank_visitor, "field 'secondRankVisitor'", TextView.class) ;
        pActRedListFragment.secondRankPraiseIcon = Utils.findRequiredViewAsType(pView, R.id.second_rank_praise_icon, "field 'secondRankPraiseIcon'", ImageView.class) ;
        pActRedListFragment.firstRankIcon = Utils.findRequiredViewAsType(pView, R.id.first_rank_icon, "field 'firstRankIcon'", CircleImageView.class) ;
        pActRedListFragment.firstRankName = Utils.findRequiredViewAsType(pView, R.id.first_rank_name, "field 'firstRankName'", TextView.class) ;
        pActRedListFragment.firstRankVisitor = Utils.findRequiredViewAsType(pView, R.id.first_rank_visitor, "field 'firstRankVisitor'", TextView.class) ;
        pActRedListFragment.firstRankPraiseIcon = Utils.findRequiredViewAsType(pView, R.id.first_rank_praise_icon, "field 'firstRankPraiseIcon'", ImageView.class) ;
        pActRedListFragment.thirdRankIcon = Utils.findRequiredViewAsType(pView, R.id.third_rank_icon, "field 'thirdRankIcon'", CircleImageView.class) ;
        pActRedListFragment.thirdRankName = Utils.findRequiredViewAsType(pView, R.id.third_rank_name, "field 'thirdRankName'", TextView.class) ;
        pActRedListFragment.thirdRankVisitor = Utils.findRequiredViewAsType(pView, R.id.third_rank_visitor, "field 'thirdRankVisitor'", TextView.class) ;
        pActRedListFragment.thirdRankPraiseIcon = Utils.findRequiredViewAsType(pView, R.id.third_rank_praise_icon, "field 'thirdRankPraiseIcon'", ImageView.class) ;
        // These three LinearLayouts wrap the praise-count TextViews bound just after them. The
        // number in each container's name matches the number in its TextView's name.
        pActRedListFragment.linearFirst = Utils.findRequiredViewAsType(pView, R.id.linear_first_rank_praise_num, "field 'linearFirst'", LinearLayout.class) ;
        pActRedListFragment.linearSecond = Utils.findRequiredViewAsType(pView, R.id.linear_second_rank_praise_num, "field 'linearSecond'", LinearLayout.class) ;
        pActRedListFragment.linearThird = Utils.findRequiredViewAsType(pView, R.id.linear_third_rank_praise_num, "field 'linearThird'", LinearLayout.class) ;
        pActRedListFragment.thirdRankPraiseNum = Utils.findRequiredViewAsType(pView, R.id.third_rank_praise_num, "field 'thirdRankPraiseNum'", TextView.class) ;
        pActRedListFragment.secondRankPraiseNum = Utils.findRequiredViewAsType(pView, R.id.second_rank_praise_num, "field 'secondRankPraiseNum'", TextView.class) ;
        pActRedListFragment.firstRankPraiseNum = Utils.findRequiredViewAsType(pView, R.id.first_rank_praise_num, "field 'firstRankPraiseNum'", TextView.class) ;
        pActRedListFragment.recyclerView = Utils.findRequiredViewAsType(pView, R.id.red_list_recycler_view, "field 'recyclerView'", RecyclerView.class) ;
        pActRedListFragment.secretInfo = Utils.findRequiredViewAsType(pView, R.id.red_list_secret_info, "field 'secretInfo'", LinearLayout.class) ;
        pActRedListFragment.redListYesterdayRank = Utils.findRequiredViewAsType(pView, R.id.red_list_yesterday_rank, "field 'redListYesterdayRank'", TextView.class) ;
        pActRedListFragment.linearTimer = Utils.findRequiredViewAsType(pView, R.id.linear_count_down_timer, "field 'linearTimer'", LinearLayout.class) ;
        pActRedListFragment.clock = Utils.findRequiredViewAsType(pView, R.id.timer_clock, "field 'clock'", ImageView.class) ;
        pActRedListFragment.timerInfo = Utils.findRequiredViewAsType(pView, R.id.timer_info, "field 'timerInfo'", TextView.class) ;
        pActRedListFragment.scrollView = Utils.findRequiredViewAsType(pView, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class) ;
        // Bound untyped like titleBar, and its field keeps the underscore name exactly as the
        // fragment declares it.
        pActRedListFragment.status_bar_holder_view = Utils.findRequiredView(pView, R.id.status_bar_holder_view, "field 'status_bar_holder_view'");
        // A ViewStub leaves its parent once it inflates, so this must run while the stub is still
        // in the tree. After inflation the field points to a detached stub.
        pActRedListFragment.viewStub = Utils.findRequiredViewAsType(pView, R.id.red_is_empty, "field 'viewStub'", ViewStub.class);

    }

    /**
     * Releases every view reference the constructor set, so the fragment no longer keeps the old
     * layout's views reachable. Call it once for each binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken before the field is cleared, so the fields can still be nulled
        // through it afterwards.
        RedListFragment aTempFragment = this.aRedListFragment;
        if (aTempFragment != null) {
            // The reference is cleared before the fields. Any later unbind() call finds null and
            // reaches the throw below.
            this.aRedListFragment = null;
            aTempFragment.fragmentBg = null;
            aTempFragment.fragmentBack = null;
            aTempFragment.redTitle = null;
            aTempFragment.titleBar = null;
            aTempFragment.redTitleText = null;
            aTempFragment.secondRankIcon = null;
            aTempFragment.secondRankName = null;
            aTempFragment.secondRankVisitor = null;
            aTempFragment.secondRankPraiseIcon = null;
            aTempFragment.firstRankIcon = null;
            aTempFragment.firstRankName = null;
            aTempFragment.firstRankVisitor = null;
            aTempFragment.firstRankPraiseIcon = null;
            aTempFragment.thirdRankIcon = null;
            aTempFragment.thirdRankName = null;
            aTempFragment.thirdRankVisitor = null;
            aTempFragment.thirdRankPraiseIcon = null;
            aTempFragment.linearFirst = null;
            aTempFragment.linearSecond = null;
            aTempFragment.linearThird = null;
            aTempFragment.thirdRankPraiseNum = null;
            aTempFragment.secondRankPraiseNum = null;
            aTempFragment.firstRankPraiseNum = null;
            aTempFragment.recyclerView = null;
            aTempFragment.secretInfo = null;
            aTempFragment.redListYesterdayRank = null;
            aTempFragment.linearTimer = null;
            aTempFragment.clock = null;
            aTempFragment.timerInfo = null;
            aTempFragment.scrollView = null;
            aTempFragment.status_bar_holder_view = null;
            aTempFragment.viewStub = null;
        } else {
            // A second unbind(), or one on a binding whose reference is already gone, ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
