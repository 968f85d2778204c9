package com.torrovio.ump.tube.run;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.torrovio.ump.stubs.youtube.IFramePlayerPage;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.stubs.backend.BackendServer;
import com.torrovio.ump.tube.TubePlayerActivity;
import com.torrovio.ump.tube.TubeTestSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire's default includes don't match the name): started by {@link RunApp}.
 * Launches one of the manifest's launcher activities (-Dapp.activity, default the tube splash) in
 * Robolectric's sandbox, follows the activities it starts, prints the screen as text, types text
 * into views (-Dapp.type=id1=text,id2=text), performs the steps asked for (-Dapp.click=id1,id2;
 * text:Label clicks the view showing that text, back presses Back, wait lets two more seconds pass, id=text types) on views a user can reach
 * (shown, enabled, on screen), answers the system file picker with the files of -Dapp.pick=f1,f2
 * in order, and saves a PNG (-Dapp.screenshot=f). The backend stand-in keeps its data in
 * -Dapp.backendData (default: a new folder); the device plays WAV files.
 * -Dapp.multiApp=1..4 sets the "MultiApp" setting before the launch, as the device would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static final Deque<ActivityController<?>> STACK = new ArrayDeque<>();
    /** The YouTube player's page while its activity is on top; its time runs with the clock. */
    private static IFramePlayerPage page;
    private static float pageSeconds;
    private static Bitmap frame;

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // the user grants what the manifest asks for, as on a device
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // the device's storage has the room this machine has (in 4 KB blocks)
        File storage = Environment.getExternalStorageDirectory();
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
            RuntimeEnvironment.getApplication().getSharedPreferences("MultiApp", 0).edit().putString("MultiApp", multiApp).commit();
        }
        String name = System.getProperty("app.activity", "com.torrovio.ump.tube.SplashforTube");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, name);
        Activity activity = start(intent);
        for (int hops = 0; hops < 5; hops++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                if (next != null) System.out.println("started " + next);
                break;
            }
            activity = start(next);
        }
        dump(activity);
        String pkgIds = System.getProperty("app.idPackage", pkg);
        String[] picks = System.getProperty("app.pick", "").isEmpty() ? new String[0] : System.getProperty("app.pick").split(",");
        int picked = 0;
        for (String id : (System.getProperty("app.type", "") + "," + System.getProperty("app.click", "")).split(",")) {
            if (id.isEmpty()) continue;
            if (id.indexOf('=') > 0 && !id.startsWith("text:")) {
                TextView field = (TextView) find(activity, id.substring(0, id.indexOf('=')), pkgIds);
                if (field != null) field.setText(id.substring(id.indexOf('=') + 1));
                System.out.println("type " + id + (field == null ? " -> not found" : ""));
                continue;
            }
            if (id.equals("wait")) {
                settle();
                continue;
            }
            if (id.equals("back")) {
                activity = back();
                dump(activity);
                continue;
            }
            View v = id.startsWith("text:") ? findText(activity, id.substring(5)) : find(activity, id, pkgIds);
            if (v != null && v.isShown() && !v.getGlobalVisibleRect(new Rect())) {
                // scrolled to, as the user scrolls
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                ShadowLooper.idleMainLooper();
            }
            if (v != null && (!v.isShown() || !v.isEnabled() || !v.getGlobalVisibleRect(new Rect()))) {
                System.out.println("click " + id + " -> not reachable (shown " + v.isShown() + ", enabled "
                        + v.isEnabled() + ", " + v.getWidth() + "x" + v.getHeight() + " px, on screen " + v.getGlobalVisibleRect(new Rect()) + ")");
                continue;
            }
            System.out.println("click " + id + (v == null ? "" : " (" + v.getClass().getSimpleName() + ")") + " -> "
                    + (v != null && (v.getParent() instanceof AdapterView ? item(v) : v.performClick())));
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) activity = start(next);
            else if (next != null && picked < picks.length) pick(activity, next, new File(picks[picked++]));
            else if (next != null) System.out.println("started " + next);
            activity = finished(activity);
            dump(activity);
        }
        String shot = System.getProperty("app.screenshot", "");
        if (!shot.isEmpty()) {
            settle();
            Bitmap bmp = draw(activity.getWindow().getDecorView());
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
        if (below != null) below.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup();
        if (below != null) below.stop();
        if (below != null && below.get().isFinishing()) STACK.pop().destroy();
        STACK.push(controller);
        Activity activity = controller.get();
        page = null;
        if (activity instanceof TubePlayerActivity) {
            // the YouTube player's page runs no script here: play its part (ready, the video's length, playing, its time running in settle)
            JSONObject info = MyJSON.getJSONOject(activity, new File(intent.getStringExtra("MediaFilefullPathFromYoutube")).getParent() + "/videoInfo.json");
            page = IFramePlayerPage.of(activity).ready().duration(info == null ? 0 : info.optLong("videoLength")).state("PLAYING");
            pageSeconds = 0;
        }
        return activity;
    }

    /** The system picker's answer to the screen that asked for a file: the chosen file. */
    private static void pick(Activity a, Intent request, File file) throws InterruptedException {
        System.out.println("pick " + file.getAbsolutePath());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
        settle();
    }

    /** The length of a WAV file, as the device's player would read it; null for anything else. */
    private static ShadowMediaPlayer.MediaInfo wavInfo(DataSource source) {
        try {
            Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File((String) path.get(source)));
            return new ShadowMediaPlayer.MediaInfo((int) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate()), 0);
        } catch (Exception notWav) {
            return null;
        }
    }

    /** Back pressed. */
    private static Activity back() throws InterruptedException {
        Activity a = STACK.peek().get();
        a.onBackPressed();
        settle();
        return finished(a);
    }

    /** A finished activity hands its result down and the one below comes back. */
    private static Activity finished(Activity a) throws InterruptedException {
        if (!a.isFinishing() || STACK.size() == 1) return a;
        ActivityController<?> top = STACK.peek();
        page = null;
        STACK.pop();
        top.pause();
        Activity below = STACK.peek().get();
        try {
            shadowOf(below).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        } catch (RuntimeException notForResult) { /* started without startActivityForResult */ }
        STACK.peek().restart().resume();
        top.stop().destroy();
        settle();
        System.out.println("back to " + below.getClass().getName());
        return below;
    }

    /** Lets the main looper and the app's background work run for about two seconds, drawing frames as a screen does. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            View root = STACK.isEmpty() ? null : STACK.peek().get().getWindow().getDecorView();
            if (root != null && root.getWidth() > 0) draw(root);
            if (page != null) page.currentTime(pageSeconds += 0.05f);
            Thread.sleep(50);
        }
    }

    /** A tap on a row of a list. */
    private static boolean item(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        return list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Draws the screen, as the display does each frame, into one bitmap kept for the next frame. */
    private static Bitmap draw(View root) {
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight())
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(0);
        root.draw(new Canvas(frame));
        return frame;
    }

    /** The dialog showing on top of the activity, if any. */
    private static Dialog dialogOn(Activity a) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context c = dialog.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c == a ? dialog : null;
    }

    /** A view by id name: in the dialog on top, if one shows, else in the activity. */
    private static View find(Activity a, String id, String pkg) {
        int resId = a.getResources().getIdentifier(id, "id", pkg);
        Dialog dialog = dialogOn(a);
        View v = dialog != null ? dialog.findViewById(resId) : null;
        return v != null ? v : a.findViewById(resId);
    }

    /** The nearest clickable view around the first shown text (or description) that reads so (dialog on top first). */
    private static View findText(Activity a, String text) {
        Dialog dialog = dialogOn(a);
        View v = null;
        // a button that reads so comes before a label that does
        for (boolean button : new boolean[]{true, false}) {
            if (v == null && dialog != null) v = findText(dialog.getWindow().getDecorView(), text, button);
            if (v == null) v = findText(a.getWindow().getDecorView(), text, button);
        }
        while (v != null && !v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static View findText(View v, String text, boolean button) {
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
        dump(a.getWindow().getDecorView(), 1);
        Dialog dialog = dialogOn(a);
        if (dialog != null) {
            System.out.println("== dialog");
            dump(dialog.getWindow().getDecorView(), 1);
        }
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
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
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + (id.isEmpty() ? 0 : 1));
        }
    }
}
