/*
 * Drives the Publisher side of the books app under Robolectric against the backend stub held in
 * server, and checks that what the screens do lands in the stub's store, in the preferences and in
 * the publisher folders on the device. The helpers build shared fixtures: registerProvider inserts
 * a provider through the remote service, providerStarts saves a provider login and waits for the
 * application's member record to match it, editorCategory writes a category as the editor leaves
 * it, and registration and pickCover fill in the register screen. Each test opens screens in order
 * and hands each screen's result back to the activity that started it with receiveResult. Replies
 * and file work finish on later tasks, so the tests poll with waitFor instead of asserting at
 * once. StaticMembers flags such as isLogin outlive a screen, so a test resets them before it
 * launches again.
 */
package com.prirarix.languagefortune.core.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.core.view.GravityCompat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.books.provider.NewUploadContentActivity;
import com.prirarix.languagefortune.core.books.provider.ProviderRegistrationActivity;
import com.prirarix.languagefortune.core.books.provider.UpdateContentActivity;
import com.prirarix.languagefortune.core.books.provider.uploadMediaFile.UploadMediaFileActivity;
import com.prirarix.languagefortune.core.books.user.BooksPlayerActivity;
import com.prirarix.languagefortune.core.books.user.RowItemListAdapter;
import com.prirarix.languagefortune.core.books.user.fragmentGroup.BooksPlayerFragment;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;
import com.torrovio.ump.stubs.backend.BackendServer;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The Publisher app from its launcher: provider registration, the provider login and its
 * automatic repeat at the next start, the content store tab, registering and updating a content,
 * uploading its media files and the registered-content tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherTest extends BooksTestSupport {

    /**
     * One address is shared by registerProvider, the saved-login preferences and the assertions,
     * so the account registered and the account logged in are the same.
     */
    static final String EMAIL = "press@example.org";

    /**
     * Registers a provider without the form and returns the id parsed from the reply body;
     * parseInt throws if the body is not a plain integer, which fails the test before any screen
     * opens.
     */
    int registerProvider() throws Exception {
        MemberInfoItem item = new MemberInfoItem();
        item.provider_name = "Press";
        item.email = EMAIL;
        item.password = "secret1";
        item.phone = "123";
        // execute() runs the call synchronously, so the provider exists in the stub before the app
        // starts.
        return Integer.parseInt(VideoDuration.createService(RemoteService.class).insertMemberInfo(item).execute().body());
    }

    /**
     * The member record the application holds; tests compare its id with the registered provider's
     * to know that a login has finished.
     */
    MemberInfoItem member() {
        return ((UltraMagicPlayerApplication) RuntimeEnvironment.getApplication()).getMemberInfoItem();
    }

    // the app started with the provider's saved login
    MainBooksActivity providerStarts(int providerId) throws Exception {
        // commit() writes synchronously, so launch already sees the saved login; the email and
        // password must match registerProvider's for the login to resolve to providerId.
        prefs().edit().putString("KeyProviderLogIn", "1").putString("keyProviderEmail", EMAIL).putString("keyProviderPassword", "secret1").commit();
        MainBooksActivity main = launch(true);
        // Returns only once the automatic login has loaded the provider's record.
        waitFor(() -> member().id == providerId);
        return main;
    }

    // a content-store category as the editor leaves it: two files, each a clip of the media file with one caption
    static void editorCategory(String folder, String attributes, File media) throws Exception {
        // The category file goes under CategoryList and the per-file XML under folder, both inside
        // the app's private "ump.publisher" directory.
        File home = RuntimeEnvironment.getApplication().getDir("ump.publisher", 0), dir = new File(home, folder);
        dir.mkdirs();
        new File(home, "CategoryList").mkdirs();
        // One category, "My Book", that lists p1.xml and p2.xml; attributes is spliced into its
        // tag. Passed empty, the store row opens the register screen (request 13). Passed
        // provider_id and content_id, it opens the update screen (request 14).
        Files.write(new File(home, "CategoryList/list-p1").toPath(), ("<dsInterviews><Category Cname=\"My Book\" generated_time_millis=\"1\"" + attributes
                + "><FileName>p1.xml</FileName><FileName>p2.xml</FileName></Category></dsInterviews>").getBytes(StandardCharsets.UTF_8));
        for (String name : new String[]{"p1.xml", "p2.xml"}) {
            // Each file is a clip from point 0 to 1 of media; the path is written as given, so a
            // media file that does not exist still yields a category.
            Files.write(new File(dir, name).toPath(), ("<dsInterviews><Interview><QFilePath>" + media + "</QFilePath><QStartPoint>0</QStartPoint>"
                    + "<QEndPoint>1</QEndPoint></Interview></dsInterviews>").getBytes(StandardCharsets.UTF_8));
            // The "f1"-prefixed companion of each file carries its caption, "Hello".
            Files.write(new File(dir, "f1" + name).toPath(), "<dsInterviews><FileInterval><Caption><Ori>Hello</Ori></Caption></FileInterval></dsInterviews>"
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    // the first row of the content store, as it shows
    static View storeRow(MainBooksActivity main) {
        // The list is taken first and the looper idled after, so pending layout runs and
        // getChildAt(0) returns a laid-out row; with no rows it returns null.
        ListView list = main.mainFragment.myCurrentFragment.listViewContent;
        ShadowLooper.idleMainLooper();
        return list.getChildAt(0);
    }

    @Test
    public void providerRegistrationStoresTheProvider() throws Exception {
        MainBooksActivity main = launch(true);
        assertEquals(CurrentApp.Publisher, StaticMembers.currentApp);
        // Drops the activity recorded at start-up, so the next one checked is the form that the
        // click opens.
        shadowOf(main).getNextStartedActivity();
        main.relativeMemberInfo.performClick();
        ProviderRegistrationActivity form = startNext(main);
        form.txtProvider_name.setText("Press");
        form.txtEmail.setText(EMAIL);
        form.txtPassword.setText("12345");
        form.txtPasswordConfirm.setText("12345");
        form.txtPhone.setText("123");
        form.btnRegister.performClick();
        // "12345" is refused with an error on the password field and nothing is registered, so the
        // form is filled again with "secret1".
        assertNotNull(form.txtPassword.getError());

        form.txtPassword.setText("secret1");
        form.txtPasswordConfirm.setText("secret1");
        form.btnRegister.performClick();
        // currentItem.id stays 0 until the insert reply has set it.
        waitFor(() -> form.currentItem.id > 0);
        assertEquals(EMAIL, server.store.providers.get(0).email);
        assertEquals(form.currentItem.id, server.store.providers.get(0).id);
        // the new provider is logged in: its record is loaded and the login info shows it
        PlayerTestSupport.confirmLatestDialog();
        waitFor(form::isFinishing);
        // Robolectric does not route results between activities, so the form's result is handed to
        // the main screen here; the saved login flag is awaited after it.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> "1".equals(prefs().getString("KeyProviderLogIn", null)));
        main.relativeProviderLogin.performClick();
        LoginInfoActivity info = startNext(main);
        assertEquals(EMAIL, info.lblLoggedInEmail.getText().toString());
    }

    @Test
    public void providerLoginIsRepeatedAtTheNextStart() throws Exception {
        int providerId = registerProvider();
        // The last argument is the "Remember e-mail" tick; providerLoginWithNothingKept passes
        // false.
        MultiLoginActivity login = emailLogin(launch(true), EMAIL, "secret1", true);
        // The Publisher login screen hides the social-login row.
        assertEquals(View.GONE, login.linearSns.getVisibility());
        waitFor(() -> member().id == providerId);
        assertEquals("1", prefs().getString("KeyProviderLogIn", null));
        assertEquals(EMAIL, prefs().getString("keyProviderEmail", null));

        // next start: the saved login is repeated, and the provider record comes back
        ((UltraMagicPlayerApplication) RuntimeEnvironment.getApplication()).memberInfoItem = null;
        StaticMembers.isLogin = false;
        launch(true);
        // isLogin is tested first, so member() is not dereferenced while the record is still null.
        waitFor(() -> StaticMembers.isLogin && member().id == providerId);
    }

    @Test
    public void providerLoginWithNothingKept() throws Exception {
        int providerId = registerProvider();
        // "Remember e-mail" unticked: the provider login takes the account just logged in with
        emailLogin(launch(true), EMAIL, "secret1", false);
        waitFor(() -> member().id == providerId);
    }

    @Test
    public void contentStoreAddsACategory() throws Exception {
        MainBooksActivity main = launch(true);
        shadowOf(main).getNextStartedActivity();
        main.mainFragment.myCurrentFragment.btnAddContent.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("  My Book ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the dialog's click posts before the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.mainFragment.myCurrentFragment.categoryList.size());
        assertEquals("My Book", main.mainFragment.myCurrentFragment.categoryList.get(0).categoryName);
        assertEquals(View.VISIBLE, main.mainFragment.myCurrentFragment.listViewContent.getVisibility());
        // a tap on the row opens it in the editor, as its Editor button does (a finger's tap reaches the list while the row's buttons take no focus)
        assertFalse(main.mainFragment.myCurrentFragment.listViewContent.getChildAt(0).hasExplicitFocusable());
        shadowOf(main.mainFragment.myCurrentFragment.listViewContent).performItemClick(0);
        // The editor that the row opens is MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredContentIsListedAndAddedToTheContentStoreWithItsCover() throws Exception {
        int providerId = registerProvider();
        int contentId = addContent(providerId, "Registered Book", 0, 100).content_id;
        // A content of another provider; the count of 1 below shows that only the logged-in
        // provider's content is listed.
        addContent(providerId + 1, "Someone Else's", 0, 100);
        // The 6×2 cover passes isWide (6 > 2×2), which tells it apart from the square placeholder.
        ImageIO.write(new BufferedImage(6, 2, BufferedImage.TYPE_INT_RGB), "png", new File(server.contentDir(providerId, contentId), "cover.png"));
        // the provider logged in as a member too, as the login screen does: its own content's core file may be downloaded
        prefs().edit().putString("OAuthName", "em").putString("keyUserEmail", EMAIL).putString("keyUserPassword", "secret1").commit();
        MainBooksActivity main = providerStarts(providerId);
        // the member login loads the registered contents by itself: the tab is opened once that list is in
        waitFor(() -> StaticMembers.isLogin && main.mainFragment.purchaseContentFragment.rowItemListAdapter.getItemCount() > 0);
        main.mainFragment.selectTab(1);
        RowItemListAdapter.ViewHolder row = BooksContentTest.row(main.mainFragment.purchaseContentFragment, 0);
        assertEquals("Registered Book", row.lblContentTitle.getText().toString());
        assertEquals(1, main.mainFragment.purchaseContentFragment.rowItemListAdapter.getItemCount());

        // "add to my store" downloads the content; the content store row shows the cover the list showed
        waitFor(() -> isWide(row.imgCoverPicture));
        row.btnPreview.performClick();
        ShadowLooper.idleMainLooper();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);
        waitFor(() -> !main.mainFragment.myCurrentFragment.categoryList.isEmpty());
        main.mainFragment.selectTab(0);
        // the store's first load lists it once
        assertEquals(1, main.mainFragment.myCurrentFragment.categoryList.size());
        ImageView cover = storeRow(main).findViewById(R.id.imgCoverPic);
        assertTrue(cover.isShown() && isWide(cover));
    }

    // shows the wide cover (not the square placeholder)
    static boolean isWide(ImageView view) {
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 2 * view.getDrawable().getIntrinsicHeight();
    }

    @Test
    public void mediaFilesOfAContentAreUploaded() throws Exception {
        int providerId = registerProvider();
        int contentId = addContent(providerId, "Registered Book", 0, 100).content_id;
        MainBooksActivity main = launch(true);
        File media = tmp.newFile("a.mp3");
        Files.write(media.toPath(), "sound".getBytes(StandardCharsets.UTF_8));
        // The folder is "<providerId>.<contentId>", for example "1.7", and its JSON of the same
        // name maps each media name to its local path.
        String folder = providerId + "." + contentId;
        File list = new File(CheckFolder.Publisher + "/" + folder + "/" + folder + ".json");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), new JSONObject().put("a.mp3", media.getPath()).toString().getBytes(StandardCharsets.UTF_8));

        // as the content store row starts it (request 10)
        Intent intent = new Intent(main, UploadMediaFileActivity.class).putExtra("curCategoryName", "Registered Book")
                .putExtra("provider_id", providerId).putExtra("content_id", contentId);
        // Built straight from the extras the store row passes instead of going through the row's
        // button.
        UploadMediaFileActivity upload = Robolectric.buildActivity(UploadMediaFileActivity.class, intent).setup().get();
        waitFor(() -> upload.btnUploadMediaFiles.isShown() && upload.btnUploadMediaFiles.isEnabled());
        upload.btnUploadMediaFiles.performClick();
        // Confirms the upload dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the upload starts from the dialog's posted click: wait for its end, not for an empty queue
        waitFor(() -> upload.mediaFileDataRowList.get(0).isUploadCompleted && upload.uploadingReady == null);
        // The stub keeps uploaded media under media/ of the content's directory, with the bytes
        // unchanged.
        assertEquals("sound", new String(Files.readAllBytes(new File(server.contentDir(providerId, contentId), "media/a.mp3").toPath()), StandardCharsets.UTF_8));

        // a second file, and the screen is left while it uploads: the reply that comes after it ends there
        File second = tmp.newFile("b.mp3");
        Files.write(second.toPath(), "more".getBytes(StandardCharsets.UTF_8));
        // The list is rewritten with both files; a.mp3 was already uploaded.
        Files.write(list.toPath(), new JSONObject().put("a.mp3", media.getPath()).put("b.mp3", second.getPath()).toString().getBytes(StandardCharsets.UTF_8));
        // Its controller is kept so that the screen can be destroyed while b.mp3 uploads.
        ActivityController<UploadMediaFileActivity> left = Robolectric.buildActivity(UploadMediaFileActivity.class, intent).setup();
        waitFor(() -> left.get().btnUploadMediaFiles.isEnabled());
        left.get().btnUploadMediaFiles.performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the click alone, not the reply
        shadowOf(Looper.getMainLooper()).runOneTask();
        // One upload is queued after the click task alone.
        assertEquals(1, left.get().uploadingReady.size());
        // The screen goes through pause, stop and destroy before the reply comes.
        left.pause().stop().destroy();
        // b.mp3 reaching the stub shows the upload went on after the screen was destroyed.
        waitFor(new File(server.contentDir(providerId, contentId), "media/b.mp3")::exists);
        // Keeps the test running 500 ms past the upload, so the late reply reaches the destroyed
        // screen while the test is still running.
        long replied = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > replied);
    }

    // a PNG cover picked in the chooser (request 2), handed back as the system picker does
    void pickCover(Activity screen, View change, int width, int height) throws Exception {
        // The dimensions are in the name, so a test that picks two covers gets two separate files.
        File png = tmp.newFile("cover" + width + "x" + height + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        change.performClick();
        // The chooser is the intent that the click started for a result; it is answered with
        // RESULT_OK and the PNG's file URI.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    // the content store row's "register" screen (request 13) filled in: a cover, texts, prices
    NewUploadContentActivity registration(MainBooksActivity main) throws Exception {
        tap(storeRow(main).findViewById(R.id.btnRegister));
        // Request 13 opens the register screen, as the category carries no content_id.
        assertEquals(13, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        NewUploadContentActivity upload = startNext(main);
        // Runs main-looper tasks due in the next 300 ms, so the screen has set itself up before it
        // is used.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // no cover yet: Register refuses
        upload.btnRegister.performClick();
        assertEquals(upload.getString(R.string.no_cover_picture), ShadowToast.getTextOfLatestToast());
        // A 4×4 square cover.
        pickCover(upload, upload.btnChangeCoverPic, 4, 4);
        waitFor(() -> upload.imgCoverPicture.getDrawable() != null);
        upload.txtAuthor.setText("Ann");
        upload.txtPublisher.setText("Press");
        upload.txtDescription.setText("Two talks");
        // The section price is 100 and the original price 200.
        upload.txtPriceSection.setText("100");
        upload.txtPriceOrigin.setText("200");
        return upload;
    }

    @Test
    public void contentIsRegisteredAndItsCoverReplaced() throws Exception {
        int providerId = registerProvider();
        File media = tmp.newFile("a.mp3");
        Files.write(media.toPath(), "sound".getBytes(StandardCharsets.UTF_8));
        // Folder "fd-1" and no attributes: an unregistered category.
        editorCategory("fd-1", "", media);
        MainBooksActivity main = providerStarts(providerId);
        NewUploadContentActivity upload = registration(main);
        upload.npPrevFileCnt.setValue(1);
        // NumberPicker.setValue does not notify its listener, so the change from 0 to 1 is passed
        // to it by hand; cnt_prev is 1 below.
        shadowOf(upload.npPrevFileCnt).getOnValueChangeListener().onValueChange(upload.npPrevFileCnt, 0, 1);
        upload.btnRegister.performClick();
        BooksMemberTest.clickInLatestDialog(R.id.btnConfirm);
        waitFor(upload::isFinishing);

        BackendServer.Content c = server.store.contents.get(0);
        assertEquals("My Book", c.title);
        assertEquals("Ann", c.author);
        assertEquals(100, c.price_section);
        // Both files that editorCategory wrote are counted.
        assertEquals(2, c.cnt_file);
        assertEquals(1, c.cnt_prev);
        // The assertion message names whichever file is missing from the stub.
        for (String name : new String[]{"prev.xml", "core.xml", "FileList.json", "cover.png"})
            assertTrue(name, new File(server.contentDir(providerId, c.content_id), name).isFile());
        String category = new String(Files.readAllBytes(new File(CheckFolder.PublisherCategoryList, "list-p1").toPath()), StandardCharsets.UTF_8);
        // The category list now carries the new content_id.
        assertTrue(category, category.contains("content_id=\"" + c.content_id + "\""));
        // p1.xml is found under the folder named "<providerId>.<contentId>".
        assertTrue(new File(CheckFolder.Publisher, providerId + "." + c.content_id + "/p1.xml").isFile());

        // the registered content's update screen sends another, wide cover to the backend
        shadowOf(main).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), null);
        tap(storeRow(main).findViewById(R.id.btnRegister));
        // The same row, now registered, opens the update screen (request 14).
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult().requestCode == 14);
        UpdateContentActivity update = startNext(main);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The upload-cover button stays hidden until a new cover is picked.
        assertFalse(update.btnUploadCoverPic.isShown());
        // An 8×2 cover, four times as wide as it is high.
        pickCover(update, update.btnChangeCoverPic, 8, 2);
        waitFor(() -> update.btnUploadCoverPic.isShown() && update.imgCoverPicture.getDrawable() != null
                && update.imgCoverPicture.getDrawable().getIntrinsicWidth() == 4 * update.imgCoverPicture.getDrawable().getIntrinsicHeight());
        update.btnUploadCoverPic.performClick();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);
        // The button becomes INVISIBLE once the upload has finished.
        waitFor(() -> update.btnUploadCoverPic.getVisibility() == View.INVISIBLE);
        BufferedImage sent = ImageIO.read(new File(server.contentDir(providerId, c.content_id), "cover.png"));
        // The stub's file keeps the 4:1 ratio, for example 8/2 = 4.
        assertEquals(4, sent.getWidth() / sent.getHeight());
    }

    @Test
    public void registeredContentIsUpdatedFromTheContentStore() throws Exception {
        int providerId = registerProvider();
        // The content's prices: section 100, original 200.
        int contentId = addContent(providerId, "My Book", 100, 200).content_id;
        // The attributes mark the category as this registered content, in the folder of the same
        // name; its media file is empty.
        editorCategory(providerId + "." + contentId, " provider_id=\"" + providerId + "\" content_id=\"" + contentId + "\" created_time_millis=\"5\"",
                tmp.newFile("a.mp3"));
        MainBooksActivity main = providerStarts(providerId);
        // "update": the server's item first (content/oneitem), then the update screen
        tap(storeRow(main).findViewById(R.id.btnRegister));
        // The update screen starts only after the server's item has arrived.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(14, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        startNext(main);
        // the device turned: the screen is made again with the content it was given
        UpdateContentActivity update = (UpdateContentActivity) startedLast.recreate().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // uploaded again with no price edited, the content file keeps the content's prices
        tap(update.btnUplaodContent);
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);
        File core = new File(server.contentDir(providerId, contentId), "core.xml");
        // read returns "" until core.xml exists, so the poll waits for the upload to write it.
        waitFor(() -> read(core).contains("price_section="));
        // The assertion message is the file's text.
        assertTrue(read(core), read(core).contains("price_section=\"100\"") && read(core).contains("price_origin=\"200\""));

        // The title is set between two clicks, and the second click brings up the confirmation.
        update.btnUpdateTitle.performClick();
        update.txtContentTitle.setText("New Title");
        update.btnUpdateTitle.performClick();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);
        waitFor(() -> "New Title".equals(server.content(providerId, contentId).title));
        update.btnUpdatePrice.performClick();
        update.txtPriceSection.setText("150");
        update.btnUpdatePrice.performClick();
        BooksMemberTest.clickInLatestDialog(R.id.btnConfirm);
        waitFor(() -> server.content(providerId, contentId).price_section == 150);
        // Only the section price was edited, so the original price stays 200.
        assertEquals(200, server.content(providerId, contentId).price_origin);
        assertEquals("New Title", update.lblContentTitle.getText().toString());
    }

    /**
     * Returns "" when the file cannot be read, so callers can poll it before the file exists.
     */
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void aContentWithAMissingMediaFileIsNotOfferedForRegistration() throws Exception {
        int providerId = registerProvider();
        // gone.mp3 is never created under the temporary root.
        editorCategory("fd-1", "", new File(tmp.getRoot(), "gone.mp3"));
        MainBooksActivity main = providerStarts(providerId);
        tap(storeRow(main).findViewById(R.id.btnRegister));
        NewUploadContentActivity upload = startNext(main);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The error label shows and names the missing file; the assertion message is its text.
        assertTrue(upload.lblEorrMsg.getText().toString(), upload.lblEorrMsg.isShown() && upload.lblEorrMsg.getText().toString().contains("gone.mp3"));
        // The register part of the screen stays hidden.
        assertFalse(upload.linearCore.isShown());
    }

    // a click a user can make: on a view that shows, is enabled and is on the screen
    static void tap(View view) {
        // getGlobalVisibleRect is false when the view is clipped off the screen entirely, so a
        // button pushed out of sight fails here instead of being clicked in code.
        assertTrue(view.isShown() && view.isEnabled() && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void editorContentIsPlayedInBooks() throws Exception {
        // AsyncTasks run on the thread that starts them, so their work is done when execute
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Grants MainActivity.PERMISSIONS up front, so no permission prompt stops the file
        // browser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        int providerId = registerProvider();
        MainBooksActivity main = providerStarts(providerId);
        main.mainFragment.myCurrentFragment.btnAddContent.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Two Talks");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // the editor: each item gets a caption clip of its media file, picked on the Player tab
        // (menu, file browser, its .srt) and copied on the Detail tab
        tap(storeRow(main).findViewById(R.id.btnEditor));
        MainActivity editor = startNext(main);
        PageSlidingTabStripFragment pstsf = editor.pstsf;
        // The editor starts with one item for the new category.
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        for (int i = 1; i <= 2; i++) {
            // Before the second round a second item is added and its dialog confirmed, so each
            // round fills its own item.
            if (i == 2) {
                tap(pstsf.imgAdd);
                PlayerTestSupport.confirmLatestDialog();
            }
            File wav = wav("talk" + i + ".wav");
            pstsf.pager.setCurrentItem(0, false);
            // The drawer opens without animation, so its file-browser entry is shown at once and
            // tap accepts it.
            editor.drawerLayout.openDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            tap(editor.findViewById(R.id.menu_file_browser));
            Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
            // The picker is answered with the WAV's file URI.
            shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav)));
            PlayerTestSupport.confirmLatestDialog();
            // Waits for more than one button in llBtns, which the .srt's two captions fill.
            waitFor(() -> pstsf.mf.llBtns.getChildCount() > 1);
            ShadowLooper.idleMainLooper();
            // The first caption button picks that caption's clip.
            tap(pstsf.mf.llBtns.getChildAt(0));
            pstsf.pager.setCurrentItem(1, false);
            ShadowLooper.idleMainLooper();
            // The Detail tab copies the picked clip into the item.
            tap(pstsf.qf.imgCopyFromMedia);
        }
        editor.onBackPressed();
        // The editor's result goes back to the store without data.
        shadowOf(main).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);

        // registered with a cover and prices; its media files on the backend and its sections bought by a reader
        NewUploadContentActivity upload = registration(main);
        upload.btnRegister.performClick();
        BooksMemberTest.clickInLatestDialog(R.id.btnConfirm);
        waitFor(upload::isFinishing);
        BackendServer.Content c = server.store.contents.get(0);
        // The stub does not have the media here, so the two WAVs from Music are copied into its
        // media folder for the reader's download.
        File stored = new File(server.contentDir(providerId, c.content_id), "media");
        stored.mkdirs();
        for (int i = 1; i <= 2; i++) Files.copy(new File(Environment.getExternalStorageDirectory(), "Music/talk" + i + ".wav").toPath(), new File(stored, "talk" + i + ".wav").toPath());
        // A section purchase of the new content by a reader account inserted into the stub.
        BackendServer.Purchase bought = new BackendServer.Purchase();
        bought.user_id = server.insertUser("reader@example.org", "secret1", null);
        bought.provider_id = providerId; bought.content_id = c.content_id; bought.kind = "section"; bought.price = 100; bought.reg_date = "2024-01-02 03:04:05";
        server.store.purchases.add(bought);
        // Persists the stub's store with the purchase.
        server.save();

        // the reader adds it to My contents in Books and plays both files, each with its caption button
        prefs().edit().putString("OAuthName", "em").putString("keyUserEmail", "reader@example.org").putString("keyUserPassword", "secret1").commit();
        StaticMembers.isLogin = false;
        // External storage reports 100 blocks in each figure instead of none.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        // launch(false) opens the Books app, the side where the reader logs in.
        MainBooksActivity books = launch(false);
        waitFor(() -> StaticMembers.isLogin);
        books.mainFragment.selectTab(2);
        BooksContentTest.row(books.mainFragment.myPurchasedContentFragment, 0).btnPreview.performClick();
        ShadowLooper.idleMainLooper();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);
        // "Add to My contents" downloads the content and brings the pager back to the first tab.
        waitFor(() -> books.mainFragment.pager.getCurrentItem() == 0);
        shadowOf(books.mainFragment.myCurrentFragment.listViewContent).performItemClick(0);
        BooksPlayerActivity player = startNext(books);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the item row fits the screen, its last button too
        assertTrue(player.mainFragment.imgDelete.getGlobalVisibleRect(new Rect()));
        for (int i = 0; i < 2; i++) {
            BooksPlayerFragment page = player.mainFragment.booksPlayerFragmentList.get(i);
            player.mainFragment.pager.setCurrentItem(i, false);
            File local = new File(CheckFolder.MediaFiles, providerId + "." + c.content_id + "/talk" + (i + 1) + ".wav");
            // ShadowMediaPlayer needs media info for each data source; this registers 3000 ms for
            // the downloaded copy.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
            page.btnFileExplorer.performClick();
            BooksMemberTest.clickInLatestDialog(R.id.btnOk);
            waitFor(() -> page.mpc.isMediaFileLoaded);
            // The first caption comes from that file's .srt, for example "Hello from talk1.wav.".
            assertEquals("Hello from talk" + (i + 1) + ".wav.", page.CaptionRowList.get(0).Origin);
            tap(page.llBtns.getChildAt(0));
            waitFor(page.mpc::isPlaying);
        }
    }

    // a WAV file of 3 s and its .srt with two captions, where a picker finds them
    static File wav(String name) throws Exception {
        // The WAV is written under external storage's Music folder, where the file browser and the
        // later copy look for it.
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File wav = new File(dir, name);
        // 8000 samples a second, 8-bit and mono, makes one byte a sample, so 8000 × 3 bytes of
        // silence last 3 s.
        byte[] pcm = new byte[8000 * 3];
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 8, 1, false, false), pcm.length), AudioFileFormat.Type.WAVE, wav);
        // Two captions: 0–1 s carries the file's name, 1.5–2.8 s "Good bye.".
        Files.write(new File(dir, name.replace(".wav", ".srt")).toPath(), ("1\n00:00:00,000 --> 00:00:01,000\nHello from " + name + ".\n\n"
                + "2\n00:00:01,500 --> 00:00:02,800\nGood bye.\n\n").getBytes(StandardCharsets.UTF_8));
        // Registers a 3000 ms duration so the shadow media player can prepare the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return wav;
    }
}
