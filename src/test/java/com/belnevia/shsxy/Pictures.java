package com.belnevia.shsxy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The pictures an activity shows: the address the app handed its image loader (Glide) for each image view. */
public final class Pictures {
    private Pictures() {
    }

    /** The addresses loading or shown in the activity's image views with the given id, top to bottom. */
    public static List<String> shown(Activity activity, String idName) throws ReflectiveOperationException {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        int tag = activity.getResources().getIdentifier("glide_custom_view_target_tag", "id", activity.getPackageName());
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, tag, out);
        return out;
    }

    private static void collect(View view, int id, int tag, List<String> out) throws ReflectiveOperationException {
        if (view.getId() == id && view.isShown()) {
            Object request = tag != 0 && view.getTag(tag) != null ? view.getTag(tag) : view.getTag();
            if (request != null) {
                java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
                model.setAccessible(true);
                out.add(String.valueOf(model.get(request)));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, tag, out);
        }
    }
}
