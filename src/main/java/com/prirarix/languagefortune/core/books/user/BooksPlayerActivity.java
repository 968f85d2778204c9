/*
 * Hosts the books player screen. It reads the category name, the file name and the preview and
 * download flags from the launching Intent. It points the shared StaticMembers settings at the
 * books folder with a "b" prefix, shows a progress indicator, and 200 ms later attaches a
 * PageSlidingTabStripFragment set up with the same values. On destroy the fragment is asked to
 * save its last file. finish() hands the flags and name back to the caller unless downloaded
 * preview content was paid for during this visit.
 */
package com.prirarix.languagefortune.core.books.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.tubeplayer.TubePlayerGenerator;

public class BooksPlayerActivity extends AppCompatActivity {

    /**
     * Created only inside the delayed runnable, so it stays null for the first 200 ms, and
     * onDestroy checks for that.
     */
    public PageSlidingTabStripFragment mainFragment;
    public FragmentManager fm;
    public String curCategoryNameForBooks;
    public String curCategoryFileNameForBooks;
    public boolean isPreview = false;
    public RelativeLayout relativeContent;
    public ProgressBar progressBar;
    public boolean isContentFromDownload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_player);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        curCategoryNameForBooks = getIntent().getStringExtra("curCategoryName");

        isPreview = getIntent().getBooleanExtra("isFirstLoadOnPreview", false);
        // The prefixed name is also what finish() returns as curCategoryName, so the caller gets
        // back "[preview label] name" and not the original extra.
        if (isPreview)
            curCategoryNameForBooks = "[" + getString(R.string.btn_preview) + "] " + curCategoryNameForBooks;

        VideoDuration.setActionBar(this, false, curCategoryNameForBooks );

        // These are static and shared by the whole app, so they are set here before the fragment
        // is attached and replace whatever another screen left in them.
        StaticMembers.filesDir = CheckFolder.Books;
        StaticMembers.filePrefix = "b";
        // each page's player, as MainActivity gives the other apps theirs
        if (StaticMembers.mediaPlayerGenerator == null)
            StaticMembers.mediaPlayerGenerator = new TubePlayerGenerator();

        isContentFromDownload = getIntent().getBooleanExtra("isContentFromDownload", false);
        curCategoryFileNameForBooks = getIntent().getStringExtra("curCategoryFileName");
        relativeContent = findViewById(R.id.content);
        progressBar = findViewById(R.id.progressBar);
        VideoDuration.showProgress(this, true, progressBar, relativeContent);
        // Cleared on every create so that a payment flag from an earlier screen cannot block the
        // result in finish(); only code outside this class can set it true during this visit.
        StaticMembers.isPaymentHappen = false;

        if (isPreview) {
            // If an extra is missing, its default of -1 is formatted into the popup as the text
            // "-1".
            int total_file_cnt = getIntent().getIntExtra("total_file_cnt", -1);
            int preview_file_cnt = getIntent().getIntExtra("preview_file_cnt", -1);
            VideoDuration.showCommonPopup(this, getString(R.string.popup_preview_title), String.format(getString(R.string.popup_preview_msg), String.valueOf(total_file_cnt), String.valueOf(preview_file_cnt)), false);
        }

        // Attach the content fragment shortly after the layout is set up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainFragment = new PageSlidingTabStripFragment();
                mainFragment.curCategoryFileNameForBooks = curCategoryFileNameForBooks;
                mainFragment.relativeContent = relativeContent;
                mainFragment.progressBar = progressBar;
                // The chained assignment gives both fragment flags the value of isPreview.
                mainFragment.isShowBtnPurchase = mainFragment.isFirstLoadOnPreview = isPreview;
                fm = getSupportFragmentManager();
                // commitAllowingStateLoss lets the transaction go through even if state was
                // already saved when the timer fires. The fragment replaces the content of
                // R.id.content, which is the same container that was handed to showProgress.
                fm.beginTransaction().replace(R.id.content, mainFragment, PageSlidingTabStripFragment.TAG).commitAllowingStateLoss();
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        // If the activity is destroyed before the 200 ms runnable runs, mainFragment is still null
        // and nothing is saved.
        if (mainFragment != null)
            mainFragment.saveLastFile();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The result is withheld only when all three are true: the content came from a download,
        // it is a preview, and a payment happened. In that case the caller receives whatever
        // result was set before, RESULT_CANCELED by default.
        if (!(isContentFromDownload && isPreview && StaticMembers.isPaymentHappen)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isContentFromDownload", isContentFromDownload);
            returnIntent.putExtra("curCategoryName", curCategoryNameForBooks);
            returnIntent.putExtra("isFirstLoadOnPreview", isPreview);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button goes to the parent activity in the same task; every other item is
            // passed to the superclass.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }



}
