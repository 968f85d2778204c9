/*
 * Lets the user pick, add, rename or delete a study category, showing each category as a radio
 * button in one group. The shared XmlOneCategoryManager from StaticMembers supplies the category
 * list, and every change goes through it before showCategoryList rebuilds the buttons. Each radio
 * button's id equals its index in categoryList, and onCheckedChanged uses that id to fill the cur*
 * selection fields that the menu actions and the confirm button read. The activity returns the
 * chosen category file name to its caller under the extra key "CategoryListActivity".
 */
package com.prirarix.languagefortune.core.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragment;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;

import java.io.File;

import org.w3c.dom.Element;

public class CategoryListActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Confirm returns the selected category; cancel falls back to the default category.
	 */
	public Button btnConfirm, btnCancel;
	/**
	 * Shows the category currently being studied, not the one merely selected.
	 */
	public TextView lblCurrentCategoryName = null;
	/**
	 * Same instance as StaticMembers.xmlOneCategoryManager, so edits here change state that other
	 * screens read.
	 */
	public XmlOneCategoryManager xmlOneCategoryManager;
	/**
	 * Fields from here through curRadioButton hold the radio selection; all are null until a
	 * button is checked and are cleared again after a delete.
	 */
	public String curCategoryFileName;
	public String curCategoryName;
	/**
	 * File name of the category the caller is studying, passed in on launch; null means none.
	 */
	public String curStudyCategoryFileName;
	public Category curCategory;
	public RadioGroup rgrp;
	public RadioButton curRadioButton;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_list);
		VideoDuration.setActionBar(this, false, null);
		
		lblCurrentCategoryName = (TextView) findViewById(R.id.lblCurrentCategoryName);
		
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Nothing checked yet, so there is no file name to return.
					if(curCategoryFileName == null) {
						StaticMembers.alert(CategoryListActivity.this, null, getString(R.string.notice_select_category), Toast.LENGTH_SHORT);
						return;
					}
					Intent intent = new Intent();
					// The caller reads the result under this key; loadDefaultCategory uses the
					// same key.
					intent.putExtra("CategoryListActivity", curCategoryFileName);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					loadDefaultCategory();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		rgrp = (RadioGroup) findViewById(R.id.radioGroup1);
		rgrp.setOnCheckedChangeListener(this);
		// Assigned before showCategoryList, which iterates this manager's categoryList.
		xmlOneCategoryManager = StaticMembers.xmlOneCategoryManager;
		Intent intent = getIntent();
		// May be null when the caller has no category under study, which makes cancel return
		// "untitle".
		curStudyCategoryFileName = intent.getStringExtra("curCategoryFileName");
		
		showCategoryList();
	}
	
	// 학습 중인 카테고리가 없는 상태에서 취소할 경우 untitle 카테고리를 결과로 돌려줌.
	public void loadDefaultCategory() {
		if(curStudyCategoryFileName == null) {
			Intent intent = new Intent();
			intent.putExtra("CategoryListActivity", "untitle");
			setResult(Activity.RESULT_OK, intent);
		}
		// When a study category exists, finish without setResult, so the caller gets the default
		// canceled result and keeps its current category.
		finish();
	}
	
	/**
	 * Back behaves the same as the cancel button.
	 */
	public void onBackPressed() {
		loadDefaultCategory();
	}
	
	/**
	 * Returns true, after showing a toast, when the selection cannot be edited or deleted: either
	 * nothing is selected (null) or it is the built-in "untitle" category.
	 */
	public boolean isUntitleCategory(String categoryTitle) {
		if(categoryTitle == null) {
			StaticMembers.alert(this, null, getString(R.string.notice_select_category), Toast.LENGTH_SHORT);
			return true;
		}
		
		if(categoryTitle.equals("untitle")) {
			StaticMembers.alert(this, null, getString(R.string.notice_cannot_untitle_category), Toast.LENGTH_SHORT);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Assumes the menu resource lists its items in the order add, edit, delete, because icons are
	 * set by position 0 to 2.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tag_list, menu);
		Drawable add = VideoDuration.resizeIcon(this, R.drawable.list_add, 56);
		Drawable edit = VideoDuration.resizeIcon(this, R.drawable.list_edit, 56);
		Drawable delete = VideoDuration.resizeIcon(this, R.drawable.list_delete, 56);
		
		menu.getItem(0).setIcon(add);
		menu.getItem(1).setIcon(edit);
		menu.getItem(2).setIcon(delete);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.add_category) {
			LayoutInflater li = LayoutInflater.from(this);
			View view = li.inflate(R.layout.dialog_input, null);			
	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			final EditText input = (EditText) view.findViewById(R.id.edittext);

			// The dialog cannot be dismissed by tapping outside it; only the two buttons close it.
			builder.setCancelable(false)
			.setPositiveButton(getString(R.string.m_confirm), new AddCategoryDialog(input))
			.setNegativeButton(getString(R.string.m_cancel), new AlertDialog.OnClickListener() {
				public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int whichButton) {
					dialog.cancel();
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
		else if(id == R.id.edit_category) {
			if(isUntitleCategory(curCategoryName) == true) return true;

			LayoutInflater li = LayoutInflater.from(this);
			View view = li.inflate(R.layout.dialog_input, null);			
	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			final EditText input = (EditText) view.findViewById(R.id.edittext);
			// Prefills the current name and selects it all, so typing replaces it.
			input.setText(curCategoryName);
			input.selectAll();

			builder.setCancelable(false)
			.setPositiveButton(getString(R.string.m_confirm), new AlertDialog.OnClickListener() {
				@SuppressLint("SetTextI18n")
				public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int whichButton) {
					String editedCategoryName = input.getText().toString();
					
					// Empty input is ignored before trimming.
					if(editedCategoryName == null || editedCategoryName.isEmpty()) return;
					
					editedCategoryName = editedCategoryName.trim();
					input.setText(editedCategoryName);
					
					// An unchanged name needs no file write.
					if(editedCategoryName.equals(curCategoryName) == true) return;
					
					try {
						// Any other category already using the new name blocks the rename.
						Category sameCategory = xmlOneCategoryManager.findCategoryWithName(editedCategoryName);
						boolean isNamedCategory = false;
						String msg;
						
						if(sameCategory != null) {
							msg = String.format(getString(R.string.notice_same_category_name), editedCategoryName);
							StaticMembers.alert(CategoryListActivity.this, null, msg, Toast.LENGTH_SHORT);
							return;
						}
						
						Category editedCategory = xmlOneCategoryManager.findCategory(curCategoryFileName);
						if(editedCategory == null) return;
						
						// Only rewrites the file when the stored name differs. A separate manager
						// loads the category's own file, sets the Cname attribute and saves it;
						// the in-memory Category is then updated to match.
						if(editedCategoryName.equals(editedCategory.categoryName) == false) {
							XmlOneCategoryManager editedXmlOneCategoryManager = new XmlOneCategoryManager();
							isNamedCategory = true;
	
							if(editedXmlOneCategoryManager.loadCategoryFile(curCategoryFileName) == true) {
			    				Element categoryNode = (Element)editedXmlOneCategoryManager.curCategoryNode;
			    				categoryNode.setAttribute("Cname", editedCategoryName);
			    				editedXmlOneCategoryManager.saveAsXml();
			    				editedCategory.categoryName = editedCategoryName;
	    					}							
						}

						// Rebuilds the button label in the same "name (count)" form that
						// showCategoryList uses, so the list stays consistent without a full
						// reload.
						if(isNamedCategory == true) {
							msg = " (" + String.valueOf(curCategory.fileCount) + ")";
							curRadioButton.setText(StaticMembers.getLimitStr(editedCategoryName, 32) + msg);
							// If the renamed category is the one under study, the player's tab
							// label, this screen's current-name label and the shared manager's
							// current node are all updated too.
							if(curStudyCategoryFileName != null && curCategoryFileName.equals(curStudyCategoryFileName) == true) {
								if(StaticMembers.qf != null) {
									PageSlidingTabStripFragment pstsf = ((CommonMediaPlayerBaseFragment)StaticMembers.qf).pstsf; 
									pstsf.lblTag.setText(editedCategoryName);
									pstsf.setMaxCategoryName();
								}
								setCurrentCategoryName(editedCategoryName);
								if(!xmlOneCategoryManager.curCategoryName.equals(editedCategoryName))
									((Element)xmlOneCategoryManager.curCategoryNode).setAttribute("Cname", editedCategoryName);
							}
							// Keeps later renames comparing against the new name.
							curCategoryName = editedCategoryName;
						}
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			})
			.setNegativeButton(getString(R.string.m_cancel), new AlertDialog.OnClickListener() {
				public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int whichButton) {
					dialog.cancel();
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
		else if(id == R.id.delete_category) {
			if(isUntitleCategory(curCategoryName) == true) return true;
			
			final MakeDialog dialog = new MakeDialog(this);
			
			// The file count is captured when the dialog is built; the click handlers use this
			// value.
			final int ref = curCategory.fileCount;
			String msg;
			String confirm;

			// In the Books app a category can be deleted even when it holds files, after a yes/no
			// question.
			if(StaticMembers.currentApp == CurrentApp.Books) {
				confirm = getString(R.string.answer_yes);
				msg = String.format(getString(R.string.check_delete_category), curCategoryName); 
				dialog.setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
					public void onClick(@SuppressWarnings("unused") DialogInterface anotherDialog, @SuppressWarnings("unused") int whichButton) {
						dialog.setDismiss();
					}
				});
				dialog.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
					public void onClick(@SuppressWarnings("unused") DialogInterface anotherDialog, @SuppressWarnings("unused") int whichButton) {
						// A separate manager loads the selected category's own file, so its node
						// is used rather than the shared manager's current node.
						Element container = null;
						try {
							XmlOneCategoryManager deletedXmlOneCategoryManager = new XmlOneCategoryManager();
							if(deletedXmlOneCategoryManager.loadCategoryFile(curCategoryFileName) == true)
								container = (Element)deletedXmlOneCategoryManager.curCategoryNode;
						}
						catch(Exception e) {
							e.printStackTrace();
						}
						// If the file could not be loaded, both IDs become empty, the folder step
						// is skipped, and the category is still removed.
						String providerID = container == null ? "" : container.getAttribute("provider_id");
						String contentID = container == null ? "" : container.getAttribute("content_id");
						
						if(VideoDuration.isNullOrEmpty(providerID) == false && VideoDuration.isNullOrEmpty(contentID) == false) {
							// Book content sits in a folder named "providerID.contentID" under
							// CheckFolder.Books; its direct children are deleted first, then the
							// folder itself.
							String folder = providerID + "." + contentID;
							File destination = new File(CheckFolder.Books + File.separator + folder);
							if(destination.exists() == true && destination.isDirectory() == true) {
		                    	String[] children = destination.list();
		                    	for (int i = 0; i < children.length; i++) {
		                    		new File(destination, children[i]).delete();
		                    	}
		                    	
		                    	destination.delete();
							}
						}
						
						removeCurCategory();
						dialog.setDismiss();
					}
				});
			}
			else {
				// In the other apps a category that still holds files cannot be deleted. The
				// dialog shows only a confirm button, and clicking it just closes the dialog.
				if(ref > 0) {
					confirm = getString(R.string.m_confirm);
					msg = getString(R.string.notice_cannot_category);
				}
				else {
					dialog.setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
						public void onClick(@SuppressWarnings("unused") DialogInterface anotherDialog, @SuppressWarnings("unused") int whichButton) {
							dialog.setDismiss();
						}
					});
					
					confirm = getString(R.string.answer_yes);
					msg = String.format(getString(R.string.check_delete_category), curCategoryName);
				}
				
				dialog.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
					public void onClick(@SuppressWarnings("unused") DialogInterface anotherDialog, @SuppressWarnings("unused") int whichButton) {
						// Uses the captured count, so only an empty category is removed.
						if(ref < 1) {
							removeCurCategory();
						}
						dialog.setDismiss();
					}
				});
			}

			dialog.setMessage(msg);
			dialog.showDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Removes the selected category through the shared manager. If it was the category under
	 * study, the study name and the manager's current node and category are cleared, so a later
	 * cancel returns "untitle". The selection is then reset and the list is rebuilt, which drops
	 * the deleted button.
	 */
	public void removeCurCategory() {
		try {
			xmlOneCategoryManager.removeOneCategory(curCategoryFileName);
			
			if(curCategoryFileName.equals(curStudyCategoryFileName) == true) {
				curStudyCategoryFileName = null;
				xmlOneCategoryManager.curCategoryNode = null;
				xmlOneCategoryManager.curCategory = null;
			}

			curCategory = null;
			curCategoryName = null;
			curCategoryFileName = null;
			curRadioButton = null;

			// Needs the selection fields cleared first; otherwise they would still point at the
			// deleted category.
			showCategoryList();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the add dialog's confirm button, using the EditText built for that dialog.
	 */
	private class AddCategoryDialog implements DialogInterface.OnClickListener {
		private EditText input; 
		
		public AddCategoryDialog(EditText input) {
			this.input = input;
		}
		
		public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int whichButton) {
			String categoryName = input.getText().toString();

			if(categoryName == null || categoryName.isEmpty()) return;
			
			categoryName = categoryName.trim();
			input.setText(categoryName);
			
			// Names must be unique; a duplicate shows a toast and nothing is created.
			Category sameCategory = xmlOneCategoryManager.findCategoryWithName(categoryName);
			String msg;
			
			if(sameCategory != null) {
				msg = String.format(getString(R.string.notice_same_category_name), categoryName);
				StaticMembers.alert(CategoryListActivity.this, null, msg, Toast.LENGTH_SHORT);
				return;
			}
			
			String categoryFileName = Category.findCategoryFileName(xmlOneCategoryManager.categoryList, categoryName);
			
			// A new category file is created only when no file name is already mapped to this
			// name. The list is then rebuilt to show it.
			if(categoryFileName == null) {
				xmlOneCategoryManager.makeOneCategoryFile(categoryName);
				showCategoryList(); 
			}
		}
	}
	
	public void setCurrentCategoryName(String categoryName) {
		// Shown as the current-category string resource, then " : ", then the name; the name is
		// empty when no study category was found in the list.
		lblCurrentCategoryName.setText(getString(R.string.current_category) + " : " + categoryName);
	}
	
	public void showCategoryList() {
		String categoryName;
		String categoryFileName;
		String msg;
		int msgLength;

		RadioGroup.LayoutParams rprms;
		RadioButton btnRadio;
		
		// Clears the old buttons so that ids restart at 0 and match categoryList indexes again.
		rgrp.removeAllViews();
		String curName = "";
		
		int radioID = 0;
		for(Category c : xmlOneCategoryManager.categoryList) {
			btnRadio = new RadioButton(this);
			rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			btnRadio.setLayoutParams(rprms);
			// Sequential ids 0, 1, 2 match list positions; onCheckedChanged depends on this.
			btnRadio.setId(radioID++);
			rgrp.addView(btnRadio);

			categoryName = c.categoryName;
			categoryFileName = c.categoryFileName;

			// The button is already in the group, so checking it makes RadioGroup call
			// onCheckedChanged. That fills the selection fields with the study category.
			if(curStudyCategoryFileName != null && curStudyCategoryFileName.equals(categoryFileName) == true) {
				btnRadio.setChecked(true);
				curName = categoryName; 
			}
			
			// Names are cut to 32 characters by getLimitStr, then the file count is added. For
			// example, "Verbs" with 3 files becomes "Verbs (3)".
			msgLength = 32;
			msg = " (" + String.valueOf(c.fileCount) + ")";
			if(StaticMembers.isLogin && StaticMembers.currentApp != CurrentApp.Books) {
				// 로그인한 회원이 업로드한 카테고리 표시
				MemberInfoItem memberInfoItem = ((UltraMagicPlayerApplication)getApplicationContext()).getMemberInfoItem();
				// Marks a category as uploaded only when the logged-in member's id equals its
				// provider_id and it has a positive content_id.
				if(memberInfoItem != null && memberInfoItem.id == c.provider_id && c.content_id > 0) {
					msg += " [Uploaded]";
				}
			}
			btnRadio.setText(StaticMembers.getLimitStr(categoryName, msgLength) + msg);
		}

		setCurrentCategoryName(curName);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// Uses the checked id as both the list index and the child index, which holds only while
		// ids follow list order.
		Category category = xmlOneCategoryManager.categoryList.get(id);
		curCategory = category;
		curCategoryFileName = category.categoryFileName; 
		curCategoryName = category.categoryName;
		curRadioButton = (RadioButton)radioGroup.getChildAt(id);
	}	
}
