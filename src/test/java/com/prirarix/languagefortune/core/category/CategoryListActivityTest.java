/*
 * Robolectric tests of CategoryListActivity. The first test reaches the screen through the main
 * screen's category label and checks adding, renaming and deleting categories through the options
 * menu and its dialogs. The second writes two Books list files and content folders by hand, marks
 * one as studied, and checks that deleting the other removes only that one's folder. select checks
 * radio buttons by label prefix and menu runs a menu item through its dialog; both act on the
 * categories field, so it must be set first.
 */
package com.prirarix.languagefortune.core.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest extends PlayerTestSupport {

    /**
     * Each test sets this before it calls select or menu.
     */
    CategoryListActivity categories;

    void select(String prefix) {
        // Every radio whose label starts with the prefix is checked in turn, so within the radio
        // group the last match is the one left checked.
        for (int i = 0; i < categories.rgrp.getChildCount(); i++) {
            RadioButton radio = (RadioButton) categories.rgrp.getChildAt(i);
            if (radio.getText().toString().startsWith(prefix)) radio.setChecked(true);
        }
    }

    void menu(int item, String text) {
        shadowOf(categories).clickMenuItem(item);
        // Text is typed into the latest dialog's edittext only when text is given; a delete passes
        // null and only confirms.
        if (text != null) ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText(text);
        confirmLatestDialog();
    }

    @Test
    public void categoriesAreRenamedAndOnlyEmptyOnesDeleted() throws Exception {
        MainActivity main = startMulti("2");
        PageSlidingTabStripFragment pstsf = main.pstsf;
        // The list screen is opened only once the main screen's category manager reports one file,
        // so it has categories to show.
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        pstsf.lblCategory.performClick();
        // The screen is built from the intent the main screen started for result.
        categories = Robolectric.buildActivity(CategoryListActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        XmlOneCategoryManager manager = categories.xmlOneCategoryManager;

        menu(R.id.add_category, "Trips");
        select("Trips");
        menu(R.id.edit_category, "Journeys");
        assertNotNull(manager.findCategoryWithName("Journeys"));
        assertNull(manager.findCategoryWithName("Trips"));

        // the untitled category is never deleted
        select("untitle");
        // The delete item is clicked without confirming any dialog, and the category must still be
        // there afterwards.
        shadowOf(categories).clickMenuItem(R.id.delete_category);
        assertNotNull(manager.findCategoryWithName("untitle"));

        select("Journeys");
        menu(R.id.delete_category, null);
        assertNull(manager.findCategoryWithName("Journeys"));
        // After the delete only one radio is left, the untitled one.
        assertEquals(1, categories.rgrp.getChildCount());
    }

    @Test
    public void booksDeletesTheSelectedContentWithItsOwnDownloadedFolder() throws Exception {
        StaticMembers.currentApp = CurrentApp.Books;
        // The Books folders are made for the Books app before the list folder and the contents are
        // written inside them.
        new CheckFolder(RuntimeEnvironment.getApplication()).checkDirAndMakeForUMPBooks();
        new File(CheckFolder.BooksContentsList).mkdirs();
        File studied = new File(CheckFolder.Books, "1.1"), other = new File(CheckFolder.Books, "1.2");
        for (File folder : new File[]{studied, other}) {
            String name = folder.getName();
            // For "1.1" the list file is list-d1.1, with Cname "Book 1.1" and content_id "1"
            // because substring(2) drops "1."; for "1.2" the id is "2".
            Files.write(new File(CheckFolder.BooksContentsList, "list-d" + name).toPath(), ("<dsInterviews><Category Cname=\"Book " + name
                    + "\" provider_id=\"1\" content_id=\"" + name.substring(2) + "\"><FileName>p1.xml</FileName></Category></dsInterviews>").getBytes(StandardCharsets.UTF_8));
            folder.mkdirs();
            new File(folder, "p1.xml").createNewFile();
        }
        // the player studies the first content
        XmlOneCategoryManager manager = new XmlOneCategoryManager();
        manager.loadCategoryList();
        // The studied content is set both on the manager in StaticMembers and through the screen's
        // curCategoryFileName extra.
        manager.setCurCategoryNode("list-d1.1");
        StaticMembers.xmlOneCategoryManager = manager;
        categories = Robolectric.buildActivity(CategoryListActivity.class, new Intent().putExtra("curCategoryFileName", "list-d1.1")).setup().get();

        select("Book 1.2");
        menu(R.id.delete_category, null);
        assertNull(manager.findCategoryWithName("Book 1.2"));
        // Only the deleted content's folder is removed, and the studied content's file stays.
        assertFalse(other.exists());
        assertTrue(new File(studied, "p1.xml").exists());
    }
}
