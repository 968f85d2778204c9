/*
 * Loads one category, combines its files to count the files, sections, origins, translations and
 * words, and then lets the user set a cover picture, descriptive text, a price for each part and a
 * preview file count before uploading the content. Almost all setup runs in a Runnable posted 300
 * ms after onCreate, which fills the shared public fields that every later listener reads.
 * Pressing register checks the form, derives price_section to price_word through sumPrice, and
 * shows a confirmation dialog. Confirming writes the cover picture and one or two XML files at
 * fixed work paths under CheckFolder.Publisher, and uploadContentAll sends them with the form
 * values as one multipart request. A positive server reply becomes the content id, which is
 * written into the category node, the saved category XML, the cover file name and possibly the
 * files folder name, and then the activity finishes with RESULT_OK.
 */
package com.prirarix.languagefortune.core.books.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.books.provider.uploadMediaFile.CountingRequestBody;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.CoUtil;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.w3c.dom.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State is kept in public fields so that the anonymous listeners created inside the delayed setup
 * can read and change it; most view fields stay null until that setup has run.
 */
public class NewUploadContentActivity extends AppCompatActivity {
    /**
     * Comes from the "curCategoryFileName" intent extra; when it is null or empty, the category
     * that is already current in the shared manager is used as it stands.
     */
    public String curCategoryFileName;
    public Context context;
    public Locale curLocale;
    public String strCurrencySymbol;
    public XmlOneCategoryManager categoryManager;
    public MemberInfoItem mi;
    /**
     * The five content counts are copied from caf once combining succeeds; prevFileCount starts at
     * 0 and changes only through the number picker; provider_id is the member id read during
     * setup.
     */
    public int cntFile = 0, cntSection = 0, cntOrigin = 0, cntTrans = 0, cntWord = 0, prevFileCount = 0, provider_id = 0;

    public TextView lblContentTitle;
    public TextView lblCoverPic;
    public TextView currentLength;
    public EditText txtAuthor, txtPublisher, txtDescription, txtSiteUrl;
    public TextView lblCntFile, lblCntSection, lblCntOrigin, lblCntTrans, lblCntWord;
    public EditText txtPriceSection, txtPriceOrigin, txtPriceTrans, txtPriceWord;
    public TextView lblPriceSection, lblPriceOrigin, lblPriceTrans, lblPriceWord;
    public TextView lblBillSection, lblBillOrigin, lblBillTrans, lblBillWord;
    public ImageView imgCoverPicture;

    public LinearLayout linearCore;

    public String author, publisher;
    public ConstraintLayout rootConstraint;
    public Button btnChangeCoverPic;
    public Button btnCancel, btnRegister;

    public NumberPicker npPrevFileCnt;

    public String[] arryPrevCnt;

    /**
     * Set once per confirmation and used in three places: the XML attributes, the upload form
     * field, and the category node after a successful upload.
     */
    public long created_time_millis;
    public ProgressBar progressBar;
    public TextView lblEorrMsg;

    /**
     * Kept after setup because the confirm handler may save its already combined document, and the
     * upload callback calls saveFilePathToJsonFile on it.
     */
    public CombineAllFilesProcess caf;
    /**
     * Folder for this category's files, chosen in setup; it is also published as
     * StaticMembers.filesDir and is created there if missing.
     */
    public String filesDirFullPath = null;
    /**
     * True when the folder name does not already carry final ids, so a successful upload renames
     * the folder to "provider.content".
     */
    public boolean isFilesDirMadeByCategoryFileName = false;
    /**
     * Label text for a part that has no items; it is loaded near the end of setup and reused by
     * the confirmation dialog.
     */
    public String price_none;
    /**
     * sumPrice adds to totalPrice and leaves its last parsed value in price. Each price_* field
     * holds the entered amount, or -1 when the part has no items or the amount is negative. For
     * example, cntOrigin 0 gives price_origin -1 whatever the field says.
     */
    public int totalPrice = 0, price=0, price_section = 0, price_origin = 0, price_trans = 0, price_word = 0, price_all = 0;
    /**
     * Reset to -1 at the start of every upload and replaced by the server's reply only when that
     * reply is a positive id.
     */
    public int new_content_id = -1;

    //These files will be created and deleted every time this class is called
    public final String picFilePath = CheckFolder.Publisher + "/CoverPic.png";
    /**
     * prev.xml is written only when the preview count is above 0, while core.xml is written on
     * every confirmation; FileList.json is written during setup from the combined file list.
     */
    public final String umpContentPrevPath = CheckFolder.Publisher + "/prev.xml";
    public final String umpContentCorePath = CheckFolder.Publisher + "/core.xml";
    public final String umpFileListPath = CheckFolder.Publisher + "/FileList.json";

    /**
     * Only the layout, the action bar, the locale and the progress views are bound here.
     * Everything else runs in a Runnable posted 300 ms later, so listeners exist only after it
     * runs, and any field that run() sets is null before then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_upload_content);
        context = this;
        rootConstraint = (ConstraintLayout) findViewById(R.id.rootConstraint);
        // The Transaction is constructed with the root layout and the instance is not kept.
        new Transaction(rootConstraint);
        VideoDuration.setActionBar(this, false, getString(R.string.upload_contents));

        curLocale = VideoDuration.getCurrentLocale(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        linearCore = (LinearLayout)findViewById(R.id.linearCore);
        lblEorrMsg = (TextView) findViewById(R.id.lblEorrMsg);

        // The progress bar is shown here and hidden by the matching false call at the end of
        // run(). The two error exits instead hide the bar and the form directly.
        VideoDuration.showProgress(context, true, progressBar, linearCore);
        // A Handler built with no arguments uses the looper of the thread that creates it, which
        // here is the main thread, so run() may touch views directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is the shared static manager, so setCurCategoryNode below changes the
                // current category for every other user of it as well.
                categoryManager = StaticMembers.xmlOneCategoryManager;
                UltraMagicPlayerApplication applicationContext = (UltraMagicPlayerApplication) getApplicationContext();
                mi = applicationContext.getMemberInfoItem();
                // The setup needs the application to hold a member item; its id is the provider id
                // sent with the upload.
                provider_id = mi.id;

                //delete if files exist
                File file = new File(picFilePath);
                // Removes leftovers from an earlier run at the four fixed work paths, so a stale
                // cover or XML from another content cannot end up in this upload. The results of
                // delete are ignored.
                if(file.exists())
                    file.delete();
                file = new File(umpFileListPath);
                if(file.exists())
                    file.delete();
                file = new File(umpContentPrevPath);
                if(file.exists())
                    file.delete();
                file = new File(umpContentCorePath);
                if(file.exists())
                    file.delete();

                lblContentTitle = (TextView) findViewById(R.id.lblContentTitle);
                lblCoverPic = (TextView)findViewById(R.id.lblCoverPic);
                imgCoverPicture = (ImageView)findViewById(R.id.imgCoverPicture);
                // The cover starts as the placeholder label and switches to the image only when a
                // saved cover or a picked picture is found.
                imgCoverPicture.setVisibility(View.GONE);
                lblCoverPic.setVisibility(View.VISIBLE);

                Intent intent = getIntent();
                curCategoryFileName = intent.getStringExtra("curCategoryFileName");

                // With a file name, that category node is selected and its folder is prepared.
                // Without one, the manager's current category is kept and the cover comes from
                // StaticMembers.bitmapCover when it is set.
                if (!VideoDuration.isNullOrEmpty(curCategoryFileName)) {
                    try {
                        if (categoryManager.setCurCategoryNode(curCategoryFileName)) {

                            filesDirFullPath = null;
                            // When either id is empty the folder is named after the generation
                            // time. For example, generated_time_millis "12345" gives
                            // Publisher/fd-12345. With provider "7" and content "42" it is
                            // Publisher/7.42 instead, and the cover is looked up as
                            // Publisher/7.42.cover.png.
                            if(VideoDuration.isNullOrEmpty(categoryManager.curProvider_id) || VideoDuration.isNullOrEmpty( categoryManager.curContent_id)){
                                filesDirFullPath = CheckFolder.Publisher + File.separator + "fd-" + categoryManager.curCategory.generated_time_millis;
                                isFilesDirMadeByCategoryFileName = true;
                            }else{
                                filesDirFullPath = CheckFolder.Publisher+ File.separator + categoryManager.curProvider_id + "." + categoryManager.curContent_id;
                                isFilesDirMadeByCategoryFileName = false;

                                // A folder that already carries ids is still marked for renaming
                                // when the category has no created_time_millis.
                                if(VideoDuration.isNullOrEmpty(categoryManager.curCategory.created_time_millis)){
                                    isFilesDirMadeByCategoryFileName = true;
                                }

                                // This name has the same form as the target the upload callback
                                // renames the new cover to, so after an upload the saved picture
                                // is shown again.
                                String coverFileName = categoryManager.curProvider_id + "." + categoryManager.curContent_id + ".cover.png";
                                String coverFilePath = CheckFolder.Publisher + File.separator + coverFileName;
                                File mp_cover_file = new File(coverFilePath);
                                if (mp_cover_file.exists()) {
                                    // The saved cover is decoded into a Bitmap only when the file
                                    // exists; otherwise the placeholder label stays visible.
                                    Bitmap bitmap = BitmapFactory.decodeFile(mp_cover_file.getAbsolutePath());
                                    imgCoverPicture.setImageBitmap(bitmap);
                                    imgCoverPicture.setVisibility(View.VISIBLE);
                                    lblCoverPic.setVisibility(View.GONE);
                                }else{
                                    imgCoverPicture.setVisibility(View.GONE);
                                    lblCoverPic.setVisibility(View.VISIBLE);
                                }
                            }

                            // Publishes the chosen folder and the "p" prefix through
                            // StaticMembers, where other code can read them while this content is
                            // being prepared.
                            StaticMembers.filesDir = filesDirFullPath;

                            CheckFolder.createDir(filesDirFullPath);

                            StaticMembers.filePrefix = "p";

                        }else
                        {
                            StaticMembers.showToastCenter(context, "There is no Category File!", Toast.LENGTH_SHORT);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    if(StaticMembers.bitmapCover != null){
                        imgCoverPicture.setImageBitmap(StaticMembers.bitmapCover);
                        imgCoverPicture.setVisibility(View.VISIBLE);
                        lblCoverPic.setVisibility(View.GONE);
                    }
                }

                boolean isSuccess = false;

                // This is read after the branch above, so it is either the node just selected or
                // the manager's existing current category.
                Category category = categoryManager.curCategory;

                lblContentTitle.setText(category.categoryName);
                caf = new CombineAllFilesProcess();
                try{
                    // A false return or an exception leaves isSuccess false, which shows the
                    // file-not-found page below.
                    isSuccess = caf.combineAllFilesFromCategory(category, categoryManager.categoryListDirPath);
                }catch(Exception ex){
                    ex.printStackTrace();
                }

                // Both error exits return before any button listener is attached, so the form
                // cannot be used and only the error label is visible.
                if(!isSuccess)
                {
                    progressBar.setVisibility(View.GONE);
                    linearCore.setVisibility(View.GONE);
                    lblEorrMsg.setText(getString(R.string.error_page_file_not_found));
                    lblEorrMsg.setVisibility(View.VISIBLE);

                    return;
                }

                // The counts are copied into fields because the register handler, the dialogs and
                // the upload all read them later.
                cntFile = caf.cntFile;
                cntSection = caf.cntSection;
                cntOrigin = caf.cntOrigin;
                cntTrans = caf.cntTrans;
                cntWord = caf.cntWord;

                // The message lists every missing file. The progress bar and form are hidden and
                // only the error label shows.
                if(caf.isMissingFilesExist()){
                    progressBar.setVisibility(View.GONE);
                    linearCore.setVisibility(View.GONE);
                    // Builds the text as the header followed by each path, with a dashed separator
                    // after each entry. For two missing files a and b this gives header,
                    // separator, a, separator, b, separator.
                    String msg = getString(R.string.error_media_file_not_found) + "\n---------\n";
                    for(String missingFile: caf.missingMediaFileList){
                        msg += missingFile + "\n---------\n";
                    }
                    lblEorrMsg.setText(msg);
                    lblEorrMsg.setVisibility(View.VISIBLE);

                    return;
                }

                // Save FileList.json file info
                MyJSON.saveData(caf.joFileName_size.toString(), umpFileListPath);

                // The picker's result comes back to onActivityResult under request code 2, so the
                // two must match.
                btnChangeCoverPic = (Button) findViewById(R.id.btnChangeCoverPic);
                btnChangeCoverPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // ACTION_OPEN_DOCUMENT is only available from API 19, so older devices
                        // fall back to ACTION_GET_CONTENT.
                        if (Build.VERSION.SDK_INT < 19) {
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        }
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        // This string is the value of Intent.EXTRA_LOCAL_ONLY, which asks the
                        // picker for content that is already on the device.
                        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                        startActivityForResult(intent, 2);
                    }
                });

                lblCntFile = (TextView) findViewById(R.id.lblCntFile);
                lblCntSection = (TextView) findViewById(R.id.lblCntSection);
                lblCntOrigin = (TextView) findViewById(R.id.lblCntOrigin);
                lblCntTrans = (TextView) findViewById(R.id.lblCntTrans);
                lblCntWord = (TextView) findViewById(R.id.lblCntWord);

                txtAuthor = (EditText) findViewById(R.id.txtAuthor);
                txtPublisher = (EditText) findViewById(R.id.txtPublisher);
                txtDescription = (EditText) findViewById(R.id.txtDescription);
                txtDescription.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // currentLength is assigned only after this listener is added, but the
                        // listener fires only on text changes made after run() has finished, so
                        // the field is set by then.
                        currentLength.setText(String.valueOf(s.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                currentLength = (TextView) findViewById(R.id.current_length);

                txtSiteUrl = (EditText) findViewById(R.id.txtSiteUrl);

                txtPriceSection = (EditText) findViewById(R.id.txtPriceSection);
                txtPriceOrigin = (EditText) findViewById(R.id.txtPriceOrigin);
                txtPriceTrans = (EditText) findViewById(R.id.txtPriceTrans);
                txtPriceWord = (EditText) findViewById(R.id.txtPriceWord);

                lblPriceSection = (TextView) findViewById(R.id.lblPriceSection);
                lblPriceOrigin = (TextView) findViewById(R.id.lblPriceOrigin);
                lblPriceTrans = (TextView) findViewById(R.id.lblPriceTrans);
                lblPriceWord = (TextView) findViewById(R.id.lblPriceWord);

                btnCancel = (Button) findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling just closes the activity; the work files written during setup
                        // stay on disk until the next start deletes them.
                        finish();
                    }
                });

                btnRegister = (Button) findViewById(R.id.btnRegister);
                btnRegister.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cover is required. It can come from the saved cover file, from
                        // StaticMembers.bitmapCover or from the picker.
                        if(imgCoverPicture.getDrawable() == null){
                            StaticMembers.showToastCenter(context, getString(R.string.no_cover_picture), Toast.LENGTH_SHORT);
                            return;
                        }

                        // The preview count must be below the total number of files. With cntFile
                        // 3, a preview count from 0 to 2 is allowed, and 3 or more shows the
                        // alert.
                        if(prevFileCount >= cntFile){
                            StaticMembers.alert(context, null, getString(R.string.alert_preview_file_count), Toast.LENGTH_SHORT);
                            return;
                        }

                        // The reset is needed because sumPrice only adds to totalPrice; without
                        // it, every press of register would add the prices again.
                        totalPrice =0;

                        // sumPrice leaves its parsed value in price, and that value is copied only
                        // when the part has items and the value is not negative. For example,
                        // section "1,000", trans "0" with cntTrans 0 and word "500" give
                        // price_section 1000, price_trans -1, price_word 500 and totalPrice 1500.
                        sumPrice(txtPriceSection);
                        if (cntSection > 0 && price >= 0) {
                            price_section = price;
                        }else{
                            price_section = -1;
                        }

                        sumPrice(txtPriceOrigin);
                        if (cntOrigin > 0 && price >=0) {
                            price_origin = price;
                        }else{
                            price_origin = -1;
                        }

                        sumPrice(txtPriceTrans);
                        if (cntTrans > 0 && price >=0 ) {
                            price_trans = price;
                        }else{
                            price_trans = -1;
                        }

                        sumPrice(txtPriceWord);
                        if (cntWord > 0 && price >=0 ) {
                            price_word = price;
                        }else{
                            price_word = -1;
                        }

                        // The dialog's labels and buttons below are locals that shadow the
                        // activity fields with the same names, so every setText here changes the
                        // dialog and not the form.
                        MakeDialog mdConfirmRegister = new MakeDialog((Activity) context, R.layout.activity_dialog_confirm_registration_content);

                        final TextView lblPreviewFileCount = (TextView) mdConfirmRegister.findViewById(R.id.lblPreviewFileCount);
                        final TextView lblPriceSection = (TextView) mdConfirmRegister.findViewById(R.id.lblPriceSection);
                        final TextView lblPriceOrigin = (TextView) mdConfirmRegister.findViewById(R.id.lblPriceOrigin);
                        final TextView lblPriceTrans = (TextView) mdConfirmRegister.findViewById(R.id.lblPriceTrans);
                        final TextView lblPriceWord = (TextView) mdConfirmRegister.findViewById(R.id.lblPriceWord);
                        final TextView lblTotalPrice = (TextView) mdConfirmRegister.findViewById(R.id.lblTotalPrice);

                        final TextView lblBillSection = (TextView) mdConfirmRegister.findViewById(R.id.lblBillSection);
                        final TextView lblBillOrigin = (TextView) mdConfirmRegister.findViewById(R.id.lblBillOrigin);
                        final TextView lblBillTrans = (TextView) mdConfirmRegister.findViewById(R.id.lblBillTrans);
                        final TextView lblBillWord = (TextView) mdConfirmRegister.findViewById(R.id.lblBillWord);

                        final TextView lblTitle = (TextView)mdConfirmRegister.findViewById(R.id.lblTitle);

                        final Button btnCancel = (Button) mdConfirmRegister.findViewById(R.id.btnCancel);
                        final Button btnConfirm = (Button) mdConfirmRegister.findViewById(R.id.btnConfirm);

                        // The dialog shows the picker's current preview count, which is the same
                        // value that decides below between one XML file and two.
                        lblPreviewFileCount.setText(getString(R.string.preview_file_count) + " " + prevFileCount);
                        lblPreviewFileCount.setVisibility(View.VISIBLE);

                        String strFree = getString(R.string.price_free);

                        String price_display = "";
                        // Each of the four blocks follows the same three cases. A value of -1
                        // shows price_none and hides the currency label, 0 shows the free text and
                        // hides it, and a positive amount such as 2500 is formatted by
                        // getLocalePrice with the current locale.
                        if(price_section > -1){
                            if(price_section == 0){
                                price_display = strFree;
                                lblPriceSection.setText(price_display);
                                lblBillSection.setVisibility(View.INVISIBLE);
                            }else {
                                price_display = VideoDuration.getLocalePrice(price_section, curLocale);
                                lblPriceSection.setText(price_display);
                            }
                        }else{
                            lblPriceSection.setText(price_none);
                            lblBillSection.setVisibility(View.INVISIBLE);
                        }

                        if(price_origin > -1){
                            if(price_origin == 0){
                                price_display = strFree;
                                lblPriceOrigin.setText(price_display);
                                lblBillOrigin.setVisibility(View.INVISIBLE);
                            }else {
                                price_display = VideoDuration.getLocalePrice(price_origin, curLocale);
                                lblPriceOrigin.setText(price_display);
                            }
                        }else{
                            lblPriceOrigin.setText(price_none);
                            lblBillOrigin.setVisibility(View.INVISIBLE);
                        }

                        if(price_trans > -1){
                            if(price_trans == 0){
                                price_display = strFree;
                                lblPriceTrans.setText(price_display);
                                lblBillTrans.setVisibility(View.INVISIBLE);
                            }else {
                                price_display = VideoDuration.getLocalePrice(price_trans, curLocale);
                                lblPriceTrans.setText(price_display);
                            }
                        }else{
                            lblPriceTrans.setText(price_none);
                            lblBillTrans.setVisibility(View.INVISIBLE);
                        }

                        if(price_word > -1){
                            if(price_word == 0){
                                price_display = strFree;
                                lblPriceWord.setText(price_display);
                                lblBillWord.setVisibility(View.INVISIBLE);
                            }else {
                                price_display = VideoDuration.getLocalePrice(price_word, curLocale);
                                lblPriceWord.setText(price_display);
                            }
                        }else{
                            lblPriceWord.setText(price_none);
                            lblBillWord.setVisibility(View.INVISIBLE);
                        }

                        // The total is always formatted, even when it is 0, and it becomes
                        // price_all in the upload.
                        price_all = totalPrice;
                        price_display = VideoDuration.getLocalePrice(price_all, curLocale);
                        lblTotalPrice.setText(price_display);

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mdConfirmRegister.setDismiss();
                            }
                        });

                        // Confirming writes the cover image to picFilePath, reads the text fields,
                        // takes one timestamp and builds the XML before the upload starts.
                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    File coverFile = new File(picFilePath);
                                    VideoDuration.saveImageViewToPic(imgCoverPicture, coverFile);

                                    File fileListFile = new File(umpFileListPath);

                                    String title = lblContentTitle.getText().toString();
                                    author = txtAuthor.getText().toString();
                                    publisher = txtPublisher.getText().toString();
                                    String description = txtDescription.getText().toString();
                                    String urlSite = txtSiteUrl.getText().toString();

                                    // This single timestamp goes into the XML, the upload form
                                    // and, after success, the category node, so all three agree.
                                    created_time_millis = VideoDuration.getMllisecondsFromCurdatetime();

                                    //Combine XML Files
                                    if(prevFileCount == 0){

                                        // With no preview files, the document that caf combined
                                        // during setup is reused. It is given the counts, the
                                        // prices and the timestamp, and start_file_num "1", and
                                        // then it is saved as the only XML file.
                                        File coreFile = new File(umpContentCorePath);

                                        caf.setIntervalCount(cntFile, cntSection, cntOrigin, cntTrans, cntWord);
                                        caf.setIntervalPrice(price_section, price_origin, price_trans, price_word);
                                        caf.setCreatedTimeMillis(created_time_millis);
                                        caf.rootElement.setAttribute("start_file_num", "1");

                                        // A null generated_time_millis is written as an empty
                                        // attribute rather than being left out.
                                        caf.rootElement.setAttribute("generated_time_millis", categoryManager.curCategory.generated_time_millis == null ? "" : categoryManager.curCategory.generated_time_millis);
                                        // Nothing is uploaded unless the document was written.
                                        if (caf.saveAsXmlContent(umpContentCorePath))
                                            uploadContentAll(provider_id, title, author, publisher, description, urlSite
                                                    , cntFile, cntSection, cntOrigin, cntTrans, cntWord
                                                    , price_section, price_origin, price_trans, price_word, price_all
                                                    , coverFile, fileListFile, null, coreFile
                                                    , 0, created_time_millis);
                                    }else{

                                        // With preview files, two new processes are built from the
                                        // same counts, prices and timestamp. The boolean selects
                                        // the preview part or the core part, split at
                                        // prevFileCount, and each process writes its own path.
                                        File prevFile;
                                        File coreFile;
                                        boolean isPrevFilesExist=false, isCoreFileExist = false;

                                        CombineAllFilesProcess cafPrev = new CombineAllFilesProcess(cntFile, cntSection, cntOrigin, cntTrans, cntWord, price_section, price_origin, price_trans, price_word, created_time_millis);
                                        isPrevFilesExist = cafPrev.combineAllFilesFromCategory(categoryManager.curCategory, true, prevFileCount, umpContentPrevPath);

                                        CombineAllFilesProcess cafCore = new CombineAllFilesProcess(cntFile, cntSection, cntOrigin, cntTrans, cntWord, price_section, price_origin, price_trans, price_word, created_time_millis);
                                        isCoreFileExist = cafCore.combineAllFilesFromCategory(categoryManager.curCategory, false, prevFileCount, umpContentCorePath);

                                        // Both files must be written before the upload starts; if
                                        // either fails, the dialog just closes and nothing is
                                        // sent.
                                        if(isPrevFilesExist && isCoreFileExist) {

                                            prevFile = new File(umpContentPrevPath);
                                            coreFile = new File(umpContentCorePath);

                                            uploadContentAll(provider_id, title, author, publisher, description, urlSite
                                                    , cntFile, cntSection, cntOrigin, cntTrans, cntWord
                                                    , price_section, price_origin, price_trans, price_word, price_all
                                                    , coverFile, fileListFile, prevFile, coreFile
                                                    , prevFileCount, created_time_millis);
                                        }
                                    }
                                }catch(Exception ex){
                                    // Exceptions from saving the picture or combining are only
                                    // printed.
                                    ex.printStackTrace();
                                }

                                // The confirmation dialog closes in every case. uploadContentAll
                                // shows its own dialog, so an upload that has started keeps its
                                // progress display.
                                mdConfirmRegister.setDismiss();
                            }
                        });

                        lblTitle.setText(getString(R.string.title_confirm_register));
                        mdConfirmRegister.showDialog();
                    }
                });

                // The counts are shown with thousands separators through numberComma.
                lblCntFile.setText(VideoDuration.numberComma(cntFile));
                lblCntSection.setText(VideoDuration.numberComma(cntSection));
                lblCntOrigin.setText(VideoDuration.numberComma(cntOrigin));
                lblCntTrans.setText(VideoDuration.numberComma(cntTrans));
                lblCntWord.setText(VideoDuration.numberComma(cntWord));

                lblBillSection = (TextView) findViewById(R.id.lblBillSection);
                lblBillOrigin = (TextView) findViewById(R.id.lblBillOrigin);
                lblBillTrans = (TextView) findViewById(R.id.lblBillTrans);
                lblBillWord = (TextView) findViewById(R.id.lblBillWord);

                // For a part with no items, the field is set to "0" and hidden, so sumPrice adds
                // nothing for it, while the label shows price_none and the currency label is
                // hidden. The same pattern repeats for the other three parts.
                price_none = getString(R.string.price_none);
                if(cntSection == 0){
                    txtPriceSection.setText("0");
                    txtPriceSection.setVisibility(View.GONE);
                    lblPriceSection.setVisibility(View.VISIBLE);
                    lblPriceSection.setText(price_none);
                    lblBillSection.setVisibility(View.INVISIBLE);
                }
                if(cntOrigin == 0){
                    txtPriceOrigin.setText("0");
                    txtPriceOrigin.setVisibility(View.GONE);
                    lblPriceOrigin.setVisibility(View.VISIBLE);
                    lblPriceOrigin.setText(price_none);
                    lblBillOrigin.setVisibility(View.INVISIBLE);
                }
                if(cntTrans == 0){
                    txtPriceTrans.setText("0");
                    txtPriceTrans.setVisibility(View.GONE);
                    lblPriceTrans.setVisibility(View.VISIBLE);
                    lblPriceTrans.setText(price_none);
                    lblBillTrans.setVisibility(View.INVISIBLE);
                }
                if(cntWord == 0){
                    txtPriceWord.setText("0");
                    txtPriceWord.setVisibility(View.GONE);
                    lblPriceWord.setVisibility(View.VISIBLE);
                    lblPriceWord.setText(price_none);
                    lblBillWord.setVisibility(View.INVISIBLE);
                }

                //Preview File Count
                arryPrevCnt = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
                // Indices 0 to 10 show the strings "0" to "10", so the index and the displayed
                // count are equal. FOCUS_BLOCK_DESCENDANTS keeps the picker's own text field from
                // taking focus and opening the keyboard.
                npPrevFileCnt = (NumberPicker) findViewById(R.id.npPrevFileCnt);
                npPrevFileCnt.setMinValue(0);
                npPrevFileCnt.setMaxValue(arryPrevCnt.length-1);
                npPrevFileCnt.setDisplayedValues(arryPrevCnt);
                npPrevFileCnt.setWrapSelectorWheel(false);
                npPrevFileCnt.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                // This listener is the only place that prevFileCount changes. Picker index 4 shows
                // "4" and parses to 4.
                npPrevFileCnt.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                        //Store the newly selected preview file count
                        prevFileCount = Integer.valueOf(arryPrevCnt[picker.getValue()]);
                    }
                });

                //Keyboard Next action moves focus to the register button when no further price field is used
                txtPriceSection.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if(actionId == EditorInfo.IME_ACTION_NEXT) {
                            // If the origin, translation and word parts all have no items, Next on
                            // the section field moves focus to register. Otherwise false lets the
                            // keyboard's default Next action move to the next field.
                            if(cntOrigin== 0 && cntTrans == 0 && cntWord == 0){
                                focusBtnRegister();
                                return true;
                            }
                        }
                        return false;
                    }
                });

                txtPriceOrigin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if(actionId == EditorInfo.IME_ACTION_NEXT) {

                            // Only the translation and word parts can follow here, so the check is
                            // narrower than the one for the section field.
                            if(cntTrans == 0 && cntWord == 0){
                                focusBtnRegister();
                                return true;
                            }
                        }
                        return false;
                    }
                });

                txtPriceTrans.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if(actionId == EditorInfo.IME_ACTION_NEXT) {

                            // Only the word field can follow the translation field.
                            if(cntWord == 0){
                                focusBtnRegister();
                                return true;
                            }
                        }
                        return false;
                    }
                });

                txtPriceWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if(actionId == EditorInfo.IME_ACTION_NEXT) {
                            // The word field is the last price field, so Next on it always goes to
                            // register.
                            focusBtnRegister();
                            return true;
                        }
                        return false;
                    }
                });

                // The progress bar is hidden and the form is shown only after every view and
                // listener is ready.
                VideoDuration.showProgress(context, false, progressBar, linearCore);

                // Currency.getInstance(Locale) throws IllegalArgumentException for a locale whose
                // country has no currency code, such as one with only a language, so curLocale
                // must carry a country.
                strCurrencySymbol = CoUtil.Utils.getCurrencySymbol(Currency.getInstance(curLocale).getCurrencyCode());
                lblBillSection.setText(strCurrencySymbol);
                lblBillOrigin.setText(strCurrencySymbol);
                lblBillTrans.setText(strCurrencySymbol);
                lblBillWord.setText(strCurrencySymbol);
            }//end run
        }, 300);
    }

    /**
     * Removes commas, parses the rest as an int, stores it in price and adds it to totalPrice. For
     * example, "1,200" gives 1200. An empty field sets price to 0 and leaves the total unchanged.
     * Text that is not an integer after the commas are removed makes parseInt throw
     * NumberFormatException. The returned string is the comma-formatted price.
     */
    public String sumPrice(EditText textPrice){
        String price_display = "";
        String price_string = textPrice.getText().toString();
        if (!VideoDuration.isNullOrEmpty(price_string)) {
            price_string = price_string.replaceAll(",", "");
            price = Integer.parseInt(price_string);

            totalPrice += price;
        }else{
            price = 0;
        }
        price_display = VideoDuration.numberComma(price);

        return price_display;
    }

    /**
     * In touch mode only views that are focusable in touch mode can take focus, so both flags are
     * set before requestFocus.
     */
    public void focusBtnRegister(){
        btnRegister.setFocusable(true);
        btnRegister.setFocusableInTouchMode(true);
        btnRegister.requestFocus();

        Activity activity = (Activity) context;
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // hideSoftInputFromWindow needs a window token, so a bare View is used when nothing has
        // focus.
        if (view == null) {
            // if nothing is currently
            // focused, then create a new
            // one to force keyboard
            // close
            view = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String.valueOf(requestCode);
        // Any result other than RESULT_OK returns here, before the super call is reached.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String picPath;

                try {
                    // FileUtils.getPath turns the picked uri into a file path; when it gives null,
                    // an alert is shown and the cover is left unchanged.
                    picPath = FileUtils.getPath(this, uri);
                    if(picPath != null){
                        // Glide loads the picture into the image view asynchronously and shows the
                        // error drawable if loading fails. Any exception here is swallowed and the
                        // cover stays as it was.
                        Glide.with(context).load(picPath).error(R.drawable.music_icon_black2).into(imgCoverPicture);
                        imgCoverPicture.setVisibility(View.VISIBLE);
                        lblCoverPic.setVisibility(View.GONE);
                    }else{
                        StaticMembers.alert(this, getString(R.string.external_card), getString(R.string.no_path), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends every form value and file in one asynchronous multipart call through
     * RemoteService.uploadContentAll. It uses the four-file form when prevFileCount is above 0 and
     * the three-file form otherwise. The reply body is read as an int status or id, and only a
     * positive id updates the category and finishes the activity.
     */
    public void uploadContentAll(int providerID, String title, String authorC, String publisherP, String description, String urlSite
            , int cntF, int cntS, int cntO, int cntT, int cntW
            , int priceS, int priceO, int priceT, int priceW, int priceAll
            , File coverFile, File fileListFile, File prevFile, File coreFile
            , int prevFileCount, long created_time_millis){

        new_content_id = -1;

        // Each text field becomes its own part, and numbers are converted with "" + n. For
        // example, priceS -1 is sent as "-1" for a part with no items.
        RequestBody currentProvider_id = RequestBody.create(MediaType.parse("multipart/form-data"), "" + providerID);
        RequestBody currentTitle = RequestBody.create(MediaType.parse("multipart/form-data"), title);
        RequestBody currentAuthor = RequestBody.create(MediaType.parse("multipart/form-data"), authorC);
        RequestBody currentPublisher = RequestBody.create(MediaType.parse("multipart/form-data"), publisherP);
        RequestBody currentDescription = RequestBody.create(MediaType.parse("multipart/form-data"), description);
        RequestBody currentUrlSite = RequestBody.create(MediaType.parse("multipart/form-data"), urlSite);

        RequestBody currentCntF = RequestBody.create(MediaType.parse("multipart/form-data"), "" + cntF);
        RequestBody currentCntS = RequestBody.create(MediaType.parse("multipart/form-data"), "" + cntS);
        RequestBody currentCntO = RequestBody.create(MediaType.parse("multipart/form-data"), "" + cntO);
        RequestBody currentCntT = RequestBody.create(MediaType.parse("multipart/form-data"), "" + cntT);
        RequestBody currentCntW = RequestBody.create(MediaType.parse("multipart/form-data"), "" + cntW);

        RequestBody currentPriceS = RequestBody.create(MediaType.parse("multipart/form-data"), "" + priceS);
        RequestBody currentPriceO = RequestBody.create(MediaType.parse("multipart/form-data"), "" + priceO);
        RequestBody currentPriceT = RequestBody.create(MediaType.parse("multipart/form-data"), "" + priceT);
        RequestBody currentPriceW = RequestBody.create(MediaType.parse("multipart/form-data"), "" + priceW);
        RequestBody currentPriceAll = RequestBody.create(MediaType.parse("multipart/form-data"), "" + priceAll);



        // This dialog is shown before the request is built and is dismissed in both callbacks.
        MakeDialog mdUpload = new MakeDialog(this, R.layout.activity_dialog_upload_media_file);
        final TextView lblMediaFileName = (TextView) mdUpload.findViewById(R.id.lblMediaFileName);
        final TextView lblMsg = (TextView) mdUpload.findViewById(R.id.lblMsg1);
        final ProgressBar progressBarUpload = (ProgressBar) mdUpload.findViewById(R.id.progressBarUpload);
        final TextView lblDisplaySize = (TextView) mdUpload.findViewById(R.id.lblDisplaySize);
        mdUpload.showDialog();

        //Cover
        progressBarUpload.setProgress(0);

        lblMediaFileName.setText("Content File");
        lblMsg.setText(getString(R.string.uploading_content_file) + "...");

        // Each file body is wrapped in a CountingRequestBody that holds the dialog's progress bar
        // and size label, and an order number out of a total. The cover is 1 of 4, the file list
        // 2, the preview 3 and the core 4.
        RequestBody fileBodyCover = RequestBody.create(MediaType.parse("multipart/form-data"), coverFile);
        CountingRequestBody cfbCover = new CountingRequestBody(fileBodyCover);
        cfbCover.progressBarUpload = progressBarUpload;
        cfbCover.lblDisplaySize = lblDisplaySize;
        cfbCover.orderNum = 1;
        cfbCover.totalCount =4;

        MultipartBody.Part body_coverFile = MultipartBody.Part.createFormData("coverFile", coverFile.getName(), cfbCover);

        RequestBody fileBodyFileList = RequestBody.create(MediaType.parse("multipart/form-data"), fileListFile);
        CountingRequestBody cfbFileList = new CountingRequestBody(fileBodyFileList);
        cfbFileList.progressBarUpload = progressBarUpload;
        cfbFileList.lblDisplaySize = lblDisplaySize;
        cfbFileList.orderNum = 2;
        cfbFileList.totalCount =4;
        MultipartBody.Part body_fileListFile = MultipartBody.Part.createFormData("fileListFile", fileListFile.getName(), cfbFileList);

        int app_number;
        // The ordinal is mapped to an app number. Ordinals 1, 2 and 3 become 2, 3 and 4, and every
        // other ordinal, including 0, becomes 1.
        switch(StaticMembers.currentApp.ordinal()){
            case 1:
                app_number = 2;
                break;
            case 2:
                app_number = 3;
                break;
            case 3:
                app_number = 4;
                break;
            default:
                app_number = 1;
                break;
        }

        RequestBody currentApp_id = RequestBody.create(MediaType.parse("multipart/form-data"), "" + app_number);

        RequestBody currentCreated_time_millis = RequestBody.create(MediaType.parse("multipart/form-data"), "" + created_time_millis);

        // The language and country codes come from curLocale; the country can be an empty string.
        RequestBody currentLanguage = RequestBody.create(MediaType.parse("multipart/form-data"), curLocale.getLanguage());
        RequestBody currentCountry = RequestBody.create(MediaType.parse("multipart/form-data"), curLocale.getCountry());


        //4. XML Content File(Core Part)
        RequestBody fileBodyCore = RequestBody.create(MediaType.parse("multipart/form-data"), coreFile);
        CountingRequestBody cfbCore = new CountingRequestBody(fileBodyCore);
        cfbCore.progressBarUpload = progressBarUpload;
        cfbCore.lblDisplaySize = lblDisplaySize;
        cfbCore.orderNum = 4;
        cfbCore.totalCount =4;
        MultipartBody.Part body_XMLCoreFile = MultipartBody.Part.createFormData("xmlCoreFile", coreFile.getName(), cfbCore);

        RemoteService service_uploadContentFile = VideoDuration.createService(RemoteService.class);
        RequestBody currentPrevFileCnt = RequestBody.create(MediaType.parse("multipart/form-data"), "" + prevFileCount);
        Call<String> call_UploadYoutubeFile;

        //3. XML Preview File
        if(prevFileCount > 0){
            RequestBody fileBodyPrev = RequestBody.create(MediaType.parse("multipart/form-data"), prevFile );
            CountingRequestBody cfbPrev = new CountingRequestBody(fileBodyPrev );
            cfbPrev.progressBarUpload = progressBarUpload;
            cfbPrev.lblDisplaySize = lblDisplaySize;
            cfbPrev.orderNum = 3;
            cfbPrev.totalCount =4;
            MultipartBody.Part body_XMLPrevFile = MultipartBody.Part.createFormData("xmlPrevFile", prevFile.getName(), cfbPrev);

            call_UploadYoutubeFile = service_uploadContentFile.uploadContentAll(
                    currentProvider_id, currentTitle, currentAuthor, currentPublisher, currentDescription, currentUrlSite
                    , currentCntF, currentCntS, currentCntO, currentCntT, currentCntW
                    , currentPriceS, currentPriceO, currentPriceT, currentPriceW, currentPriceAll
                    , body_coverFile, body_fileListFile, body_XMLPrevFile, body_XMLCoreFile
                    , currentPrevFileCnt, currentApp_id, currentLanguage, currentCountry, currentCreated_time_millis
            );
        }else{
            // Without a preview, the core file becomes 3 of 3, so the numbering has no gap.
            cfbCore.orderNum = 3;
            cfbCore.totalCount =3;
            call_UploadYoutubeFile = service_uploadContentFile.uploadContentAll(
                    currentProvider_id, currentTitle, currentAuthor, currentPublisher, currentDescription, currentUrlSite
                    , currentCntF, currentCntS, currentCntO, currentCntT, currentCntW
                    , currentPriceS, currentPriceO, currentPriceT, currentPriceW, currentPriceAll
                    , body_coverFile, body_fileListFile, body_XMLCoreFile
                    , currentPrevFileCnt, currentApp_id, currentLanguage, currentCountry, currentCreated_time_millis
            );
        }

        final MakeDialog mdUploadFinal = mdUpload;
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can update views.
        call_UploadYoutubeFile.enqueue(new Callback<String>() {
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On a network failure the dialog is dismissed, a toast is shown and the activity
                // stays open for a retry.
                mdUploadFinal.setDismiss();
                StaticMembers.showToastCenter(getApplicationContext(), "Upload Failed.", Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                mdUploadFinal.setDismiss();

                if (response.isSuccessful()) {
                    // The body must be an integer string; a null or non-numeric body makes
                    // Integer.valueOf throw NumberFormatException.
                    int cnt =  Integer.valueOf(response.body());

                    // 0, -1 and -2 each get their own message. Any other value, such as a reply of
                    // "57", is taken as the new content id.
                    if(cnt == 0 ) {
                        StaticMembers.showToastCenter(getApplicationContext(), "There is no row." , Toast.LENGTH_SHORT);
                    }else if(cnt == -1){
                        StaticMembers.showToastCenter(getApplicationContext(), "Files must be at least more than two.", Toast.LENGTH_SHORT);
                    }else if(cnt == -2){
                        StaticMembers.showToastCenter(getApplicationContext(), "There is no provider ID.", Toast.LENGTH_SHORT);
                    }else{
                        new_content_id = cnt;
                        // FileList.json file save
                        caf.saveFilePathToJsonFile(providerID, new_content_id);

                        // Bind the uploaded info to the category file too
                        categoryManager.curProvider_id = String.valueOf(providerID);
                        categoryManager.curContent_id = String.valueOf(new_content_id);
                        // The in-memory category and its XML node are updated together, and
                        // saveAsXml then writes them out. On the next start, setup finds non-empty
                        // ids and uses the Publisher/provider.content folder.
                        Category curCategory = categoryManager.curCategory;
                        curCategory.provider_id = providerID;
                        curCategory.content_id = new_content_id;
                        Element curCategoryNode = (Element) categoryManager.curCategoryNode;
                        curCategoryNode.setAttribute("provider_id", categoryManager.curProvider_id);
                        curCategoryNode.setAttribute("content_id", categoryManager.curContent_id);
                        String strCreatedTimeMillis = String.valueOf(created_time_millis);
                        curCategoryNode.setAttribute("created_time_millis", strCreatedTimeMillis);
                        categoryManager.curCategory.created_time_millis = strCreatedTimeMillis;
                        curCategoryNode.setAttribute("author", authorC);
                        curCategoryNode.setAttribute("publisher", publisherP);
                        categoryManager.curCategory.author = authorC;
                        categoryManager.curCategory.publisher = publisherP;
                        categoryManager.saveAsXml();

                        //Bitmap (picFilePath)File Rename
                        String mp_cover_new_path = CheckFolder.Publisher + File.separator + providerID + "." + new_content_id;
                        // The cover is moved to the name that setup looks for. For example,
                        // provider 7 and id 57 give Publisher/7.57.cover.png. A failed rename only
                        // shows a toast.
                        File picNewFile = new File(picFilePath);
                        if(picNewFile.exists()) {
                            boolean isRename = picNewFile.renameTo(new File(mp_cover_new_path + ".cover.png"));
                            if(!isRename){
                                StaticMembers.showToastCenter(context, "Cover Picture rename failed! : " + mp_cover_new_path, Toast.LENGTH_LONG);
                            }
                        }

                        //Folder rename
                        if(isFilesDirMadeByCategoryFileName) {
                            // A folder marked for renaming is moved to Publisher/provider.content,
                            // such as Publisher/7.57; a folder that is not marked stays where it
                            // is.
                            File oldDir = new File(filesDirFullPath);
                            if (oldDir.exists())
                                if (!oldDir.renameTo(new File(mp_cover_new_path))) {
                                    StaticMembers.showToastCenter(context, "Folder rename failed! : " + mp_cover_new_path, Toast.LENGTH_LONG);
                                }
                        }

                        StaticMembers.showToastCenter(context, getString(R.string.msg_upload_content_success), Toast.LENGTH_SHORT);

                        // Return the result to the caller
                        setResult(RESULT_OK);
                        // The activity closes only in this success branch; every error reply or
                        // failure leaves it open.
                        finish();
                    }
                } else {
                    // A non-2xx HTTP status ends here, with a toast and no change to the category.
                    StaticMembers.showToastCenter(getApplicationContext(), "DB Insert Failed.", Toast.LENGTH_SHORT);
                }
            }
        });
    }}
