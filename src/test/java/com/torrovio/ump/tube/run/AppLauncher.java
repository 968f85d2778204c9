package com.torrovio.ump.tube.run;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.torrovio.ump.stubs.youtube.IFramePlayerPage;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.stubs.backend.BackendServer;
import com.torrovio.ump.tube.TubePlayerActivity;
import com.torrovio.ump.tube.TubeTestSupport;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire's default includes don't match the name): started by {@link RunApp}.
 * Launches one of the manifest's launcher activities (-Dapp.activity, default the tube splash; any
 * other class starts nothing) in Robolectric's sandbox, follows the activities it starts, prints
 * the screen as text, types text into views (-Dapp.type=id1=text,id2=text), performs the steps
 * asked for (-Dapp.click=id1,id2; text:Label clicks the view showing that text, back presses Back,
 * wait lets two more seconds pass, id=text types a letter at a time, enter presses the keyboard's action key, turn
 * turns the device) on views a user can reach (shown, enabled, on screen, a field that takes the
 * focus, a label that a tap does something on; in the dialog or popup menu on top while one shows,
 * or in a list of suggestions or an error bubble shown over the screen), prints each toast seen,
 * answers the system file picker's requests with the files of -Dapp.pick=f1,f2 in order, and saves
 * a PNG of the screen with the windows shown over it (-Dapp.screenshot=f). The window on top (a
 * dialog as well) has the window focus. The backend stand-in keeps its data in -Dapp.backendData (default: a new
 * folder); the device plays WAV files, and the YouTube player's page follows the player's seek,
 * pause and play.
 * -Dapp.multiApp=1..4 sets the "MultiApp" setting before the launch, as the device would.
 * Among the steps, drag:id=dx:dy (or drag:text:Label=dx:dy) drags a finger across the view by dx, dy dp through the
 * window's touch handling (from a seek bar's thumb), and ring makes the phone ring. -Dapp.device=folder keeps the
 * device's storage for the app (its data folder, the shared storage) in that folder, so a later run is the next start.
 * The device records: a stopped MediaRecorder leaves a WAV of the time recorded in the app's file. Its player, started
 * again after the end, plays from where a seek made since put it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.DeviceRecorder.class, AppLauncher.DevicePlayer.class})
public class AppLauncher {
    // The current screen is at the head (peek); below it are the screens it covers.
    private static final Deque<ActivityController<?>> STACK = new ArrayDeque<>();
    /** What the system file picker answers. */
    private static final Set<String> FILE_REQUESTS = Set.of(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK);
    /** The YouTube player's page while its activity is on top; its time runs with the clock. */
    private static IFramePlayerPage page;
    // Reused between frames; it is replaced only on a size change.
    private static Bitmap frame;
    /** The toasts shown so far, printed. */
    private static int toasts;
    private static String[] picks;
    // The index of the next unused pick.
    private static int picked;

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("app.activity", "com.torrovio.ump.tube.SplashforTube");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<String> launchers = new ArrayList<>();
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)) launchers.add(r.activityInfo.name);
        // Only the package's MAIN/LAUNCHER activities may be started; any other name starts
        // nothing.
        if (!launchers.contains(name)) {
            System.out.println(name + " is not a launcher of the app: nothing started (launchers: " + launchers + ")");
            return;
        }
        // the device's storage for the app (its data folder: files, preferences, databases; the shared storage) kept in -Dapp.device
        String device = System.getProperty("app.device", "");
        // The canonical path, so that the same folder gives the same paths on every run.
        if (!device.isEmpty()) keep(new File(device).getCanonicalFile());
        // the user grants what the manifest asks for, as on a device
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // the device's storage has the room this machine has (in 4 KB blocks)
        File storage = Environment.getExternalStorageDirectory();
        // StatFs takes counts of 4096-byte blocks as ints, so each count is capped at
        // Integer.MAX_VALUE; for example, 1 TB gives 244,140,625 blocks, and only disks over about
        // 8 TiB are capped.
        ShadowStatFs.registerStats(storage, (int) Math.min(Integer.MAX_VALUE, storage.getTotalSpace() / 4096),
                (int) Math.min(Integer.MAX_VALUE, storage.getFreeSpace() / 4096), (int) Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / 4096));
        // the stand-in servers, with the app's URL settings pointed at them
        TubeTestSupport.youTube();
        String data = System.getProperty("app.backendData", "");
        BackendServer backend = BackendServer.start(0, data.isEmpty() ? Files.createTempDirectory("backend").toFile() : new File(data));
        // the device plays the WAV files it is given
        ShadowMediaPlayer.setMediaInfoProvider(AppLauncher::wavInfo);
        StaticMembers.serverBaseUrl = backend.baseUrl();
        StaticMembers.contentImageBaseUrl = backend.baseUrl() + "img/";
        String multiApp = System.getProperty("app.multiApp", "");
        if (!multiApp.isEmpty()) {
            // Written synchronously before the launch, so the first screen already reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("MultiApp", 0).edit().putString("MultiApp", multiApp).commit();
        }
        Activity activity = start(intent.setClassName(pkg, name));
        // At most five automatic hops, each after 3 s of looper time, for splash screens that
        // start the next one on their own. An intent without a component is printed and ends the
        // chain.
        for (int hops = 0; hops < 5; hops++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                if (next != null) System.out.println("started " + next);
                break;
            }
            activity = start(next);
        }
        printToasts();
        dump(activity);
        String pkgIds = System.getProperty("app.idPackage", pkg);
        picks = System.getProperty("app.pick", "").isEmpty() ? new String[0] : System.getProperty("app.pick").split(",");
        // Typing entries come before clicks. Joining the two properties can leave empty entries
        // (for example, when one is unset), and these are skipped.
        for (String id : (System.getProperty("app.type", "") + "," + System.getProperty("app.click", "")).split(",")) {
            if (id.isEmpty()) continue;
            if (activity == null) {
                System.out.println(id + " -> the app is closed");
                continue;
            }
            // Checked before typing, because a drag entry also holds '='. The view part runs up to
            // the last '=', so a text label may itself contain '='; dx and dy may be negative or
            // decimal.
            if (id.matches("drag:.+=-?[0-9.]+:-?[0-9.]+")) {
                // a finger drags across the view by dx:dy dp
                String view = id.substring(5, id.lastIndexOf('='));
                String[] by = id.substring(id.lastIndexOf('=') + 1).split(":");
                View v = reach(id, view.startsWith("text:") ? findText(activity, view.substring(5)) : find(activity, view, pkgIds));
                if (v == null) continue;
                System.out.println(id + " (" + v.getClass().getSimpleName() + ")"
                        + (drag(v, Float.parseFloat(by[0]), Float.parseFloat(by[1])) ? "" : " -> not reachable (the finger would leave the screen)"));
                activity = follow(activity);
                continue;
            }
            if (id.equals("ring")) {
                // a call comes in: the phone rings for every screen's telephony listeners, then the caller hangs up
                System.out.println("ring");
                // Every screen on the stack hears the state change, and settle runs after each
                // state, so listeners see ringing before idle.
                for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE}) {
                    for (ActivityController<?> c : STACK) shadowOf((TelephonyManager) c.get().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
                    settle();
                }
                activity = follow(activity);
                continue;
            }
            // Reached only after the drag, ring and text checks, so any other entry with '='
            // types.
            if (id.indexOf('=') > 0 && !id.startsWith("text:")) {
                // the user taps the field, which takes the focus, and types on the keyboard
                TextView field = (TextView) reach("type " + id, find(activity, id.substring(0, id.indexOf('=')), pkgIds));
                if (field == null) continue;
                // No input connection is asked for unless the field took the focus.
                InputConnection keys = field.requestFocus() ? field.onCreateInputConnection(new EditorInfo()) : null;
                if (keys == null) {
                    System.out.println("type " + id + " -> not reachable (the field takes no focus or no typing)");
                    continue;
                }
                // what the field holds is cleared, then the text is typed a letter at a time (the field's error, and its bubble, goes unless the app sets it again)
                keys.setSelection(0, field.length());
                // The whole current text is selected and replaced with nothing before typing.
                keys.commitText("", 1);
                for (int letter : id.substring(id.indexOf('=') + 1).codePoints().toArray()) {
                    // One code point at a time, so a surrogate pair stays whole; the looper runs
                    // after each one so text watchers see every letter.
                    keys.commitText(new String(Character.toChars(letter)), 1);
                    ShadowLooper.idleMainLooper();
                }
                System.out.println("type " + id);
                activity = follow(activity);
                continue;
            }
            if (id.equals("wait")) {
                settle();
                activity = follow(activity);
                continue;
            }
            if (id.equals("back")) {
                activity = back(activity);
                if (activity != null) dump(activity);
                continue;
            }
            if (id.equals("turn")) {
                // the device turned: the screen's width and height swap, the activity is told (or made again, unless it handles the change)
                boolean land = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
                Activity turned = activity;
                // The same instance comes back when the activity handles the change itself, and a
                // new one when it is made again.
                activity = STACK.peek().configurationChange().get();
                // made again: the new screen is shown, as after a start
                if (activity != turned) focus(STACK.peek().visible(), true);
                System.out.println("turn -> " + (land ? "portrait" : "landscape"));
                activity = follow(activity);
                continue;
            }
            if (id.equals("enter")) {
                // the keyboard's action key (search, done, go...) in the field that has the focus
                View focused = top(activity).findFocus();
                if (focused instanceof TextView) {
                    int action = ((TextView) focused).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                    ((TextView) focused).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                }
                System.out.println("enter" + (focused instanceof TextView ? "" : " -> no field has the focus"));
                activity = follow(activity);
                continue;
            }
            View v = reach("click " + id, id.startsWith("text:") ? findText(activity, id.substring(5)) : find(activity, id, pkgIds));
            if (v == null) continue;
            // The nearest clickable ancestor was already searched for; a label with none, outside
            // a list row, takes no tap.
            if (id.startsWith("text:") && !v.isClickable() && !(v.getParent() instanceof AdapterView)) {
                System.out.println("click " + id + " -> not reachable (a tap on it does nothing)");
                continue;
            }
            boolean row = v.getParent() instanceof AdapterView;
            if (row && !item(v, id.startsWith("text:") ? id.substring(5) : null)) {
                System.out.println("click " + id + " -> not reachable (a tap on it does nothing)");
                continue;
            }
            // For a row, item() has already tapped it, so performClick is skipped by the
            // short-circuit.
            System.out.println("click " + id + " (" + v.getClass().getSimpleName() + ") -> " + (row || v.performClick()));
            activity = follow(activity);
        }
        String shot = System.getProperty("app.screenshot", "");
        if (!shot.isEmpty() && activity != null) {
            // Settling first draws the latest frame before it is saved.
            settle();
            Bitmap bmp = draw(activity);
            File f = new File(shot).getAbsoluteFile();
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + f + " " + bmp.getWidth() + "x" + bmp.getHeight());
        }
    }

    /** Starts the activity over the current one, which is paused and stopped as on a device. */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        String cls = intent.getComponent().getClassName();
        System.out.println("launching " + cls);
        ActivityController<?> below = STACK.peek();
        // On a device the order is: the old screen pauses and loses the focus, the new one is
        // created and gets the focus, then the old one stops. The old one is destroyed only if it
        // already called finish, as a splash does.
        if (below != null) focus(below.pause(), false);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup();
        focus(controller, true);
        if (below != null) below.stop();
        if (below != null && below.get().isFinishing()) STACK.pop().destroy();
        STACK.push(controller);
        Activity activity = controller.get();
        // Cleared on every start; only the player activity sets it again, so settle advances a
        // page's time only while that activity is on top.
        page = null;
        if (activity instanceof TubePlayerActivity) {
            // the YouTube player's page runs no script here: play its part (ready, the video's length, playing, its time running in settle)
            JSONObject info = MyJSON.getJSONOject(activity, new File(intent.getStringExtra("MediaFilefullPathFromYoutube")).getParent() + "/videoInfo.json");
            page = IFramePlayerPage.of(activity).ready().duration(info == null ? 0 : info.optLong("videoLength")).state("PLAYING");
        }
        return activity;
    }

    /** After a step: a started screen comes on top, a request for a file gets the next picked one, a finished screen is left; the screen is printed. */
    private static Activity follow(Activity activity) throws Exception {
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only an explicit intent starts a screen; a file request is answered while picks remain,
        // and any other intent is only printed.
        if (next != null && next.getComponent() != null) activity = start(next);
        else if (next != null && picked < picks.length && FILE_REQUESTS.contains(next.getAction())) pick(activity, next, new File(picks[picked++]));
        else if (next != null) System.out.println("started " + next);
        activity = finished(activity);
        if (activity != null) dump(activity);
        return activity;
    }

    /** The system picker's answer to the screen that asked for a file: the chosen file. */
    private static void pick(Activity a, Intent request, File file) throws InterruptedException {
        System.out.println("pick " + file.getAbsolutePath());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
        settle();
    }

    /** The app's data folder and the device's shared storage are those in the device folder, at the same paths each run, so that this run is the next start of the one before. */
    private static void keep(File device) {
        File kept = new File(device, "data");
        File storage = new File(device, "storage");
        kept.mkdirs();
        storage.mkdirs();
        // the app's data folder is the kept one, in place of the sandbox's new (empty) one, as the package's folder is on a device
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.dataDir = kept.getPath();
        // The changed info is also handed to the application's mLoadedApk, so folders the app asks
        // for later lie under the kept one.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mLoadedApk"), "setApplicationInfo",
                ReflectionHelpers.ClassParameter.from(ApplicationInfo.class, info));
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    /** The length of a WAV file, as the device's player would read it; null for anything else. */
    private static ShadowMediaPlayer.MediaInfo wavInfo(DataSource source) {
        try {
            // The path is read from DataSource's private field; a source that is no file path, or
            // a file that is no WAV, throws, and the result is null.
            Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File((String) path.get(source)));
            // The length in ms is frames * 1000 / frame rate, for example 80,000 frames at 8000 Hz
            // give 10,000 ms. The long 1000L keeps large frame counts from overflowing int.
            return new ShadowMediaPlayer.MediaInfo((int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate()), 0);
        } catch (Exception notWav) {
            return null;
        }
    }

    /** A finger down on the view (a seek bar on its thumb), moved by dx, dy dp a frame at a time, held still and lifted, through the window's touch handling; false if it would leave the screen. */
    private static boolean drag(View v, float dx, float dy) {
        View root = v.getRootView();
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        if (v instanceof AbsSeekBar) {
            AbsSeekBar bar = (AbsSeekBar) v;
            int[] at = new int[2];
            bar.getLocationInWindow(at);
            // The finger starts on the thumb: track start plus the track width times the progress
            // fraction. For example, 300 px wide, 16 px padding each side, progress 50 of 0..100
            // gives 16 + 268 * 0.5 = 150 px from the bar's left. Max(1, ...) avoids a division by
            // zero when max equals min.
            x = at[0] + bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                    * (bar.getProgress() - bar.getMin()) / (float) Math.max(1, bar.getMax() - bar.getMin());
        }
        float density = v.getResources().getDisplayMetrics().density, toX = x + dx * density, toY = y + dy * density;
        // A target outside the root window sends no event at all.
        if (toX < 0 || toY < 0 || toX >= root.getWidth() || toY >= root.getHeight()) return false;
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves, 16 ms (one frame) apart, each a tenth of the way.
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            touch(root, down, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10);
        }
        // held still before it is lifted, so the view ends where the finger stopped
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(root, down, MotionEvent.ACTION_MOVE, toX, toY);
        touch(root, down, MotionEvent.ACTION_UP, toX, toY);
        return true;
    }

    private static void touch(View root, long down, int action, float x, float y) {
        // Every event of one gesture carries the same down time; the meta state is 0.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        // Returned to the pool after dispatch; it is not touched again.
        e.recycle();
    }

    /** Back pressed: a dialog or popup on top gets the key (and closes, as it would), else the activity. */
    private static Activity back(Activity a) throws InterruptedException {
        View top = top(a);
        // The top differs from the activity's decor view only while a focusable dialog or popup
        // shows.
        if (top != a.getWindow().getDecorView()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle();
            return a;
        }
        a.onBackPressed();
        settle();
        return finished(a);
    }

    /** A finished activity is left: the one below gets its result and comes back; null when it was the last one (the app is closed). */
    private static Activity finished(Activity a) throws InterruptedException {
        // An activity that is not finishing is returned as it is.
        if (!a.isFinishing()) return a;
        ActivityController<?> top = STACK.pop();
        // The popped screen may be the player, so its page stops running.
        page = null;
        top.pause();
        if (STACK.isEmpty()) {
            top.stop().destroy();
            settle();
            System.out.println("closed " + a.getClass().getName() + ": the app is closed");
            return null;
        }
        Activity below = STACK.peek().get();
        try {
            // Throws when the finished screen was not started for a result; the exception is
            // caught.
            shadowOf(below).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        } catch (RuntimeException notForResult) { /* started without startActivityForResult */ }
        // The screen below restarts and resumes and gets the focus before the finished one stops
        // and is destroyed, as on a device.
        focus(STACK.peek().restart().resume(), true);
        top.stop().destroy();
        settle();
        System.out.println("back to " + below.getClass().getName());
        return below;
    }

    /** Lets the main looper and the app's background work run for about one second, drawing frames as a screen does; the window on top has the focus; the toasts shown are printed. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms looper time, 50 ms sleep and 0.05 s of page time: about one
        // second on every clock.
        for (int i = 0; i < 20; i++) {
            if (!STACK.isEmpty()) focusTop(STACK.peek().get());
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Before the first layout the width is 0, and a bitmap of that size cannot be created.
            if (!STACK.isEmpty() && STACK.peek().get().getWindow().getDecorView().getWidth() > 0) draw(STACK.peek().get());
            if (page != null) page.pass(0.05f);
            printToasts();
            Thread.sleep(50);
        }
    }

    /** The toasts shown since, but not one cancelled before it showed (one put in its place at once): the user never sees it. */
    private static void printToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The counter persists across calls, so each toast is printed once; cancelled ones are
        // counted but not printed.
        for (; toasts < shown.size(); toasts++) {
            // The text is read from the shadow's private "text" field.
            if (!shadowOf(shown.get(toasts)).isCancelled()) System.out.println("toast \"" + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text") + "\"");
        }
    }

    /** The window on top (a dialog or popup menu on top, else the activity's) has the window focus, the others lose it, as on a device. */
    private static void focusTop(Activity a) {
        View top = top(a);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // a window not yet laid out gets it in the next frame
            if (window.getViewRootImpl() != null && window.hasWindowFocus() != (window == top)) ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(window == top);
        }
    }

    /** The screen comes on top (or goes under another): its window gets (or loses) the focus, as on a device. */
    private static void focus(ActivityController<?> screen, boolean on) {
        // A window not yet attached is not told.
        if (screen.get().getWindow().getDecorView().isAttachedToWindow()) screen.windowFocusChanged(on);
    }

    /** A finger taps a row of a list where its label (or its middle) shows, through the window's touch handling: as on a device, the list clicks the item (the row shows pressed) only if the row holds no view focusable by itself; true if it does. */
    private static boolean item(View row, String label) {
        Rect shown = new Rect();
        (label == null ? row : findText(row, label, false)).getGlobalVisibleRect(shown);
        long down = SystemClock.uptimeMillis();
        touch(row.getRootView(), down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
        touch(row.getRootView(), down, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY());
        // The list shows the row pressed only when it handled the tap as an item click.
        return row.isPressed();
    }

    /** Draws the screen, as the display does each frame: the activity's window, then each shown over it in its place (dimming what is behind where it asks to), into one bitmap kept for the next frame. */
    private static Bitmap draw(Activity a) {
        View root = a.getWindow().getDecorView();
        // The bitmap is made again only when the window's size changes.
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight())
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Cleared to transparent each frame.
        frame.eraseColor(0);
        Canvas canvas = new Canvas(frame);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        Map<IBinder, Rect> places = new HashMap<>();
        for (View window : windows(a)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // The dim covers everything drawn below before this window is drawn; its alpha is
            // dimAmount * 255, for example 0.6 gives 153.
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            // placed as the window manager places it: on the screen, or a sub-window (a popup) in its parent window
            boolean sub = params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
            // Windows come bottom to top, so a parent is placed before its popups; a sub-window
            // whose parent token is unknown is placed on the whole screen.
            Rect place = new Rect(), in = sub ? places.getOrDefault(params.token, screen) : screen;
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), in, params.x, params.y, place, root.getLayoutDirection());
            // Keyed by this window's own token, so its sub-windows can find where it lies.
            places.put(window.getWindowToken(), place);
            canvas.save();
            canvas.translate(place.left, place.top);
            window.draw(canvas);
            canvas.restore();
        }
        return frame;
    }

    /** The windows on the activity's screen, bottom to top: its own, then the dialogs and popups shown over it. */
    private static List<View> windows(Activity a) {
        List<View> windows = new ArrayList<>(List.of(a.getWindow().getDecorView()));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = root.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (c == a && root != windows.get(0) && root.getVisibility() == View.VISIBLE) windows.add(root);
        }
        return windows;
    }

    /**
     * The windows the user's taps reach, top first: the one that takes the focus (the dialog or popup menu on top, if
     * one shows, else the activity's), after those shown over it that take no focus but are touched (a list of
     * suggestions, a field's error bubble).
     */
    private static List<View> reached(Activity a) {
        List<View> windows = windows(a), reached = new ArrayList<>();
        // From the top down: touchable windows are kept, and the walk stops at the first focusable
        // one, normally the activity's own window.
        for (int i = windows.size() - 1; i >= 0; i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) reached.add(windows.get(i));
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) break;
        }
        return reached;
    }

    /** The window on top that takes the focus, and so the keys: the dialog or popup menu on top, if one shows, else the activity's. */
    private static View top(Activity a) {
        List<View> reached = reached(a);
        return reached.get(reached.size() - 1);
    }

    /** A view by id name in the windows the taps reach; where several stand (pages, rows), the one on the screen. */
    private static View find(Activity a, String id, String pkg) {
        int resId = a.getResources().getIdentifier(id, "id", pkg);
        List<View> found = new ArrayList<>();
        for (View window : reached(a)) collect(window, resId, found);
        // Preference goes to a match on screen, then one merely shown, then any match.
        for (View v : found) if (v.isShown() && v.getGlobalVisibleRect(new Rect())) return v;
        for (View v : found) if (v.isShown()) return v;
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    /** The view if the user can reach it (shown, enabled, on screen, scrolled to as the user scrolls); else null, saying why. */
    private static View reach(String step, View v) {
        // A shown view lying off screen is first scrolled to, as a user would scroll, and then
        // checked again.
        if (v != null && v.isShown() && !v.getGlobalVisibleRect(new Rect())) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            ShadowLooper.idleMainLooper();
        }
        if (v == null) System.out.println(step + " -> not found");
        else if (!v.isShown() || !v.isEnabled() || !v.getGlobalVisibleRect(new Rect())) {
            System.out.println(step + " -> not reachable (shown " + v.isShown() + ", enabled "
                    + v.isEnabled() + ", " + v.getWidth() + "x" + v.getHeight() + " px, on screen " + v.getGlobalVisibleRect(new Rect()) + ")");
        } else return v;
        return null;
    }

    /** The nearest clickable view around the first shown text (or description) that reads so, in the windows the taps reach. */
    private static View findText(Activity a, String text) {
        View v = null;
        // a button that reads so comes before a label that does
        for (View window : reached(a)) {
            v = findText(window, text, true);
            if (v == null) v = findText(window, text, false);
            if (v != null) break;
        }
        while (v != null && !v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static View findText(View v, String text, boolean button) {
        // Subtrees that are hidden or off screen are skipped whole.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if ((v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)
                || text.equalsIgnoreCase(String.valueOf(v.getContentDescription()))) && (!button || v instanceof Button)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text, button);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void dump(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
        for (View window : windows(a)) {
            // A dialog's root is a DecorView; any other window is printed as a popup.
            if (window != a.getWindow().getDecorView()) System.out.println(window.getClass().getSimpleName().equals("DecorView") ? "== dialog" : "== popup");
            dump(window, 1);
        }
    }

    private static void dump(View v, int depth) {
        // Gone and invisible views and their children are not printed.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // Only positive ids are named; a lookup with no resource entry throws, and the
            // exception is ignored.
            if (v.getId() > 0) id = "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException ignored) { /* framework or generated id */ }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
                : v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate() ? " " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax()
                : v.getContentDescription() != null ? " [" + v.getContentDescription() + "]" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Indentation grows only under views with an id, so containers without an id do not
            // deepen the tree.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + (id.isEmpty() ? 0 : 1));
        }
    }

    /** The device's recorder: at stop it writes to the file the app gave it a WAV of the time recorded, as the app's own clock counts it (silence: this machine has no microphone), which the device's player reads. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        private long started;

        @Override
        @Implementation
        protected void start() {
            super.start();
            // Real time between start and stop sets the length of the file.
            started = System.currentTimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
            // At 8000 Hz there are 8 frames per millisecond; 16-bit mono is 2 bytes per frame. For
            // example, 2.5 s gives 20,000 frames and 40,000 bytes of silence.
            long frames = (System.currentTimeMillis() - started) * 8;
            try {
                AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[(int) frames * 2]), format, frames),
                        AudioFileFormat.Type.WAVE, new File(getOutputPath()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The device's media player: started again after the end, it plays from where a seek made since put it, as a device does (Robolectric's player starts from 0). */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Override
        @Implementation
        protected void start() {
            // the end leaves the player at the file's end; a seek made since has moved it off the end
            if (getState() == State.PLAYBACK_COMPLETED && getCurrentPositionRaw() < getMediaInfo().duration) setState(State.PAUSED);
            super.start();
        }
    }
}
