/*
 * Lays out one review row in code as a RelativeLayout chain. A hairline divider sits at the top,
 * with the avatar below it, the nickname and time to its right, and the review text below the
 * avatar, followed by an optional picture grid and an optional seller comment. The field anchorId
 * holds the id of the lowest view placed so far; each optional part is put BELOW it and then
 * becomes the new anchor. Rows are rebound with new data, so setPictures and setSellerComment add,
 * reposition or remove their views on each call, and they must run in that order.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.image.ImageStub;

import java.util.List;

public class ReviewItemView extends RelativeLayout {

    private static final int HORIZONTAL_MARGIN = HybridStyles.Dimens.HORIZONTAL_MARGIN;
    private static final int VERTICAL_MARGIN = HybridStyles.Dimens.DP_6;
    private static final int DEFAULT_MARGIN = 10;

    private ImageStub avatarView;
    private TextView nicknameView;
    private TextView createTimeView;
    private TextView reviewContentView;
    private GridView picturesGrid;
    private TextView sellerCommentView;
    /**
     * Created together with a new grid, and reused by later binds for as long as that grid exists.
     */
    private PicturesAdapter picturesAdapter;
    private View dividerView;
    /**
     * Id of the bottom-most view placed so far. setPictures resets it to the review text at the
     * start of each bind.
     */
    private int anchorId = 0;

    public ReviewItemView(Context context) {
        super(context);
        initLayouts(context);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    /**
     * Ids are generated before the views that depend on them are built, since each layout rule
     * names its anchor by id. The avatar helper returns the image stub, so the id of its wrapping
     * frame, which the rules must target, is read through getParent.
     */
    private void initLayouts(Context context) {
        dividerView = createDividerView(context);
        dividerView.setId(HybridStyles.ViewUtils.generateId());

        avatarView = createAvatarView(context, dividerView.getId());
        anchorId = ((ViewGroup) avatarView.getParent()).getId();

        //3 titles
        nicknameView = createTitleView(context, anchorId);
        nicknameView.setId(HybridStyles.ViewUtils.generateId());
        createTimeView = createSubtitleView(context, nicknameView.getId());
        reviewContentView = createLabelView(context, anchorId);
        reviewContentView.setId(HybridStyles.ViewUtils.generateId());
        // After setup the anchor is the review text, which is the point the pictures and seller
        // comment are stacked below.
        anchorId = reviewContentView.getId();
    }

    private View createDividerView(Context context) {
        final int lineColor = 0xffe5e5e5;
        View view = new View(context);
        view.setBackgroundColor(lineColor);
        // HAIRLINE_PX is already in pixels, so the divider is one hairline tall and spans the full
        // width, with vertical margins above and below.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, HybridStyles.Dimens.HAIRLINE_PX);
        params.addRule(ALIGN_PARENT_TOP);
        params.setMargins(0, VERTICAL_MARGIN, 0, VERTICAL_MARGIN);
        addView(view, params);
        return view;
    }

    /**
     * A single end-ellipsized line that stretches from the right side of the anchor to the right
     * edge, with its top aligned to the anchor's top.
     */
    private TextView createTitleView(Context context, int relayID) {
        TextView view = new TextView(context);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xff333333);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, relayID);
        params.addRule(ALIGN_TOP, relayID);
        params.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        addView(view, params);
        return view;
    }

    /**
     * Sits directly under the anchor with left edges aligned. Zero margins keep it tight against
     * the nickname.
     */
    private TextView createSubtitleView(Context context, int relayID) {
        TextView view = new TextView(context);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(0xff999999);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, relayID);
        params.addRule(ALIGN_LEFT, relayID);
        params.setMargins(0, 0, 0, 0);
        addView(view, params);
        return view;
    }

    /**
     * Placed below the anchor and pinned to the parent's left edge. The text has no line limit and
     * wraps.
     */
    private TextView createLabelView(Context context, int relayID) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xff666666);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, relayID);
        params.addRule(ALIGN_LEFT, relayID);
        params.addRule(ALIGN_PARENT_LEFT);
        params.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        addView(view, params);
        return view;
    }

    /**
     * Unlike the other builders, this one only sets layout params and does not add the view.
     * setSellerComment adds it after giving it an id.
     */
    private TextView createCommentView(Context context, int relayID) {
        final int padding = HybridStyles.Dimens.dpToPx(10);
        TextView view = new TextView(context);
        view.setGravity(Gravity.LEFT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xffff6600);
        view.setBackgroundColor(0xfff8f8f8);
        view.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, relayID);
        params.addRule(ALIGN_LEFT, relayID);
        params.addRule(ALIGN_PARENT_LEFT);
        params.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        view.setLayoutParams(params);
        return view;
    }


    /**
     * The frame holds the image stub with a white-masked MaskView on top, and both fill the 56 dp
     * square. The frame, not the stub, is added to this layout and carries the rules, while the
     * stub is returned so URLs can be loaded into it.
     */
    private ImageStub createAvatarView(Context context, int relayID) {
        final int size = HybridStyles.Dimens.dpToPx(56);
        FrameLayout layout = new FrameLayout(context);
        layout.setId(HybridStyles.ViewUtils.generateId());

        ImageStub stub = new ImageStub(context);
        MaskView maskView = new MaskView(context);
        maskView.setMaskColor(0xffffffff);

        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        params.addRule(BELOW, relayID);
        params.addRule(ALIGN_PARENT_LEFT);
        FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.addView(stub, top);
        layout.addView(maskView, top);
        addView(layout, params);
        return stub;
    }

    /**
     * Makes a fresh adapter every time a grid is built. The grid is sized against the whole
     * display width, using 115 dp cells and 4 dp gaps.
     */
    private GridView createPicturesGrid(Context context, int total, int relayID) {
        final int size = HybridStyles.Dimens.dpToPx(PicturesAdapter.DEFAULT_ITEM_SIZE);
        final int stgap = HybridStyles.Dimens.dpToPx(4);
        picturesAdapter = new PicturesAdapter();
        GridView view = new GridView(context);
        view.setAdapter(picturesAdapter);
        LayoutParams params = computeGridLayout(view,
            getResources().getDisplayMetrics().widthPixels, total, size, stgap);

        params.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        params.addRule(BELOW, relayID);
        params.addRule(ALIGN_PARENT_LEFT);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Fits the grid into limitedWidth pixels and returns fresh params holding its final width and
     * height. The column count, column width and both spacings are set on the grid itself. Callers
     * pass the full display width and then add margins and rules to the result.
     */
    private LayoutParams computeGridLayout(GridView grid, int limitedWidth, int total, int size, int stgap) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int maxCols = 3;
        // At most three columns. Fewer pictures give one column per picture, since total % 4
        // equals total for 0 to 2. Rows round up, so 5 pictures give 3 columns and 2 rows.
        int cols = total < maxCols ? (total % 4) : maxCols;
        int rows = (int) Math.ceil(total * 1.0 / maxCols);
        // Natural width of the columns plus the gaps between them. With 345 px cells and 12 px
        // gaps, this is 3 * 345 + 2 * 12 = 1059.
        int expectedWidthLess1 = cols * size + (cols - 1) * stgap;
        int expectedWidthPlus1 = (cols + 1) * size + cols * stgap;

        // When the natural width fits, the grid is made exactly that wide; on a 1080 px display,
        // 1059 fits.
        if (expectedWidthLess1 <= limitedWidth) {
            params.width = expectedWidthLess1;
            grid.setNumColumns(cols);
        } else if (limitedWidth < expectedWidthLess1) {
            // Otherwise the cells shrink to share the width. On a 720 px display, each cell
            // becomes (720 - 2 * 12) / 3 = 232 px, and the grid fills its parent.
            size = (limitedWidth - (cols - 1) * stgap) / cols;
            grid.setNumColumns(cols);
            params.width = LayoutParams.MATCH_PARENT;
        } else if (limitedWidth >= expectedWidthLess1 && limitedWidth < expectedWidthPlus1) {
            grid.setNumColumns(cols);
            params.width = expectedWidthLess1;
        } else if (limitedWidth >= expectedWidthPlus1) {
            grid.setNumColumns(GridView.AUTO_FIT);
            params.width = LayoutParams.MATCH_PARENT;
        }

        // The possibly shrunk size is used for both the column width and the row height, so cells
        // stay square. Two rows of 232 px give a height of 2 * 232 + 12 = 476 px.
        grid.setColumnWidth(size);
        params.height = rows * size + (rows - 1) * stgap;
        grid.setHorizontalSpacing(stgap);
        grid.setVerticalSpacing(stgap);
        return params;
    }

    public void setNickname(String title) {
        nicknameView.setText(title);
    }

    public void setAvatarUrl(String url) {
        // The URL goes to the image stub inside the avatar frame.
        avatarView.setImageURI(url);
    }

    public void setCreateTime(String timeStr) {
        createTimeView.setText(timeStr);
    }

    public void setReviewContent(String content) {
        reviewContentView.setText(content);
    }

    public void setPictures(List<String> data) {
        // Every bind starts again from the review text, so the grid always sits directly below it,
        // whatever was shown before.
        anchorId = reviewContentView.getId();
        if (data == null || data.isEmpty()) {
            if (picturesGrid != null) {
                // Once the grid is removed, the anchor stays at the review text, which the seller
                // comment then uses.
                removeView(picturesGrid);
                picturesGrid = null;
            }
        } else {
            // Layout is computed from the size of the current list. While the grid exists, it is
            // resized and the adapter data replaced.
            if (picturesGrid == null) {
                picturesGrid = createPicturesGrid(getContext(), data.size(), anchorId);
                // The grid gets its own id here so that it can become the anchor for the seller
                // comment.
                picturesGrid.setId(HybridStyles.ViewUtils.generateId());
                addView(picturesGrid);
            } else {
                // A reused grid is measured again for the new picture count, with the same 115 dp
                // and 4 dp values, and given fresh params, because its old height and column count
                // came from the previous list.
                LayoutParams params = computeGridLayout(picturesGrid,
                    getResources().getDisplayMetrics().widthPixels, data.size(),
                    HybridStyles.Dimens.dpToPx(PicturesAdapter.DEFAULT_ITEM_SIZE), HybridStyles.Dimens.dpToPx(4));
                params.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
                params.addRule(BELOW, anchorId);
                params.addRule(ALIGN_PARENT_LEFT);
                picturesGrid.setLayoutParams(params);
            }
            if (picturesGrid != null) {
                anchorId = picturesGrid.getId();
                // The adapter receives the new list and refreshes the cells.
                picturesAdapter.setData(data);
            }
        }
    }

    public void setSellerComment(String comment) {
        // An empty comment removes the box, and the anchor is left at the grid or the review text.
        if (TextUtils.isEmpty(comment)) {
            if (sellerCommentView != null) {
                removeView(sellerCommentView);
                sellerCommentView = null;
            }
        } else {
            // Created only when absent, and on every bind placed below the current anchorId: the
            // grid if one is shown, otherwise the review text.
            if (sellerCommentView == null) {
                sellerCommentView = createCommentView(getContext(), anchorId);
                sellerCommentView.setId(HybridStyles.ViewUtils.generateId());
                // The new box's rules were fixed in createCommentView from the anchor at that
                // moment, and the box then becomes the anchor itself.
                anchorId = sellerCommentView.getId();
                addView(sellerCommentView);
            } else {
                // A box that is kept is re-anchored on every bind, since the grid above it may
                // have been added or removed since the last one.
                LayoutParams params = (LayoutParams) sellerCommentView.getLayoutParams();
                params.addRule(BELOW, anchorId);
                params.addRule(ALIGN_LEFT, anchorId);
                sellerCommentView.setLayoutParams(params);
                anchorId = sellerCommentView.getId();
            }
            sellerCommentView.setText(comment);
        }
    }

    public void setDividerHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the divider's height and margins. The avatar, placed
        // BELOW it, therefore sits at the same offset on the first row as on every other row.
        dividerView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
