package com.torrovio.ump.tube.run;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.torrovio.ump.stubs.youtube.IFramePlayerPage;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.stubs.backend.BackendServer;
import com.torrovio.ump.tube.TubePlayerActivity;
import com.torrovio.ump.tube.TubeTestSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire's default includes don't match the name): started by {@link RunApp}.
 * Launches one of the manifest's launcher activities (-Dapp.activity, default the tube splash) in
 * Robolectric's sandbox, follows the activities it starts, prints the screen as text, types text
 * into views (-Dapp.type=id1=text,id2=text), performs the clicks asked for (-Dapp.click=id1,id2;
 * text:Label clicks the view showing that text, back presses Back) on views a user can reach
 * (shown, enabled, not 0 px) and saves a PNG (-Dapp.screenshot=f).
 * -Dapp.multiApp=1..4 sets the "MultiApp" setting before the launch, as the device would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static final Deque<ActivityController<?>> STACK = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // the user grants what the manifest asks for, as on a device
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // the stand-in servers, with the app's URL settings pointed at them
        TubeTestSupport.youTube();
        BackendServer backend = BackendServer.start(0, Files.createTempDirectory("backend").toFile());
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
        for (String entry : System.getProperty("app.type", "").split(",")) {
            if (entry.isEmpty()) continue;
            String id = entry.substring(0, entry.indexOf('='));
            TextView field = (TextView) find(activity, id, pkgIds);
            field.setText(entry.substring(id.length() + 1));
            System.out.println("type " + entry);
        }
        for (String id : System.getProperty("app.click", "").split(",")) {
            if (id.isEmpty()) continue;
            if (id.equals("back")) {
                activity = back();
                dump(activity);
                continue;
            }
            View v = id.startsWith("text:") ? findText(activity, id.substring(5)) : find(activity, id, pkgIds);
            if (!click(id, v)) continue;
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) activity = start(next);
            else if (next != null) System.out.println("started " + next);
            dump(activity);
        }
        screenshot(activity);
    }

    /** Draws the screen into -Dapp.screenshot's file, if one is asked for. */
    static void screenshot(Activity activity) throws Exception {
        String shot = System.getProperty("app.screenshot", "");
        if (!shot.isEmpty()) {
            settle();
            View root = activity.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File f = new File(shot).getAbsoluteFile();
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + f + " " + bmp.getWidth() + "x" + bmp.getHeight());
        }
    }

    /** Clicks the view unless the user can't reach it (hidden, disabled or 0 px); false if refused. */
    static boolean click(String name, View v) {
        if (v != null && (!v.isShown() || !v.isEnabled() || v.getWidth() == 0 || v.getHeight() == 0)) {
            System.out.println("click " + name + " -> not reachable (shown " + v.isShown() + ", enabled "
                    + v.isEnabled() + ", " + v.getWidth() + "x" + v.getHeight() + " px)");
            return false;
        }
        System.out.println("click " + name + " -> " + (v != null && v.performClick()));
        return true;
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
        if (activity instanceof TubePlayerActivity) {
            // the YouTube player's page runs no script here: play its part (ready, the video's length, playing)
            JSONObject info = MyJSON.getJSONOject(activity, new File(intent.getStringExtra("MediaFilefullPathFromYoutube")).getParent() + "/videoInfo.json");
            IFramePlayerPage.of(activity).ready().duration(info == null ? 0 : info.optLong("videoLength")).state("PLAYING");
        }
        return activity;
    }

    /** Back pressed: a finished activity hands its result down and the one below comes back. */
    private static Activity back() throws InterruptedException {
        ActivityController<?> top = STACK.peek();
        Activity a = top.get();
        a.onBackPressed();
        settle();
        if (!a.isFinishing() || STACK.size() == 1) return a;
        STACK.pop();
        top.pause();
        Activity below = STACK.peek().get();
        try {
            shadowOf(below).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        } catch (RuntimeException notForResult) { /* started without startActivityForResult */ }
        STACK.peek().restart().resume();
        top.stop().destroy();
        System.out.println("back to " + below.getClass().getName());
        return below;
    }

    /** Lets the main looper and the app's background work run for about two seconds. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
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

    /** The nearest clickable view around the first shown text that reads so (dialog on top first). */
    static View findText(Activity a, String text) {
        Dialog dialog = dialogOn(a);
        View v = dialog != null ? findText(dialog.getWindow().getDecorView(), text) : null;
        if (v == null) v = findText(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void dump(Activity a) {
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
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + (id.isEmpty() ? 0 : 1));
        }
    }
}
