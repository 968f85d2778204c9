/*
 * Test base for the Books and Publisher screens. Before each test it starts a BackendServer in a
 * fresh temporary folder, points StaticMembers' server and image URLs at it, and resets the login
 * and content statics. It also clears the accounts held by the Google, Facebook, Kakao and Naver
 * login classes, and it stops the server after each test. Tests drive the app through launch,
 * which runs the splash and returns the hub, then startNext and emailLogin, which follow each
 * started screen in turn and hand results back through finishLogin. waitFor lets queued
 * main-looper work, such as server replies, run before state is checked; addContent puts a content
 * into the server's store and content folder.
 */
package com.prirarix.languagefortune.core.books;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.kakao.auth.Session;
import com.nhn.android.naverlogin.OAuthLogin;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.appstartsplash.SplashforBooks;
import com.prirarix.languagefortune.core.appstartsplash.SplashforPublisher;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the Books/Publisher tests: the backend stand-in in-process on a free loopback
 * port with the app's server settings pointed at it, and the app's static state cleared.
 */
public abstract class BooksTestSupport {
    /**
     * A new folder is made for each test and holds the server's files, so no store carries over
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    public BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, tmp.newFolder("backend"));
        // Both URLs come from the running server, so they are set after start and before any
        // activity is built.
        StaticMembers.serverBaseUrl = server.baseUrl();
        StaticMembers.contentImageBaseUrl = server.baseUrl() + "img/";
        // These statics are static fields and keep their values between tests in the same JVM, so
        // each one is reset here: logged out, no user (-1), no app, no content item, no payment
        // and no parent screen.
        StaticMembers.isLogin = false;
        StaticMembers.user_id = -1;
        StaticMembers.currentApp = null;
        StaticMembers.contentItem = null;
        StaticMembers.isPaymentHappen = false;
        StaticMembers.parentActivity = null;
        // Clearing the account on each provider's login class makes every test start signed out of
        // all four.
        GoogleSignIn.setStandInAccount(null);
        LoginManager.setStandInAccount(null, null);
        Session.setStandInAccount(null, null);
        OAuthLogin.setStandInAccount(null, null);
    }

    @After
    public void stopBackend() {
        // JUnit runs this after each test, whether it failed or not.
        server.stop();
    }

    public static SharedPreferences prefs() {
        // Reads the "sharedPrefMainName" preferences of the Robolectric application, so tests can
        // check or preset what is stored there.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefMainName", Context.MODE_PRIVATE);
    }

    // runs the main looper (and so the server's replies) until the condition holds
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of idling plus a 20 ms sleep, about 10 s, before the
        // final check; the sleep gives work on other threads time to post to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle runs whatever was posted during the final sleep before the assertion.
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    // the screen started last, to create it again as a turn of the device does
    public static ActivityController<?> startedLast;

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) throws Exception {
        // Takes the next intent from the shadow's queue of started activities, so each call uses
        // up one entry; if nothing was started, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // setup() takes the screen through create, start and resume before it is returned.
        startedLast = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        // The cast is unchecked, so a caller that assigns the result to the wrong screen type
        // fails with a ClassCastException at the call site.
        return (T) startedLast.get();
    }

    // a screen the hub started has finished: its result goes back to the hub
    public static void finishLogin(MainBooksActivity main, Activity screen) throws InterruptedException {
        waitFor(screen::isFinishing);
        // The screen's own intent is passed as the request, so the hub matches it to the screen it
        // started for result and gets the code and data the screen set.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    // the e-mail login on the login screen the hub opened, "Remember e-mail" ticked or not
    public static MultiLoginActivity emailLogin(MainBooksActivity main, String email, String password, boolean remember) throws Exception {
        // Assumes that the login screen is the screen the hub started last.
        MultiLoginActivity login = startNext(main);
        login.findViewById(R.id.btnPopupLogin).performClick();
        login.mEmailView.setText(email);
        login.mPasswordView.setText(password);
        // The checkbox is clicked only to untick it, so this relies on it starting ticked.
        if (!remember) login.cbSaveEmail.performClick();
        login.btnConfirm.performClick();
        finishLogin(main, login);
        return login;
    }

    // the app as its launcher starts it: the splash, then the hub
    public MainBooksActivity launch(boolean publisher) throws Exception {
        Class<? extends Activity> launcher = publisher ? SplashforPublisher.class : SplashforBooks.class;
        Activity splash = Robolectric.buildActivity(launcher).setup().get();
        // Advances the main looper clock by two seconds, so timed work the splash posted runs
        // before its started screen is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainBooksActivity main = startNext(splash);
        ShadowLooper.idleMainLooper();
        return main;
    }

    // a content on the server with its preview and core files (two files, the first one free to preview)
    public BackendServer.Content addContent(int providerId, String title, int priceSection, int priceOrigin) throws Exception {
        BackendServer.Content c = new BackendServer.Content();
        c.provider_id = providerId;
        // Post-increment: the content takes the store's current id and the counter moves on, for
        // example 3 is used and 4 is next.
        c.content_id = server.store.nextContentId++;
        c.title = title;
        c.author = "Author";
        c.publisher = "Publisher";
        c.lang = "en";
        c.country = "US";
        c.cnt_file = 2;
        c.cnt_prev = 1;
        c.cnt_section = 1;
        c.cnt_origin = 1;
        c.price_section = priceSection;
        c.price_origin = priceOrigin;
        c.price_trans = -1;
        c.price_word = -1;
        server.store.contents.add(c);
        // The store is saved once the content has been added and before its files are written.
        server.save();
        File dir = server.contentDir(providerId, c.content_id);
        dir.mkdirs();
        // prev.xml lists p1.xml with a preview count of "1"; core.xml lists p2.xml with an empty
        // preview count.
        Files.write(new File(dir, "prev.xml").toPath(), contentXml(title, "1", "p1.xml").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "core.xml").toPath(), contentXml(title, "", "p2.xml").getBytes(StandardCharsets.UTF_8));
        return c;
    }

    static String contentXml(String title, String previewCount, String fileName) {
        // For fileName "p1.xml" the F1 entry is named "f1p1.xml"; the totals are fixed at 2 files,
        // 1 section and 1 origin.
        return "<UmpContent Title=\"" + title + "\" total_file_cnt=\"2\" preview_file_cnt=\"" + previewCount + "\" cnt_section=\"1\""
                + " cnt_origin=\"1\" cnt_trans=\"0\" cnt_word=\"0\" created_time_millis=\"1\" generated_time_millis=\"1\">"
                + "<MainGroup><Interview iFileName=\"" + fileName + "\"/></MainGroup>"
                + "<F1Group><F1 FileName=\"f1" + fileName + "\"/></F1Group></UmpContent>";
    }
}
