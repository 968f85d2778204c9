/*
 * Featured-videos grid that also shows a trending panel of four tap targets. Each tap plays an
 * alpha animation and then goes through checkIfPaid. For non-premium users, checkIfPaid uses two
 * stored video counts to decide whether to open the billing popup. Otherwise it forwards a
 * category id or a channel id to the hosting activity through MainActivityListener.
 */
package com.torrovio.ump.tube.skytube.gui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.gui.businessobjects.MainActivityListener;
import com.prirarix.languagefortune.core.commonLib.InAppBilling;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

/**
 * See {@link VideosGridFragment}.
 */
public class FeaturedVideosFragment extends VideosGridFragment
{
	public LinearLayout linearTrending;
	public MainActivityListener mainActivityListener;
	public Context context;

	@Override
	public String getFragmentName()
	{
		return TubeApp.getStr(R.string.featured);
	}

	@Override
	public VideoCategory getVideoCategory()
	{
		return VideoCategory.FEATURED;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		context = getActivity();
		// The hosting activity must implement MainActivityListener; otherwise this cast throws
		// ClassCastException.
		mainActivityListener = (MainActivityListener) getActivity();
		linearTrending = (LinearLayout) view.findViewById(R.id.linearTrending);

		// The trending panel is explicitly made visible here, after the superclass has inflated
		// the layout that contains it.
		linearTrending.setVisibility(View.VISIBLE);

		Button btnTrendMusic = (Button) linearTrending.findViewById(R.id.btnTrendMusic);
		btnTrendMusic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.startAnimation(VideoDuration.animAlpha(context));
				checkIfPaid(v);
			}
		});

		Button btnTrendGaming = (Button) linearTrending.findViewById(R.id.btnTrendGaming);
		btnTrendGaming.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.startAnimation(VideoDuration.animAlpha(context));
				checkIfPaid(v);
			}
		});

		ImageButton imageButton = (ImageButton) linearTrending.findViewById(R.id.imgTed);
		imageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.startAnimation(VideoDuration.animAlpha(context));
				checkIfPaid(v);
			}
		});

		ImageButton imageButtonTed = (ImageButton) linearTrending.findViewById(R.id.imgTedEd);
		imageButtonTed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.startAnimation(VideoDuration.animAlpha(context));
				checkIfPaid(v);
			}
		});

		return view;
	}

	/**
	 * Premium users skip the count checks entirely. For others, the count read from JSON is
	 * checked first, and when it is below 3 the count from the external file decides. For example,
	 * JSON 2 and file 1 let the tap through. JSON 2 with file 3, or JSON 3 alone, open the
	 * "premium_upgrade" billing popup and return without navigating.
	 */
	public void checkIfPaid(View v)
	{
		if (!InAppBilling.isPremium_Paid)
		{
			boolean isCanCallIntent = false;

			int videoCount = VideoDuration.getYouTubeVideoListCountFromJson(context);
			if (videoCount >= 3)
			{
				String productId = "premium_upgrade";
				VideoDuration.callBillingPopup(context, productId);
			} else
			{
				videoCount = VideoDuration.getVideCountFromExternalFile(context);
				if (videoCount < 3)
				{
					isCanCallIntent = true;
				} else
				{
					String productId = "premium_upgrade";
					VideoDuration.callBillingPopup(context, productId);
				}
			}

			// isCanCallIntent is still false here only after the billing popup was shown, so the
			// tap stops at this point.
			if (!isCanCallIntent)
			{
				return;
			}
		}

		String strId;
		// The id of the tapped view picks the target. The two buttons pass a category id to
		// onCategoryId. The two image buttons show a centered toast and pass a channel id to
		// onChannelClick. Any other id does nothing.
		switch (v.getId())
		{
			case R.id.btnTrendMusic:
				strId = "10";
				mainActivityListener.onCategoryId(strId);
				break;
			case R.id.btnTrendGaming:
				strId = "20";
				mainActivityListener.onCategoryId(strId);
				break;
			case R.id.imgTed:
				StaticMembers.showToastCenter(context, context.getString(R.string.go_to_channel), Toast.LENGTH_SHORT);
				strId = "UCAuUUnT6oDeKwE6v1NGQxug";
				mainActivityListener.onChannelClick(strId);
				break;
			case R.id.imgTedEd:
				StaticMembers.showToastCenter(context, context.getString(R.string.go_to_channel), Toast.LENGTH_SHORT);
				strId = "UCsooa4yRKGN_zEE8iknghZA";
				mainActivityListener.onChannelClick(strId);
				break;
			default:
				break;
		}

	}
}
