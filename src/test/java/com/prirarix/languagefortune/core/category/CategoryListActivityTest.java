package com.prirarix.languagefortune.core.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest extends PlayerTestSupport {

    CategoryListActivity categories;

    void select(String prefix) {
        for (int i = 0; i < categories.rgrp.getChildCount(); i++) {
            RadioButton radio = (RadioButton) categories.rgrp.getChildAt(i);
            if (radio.getText().toString().startsWith(prefix)) radio.setChecked(true);
        }
    }

    void menu(int item, String text) {
        shadowOf(categories).clickMenuItem(item);
        if (text != null) ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText(text);
        confirmLatestDialog();
    }

    @Test
    public void categoriesAreRenamedAndOnlyEmptyOnesDeleted() throws Exception {
        MainActivity main = startMulti("2");
        PageSlidingTabStripFragment pstsf = main.pstsf;
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        pstsf.lblCategory.performClick();
        categories = Robolectric.buildActivity(CategoryListActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        XmlOneCategoryManager manager = categories.xmlOneCategoryManager;

        menu(R.id.add_category, "Trips");
        select("Trips");
        menu(R.id.edit_category, "Journeys");
        assertNotNull(manager.findCategoryWithName("Journeys"));
        assertNull(manager.findCategoryWithName("Trips"));

        // the untitled category is never deleted
        select("untitle");
        shadowOf(categories).clickMenuItem(R.id.delete_category);
        assertNotNull(manager.findCategoryWithName("untitle"));

        select("Journeys");
        menu(R.id.delete_category, null);
        assertNull(manager.findCategoryWithName("Journeys"));
        assertEquals(1, categories.rgrp.getChildCount());
    }
}
