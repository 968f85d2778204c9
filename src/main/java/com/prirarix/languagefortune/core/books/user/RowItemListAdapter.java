/*
 * Shows a list of content items as RecyclerView rows, each with a cover image, title, author and
 * publisher, and four price slots, and wires the purchase, preview and media-file buttons.
 * onBindViewHolder first resets a reused row through initView. It then fills prices through
 * setPriceStatus and bought markers through itemPaid, and compares their counts to pick a button
 * state that the preview click reads later. Click handlers pass the selected item to other screens
 * through StaticMembers fields and start activities from the context, which must be an Activity.
 * Downloads and store additions share one AfterMediaFileDownloaded_Handler built in the
 * constructor, and mainBooksInterface and doLoadMyContents_caller must be set before their login
 * and add-to-store paths run.
 */
package com.prirarix.languagefortune.core.books.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.books.user.BooksPlayerActivity;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.books.provider.UpdateContentActivity;
import com.prirarix.languagefortune.core.books.provider.uploadMediaFile.UploadMediaFileActivity;
import com.prirarix.languagefortune.core.books.user.download.DownloadMediaFile;
import com.prirarix.languagefortune.core.books.user.download.PurchaseContentActivity;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.AfterMediaFileDownloaded_Handler;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.item.ContentItem;
import com.prirarix.languagefortune.core.remote.item.ContentItem2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows are bound from itemList by position; each entry is read as a ContentItem2 when bound.
 */
public class RowItemListAdapter
	extends RecyclerView.Adapter<RowItemListAdapter.ViewHolder>
{
	private final String TAG = getClass().getSimpleName();
	
	public Context context;
	public int resource;
	public ArrayList<ContentItem> itemList;
	/**
	 * Reassigned from the bound item's lang and country on every bind, before setPriceStatus uses
	 * it, so it holds the locale of the row bound last.
	 */
	public Locale curLocale;
	/**
	 * Called by doAfterDownload_source once content is added to the store; it has to be set
	 * through setContentsAgentListener before that path runs.
	 */
	public InterfaceCollection.AgentInterface doLoadMyContents_caller;
	public int user_action;
	/**
	 * Asked to log in when purchase or preview is tapped while StaticMembers.isLogin is false; it
	 * has no setter and is assigned directly.
	 */
	public InterfaceCollection.MainBooksInterface mainBooksInterface;
	
	// returns 1 when the item has been bought, 0 otherwise
	public int itemPaid(int originValue, ImageButton targetButton)
	{
		// A bought value of -1 or below means that part is not owned; 0 or more, free parts
		// included, counts as bought and shows the circle marker.
		if (originValue > -1)
		{
			targetButton.setVisibility(View.VISIBLE);
			return 1;
		}
		else
			targetButton.setVisibility(View.INVISIBLE);
		return 0;
	}

	/**
	 * Keeps the caller's list object itself, so addContentItemList and deleteAllItemInList change
	 * the caller's list too; the application context must be an UltraMagicPlayerApplication.
	 */
	public RowItemListAdapter(Context context,
							  int resource,
							  ArrayList<ContentItem> items)
	{
		super();
		this.context = context;
		this.resource = resource;
		this.itemList = items;
		((UltraMagicPlayerApplication)context.getApplicationContext()).getMemberInfoItem();
		// A single handler serves every row; each download or add-to-store call overwrites its
		// prices, author and publisher just before use.
		afterMediaFileDownloaded_Handler = new AfterMediaFileDownloaded_Handler(context);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// Clears state a recycled holder may still carry from another item before this item's
		// values are written.
		holder.initView();
		// Each list entry is cast to ContentItem2, so a plain ContentItem in the list throws
		// ClassCastException here.
		ContentItem2 contentItem = (ContentItem2) itemList.get(position);
		final int provider_id = contentItem.provider_id;
		final int content_id = contentItem.content_id;
		String cover_prefix = String.valueOf(provider_id)
							+ "." + String.valueOf(content_id);
		// For provider 3 and content 17 this gives 3.17.cover.png, which setImage appends to
		// StaticMembers.contentImageBaseUrl.
		String cover_filename_for_view = cover_prefix + ".cover.png";
		setImage(holder.imgCoverPicture, cover_filename_for_view);
		final ImageView imgCoverPicture = holder.imgCoverPicture;
		// Set before the price calls below, since setPriceStatus formats with curLocale.
		curLocale = new Locale(contentItem.lang, contentItem.country);
		// Counts the parts on sale, where a price of -1 or below means not offered; prices 0,
		// 1200, -1, 500 give 3, and the first shows as free.
		int price_total = 0;
		price_total += setPriceStatus(contentItem.price_section, holder.lblPriceSection);
		price_total += setPriceStatus(contentItem.price_origin, holder.lblPriceOrigin);
		price_total += setPriceStatus(contentItem.price_trans, holder.lblPriceTrans);
		price_total += setPriceStatus(contentItem.price_word, holder.lblPriceWord);

		holder.btnPreview.setText(this.context.getString(R.string.btn_preview));

		final ContentItem2 final_contentItem = contentItem;
		// 0 means nothing bought, 1 some parts bought, 2 as many parts bought as offered; the
		// preview click reads a copy of it.
		int curButtonStatus = 0;

		holder.btnPurchase.setText(this.context.getString(R.string.btn_purchase_content));

		if ( (StaticMembers.currentApp == CurrentApp.Books) )
		{
			// The bought values are checked only when reg_date_section is set; otherwise the state
			// stays 0 and only the free-download label can change.
			if ( contentItem.reg_date_section != null )
			{
				int bought_total = 0;
				bought_total += itemPaid(contentItem.price_section2, holder.imgbCircleSection);
				bought_total += itemPaid(contentItem.price_origin2, holder.imgbCircleOrigin);
				bought_total += itemPaid(contentItem.price_trans2, holder.imgbCircleTrans);
				bought_total += itemPaid(contentItem.price_word2, holder.imgbCircleWord);
				// With 3 parts offered and 3 bought the state becomes 2, and the buttons switch to
				// details and adding to the store.
				if (price_total == bought_total)
				{
					curButtonStatus = 2;
					holder.btnPurchase.setText(this.context.getString(R.string.btn_more_detail));
					holder.btnPreview.setText(this.context.getString(R.string.add_to_my_store));
				}
				else
				{
					if (bought_total>0)
					{
						curButtonStatus = 1;
						holder.btnPurchase.setText(this.context.getString(R.string.btn_additional_purchase));
						holder.btnPreview.setText(this.context.getString(R.string.add_to_my_store));
					}
				}
			}
			else
			{
				// 구매 비용 합을 계산 하여 0원인 경우에는 버튼의 이름을 다운로드에서 다운로드 무료 콘텐츠로 바꾼다.
				int price_sum = 0;
				// Only offered prices are summed; prices 0, -1, 0, -1 give 0, and so does an item
				// with no part offered.
				if (contentItem.price_section > -1)
					price_sum += contentItem.price_section;
				if (contentItem.price_origin > -1)
					price_sum += contentItem.price_origin;
				if (contentItem.price_trans > -1)
					price_sum += contentItem.price_trans;
				if (contentItem.price_word > -1)
					price_sum += contentItem.price_word;
				if (price_sum == 0)
					holder.btnPurchase.setText(R.string.download_free_simple);
			}
			// With nothing bought, preview is hidden when the item has no preview files; states 1
			// and 2 keep the button for adding to the store.
			if ((curButtonStatus == 0) && (contentItem.cnt_prev < 1))
				holder.btnPreview.setVisibility(View.INVISIBLE);

			holder.btnMediaFileList.setVisibility(View.GONE);
		}
		// The listener acts only outside Books; inside Books this button has just been hidden.
		holder.btnMediaFileList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StaticMembers.contentItem = final_contentItem;
				Activity activity = ((Activity)context);
				if (StaticMembers.currentApp != CurrentApp.Books)
					activity.startActivityForResult(new Intent(activity, UploadMediaFileActivity.class), 10);
			}
		});

		holder.btnPurchase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The cover bitmap and the item go to the next screen through StaticMembers
				// fields, not through the intent.
				imgCoverPicture.buildDrawingCache();
				StaticMembers.bitmapCoverTemp = imgCoverPicture.getDrawingCache();
				StaticMembers.contentItem = final_contentItem;
				Activity activity = ((Activity) context);
				// Books users buy through PurchaseContentActivity after logging in; other apps
				// open UpdateContentActivity in detail mode.
				if (StaticMembers.currentApp == CurrentApp.Books) {
					if (StaticMembers.isLogin)
						activity.startActivityForResult(new Intent(activity, PurchaseContentActivity.class), 8);
					else
					{
						mainBooksInterface.login();
					}
				} else {
					Intent act_intent = new Intent(activity, UpdateContentActivity.class);
					act_intent.putExtra("MoreDetail", true);
					activity.startActivityForResult(act_intent, 9);
				}
			}
		});
		// A final copy, so the listener keeps the state computed for this bind.
		final int finl_curButtonStatus = curButtonStatus;
		holder.btnPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Logged-out users are sent to login first for both the preview and the
				// add-to-store action.
				if (StaticMembers.isLogin) {
					if (finl_curButtonStatus == 0)
					{
						// In state 0, a local category already flagged as a preview is opened
						// straight in the player in preview mode, with its file counts.
						Category category = StaticMembers.xmlOneCategoryManager.findCategoryWithID(provider_id, content_id);
						if (category != null)
						{
							if (category.isPreview)
							{
								Activity activity = (Activity) context;
								Intent myIntent = new Intent(activity, BooksPlayerActivity.class);
								myIntent.putExtra("curCategoryFileName", category.categoryFileName);
								myIntent.putExtra("curCategoryName", category.categoryName);
								myIntent.putExtra("isFirstLoadOnPreview", true);
								myIntent.putExtra("total_file_cnt", category.total_file_cnt);
								myIntent.putExtra("preview_file_cnt", category.preview_file_cnt);
								activity.startActivity(myIntent);
								return;
							}
						}
						// Without a local preview copy, a confirm popup saves the cover image and
						// then downloads the preview on OK.
						String msgCheck = context.getString(R.string.check_download_file2);

						int resID = R.string.btn_preview;
						String title = context.getString(resID);
						View.OnClickListener clickOK = new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// save cover image

								VideoDuration.saveImageViewToPic(imgCoverPicture, provider_id, content_id);
								// do download file for preview
								doDownloadMediaFile(final_contentItem);
							}
						};
						Activity curactivity = (Activity) context;
						VideoDuration.showCommonPopup2(curactivity, title, msgCheck, true, clickOK);
					} else {
						// States 1 and 2 turn preview into adding the item to the store.
						String title = context.getString(R.string.add_to_my_store);
						View.OnClickListener clickOK = null;
						Category category =
							StaticMembers.xmlOneCategoryManager.findCategoryWithID(provider_id,
																				   content_id);
						// No local category, or only a preview copy, leads to fetching the
						// content; a full local copy is offered for opening instead.
						if (category == null || category.isPreview)
						{
							clickOK = new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									// The handler's fields are filled at click time because the
									// handler is shared and may hold another row's values.
									int price_preview = final_contentItem.cnt_prev;
									afterMediaFileDownloaded_Handler.setPrice(final_contentItem.price_section,
																			  final_contentItem.price_origin,
																			  final_contentItem.price_trans,
																			  final_contentItem.price_word);
									afterMediaFileDownloaded_Handler.setPrice2(final_contentItem.price_section2,
																			   final_contentItem.price_origin2,
																			   final_contentItem.price_trans2,
																			   final_contentItem.price_word2);
									afterMediaFileDownloaded_Handler.author = final_contentItem.author;
									afterMediaFileDownloaded_Handler.publisher = final_contentItem.publisher;
									afterMediaFileDownloaded_Handler.imgCoverPicture = imgCoverPicture;
									// doAfterDownload_source refreshes the list and shows the
									// added-to-store popup once the handler reports back.
									afterMediaFileDownloaded_Handler.doAfterDownload_caller = doAfterDownload_source;
									VideoDuration.checkContentFileForDownload(price_preview,
																			  provider_id,
																			  content_id,
																			  context,
																			  afterMediaFileDownloaded_Handler);
								}
							};
							String message = String.format(context.getString(R.string.question_add_content_to_my_store), final_contentItem.title);
							VideoDuration.showCommonPopup2((Activity) context, title, message, true, clickOK);
						}
						else
						{
							// The category is already held in full, so OK opens it in the player
							// without preview extras.
							clickOK = new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									Activity activity = (Activity) context;
									Intent myIntent = new Intent(activity, BooksPlayerActivity.class);
									myIntent.putExtra("curCategoryFileName", category.categoryFileName);
									myIntent.putExtra("curCategoryName", category.categoryName);
									activity.startActivity(myIntent);
								}
							};
							String message = String.format(context.getString(R.string.content_already_added_to_my_store),category.categoryName);
							VideoDuration.showCommonPopup2((Activity) context, title, message, true, clickOK);
						}
					}
				}
				else
				{
					mainBooksInterface.login();
				}
			}
		});

		holder.lblContentTitle.setText(contentItem.title);
		String author = contentItem.author;
		// With no author the label is left as it is and the publisher is not shown; both present
		// gives "author  |  publisher".
		if (!VideoDuration.isNullOrEmpty(author))
		{
			holder.lblAuthor.setText(author);
			String publisher = contentItem.publisher;
			if (!VideoDuration.isNullOrEmpty(publisher))
			{
				holder.lblAuthor.setText(author + "  |  " + publisher);
			}
		}
	}
	
	@Override
	public int getItemCount()
	{
		// Follows itemList directly, so the list must be changed only through the methods below,
		// which notify the adapter.
		return itemList.size();
	}

	public void setImage(ImageView imageView, String fileName)
	{
		// Names follow the provider.content.cover.png pattern built in onBindViewHolder.
		String url = StaticMembers.contentImageBaseUrl + fileName;
		RequestBuilder<Drawable> builder = Glide.with(context).load(url);
		// Both callbacks return false, so Glide still applies its own result or failure handling
		// to the target.
		builder.addListener(new RequestListener<Drawable>()
		{
			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
			{
				return false;
			}

			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
			{
				return false;
			}
		});
		builder.into(imageView);
	}

	/**
	 * Created in the constructor and reused for every row; its fields hold whichever item was
	 * prepared last.
	 */
	public AfterMediaFileDownloaded_Handler afterMediaFileDownloaded_Handler;
	
	public void doDownloadMediaFile(final ContentItem2 contentItem)
	{
		// Logged-out users get a centered toast and nothing is downloaded.
		if (!StaticMembers.isLogin)
		{
			StaticMembers.showToastCenter(context,
										  context.getString(R.string.msg_login_first),
										  0);
		}
		else
		{
			// Prices and metadata go on the shared handler before the download starts, as the
			// download reports back through it.
			afterMediaFileDownloaded_Handler.setPrice(contentItem.price_section,
													  contentItem.price_origin,
													  contentItem.price_trans,
													  contentItem.price_word);
			afterMediaFileDownloaded_Handler.setPrice2(contentItem.price_section2,
													   contentItem.price_origin2,
													   contentItem.price_trans2,
													   contentItem.price_word2);
			afterMediaFileDownloaded_Handler.author = contentItem.author;
			afterMediaFileDownloaded_Handler.publisher = contentItem.publisher;
			DownloadMediaFile downloadMediaFile =
				new DownloadMediaFile(contentItem.provider_id,
									  contentItem.content_id,
									  0,
									  0,
									  context,
									  afterMediaFileDownloaded_Handler);
			downloadMediaFile.run();
		}
	}

	//----------------------------------------------------------------------------------------------
	// releases the downloaded content file and opens it in the main list
	private Handler doAfterDownload_Handler = new Handler()
	{
		// Built with the no-argument Handler constructor at field initialization, so the adapter
		// must be created on a thread with a Looper.
		@Override
		public void handleMessage(Message msg)
		{
			// The sender must put downFileFullPath, provider_id and content_id in the message
			// bundle.
			XmlOneCategoryManager xmlMgr = StaticMembers.xmlOneCategoryManager;
			Bundle data = msg.getData();
			String curContentFilename = data.getString("downFileFullPath");
			int provider_id = data.getInt("provider_id");
			int content_id = data.getInt("content_id");

			ReleaseCategoryXmlToFiles release =
				new ReleaseCategoryXmlToFiles(context,
											  xmlMgr,
											  curContentFilename,
											  provider_id,
											  content_id);
			// The player opens only when the downloaded file was released into category files,
			// marked as coming from a download and started in preview mode.
			if (release.releaseContentFile())
			{
				// main list
				Activity activity = (Activity) context;
				Intent myIntent = new Intent(activity, BooksPlayerActivity.class);
				myIntent.putExtra("curCategoryFileName", release.categoryFileName);
				myIntent.putExtra("curCategoryName", release.categoryName);
				myIntent.putExtra("isContentFromDownload", true);
				myIntent.putExtra("isFirstLoadOnPreview", true);
				myIntent.putExtra("total_file_cnt", release.total_file_cnt);
				myIntent.putExtra("preview_file_cnt", release.preview_file_cnt);
				activity.startActivityForResult(myIntent, 11);
			}
		}
	};

	private Handler itemHandler1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int what = msg.what;
			for (int i = 0; i < itemList.size(); i++) {}
		}
	};

	private Handler itemHandler2 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int what = msg.what;
			for (int i = 0; i < itemList.size(); i++) {}
		}
	};

	//----------------------------------------------------------------------------------------------
	// content add to store
	public InterfaceCollection.AgentInterface doAfterDownload_source = new InterfaceCollection.AgentInterface()
	{
		@Override
		public void doAnything(Object param1, Object param2)
		{
			// param1 carries the category name and param2 the category file name, both as Strings.
			String categoryName = (String)param1;
			String categoryFileName = (String)param2;
			String title = context.getString(R.string.my_store);
			final String message = String.format(context.getString(R.string.content_added_to_my_store), categoryName);
			// The caller's list is reloaded before the popup, so the new store entry appears
			// behind it.
			doLoadMyContents_caller.doAnything(null, null);
			Activity curactivity = (Activity) context;
			// Books offers to play the added content right away; other apps show a plain notice.
			if (StaticMembers.currentApp == CurrentApp.Books)
			{
				View.OnClickListener clickOK = new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						Activity activity = (Activity) context;
						Intent myIntent = new Intent(activity, BooksPlayerActivity.class);
						myIntent.putExtra("curCategoryFileName", categoryFileName);
						myIntent.putExtra("curCategoryName", categoryName);
						activity.startActivity(myIntent);
					}
				};
				String msg = message + "\n" + context.getString(R.string.ask_to_play_content);
				VideoDuration.showCommonPopup2(curactivity, title, msg, true, clickOK);
			}
			else
				VideoDuration.showCommonPopup(curactivity, title, message, true);
		}
	};

	// returns 1 when the price is set, 0 otherwise
	public int setPriceStatus(int priceVal, TextView textView)
	{
		String strPriceFree = context.getString(R.string.price_free);
		String strPriceNone = context.getString(R.string.price_none);
		// Returns 1 for every offered price, free included, so the result can be summed into
		// price_total; for example 0 shows the free label, while 1200 is formatted with curLocale.
		if (priceVal > -1)
		{
			if (priceVal == 0)
				textView.setText(strPriceFree);
			else
				textView.setText(VideoDuration.getLocalePrice(priceVal, curLocale));
			return 1;
		}
		else
		{
			// -1 or below marks a part that is not sold; it shows the none label and adds nothing
			// to the count.
			textView.setText(strPriceNone);
			return 0;
		}
	}

	/**
	 * Read by each ViewHolder when it is created, so setListType changes only holders made
	 * afterwards; the default 2 hides linearCnt.
	 */
	public int listTypeValue = 2;

	public void setListType(int listTypeValue)
	{
		this.listTypeValue = listTypeValue;
	}

	public void setUser_action(int user_action)
	{
		this.user_action = user_action;
	}

	public void setContentsAgentListener(InterfaceCollection.AgentInterface doLoadMyContents_caller)
	{
		this.doLoadMyContents_caller = doLoadMyContents_caller;
	}

	/**
	 * The wildcard lets a ContentItem2 list be added directly; onBindViewHolder needs ContentItem2
	 * entries.
	 */
	public void addContentItemList(ArrayList<? extends ContentItem> items)
	{
		itemList.addAll(items);
		// Refreshes every row, as the number of added items is not reported.
		notifyDataSetChanged();
	}

	public void deleteAllItemInList()
	{
		itemList.clear();
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflated with the parent for layout params but not attached, since RecyclerView attaches
		// the row itself.
		View view = LayoutInflater.from(parent.getContext())
								  .inflate(this.resource, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);

		return viewHolder;
	}

	/**
	 * An inner class, so it reads listTypeValue and context from its adapter.
	 */
	public class ViewHolder
		extends RecyclerView.ViewHolder
	{
		public ImageView imgCoverPicture;
		public TextView lblContentTitle;
		public TextView lblAuthor;
		public LinearLayout linearCnt;
		public ImageButton imgbCircleSection, imgbCircleOrigin, imgbCircleTrans, imgbCircleWord;
		public TextView lblNameSection, lblNameOrigin, lblNameTrans, lblNameWord;
		public TextView lblPriceSection, lblPriceOrigin, lblPriceTrans, lblPriceWord;
		public TextView lblBillSection, lblBillOrigin, lblBillTrans, lblBillWord;
		public Button btnMediaFileList, btnPurchase, btnPreview;

		public ViewHolder(View view)
		{
			super(view);
			imgCoverPicture = (ImageView) view.findViewById(R.id.imgCoverPicture);
			lblContentTitle = (TextView) view.findViewById(R.id.lblContentTitle);
			linearCnt = (LinearLayout)view.findViewById(R.id.linearCnt);

			// Values above 1 hide the count layout; 1 or below show it.
			if (listTypeValue > 1)
				linearCnt.setVisibility(View.GONE);
			else
				linearCnt.setVisibility(View.VISIBLE);

			imgbCircleSection = (ImageButton) view.findViewById(R.id.imgbCircleSection);
			imgbCircleOrigin	= (ImageButton) view.findViewById(R.id.imgbCircleOrigin);
			imgbCircleTrans= (ImageButton) view.findViewById(R.id.imgbCircleTrans);
			imgbCircleWord = (ImageButton) view.findViewById(R.id.imgbCircleWord);
			lblNameSection	= (TextView) view.findViewById(R.id.lblNameSection);
			lblNameOrigin	= (TextView) view.findViewById(R.id.lblNameOrigin);
			lblNameTrans	= (TextView) view.findViewById(R.id.lblNameTrans);
			lblNameWord		= (TextView) view.findViewById(R.id.lblNameWord);
			lblPriceSection = (TextView) view.findViewById(R.id.lblPriceSection);
			lblPriceOrigin	= (TextView) view.findViewById(R.id.lblPriceOrigin);
			lblPriceTrans	= (TextView) view.findViewById(R.id.lblPriceTrans);
			lblPriceWord	= (TextView) view.findViewById(R.id.lblPriceWord);
			lblBillSection	= (TextView) view.findViewById(R.id.lblBillSection);
			lblBillOrigin	= (TextView) view.findViewById(R.id.lblBillOrigin);
			lblBillTrans	= (TextView) view.findViewById(R.id.lblBillTrans);
			lblBillWord 	= (TextView) view.findViewById(R.id.lblBillWord);
			btnMediaFileList = (Button) view.findViewById(R.id.btnMediaFileList);
			btnPurchase = (Button) view.findViewById(R.id.btnPurchase);
			btnPreview = (Button) view.findViewById(R.id.btnPreview);
			// The author label is looked up under the lblAuthor2 id.
			lblAuthor = (TextView) view.findViewById(R.id.lblAuthor2);
		}
		public void initView()
		{
			// Outside the Books app the purchase button always means "more detail" and preview is
			// hidden; in Books preview starts shown, as a row hidden for another content may be
			// reused. The media file list button starts hidden in both cases.
			if (StaticMembers.currentApp == CurrentApp.Books)
			{
				btnMediaFileList.setVisibility(View.GONE);
				btnPreview.setVisibility(View.VISIBLE);
				btnPurchase.setText(context.getString(R.string.btn_purchase_content));
			}
			else
			{
				btnPurchase.setText(context.getString(R.string.btn_more_detail));
				btnMediaFileList.setVisibility(View.GONE);
				btnPreview.setVisibility(View.GONE);
			}
			// Bought markers and price labels are cleared so none carry over from the item this
			// row showed before.
			imgbCircleSection.setVisibility(View.INVISIBLE);
			imgbCircleOrigin.setVisibility(View.INVISIBLE);
			imgbCircleTrans.setVisibility(View.INVISIBLE);
			imgbCircleWord.setVisibility(View.INVISIBLE);
			lblPriceSection.setText("");
			lblPriceOrigin.setText("");
			lblPriceTrans.setText("");
			lblPriceWord.setText("");
		}
	}

}
