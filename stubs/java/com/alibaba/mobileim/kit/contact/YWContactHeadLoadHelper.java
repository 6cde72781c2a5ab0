// Stand-in for the IM SDK (com.alibaba.mobileim): loads the heads (avatars) of list rows once the list
// rests, at most the number of visible rows at a time.
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.mobileim.utility.UserContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YWContactHeadLoadHelper {

    private final Activity activity;
    private final BaseAdapter adapter;
    private final UserContext userContext;
    private final Map<ImageView, String> pending = new LinkedHashMap<>();
    private final Map<ImageView, Integer> defaults = new LinkedHashMap<>();
    private int maxVisible;

    public YWContactHeadLoadHelper(Activity activity, BaseAdapter adapter, UserContext userContext) {
        this.activity = activity;
        this.adapter = adapter;
        this.userContext = userContext;
    }

    public UserContext getUserContext() {
        return userContext;
    }

    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
    }

    /**
     * Shows the default head now and the head at url once loadAyncHead runs.
     */
    public void setHeadView(ImageView headView, String url, int defaultResId) {
        if (defaultResId != 0) {
            headView.setImageResource(defaultResId);
        }
        defaults.put(headView, defaultResId);
        if (TextUtils.isEmpty(url)) {
            pending.remove(headView);
        } else {
            pending.put(headView, url);
        }
    }

    /**
     * The row shows a group: it has no head to load.
     */
    public void setTribeDefaultHeadView(ImageView headView) {
        pending.remove(headView);
    }

    /**
     * The row shows a discussion room: it has no head to load.
     */
    public void setRoomDefaultHeadView(ImageView headView) {
        pending.remove(headView);
    }

    public void loadAyncHead() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        int limit = maxVisible > 0 ? maxVisible : Integer.MAX_VALUE;
        List<ImageView> done = new ArrayList<>();
        for (Map.Entry<ImageView, String> e : pending.entrySet()) {
            if (done.size() >= limit) {
                break;
            }
            RequestOptions options = new RequestOptions();
            Integer def = defaults.get(e.getKey());
            if (def != null && def != 0) {
                options = options.placeholder(def).error(def);
            }
            Glide.with(activity).load(e.getValue()).apply(options).into(e.getKey());
            done.add(e.getKey());
        }
        for (ImageView v : done) {
            pending.remove(v);
        }
    }
}
