/*
 * Shows one content item split into four priced parts (section, origin, trans, word), lets a
 * logged-in user buy them all at once or one by one, and on leaving either downloads the content
 * or updates its stored category record before returning the paid prices to the caller. onCreate
 * builds the screen through initOnCreate, either at once from the shared StaticMembers.contentItem
 * or after a server fetch whose answer arrives in responseSuccess. A purchase runs
 * showPopupToPurchase, then requestToServer, then responseSuccess, then setAfterPayment, with the
 * chosen option, price and timestamp passed between them in fields. Across all of these a price of
 * -1 means a part is not offered (or, for the *2 fields, not bought), 0 means free and a positive
 * value is charged. Leaving after a payment goes through finish, a popup, onClickListener and
 * finally finishAfterDownload.
 */
package com.prirarix.languagefortune.core.books.user.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.MainBooksActivity;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.AfterMediaFileDownloaded_Handler;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.CoUtil;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection.AgentInterface;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.PurchaseOption;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.ContentItem;
import com.prirarix.languagefortune.core.remote.item.ContentItem2;
import com.prirarix.languagefortune.core.remote.specification.ResponseInterface;
import com.prirarix.languagefortune.core.remote.specification.Transaction;
import com.prirarix.languagefortune.core.remote.specification.request.ProviderContentUser;
import com.prirarix.languagefortune.core.remote.specification.request.PurchaseAll;
import com.prirarix.languagefortune.core.remote.specification.request.PurchaseEachItem;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

import retrofit2.Call;

/**
 * Receives server results through the ResponseInterface callbacks, because the Transaction helper
 * is built with this activity as its target.
 */
public class PurchaseContentActivity extends AppCompatActivity implements ResponseInterface {

	public Context context;
	public Button btnChangeCoverPic,
		   btnUploadFiles,
		   btnUplaodContent,
		   btnTrans,
		   btnWord,
		   btnPurchaseAll,
		   btnClose,
		   btnSection,
		   btnOrigin,
		   btnUploadCoverPic;
	public ProgressBar progressBar;
	public TextView lblContentTitle,
			 lblTotalPrice,
			 lblSetPrice,
			 lblSetPrice2,
			 lblPriceSection,
			 lblPriceOrigin,
			 lblPriceTrans,
			 lblPriceWord,
			 lblPriceSection2,
			 lblPriceOrigin2,
			 lblPriceTrans2,
			 lblPriceWord2,
			 lblCntFile,
			 lblCntSection,
			 lblCntOrigin,
			 lblCntTrans,
			 lblCntWord,
			 lblPriceTotal,
			 lblRegDateSection,
			 lblRegDateOrigin,
			 lblRegDateTrans,
			 lblPurchaseTotalPrice,
			 lblRegDateWord,
			 lblBillSection,
			 lblBillOrigin,
			 lblBillTrans,
			 lblBillWord,
			 lblToolbarTitle,
			 lblAuthor2;
	public TextView lblDescription,
			 lblIncrease;
	public LinearLayout linearSetPriceBtn,
				 linearSetPriceDate,
				 linearCore,
				 linearPurchaseAll,
				 linearCover,
				 linearDescription,
				 linearCnt,
				 linearPreview;
	public TableRow tr_lblPriceSection,
			 tr_lblPriceOrigin,
			 tr_lblPriceTrans,
			 tr_lblPriceWord,
			 tr_lblPriceSection2,
			 tr_lblPriceOrigin2,
			 tr_lblPriceTrans2,
			 tr_lblPriceWord2;
	public ImageView imgCoverPicture;
	public RadioGroup rgPurchase;
	public RadioButton rbPurchaseAll,
					   rbPurchasePart;
	/**
	 * Runs every server call made here and hands back the result; setAddEventView supplies the
	 * views it is given per call.
	 */
	public Transaction tran;

	public ScrollView scrollView01;
	public MakeDialog mdConfirmPurchase;
	public ConstraintLayout constraintRoot;


	/**
	 * Both fields refer to the same object: initOnCreate casts contentItem to ContentItem2, so the
	 * item placed in StaticMembers must really be a ContentItem2.
	 */
	public ContentItem contentItem;
	public ContentItem2 contentItem2;
	/**
	 * Set up in downloadContent with the prices, publisher and cover view, and calls back through
	 * doAfterDownload_source once the download is done.
	 */
	public AfterMediaFileDownloaded_Handler afterMediaFileDownloaded_Handler;
	public XmlOneCategoryManager xmlOneCategoryManager;
	public Locale curLocale;

	/**
	 * The *2 values hold what the user has paid per part, or -1 if that part is not bought;
	 * rest_amount_toPay starts as the sum of offered prices and drops by each part bought;
	 * paid_totalPrice adds up what has been paid.
	 */
	public int price_section_temp = 0,
		price_origin_temp = 0,
		price_trans_temp = 0,
		price_word_temp = 0,
		user_id = 0,
		provider_id = 0,
		content_id = 0,
		rest_amount_toPay = 0,
		price_section2 = -1,
		price_origin2 = -1,
		price_trans2 = -1,
		price_word2 = -1,
		cur_purchase_price,
		paid_totalPrice;
	/**
	 * The reg_date_* values are filled from reg_date_time only for parts paid in this session and
	 * are returned to the caller; reg_date_time is the timestamp taken when the confirm popup
	 * opens.
	 */
	public String reg_date_section,
		   reg_date_origin,
		   reg_date_trans,
		   reg_date_word,
		   reg_date_time = null,
		   price_none,
		   dpDownFree;
	/**
	 * The is*_paid flags are cleared at the end of initOnCreate, so they mark only purchases made
	 * in this session, and finish checks them. isShowSuccessMsg is off while earlier purchases are
	 * replayed during load so that no toast appears.
	 */
	public boolean isNeedPreviewFile = false,
			isSection_paid = false,
			isOrigin_paid = false,
			isTrans_paid = false,
			isWord_paid = false,
			isSetPriceOnLoad,
			isShowSuccessMsg = true,
			isContentFileDownloadCompleted = false;
	/**
	 * Switched to false when an existing, non-preview category is updated in place instead of
	 * downloaded; it is passed back in the result intent.
	 */
	public boolean isContentFromDownload = true;
	public PurchaseOption curPurchaseOption;
	/**
	 * isFromMyStore picks the server-fetch path and is cleared after the first reply.
	 * isCoverFileExists picks where the cover image comes from: the stored cover file, or the
	 * bitmap handed over in StaticMembers.
	 */
	public boolean isFromMyStore,
			isCoverFileExists;




	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		// Without a login the screen cannot work, so it asks the main activity to log in and
		// closes before any layout is set.
		if (StaticMembers.isLogin == false) {
			StaticMembers.showToastCenter(this, getString(R.string.log_in_must), 0);
			StaticMembers.mainBooksActivity.login();
			finish();
			return;
		}

		setContentView(R.layout.activity_purchase_integration);

		afterMediaFileDownloaded_Handler = new AfterMediaFileDownloaded_Handler(context);

		constraintRoot = findViewById(R.id.constraintRoot);

		tran = new Transaction(constraintRoot, this);
		lblToolbarTitle = findViewById(R.id.lblToolbarTitle);
		VideoDuration.setActionBar(this, false, "");

		scrollView01 = findViewById(R.id.scrollView01);
		lblContentTitle = findViewById(R.id.lblContentTitle);


		isFromMyStore = getIntent().getBooleanExtra("isFromMyStore", false);
		// The content is loaded from the server here, so the scroll view stays hidden until
		// responseSuccess fills it through initOnCreate.
		if(isFromMyStore) {   // MyStore 버튼을 통해서 들어온 경우

			VideoDuration.write_log_to_server(5);


			int user_id = getIntent().getIntExtra("user_id", -1);
			// The user id in the intent must match the logged-in user; otherwise the screen closes
			// with a warning.
			if(user_id != StaticMembers.user_id) {
				StaticMembers.showToastCenter(context, getString(R.string.alert_user_different), 0);
				finish();
				return;
			}

			scrollView01.setVisibility(View.INVISIBLE);

			int provider_id = getIntent().getIntExtra("provider_id", -1);
			int content_id = getIntent().getIntExtra("content_id", -1);

			this.user_id = user_id;
			this.provider_id = provider_id;
			this.content_id = content_id;
			// Items opened from the store have their cover on disk, so initOnCreate reads the
			// stored file and does not use the shared bitmap.
			isCoverFileExists = true;
			requestToServer();
		}
		else {

			// On this path StaticMembers.contentItem is expected to be set already, so the screen
			// can be built at once.
			initOnCreate();
			VideoDuration.write_log_to_server(4);

		}

	}

	/**
	 * Fills every view from the current content item, adds up the price still to pay, and wires
	 * the purchase buttons. It then replays any earlier purchases through setAfterPayment so the
	 * screen shows them as paid. Finally it resets the session flags, so that only purchases made
	 * from here on count as new.
	 */
	public void initOnCreate() {

		// initialize
		curLocale = VideoDuration.getCurrentLocale(context);

		user_id = StaticMembers.user_id;
		contentItem = StaticMembers.contentItem;
		lblContentTitle.setText(contentItem.title);

		provider_id = contentItem.provider_id;
		content_id = contentItem.content_id;
		xmlOneCategoryManager = StaticMembers.xmlOneCategoryManager;

		lblAuthor2 = findViewById(R.id.lblAuthor2);
		String author = contentItem.author;
		if(!VideoDuration.isNullOrEmpty(author)) {
			lblAuthor2.setText(author);
			String publisher = contentItem.publisher;
			if(!VideoDuration.isNullOrEmpty(publisher)) lblAuthor2.setText(author + "  |  " + publisher);
		}

		imgCoverPicture = (ImageView) findViewById(R.id.imgCoverPicture);
		// The cover file name is built as <Books folder>/<provider_id>.<content_id>.cover.png; if
		// that file is missing, the image view is left as it is.
		if(isCoverFileExists) {
			String imgPath = CheckFolder.Books + File.separator + contentItem.provider_id + ".";
			String imgName = contentItem.content_id + ".cover.png";
			imgPath = imgPath + imgName;
			File imgFile = new File(imgPath);
			if (imgFile.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				imgCoverPicture.setImageBitmap(myBitmap);
			}
		}
		else {
			// The shared bitmap is handed over only once: it is cleared after use so that a later
			// screen does not pick up a stale cover.
			Bitmap bitmap = StaticMembers.bitmapCoverTemp;
			if(bitmap != null) {
				imgCoverPicture.setImageBitmap(bitmap);
				StaticMembers.bitmapCoverTemp = null;
			}
		}

		linearCore = findViewById(R.id.linearCore);
		progressBar = findViewById(R.id.progressBar);

		if(contentItem.cnt_prev > 0) isNeedPreviewFile = true;

		lblBillSection = findViewById(R.id.lblBillSection);
		lblBillOrigin = findViewById(R.id.lblBillOrigin);
		lblBillTrans = findViewById(R.id.lblBillTrans);
		lblBillWord = findViewById(R.id.lblBillWord);
		dpDownFree = getString(R.string.download_free);
		price_none = getString(R.string.price_none);

		rbPurchaseAll = findViewById(R.id.rbPurchaseAll);
		linearPurchaseAll = findViewById(R.id.linearPurchaseAll);
		lblPurchaseTotalPrice = findViewById(R.id.lblPurchaseTotalPrice);

		linearSetPriceDate = findViewById(R.id.linearSetPriceDate);
		lblSetPrice = findViewById(R.id.lblSetPrice);
		linearSetPriceBtn = findViewById(R.id.linearSetPriceBtn);
		lblSetPrice2 = findViewById(R.id.lblSetPrice2);
		btnChangeCoverPic = findViewById(R.id.btnChangeCoverPic);
		btnChangeCoverPic.setVisibility(View.GONE);


		btnUploadFiles = findViewById(R.id.btnUplaodFiles);
		btnUploadFiles.setVisibility(View.GONE);
		btnUplaodContent = findViewById(R.id.btnUplaodContent);
		btnUplaodContent.setVisibility(View.GONE);

		lblCntFile = findViewById(R.id.lblCntFile);
		lblCntSection = findViewById(R.id.lblCntSection);
		lblCntOrigin = findViewById(R.id.lblCntOrigin);
		lblCntTrans = findViewById(R.id.lblCntTrans);
		lblCntWord = findViewById(R.id.lblCntWord);

		ts(lblCntFile, contentItem.cnt_file);

		// Only the Books app shows price-aware counts, where a part that is not offered shows the
		// price_none text instead of its count.
		if(StaticMembers.currentApp == CurrentApp.Books) {
			ts(lblCntSection, contentItem.cnt_section, contentItem.price_section);
			ts(lblCntOrigin, contentItem.cnt_origin, contentItem.price_origin);
			ts(lblCntTrans, contentItem.cnt_trans, contentItem.price_trans);
			ts(lblCntWord, contentItem.cnt_word, contentItem.price_word);
		}
		else{
			ts(lblCntSection, contentItem.cnt_section);
			ts(lblCntOrigin, contentItem.cnt_origin);
			ts(lblCntTrans, contentItem.cnt_trans);
			ts(lblCntWord, contentItem.cnt_word);
		}

		linearDescription = findViewById(R.id.linearDescription);
		lblIncrease = findViewById(R.id.lblIncrease);
		lblDescription = findViewById(R.id.lblDescription);
		if(VideoDuration.isNullOrEmpty(contentItem.description)) {
			linearDescription.setVisibility(View.GONE);
		}else {
			linearDescription.setVisibility(View.VISIBLE);
			lblDescription.setText(contentItem.description);

			// The ellipsis can only be measured after layout, so the check runs on the first
			// global layout and then removes itself so that it runs just once.
			lblDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					lblDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					boolean isEllipsized = false;
					if(lblDescription.getLayout() != null) {
						int lineCount = lblDescription.getLineCount();
						// Only the last visible line is checked; a positive ellipsis count there
						// means the text was cut off, so the toggle is needed.
						if(lblDescription.getLayout().getEllipsisCount(lineCount-1) > 0) isEllipsized = true;
					}
					if(isEllipsized) {
						lblIncrease.setText("  +  ");
						lblIncrease.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								VideoDuration.animAlpha(context);

								// The toggle's own text holds its state: "  +  " expands to
								// unlimited lines, and "  -  " goes back to 5 lines.
								if(lblIncrease.getText().toString().equals("  +  ")) {
									lblDescription.setMaxLines(Integer.MAX_VALUE);
									lblIncrease.setText("  -  ");
								}
								else {
									lblDescription.setMaxLines(5);
									lblIncrease.setText("  +  ");
								}
							}
						});
					}
					else {
						lblIncrease.setVisibility(View.INVISIBLE);

					}
				}
			});
		}

		linearSetPriceDate.setVisibility(View.GONE);
		lblSetPrice.setText(getString(R.string.title_set_paid_price));
		tr_lblPriceSection = findViewById(R.id.tr_lblPriceSection);
		tr_lblPriceOrigin = findViewById(R.id.tr_lblPriceOrigin);
		tr_lblPriceTrans = findViewById(R.id.tr_lblPriceTrans);
		tr_lblPriceWord = findViewById(R.id.tr_lblPriceWord);
		lblTotalPrice = findViewById(R.id.lblTotalPrice);
		lblPriceSection = findViewById(R.id.lblPriceSection);
		lblPriceOrigin = findViewById(R.id.lblPriceOrigin);
		lblPriceTrans = findViewById(R.id.lblPriceTrans);
		lblPriceWord = findViewById(R.id.lblPriceWord);
		lblPriceTotal = findViewById(R.id.lblPriceTotal);
		lblRegDateSection = findViewById(R.id.lblRegDateSection);
		lblRegDateOrigin = findViewById(R.id.lblRegDateOrigin);
		lblRegDateTrans = findViewById(R.id.lblRegDateTrans);
		lblRegDateWord = findViewById(R.id.lblRegDateWord);


		lblSetPrice2.setText(getString(R.string.btn_purchase_content));
		lblSetPrice2.setVisibility(View.GONE);
		tr_lblPriceSection2 = findViewById(R.id.tr_lblPriceSection2);
		tr_lblPriceOrigin2 = findViewById(R.id.tr_lblPriceOrigin2);
		tr_lblPriceTrans2 = findViewById(R.id.tr_lblPriceTrans2);
		tr_lblPriceWord2 = findViewById(R.id.tr_lblPriceWord2);
		lblPriceSection2 = findViewById(R.id.lblPriceSection2);
		lblPriceOrigin2 = findViewById(R.id.lblPriceOrigin2);
		lblPriceTrans2 = findViewById(R.id.lblPriceTrans2);
		lblPriceWord2 = findViewById(R.id.lblPriceWord2);


		btnSection = findViewById(R.id.btnSection);
		btnSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPopupToPurchase(PurchaseOption.Section, contentItem.price_section);
			}
		});
		btnOrigin = findViewById(R.id.btnOrigin);
		btnOrigin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPopupToPurchase(PurchaseOption.Origin, contentItem.price_origin);
			}
		});
		btnTrans = findViewById(R.id.btnTrans);
		btnTrans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPopupToPurchase(PurchaseOption.Trans, contentItem.price_trans);
			}
		});
		btnWord = findViewById(R.id.btnWord);
		btnWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPopupToPurchase(PurchaseOption.Word, contentItem.price_word);
			}
		});

		// Origin, trans and word stay disabled until the section part is bought; the Section case
		// of setAfterPayment enables them.
		VideoDuration.setButtonEnabled(false, btnOrigin);
		VideoDuration.setButtonEnabled(false, btnTrans);
		VideoDuration.setButtonEnabled(false, btnWord);

		// For each part with items: a price of 0 turns its button into a free download, a price
		// above -1 is shown and added to rest_amount_toPay, and -1 hides the row. For example,
		// section 1000, origin 0, trans -1 and word 500 give a total of 1500.
		if (contentItem.cnt_section > 0) {
			if (contentItem.price_section == 0) btnSection.setText(dpDownFree);
			if (contentItem.price_section > -1) {
				lblPriceSection2.setText(VideoDuration.getLocalePrice(contentItem.price_section, curLocale));
				rest_amount_toPay += contentItem.price_section;
			}
			else {
				tr_lblPriceSection2.setVisibility(View.GONE);
			}
		}
		else tr_lblPriceSection2.setVisibility(View.GONE);
		if (contentItem.cnt_origin > 0) {
			if (contentItem.price_origin == 0) btnOrigin.setText(dpDownFree);
			if (contentItem.price_origin > -1) {
				lblPriceOrigin2.setText(VideoDuration.getLocalePrice(contentItem.price_origin, curLocale));
				rest_amount_toPay += contentItem.price_origin;
			}
			else {
				tr_lblPriceOrigin2.setVisibility(View.GONE);
			}
		}
		else tr_lblPriceOrigin2.setVisibility(View.GONE);
		if (contentItem.cnt_trans > 0) {
			if (contentItem.price_trans == 0) btnTrans.setText(dpDownFree);
			if (contentItem.price_trans > -1) {
				lblPriceTrans2.setText(VideoDuration.getLocalePrice(contentItem.price_trans, curLocale));
				rest_amount_toPay += contentItem.price_trans;
			}
			else {
				tr_lblPriceTrans2.setVisibility(View.GONE);
			}
		}
		else tr_lblPriceTrans2.setVisibility(View.GONE);
		if (contentItem.cnt_word > 0) {
			if (contentItem.price_word == 0) btnWord.setText(dpDownFree);
			if (contentItem.price_word > -1) {
				lblPriceWord2.setText(VideoDuration.getLocalePrice(contentItem.price_word, curLocale));
				rest_amount_toPay += contentItem.price_word;
			}
			else {
				tr_lblPriceWord2.setVisibility(View.GONE);
			}
		}
		else tr_lblPriceWord2.setVisibility(View.GONE);



		btnClose = findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		rgPurchase = findViewById(R.id.rgPurchase);
		// Choosing "all" disables the single section purchase and enables purchase-all; choosing
		// "part" does the opposite.
		rgPurchase.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if(checkedId == R.id.rbPurchaseAll) {
					VideoDuration.setButtonEnabled(false, btnSection);
					VideoDuration.setButtonEnabled(true, btnPurchaseAll);
				}
				else if(checkedId == R.id.rbPurchasePart) {
					VideoDuration.setButtonEnabled(true, btnSection);
					VideoDuration.setButtonEnabled(false, btnPurchaseAll);
				}
			}
		});
		// btnPurchaseAll must be found before rbPurchasePart.setChecked below, because that call
		// fires the change listener, which uses this button.
		btnPurchaseAll = findViewById(R.id.btnPurchaseAll);
		btnPurchaseAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Uses the running rest_amount_toPay, so purchase-all charges only what is still
				// unpaid, not the full list price.
				showPopupToPurchase(PurchaseOption.All, rest_amount_toPay);
			}
		});
		rbPurchasePart = findViewById(R.id.rbPurchasePart);

		lblPurchaseTotalPrice.setText(VideoDuration.getLocalePrice(rest_amount_toPay, curLocale));

		if(rest_amount_toPay == 0) {
			btnPurchaseAll.setText(R.string.download_free_entire);
		}
		// Checking "part" by default runs the listener, so the screen opens with section purchase
		// enabled and purchase-all disabled.
		rbPurchasePart.setChecked(true);

		lblTotalPrice.setText(VideoDuration.getLocalePrice(rest_amount_toPay, curLocale));

		btnUploadCoverPic = findViewById(R.id.btnUploadCoverPic);
		btnUploadCoverPic.setVisibility(View.GONE);

		linearCover = findViewById(R.id.linearCover);
		linearCover.setBackground(null);
		linearCnt = findViewById(R.id.linearCnt);
		linearCnt.setBackground(null);
		linearPreview = findViewById(R.id.linearPreview);
		linearPreview.setVisibility(View.GONE);

		int totalPricePro = 0;
		int totalPricePaid = 0;
		// totalPricePro counts offered parts (price above -1). totalPricePaid counts bought parts,
		// but only when a section registration date exists. For example, three offered parts with
		// one bought lead to the additional-purchase branch.
		contentItem2 = (ContentItem2) contentItem;
		if(contentItem2.price_section > -1) totalPricePro++;
		if(contentItem2.price_origin > -1) totalPricePro++;
		if(contentItem2.price_trans > -1) totalPricePro++;
		if(contentItem2.price_word > -1) totalPricePro++;
		if(contentItem2.reg_date_section != null) {
			if(contentItem2.price_section2 > -1) totalPricePaid++;
			if(contentItem2.price_origin2 > -1) totalPricePaid++;
			if(contentItem2.price_trans2 > -1) totalPricePaid++;
			if(contentItem2.price_word2 > -1) totalPricePaid++;
		}
		String topTitle;
		// This also matches when no part is offered at all, since both counts are then 0.
		if(totalPricePro == totalPricePaid) {     // 모든것을 구매한 경우
			topTitle = getString(R.string.btn_more_detail);


			isShowSuccessMsg = false;

			// Replaying as All with toasts turned off rebuilds the paid rows and totals from the
			// stored *2 prices.
			curPurchaseOption = PurchaseOption.All;
			setAfterPayment();
			showpayDate(contentItem2);

			btnClose.setText(getString(R.string.m_close));
		}
		else if(totalPricePaid == 0) {        // 구매한것이 아예 없는 경우
			topTitle = getString(R.string.top_menu_purchase);

			// With no purchase recorded, any stored *2 values are forced to -1 so later logic
			// treats every part as unbought.
			contentItem2.price_section2 = -1;
			contentItem2.price_origin2 = -1;
			contentItem2.price_trans2 = -1;
			contentItem2.price_word2 = -1;
			// With only one offered part there is nothing to choose, so the all/part switch and
			// the purchase-all panel are hidden.
			if(totalPricePro == 1) {
				rbPurchaseAll.setVisibility(View.GONE);
				linearPurchaseAll.setVisibility(View.GONE);
				rbPurchasePart.setVisibility(View.GONE);
			}
			btnClose.setText(getString(R.string.m_cancel));
		}
		// 구매의 단계에 있는 경우
		else {
			topTitle = getString(R.string.btn_additional_purchase);

			// Each bought part is replayed in turn through setAfterPayment, which adds its price
			// to paid_totalPrice and takes it off rest_amount_toPay.
			if(contentItem2.reg_date_section != null) {
				if(contentItem2.price_section2 > -1) {
					isShowSuccessMsg = false;
					cur_purchase_price = contentItem2.price_section2;
					curPurchaseOption = PurchaseOption.Section;
					setAfterPayment();
				}
				if(contentItem2.price_origin2 > -1) {
					isShowSuccessMsg = false;
					cur_purchase_price = contentItem2.price_origin2;
					curPurchaseOption = PurchaseOption.Origin;
					setAfterPayment();
				}
				if(contentItem2.price_trans2 > -1) {
					isShowSuccessMsg = false;
					cur_purchase_price = contentItem2.price_trans2;
					curPurchaseOption = PurchaseOption.Trans;
					setAfterPayment();
				}
				if(contentItem2.price_word2 > -1) {
					isShowSuccessMsg = false;
					cur_purchase_price = contentItem2.price_word2;
					curPurchaseOption = PurchaseOption.Word;
					setAfterPayment();
				}

			}
			showpayDate(contentItem2);
			btnClose.setText(getString(R.string.m_cancel));
		}

		lblToolbarTitle.setText(topTitle);

		// Clears what the replay above set, so finish only sees purchases from this session, and
		// later setAfterPayment calls start stamping registration dates.
		isSection_paid = false;
		isOrigin_paid = false;
		isTrans_paid = false;
		isWord_paid = false;
		curPurchaseOption = null;
		isSetPriceOnLoad = true;
		isShowSuccessMsg = true;

		String currency = Currency.getInstance(curLocale).getCurrencyCode();
		CoUtil.Utils.getCurrencySymbol(currency);

	}

	/**
	 * Called by the download handler when the content files are saved. It marks the download as
	 * done, so downloadContent will not start again, and returns the category to the caller.
	 */
	public AgentInterface doAfterDownload_source = new AgentInterface(){
		@Override
		public <T, V> void doAnything(T categoryName, V categoryFileName) {
			isContentFileDownloadCompleted = true;
			finishAfterDownload((String) categoryFileName, (String) categoryName);
		}
	};

	/**
	 * Called by DownloadMediaFile on a network failure. It shows an error popup whose confirm
	 * button resets the main screen and calls super.finish, skipping the payment popup in finish.
	 */
	public AgentInterface onNetworkErr_source = new AgentInterface(){
		@Override
		public <T, V> void doAnything(T temp, V temp2) {
			OnClickListener onPopupConfirm = new OnClickListener() {
				@Override
				public void onClick(View v) {

					MainBooksActivity mainBooksActivity = StaticMembers.mainBooksActivity;
					mainBooksActivity.endProviderLogInJobs(false);
					mainBooksActivity.mainFragment.initLoad(false);
					PurchaseContentActivity.super.finish();
				}
			};

			String title = context.getString(R.string.popup_title_network_error);
			String msg = context.getString(R.string.popup_msg_network_error_login);
			boolean isTwoBtn = false;
			VideoDuration.showCommonPopup(PurchaseContentActivity.this, title, msg, isTwoBtn, onPopupConfirm);
		}
	};

	/**
	 * Closes at once if nothing was paid in this session. Otherwise it shows a payment-completed
	 * popup whose confirm runs onClickListener, which downloads or updates the content and then
	 * finishes through finishAfterDownload.
	 */
	@Override
	public void finish() {

		if(!isSection_paid && !isOrigin_paid && !isTrans_paid && !isWord_paid) {
			super.finish();
		}else {
			String title = null;
			String msg = getString(R.string.popup_msg_payment_completed);
			VideoDuration.showCommonPopup(this, title, msg, false, onClickListener);
		}
	}

	/**
	 * Returns the paid price and registration date of each part, together with the category file
	 * and name, as RESULT_OK. It calls super.finish so the payment popup in finish is not shown
	 * again.
	 */
	public void finishAfterDownload(String categoryFileName, String categoryName) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("isContentFromDownload", isContentFromDownload);
		returnIntent.putExtra("content_id", content_id);
		returnIntent.putExtra("price_section2", price_section2);
		returnIntent.putExtra("price_origin2", price_origin2);
		returnIntent.putExtra("price_trans2", price_trans2);
		returnIntent.putExtra("price_word2", price_word2);
		returnIntent.putExtra("reg_date_section", reg_date_section);
		returnIntent.putExtra("reg_date_origin", reg_date_origin);
		returnIntent.putExtra("reg_date_trans", reg_date_trans);
		returnIntent.putExtra("reg_date_word", reg_date_word);
		returnIntent.putExtra("curCategoryFileName", categoryFileName);
		returnIntent.putExtra("curCategoryName", categoryName);
		setResult(Activity.RESULT_OK,returnIntent);
		super.finish();
	}





	/**
	 * After a payment, a full purchase always downloads. A part purchase downloads when the
	 * content is not stored yet or is stored only as a preview. Otherwise it writes the new paid
	 * prices, list prices and author into the stored category and returns without downloading.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			scrollView01.setVisibility(View.INVISIBLE);
			tran.showProgress(true);
			if(curPurchaseOption == PurchaseOption.All) {
				downloadContent();
			}
			else {
				Category myCategory = xmlOneCategoryManager.findCategoryWithID(provider_id, content_id);
				if(myCategory == null || myCategory.isPreview) {
					downloadContent();
				}
				else {
					try {
						boolean isSetNode = xmlOneCategoryManager.setCurCategoryNode(myCategory.categoryFileName);
						if (isSetNode) {
							// The first call stores the prices this user paid, under their user
							// id; the second stores the item's list prices.
							xmlOneCategoryManager.setUserPaidPrice(price_section2, price_origin2, price_trans2, price_word2, StaticMembers.user_id);
							xmlOneCategoryManager.setUserPaidPrice(contentItem.price_section, contentItem.price_origin, contentItem.price_trans, contentItem.price_word);
							xmlOneCategoryManager.setAuthor_Publisher(contentItem.author, contentItem.publisher);
							xmlOneCategoryManager.saveAsXml();
							isContentFromDownload = false;
							finishAfterDownload(xmlOneCategoryManager.curCategoryFileName, xmlOneCategoryManager.curCategoryName);
						}
                        else {
                            // If the stored category node cannot be selected or saved, the form
                            // and buttons come back so the user can try again.
                            scrollView01.setVisibility(View.VISIBLE);
                            tran.showProgress(false);
                        }
					} catch (Exception e) {
						e.printStackTrace();
                        scrollView01.setVisibility(View.VISIBLE);
						tran.showProgress(false);
					}
				}
			}
		}
	};

	/**
	 * Sets up the download handler and starts DownloadMediaFile with arguments that depend on
	 * whether the content has preview files and on how it is stored now. The close button is
	 * hidden while the download runs.
	 */
	public void downloadContent() {
		// nothing to do once the content download has finished
		if(isContentFileDownloadCompleted) return;

		afterMediaFileDownloaded_Handler.setPrice(contentItem.price_section, contentItem.price_origin, contentItem.price_trans, contentItem.price_word);
		afterMediaFileDownloaded_Handler.setPrice2(price_section2, price_origin2, price_trans2, price_word2);
		afterMediaFileDownloaded_Handler.setPublisher(contentItem.author, contentItem.publisher);
		afterMediaFileDownloaded_Handler.setImgHandler(imgCoverPicture);
		afterMediaFileDownloaded_Handler.doAfterDownload_caller = doAfterDownload_source;


		btnClose.setVisibility(View.INVISIBLE);
		if(isNeedPreviewFile) {

			// A stored copy that is not a preview is removed, both its files and its category
			// entry, so the full download replaces it rather than adding to it.
			Category myCategory = xmlOneCategoryManager.findCategoryWithID(provider_id, content_id);
			boolean isFullDownload = false;
			if(myCategory != null) {
				if(myCategory.isPreview) {
					isFullDownload = false;
				}
				else {
					isFullDownload = true;

					// remove the files and the category entry already stored for this content
					String fullFileName = provider_id + "." + content_id;
					String folderPath = CheckFolder.Books + File.separator + fullFileName;
					File folder = new File(folderPath);
					if (folder.isDirectory()) {
						String[] children = folder.list();
						// Deletes only the direct children of the content folder; the folder
						// itself stays.
						for (int i = 0; i < children.length; i++) {
							new File(folder, children[i]).delete();
						}
					}
					String categoryFileName = myCategory.categoryFileName;
					xmlOneCategoryManager.removeOneCategory(categoryFileName);

				}

			}else {
				isFullDownload = true;

			}

			if(isFullDownload) {   // no stored category for this content, or a stored one that is not a preview
				DownloadMediaFile mediaFile_download = new DownloadMediaFile(provider_id, content_id, 0, 4, PurchaseContentActivity.this, afterMediaFileDownloaded_Handler);
				mediaFile_download.onNetworkErr_caller = onNetworkErr_source;
				mediaFile_download.run();
			}
			else {    // the stored category is a preview
				DownloadMediaFile mediaFile_download = new DownloadMediaFile(provider_id, content_id, 1, 3, PurchaseContentActivity.this, afterMediaFileDownloaded_Handler);
				mediaFile_download.onNetworkErr_caller = onNetworkErr_source;
				mediaFile_download.run();
			}

		}
		else {
			DownloadMediaFile mediaFile_download = new DownloadMediaFile(provider_id, content_id, 1, 1, PurchaseContentActivity.this, afterMediaFileDownloaded_Handler);
			mediaFile_download.onNetworkErr_caller = onNetworkErr_source;
			mediaFile_download.run();
		}

	}



	/**
	 * Sends one of two requests. From the store it fetches the content item for this user.
	 * Otherwise it records a purchase for curPurchaseOption, which showPopupToPurchase must have
	 * set first. Error messages from Transaction are turned off, because the response callbacks
	 * handle failures.
	 */
	public void requestToServer() {

		if(isFromMyStore) {
			ProviderContentUser userItem = new ProviderContentUser();
			userItem.user_id = user_id;
			userItem.provider_id = provider_id;
			userItem.content_id = content_id;
			Call<ContentItem2> rqItemCall = VideoDuration.createService(RemoteService.class).rqCall(userItem);

			tran.isShowErrMsg = false;
			tran.callToServer(rqItemCall);
		}
		else {


			PurchaseAll rqPurchaseAll = null;
			PurchaseEachItem rqPurchaseEach = null;
			switch(curPurchaseOption) {
				case All:
					rqPurchaseAll = new PurchaseAll();
					rqPurchaseAll.reg_date = reg_date_time;
					break;
				case Section:
				case Origin:
				case Trans:
				case Word:
					rqPurchaseEach = new PurchaseEachItem();
					// The part name sent to the server is the enum name in lower case, so Section
					// becomes "section".
					rqPurchaseEach.price_kind = curPurchaseOption.name().toLowerCase();
					rqPurchaseEach.price = cur_purchase_price;
					rqPurchaseEach.reg_date = reg_date_time;
					break;
			}
			// Both request types share the ProviderContentUser fields, so the user, provider and
			// content ids are filled once on whichever one was built.
			ProviderContentUser rqPurchase = rqPurchaseAll != null ? rqPurchaseAll : rqPurchaseEach;
			rqPurchase.user_id = user_id;
			rqPurchase.provider_id = provider_id;
			rqPurchase.content_id = content_id;

			if(rqPurchaseEach != null) {
				Call<String> rqCall = VideoDuration.createService(RemoteService.class).rqCall(rqPurchaseEach);

				tran.isShowErrMsg = false;
				tran.callToServer(rqCall);
			}
			else if(rqPurchaseAll != null){
				Call<String> rqCall = VideoDuration.createService(RemoteService.class).rqCall(rqPurchaseAll);
				tran.isShowErrMsg = false;
				tran.callToServer(rqCall);
			}
		}
	}

	/**
	 * The first reply after a store launch is the content item, which builds the screen;
	 * isFromMyStore is then cleared, so later replies are read as purchase results. A purchase
	 * reply is a count in string form, and a value above 0 means the purchase was recorded.
	 */
	@Override
	public <T> void responseSuccess(T response) {

		if(isFromMyStore) {
			ContentItem tempContentItem = (ContentItem) response;
			if(tempContentItem != null) {
				scrollView01.setVisibility(View.VISIBLE);
				StaticMembers.contentItem = tempContentItem;

				initOnCreate();
			}
			else {
				StaticMembers.showToastCenter(context, "There is No Item on DB.", 0);
				finish();
			}
			isFromMyStore = false;
		}
		else {
			int successCount = Integer.parseInt((String)response);
			if(curPurchaseOption == PurchaseOption.All) {
				if (successCount > 0) {
					// Copying the list prices marks each offered part as bought; parts not offered
					// keep -1 and so stay unbought in setAfterPayment.
					contentItem2.price_section2 = contentItem2.price_section;
					contentItem2.price_origin2 = contentItem2.price_origin;
					contentItem2.price_trans2 = contentItem2.price_trans;
					contentItem2.price_word2 = contentItem2.price_word;

					setAfterPayment();
				}
				else {
					StaticMembers.showToastCenter(context, "이미 입력된 레코드가 있습니다.", 0);
				}

			}
			else {
				if (successCount > 0) {
					switch (curPurchaseOption) {
						case Section:
							contentItem2.price_section2 = cur_purchase_price;
							break;
						case Origin:
							contentItem2.price_origin2 = cur_purchase_price;
							break;
						case Trans:
							contentItem2.price_trans2 = cur_purchase_price;
							break;
						case Word:
							contentItem2.price_word2 = cur_purchase_price;
							break;
					}

					setAfterPayment();
				}
				else {
					StaticMembers.alert(context, null, getString(R.string.update_failed), 0);
				}
			}


			// A waiting parent activity is told that a payment happened and is closed, so it will
			// not show out-of-date purchase state.
			if (StaticMembers.parentActivity != null) {
				StaticMembers.isPaymentHappen = true;
				StaticMembers.parentActivity.finish();
				StaticMembers.parentActivity = null;
			}


		}

	}

	/**
	 * From the store, the error popup's confirm closes the screen, since there is nothing to show.
	 * A failed purchase only shows the error, and the user stays on the screen.
	 */
	@Override
	public void responseFailed(Throwable t) {

		if(isFromMyStore) {
			OnClickListener callback = new OnClickListener() {    // 확인 버튼을 눌렀을 때
				@Override
				public void onClick(View v) {
					finish();
				}
			};
			VideoDuration.showNetworkEorr_confirm(this, false, callback);
		}
		else {
			boolean isSetDefaultButton = true;
			VideoDuration.showNetworkEorr_confirm(this, isSetDefaultButton, null);
		}
	}

	@Override
	public void responseNoSuccess() {

		if(isFromMyStore) {
			StaticMembers.showToastCenter(context, "Error : NoSuccess.", 0);
			finish();
		}
		else {
			StaticMembers.alert(context, null, getString(R.string.update_failed), 0);
		}
	}

	/**
	 * Gives tran the close button and the button for the current option. Section has its own
	 * entry, while origin, trans and word fall into the default case and are passed together.
	 */
	@Override
	public void setAddEventView() {

		if(!isFromMyStore) {
			tran.addViewToArrayList(btnClose);
			switch(curPurchaseOption) {
				case All:
					tran.addViewToArrayList(btnPurchaseAll);
					break;
				case Section:
					tran.addViewToArrayList(btnSection);
					break;
				default:
					tran.addViewToArrayList(btnOrigin);
					tran.addViewToArrayList(btnTrans);
					tran.addViewToArrayList(btnWord);
					break;
			}
		}
	}




	/**
	 * Updates the screen and totals after a part is paid, whether the purchase was just made or
	 * replayed during load. All rebuilds every row from the *2 prices. A single part adds its
	 * price to paid_totalPrice, subtracts it from rest_amount_toPay and sets its own *2 field from
	 * cur_purchase_price.
	 */
	public void setAfterPayment() {

		switch(curPurchaseOption) {
			// Starts paid_totalPrice again from 0 and adds each bought part. For example, section
			// 1000, origin 0 and word 500, with trans at -1, give 1500, and origin shows as free.
			case All:
				paid_totalPrice = 0;
				linearSetPriceDate.setVisibility(View.VISIBLE);

				if(contentItem2.price_section2 >= 0) {
					tr_lblPriceSection.setVisibility(View.VISIBLE);
					price_section2 = contentItem2.price_section2;
					paid_totalPrice += price_section2;
					if(price_section2 > 0) lblPriceSection.setText(VideoDuration.getLocalePrice(contentItem2.price_section2, curLocale));
					else lblPriceSection.setText(getString(R.string.price_free));
					isSection_paid = true;
				}
				else {
					tr_lblPriceSection2.setVisibility(View.GONE);
					price_section2 = -1;
					lblPriceSection.setText(price_none);
				}
				if(contentItem2.price_origin2 >= 0) {
					tr_lblPriceOrigin.setVisibility(View.VISIBLE);
					price_origin2 = contentItem2.price_origin2;
					paid_totalPrice += price_origin2;
					if(price_origin2 > 0) lblPriceOrigin.setText(VideoDuration.getLocalePrice(contentItem2.price_origin2, curLocale));
					else lblPriceOrigin.setText(getString(R.string.price_free));
					isOrigin_paid = true;
				}
				else {
					tr_lblPriceOrigin2.setVisibility(View.GONE);
					price_origin2 = -1;
					lblPriceOrigin.setText(price_none);
					tr_lblPriceOrigin.setVisibility(View.GONE);
				}
				if(contentItem2.price_trans2 >= 0){
					tr_lblPriceTrans.setVisibility(View.VISIBLE);
					price_trans2 = contentItem2.price_trans2;
					paid_totalPrice += price_trans2;
					if(price_trans2 > 0) lblPriceTrans.setText(VideoDuration.getLocalePrice(contentItem2.price_trans2, curLocale));
					else lblPriceTrans.setText(getString(R.string.price_free));
					isTrans_paid = true;

				}
				else {
					tr_lblPriceTrans2.setVisibility(View.GONE);
					price_trans2 = -1;
					lblPriceTrans.setText(price_none);
					tr_lblPriceTrans.setVisibility(View.GONE);
				}
				if(contentItem2.price_word2 >= 0) {
					tr_lblPriceWord.setVisibility(View.VISIBLE);
					price_word2 = contentItem2.price_word2;
					paid_totalPrice += price_word2;
					if(price_word2 > 0) lblPriceWord.setText(VideoDuration.getLocalePrice(contentItem2.price_word2, curLocale));
					else lblPriceWord.setText(getString(R.string.price_free));
					isWord_paid = true;
				}
				else {
					tr_lblPriceWord2.setVisibility(View.GONE);
					price_word2 = -1;
					lblPriceWord.setText(price_none);
					tr_lblPriceWord.setVisibility(View.GONE);
				}
				lblTotalPrice.setText(VideoDuration.getLocalePrice(paid_totalPrice, curLocale));
				// After a full purchase nothing is left to pay, and the purchase controls are
				// hidden.
				rest_amount_toPay = 0;

				if(isShowSuccessMsg) {
					if (paid_totalPrice > 0) StaticMembers.showToastCenter(context, getString(R.string.payment_one_completed), 0);
					else StaticMembers.showToastCenter(context, getString(R.string.msg_ready_downlaod), 0);
				}
				rbPurchasePart.setVisibility(View.GONE);

				linearSetPriceBtn.setVisibility(View.GONE);
				rbPurchaseAll.setVisibility(View.GONE);
				linearPurchaseAll.setVisibility(View.GONE);

				btnClose.setText(R.string.confirm);

				break;

			case Section:
				linearSetPriceDate.setVisibility(View.VISIBLE);

				tr_lblPriceOrigin.setVisibility(View.GONE);
				tr_lblPriceTrans.setVisibility(View.GONE);
				tr_lblPriceWord.setVisibility(View.GONE);

				if(contentItem2.price_section2 > 0) {
					lblPriceSection.setText(VideoDuration.getLocalePrice(contentItem2.price_section2, curLocale));
				}
				else {
					lblPriceSection.setText(context.getString(R.string.price_free));
				}
				tr_lblPriceSection2.setVisibility(View.GONE);
				// Buying the section part unlocks the other three part buttons.
				VideoDuration.setButtonEnabled(true, btnOrigin);
				VideoDuration.setButtonEnabled(true, btnTrans);
				VideoDuration.setButtonEnabled(true, btnWord);

				price_section_temp = contentItem2.price_section2;
				paid_totalPrice += price_section_temp;
				lblTotalPrice.setText(VideoDuration.getLocalePrice(paid_totalPrice, curLocale));
				rest_amount_toPay -= price_section_temp;
				if(isShowSuccessMsg) {
					if (cur_purchase_price > 0) StaticMembers.showToastCenter(context, getString(R.string.payment_one_completed), 0);
					else StaticMembers.showToastCenter(context, getString(R.string.msg_ready_downlaod), 0);
				}

				rbPurchasePart.setVisibility(View.GONE);
				rbPurchaseAll.setVisibility(View.GONE);
				linearPurchaseAll.setVisibility(View.GONE);

				price_section2 = cur_purchase_price;
				btnClose.setText(R.string.confirm);

				isSection_paid = true;
				break;

			case Origin:
				tr_lblPriceOrigin.setVisibility(View.VISIBLE);
				if(contentItem2.price_origin2 > 0) {
					lblPriceOrigin.setText(VideoDuration.getLocalePrice(contentItem2.price_origin2, curLocale));
				}
				else {
					lblPriceOrigin.setText(context.getString(R.string.price_free));
				}
				tr_lblPriceOrigin2.setVisibility(View.GONE);

				price_origin_temp = contentItem2.price_origin2;
				paid_totalPrice += price_origin_temp;
				lblTotalPrice.setText(VideoDuration.getLocalePrice(paid_totalPrice, curLocale));
				rest_amount_toPay -= price_origin_temp;
				if(isShowSuccessMsg) {
					if (cur_purchase_price > 0) StaticMembers.showToastCenter(context, getString(R.string.payment_one_completed), 0);
					else StaticMembers.showToastCenter(context, getString(R.string.msg_ready_downlaod), 0);
				}

				rbPurchasePart.setVisibility(View.GONE);
				price_origin2 = cur_purchase_price;
				btnClose.setText(R.string.confirm);

				isOrigin_paid = true;
				break;

			case Trans:
				tr_lblPriceTrans.setVisibility(View.VISIBLE);
				if(contentItem2.price_trans2 > 0) {
					lblPriceTrans.setText(VideoDuration.getLocalePrice(contentItem2.price_trans2, curLocale));
				}
				else {
					lblPriceTrans.setText(context.getString(R.string.price_free));
				}
				tr_lblPriceTrans2.setVisibility(View.GONE);

				price_trans_temp = contentItem2.price_trans2;
				paid_totalPrice += price_trans_temp;
				lblTotalPrice.setText(VideoDuration.getLocalePrice(paid_totalPrice, curLocale));
				rest_amount_toPay -= price_trans_temp;
				if(isShowSuccessMsg) {
					if (cur_purchase_price > 0) StaticMembers.showToastCenter(context, getString(R.string.payment_one_completed), 0);
					else StaticMembers.showToastCenter(context, getString(R.string.msg_ready_downlaod), 0);
				}

				rbPurchasePart.setVisibility(View.GONE);
				price_trans2 = cur_purchase_price;
				btnClose.setText(R.string.confirm);

				isTrans_paid = true;
				break;

			case Word:
				tr_lblPriceWord.setVisibility(View.VISIBLE);
				if(contentItem2.price_word2 > 0) {
					lblPriceWord.setText(VideoDuration.getLocalePrice(contentItem2.price_word2, curLocale));
				}
				else {
					lblPriceWord.setText(context.getString(R.string.price_free));
				}
				tr_lblPriceWord2.setVisibility(View.GONE);

				price_word_temp = contentItem2.price_word2;
				paid_totalPrice += price_word_temp;
				lblTotalPrice.setText(VideoDuration.getLocalePrice(paid_totalPrice, curLocale));
				rest_amount_toPay -= price_word_temp;
				if(isShowSuccessMsg) {
					if (cur_purchase_price > 0) StaticMembers.showToastCenter(context, getString(R.string.payment_one_completed), 0);
					else StaticMembers.showToastCenter(context, getString(R.string.msg_ready_downlaod), 0);
				}

				rbPurchasePart.setVisibility(View.GONE);
				price_word2 = cur_purchase_price;
				btnClose.setText(R.string.confirm);

				isWord_paid = true;
				break;

		}

		// This is off during the replay in initOnCreate, so stored dates are not overwritten.
		// Later, each part flagged paid in this session gets the current reg_date_time.
		if(isSetPriceOnLoad) {
			if(isSection_paid) reg_date_section = reg_date_time;
			if(isOrigin_paid) reg_date_origin = reg_date_time;
			if(isTrans_paid) reg_date_trans = reg_date_time;
			if(isWord_paid) reg_date_word = reg_date_time;
		}

	}

	/**
	 * Keeps the first 10 characters, the date part of a "yyyy-MM-dd HH:mm:ss" value, and wraps
	 * them in parentheses, giving "(yyyy-MM-dd)". Null or empty input gives "". A non-empty value
	 * shorter than 10 characters would make substring throw.
	 */
	public String showDate(String reg_date_temp) {
		if(!VideoDuration.isNullOrEmpty(reg_date_temp)) {
			reg_date_temp = reg_date_temp.substring(0, 10);
			reg_date_temp = "(" + reg_date_temp + ")";
		}
		else reg_date_temp = "";
		return reg_date_temp;
	}

	public void ts(TextView view, int count) {
		view.setText(VideoDuration.numberComma(count));
	}

	/**
	 * A price unit of -1 means the part is not offered, so the count is replaced by the price_none
	 * text.
	 */
	public void ts(TextView lblCount, int countValue, int priceUnit) {

		if(priceUnit > -1) {
			String ch = VideoDuration.numberComma(countValue);
			lblCount.setText(ch);
		}
		else {
			lblCount.setText(R.string.price_none);

		}
	}

	/**
	 * Saves the option, the price and a timestamp in fields before opening the dialog; the confirm
	 * button then sends them through requestToServer. Cancel only closes the dialog and leaves
	 * those fields set.
	 */
	public void showPopupToPurchase(PurchaseOption curPurchaseOption, int price_apply) {
		this.curPurchaseOption = curPurchaseOption;
		cur_purchase_price = price_apply;
		reg_date_time = VideoDuration.getCurrentTimeToDateTimePattern("yyyy-MM-dd HH:mm:ss");

		mdConfirmPurchase = new MakeDialog((Activity) context, R.layout.activity_dialog_confirm_registration_content);
		TextView lblPriceSection3 = (TextView) mdConfirmPurchase.findViewById(R.id.lblPriceSection);
		TextView lblPriceOrigin3 = (TextView) mdConfirmPurchase.findViewById(R.id.lblPriceOrigin);
		TextView lblPriceTrans3 = (TextView) mdConfirmPurchase.findViewById(R.id.lblPriceTrans);
		TextView lblPriceWord3 = (TextView) mdConfirmPurchase.findViewById(R.id.lblPriceWord);
		TextView lblDpTotalPrice2 = (TextView) mdConfirmPurchase.findViewById(R.id.lblDpTotalPrice);
		lblDpTotalPrice2.setText(R.string.price_total_to_pay);
		TextView lblTotalPrice2 = (TextView) mdConfirmPurchase.findViewById(R.id.lblTotalPrice);

		TableRow trSection = (TableRow) mdConfirmPurchase.findViewById(R.id.trSection);
		TableRow trOrigin = (TableRow) mdConfirmPurchase.findViewById(R.id.trOrigin);
		TableRow trTrans = (TableRow) mdConfirmPurchase.findViewById(R.id.trTrans);
		TableRow trWord = (TableRow) mdConfirmPurchase.findViewById(R.id.trWord);
		TableRow trTotalPrice = (TableRow) mdConfirmPurchase.findViewById(R.id.trTotalPrice);

		TextView lblConfirmRegisterContent = (TextView) mdConfirmPurchase.findViewById(R.id.lblConfirmRegisterContent);
		if(cur_purchase_price > 0) lblConfirmRegisterContent.setText(R.string.confirm_purchase);
		else lblConfirmRegisterContent.setText(R.string.confirm_free_purchase);

		trSection.setVisibility(View.GONE);
		trOrigin.setVisibility(View.GONE);
		trTrans.setVisibility(View.GONE);
		trWord.setVisibility(View.GONE);
		trTotalPrice.setVisibility(View.GONE);

		TextView lblTitle = (TextView) mdConfirmPurchase.findViewById(R.id.lblTitle);
		Button btnCancel = (Button) mdConfirmPurchase.findViewById(R.id.btnCancel);
		Button btnConfirm = (Button) mdConfirmPurchase.findViewById(R.id.btnConfirm);

		// All lists every offered part at its list price, with rest_amount_toPay as the total. A
		// single part shows just its own row, and its total copies that row's text.
		switch(this.curPurchaseOption) {
			case All:
				if(contentItem.price_section >= 0) {
					trSection.setVisibility(View.VISIBLE);
					lblPriceSection3.setText(VideoDuration.getLocalePrice(contentItem.price_section, curLocale));
				}
				if(contentItem.price_origin >= 0){
					trOrigin.setVisibility(View.VISIBLE);
					lblPriceOrigin3.setText(VideoDuration.getLocalePrice(contentItem.price_origin, curLocale));
				}
				if(contentItem.price_trans >= 0){
					trTrans.setVisibility(View.VISIBLE);
					lblPriceTrans3.setText(VideoDuration.getLocalePrice(contentItem.price_trans, curLocale));
				}
				if(contentItem.price_word >= 0){
					trWord.setVisibility(View.VISIBLE);
					lblPriceWord3.setText(VideoDuration.getLocalePrice(contentItem.price_word, curLocale));
				}


				if(rest_amount_toPay >= 0) {
					trTotalPrice.setVisibility(View.VISIBLE);
					lblTotalPrice2.setText(VideoDuration.getLocalePrice(rest_amount_toPay, curLocale));
				}
				break;
			case Section:
				trSection.setVisibility(View.VISIBLE);
				lblPriceSection3.setText(VideoDuration.getLocalePrice(contentItem.price_section, curLocale));
				trTotalPrice.setVisibility(View.VISIBLE);
				lblTotalPrice2.setText(lblPriceSection3.getText());
				break;
			case Origin:
				trOrigin.setVisibility(View.VISIBLE);
				lblPriceOrigin3.setText(VideoDuration.getLocalePrice(contentItem.price_origin, curLocale));
				trTotalPrice.setVisibility(View.VISIBLE);
				lblTotalPrice2.setText(lblPriceOrigin3.getText());
				break;
			case Trans:
				trTrans.setVisibility(View.VISIBLE);
				lblPriceTrans3.setText(VideoDuration.getLocalePrice(contentItem.price_trans, curLocale));
				trTotalPrice.setVisibility(View.VISIBLE);
				lblTotalPrice2.setText(lblPriceTrans3.getText());
				break;
			case Word:
				trWord.setVisibility(View.VISIBLE);
				lblPriceWord3.setText(VideoDuration.getLocalePrice(contentItem.price_word, curLocale));
				trTotalPrice.setVisibility(View.VISIBLE);
				lblTotalPrice2.setText(lblPriceWord3.getText());
				break;
		}


		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mdConfirmPurchase.setDismiss();

 			}
		});


		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mdConfirmPurchase.setDismiss();
				isFromMyStore = false;


				requestToServer();
			}
		});

		if(cur_purchase_price > 0) lblTitle.setText(this.getString(R.string.title_check_purchase));
		else lblTitle.setText(this.getString(R.string.title_check_free_download));

		mdConfirmPurchase.showDialog();
	}

	/**
	 * Shows a date only for parts with a paid price of 0 or more, so rows for unbought parts keep
	 * their existing text.
	 */
	public void showpayDate(ContentItem2 price_item_temp) {



		if(price_item_temp.price_section2 > -1) lblRegDateSection.setText(showDate(price_item_temp.reg_date_section));
		if(price_item_temp.price_origin2 > -1) lblRegDateOrigin.setText(showDate(price_item_temp.reg_date_origin));
		if(price_item_temp.price_trans2 > -1) lblRegDateTrans.setText(showDate(price_item_temp.reg_date_trans));
		if(price_item_temp.price_word2 > -1) lblRegDateWord.setText(showDate(price_item_temp.reg_date_word));

	}


}
