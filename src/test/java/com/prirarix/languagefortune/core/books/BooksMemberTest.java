/*
 * Tests the Books membership flows against the server object from the support class. The flows
 * covered are the login from saved preferences, the e-mail login form with its checks and its
 * "save e-mail" box, and the four SNS logins. They also cover new members and password reissue by
 * mail, password change, the login info screen with logout, the company info screen and user
 * registration. Most tests launch MainBooksActivity, take the screen it started with startNext and
 * work its views. Outcomes are read from StaticMembers, from the login preferences, from the
 * server's outbox.log, and from loginReply, which asks the server itself whether a pair of
 * credentials logs in.
 */
package com.prirarix.languagefortune.core.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.kakao.auth.Session;
import com.nhn.android.naverlogin.OAuthLogin;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.user.NewMemberEmailActivity;
import com.prirarix.languagefortune.core.books.user.download.UserRegistrationActivity;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The Books app from its launcher, the hub's automatic login, the login screen with e-mail
 * and the four SNS stand-ins, new member, password reissue and change, login info and logout,
 * company info and user registration, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksMemberTest extends BooksTestSupport {

    static final String EMAIL = "reader@example.org";

    /**
     * Also used by BooksContentTest. The dialog must still be showing, so a closed dialog fails
     * the test instead of having one of its views clicked.
     */
    public static void clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /**
     * The server writes each outgoing mail to outbox.log in its data folder. Before the first mail
     * the file is missing, and the empty result makes every contains check false.
     */
    String outbox() throws Exception {
        File f = new File(server.dataDir, "outbox.log");
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    @Test
    public void savedEmailLoginLogsInAtStart() throws Exception {
        // A saved "em" login with e-mail and password lets the hub log in at start without the
        // login screen.
        int userId = server.insertUser(EMAIL, "secret1", null);
        prefs().edit().putString("OAuthName", "em").putString("keyUserEmail", EMAIL).putString("keyUserPassword", "secret1").commit();

        MainBooksActivity main = launch(false);
        // The launched hub is registered in StaticMembers and as its fragment's interface.
        assertSame(main, StaticMembers.mainBooksActivity);
        assertSame(main, main.mainFragment.mainBooksInterface);
        waitFor(() -> StaticMembers.isLogin);
        assertEquals(userId, StaticMembers.user_id);
        // nothing stored locally yet: the purchase tab comes first
        waitFor(() -> main.mainFragment.pager.getCurrentItem() == 1);
    }

    @Test
    public void hubShowsTheSameTabWhenCreatedAgain() throws Exception {
        server.insertUser(EMAIL, "secret1", null);
        prefs().edit().putString("OAuthName", "em").putString("keyUserEmail", EMAIL).putString("keyUserPassword", "secret1").commit();
        MainBooksActivity main = launch(false);
        waitFor(() -> main.mainFragment.pager.getCurrentItem() == 1);
        // Selects the purchased tab, page 2.
        main.mainFragment.linearPurchasedContents.performClick();
        // the device turns: the purchased tab shows again, loaded, with no new login
        MainBooksActivity turned = (MainBooksActivity) startedLast.recreate().get();
        // After recreate, the purchased fragment must have loaded and its tab must be selected
        // again.
        waitFor(() -> turned.mainFragment.myPurchasedContentFragment.isFirstLoad && turned.mainFragment.linearPurchasedContents.isSelected());
        assertEquals(2, turned.mainFragment.pager.getCurrentItem());
    }

    @Test
    public void emailLoginChecksTheFormThenLogsIn() throws Exception {
        int userId = server.insertUser(EMAIL, "secret1", null);
        MainBooksActivity main = launch(false);
        // With no saved login, the hub starts the login screen at launch.
        MultiLoginActivity login = startNext(main);
        // btnPopupLogin opens the e-mail form.
        login.findViewById(R.id.btnPopupLogin).performClick();

        // An e-mail without "@" sets an error on the e-mail field. Then "short", 5 characters,
        // sets one on the password field while "secret1", 7, passes, and no login happens before
        // that.
        login.mEmailView.setText("reader.example.org");
        login.mPasswordView.setText("secret1");
        login.btnConfirm.performClick();
        assertNotNull(login.mEmailView.getError());
        login.mEmailView.setText(EMAIL);
        login.mPasswordView.setText("short");
        login.btnConfirm.performClick();
        assertNotNull(login.mPasswordView.getError());
        assertFalse(StaticMembers.isLogin);

        login.mPasswordView.setText("secret1");
        // "save e-mail" starts ticked: the e-mail and password are kept
        assertTrue(login.cbSaveEmail.isChecked());
        login.btnConfirm.performClick();
        finishLogin(main, login);
        assertTrue(StaticMembers.isLogin);
        assertEquals(userId, StaticMembers.user_id);
        // A saved e-mail login stores "em", the e-mail under keyOAuthUserEmail and the password
        // under keyUserPassword.
        assertEquals("em", prefs().getString("OAuthName", null));
        assertEquals(EMAIL, prefs().getString("keyOAuthUserEmail", null));
        assertEquals("secret1", prefs().getString("keyUserPassword", null));
    }

    @Test
    public void rememberEmailBoxShowsWhatIsKept() throws Exception {
        server.insertUser(EMAIL, "secret1", null);
        MainBooksActivity main = launch(false);
        MultiLoginActivity login = startNext(main);
        login.findViewById(R.id.btnPopupLogin).performClick();
        // Unticking the box and cancelling leaves it unticked when the form opens again.
        login.cbSaveEmail.performClick();
        login.btnCancel.performClick();
        // opened again, the box shows that nothing would be kept; ticked, the login keeps the account
        login.findViewById(R.id.btnPopupLogin).performClick();
        assertFalse(login.cbSaveEmail.isChecked());
        // Ticking it again before logging in brings the password back into the preferences.
        login.cbSaveEmail.performClick();
        login.mEmailView.setText(EMAIL);
        login.mPasswordView.setText("secret1");
        login.btnConfirm.performClick();
        finishLogin(main, login);
        assertEquals("secret1", prefs().getString("keyUserPassword", null));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.insertUser(EMAIL, "secret1", null);
        MultiLoginActivity login = startNext(launch(false));
        login.findViewById(R.id.btnPopupLogin).performClick();
        login.mEmailView.setText(EMAIL);
        login.mPasswordView.setText("secret2");
        login.btnConfirm.performClick();
        // A refused login shows a different dialog from the form's own popup, and the login screen
        // stays open.
        waitFor(() -> ShadowDialog.getLatestDialog() != login.mdPopup.dialog);
        assertFalse(StaticMembers.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleLoginWithTheStandInAccount() throws Exception {
        MainBooksActivity main = launch(false);
        MultiLoginActivity login = startNext(main);
        // The Google button starts the sign-in hub for a result. The test builds that hub and
        // passes its result back to play the round trip.
        login.findViewById(R.id.imgvSnsGoogle).performClick();
        // no account: the sign-in is cancelled
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(login).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        assertFalse(StaticMembers.isLogin);

        // With an account set in GoogleSignIn, the same round trip logs in and stores "go".
        GoogleSignIn.setStandInAccount("g.reader@example.org");
        login.findViewById(R.id.imgvSnsGoogle).performClick();
        signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(login).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        finishLogin(main, login);
        assertTrue(StaticMembers.isLogin);
        assertEquals("go", prefs().getString("OAuthName", null));
        // first SNS login: the welcome mail goes out
        waitFor(() -> {
            // outbox throws on a read error; answering false keeps waitFor polling.
            try { return outbox().contains("g.reader@example.org"); } catch (Exception e) { return false; }
        });
    }

    @Test
    public void facebookLoginWithTheStandInAccount() throws Exception {
        MainBooksActivity main = launch(false);
        MultiLoginActivity login = startNext(main);
        // With an account set in LoginManager, the Facebook button logs in with no further screen,
        // and its e-mail is stored under keyOAuthUserEmail.
        LoginManager.setStandInAccount("f.reader@example.org", "F Reader");
        login.findViewById(R.id.imgvSnsFacebook).performClick();
        finishLogin(main, login);
        assertTrue(StaticMembers.isLogin);
        assertEquals("fa", prefs().getString("OAuthName", null));
        assertEquals("f.reader@example.org", prefs().getString("keyOAuthUserEmail", null));
    }

    @Test
    public void kakaoLoginNeedsTheAccountEmail() throws Exception {
        MainBooksActivity main = launch(false);
        MultiLoginActivity login = startNext(main);
        // A session with id 7 and no e-mail opens but shows a dialog instead of logging in; once
        // an e-mail is set, the second tap logs in as "ka".
        Session.setStandInAccount(7L, null);
        login.findViewById(R.id.imgvSnsKakao).performClick();
        waitFor(() -> login.isKakaoSessionOpened && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(StaticMembers.isLogin);

        Session.setStandInAccount(7L, "k.reader@example.org");
        login.findViewById(R.id.imgvSnsKakao).performClick();
        finishLogin(main, login);
        assertTrue(StaticMembers.isLogin);
        assertEquals("ka", prefs().getString("OAuthName", null));
    }

    @Test
    public void naverLoginWithTheStandInAccount() throws Exception {
        MainBooksActivity main = launch(false);
        MultiLoginActivity login = startNext(main);
        OAuthLogin.setStandInAccount("n.reader@example.org", "N Reader");
        login.findViewById(R.id.imgvSnsNaver).performClick();
        finishLogin(main, login);
        assertTrue(StaticMembers.isLogin);
        // Each login kind stores its own OAuthName: "em" for e-mail, and "go", "fa", "ka" and "na"
        // for the four SNS logins.
        assertEquals("na", prefs().getString("OAuthName", null));
    }

    @Test
    public void newMemberGetsAMailedPassword() throws Exception {
        MultiLoginActivity login = startNext(launch(false));
        login.findViewById(R.id.btnPopupLogin).performClick();
        login.lblNewMember.performClick();
        NewMemberEmailActivity join = startNext(login);
        // An empty e-mail gets an error before anything is sent.
        join.edtEmail.setText("");
        join.btnConfirm.performClick();
        assertNotNull(join.edtEmail.getError());

        join.edtEmail.setText("new.reader@example.org");
        join.btnConfirm.performClick();
        // One looper idle shows the confirm dialog, and its OK sends the request.
        ShadowLooperIdle();
        clickInLatestDialog(R.id.btnOk);
        waitFor(() -> {
            try { return outbox().contains("new.reader@example.org"); } catch (Exception e) { return false; }
        });
        // The mail carries the temporary password that the activity generated, and that password
        // logs in.
        assertTrue(outbox().contains(join.tempPassword));
        // the mailed password logs in
        assertTrue(Integer.parseInt(loginReply("new.reader@example.org", join.tempPassword)) > 0);
    }

    @Test
    public void passwordReissueSetsAMailedPassword() throws Exception {
        server.insertUser(EMAIL, "secret1", null);
        MultiLoginActivity login = startNext(launch(false));
        login.findViewById(R.id.btnPopupLogin).performClick();
        login.lblPasswordReissue.performClick();
        NewMemberEmailActivity reissue = startNext(login);
        reissue.edtEmail.setText(EMAIL);
        reissue.btnConfirm.performClick();
        ShadowLooperIdle();
        clickInLatestDialog(R.id.btnOk);
        waitFor(() -> {
            try { return outbox().contains(EMAIL); } catch (Exception e) { return false; }
        });
        // The server answers "-1" to the old password, so the reissue replaced it. A positive
        // answer is the user id.
        assertEquals("-1", loginReply(EMAIL, "secret1"));
        assertTrue(Integer.parseInt(loginReply(EMAIL, reissue.tempPassword)) > 0);
    }

    @Test
    public void passwordChangeFromTheDrawer() throws Exception {
        server.insertUser(EMAIL, "secret1", null);
        prefs().edit().putString("OAuthName", "em").putString("keyUserEmail", EMAIL).putString("keyUserPassword", "secret1")
                .putString("keyOAuthUserEmail", EMAIL).commit();
        MainBooksActivity main = launch(false);
        waitFor(() -> StaticMembers.isLogin);
        // relativeSetting in the drawer opens the password change screen.
        main.relativeSetting.performClick();
        PasswordChangeActivity change = startNext(main);
        change.edtCurPassword.setText("secret1");
        // A new password equal to the current one is refused with an error on the new field.
        change.edtNewPassword.setText("secret1");
        change.btnConfirm.performClick();
        assertEquals("The new password must differ from the current one.", change.edtNewPassword.getError().toString());

        change.edtNewPassword.setText("secret22");
        change.btnConfirm.performClick();
        // The dialog after the change shows once the server has answered.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Integer.parseInt(loginReply(EMAIL, "secret22")) > 0);
        // the next start logs in with the new password
        StaticMembers.isLogin = false;
        launch(false);
        waitFor(() -> StaticMembers.isLogin);
    }

    @Test
    public void passwordChangeKeepsNoPasswordTheLoginDidNotSave() throws Exception {
        server.insertUser(EMAIL, "secret1", null);
        MainBooksActivity main = launch(false);
        // With false, the login keeps no password, and the change must not add one.
        emailLogin(main, EMAIL, "secret1", false);
        main.relativeSetting.performClick();
        PasswordChangeActivity change = startNext(main);
        change.edtCurPassword.setText("secret1");
        change.edtNewPassword.setText("secret22");
        change.btnConfirm.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs().contains("keyUserPassword"));
    }

    @Test
    public void loginInfoShowsTheAccountAndLogsOut() throws Exception {
        server.insertUser(EMAIL, "secret1", null);
        prefs().edit().putString("OAuthName", "em").putString("keyUserEmail", EMAIL).putString("keyUserPassword", "secret1")
                .putString("keyOAuthUserEmail", EMAIL).commit();
        MainBooksActivity main = launch(false);
        waitFor(() -> StaticMembers.isLogin);
        // relativeUserLogin opens the login info for the logged-in account.
        main.relativeUserLogin.performClick();
        LoginInfoActivity info = startNext(main);
        assertEquals(EMAIL, info.lblLoggedInEmail.getText().toString());

        info.btnLogOut.performClick();
        ShadowLooperIdle();
        // Logout asks first. OK clears isLogin and OAuthName and hides lblLogOut.
        clickInLatestDialog(R.id.btnOk);
        finishLogin(main, info);
        assertFalse(StaticMembers.isLogin);
        assertNull(prefs().getString("OAuthName", null));
        assertEquals(android.view.View.GONE, main.lblLogOut.getVisibility());
    }

    @Test
    public void companyInfoOpensAndCloses() throws Exception {
        MainBooksActivity main = launch(false);
        // Takes the login screen the hub starts at launch off the queue, so startNext gets the
        // company info.
        shadowOf(main).getNextStartedActivity();
        main.lblCompanyInfo.performClick();
        CompanyInfoActivity company = startNext(main);
        company.btnClose.performClick();
        assertTrue(company.isFinishing());
    }

    @Test
    public void userRegistrationLogsTheNewMemberIn() throws Exception {
        server.insertUser(EMAIL, "secret1", null);
        MainBooksActivity main = launch(false);
        shadowOf(main).getNextStartedActivity();
        main.relativeMemberInfo.performClick();
        UserRegistrationActivity registration = startNext(main);
        registration.txtEmail.setText("second@example.org");
        // "1234", 4 characters, is refused with a password error, while "12345", 5, passes.
        registration.txtPassword.setText("1234");
        registration.txtPasswordConfirm.setText("1234");
        registration.btnRegister.performClick();
        assertNotNull(registration.txtPassword.getError());

        registration.txtEmail.setText(EMAIL);
        registration.txtPassword.setText("12345");
        registration.txtPasswordConfirm.setText("12345");
        registration.btnRegister.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(StaticMembers.isLogin); // the e-mail is taken

        registration.txtEmail.setText("second@example.org");
        // A free e-mail registers and logs in, and the stored user id equals the server's answer
        // for the new credentials.
        registration.btnRegister.performClick();
        waitFor(() -> StaticMembers.isLogin);
        assertEquals(StaticMembers.user_id, Integer.parseInt(loginReply("second@example.org", "12345")));
        // logged in as after an e-mail login: the login info shows the account
        com.prirarix.languagefortune.core.PlayerTestSupport.confirmLatestDialog();
        finishLogin(main, registration);
        main.relativeUserLogin.performClick();
        LoginInfoActivity info = startNext(main);
        assertEquals("second@example.org", info.lblLoggedInEmail.getText().toString());
    }

    /**
     * Lets a dialog posted by a click show before clickInLatestDialog looks for it.
     */
    static void ShadowLooperIdle() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    // the server's own answer to a login with these credentials
    String loginReply(String email, String password) throws Exception {
        // Builds the app's RemoteService through VideoDuration.createService and calls user_login
        // synchronously. The body is the reply as text: a user id above 0, or "-1" when the
        // credentials are refused.
        return com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration
                .createService(com.prirarix.languagefortune.core.remote.RemoteService.class)
                .user_login(email, password, "test", "device").execute().body();
    }
}
