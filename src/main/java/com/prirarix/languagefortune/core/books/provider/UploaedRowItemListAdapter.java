/*
 * Binds each row of the provider's content list, reusing RowItemListAdapter's views but turning
 * the preview button into an add-to-my-store action and the purchase button into a more-detail
 * action. Each listener captures the row's ContentItem and places it in StaticMembers.contentItem
 * just before starting a screen; the detail screen also gets the cover bitmap through
 * StaticMembers.bitmapCoverTemp. Adding to the store requires login first. It then either offers
 * to open the category that already holds the content or, after the user confirms, fills the
 * inherited download handler and starts the download check.
 */
package com.prirarix.languagefortune.core.books.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.books.user.BooksPlayerActivity;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.provider.uploadMediaFile.UploadMediaFileActivity;
import com.prirarix.languagefortune.core.books.user.RowItemListAdapter;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.item.ContentItem;
import com.prirarix.languagefortune.core.remote.item.ContentItem2;

import java.util.ArrayList;
import java.util.Locale;

public class UploaedRowItemListAdapter extends RowItemListAdapter {

	public UploaedRowItemListAdapter(Context context, int resourceId,
			ArrayList<ContentItem> itemList) {
		super(context, resourceId, itemList);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int postion) 
	{
		// Called first, so the visibility and text set below take precedence over whatever it
		// resets.
		viewHolder.initView();
		
		viewHolder.btnPreview.setVisibility(View.VISIBLE);
		viewHolder.btnPreview.setText(context.getString(R.string.add_to_my_store));  
		
		viewHolder.btnPurchase.setVisibility(View.VISIBLE);
		viewHolder.btnPurchase.setText(context.getString(R.string.more_detail));
		
		final ContentItem item = itemList.get(postion);
		
		final int provider_id = item.provider_id;
		final int content_id = item.content_id;
		
		// Cover names join the two ids, e.g. provider_id 3 and content_id 17 give
		// "3.17.cover.png".
		String coverFileName = provider_id + "." + content_id  + ".cover.png";
		setImage(viewHolder.imgCoverPicture, coverFileName);
		// Kept as a final local so the click listeners below reach this row's cover view.
		final ImageView imgCoverPicture = viewHolder.imgCoverPicture;
		
		// prices in the content's own currency, as RowItemListAdapter shows them
		curLocale = new Locale(item.lang, item.country);
		setPriceStatus(item.price_section,viewHolder.lblPriceSection);
		setPriceStatus(item.price_origin,viewHolder.lblPriceOrigin);
		setPriceStatus(item.price_trans,viewHolder.lblPriceTrans);
		setPriceStatus(item.price_word,viewHolder.lblPriceWord);
		
		// 업로드에 사용될 파일리스트 화면으로 이동
        viewHolder.btnMediaFileList.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{				
				StaticMembers.contentItem = item;
				
				Activity activity = (Activity)context;
				// Request code 10 is used for the file list screen; when the current app is Books,
				// the click only records the item and opens nothing.
				if(!(StaticMembers.currentApp == CurrentApp.Books))
					activity.startActivityForResult(new Intent(activity, UploadMediaFileActivity.class), 10);
			}
		});
        
        // 콘텐츠 상세정보 화면으로 이동
        viewHolder.btnPurchase.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{				
			    // 현재 표시된 콘텐츠 커버페이지 이미지
			    imgCoverPicture.buildDrawingCache();
				// The drawing cache snapshots what the ImageView shows now, and the bitmap travels
				// through a static field rather than the intent.
				StaticMembers.bitmapCoverTemp = imgCoverPicture.getDrawingCache();
				
				// 현재 선택된 콘텐츠 정보
				StaticMembers.contentItem = item;
				
				// 콘텐츠 기본정보 설정 화면으로 이동
				Activity activity = (Activity)context;
				Intent intent = new Intent(activity, UpdateContentActivity.class);
				intent.putExtra("MoreDetail", true);
				// Request code 9 separates this result from the file list screen's 10.
				activity.startActivityForResult(intent, 9);
			}
		});
        
        // 콘텐츠를 서버로부터 다운로드하여 저장함
        viewHolder.btnPreview.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// 로그인 여부 확인
				if(!StaticMembers.isLogin)
				{
					// Without login, the login flow is started and nothing else happens on this
					// click.
					mainBooksInterface.login();
					return;
				}
				
				// 이미 추가된 카테고리 존재여부 확인
    			final String prevCategoryFileName = context.getString(R.string.add_to_my_store);
    			final Category prevCategory = StaticMembers.xmlOneCategoryManager.findCategoryWithID(provider_id, content_id);
    			// Only a non-preview category counts as already added; a missing or preview-only
    			// category falls through to the download path.
    			if( prevCategory != null && prevCategory.isPreview == false )
    			{
					// Confirming the popup opens the Books player on the category that already holds
					// this content.
					View.OnClickListener onClickListener0 = new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Activity activity = (Activity)context;
							Intent intent = new Intent(activity, BooksPlayerActivity.class);
							intent.putExtra("curCategoryFileName", prevCategory.categoryFileName);
							intent.putExtra("curCategoryName", prevCategory.categoryName);
							
							activity.startActivity(intent);
						}
					};

					// The existing category's name fills the format string.
					String subTitleText = String.format(context.getString(R.string.content_already_added_to_my_store), prevCategory.categoryName);
					VideoDuration.showCommonPopup2(((Activity)context),prevCategoryFileName,subTitleText,true,onClickListener0);
    			}
    			else
    			{
					// 콘텐츠 다운로드와 저장을 수행
					View.OnClickListener onClickListener0 = new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							int cnt_prev = item.cnt_prev;
							// The handler is a single field of the adapter, so every click
							// overwrites all its fields with this row's values right before the
							// check that receives it.
							afterMediaFileDownloaded_Handler.setPrice(item.price_section, item.price_origin, item.price_trans, item.price_word);
							// The provider's own content: every part counts as held at its listed
							// price (the provider list holds ContentItem, without paid prices).
							afterMediaFileDownloaded_Handler.setPrice2(item.price_section, item.price_origin, item.price_trans, item.price_word);
							afterMediaFileDownloaded_Handler.author = item.author;
							afterMediaFileDownloaded_Handler.publisher = item.publisher;
							afterMediaFileDownloaded_Handler.imgCoverPicture = imgCoverPicture;
							afterMediaFileDownloaded_Handler.doAfterDownload_caller = doAfterDownload_source;

							// 콘텐츠 파일 다운로드 확인
							VideoDuration.checkContentFileForDownload(cnt_prev, provider_id, content_id, context, afterMediaFileDownloaded_Handler);
						}
					};

					// 사용자 승인요청
					String subTitleText = String.format(context.getString(R.string.question_add_content_to_my_store),item.title);
					// Confirming this question runs the download listener defined just above.
					VideoDuration.showCommonPopup2(((Activity)context),prevCategoryFileName,subTitleText,true,onClickListener0);
    			}
			}
		});
        
        // 상품정보
        viewHolder.lblContentTitle.setText(item.title);
        
        String author = item.author;
        // The publisher appears only beside a non-empty author, joined as "author  |  publisher";
        // with no author, neither is written here.
        if( !VideoDuration.isNullOrEmpty(author) )
        {
        	viewHolder.lblAuthor.setText(author);
        	String publisher = item.publisher;
        	if( !VideoDuration.isNullOrEmpty(publisher) )
        	{
        		viewHolder.lblAuthor.setText(author + "  |  " + publisher);
        	}
        }
	}
}
