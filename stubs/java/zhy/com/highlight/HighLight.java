// Stand-in for the Highlight library (zhy.com.highlight): lays a dimmed overlay over an anchor view with
// holes over the highlighted views and a tip layout beside each; remove() takes it away. In "next" mode
// show() shows the first highlight and each next call the following one, removing the overlay after the
// last. Shrunk names the app calls: aK = autoRemove, aJ = intercept, Fe = enableNext, j = anchor,
// a = addHighLight, Ff = isNext, Fg = next.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.RectLightShape;

public class HighLight {

    private static class ViewPosInfo {
        View view;
        int decorLayoutId;
        int clickViewId;
        View.OnClickListener listener;
        OnBottomPosCallback posCallback;
        RectLightShape lightShape;
    }

    private final Context context;
    private View anchor;
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean next;
    private final int maskColor = 0xCC000000;
    private final List<ViewPosInfo> viewPosInfos = new ArrayList<>();
    private HighLightView overlay;
    private int position = -1;

    public HighLight(Context context) {
        this.context = context;
    }

    /** Whether a tap on the overlay removes it (default true). */
    public HighLight aK(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** Whether the overlay keeps touches from the views under it (default true). */
    public HighLight aJ(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /** Next mode: one highlight at a time. */
    public HighLight Fe() {
        this.next = true;
        return this;
    }

    /** The view the overlay covers (default: the activity's content). */
    public HighLight j(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** Adds a highlight on view, with the tip layout decorLayoutId whose view clickViewId gets listener. */
    public HighLight a(View view, int decorLayoutId, int clickViewId, View.OnClickListener listener,
                       OnBottomPosCallback posCallback, RectLightShape lightShape) {
        ViewPosInfo info = new ViewPosInfo();
        info.view = view;
        info.decorLayoutId = decorLayoutId;
        info.clickViewId = clickViewId;
        info.listener = listener;
        info.posCallback = posCallback;
        info.lightShape = lightShape != null ? lightShape : new RectLightShape();
        viewPosInfos.add(info);
        return this;
    }

    public boolean Ff() {
        return next;
    }

    /** Shows the following highlight; after the last one the overlay is removed. */
    public HighLight Fg() {
        if (position + 1 >= viewPosInfos.size()) {
            remove();
        } else {
            position++;
            showInfos(viewPosInfos.subList(position, position + 1));
        }
        return this;
    }

    public HighLight show() {
        if (next) {
            position = -1;
            return Fg();
        }
        showInfos(viewPosInfos);
        return this;
    }

    public HighLight remove() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        position = -1;
        return this;
    }

    private void showInfos(List<ViewPosInfo> infos) {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        ViewGroup parent;
        if (anchor instanceof ViewGroup) {
            parent = (ViewGroup) anchor;
        } else {
            parent = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
        overlay = new HighLightView(context, new ArrayList<>(infos));
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class HighLightView extends FrameLayout {
        private final List<ViewPosInfo> infos;
        private final List<View> tips = new ArrayList<>();
        private final List<RectF> rects = new ArrayList<>();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HighLightView(Context context, List<ViewPosInfo> infos) {
            super(context);
            this.infos = infos;
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            LayoutInflater inflater = LayoutInflater.from(context);
            for (ViewPosInfo info : infos) {
                View tip = inflater.inflate(info.decorLayoutId, this, false);
                if (info.listener != null) {
                    View click = tip.findViewById(info.clickViewId);
                    if (click != null) {
                        click.setOnClickListener(info.listener);
                    }
                }
                addView(tip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
                tips.add(tip);
                rects.add(new RectF());
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] own = new int[2];
            int[] loc = new int[2];
            getLocationInWindow(own);
            PointF pos = new PointF();
            for (int i = 0; i < infos.size(); i++) {
                View view = infos.get(i).view;
                view.getLocationInWindow(loc);
                RectF rect = rects.get(i);
                rect.set(loc[0] - own[0], loc[1] - own[1],
                        loc[0] - own[0] + view.getWidth(), loc[1] - own[1] + view.getHeight());
                if (infos.get(i).posCallback != null) {
                    infos.get(i).posCallback.getPos(rect, pos);
                } else {
                    pos.set(rect.left, rect.bottom);
                }
                View tip = tips.get(i);
                tip.setTranslationX(Math.max(0, Math.min(pos.x, getWidth() - tip.getWidth())));
                tip.setTranslationY(Math.max(0, pos.y));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(maskColor);
            for (int i = 0; i < infos.size(); i++) {
                infos.get(i).lightShape.drawShape(canvas, clearPaint, rects.get(i));
            }
            canvas.restoreToCount(saved);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (autoRemove && event.getActionMasked() == MotionEvent.ACTION_UP) {
                remove();
            }
            return intercept;
        }
    }
}
