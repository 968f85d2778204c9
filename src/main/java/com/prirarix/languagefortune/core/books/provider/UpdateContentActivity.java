/*
 * Shows one published content item so its provider can edit the title, the author, publisher and
 * description, and four prices, replace the cover picture, and rebuild and re-upload the content
 * files. onCreate takes the item from a static slot, then after a short delay binds the views and,
 * unless in detail-only mode, recombines the category's files with CombineAllFilesProcess to get
 * fresh counts and write a file list. Each edit button switches between a read view and an edit
 * view, and its second press goes through callUpdate or a price confirm dialog before a Retrofit
 * call runs. Each call's reply restores the read view and sets the activity result. Counts,
 * prices, prevFileCount, caf and curCategory are filled during setup and read again by the upload
 * steps.
 */
package com.prirarix.languagefortune.core.books.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.provider.uploadMediaFile.CountingRequestBody;
import com.prirarix.languagefortune.core.books.provider.uploadMediaFile.UploadMediaFileActivity;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.ContentItem;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Nearly all state lives in public fields that the delayed setup runnable fills in. View fields
 * stay null until that runnable has run, and every click handler that reads them is attached
 * inside it.
 */
public class UpdateContentActivity extends AppCompatActivity {
    /**
     * The work files of an update, in the Publisher folder of this start.
     */
    public final String picFilePath = CheckFolder.Publisher + "/CoverPic.png";
    /**
     * Written only when prevFileCount is not 0, by the preview pass of reuploadContentAll, and
     * sent as the xmlPrevFile part.
     */
    public final String umpContentPrevPath = CheckFolder.Publisher + "/prev.xml";
    /**
     * Always rebuilt by reuploadContentAll before an upload and sent as the xmlCoreFile part.
     */
    public final String umpContentCorePath = CheckFolder.Publisher + "/core.xml";
    /**
     * Written during setup from caf's name-to-size JSON and sent as the first of the uploaded file
     * parts.
     */
    public final String umpFileListPath = CheckFolder.Publisher + "/FileList.json";
    /**
     * Built in setup as Publisher/<provider_id>.<content_id>.cover.png, the same name a successful
     * cover upload renames CoverPic.png to.
     */
    public String picFullPath;
    /**
     * In detail mode these counts come from the item; otherwise they come from the local
     * recombination in setup. Either way they are sent as the count form fields and interval
     * counts of a content upload.
     */
    public int cntFile = 0, cntSection = 0, cntOrigin = 0, cntTrans = 0, cntWord = 0;
    /**
     * Number of preview files, chosen from 0 to 10 on the picker. A value of 0 means no preview
     * XML is built and the upload has two file parts instead of three.
     */
    public int prevFileCount = 0;
    /**
     * Edit-mode flag for the title: the first press of the title button sets it, and a press while
     * it is set goes to callUpdate(-1).
     */
    public boolean isUpdateTitle = false;
    /**
     * Both ids come from the item in setup and appear in the cover file name and in every request
     * this screen sends.
     */
    public int provider_id = 0;
    public int content_id = 0;
    public XmlOneCategoryManager categoryManager;
    public Category curCategory;
    /**
     * Read from the launching intent and passed back unchanged in the result intents of the title
     * and description updates.
     */
    public String curCategoryFileName;
    /**
     * Set only when the item's category is found in setup. It is then reused for the file list,
     * for the core XML when there is no preview, and for saveFilePathToJsonFile after a successful
     * upload.
     */
    public CombineAllFilesProcess caf;
    /**
     * Display values for the preview picker. Each entry's index equals its number, so
     * picker.getValue() maps to the same count.
     */
    public String[] arryPrevCnt;
    public boolean isUpdatePrice = false;
    /**
     * From the "MoreDetail" intent extra. It hides the cover and upload buttons, takes counts from
     * the item, and makes price and description updates write back into the item.
     */
    public boolean isMoreDetail = false;
    public ContentItem item;
    public Context context;

    public TextView lblContentTitle, lblCntFile, lblCntSection, lblCntOrigin, lblCntTrans, lblCntWord
            , lblPriceSection, lblPriceOrigin, lblPriceTrans, lblPriceWord, lblAuthor
            , lblPublisher, lblDescription, currentLength, lblEorrMsg, lblPreview, lblCoverPic;
    public EditText txtContentTitle, txtAuthor, txtPublisher, txtDescription, txtSiteUrl
            , txtPriceSection, txtPriceOrigin, txtPriceTrans, txtPriceWord;
    public Button btnCancelTitle, btnUpdateTitle, btnUploadFiles, btnUplaodContent
            , btnChangeCoverPic, btnUploadCoverPic
            , btnCancelDesc, btnUpdateDesc, btnCancelPrice, btnUpdatePrice;
    public LinearLayout linearDescSiteRead, linearDescSiteWrite, linearSetPriceRead, linearSetPriceWrite, linearCore;
    public ImageView imgCoverPicture;
    public NumberPicker npPrevFileCnt;
    public ProgressBar progressBar;

    /**
     * Price values taken from the item at setup and refilled by sumPrice when a price confirm
     * dialog is built. price holds the most recently parsed field.
     */
    public int totalPrice = 0, price = 0, price_section = 0, price_origin = 0, price_trans = 0, price_word = 0;
    public boolean isUpdateDesc = false;
    public ConstraintLayout rootConstraint;
    public Transaction tran;


    public final String TAG = UpdateContentActivity.class.getSimpleName();

    /**
     * Only request code 2, the cover picker, is handled. A result other than RESULT_OK returns
     * before super is called, and request 10 from the upload screen only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }


        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // Resolves the picked Uri to a file path; a null path shows an alert built
                    // from the external_card and no_path strings, and any exception is swallowed
                    // so the old picture stays.
                    String path = FileUtils.getPath(this, uri);
                    if (path != null) {
                        // The picked picture is only shown here. reuploadCoverPic later saves
                        // whatever the ImageView displays, so the upload sends this image once
                        // Glide has loaded it.
                        Glide.with(context).load(path).error(R.drawable.music_icon_black2).into(imgCoverPicture);
                        // The cover upload button appears only after a picture has been picked.
                        btnUploadCoverPic.setVisibility(View.VISIBLE);
                    } else {
                        StaticMembers.alert(this, getString(R.string.external_card), getString(R.string.no_path), 0);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_content);
        rootConstraint = findViewById(R.id.rootConstraint);
        // The Transaction wraps the root layout; its showProgress and hideProgress bracket the
        // title and description calls, and the edit buttons are registered with it at the end of
        // setup.
        tran = new Transaction(rootConstraint);

        VideoDuration.setActionBar(this, false, getString(R.string.m_update));
        categoryManager = StaticMembers.xmlOneCategoryManager;
        isMoreDetail = getIntent().getBooleanExtra("MoreDetail", false);
        curCategoryFileName = getIntent().getStringExtra("curCategoryFileName");
        item = StaticMembers.contentItem;
        // After a configuration change the static slot is already empty, so the object returned by
        // onRetainCustomNonConfigurationInstance supplies the item instead.
        if (item == null) {
            item = (ContentItem) getLastCustomNonConfigurationInstance();
        }
        // The item arrives through a static field and the slot is cleared right away, so it is
        // read only once and kept across recreation; the upload button puts it back before
        // starting the upload screen, which reads it the same way.
        StaticMembers.contentItem = null;

        context = this;
        progressBar = findViewById(R.id.progressBar);
        linearCore = findViewById(R.id.linearCore);
        lblEorrMsg = findViewById(R.id.lblEorrMsg);
        // This progress state is switched off as the final step of the delayed runnable, so it
        // covers all of the setup below.
        VideoDuration.showProgress(context, true, progressBar, linearCore);

        Handler handler = new Handler();
        // The Handler is created on the main thread, so the runnable runs there about 300 ms later
        // and may touch views directly. Everything from view binding to the file recombination
        // happens inside it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The item must be non-null by this point; both ids are copied once and not
                // changed afterwards.
                provider_id = item.provider_id;
                content_id = item.content_id;

                btnUploadFiles = findViewById(R.id.btnUplaodFiles);
                btnUploadFiles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item goes back into the static slot before any screen starts,
                        // because the upload screen reads it the same way this screen does. The
                        // slot is set even when the Books app starts nothing.
                        StaticMembers.contentItem = item;
                        if (StaticMembers.currentApp != CurrentApp.Books) {
                            Intent intent = new Intent(context, UploadMediaFileActivity.class);
                            startActivityForResult(intent, 10);
                        }
                    }
                });

                btnUplaodContent = findViewById(R.id.btnUplaodContent);
                btnUplaodContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Kind 1 first checks the preview count against the file count before
                        // asking for confirmation.
                        callUpdate(1);
                    }
                });

                linearDescSiteRead = findViewById(R.id.linearDescSiteRead);
                linearDescSiteWrite = findViewById(R.id.linearDescSiteWrite);
                btnCancelDesc = findViewById(R.id.btnCancelDesc);
                btnCancelDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only switches views back; the read labels keep their old text
                        // because edited values reach them only after a successful server reply.
                        isUpdateDesc = false;
                        btnCancelDesc.setVisibility(View.INVISIBLE);
                        btnUpdateDesc.setText(getString(R.string.m_edit));
                        linearDescSiteRead.setVisibility(View.VISIBLE);
                        linearDescSiteWrite.setVisibility(View.GONE);
                    }
                });
                btnUpdateDesc = findViewById(R.id.btnUpdateDesc);
                btnUpdateDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second press sends the edit fields through callUpdate(2); the first
                        // press enters edit mode and copies the current label text into the
                        // fields.
                        if (isUpdateDesc) {
                            callUpdate(2);
                        } else {
                            isUpdateDesc = true;
                            btnUpdateDesc.setText(getString(R.string.m_update));
                            btnCancelDesc.setVisibility(View.VISIBLE);
                            linearDescSiteRead.setVisibility(View.GONE);
                            linearDescSiteWrite.setVisibility(View.VISIBLE);
                            txtAuthor.setText(lblAuthor.getText());
                            txtPublisher.setText(lblPublisher.getText());
                            txtDescription.setText(lblDescription.getText());
                        }

                    }
                });

                linearSetPriceRead = findViewById(R.id.linearSetPriceRead);
                linearSetPriceWrite = findViewById(R.id.linearSetPriceWrite);
                btnCancelPrice = findViewById(R.id.btnCancelPrice);
                btnCancelPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves price edit mode without touching the price fields or labels.
                        isUpdatePrice = false;
                        btnUpdatePrice.setText(getString(R.string.m_edit));
                        btnCancelPrice.setVisibility(View.INVISIBLE);
                        linearSetPriceRead.setVisibility(View.VISIBLE);
                        linearSetPriceWrite.setVisibility(View.GONE);
                    }
                });
                btnUpdatePrice = findViewById(R.id.btnUpdatePrice);
                btnUpdatePrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isUpdatePrice) {
                            // The second press builds a confirm dialog from the edit fields; the
                            // first press enters edit mode with the fields filled from the labels.
                            final MakeDialog mdConfirmUpdatePrice = new MakeDialog((Activity) context, R.layout.activity_dialog_confirm_registration_content);
                            TextView lblTitle = mdConfirmUpdatePrice.findViewById(R.id.lblTitle);
                            TextView lblPriceSection = mdConfirmUpdatePrice.findViewById(R.id.lblPriceSection);
                            TextView lblPriceOrigin = mdConfirmUpdatePrice.findViewById(R.id.lblPriceOrigin);
                            TextView lblPriceTrans = mdConfirmUpdatePrice.findViewById(R.id.lblPriceTrans);
                            TextView lblPriceWord = mdConfirmUpdatePrice.findViewById(R.id.lblPriceWord);
                            TextView lblTotalPrice = mdConfirmUpdatePrice.findViewById(R.id.lblTotalPrice);
                            TextView lblConfirmRegisterContent = mdConfirmUpdatePrice.findViewById(R.id.lblConfirmRegisterContent);
                            Button btnCancel = mdConfirmUpdatePrice.findViewById(R.id.btnCancel);
                            Button btnConfirm = mdConfirmUpdatePrice.findViewById(R.id.btnConfirm);

                            // totalPrice must be reset because each sumPrice call adds its
                            // non-negative value to it. Example: "1,000", "500", "" and "200" give
                            // section 1000, origin 500, trans -1 and word 200, with a total of
                            // 1700.
                            totalPrice = 0;
                            lblPriceSection.setText(sumPrice(txtPriceSection));
                            // sumPrice leaves its parse result in the price field, so each price
                            // field is copied right after its call.
                            price_section = price;
                            lblPriceOrigin.setText(sumPrice(txtPriceOrigin));
                            price_origin = price;
                            lblPriceTrans.setText(sumPrice(txtPriceTrans));
                            price_trans = price;
                            lblPriceWord.setText(sumPrice(txtPriceWord));
                            price_word = price;

                            // Only a missing or negative section price stops the dialog. The price
                            // fields already hold the parsed values when it returns, and a later
                            // content upload sends those values.
                            if (price_section < 0) {
                                VideoDuration.showCommonPopup((Activity) context, null, getString(R.string.check_price_section), true);
                                return;
                            }
                            lblTotalPrice.setText(VideoDuration.numberComma(totalPrice));
                            lblConfirmRegisterContent.setText(getText(R.string.msg_confirm_update));

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mdConfirmUpdatePrice.setDismiss();
                                }
                            });
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // updatePrice sends the price fields and totalPrice parsed
                                    // above. The dialog is dismissed right after the call is
                                    // queued, not when the reply arrives.
                                    updatePrice();
                                    mdConfirmUpdatePrice.setDismiss();
                                }
                            });

                            lblTitle.setText(getString(R.string.title_confirm_update_price));
                            mdConfirmUpdatePrice.showDialog();
                        } else {
                            isUpdatePrice = true;
                            btnUpdatePrice.setText(getString(R.string.m_update));
                            btnCancelPrice.setVisibility(View.VISIBLE);
                            linearSetPriceRead.setVisibility(View.GONE);
                            linearSetPriceWrite.setVisibility(View.VISIBLE);
                            // The labels hold comma-formatted text, which sumPrice strips of
                            // commas before parsing.
                            txtPriceSection.setText(lblPriceSection.getText());
                            txtPriceOrigin.setText(lblPriceOrigin.getText());
                            txtPriceTrans.setText(lblPriceTrans.getText());
                            txtPriceWord.setText(lblPriceWord.getText());

                        }

                    }
                });

                // Initial state: both sections start in read mode with their cancel buttons hidden
                // but still taking space.
                linearDescSiteRead.setVisibility(View.VISIBLE);
                linearDescSiteWrite.setVisibility(View.GONE);
                btnCancelDesc.setVisibility(View.INVISIBLE);
                btnUpdateDesc.setVisibility(View.VISIBLE);
                linearSetPriceRead.setVisibility(View.VISIBLE);
                linearSetPriceWrite.setVisibility(View.GONE);
                btnCancelPrice.setVisibility(View.INVISIBLE);
                btnUpdatePrice.setVisibility(View.VISIBLE);

                String filesDir = StaticMembers.filesDir;

                lblContentTitle = findViewById(R.id.lblContentTitle);
                lblContentTitle.setText(item.title);
                txtContentTitle = findViewById(R.id.txtContentTitle);

                btnCancelTitle = findViewById(R.id.btnCancelTitle);
                btnCancelTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isUpdateTitle = false;
                        btnCancelTitle.setVisibility(View.INVISIBLE);
                        btnUpdateTitle.setText(getString(R.string.m_edit));
                        lblContentTitle.setVisibility(View.VISIBLE);
                        txtContentTitle.setVisibility(View.GONE);
                    }
                });
                btnUpdateTitle = findViewById(R.id.btnUpdateTitle);
                btnUpdateTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isUpdateTitle) {
                            // updateTitle returns without a request when the new title is empty or
                            // unchanged, so edit mode stays on in that case.
                            callUpdate(-1);
                        } else {
                            isUpdateTitle = true;
                            btnUpdateTitle.setText(getString(R.string.m_update));
                            btnCancelTitle.setVisibility(View.VISIBLE);
                            lblContentTitle.setVisibility(View.GONE);
                            txtContentTitle.setVisibility(View.VISIBLE);
                            txtContentTitle.setText(lblContentTitle.getText());
                        }

                    }
                });

                imgCoverPicture = findViewById(R.id.imgCoverPicture);
                lblCoverPic = findViewById(R.id.lblCoverPic);
                btnChangeCoverPic = findViewById(R.id.btnChangeCoverPic);
                btnChangeCoverPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the system image picker; the result arrives in onActivityResult
                        // under request code 2.
                        startActivityForResultCoverPic();
                    }
                });
                btnUploadCoverPic = findViewById(R.id.btnUploadCoverPic);
                btnUploadCoverPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kind 0 confirms and then uploads the picture shown in the ImageView.
                        callUpdate(0);
                    }
                });

                lblCntFile = findViewById(R.id.lblCntFile);
                lblCntSection = findViewById(R.id.lblCntSection);
                lblCntOrigin = findViewById(R.id.lblCntOrigin);
                lblCntTrans = findViewById(R.id.lblCntTrans);
                lblCntWord = findViewById(R.id.lblCntWord);

                txtAuthor = findViewById(R.id.txtAuthor);
                txtPublisher = findViewById(R.id.txtPublisher);
                txtDescription = findViewById(R.id.txtDescription);
                txtDescription.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // currentLength is bound just below this listener, but the listener fires
                        // only on later text changes, such as the copy into the field when
                        // description edit mode starts.
                        currentLength.setText(String.valueOf(s.length()));
                    }
                });
                currentLength = findViewById(R.id.current_length);

                txtSiteUrl = findViewById(R.id.txtSiteUrl);

                txtPriceSection = findViewById(R.id.txtPriceSection);
                txtPriceOrigin = findViewById(R.id.txtPriceOrigin);
                txtPriceTrans = findViewById(R.id.txtPriceTrans);
                txtPriceWord = findViewById(R.id.txtPriceWord);

                lblPriceSection = findViewById(R.id.lblPriceSection);
                lblPriceOrigin = findViewById(R.id.lblPriceOrigin);
                lblPriceTrans = findViewById(R.id.lblPriceTrans);
                lblPriceWord = findViewById(R.id.lblPriceWord);

                lblAuthor = findViewById(R.id.lblAuthor);
                lblPublisher = findViewById(R.id.lblPublisher);
                lblDescription = findViewById(R.id.lblDescription);

                lblPreview = findViewById(R.id.lblPrevView);
                npPrevFileCnt = findViewById(R.id.npPrevFileCnt);

                // Example: provider 12 and content 34 give Publisher/12.34.cover.png.
                String coverPicName = provider_id + "." + content_id + ".cover.png";
                picFullPath = CheckFolder.Publisher + File.separator + coverPicName;
                // When no picture loads, the placeholder label is shown instead of the ImageView.
                if (VideoDuration.loadPicfileToImageView(picFullPath, imgCoverPicture)) {
                    imgCoverPicture.setVisibility(View.VISIBLE);
                    lblCoverPic.setVisibility(View.GONE);
                } else {
                    imgCoverPicture.setVisibility(View.GONE);
                    lblCoverPic.setVisibility(View.VISIBLE);
                }

                if (isMoreDetail) {

                    // Detail mode is read-mostly: the cover and content upload buttons are hidden,
                    // and the counts come from the item without touching local files.
                    setTitle(getString(R.string.btn_more_detail));
                    btnChangeCoverPic.setVisibility(View.GONE);
                    btnUploadFiles.setVisibility(View.GONE);
                    btnUplaodContent.setVisibility(View.GONE);

                    cntFile = item.cnt_file;
                    cntSection = item.cnt_section;
                    cntOrigin = item.cnt_origin;
                    cntTrans = item.cnt_trans;
                    cntWord = item.cnt_word;

                    prevFileCount = item.cnt_prev;

                    lblPreview.setText(getString(R.string.preview_file_count) + " " + prevFileCount);
                    // In detail mode the preview count is shown as text and cannot be changed.
                    npPrevFileCnt.setVisibility(View.GONE);
                    lblCntFile.setText(VideoDuration.numberComma(cntFile));
                    lblCntSection.setText(VideoDuration.numberComma(cntSection));
                    lblCntOrigin.setText(VideoDuration.numberComma(cntOrigin));
                    lblCntTrans.setText(VideoDuration.numberComma(cntTrans));
                    lblCntWord.setText(VideoDuration.numberComma(cntWord));
                } else {

                    // Non-detail mode needs the category matching both ids, because the local
                    // files are recombined from it to get current counts.
                    curCategory = categoryManager.findCategoryWithID(provider_id, content_id);

                    boolean res = false;
                    if (curCategory != null) {
                        caf = new CombineAllFilesProcess();
                        // This reassigns the shared files directory to this provider and content.
                        StaticMembers.filesDir = CheckFolder.Publisher + File.separator + provider_id + "." + content_id;
                        try {
                            // A true result copies the five counts from caf. A false result or an
                            // exception leaves res false and the counts at 0.
                            if (caf.combineAllFilesFromCategory(curCategory, categoryManager.categoryListDirPath)) {
                                res = true;
                                cntFile = caf.cntFile;
                                cntSection = caf.cntSection;
                                cntOrigin = caf.cntOrigin;
                                cntTrans = caf.cntTrans;
                                cntWord = caf.cntWord;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!res) {
                        // The popup's button closes this screen, but the rest of the runnable
                        // still runs first, so the file list and labels below are still filled in.
                        VideoDuration.showCommonPopup((Activity) context, null, getString(R.string.error_page_file_not_found)
                                , false, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }

                    //FileList를 만들기 위해 caf 사용
                    if (caf != null) {
                        caf.isMissingFilesExist();
                        // FileList.json is written whenever caf exists, even when combining
                        // failed.
                        MyJSON.saveData(caf.joFileName_size.toString(), umpFileListPath);
                    }

                    arryPrevCnt = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
                    npPrevFileCnt.setMinValue(0);
                    npPrevFileCnt.setMaxValue(arryPrevCnt.length - 1);
                    npPrevFileCnt.setDisplayedValues(arryPrevCnt);
                    // Wrapping is off, so the wheel stops at 0 and 10; blocking descendant focus
                    // keeps the soft keyboard from opening on the picker.
                    npPrevFileCnt.setWrapSelectorWheel(false);
                    npPrevFileCnt.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                    prevFileCount = item.cnt_prev;

                    if (prevFileCount > 0) {
                        // NumberPicker clamps values above 10 to 10, while prevFileCount keeps the
                        // item's number until the user moves the picker.
                        npPrevFileCnt.setValue(prevFileCount);
                    }
                    npPrevFileCnt.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            // Index and shown value are the same here, so this yields the selected
                            // number directly.
                            prevFileCount = Integer.valueOf(arryPrevCnt[picker.getValue()]);
                        }
                    });

                    String cntFileStr = "", sectionStr = "", originStr = "", transStr = "", wordStr = "";
                    // When the stored count differs from the local recount, both are shown as
                    // "stored (local)". Example: 12 stored and 14 local files display "12 (14)",
                    // while equal counts display one number.
                    cntFileStr = item.cnt_file != cntFile ? VideoDuration.numberComma(item.cnt_file) + " (" + VideoDuration.numberComma(cntFile) + ")" : VideoDuration.numberComma(cntFile);
                    lblCntFile.setText(cntFileStr);
                    sectionStr = item.cnt_section != cntSection ? VideoDuration.numberComma(item.cnt_section) + " (" + VideoDuration.numberComma(cntSection) + ")" : VideoDuration.numberComma(cntSection);
                    lblCntSection.setText(sectionStr);
                    originStr = item.cnt_origin != cntOrigin ? VideoDuration.numberComma(item.cnt_origin) + " (" + VideoDuration.numberComma(cntOrigin) + ")" : VideoDuration.numberComma(cntOrigin);
                    lblCntOrigin.setText(originStr);
                    transStr = item.cnt_trans != cntTrans ? VideoDuration.numberComma(item.cnt_trans) + " (" + VideoDuration.numberComma(cntTrans) + ")" : VideoDuration.numberComma(cntTrans);
                    lblCntTrans.setText(transStr);
                    wordStr = item.cnt_word != cntWord ? VideoDuration.numberComma(item.cnt_word) + " (" + VideoDuration.numberComma(cntWord) + ")" : VideoDuration.numberComma(cntWord);
                    lblCntWord.setText(wordStr);
                }

                // These labels feed the description edit fields the first time edit mode starts.
                lblAuthor.setText(item.author);
                lblPublisher.setText(item.publisher);
                lblDescription.setText(item.description);

                lblPriceSection.setText(VideoDuration.numberComma(item.price_section));
                lblPriceOrigin.setText(VideoDuration.numberComma(item.price_origin));
                lblPriceTrans.setText(VideoDuration.numberComma(item.price_trans));
                lblPriceWord.setText(VideoDuration.numberComma(item.price_word));
                // These starting values are used by a content upload until a price confirm dialog
                // parses the edit fields again.
                price_section = item.price_section;
                price_origin = item.price_origin;
                price_trans = item.price_trans;
                price_word = item.price_word;

                // The edit and upload buttons are registered with the Transaction wrapper only
                // after they are all bound.
                tran.addViewToArrayList(btnChangeCoverPic);
                tran.addViewToArrayList(btnUploadCoverPic);
                tran.addViewToArrayList(btnUplaodContent);
                tran.addViewToArrayList(btnUpdateDesc);
                tran.addViewToArrayList(btnCancelDesc);
                tran.addViewToArrayList(btnUpdatePrice);
                tran.addViewToArrayList(btnCancelPrice);

                VideoDuration.showProgress(context, false, progressBar, linearCore);
            }
        }, 300);
    }

    /**
     * Keeps the item across a configuration change; onCreate reads it back when the static slot is
     * empty.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return item;
    }

    private void startActivityForResultCoverPic() {
        Intent intent;
        // ACTION_GET_CONTENT is used below API 19 and ACTION_OPEN_DOCUMENT from 19 on. Both ask
        // for openable, local-only images under request code 2.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, 2);
    }

    /**
     * Parses one price field with commas removed into price and adds non-negative values to
     * totalPrice. Examples: "1,200" gives 1200 and adds it to the total; "-5" gives -5 and returns
     * the price_none text; empty gives -1 and returns numberComma(-1) without adding to the total.
     */
    public String sumPrice(EditText txtPrice) {
        String str = txtPrice.getText().toString();
        Boolean isMinus = false;

        if (!VideoDuration.isNullOrEmpty(str)) {
            price = Integer.parseInt(str.replaceAll(",", ""));
            if (price <= -1) {
                isMinus = true;
            } else {
                totalPrice = totalPrice + price;
            }
        } else {
            price = -1;
        }
        if (isMinus) {
            return getString(R.string.price_none);
        } else {
            return VideoDuration.numberComma(price);
        }
    }

    // kind: -1 title, 0 cover picture, 1 content files, 2 author/publisher/description
    public void callUpdate(int kind) {
        String message = null;
        if (kind == -1) {
            message = getString(R.string.confirm_update_title);
        } else if (kind == 0) {
            message = getString(R.string.confirm_upload_cover_pic);
        } else if (kind == 1) {

            // The preview count must be strictly smaller than the file count. Example: 3 of 10
            // files passes, 10 of 10 is rejected, and with 0 files every count, including 0, is
            // rejected.
            boolean isOK = prevFileCount < cntFile ? true : false;

            if (isOK) {
                message = getString(R.string.preview_file_count) + " " + prevFileCount + "\n";
                message += getString(R.string.uplaod_content_again);
            } else {
                VideoDuration.showCommonPopup((Activity) context, null, getString(R.string.alert_preview_file_count), true);
                return;
            }

        } else if (kind == 2) {
            message = getString(R.string.update_desc_site);
        }

        final int finalKind = kind;
        View.OnClickListener confirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalKind == -1) {
                    updateTitle();
                } else if (finalKind == 0) {
                    reuploadCoverPic();
                } else if (finalKind == 1) {
                    reuploadContentAll();
                } else if (finalKind == 2) {
                    updateDescription();
                }
            }
        };
        // Nothing is sent until the user confirms; the confirm listener picks the method from the
        // captured kind.
        VideoDuration.showCommonPopup2NoTitle((Activity) context, message
                , true, confirm);
    }

    /**
     * Saves what the ImageView shows into CoverPic.png, then uploads it with both ids as the
     * picFile part. A reply of "1" renames the work file to the per-content cover name and sets
     * RESULT_OK. If the save leaves no file, nothing is sent and no message is shown.
     */
    private void reuploadCoverPic() {

        File picfile = new File(picFilePath);
        VideoDuration.saveImageViewToPic(imgCoverPicture, picfile);

        if (picfile.exists()) {

            // The ids travel as plain form parts whose value is the decimal text of each number.
            RequestBody requestBodyProviderId = RequestBody.create(MediaType.parse("multipart/form-data"), provider_id + "");
            RequestBody requestBodyContentId = RequestBody.create(MediaType.parse("multipart/form-data"), content_id + "");

            final MakeDialog mdUpload = new MakeDialog(this, R.layout.activity_dialog_upload_media_file);
            TextView lblMediaFileName = mdUpload.findViewById(R.id.lblMediaFileName);
            TextView lblMsg1 = mdUpload.findViewById(R.id.lblMsg1);
            ProgressBar progressBarUpload = mdUpload.findViewById(R.id.progressBarUpload);
            TextView lblDisplaySize = mdUpload.findViewById(R.id.lblDisplaySize);
            mdUpload.showDialog();

            progressBarUpload.setProgress(0);
            lblMediaFileName.setText("Cover Image File");
            lblMsg1.setText("Uploading Cover Image File...");

            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), picfile);
            // The counting wrapper reports the bytes written into the dialog's progress bar and
            // size label while OkHttp streams the file.
            CountingRequestBody countingBody = new CountingRequestBody(requestFile);
            countingBody.progressBarUpload = progressBarUpload;
            countingBody.lblDisplaySize = lblDisplaySize;

            MultipartBody.Part thumbnail = MultipartBody.Part.createFormData("picFile", picfile.getName(), countingBody);

            RemoteService service = VideoDuration.createService(RemoteService.class);
            Call<String> call = service.reuploadCoverPic(requestBodyProviderId, requestBodyContentId, thumbnail);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    mdUpload.setDismiss();
                    StaticMembers.showToastCenter(context, "Upload Failed.", Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    mdUpload.setDismiss();
                    if (response.isSuccessful()) {
                        String responseStr = response.body();
                        // The server replies with a number as text; only 1 counts as success, and
                        // any other number just closes the dialog.
                        int insertID = Integer.valueOf(responseStr);
                        if (insertID == 1) {
                            String newFileName = CheckFolder.Publisher + File.separator + provider_id + "." + content_id;
                            File picFile = new File(picFilePath);
                            if (picFile.exists()) {
                                // A failed rename is reported in a toast, but RESULT_OK is still
                                // set and the upload counts as done.
                                if (!picFile.renameTo(new File(newFileName + ".cover.png"))) {
                                    StaticMembers.showToastCenter(context, "Cover Picture rename failed! : " + newFileName, Toast.LENGTH_LONG);
                                }
                                setResult(RESULT_OK);
                            }

                            // Hiding the button means another upload needs a new pick, which shows
                            // the button again.
                            btnUploadCoverPic.setVisibility(View.INVISIBLE);
                            StaticMembers.showToastCenter(context, getString(R.string.msg_success_upload), Toast.LENGTH_SHORT);
                        }

                    } else {
                        StaticMembers.showToastCenter(context, "Upload Failed.", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Writes the XML files for the upload and then calls the multipart overload. With a preview
     * count, two fresh combine passes share the counts, prices and one timestamp and write
     * prev.xml and core.xml. Without one, the caf from setup is updated and saved as core.xml. Any
     * failed step returns silently, and exceptions are printed.
     */
    private void reuploadContentAll() {

        try {
            File fileListFile = new File(umpFileListPath);
            File coreFile = new File(umpContentCorePath);
            File prevFile = null;
            // One timestamp is written into the XML files and also sent as a form field, so both
            // carry the same value.
            long curDatetime = VideoDuration.getMllisecondsFromCurdatetime();
            if (prevFileCount != 0) {
                // The prices passed here are whatever the price_* fields hold. They hold the
                // item's prices unless a price confirm dialog was built during this session.
                CombineAllFilesProcess caf_prev = new CombineAllFilesProcess(cntFile, cntSection, cntOrigin, cntTrans, cntWord, price_section, price_origin, price_trans, price_word, curDatetime);
                String filesDir = categoryManager.categoryListDirPath;
                // The true flag with the preview count selects the preview pass, and the same
                // count with false at the next step selects the core pass.
                boolean res_prev = caf_prev.combineAllFilesFromCategory(curCategory, true, prevFileCount, umpContentPrevPath);
                CombineAllFilesProcess caf_core = new CombineAllFilesProcess(cntFile, cntSection, cntOrigin, cntTrans, cntWord, price_section, price_origin, price_trans, price_word, curDatetime);
                boolean res_core = caf_core.combineAllFilesFromCategory(curCategory, false, prevFileCount, umpContentCorePath);

                // If either pass fails, neither file is uploaded and no message is shown.
                if (!res_prev || !res_core) {

                    return;
                }
                prevFile = new File(umpContentPrevPath);
            } else {
                // Without a preview, the caf combined during setup is reused; it still holds the
                // combined data, and only its counts, prices, time and root attributes are set
                // here.
                caf.setIntervalCount(cntFile, cntSection, cntOrigin, cntTrans, cntWord);
                caf.setIntervalPrice(price_section, price_origin, price_trans, price_word);
                caf.setCreatedTimeMillis(curDatetime);
                caf.rootElement.setAttribute("start_file_num", "1");
                String generatedTimeMillis = curCategory.generated_time_millis;
                // A category with no generated time writes an empty attribute instead of leaving
                // it out.
                caf.rootElement.setAttribute("generated_time_millis", generatedTimeMillis != null ? generatedTimeMillis : "");
                if (!caf.saveAsXmlContent(umpContentCorePath)) return;
            }

            // prevFile stays null on the no-preview path, and the overload reads it only when
            // prevFileCount is above 0.
            reuploadContentAll(provider_id, content_id, cntFile, cntSection, cntOrigin, cntTrans, cntWord, prevFileCount
                    , fileListFile, prevFile, coreFile, curDatetime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the ids, the five counts, the preview count and the timestamp as text parts, with the
     * file list and XML files as counted file parts. The parameters shadow the fields of the same
     * names, but a successful reply still uses the caf field. Reply codes -2, -1 and 0 each show
     * their own toast, and any other number is treated as success.
     */
    public void reuploadContentAll(int provider_id, int content_id, int cntFile, int cntSection, int cntOrigin, int cntTrans, int cntWord, int prevFileCount
            , File fileListFile, File prevFile, File coreFile, long curDatetime) {

        RequestBody requestBodyProviderId = RequestBody.create(MediaType.parse("multipart/form-data"), provider_id + "");
        RequestBody requestBodyContentId = RequestBody.create(MediaType.parse("multipart/form-data"), content_id + "");
        RequestBody requestBodyCntFile = RequestBody.create(MediaType.parse("multipart/form-data"), cntFile + "");
        RequestBody requestBodyCntSection = RequestBody.create(MediaType.parse("multipart/form-data"), cntSection + "");
        RequestBody requestBodyCntOrigin = RequestBody.create(MediaType.parse("multipart/form-data"), cntOrigin + "");
        RequestBody requestBodyCntTrans = RequestBody.create(MediaType.parse("multipart/form-data"), cntTrans + "");
        RequestBody requestBodyCntWord = RequestBody.create(MediaType.parse("multipart/form-data"), cntWord + "");
        RequestBody requestBodyCurDatetime = RequestBody.create(MediaType.parse("multipart/form-data"), curDatetime + "");

        final MakeDialog mdUpload = new MakeDialog(this, R.layout.activity_dialog_upload_media_file);
        TextView lblMediaFileName = mdUpload.findViewById(R.id.lblMediaFileName);
        TextView lblMsg1 = mdUpload.findViewById(R.id.lblMsg1);
        ProgressBar progressBarUpload = mdUpload.findViewById(R.id.progressBarUpload);
        TextView lblDisplaySize = mdUpload.findViewById(R.id.lblDisplaySize);
        mdUpload.showDialog();

        progressBarUpload.setProgress(0);
        lblMediaFileName.setText("Content File");
        lblMsg1.setText(getString(R.string.uploading_content_file) + "...");

        RequestBody requestFileListFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileListFile);
        CountingRequestBody countingBodyFileListFile = new CountingRequestBody(requestFileListFile);
        countingBodyFileListFile.progressBarUpload = progressBarUpload;
        countingBodyFileListFile.lblDisplaySize = lblDisplaySize;
        // Progress positions: the file list is part 1 of 3. The core and preview parts are both
        // set to 3 of 3, and the core part becomes 2 of 2 when there is no preview.
        countingBodyFileListFile.orderNum = 1;
        countingBodyFileListFile.totalCount = 3;
        MultipartBody.Part mpbFileListFile = MultipartBody.Part.createFormData("fileListFile", fileListFile.getName(), countingBodyFileListFile);

        RequestBody requestXmlCoreFile = RequestBody.create(MediaType.parse("multipart/form-data"), coreFile);
        CountingRequestBody countingBodyXmlCoreFile = new CountingRequestBody(requestXmlCoreFile);
        countingBodyXmlCoreFile.progressBarUpload = progressBarUpload;
        countingBodyXmlCoreFile.lblDisplaySize = lblDisplaySize;
        countingBodyXmlCoreFile.orderNum = 3;
        countingBodyXmlCoreFile.totalCount = 3;
        MultipartBody.Part mpbXmlCoreFile = MultipartBody.Part.createFormData("xmlCoreFile", coreFile.getName(), countingBodyXmlCoreFile);

        RemoteService service = VideoDuration.createService(RemoteService.class);
        RequestBody requestBodyPrevCnt = RequestBody.create(MediaType.parse("multipart/form-data"), prevFileCount + "");
        Call<String> call;
        // The two service calls differ only by the xmlPrevFile part, which is present when the
        // preview count is positive.
        if (prevFileCount > 0) {
            RequestBody requestXmlPrevFile = RequestBody.create(MediaType.parse("multipart/form-data"), prevFile);
            CountingRequestBody countingBodyXmlPrevFile = new CountingRequestBody(requestXmlPrevFile);
            countingBodyXmlPrevFile.progressBarUpload = progressBarUpload;
            countingBodyXmlPrevFile.lblDisplaySize = lblDisplaySize;
            countingBodyXmlPrevFile.orderNum = 3;
            countingBodyXmlPrevFile.totalCount = 3;
            MultipartBody.Part mpbXmlPrevFile = MultipartBody.Part.createFormData("xmlPrevFile", prevFile.getName(), countingBodyXmlPrevFile);

            call = service.reuploadContentAll(requestBodyProviderId, requestBodyContentId
                    , requestBodyCntFile, requestBodyCntSection, requestBodyCntOrigin, requestBodyCntTrans, requestBodyCntWord
                    , requestBodyPrevCnt, mpbFileListFile, mpbXmlPrevFile, mpbXmlCoreFile, requestBodyCurDatetime);
        } else {
            // Without a preview there are two file parts, so the core file is renumbered as the
            // second and last.
            countingBodyXmlCoreFile.orderNum = 2;
            countingBodyXmlCoreFile.totalCount = 2;

            call = service.reuploadContentAll(requestBodyProviderId, requestBodyContentId
                    , requestBodyCntFile, requestBodyCntSection, requestBodyCntOrigin, requestBodyCntTrans, requestBodyCntWord
                    , requestBodyPrevCnt, mpbFileListFile, mpbXmlCoreFile, requestBodyCurDatetime);
        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mdUpload.setDismiss();
                StaticMembers.showToastCenter(getApplicationContext(), "Upload Content Failed.", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mdUpload.setDismiss();
                if (response.isSuccessful()) {
                    String responseStr = response.body();
                    // Example: a reply of "57" is neither -2, -1 nor 0, so it counts as success
                    // and the file paths are saved through caf.
                    int insertID = Integer.valueOf(responseStr);

                    if (insertID == -2) {
                        StaticMembers.showToastCenter(getApplicationContext(), "There is no provider ID.", Toast.LENGTH_SHORT);
                    } else if (insertID == -1) {
                        StaticMembers.showToastCenter(getApplicationContext(), "Files must be at least more than two.", Toast.LENGTH_SHORT);
                    } else if (insertID == 0) {
                        StaticMembers.showToastCenter(getApplicationContext(), "There is no row.", Toast.LENGTH_SHORT);
                    } else {
                        caf.saveFilePathToJsonFile(provider_id, content_id);
                        StaticMembers.showToastCenter(context, getString(R.string.msg_success_upload), Toast.LENGTH_SHORT);
                        // After success the content upload button is hidden for the rest of this
                        // screen's life.
                        btnUplaodContent.setVisibility(View.INVISIBLE);
                        setResult(RESULT_OK);
                    }
                } else {
                    StaticMembers.showToastCenter(getApplicationContext(), "DB Insert Failed.", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Sends both ids, the four price fields and totalPrice as the last confirm dialog left them. A
     * numeric reply above 0 returns to read mode with the new labels; a non-numeric reply is
     * swallowed without a message.
     */
    private void updatePrice() {
        RemoteService service = VideoDuration.createService(RemoteService.class);
        Call<String> call = service.updatePrice(provider_id, content_id
                , price_section, price_origin, price_trans, price_word, totalPrice);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                String errorMsg = getString(R.string.no_connect_server);
                StaticMembers.showToastCenter(context, errorMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    String result = response.body();
                    try {
                        int num = Integer.parseInt(result);

                        if (num > 0) {
                            StaticMembers.showToastCenter(context, getString(R.string.msg_update_content_success), Toast.LENGTH_SHORT);
                            isUpdatePrice = false;
                            btnUpdatePrice.setText(getString(R.string.m_edit));
                            btnCancelPrice.setVisibility(View.INVISIBLE);

                            linearSetPriceRead.setVisibility(View.VISIBLE);
                            linearSetPriceWrite.setVisibility(View.GONE);

                            // Labels are refilled from the sent values, not from the server, so
                            // they show what was requested.
                            lblPriceSection.setText(VideoDuration.numberComma(price_section));
                            lblPriceOrigin.setText(VideoDuration.numberComma(price_origin));
                            lblPriceTrans.setText(VideoDuration.numberComma(price_trans));
                            lblPriceWord.setText(VideoDuration.numberComma(price_word));

                            if (isMoreDetail) {
                                // In detail mode the caller gets the changed item through the
                                // static slot and a result tagged with the "MoreDetail" extra;
                                // otherwise no result is set for a price change.
                                item.price_section = price_section;
                                item.price_origin = price_origin;
                                item.price_trans = price_trans;
                                item.price_word = price_word;
                                StaticMembers.contentItem = item;

                                Intent intent = new Intent();
                                intent.putExtra("MoreDetail", "MoreDetail");
                                setResult(RESULT_OK, intent);
                            }

                        } else {
                            StaticMembers.alert(context, null, getString(R.string.update_failed), 0);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    StaticMembers.showToastCenter(context, getString(R.string.update_failed), Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Sends the edited title only when it is non-empty and differs from the label. The Transaction
     * progress is shown before the call and hidden on both failure and reply.
     */
    private void updateTitle() {
        String curTitle = lblContentTitle.getText().toString();
        final String newTitle = txtContentTitle.getText().toString();

        if (VideoDuration.isNullOrEmpty(newTitle) || newTitle.equals(curTitle)) {

            return;
        }

        tran.showProgress();

        RemoteService service = VideoDuration.createService(RemoteService.class);
        Call<String> call = service.updateTitle(provider_id, content_id, newTitle);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                tran.hideProgress(false);
                String errorMsg = getString(R.string.no_connect_server);
                StaticMembers.showToastCenter(context, errorMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                tran.hideProgress(false);
                if (response.isSuccessful()) {
                    String result = response.body();
                    try {
                        int num = Integer.parseInt(result);

                        if (num > 0) {
                            String msg = getString(R.string.msg_update_content_success);
                            StaticMembers.showToastCenter(context, msg, Toast.LENGTH_SHORT);
                            isUpdateTitle = false;
                            btnUpdateTitle.setText(getString(R.string.m_edit));
                            btnCancelTitle.setVisibility(View.INVISIBLE);
                            lblContentTitle.setVisibility(View.VISIBLE);
                            lblContentTitle.setText(newTitle);
                            txtContentTitle.setVisibility(View.GONE);
                            // The result carries the category file name and the new title under
                            // "Cname".
                            Intent intent = new Intent();

                            intent.putExtra("curCategoryFileName", curCategoryFileName);
                            intent.putExtra("Cname", newTitle);
                            setResult(RESULT_OK, intent);
                            return;

                        } else {
                            StaticMembers.alert(context, null, getString(R.string.update_failed), 0);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    StaticMembers.showToastCenter(context, getString(R.string.update_failed), Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Sends the three edit fields as typed, with no checks for empty or unchanged text. The
     * progress is hidden on both outcomes.
     */
    private void updateDescription() {
        final String newAuthor = txtAuthor.getText().toString();
        final String newPublisher = txtPublisher.getText().toString();
        final String newDescription = txtDescription.getText().toString();

        tran.showProgress();
        RemoteService service = VideoDuration.createService(RemoteService.class);
        Call<String> call = service.updateAuthorPublisherDescription(provider_id, content_id, newAuthor, newPublisher, newDescription);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                tran.hideProgress(false);
                String errorMsg = getString(R.string.no_connect_server);
                StaticMembers.showToastCenter(context, errorMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                tran.hideProgress(false);
                if (response.isSuccessful()) {
                    String result = response.body();
                    try {
                        int num = Integer.parseInt(result);

                        if (num > 0) {
                            String msg = getString(R.string.msg_update_content_success);
                            StaticMembers.showToastCenter(context, msg, Toast.LENGTH_SHORT);
                            isUpdateDesc = false;
                            btnUpdateDesc.setText(getString(R.string.m_edit));
                            btnCancelDesc.setVisibility(View.INVISIBLE);
                            linearDescSiteRead.setVisibility(View.VISIBLE);
                            linearDescSiteWrite.setVisibility(View.GONE);

                            lblAuthor.setText(newAuthor);
                            lblPublisher.setText(newPublisher);
                            lblDescription.setText(newDescription);

                            // Detail mode writes the new values into the item and returns it
                            // through the static slot. Otherwise the result carries the category
                            // file name with the new author and publisher, but not the
                            // description.
                            if (isMoreDetail) {
                                item.author = newAuthor;
                                item.publisher = newPublisher;
                                item.description = newDescription;
                                StaticMembers.contentItem = item;

                                Intent intent = new Intent();
                                intent.putExtra("MoreDetail", "MoreDetail");
                                setResult(RESULT_OK, intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("curCategoryFileName", curCategoryFileName);
                                intent.putExtra("author", newAuthor);
                                intent.putExtra("publisher", newPublisher);
                                setResult(RESULT_OK, intent);
                            }
                        } else {
                            StaticMembers.alert(context, null, getString(R.string.update_failed), 0);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    StaticMembers.showToastCenter(context, getString(R.string.update_failed), Toast.LENGTH_SHORT);
                }

            }
        });
    }
}
