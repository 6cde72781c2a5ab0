package com.belnevia.shsxy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone and its user do, under Robolectric: starts the activities the app asks for, keeps the back
 * stack, answers permission requests, lets time pass, taps and types, and reads the screen.
 */
public final class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowActivity.PermissionsRequest answered;
    private final List<String> opened = new ArrayList<>();
    /** Activities started for a result: who asked, with which request code. */
    private final java.util.Map<Activity, Object[]> forResult = new java.util.HashMap<>();
    private android.net.NetworkInfo network;

    public Phone() {
        // the phone's album: the pictures in src/test/resources/album, as the media provider lists them
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Gallery(new File("src/test/resources/album")));
        // the phone's camera app (answered with `pick`)
        android.content.ComponentName camera = new android.content.ComponentName("com.android.camera", "com.android.camera.Camera");
        android.content.IntentFilter takes = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        takes.addAction(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        takes.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, takes);
    }

    /** Another app's screen the app is waiting on: the asking activity, its request, the intent. */
    private Object[] pending;

    /** Answers the pending pick of another app (camera, file picker) with a file from src/test/resources. */
    public boolean pick(String name) throws java.io.IOException {
        if (pending == null) return false;
        Activity caller = (Activity) pending[0];
        Intent request = (Intent) pending[2];
        int requestCode = (int) pending[1];
        pending = null;
        File source = new File("src/test/resources", name);
        android.net.Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        File target;
        if (output != null && "content".equals(output.getScheme())) {
            try (android.database.Cursor c = app.getContentResolver().query(output, new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
                c.moveToFirst();
                target = new File(c.getString(0));
            }
        } else {
            target = output != null ? new File(output.getPath()) : new File(app.getExternalFilesDir(null), System.currentTimeMillis() + "_" + source.getName());
            data.setData(android.net.Uri.fromFile(target));
        }
        target.getParentFile().mkdirs();
        java.nio.file.Files.copy(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        step();
        return true;
    }

    /** Starts the app from the launcher, as a tap on its icon does. */
    public Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        return current();
    }

    /** The activities started so far, in order. */
    public List<String> opened() {
        return opened;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolve(intent);
        if (name == null) {
            System.out.println("(no activity for " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            opened.add(type.getSimpleName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private String resolve(Intent intent) {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    /** Lets the main looper and background work run for the given time, following activity changes. */
    public void waitFor(Duration total) {
        long end = System.currentTimeMillis() + total.toMillis();
        while (System.currentTimeMillis() < end) {
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        step();
    }

    /** Runs what is due on the main looper (advancing its clock a little) and follows started/finished activities. */
    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // the system's permission dialog: answered with allow/deny
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) continue;
            Activity caller = current();
            ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            String outside = next.getComponent() == null ? resolve(next) : null;
            if (outside != null && !exists(outside) && asked != null) {
                pending = new Object[]{caller, asked.requestCode, next};
                System.out.println("(" + outside + " is open: answer with pick <file>)");
                continue;
            }
            open(next);
            if (asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(next) && current() != caller) {
                forResult.put(current(), new Object[]{caller, asked.requestCode});
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
            top.pause().stop().destroy();
            Object[] asker = forResult.remove(top.get());
            if (asker != null) {
                shadowOf((Activity) asker[0]).callOnActivityResult((int) asker[1], shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Switches the phone's network off and on, as airplane mode does: the app sees no connection and reaches no server. */
    public void network(boolean on) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (network == null) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
        backend.BackendServer.offline = !on;
        step();
    }

    /** Answers the pending runtime permission request of the current activity. */
    public boolean answerPermission(boolean allow) {
        Activity activity = current();
        if (activity == null) return false;
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        else shadowOf(app).denyPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        step();
        return true;
    }

    /** Drags a finger across the middle of the screen: "left" shows the next page, "right" the previous one. */
    public void swipe(String direction) {
        Activity activity = current();
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        float from = root.getWidth() * 0.8f, to = root.getWidth() * 0.2f, y = root.getHeight() / 2f;
        if ("right".equals(direction)) {
            float t = from;
            from = to;
            to = t;
        }
        long down = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = from + (to - from) * i / 10;
            activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 110, android.view.MotionEvent.ACTION_UP, to, y, 0));
        step();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else if (current() != null) current().onBackPressed();
        step();
    }

    /** Taps the view whose id name or shown text is the given one (a dialog on top first); "id#2": the second with that id. */
    public boolean click(String target) {
        View view = find(target);
        if (view == null) return false;
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            View parent = (View) clickable.getParent();
            if (parent instanceof android.widget.AdapterView) {
                // a row of a list: the list handles the tap
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                step();
                return true;
            }
            clickable = parent;
        }
        (clickable.isClickable() ? clickable : view).performClick();
        step();
        return true;
    }

    public boolean type(String target, String text) {
        View view = find(target);
        if (!(view instanceof EditText)) return false;
        ((EditText) view).setText(text);
        // the cursor stays after the typed text, as typing leaves it
        ((EditText) view).setSelection(((EditText) view).length());
        step();
        return true;
    }

    private View find(String target) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(target);
        if (nth.matches()) {
            // the n-th shown view with that id (rows of a list or grid), counted from 1
            List<View> found = new ArrayList<>();
            int id = app.getResources().getIdentifier(nth.group(1), "id", app.getPackageName());
            for (View root : roots()) collect(root, id, found);
            int n = Integer.parseInt(nth.group(2));
            return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
        }
        for (View root : roots()) {
            int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
            View byId = id == 0 ? null : root.findViewById(id);
            if (byId != null && byId.isShown()) return byId;
            View byText = findText(root, target);
            if (byText != null) return byText;
        }
        return null;
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The current screen: activity name, then each shown text with its view's id name. */
    public String dump() {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(current() == null ? "(none)" : current().getClass().getName()).append('\n');
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
            out.append("screen:\n");
        }
        if (current() != null) texts(current().getWindow().getDecorView(), out);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.append("toast: ").append(toast).append('\n');
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        texts(view, out, false);
    }

    /** Shown texts; those of invisible views (laid out, not drawn) are marked, gone ones left out. */
    private void texts(View view, StringBuilder out, boolean hidden) {
        if (view.getVisibility() == View.GONE) return;
        hidden |= view.getVisibility() == View.INVISIBLE;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0 || view instanceof EditText && hint != null) {
                out.append("  [").append(idName(view)).append("] ").append(text != null && text.length() > 0 ? text : "(" + hint + ")")
                        .append(hidden ? "  (invisible)" : "").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out, hidden);
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) return "-";
        try {
            return app.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    public File shot(File file) throws java.io.IOException {
        return Screenshots.save(Screenshots.capture(current(), dialog()), file);
    }
}
