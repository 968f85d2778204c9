/*
 * Runs the Books screens end to end against the server object from the support class. Each test
 * adds content rows to the server and sometimes records a purchase. It then launches
 * MainBooksActivity with the saved e-mail login, waits for StaticMembers.isLogin, and works the
 * store rows, the dialogs they open and the activities they start. Results are read from the
 * server's store and data folder, from files under CheckFolder.Books and CheckFolder.MediaFiles,
 * and from the category manager in StaticMembers. reader runs before every test and puts the
 * account into both the server and the login preferences, so loggedIn can log in automatically.
 */
package com.prirarix.languagefortune.core.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.user.BooksPlayerActivity;
import com.prirarix.languagefortune.core.books.user.RowItemListAdapter;
import com.prirarix.languagefortune.core.books.user.fragmentGroup.BooksPlayerFragment;
import com.prirarix.languagefortune.core.books.user.download.PurchaseContentActivity;
import com.prirarix.languagefortune.core.books.user.fragmentGroup.CommonContentFragment;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The store lists, preview download, adding bought content to My contents,
 * purchase (and its usage log), the My-contents detail and the Books player with its download of a
 * missing media file, from the Books launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksContentTest extends BooksTestSupport {

    /**
     * The id the server assigned to the account in reader; buy records purchases under it.
     */
    int userId;

    @Before
    public void reader() throws Exception {
        userId = server.insertUser("reader@example.org", "secret1", null);
        // OAuthName "em" together with the saved e-mail and password is what the hub logs in with
        // at start.
        prefs().edit().putString("OAuthName", "em").putString("keyUserEmail", "reader@example.org")
                .putString("keyUserPassword", "secret1").commit();
    }

    MainBooksActivity loggedIn() throws Exception {
        MainBooksActivity main = launch(false);
        // Blocks until the automatic login has set isLogin; waitFor fails the test otherwise.
        waitFor(() -> StaticMembers.isLogin);
        return main;
    }

    // the bound row of a store list
    static RowItemListAdapter.ViewHolder row(CommonContentFragment tab, int position) throws InterruptedException {
        // Waits until the adapter holds more than position items; position 1, for example, needs
        // 2.
        waitFor(() -> tab.rowItemListAdapter.getItemCount() > position);
        RecyclerView list = tab.recyclerViewList;
        // A RecyclerView binds rows only once it is measured and laid out. A visible 1080 by 4000
        // pixel layout leaves room for the first rows, so findViewHolderForAdapterPosition can
        // return a bound holder.
        list.setVisibility(View.VISIBLE);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return (RowItemListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    void buy(int contentId, String kind, int price) throws Exception {
        // The content must exist on the server for provider 1 before a purchase of it is recorded.
        BackendServer.Content c = server.content(1, contentId);
        assertNotNull(c);
        BackendServer.Purchase p = new BackendServer.Purchase();
        p.user_id = userId; p.provider_id = 1; p.content_id = contentId; p.kind = kind; p.price = price; p.reg_date = "2024-01-02 03:04:05";
        // The purchase goes straight into the server's store and save writes it out, so the app
        // finds the content already bought without any purchase screen.
        server.store.purchases.add(p);
        server.save();
    }

    @Test
    public void purchaseAndPurchasedListsFollowTheServer() throws Exception {
        addContent(1, "Book One", 100, 200);
        int bought = addContent(1, "Book Two", 0, -1).content_id;
        buy(bought, "section", 0);
        // Setting cnt_prev to 0 leaves Book Three without preview files; it is changed on the
        // returned object before the app loads anything.
        addContent(1, "Book Three", 100, -1).cnt_prev = 0;
        MainBooksActivity main = loggedIn();

        RowItemListAdapter.ViewHolder toBuy = row(main.mainFragment.purchaseContentFragment, 0);
        assertEquals("Book One", toBuy.lblContentTitle.getText().toString());
        // The bought Book Two is left out of the store list, so Book One and Book Three remain, in
        // that order.
        assertEquals(2, main.mainFragment.purchaseContentFragment.rowItemListAdapter.getItemCount());
        // a row without preview files, reused for one with them, shows Preview again
        RowItemListAdapter.ViewHolder noPreview = row(main.mainFragment.purchaseContentFragment, 1);
        assertEquals(View.INVISIBLE, noPreview.btnPreview.getVisibility());
        // Calling onBindViewHolder with row 1's holder and position 0 repeats what RecyclerView
        // does when it reuses a holder for another item.
        main.mainFragment.purchaseContentFragment.rowItemListAdapter.onBindViewHolder(noPreview, 0);
        assertEquals(View.VISIBLE, noPreview.btnPreview.getVisibility());
        // selectTab(2) opens the purchased list.
        main.mainFragment.selectTab(2);
        RowItemListAdapter.ViewHolder done = row(main.mainFragment.myPurchasedContentFragment, 0);
        assertEquals("Book Two", done.lblContentTitle.getText().toString());
        // Book Two was bought as a "section", and its row shows the section mark.
        assertEquals(View.VISIBLE, done.imgbCircleSection.getVisibility());
    }

    @Test
    public void loggedOutListsAskForTheLogin() throws Exception {
        prefs().edit().clear().commit();
        MainBooksActivity main = launch(false);
        // With the preferences cleared there is no login. The activity started at launch is taken
        // off the queue, so the check below reads the one the login button starts.
        shadowOf(main).getNextStartedActivity();
        CommonContentFragment tab = main.mainFragment.purchaseContentFragment;
        main.mainFragment.selectTab(1);
        // Idles so the tab shows its logged-out state before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tab.btnLogin.getVisibility());
        tab.btnLogin.performClick();
        assertEquals(MultiLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewDownloadReleasesThePreviewAndOpensThePlayer() throws Exception {
        int contentId = addContent(1, "Book One", 100, 200).content_id;
        MainBooksActivity main = loggedIn();
        // Preview asks in a dialog first, and its OK starts the download.
        row(main.mainFragment.purchaseContentFragment, 0).btnPreview.performClick();
        ShadowLooper.idleMainLooper();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);

        // peek leaves the player intent queued, so the next line can take it as a start for a
        // result.
        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(BooksPlayerActivity.class.getName());
        });
        Intent player = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(player.getBooleanExtra("isFirstLoadOnPreview", false));
        Category category = StaticMembers.xmlOneCategoryManager.findCategoryWithID(1, contentId);
        // Only the preview page p1.xml is stored and p2.xml is absent. Content folders are named
        // provider dot content, so provider 1 and content 7 give "1.7".
        assertTrue(category.isPreview);
        assertTrue(new File(CheckFolder.Books + "/1." + contentId + "/p1.xml").isFile());
        assertFalse(new File(CheckFolder.Books + "/1." + contentId + "/p2.xml").exists());

        // startNext builds the activity the main screen started, and one second of looper time
        // lets the player set up its fragment.
        BooksPlayerActivity opened = startNext(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(opened.mainFragment);
        assertTrue(opened.isPreview);
        // Opening the player points StaticMembers.filesDir at that content's folder.
        assertEquals("1." + contentId, new File(StaticMembers.filesDir).getName());
    }

    @Test
    public void boughtContentIsAddedToMyContents() throws Exception {
        int contentId = addContent(1, "Book One", 100, -1).content_id;
        buy(contentId, "section", 100);
        MainBooksActivity main = loggedIn();
        main.mainFragment.selectTab(2);
        // In the purchased list, the row's btnPreview starts the download of the bought content
        // once the dialog's OK is pressed.
        row(main.mainFragment.myPurchasedContentFragment, 0).btnPreview.performClick();
        ShadowLooper.idleMainLooper();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);

        // preview first, then the core file appended to it
        waitFor(() -> new File(CheckFolder.Books + "/1." + contentId + "/p2.xml").isFile());
        assertTrue(new File(CheckFolder.Books + "/1." + contentId + "/p1.xml").isFile());
        // When the download is done the hub returns to tab 0, My contents, which then lists the
        // one category.
        waitFor(() -> main.mainFragment.pager.getCurrentItem() == 0);
        assertEquals(1, main.mainFragment.myCurrentFragment.categoryList.size());
    }

    @Test
    public void purchaseRecordsThePartAndDownloadsTheContent() throws Exception {
        int contentId = addContent(1, "Book One", 100, 200).content_id;
        MainBooksActivity main = loggedIn();
        row(main.mainFragment.purchaseContentFragment, 0).btnPurchase.performClick();
        // The purchase screen is started for the row, and the server logs its opening with
        // action_id=4.
        PurchaseContentActivity purchase = startNext(main);
        // opening the purchase screen is logged
        waitFor(() -> new File(server.dataDir, "usage.log").exists());
        assertTrue(new String(Files.readAllBytes(new File(server.dataDir, "usage.log").toPath())).contains("content_id=" + contentId + " user_id=" + userId + " action_id=4"));
        // Before any payment btnOrigin is disabled; after the section is paid it is both enabled
        // and shown.
        assertFalse(purchase.btnOrigin.isEnabled());
        // a part that isn't offered (priced -1) has no row to buy
        assertFalse(purchase.btnTrans.isShown());

        purchase.btnSection.performClick();
        // btnConfirm in the dialog pays; waitFor idles until isSection_paid is set.
        BooksMemberTest.clickInLatestDialog(R.id.btnConfirm);
        waitFor(() -> purchase.isSection_paid);
        // The server holds exactly one purchase, of kind "section" at 100, the first price given
        // to addContent.
        assertEquals(1, server.store.purchases.size());
        assertEquals("section", server.store.purchases.get(0).kind);
        assertEquals(100, server.store.purchases.get(0).price);
        assertTrue(purchase.btnOrigin.isEnabled() && purchase.btnOrigin.isShown());

        // finish first shows a popup, and btnPopupOk in it lets the screen finish. It then
        // finishes with RESULT_OK and the stored category's file name in "curCategoryFileName".
        purchase.finish();
        ShadowLooper.idleMainLooper();
        BooksMemberTest.clickInLatestDialog(R.id.btnPopupOk);
        waitFor(purchase::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        // The bought content is stored as a category under provider 1 and its content id.
        Category category = StaticMembers.xmlOneCategoryManager.findCategoryWithID(1, contentId);
        assertNotNull(category);
        assertEquals(category.categoryFileName, shadowOf(purchase).getResultIntent().getStringExtra("curCategoryFileName"));
    }

    @Test
    public void myContentsDetailReadsThePurchaseFromTheServer() throws Exception {
        int contentId = addContent(1, "Book One", 100, 200).content_id;
        buy(contentId, "section", 100);
        MainBooksActivity main = loggedIn();
        main.mainFragment.selectTab(2);
        row(main.mainFragment.myPurchasedContentFragment, 0).btnPreview.performClick();
        ShadowLooper.idleMainLooper();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);
        // The download counts as done once the category manager holds the content.
        waitFor(() -> StaticMembers.xmlOneCategoryManager.findCategoryWithID(1, contentId) != null);

        // the stored content's row in My contents, then its detail
        main.mainFragment.selectTab(0);
        // The adapter's row view is built directly, with no layout; its btnPurchase opens the
        // detail screen.
        View myRow = main.mainFragment.myCurrentFragment.listViewContent.getAdapter().getView(0, null, main.mainFragment.myCurrentFragment.listViewContent);
        myRow.findViewById(R.id.btnPurchase).performClick();
        PurchaseContentActivity detail = startNext(main);
        // The detail is ready once contentItem2 has been filled.
        waitFor(() -> detail.contentItem2 != null);
        assertEquals(100, detail.contentItem2.price_section2);
        assertEquals(-1, detail.contentItem2.price_origin2);
    }

    @Test
    public void playerDownloadsTheMissingMediaFile() throws Exception {
        BackendServer.Content c = addContent(1, "Book One", 100, 200);
        // contentDir is the server's folder for this content; the files written into it are what
        // the app downloads.
        File stored = server.contentDir(1, c.content_id);
        // the preview's page plays a clip of a.mp3, which only the server has
        Files.write(new File(stored, "prev.xml").toPath(), contentXml("Book One", "1", "p1.xml").replace("<Interview iFileName=\"p1.xml\"/>",
                "<Interview iFileName=\"p1.xml\"><QFilePath>/sdcard/a.mp3</QFilePath><QFileSize>5</QFileSize><QStartPoint>0</QStartPoint>"
                        + "<QEndPoint>1</QEndPoint></Interview>").getBytes(StandardCharsets.UTF_8));
        // The server's a.mp3 holds "sound", five bytes, which matches the QFileSize of 5 in the
        // page.
        new File(stored, "media").mkdirs();
        Files.write(new File(stored, "media/a.mp3").toPath(), "sound".getBytes(StandardCharsets.UTF_8));
        // External storage is given 100 total, 100 free and 100 available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        MainBooksActivity main = loggedIn();
        row(main.mainFragment.purchaseContentFragment, 0).btnPreview.performClick();
        ShadowLooper.idleMainLooper();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        BooksPlayerActivity player = startNext(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        BooksPlayerFragment page = player.mainFragment.booksPlayerFragmentList.get(0);
        // a.mp3 is not yet on the device, and the page shows btnFileExplorer.
        assertEquals(View.VISIBLE, page.btnFileExplorer.getVisibility());
        // The download target is CheckFolder.MediaFiles, then the content's "1.<id>" folder, then
        // a.mp3.
        File media = new File(CheckFolder.MediaFiles, "1." + c.content_id + "/a.mp3");
        // Registered before the click, so the MediaPlayer shadow knows the file, at 1000 ms, when
        // the page loads it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        page.btnFileExplorer.performClick();
        BooksMemberTest.clickInLatestDialog(R.id.btnOk);
        // the page plays the file as soon as it is on the device
        waitFor(() -> page.mpc.isMediaFileLoaded);
        // The device copy holds the server's bytes unchanged.
        assertEquals("sound", new String(Files.readAllBytes(media.toPath()), StandardCharsets.UTF_8));
    }
}
