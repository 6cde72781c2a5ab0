/*
 * Full-screen promotional dialog built from a ModelView passed in the arguments under the key
 * "data". It shows the model's image, a button whose text and colours come from the model, and a
 * close area. onCreateView inflates the layout and sets up the window. onActivityCreated runs
 * after it, reads the argument and wires the views, so it relies on mRootView already being set.
 * Tapping the button dismisses the dialog, opens the model's link and records a click event;
 * tapping the close area only dismisses.
 */
package com.belnevia.solrifen.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.model.ModelView;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import unnamed.JumpUtils;

public class HomeModelViewDialog extends DialogFragment {

    private View mRootView;

    private Button mClickBtn;

    private ImageView mModel_view_iv;

    private ModelView mModelView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the MATCH_PARENT height set here replaces the
        // WRAP_CONTENT height set there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The creator must supply a Bundle holding a Parcelable ModelView under "data".
        mModelView = getArguments().getParcelable("data");

        mRootView.findViewById(R.id.close_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still dismisses after the host's state has been saved,
                // where dismiss() would throw.
                dismissAllowingStateLoss();
            }
        });
        mClickBtn = (Button) mRootView.findViewById(R.id.clickBtn);

        mClickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. The jump and the tracking event happen only when
                // a model was supplied.
                dismissAllowingStateLoss();
                if (null != mModelView) {
                    JumpUtils.jumpByUrl(getContext(), mModelView.getBtnLinkUrl());
                    ShenCeHelper.track(ShenCeEvent.CLICK_POPUP.getActionName());
                }
            }
        });

        mModel_view_iv = (ImageView) mRootView.findViewById(R.id.model_view_iv);

        // The button background must be a GradientDrawable, and colours arrive as hex without '#',
        // so "FF6600" becomes "#FF6600". A bad string or another background type throws and is
        // caught, leaving the layout's colours. Because both colours are set in one try, a failure
        // on the background also skips the text colour.
        try {
            GradientDrawable myGrad = (GradientDrawable) mClickBtn.getBackground();
            myGrad.setColor(Color.parseColor("#" + mModelView.getBtnColor()));
            mClickBtn.setTextColor(Color.parseColor("#" + mModelView.getBtnTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClickBtn.setText(mModelView.getBtnText());


        // Universal Image Loader loads the image into the view asynchronously using the shared
        // NORMAL_OPTIONS.
        ImageLoader.getInstance().displayImage(mModelView.getImg(), mModel_view_iv, ImageOptions.NORMAL_OPTIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the title is removed first
        // here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);

        mRootView = inflater.inflate(R.layout.dialog_home_model_view, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // Clearing the decor padding lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.FILL_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        return mRootView;
    }
}
