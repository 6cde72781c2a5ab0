/*
 * Binds a UserComplete to a follow-list row: avatar, display name with an icon, class info and a
 * follow button. Tapping the button sends a follow or unfollow request on the long thread pool.
 * The result is applied on the main thread.
 */
package com.belnevia.solrifen.campus.android.holder.follow;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.pullrefresh.BaseViewHolder;
import com.module.basis.ui.view.widget.RoundImageView;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.ui.FollowBtn;

import unnamed.PosterImageLoader;

public class FollowItemHolder extends BaseViewHolder<UserComplete>{

    private RoundImageView mPhoto;
    private TextView mTvNike, mTvClass;

    private FollowBtn mFollow;

    @Override
    protected int getViewLayout() {
        return R.layout.holder_follow_item;
    }

    @Override
    protected void initViewConfig() {
        mPhoto = (RoundImageView)findViewById(R.id.civ_photo);
        mTvNike = (TextView)findViewById(R.id.tv_nike);
        mTvClass =(TextView)findViewById(R.id.tv_class);
        mFollow = (FollowBtn) findViewById(R.id.follow);
        mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus();
            }
        });
        // Each holder loads the icons once and sets their bounds from their own minimum size.
        // setCompoundDrawables needs this because it draws a drawable at the bounds already set on
        // it.
        female_icon = UIUtils.getDrawable(R.drawable.female_icon_3x);
        female_icon.setBounds(0, 0, female_icon.getMinimumWidth(), female_icon.getMinimumHeight());
        male_icon = UIUtils.getDrawable(R.drawable.male_icon_3x);
        male_icon.setBounds(0, 0, male_icon.getMinimumWidth(), male_icon.getMinimumHeight());
        school_number_icon = UIUtils.getDrawable(R.drawable.school_number_icon_3x);
        school_number_icon.setBounds(0, 0, school_number_icon.getMinimumWidth(), school_number_icon.getMinimumHeight());
    }

    @Override
    public void refreshView() {
        // The avatar is requested at 5.6 times the ten-dip unit for both width and height.
        ImageLoader.instance().loadImage(PosterImageLoader.toSmallUrl(data.img),mPhoto,true,true,(int)(UIUtils.getDip10()*5.6),(int)(UIUtils.getDip10()*5.6));
        mTvNike.setText(data.getDisplayName());
        if (data.gender.equalsIgnoreCase("FEMALE")) {
            mTvNike.setCompoundDrawables(null, null, female_icon, null);
        }else {
            mTvNike.setCompoundDrawables(null, null, male_icon, null);
        }
        // This runs after the gender check, so a MEDIA account shows the school-number icon in
        // place of the gender icon.
        if (data.userRole.equalsIgnoreCase("MEDIA")){
            mTvNike.setCompoundDrawables(null,null,school_number_icon,null);
        }
        mFollow.config(data.id,data.isFocused);
        mTvClass.setText(SystemManager.getUserClassInfo(data));
    }

    private void focus() {
        final UserComplete item = data;
        final String userId = item.getId();
        // The request type follows the current state: a followed user gets UNDO, any other gets
        // DO.
        final String type = data.isFocused? "UNDO" : "DO";
        if (!TextUtils.isEmpty(userId)) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    final boolean result = new BizProtocol().focus(type,userId);
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag flips only when the request returns true. On false it keeps
                            // its value.
                            item.isFocused = result ? !item.isFocused : item.isFocused;
                            // Rows are reused, so data may point to another item by the time the
                            // request returns. The button is refreshed only if this holder still
                            // shows the same object, while the item's flag is updated either way.
                            if (data == item) {
                                mFollow.config(item.id,item.isFocused);
                            }
                        }
                    });

                }
            });
        }
    }

    private Drawable female_icon;
    private Drawable male_icon;
    private Drawable school_number_icon;
}
