package com.torrovio.ump.tube.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.prirarix.languagefortune.core.MagicPlayerInfo;
import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.fragmentGroup.MediaPlayerScreenFragment;
import com.prirarix.languagefortune.core.fragmentGroup.VoiceRecordingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Not a test (surefire's default includes don't match the name): a driver for the player apps on
 * media and subtitle files of its own, for the steps the launcher can't take (the system file
 * picker's answer, the microphone's output). Started by the README's start command with
 * -Dapp.driver=com.torrovio.ump.tube.run.PlayerFilesRun; reads -Dapp.activity, -Dapp.multiApp,
 * -Dapp.screenshot and -Dapp.scenario: "segments" opens a 20 s WAV with its 4-caption .srt
 * (-Dapp.subtitle=smi: .smi) and taps segment 4 (a Korean line); "leave" presses Back while the
 * buttons are built; "recordings" keeps two recordings on the Speaking tab, then chooses one and
 * renames it; "about" opens About.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerFilesRun {
    private static final String[][] CAPTIONS = {{"1000", "3000", "Hello, this is my own recording."},
            {"4000", "7000", "안녕하세요, 반갑습니다."}, {"8000", "11500", "How are you today?"}, {"13000", "16000", "잘 지내요, 고마워요."}};

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        if (!System.getProperty("app.multiApp", "").isEmpty()) PlayerTestSupport.setMultiApp(System.getProperty("app.multiApp"));
        PlayerTestSupport.setMediaSettings("{\"isAutoLoadSubtitle\":true}");
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File media = new File(dir, "lesson.wav");
        wav(media, 20);
        String ext = System.getProperty("app.subtitle", "srt");
        StringBuilder subtitle = new StringBuilder(ext.equals("srt") ? "" : "<SAMI><BODY>\n");
        for (int i = 0; i < CAPTIONS.length; i++) {
            if (ext.equals("srt"))
                subtitle.append(String.format("%d\n%s --> %s\n%s\n\n", i + 1, srtTime(CAPTIONS[i][0]), srtTime(CAPTIONS[i][1]), CAPTIONS[i][2]));
            else
                subtitle.append(String.format("<SYNC Start=%s><P Class=KRCC>%s\n<SYNC Start=%s><P Class=KRCC>&nbsp;\n", CAPTIONS[i][0], CAPTIONS[i][2], CAPTIONS[i][1]));
        }
        Files.write(new File(dir, "lesson." + ext).toPath(), (subtitle + (ext.equals("srt") ? "" : "</BODY></SAMI>\n")).getBytes(StandardCharsets.UTF_8));
        // the MediaPlayer shadow plays no sound: it is told how long the WAV files run
        DataSource lesson = DataSource.toDataSource(media.getPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(lesson) ? 20000 : 3000, 0));

        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(System.getProperty("app.activity"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, PlayerTestSupport.launch(launcher)).setup();
        MainActivity main = controller.get();
        AppLauncher.settle();
        String scenario = System.getProperty("app.scenario", "segments");
        if (scenario.equals("about")) {
            menu(main, R.id.menu_documents, "menu_documents");
            Activity about = Robolectric.buildActivity(MagicPlayerInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
            AppLauncher.dump(about);
            AppLauncher.screenshot(about);
            return;
        } else if (scenario.equals("recordings")) {
            record(main);
        } else {
            MediaPlayerScreenFragment mf = main.getPlayerScreen();
            if (main.pstsf != null) AppLauncher.click("text:Player", AppLauncher.findText(main, "Player"));
            AppLauncher.settle();
            // the pager apps' Player tab has no file rows: the side menu's file browser
            if (mf.linearFileExplorer.isShown()) AppLauncher.click("linearFileExplorer", mf.linearFileExplorer);
            else menu(main, R.id.menu_file_browser, "menu_file_browser");
            // the system file picker answers with the chosen file
            Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
            System.out.println("pick " + media + " for " + picker.getAction());
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(media)));
            if (scenario.equals("leave")) {
                while (mf.llBtns.getChildCount() < 2) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(5);
                }
                System.out.println("back with " + mf.llBtns.getChildCount() + " buttons built");
                main.onBackPressed();
                controller.pause().stop().destroy();
                AppLauncher.settle();
                System.out.println("left; buttons stay at " + mf.llBtns.getChildCount() + ", finished " + main.isFinishing());
                return;
            }
            PlayerTestSupport.waitFor(() -> mf.subsFetchTask != null && mf.subsFetchTask.getStatus() == AsyncTask.Status.FINISHED);
            AppLauncher.settle();
            AppLauncher.click("segment 4", mf.llBtns.getChildAt(3));
            AppLauncher.settle();
            for (int i = 0; i < mf.llBtns.getChildCount(); i++) {
                View b = mf.llBtns.getChildAt(i);
                System.out.println("segment " + (i + 1) + ": " + b.getWidth() + "x" + b.getHeight() + " px at x " + b.getLeft());
            }
            System.out.println("caption: " + mf.subtitleText.getText());
        }
        AppLauncher.dump(main);
        AppLauncher.screenshot(main);
    }

    // a side-menu entry, as the user opens the drawer and taps it
    private static void menu(MainActivity main, int id, String name) throws Exception {
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        AppLauncher.settle();
        AppLauncher.click(name, main.findViewById(id));
        main.drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    // keeps two recordings, then chooses the older one and renames it
    private static void record(MainActivity main) throws Exception {
        AppLauncher.click("text:Speaking", AppLauncher.findText(main, "Speaking"));
        AppLauncher.settle();
        VoiceRecordingFragment vf = main.pstsf.vf;
        for (String title : new String[]{"First try", "두 번째"}) {
            AppLauncher.click("imgRecordingReady", vf.imgRecordingReady);
            AppLauncher.settle();
            // what the microphone wrote
            wav(new File(vf.outputFile), 3);
            AppLauncher.click("imgStopRecording", vf.imgStopRecording);
            AppLauncher.settle();
            AppLauncher.click("imageBtnAddVoiceFile", vf.imageBtnAddVoiceFile);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText(title);
            PlayerTestSupport.confirmLatestDialog();
            AppLauncher.settle();
        }
        ListView list = vf.mListView;
        System.out.println("recordings list: " + list.getCount() + " items, " + list.getHeight() + " px high, " + list.getChildCount() + " rows shown");
        View row = list.getChildAt(1);
        if (row != null && row.isShown() && row.getHeight() > 0) {
            System.out.println("choose row 2 -> " + list.performItemClick(row, 1, list.getItemIdAtPosition(1)));
            AppLauncher.settle();
            if (AppLauncher.click("imgEditVoiceTitle", vf.imgEditVoiceTitle)) {
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("Renamed");
                PlayerTestSupport.confirmLatestDialog();
            }
        } else {
            System.out.println("row 2 not shown");
        }
        AppLauncher.settle();
        for (int i = 0; i < vf.mCareList.size(); i++) System.out.println("recording " + (i + 1) + ": " + vf.mCareList.get(i).Title);
    }

    // "00:00:11,500" from milliseconds
    private static String srtTime(String ms) {
        int t = Integer.parseInt(ms);
        return String.format("%02d:%02d:%02d,%03d", t / 3600000, t / 60000 % 60, t / 1000 % 60, t % 1000);
    }

    // a PCM WAV of silence: 8 kHz, 8 bit, mono
    private static void wav(File f, int seconds) throws IOException {
        int n = 8000 * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        byte[] samples = new byte[n];
        Arrays.fill(samples, (byte) 0x80);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(header.array());
            out.write(samples);
        }
    }
}
