/*
 * Shows a publish screen prefilled from a consult item passed in the launching intent under
 * "consult_bean". initView hides the inherited publish view and inflates a consult card in its
 * place, and executePageLogic then reads the item and fills the card and the text box. The card
 * has two looks, chosen by whether linkFreshId is empty: a plain link with a link icon, or a
 * tagged consult showing its circle name and an indented title. Tapping the card opens the consult
 * detail only for the tagged kind.
 */
package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.TextIndentUtils;

public class PublishConsultActivity extends PublishActivity {
    private ViewStub viewStub;
    private LinearLayout linear_publish_consult;
    private ImageView linkImg;
    private TextView consultContentTag;
    private TextView consultContent;
    private TextView consultLinkCancel;

    @Override
    public void initView() {
        super.initView();
        publishView.setVisibility(View.GONE);
        // The card's views exist only after the stub is inflated, so every findViewById below must
        // follow inflate().
        viewStub = (ViewStub) findViewById(R.id.publish_consult_stub);
        viewStub.inflate();
        linear_publish_consult = (LinearLayout) findViewById(R.id.linear_publish_consult);
        linear_publish_consult.setOnClickListener(this);
        linkImg = (ImageView) findViewById(R.id.publish_consult_link_icon);
        consultContentTag = (TextView) findViewById(R.id.publish_consult_tag);
        consultContent = (TextView) findViewById(R.id.publish_consult_content);
        consultLinkCancel = (TextView) findViewById(R.id.publish_consult_link_cancel);
        consultLinkCancel.setOnClickListener(this);
    }

    @Override
    protected void executePageLogic() {
        super.executePageLogic();
        // This must run before the null check below. When the intent is missing, freshCustomRes is
        // not assigned here, and the card stays unfilled.
        getConsultData();

        if (freshCustomRes != null) {
            // When an item is present, the page moves to publishState 2 and the right button gets
            // the save color and becomes clickable.
            publishState = 2;
            rightIcon.setTextColor(UIUtils.getColor(R.color.photo_wall_save));
            rightIcon.setClickable(true);
            // An empty or null linkFreshId marks a plain link. It shows no circle tag, and the
            // link icon is the fallback when img is empty.
            if (TextUtils.isEmpty(freshCustomRes.linkFreshId)) {
                consultContentTag.setVisibility(View.GONE);
                if (TextUtils.isEmpty(freshCustomRes.img)) {
                    linkImg.setImageResource(R.drawable.default_link);
                } else {
                    ImageLoader.getInstance().displayImage(PosterImageLoader.toSmallUrl(freshCustomRes.img), linkImg, ImageOptions.NORMAL_OPTIONS);
                }
                consultContent.setText(freshCustomRes.title + "");
            } else {
                // A linked consult shows its circle name as a tag and falls back to the consult
                // icon when img is empty.
                consultContentTag.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(freshCustomRes.img)) {
                    linkImg.setImageResource(R.drawable.consult_default);
                } else {
                    ImageLoader.getInstance().displayImage(PosterImageLoader.toSmallUrl(freshCustomRes.img), linkImg, ImageOptions.NORMAL_OPTIONS);
                }
                consultContentTag.setText(freshCustomRes.linkCircleName + "");
                consultContent.setText(TextIndentUtils.buildIndentPrefix(consultContent) + freshCustomRes.title);
            }
            // Both fields are checked in turn, so a non-empty input overwrites content. For
            // example, content "A" and input "B" leave "B" in the box.
            if (!TextUtils.isEmpty(freshCustomRes.content)) {
                publishContent.setText(freshCustomRes.content);
            }
            if (!TextUtils.isEmpty(freshCustomRes.input)) {
                publishContent.setText(freshCustomRes.input);
            }
        }
    }

    protected void getConsultData() {
        Intent intent = getIntent();
        if (intent != null) {
            freshCustomRes = intent.getParcelableExtra("consult_bean");
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own clicks first, and the branches below react only to the
        // card's two views.
        super.onClick(v);

        if (v.getId() == R.id.publish_consult_link_cancel) {
            // Cancelling hands the link removal to handlePublishLink and then hides the inflated
            // card.
            handlePublishLink();
            viewStub.setVisibility(View.GONE);
        } else if (v.getId() == R.id.linear_publish_consult) {
            // Only tagged consult items open a detail page, so taps on a plain link card do
            // nothing here.
            if (freshCustomRes != null && !TextUtils.isEmpty(freshCustomRes.linkFreshId)) {
                PageNavigator.startConsultDetail(this, freshCustomRes.linkUrl, freshCustomRes.linkFreshId);
            }
        }
    }
}
