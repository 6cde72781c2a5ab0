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
    /** A permission request a fragment made: the activity, the system's request. */
    private Object[] fragmentPermissions;
    private final List<String> opened = new ArrayList<>();
    /** For each activity on the stack, the request code it was started for (-1: no result wanted). */
    private final List<Integer> requests = new ArrayList<>();
    /** The activity that asked for the result of each activity started for one, and the last found asker. */
    private final java.util.Map<Activity, Activity> askers = new java.util.HashMap<>();
    private Activity asker;
    private android.net.NetworkInfo network;

    public Phone() {
        // a new phone: no page has been sent anything yet
        synchronized (PageScripts.sent) {
            PageScripts.sent.clear();
        }
        // the phone's album: the pictures in src/test/resources/album, as the media provider lists them
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Gallery(new File("src/test/resources/album")));
        // the phone's camera app (answered with `pick`)
        android.content.ComponentName camera = new android.content.ComponentName("com.android.camera", "com.android.camera.Camera");
        android.content.IntentFilter takes = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        takes.addAction(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        takes.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, takes);
        // the phone's media player: it plays a video file or link whose MP4 it can read, as long as the MP4 says
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int ms = mp4Millis(org.robolectric.util.ReflectionHelpers.getField(source, "dataSource"));
            return ms < 0 ? null : new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(ms, 100);
        });
        // the system notes which activity started each intent: a result goes back to it
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().addMonitor(new android.app.Instrumentation.ActivityMonitor() {
            @Override
            public android.app.Instrumentation.ActivityResult onStartActivity(android.content.Context who, Intent intent, android.os.Bundle options) {
                if (who instanceof Activity) startedBy.put(intent, (Activity) who);
                return null;
            }
        });
        // the phone's dialer (tel: links)
        android.content.ComponentName dialer = new android.content.ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        android.content.IntentFilter dials = new android.content.IntentFilter(Intent.ACTION_VIEW);
        dials.addAction(Intent.ACTION_DIAL);
        dials.addCategory(Intent.CATEGORY_DEFAULT);
        dials.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dials);
    }

    /** The length of the MP4 at the path or link, from its movie header (mvhd); -1 when there is none to read. */
    private static int mp4Millis(String where) {
        byte[] b;
        try (java.io.InputStream in = where.startsWith("http") ? new java.net.URL(where).openStream() : new java.io.FileInputStream(where)) {
            b = in.readAllBytes();
        } catch (java.io.IOException e) {
            return -1;
        }
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(b);
        for (int i = 4; i + 32 <= b.length; i++) {
            if (b[i] != 'm' || b[i + 1] != 'v' || b[i + 2] != 'h' || b[i + 3] != 'd') continue;
            boolean v1 = b[i + 4] == 1;
            long scale = buf.getInt(i + (v1 ? 24 : 16)) & 0xffffffffL;
            long length = v1 ? buf.getLong(i + 28) : buf.getInt(i + 20) & 0xffffffffL;
            return scale == 0 ? -1 : (int) (length * 1000 / scale);
        }
        return -1;
    }

    /** The activity that started each intent. */
    private final java.util.Map<Intent, Activity> startedBy = new java.util.HashMap<>();

    /** Another app's screen the app is waiting on: the asking activity, its request, the intent. */
    private Object[] pending;

    public boolean pick(File file) {
        try {
            return pick(new File("src/test/resources").getAbsoluteFile().toPath().relativize(file.getAbsoluteFile().toPath()).toString());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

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
        Bubbles.last = null;
        // a new process: what the last run's app kept in its session singleton is gone
        org.robolectric.util.ReflectionHelpers.setStaticField(com.belnevia.solrifen.campus.manager.SystemManager.class, "mSystemManager", null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        return current();
    }

    /** Starts an activity with the intent the app itself builds for it, as its own caller would. */
    public Activity start(Intent intent) {
        open(intent);
        step();
        return current();
    }

    /** Intents that went to other apps, or to none (no activity of this app takes them), in order. */
    public List<Intent> elsewhere() {
        return elsewhere;
    }

    private final List<Intent> elsewhere = new ArrayList<>();

    /** The activities started so far, in order. */
    public List<String> opened() {
        return opened;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) {
        open(intent, -1);
    }

    private void open(Intent intent, int requestCode) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolve(intent);
        if (name == null) {
            System.out.println("(no activity for " + intent + ")");
            elsewhere.add(intent);
            // a pick no app of the phone takes (album, file): answered with `pick <file>`
            if (requestCode >= 0) pending = new Object[]{asker != null ? asker : current(), requestCode, intent};
            return;
        }
        if (bringBack(name, intent)) return;
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity caller = current();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            opened.add(type.getSimpleName());
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent);
            // started for a result: it knows who asked (getCallingActivity), as on a phone
            Activity asking = asker != null ? asker : caller;
            if (requestCode >= 0 && asking != null) shadowOf(started.get()).setCallingActivity(asking.getComponentName());
            stack.add(started.setup());
            requests.add(requestCode);
            if (requestCode >= 0 && asker != null) askers.put(stack.get(stack.size() - 1).get(), asker);
        } catch (ClassNotFoundException e) {
            // an activity of another app installed on the phone
            System.out.println("(to another app: " + intent + ")");
            elsewhere.add(intent);
        }
    }

    /** A singleTask activity already running: those above it close and it gets the intent (onNewIntent). */
    private boolean bringBack(String name, Intent intent) {
        try {
            android.content.pm.ActivityInfo info = app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, name), 0);
            if (info.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().getClass().getName().equals(name)) continue;
            boolean resumed = true;
            while (stack.size() - 1 > i) {
                ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
                requests.remove(requests.size() - 1);
                if (resumed) top.pause().stop();
                top.destroy();
                resumed = false;
            }
            stack.get(i).newIntent(intent).restart().start().resume();
            return true;
        }
        return false;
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
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // one a fragment asked for (the activity's own are kept by its shadow)
                fragmentPermissions = new Object[]{current(), next};
                continue;
            }
            Activity caller = current();
            int requestCode = requestCodeOf(next);
            String outside = next.getComponent() == null ? resolve(next) : null;
            if (outside != null && !exists(outside) && requestCode >= 0) {
                pending = new Object[]{asker != null ? asker : caller, requestCode, next};
                System.out.println("(" + outside + " is open: answer with pick <file>)");
                continue;
            }
            open(next, requestCode);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = stack.size() - 2; i >= 0; i--) {
            // an activity that finished under the one it started
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
                requests.remove(i);
            }
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
            int requestCode = requests.remove(requests.size() - 1);
            top.pause().stop().destroy();
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.restart().start();
                // the result of an activity started for one goes back before its caller resumes
                // (to the activity that asked for it, which may have closed itself under the one it started)
                Activity asked = askers.remove(top.get());
                if (requestCode >= 0) {
                    shadowOf(asked != null ? asked : below.get()).callOnActivityResult(requestCode,
                            shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
                }
                below.resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The request code the intent was started with (-1 for a plain start), from the started-for-result log. */
    private int requestCodeOf(Intent intent) {
        asker = null;
        // the asking activity may be any on the stack (one under a pop-up that closes itself)
        for (int i = stack.size() - 1; i >= 0; i--) {
            ShadowActivity.IntentForResult logged;
            while ((logged = shadowOf(stack.get(i).get()).getNextStartedActivityForResult()) != null) {
                if (logged.intent == intent || logged.intent.filterEquals(intent)) {
                    asker = startedBy.containsKey(logged.intent) ? startedBy.remove(logged.intent) : stack.get(i).get();
                    return logged.requestCode;
                }
            }
        }
        return -1;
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
        if (fragmentPermissions != null && fragmentPermissions[0] == activity) {
            // the system's answer goes back to the fragment that asked
            Intent request = (Intent) fragmentPermissions[1];
            Activity asking = (Activity) fragmentPermissions[0];
            fragmentPermissions = null;
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] granted = new int[names.length];
            java.util.Arrays.fill(granted, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) shadowOf(app).grantPermissions(names);
            else shadowOf(app).denyPermissions(names);
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
            shadowOf(asking).receiveResult(request, Activity.RESULT_OK, answer);
            step();
            return true;
        }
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

    /** Drags a finger across the middle of the screen: "left" shows the next page, "right" the previous one; "up" / "down" scroll. */
    public void swipe(String direction) {
        Activity activity = current();
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        // up / down: a vertical drag ("up" shows what is further down a list)
        boolean vertical = "up".equals(direction) || "down".equals(direction);
        float size = vertical ? root.getHeight() : root.getWidth();
        // a vertical drag is slower: the list moves about a screen, not to its end
        float from = size * 0.8f, to = size * 0.2f, y = (vertical ? root.getWidth() : root.getHeight()) / 2f;
        int step = vertical ? 20 : 10;
        if ("right".equals(direction) || "down".equals(direction)) {
            float t = from;
            from = to;
            to = t;
        }
        long down = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(touch(down, down, android.view.MotionEvent.ACTION_DOWN, from, y, vertical));
        for (int i = 1; i <= 10; i++) {
            float x = from + (to - from) * i / 10;
            activity.dispatchTouchEvent(touch(down, down + i * step, android.view.MotionEvent.ACTION_MOVE, x, y, vertical));
        }
        activity.dispatchTouchEvent(touch(down, down + 11 * step, android.view.MotionEvent.ACTION_UP, to, y, vertical));
        step();
    }

    private static android.view.MotionEvent touch(long down, long at, int action, float along, float across, boolean vertical) {
        return android.view.MotionEvent.obtain(down, at, action, vertical ? across : along, vertical ? along : across, 0);
    }

    /** Presses on the view showing one text until the long press takes, then drags it onto the view showing the other. */
    public boolean drag(String fromText, String toText) {
        View from = find(fromText), to = find(toText);
        if (from == null || to == null) return false;
        // scrolled into sight first, as a person would before pressing on it
        from.requestRectangleOnScreen(new android.graphics.Rect(0, 0, from.getWidth(), from.getHeight()), true);
        step();
        int[] a = center(from), b = center(to);
        drag(a[0], a[1], b[0], b[1], android.view.ViewConfiguration.getTapTimeout() + android.view.ViewConfiguration.getLongPressTimeout() + 100);
        return true;
    }

    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** A finger down at one point, held for the given time, moved in ten steps to the other and lifted. */
    private void drag(float x0, float y0, float x1, float y1, long holdMillis) {
        Activity activity = current();
        long down = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (holdMillis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t + 110, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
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


    /**
     * The web engine's part for the page the current screen's WebView was told to load: fetches it (from the
     * stand-in server) and tells the app's own WebViewClient that it has finished.
     */
    public boolean loadPage() {
        android.webkit.WebView web = current() == null ? null : findWebView(current().getWindow().getDecorView());
        if (web == null) return false;
        String url = web.getOriginalUrl();
        if (url == null || !url.startsWith("http")) return false;
        String html;
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            // with the cookies the web view keeps for the page's host
            String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
            if (cookies != null) c.setRequestProperty("Cookie", cookies);
            try (java.io.InputStream in = c.getInputStream()) {
                html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                lastPage = text(html);
            }
        } catch (java.io.IOException e) {
            System.out.println("(page not loaded: " + e + ")");
            return false;
        }
        // the page's title goes to the app's WebChromeClient
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find()) {
            // the web view tells the page's title from now on
            ((PageScripts) shadowOf(web)).title = title.group(1);
            if (shadowOf(web).getWebChromeClient() != null) shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        if (client != null) client.onPageFinished(web, url);
        step();
        return true;
    }

    private int pageCalls;
    private int scriptsShown;

    /**
     * For the web engine: the shown page calls the Cordova bridge, `_cordovaNative.exec(service, action, id, args)`,
     * on the web view's bridge thread. Returns what was sent back to the page for this call so far (null: no bridge).
     */
    public List<String> exec(String service, String action, String args) throws Exception {
        android.webkit.WebView web = current() == null ? null : findWebView(current().getWindow().getDecorView());
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface("_cordovaNative");
        if (bridge == null) return null;
        String id = service + (++pageCalls);
        onBridge(() -> bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class).invoke(bridge, service, action, id, args));
        String mark = "cordova.callbackFromNative(" + org.json.JSONObject.quote(id) + ",";
        List<String> answers = new ArrayList<>();
        // work the plugin hands to other threads answers a little later
        for (int i = 0; i < 30 && answers.isEmpty(); i++) {
            if (i > 0) waitFor(Duration.ofMillis(100));
            synchronized (PageScripts.sent) {
                for (String script : PageScripts.sent) if (script.startsWith(mark)) answers.add(script);
            }
        }
        return answers;
    }

    /**
     * For the web engine: the shown page calls a method of an object the app added to its web view
     * (`@JavascriptInterface`), on the bridge thread, with the arguments of a JSON array; returns its answer.
     */
    public Object callPage(String name, String method, String jsonArgs) throws Exception {
        android.webkit.WebView web = current() == null ? null : findWebView(current().getWindow().getDecorView());
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(name);
        if (bridge == null) throw new IllegalStateException("the page has no " + name);
        org.json.JSONArray args = new org.json.JSONArray(jsonArgs == null || jsonArgs.isEmpty() ? "[]" : jsonArgs);
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != args.length() || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) values[i] = fromPage(m.getParameterTypes()[i], args.get(i));
            m.setAccessible(true);
            return onBridge(() -> m.invoke(bridge, values));
        }
        throw new NoSuchMethodException(name + "." + method + " with " + args.length() + " arguments");
    }

    /** A value the page passes, as the bridge converts it to the method's parameter type. */
    private static Object fromPage(Class<?> type, Object value) throws org.json.JSONException {
        if (value == org.json.JSONObject.NULL) return type.isPrimitive() ? (type == boolean.class ? (Object) false : (Object) 0) : null;
        if (type == String[].class) {
            org.json.JSONArray array = (org.json.JSONArray) value;
            String[] out = new String[array.length()];
            for (int i = 0; i < out.length; i++) out[i] = array.getString(i);
            return out;
        }
        if (type == int.class) return ((Number) value).intValue();
        if (type == long.class) return ((Number) value).longValue();
        if (type == double.class) return ((Number) value).doubleValue();
        if (type == boolean.class) return value;
        return String.valueOf(value);
    }

    /** Runs a call of the page on the web view's bridge thread while the main looper goes on; its answer. */
    private Object onBridge(java.util.concurrent.Callable<Object> call) throws Exception {
        java.util.concurrent.FutureTask<Object> task = new java.util.concurrent.FutureTask<>(call);
        new Thread(task, "JavaBridge").start();
        for (int i = 0; i < 500 && !task.isDone(); i++) {
            step();
            Thread.sleep(20);
        }
        step();
        if (!task.isDone()) return null;
        try {
            return task.get();
        } catch (java.util.concurrent.ExecutionException e) {
            Throwable cause = e.getCause() instanceof java.lang.reflect.InvocationTargetException ? e.getCause().getCause() : e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
    }

    /** The scripts the app sent into pages since the last time this was asked. */
    public List<String> sentToPage() {
        synchronized (PageScripts.sent) {
            List<String> out = new ArrayList<>(PageScripts.sent.subList(Math.min(scriptsShown, PageScripts.sent.size()), PageScripts.sent.size()));
            scriptsShown = PageScripts.sent.size();
            return out;
        }
    }

    /**
     * For the web engine: a tap on the link of the shown page with the given text or address. The app's
     * WebViewClient gets it first; one it leaves is loaded in the web view.
     */
    public boolean tapLink(String target) throws java.io.IOException {
        android.webkit.WebView web = current() == null ? null : findWebView(current().getWindow().getDecorView());
        String url = web == null ? null : web.getOriginalUrl();
        if (url == null || !url.startsWith("http")) return false;
        java.util.regex.Matcher a = java.util.regex.Pattern.compile("<a[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(fetch(new java.net.URL(url), null)[1]);
        while (a.find()) {
            String href = a.group(1).replace("&amp;", "&");
            if (!href.equals(target) && !text(a.group(2)).equals(target)) continue;
            String link = href.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? href : new java.net.URL(new java.net.URL(url), href).toString();
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link)) web.loadUrl(link);
            step();
            return true;
        }
        return false;
    }

    /** Turns the n-th shown wheel of a picker by the given number of items: a slow drag up (later items) or down. */
    public boolean turnWheel(int n, int items) throws ReflectiveOperationException {
        // a picker just shown is laid out first
        waitFor(Duration.ofMillis(300));
        List<View> wheels = new ArrayList<>();
        for (View root : roots()) collectWheels(root, wheels);
        if (n < 1 || n > wheels.size()) return false;
        View wheel = wheels.get(n - 1);
        float itemHeight = ((Number) wheel.getClass().getField("itemHeight").get(wheel)).floatValue();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = -items * itemHeight;
        long down = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 100, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 2200, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        waitFor(Duration.ofMillis(1500));
        return true;
    }

    private static void collectWheels(View view, List<View> found) {
        if (!view.isShown()) return;
        if (view.getClass().getSimpleName().equals("WheelView")) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWheels(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The item a wheel shows in its middle. */
    private static String wheelText(View wheel) {
        try {
            Object adapter = wheel.getClass().getMethod("getAdapter").invoke(wheel);
            int current = (int) wheel.getClass().getMethod("getCurrentItem").invoke(wheel);
            java.lang.reflect.Method text = wheel.getClass().getDeclaredMethod("getContentText", Object.class);
            text.setAccessible(true);
            return adapter == null ? "" : String.valueOf(text.invoke(wheel, adapter.getClass().getMethod("getItem", int.class).invoke(adapter, current)));
        } catch (ReflectiveOperationException e) {
            return "?";
        }
    }

    private static android.webkit.WebView findWebView(View view) {
        if (!view.isShown()) return null;
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            // the last child is drawn on top (a page opened over another in the same frame)
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void back() {
        android.webkit.WebView web = current() == null ? null : findWebView(current().getWindow().getDecorView());
        String shown = web == null ? null : web.getOriginalUrl();
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else if (current() != null) current().onBackPressed();
        step();
        // the app went back in the web view's history: the web engine shows the earlier page
        if (shown != null && current() != null && web == findWebView(current().getWindow().getDecorView()) && !shown.equals(web.getOriginalUrl())) loadPage();
    }

    /** Taps the view whose id name or shown text is the given one (a dialog on top first); "id#2": the second with that id. */
    public boolean click(String target) {
        View view = find(target);
        if (view == null) return false;
        // the finger lands in the middle of the view: on what is drawn there when it takes taps (a picture in a grid)
        if (!view.isClickable() && view instanceof ViewGroup) {
            View inner = clickableAt((ViewGroup) view, view.getWidth() / 2, view.getHeight() / 2);
            if (inner != null) view = inner;
        }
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

    /** The topmost shown clickable view under the point (x, y) of the group. */
    private static View clickableAt(ViewGroup group, int x, int y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            int cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
            if (!child.isShown() || cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) continue;
            if (child.isClickable()) return child;
            View inner = child instanceof ViewGroup ? clickableAt((ViewGroup) child, cx, cy) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Another app opens a link (a browser, a chat): the VIEW intent goes to the activity that takes it. */
    public void openLink(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        open(view);
        step();
    }

    /** Presses and holds the view whose id name or shown text is the given one (a row of a list: through the list). */
    public boolean longClick(String target) {
        View view = find(target);
        if (view == null) return false;
        View held = view;
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                android.widget.AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                if (l != null) l.onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                step();
                return l != null;
            }
            if (v.isLongClickable()) {
                held = v;
                break;
            }
        }
        boolean done = held.performLongClick();
        step();
        return done;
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

    /** Lets time pass until the screen shows the text (at most 10 s: a busy machine is slow); whether it does. */
    public boolean shows(String text) {
        for (int i = 0; i < 50 && !dump().contains(text); i++) waitFor(Duration.ofMillis(200));
        return dump().contains(text);
    }

    /** Presses the keyboard's action key (search, send, done...) in the text field. */
    public boolean enter(String target) {
        View view = find(target);
        if (!(view instanceof EditText)) return false;
        int action = ((EditText) view).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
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

    /**
     * The topmost dialog still showing over the current screen (one closed on top of another leaves that one on
     * screen; a dialog of another activity is not on this screen).
     */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
        // a dialog shows over the activity it belongs to
        if (owner instanceof Activity && owner != current()) return null;
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        // a pop-up window shown over the screen (PopupWindow)
        if (current() != null) {
            Object windows = org.robolectric.shadow.api.Shadow.extract(current().getWindowManager());
            if (windows instanceof org.robolectric.shadows.ShadowWindowManagerImpl) {
                for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) windows).getViews()) {
                    if (view.getClass().getSimpleName().equals("PopupDecorView") && view.isShown()) roots.add(view);
                }
            }
        }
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
        for (View root : roots()) {
            if (root.getClass().getSimpleName().equals("PopupDecorView")) {
                out.append("pop-up:\n");
                texts(root, out);
                out.append("screen:\n");
            }
        }
        if (current() != null) texts(current().getWindow().getDecorView(), out);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.append("toast: ").append(toast).append('\n');
        if (Bubbles.last != null) out.append("bubble: ").append(Bubbles.last).append('\n');
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        texts(view, out, false);
    }

    /** Shown texts; those of invisible views (laid out, not drawn) are marked, gone ones left out. */
    private void texts(View view, StringBuilder out, boolean hidden) {
        if (view.getVisibility() == View.GONE) return;
        hidden |= view.getVisibility() == View.INVISIBLE;
        if (view.getClass().getSimpleName().equals("WheelView") && view.isShown()) {
            out.append("  [").append(idName(view)).append("] (wheel) ").append(wheelText(view)).append('\n');
        }
        if (view instanceof android.widget.CompoundButton && ((TextView) view).getText().length() == 0) {
            out.append("  [").append(idName(view)).append("] ").append(((android.widget.CompoundButton) view).isChecked() ? "(on)" : "(off)")
                    .append(hidden ? "  (invisible)" : "").append('\n');
        } else if (view instanceof TextView) {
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

    /**
     * For the web engine: fetches the page the shown WebView was told to load, submits its form with the
     * given fields and hands each redirect to the app's WebViewClient (loading it when the app does not take
     * it). Returns the text of the page it ends on, or "" when the app took the redirect; null: no web view.
     */
    public String submitForm(java.util.Map<String, String> fields) throws java.io.IOException {
        android.webkit.WebView web = current() == null ? null : webView(current().getWindow().getDecorView());
        if (web == null || shadowOf(web).getLastLoadedUrl() == null) return null;
        java.net.URL url = new java.net.URL(web.getOriginalUrl());
        String page = fetch(url, null)[1];
        java.util.regex.Matcher form = java.util.regex.Pattern.compile("<form[^>]*?(?:action=\"([^\"]*)\"[^>]*)?>").matcher(page);
        if (!form.find()) return text(page);
        StringBuilder body = new StringBuilder();
        java.util.regex.Matcher input = java.util.regex.Pattern.compile("<input[^>]*name=\"([^\"]*)\"[^>]*?(?:value=\"([^\"]*)\")?[^>]*>").matcher(page);
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        while (input.find()) values.put(input.group(1), input.group(2) == null ? "" : input.group(2));
        values.putAll(fields);
        for (java.util.Map.Entry<String, String> e : values.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // a form naming no action is sent to the page's own address, as a browser sends it
        String action = form.group(1) == null ? url.toString() : form.group(1).replace("&amp;", "&");
        String[] answer = fetch(new java.net.URL(url, action), body.toString());
        while (answer[0] != null) {
            if (shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer[0])) {
                step();
                return "";
            }
            web.loadUrl(answer[0]);
            answer = fetch(new java.net.URL(answer[0]), null);
        }
        step();
        return text(answer[1]);
    }

    /** One request with the web view's cookies: {redirect location or null, page}; keeps the cookies it sets. */
    private static String[] fetch(java.net.URL url, String form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) url.openConnection();
        c.setInstanceFollowRedirects(false);
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        String sent = cookies.getCookie(url.toString());
        if (sent != null) c.setRequestProperty("Cookie", sent);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        List<String> set = c.getHeaderFields().get("Set-Cookie");
        if (set != null) for (String cookie : set) cookies.setCookie(url.toString(), cookie);
        String location = c.getResponseCode() / 100 == 3 ? new java.net.URL(url, c.getHeaderField("Location")).toString() : null;
        try (java.io.InputStream in = c.getInputStream()) {
            return new String[]{location, new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)};
        }
    }

    private static String text(String html) {
        return html.replaceAll("(?s)<title>.*?</title>|<script.*?</script>|<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView && view.isShown()) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public File shot(File file) throws java.io.IOException {
        // the screen has been drawn meanwhile, as a phone's display draws it: a fade it started (a picture
        // just loaded fading in over its placeholder) runs to its end before the screenshot
        Screenshots.capture(current(), dialog());
        waitFor(Duration.ofMillis(500));
        return Screenshots.save(Screenshots.capture(current(), dialog()), file);
    }

    /**
     * The pictures shown under the view with the id name ("id#2": the second), in screen order: the bitmap each
     * image view shows (a fade-in's last layer), null for one that shows none (a placeholder shape).
     */
    public List<android.graphics.Bitmap> pictures(String target) {
        List<android.graphics.Bitmap> found = new ArrayList<>();
        View view = find(target);
        if (view != null) pictures(view, found);
        return found;
    }

    private static void pictures(View view, List<android.graphics.Bitmap> found) {
        if (!view.isShown()) return;
        if (view instanceof android.widget.ImageView) {
            android.graphics.drawable.Drawable shown = ((android.widget.ImageView) view).getDrawable();
            if (shown instanceof android.graphics.drawable.LayerDrawable) {
                android.graphics.drawable.LayerDrawable layers = (android.graphics.drawable.LayerDrawable) shown;
                shown = layers.getDrawable(layers.getNumberOfLayers() - 1);
            }
            found.add(shown instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) shown).getBitmap() : null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pictures(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The text of the page the web engine last loaded with {@link #loadPage()}. */
    public String lastPage;

    /**
     * The push service: hands a message to the app on this phone. "jpush": to the push SDK's own receiver (which shows
     * a notification, or passes a custom message on); fields title, alert (the notification's text) or message (a custom
     * message), alias / tag (whom it is for), the others go into its extras JSON. "xg": to the app's XG receiver; fields
     * title, content, account (whom it is for), the others go into its custom content JSON. Returns the notifications
     * it made the phone show.
     */
    public List<String> push(String service, java.util.Map<String, String> fields) {
        java.util.Map<String, String> rest = new java.util.LinkedHashMap<>(fields);
        Intent push;
        if ("xg".equals(service)) {
            push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE");
            for (String key : new String[]{"title", "content", "account"}) push.putExtra(key, rest.remove(key));
            push.putExtra("custom_content", new org.json.JSONObject(rest).toString());
        } else {
            push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY");
            push.addCategory(app.getPackageName());
            for (String key : new String[]{"title", "alert", "message", "alias", "tag"}) push.putExtra(key, rest.remove(key));
            push.putExtra("extras", new org.json.JSONObject(rest).toString());
        }
        push.setPackage(app.getPackageName());
        List<android.app.Notification> before = notifications();
        app.sendBroadcast(push);
        step();
        List<String> shown = new ArrayList<>();
        for (android.app.Notification n : notifications()) {
            if (!before.contains(n)) shown.add(describe(n));
        }
        return shown;
    }

    /**
     * Another phone: the seeded user signs in to the IM service there and writes the text to the user signed in to IM on
     * this phone. Returns the notifications it made this phone show; null when no one is signed in to IM here.
     */
    public List<String> im(String from, String text) {
        com.alibaba.mobileim.YWIMKit mine = com.belnevia.solrifen.campus.im.BaiChuanIMHelper.getIMKit();
        if (mine == null || !mine.getIMCore().isLogin()) return null;
        com.alibaba.mobileim.YWIMKit other = com.alibaba.mobileim.YWAPI.getIMKitInstance(from, "");
        other.getLoginService().login(com.alibaba.mobileim.login.YWLoginParam.createLoginParam(from, ""), null);
        List<android.app.Notification> before = notifications();
        other.getConversationService().getConversationByUserId(mine.getIMCore().getLoginUserId()).getMessageSender()
                .sendMessage(com.alibaba.mobileim.conversation.YWMessageChannel.createTextMessage(text), 120, null);
        waitFor(Duration.ofSeconds(1));
        List<String> shown = new ArrayList<>();
        for (android.app.Notification n : notifications()) {
            if (!before.contains(n)) shown.add(describe(n));
        }
        return shown;
    }

    private android.app.NotificationManager notificationManager() {
        return (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** The notifications in the phone's shade, oldest first. */
    public List<android.app.Notification> notifications() {
        List<android.app.Notification> all = new ArrayList<>(shadowOf(notificationManager()).getAllNotifications());
        all.sort(java.util.Comparator.comparingLong(n -> n.when));
        return all;
    }

    /** Title, text and channel of a notification; one whose channel the app never made is not shown by Android 8+. */
    public String describe(android.app.Notification n) {
        String channel = n.getChannelId();
        boolean shown = channel != null && notificationManager().getNotificationChannel(channel) != null;
        return n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)
                + (shown ? " (channel " + channel + ")" : " (not shown: no channel)");
    }

    /** Taps the newest notification in the shade: its PendingIntent is sent as the system sends it. Null: none. */
    public android.app.Notification tapNotification() {
        List<android.app.Notification> all = notifications();
        if (all.isEmpty()) return null;
        android.app.Notification n = all.get(all.size() - 1);
        if ((n.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            for (android.service.notification.StatusBarNotification shown : notificationManager().getActiveNotifications()) {
                if (shown.getNotification() == n) notificationManager().cancel(shown.getTag(), shown.getId());
            }
        }
        org.robolectric.shadows.ShadowPendingIntent tap = shadowOf(n.contentIntent);
        Intent intent = new Intent(tap.getSavedIntent());
        if (tap.isBroadcast()) {
            app.sendBroadcast(intent);
        } else {
            // the system starts it in the app's task, from outside any activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            open(intent);
        }
        step();
        return n;
    }

    /**
     * Another app acting on a content provider: insert / update take the fields as values (update: the row of an id URI,
     * else all), query / delete take them as the selection (name = value, all of them). Returns what the provider
     * answered, one line a row for a query.
     */
    public String provider(String action, String uri, java.util.Map<String, String> fields) {
        android.content.ContentResolver resolver = app.getContentResolver();
        android.net.Uri target = android.net.Uri.parse(uri);
        android.content.ContentValues values = new android.content.ContentValues();
        StringBuilder where = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : fields.entrySet()) {
            values.put(e.getKey(), e.getValue());
            where.append(where.length() == 0 ? "" : " AND ").append(e.getKey()).append("=?");
        }
        String selection = fields.isEmpty() ? null : where.toString();
        String[] args = fields.isEmpty() ? null : fields.values().toArray(new String[0]);
        try {
            switch (action) {
                case "insert":
                    return "inserted: " + resolver.insert(target, values);
                case "update":
                    return "updated: " + resolver.update(target, values, null, null);
                case "delete":
                    return "deleted: " + resolver.delete(target, selection, args);
                case "query":
                    StringBuilder rows = new StringBuilder();
                    try (android.database.Cursor c = resolver.query(target, null, selection, args, null)) {
                        if (c == null) return "(no provider for " + uri + ")";
                        while (c.moveToNext()) {
                            StringBuilder row = new StringBuilder();
                            for (int i = 0; i < c.getColumnCount(); i++) {
                                if (!c.isNull(i)) row.append(row.length() == 0 ? "" : " ").append(c.getColumnName(i)).append('=').append(c.getString(i));
                            }
                            rows.append("  ").append(row).append('\n');
                        }
                        return c.getCount() + " rows\n" + rows;
                    }
                default:
                    return "(unknown action " + action + ")";
            }
        } catch (RuntimeException e) {
            return "(refused: " + e + ")";
        } finally {
            step();
        }
    }
}
