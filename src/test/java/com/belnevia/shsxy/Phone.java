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
    /** For each activity on the stack: the intent it was started with and whether a result is awaited. */
    private final List<Intent> launches = new ArrayList<>();
    private final List<Boolean> forResult = new ArrayList<>();
    /** A pick (camera, album, file) that no activity here answers: the asking activity and its intent. */
    private Activity picker;
    private Intent pick;

    /** Starts the app from the launcher, as a tap on its icon does. */
    public Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        return current();
    }

    /** Starts an activity as the system does for an intent from outside (a tapped notification). */
    public Activity start(Intent intent) {
        open(intent);
        step();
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
        open(intent, false);
    }

    private void open(Intent intent, boolean result) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolve(intent);
        if (name == null) {
            System.out.println("(no activity for " + intent + ")");
            if (result) {
                picker = current();
                pick = intent;
            }
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity caller = current();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            opened.add(type.getSimpleName());
            launches.add(intent);
            forResult.add(result);
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent);
            if (result && caller != null) shadowOf(started.get()).setCallingActivity(caller.getComponentName());
            stack.add(started.setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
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
            ShadowActivity.IntentForResult asked = shadowOf(app).peekNextStartedActivityForResult();
            if (asked != null && asked.intent.filterEquals(next)) shadowOf(app).getNextStartedActivityForResult();
            boolean result = asked != null && asked.intent.filterEquals(next) && asked.requestCode >= 0;
            open(next, result);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
            Intent launch = launches.remove(launches.size() - 1);
            boolean result = forResult.remove(forResult.size() - 1);
            top.pause().stop().destroy();
            // the result goes back to the activity below that is still there (a finished caller gets none)
            Activity caller = null;
            for (int i = stack.size() - 1; i >= 0 && caller == null; i--) {
                if (!stack.get(i).get().isFinishing()) caller = stack.get(i).get();
            }
            if (result && caller != null) {
                shadowOf(caller).receiveResult(launch, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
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

    /** Drags a finger up ("up": shows what is further down) or down (pulls to refresh) over the middle of the screen. */
    public void scroll(String direction) {
        Activity activity = current();
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        float x = root.getWidth() / 2f, from = root.getHeight() * 0.75f, to = root.getHeight() * 0.25f;
        if ("down".equals(direction)) {
            from = root.getHeight() * 0.3f;
            to = root.getHeight() * 0.8f;
        }
        long down = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            float y = from + (to - from) * i / 10;
            activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 110, android.view.MotionEvent.ACTION_UP, x, to, 0));
        step();
    }

    /** Answers the pending pick (camera, album, file chooser) with the given file. */
    public boolean pick(File file) {
        if (pick == null || picker == null || picker.isFinishing() || !file.isFile()) return false;
        Intent data = new Intent().setData(android.net.Uri.fromFile(file.getAbsoluteFile()));
        Intent asked = pick;
        pick = null;
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, data);
        step();
        return true;
    }

    /**
     * The web engine's part for the page the current screen's WebView was told to load: fetches it (from the
     * stand-in server) and tells the app's own WebViewClient that it has finished.
     */
    public boolean loadPage() {
        android.webkit.WebView web = current() == null ? null : findWebView(current().getWindow().getDecorView());
        if (web == null) return false;
        String url = shadowOf(web).getLastLoadedUrl();
        if (url == null || !url.startsWith("http")) return false;
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                in.readAllBytes();
            }
        } catch (java.io.IOException e) {
            System.out.println("(page not loaded: " + e + ")");
            return false;
        }
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        if (client != null) client.onPageFinished(web, url);
        step();
        return true;
    }

    private static android.webkit.WebView findWebView(View view) {
        if (!view.isShown()) return null;
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else if (current() != null) current().onBackPressed();
        step();
    }

    /** Taps the view whose id name or shown text is the given one (a dialog on top first). */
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
        step();
        return true;
    }

    private View find(String target) {
        for (View root : roots()) {
            int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
            View byId = id == 0 ? null : root.findViewById(id);
            if (byId != null && byId.isShown()) return byId;
            View byText = findText(root, target);
            if (byText != null) return byText;
        }
        return null;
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

    /**
     * The topmost dialog still showing over the current screen (one closed on top of another leaves that one on
     * screen; a dialog of another activity is not on this screen).
     */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == current())) return d;
        }
        return null;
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
