/*
 * A tabbed content screen: a ViewPager shows three pages in Books mode and two in Publisher mode,
 * and a button bar is moved into the tab strip so its buttons act as the tabs. Clicking a button
 * or swiping ends in loading that page through CommonContentFragment.loadFirstList. The child
 * pages call onCompleteFragmentLoaded as they finish. Once all of them have reported, a stored
 * login is tried from shared preferences and then a tab is chosen. Login results are written to
 * the static fields of StaticMembers, and curTabIndex records which tab was loaded last.
 */
package com.prirarix.languagefortune.core.books.user.fragmentGroup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;
import com.prirarix.languagefortune.core.remote.specification.request.OAuthLoginClass;
import com.prirarix.languagefortune.core.remote.specification.response.LoginResults;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainBooksPagerSlidingFragment extends Fragment implements InterfaceCollection.ContentInterface
{
	public static final String TAG = MainBooksPagerSlidingFragment.class.getSimpleName();
    
	/**
	 * Creates each page once, in the constructor, and getItem hands back those same instances
	 * instead of making new ones. Position 0 is the current-content page, 1 the purchase page and
	 * 2 the purchased page.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter
	{
		public String TITLES[] = null;
		
		public MyPagerAdapter(FragmentManager fragmentManager, InterfaceCollection.ContentInterface pContentInterface)
		{
			super(fragmentManager);
			
			// Publisher mode builds only two pages, so myPurchasedContentFragment stays null
			// there; getCount is 2, so position 2 is never asked for.
			if (StaticMembers.currentApp == CurrentApp.Books) {
				TITLES = new String[] { "나의 컨텐츠", "구매하기", "구매한 목록" };
				myCurrentFragment = page(0, new MyCurContentListFragment());
				myCurrentFragment.contentInterface = pContentInterface;
				
				myPurchasedContentFragment = page(2, new MyPurchasedContentFragment());
				myPurchasedContentFragment.contentInterface = pContentInterface;
				// The value of mainBooksInterface is copied when the adapter is built, so the host
				// must set it before onCreateView runs; a later assignment does not reach the
				// pages.
				myPurchasedContentFragment.mainBooksInterface = mainBooksInterface;
				// doLoadMyContents_source lets the purchase pages refresh page 0 and switch to it.
				myPurchasedContentFragment.doLoadMyContents_connector = doLoadMyContents_source;
				
				purchaseContentFragment = page(1, new PurchaseContentFragment());
				purchaseContentFragment.contentInterface = pContentInterface;
				purchaseContentFragment.mainBooksInterface = mainBooksInterface;
				purchaseContentFragment.doLoadMyContents_connector = doLoadMyContents_source;
			}
			else {
				TITLES = new String[] { "컨텐츠 저장소", "등록된 컨텐츠" };
				myCurrentFragment = page(0, new MyCurContentListFragment());
				myCurrentFragment.contentInterface = pContentInterface;
				
				purchaseContentFragment = page(1, new PurchaseContentFragment());
				purchaseContentFragment.contentInterface = pContentInterface;
				purchaseContentFragment.mainBooksInterface = mainBooksInterface;
				purchaseContentFragment.doLoadMyContents_connector = doLoadMyContents_source;
			}
		}

		@Override
		public CharSequence getPageTitle (int position) {
			return TITLES[position];
		}

		@Override
		public int getCount () {
			return TITLES.length;
		}
		
		public Fragment getItem (int position)
		{
			if (position == 0)
				return myCurrentFragment;
			else if (position == 1)
				return purchaseContentFragment;
			else if (position == 2)
				return myPurchasedContentFragment;
			else
				return null;
		}
	}
	
	/**
	 * Set by the host. Used for login, setEtc and showLogInInfo.
	 */
	public InterfaceCollection.MainBooksInterface mainBooksInterface;
	public View v;

	// after a turn the pager's pages come back by themselves (under its adapter's tags): those are the tabs
	@SuppressWarnings("unchecked")
	public <T extends Fragment> T page (int position, T made) {
		Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return restored != null ? (T) restored : made;
	}

	public class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick (View v) {
			// Any other view id falls back to tab 0.
			int selectIndex = 0;
			int viewId = v.getId();

			if (viewId == R.id.linearMyContents)
				selectIndex = 0;
			else if (viewId == R.id.linearPurchase)
				selectIndex = 1;
			else if (viewId == R.id.linearPurchasedContents)
				selectIndex = 2;

			selectTab (selectIndex);
		}
	}

	public PagerSlidingTabStrip tabs;
	public LinearLayout linearTop;
	public LinearLayout linearMyContents;
	public LinearLayout linearPurchase;
	public LinearLayout linearPurchasedContents;

	public ViewPager pager;
	public MyPagerAdapter adapter;
	public MyCurContentListFragment myCurrentFragment;
	public PurchaseContentFragment purchaseContentFragment;
	public MyPurchasedContentFragment myPurchasedContentFragment;
	public boolean isScrolling;

	/**
	 * selectTab compares against this index to decide whether it must load the page itself.
	 */
	public int curTabIndex = 0;
	/**
	 * Never reset. Because the instance is retained, it keeps counting across view recreations.
	 */
	public int loadedFragmentCount = 0;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps curTabIndex and loadedFragmentCount through a rotation, which
		// onCompleteFragmentLoaded relies on.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		v = inflater.inflate (R.layout.books_main_pager, container, false);
		
		// Initialize the ViewPager and set an adapter
		tabs = v.findViewById (R.id.tabs);
		// The listener is given to the strip, which passes on the pager's events to it, so tab
		// changes are seen here.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int i) {
				String state = String.valueOf(i);
				isScrolling = true;
			}

			@Override
			public void onPageScrolled(int i, float v, int i2) {
				isScrolling = true;
			}

			@Override
			public void onPageSelected(int i) {
				// Reached by swipes and by setCurrentItem. It records, highlights and loads the
				// same way loadDataOnTab does.
				curTabIndex = i;

				showOneTab(i);

				CommonContentFragment curFragment = (CommonContentFragment)adapter.getItem(i);
				curFragment.loadFirstList();
			}
		});
		pager = (ViewPager) v.findViewById (R.id.pager);
		adapter = new MyPagerAdapter (getChildFragmentManager(), this);

		// With 3 titles the limit is 2 and with 2 titles it is 1, so every page stays alive and
		// can report loading.
		int limitCount = adapter.TITLES.length > 1 ? adapter.TITLES.length - 1 : adapter.TITLES.length;

		pager.setOffscreenPageLimit(limitCount);
		pager.setAdapter (adapter);
		tabs.setViewPager (pager);
		
		ButtonListener buttonListener = new ButtonListener();

		linearTop = v.findViewById (R.id.linearTop);

		linearMyContents = v.findViewById (R.id.linearMyContents);
		linearMyContents.setOnClickListener(buttonListener);

		linearPurchase = v.findViewById (R.id.linearPurchase);
		linearPurchase.setOnClickListener(buttonListener);

		linearPurchasedContents = v.findViewById (R.id.linearPurchasedContents);
		linearPurchasedContents.setOnClickListener(buttonListener);
		
		// Publisher relabels the first two buttons and hides the third button together with its
		// divider.
		if (StaticMembers.currentApp == CurrentApp.Publisher) {
			TextView lblMyContents = v.findViewById (R.id.lblMyContents);
			lblMyContents.setText (getString (R.string.content_store));

			TextView lblPurchase = v.findViewById(R.id.lblPurchase);
			lblPurchase.setText (getString (R.string.registered_content));

			linearPurchasedContents.setVisibility(View.GONE);

			View view02 = v.findViewById (R.id.viewLine02);
			if (null != view02) view02.setVisibility (View.GONE);
		}
		
		// Move the top button bar into the tab strip
		int position = 0;
		// The strip's own child at index 0 is removed first, and linearTop is detached from its
		// layout parent, because addView would throw for a view that already has a parent.
		tabs.removeViewAt(position);
		((LinearLayout) linearTop.getParent()).removeView(linearTop);
		tabs.addView(linearTop, position);
		
		return v;
    }

    public void onViewCreated (View view, Bundle savedInstanceState) {}

	/**
	 * Logs in asynchronously. A result other than 0 or -1 marks the user as logged in and saves
	 * user_id and the uuid.
	 */
	public void init_login_oauth (final OAuthLoginClass loginClass)
	{
		// The uuid is the current time in milliseconds as text. It is copied to StaticMembers only
		// when the login succeeds.
		loginClass.uuid = "" + VideoDuration.getMllisecondsFromCurdatetime ();

		RemoteService remoteService = VideoDuration.createService (RemoteService.class);
		Call<LoginResults> loginResultsCall = remoteService.login_oauth (loginClass);
		loginResultsCall.enqueue (new Callback<LoginResults> () {
			@Override
			public void onResponse (Call<LoginResults> call, Response<LoginResults> response)
			{
				StaticMembers.isLogin = false;
				boolean isSuccess = false;
				if (response.isSuccessful ()) {
					LoginResults temp = response.body ();
					if (temp.result != 0 && temp.result != -1) {
						StaticMembers.isLogin = true;
						StaticMembers.user_id = temp.user_id;
						StaticMembers.uuid = loginClass.uuid;

						isSuccess = true;
					}
				}

				if (isSuccess) {
					// If local content exists, tab 0 is only highlighted and not reloaded;
					// otherwise the view moves to tab 1, which then loads.
					if (myCurrentFragment.categoryList.size() > 0) {
						showOneTab(0);
					}
					else
						selectTab(1);

					mainBooksInterface.setEtc();
				}
				else
					selectTab(0);
			}

			@Override
			public void onFailure (Call<LoginResults> call, Throwable t)
			{
				selectTab(0);
			}
		});
	}

	// Reloads the tabs after the login state changed; the server tabs load again when shown, and
	// logged out the local tab comes first.
	public void initLoad (boolean isLogin)
	{
		// The loop starts at 1 because updateList refreshes page 0 directly.
		for (int i = 1; i < adapter.getCount(); i++)
			((CommonContentFragment) adapter.getItem(i)).isFirstLoad = false;
		myCurrentFragment.updateList();
		loadDataOnTab(isLogin ? curTabIndex : 0);
	}

	/**
	 * setCurrentItem to the page already shown fires no onPageSelected, so that case loads
	 * directly. For example, selectTab(1) while on tab 1 calls loadDataOnTab(1), while
	 * selectTab(0) pages over and the listener loads tab 0.
	 */
	public void selectTab (int index)
	{
		if (curTabIndex == index) {
			loadDataOnTab(index);
		}
		else {
			pager.setCurrentItem(index);
		}
	}

	/**
	 * Unlike onPageSelected, this does not move the pager, so it fits when the page is already
	 * shown.
	 */
	public void loadDataOnTab (int index)
	{
		curTabIndex = index;
		showOneTab(index);

		CommonContentFragment curFragment = (CommonContentFragment)adapter.getItem(index);
		curFragment.loadFirstList();
	}

	public void showOneTab (int index)
	{
		// Clears all three buttons before marking one, so only the chosen tab looks active.
		VideoDuration.activateView(linearMyContents, false);
		VideoDuration.activateView(linearPurchase, false);
		VideoDuration.activateView(linearPurchasedContents, false);

		View selectView = null;
		if (index == 0) {
			selectView = linearMyContents;
		}
		else if (index == 1) {
			selectView = linearPurchase;
		}
		else if (index == 2) {
			selectView = linearPurchasedContents;
		}

		VideoDuration.activateView (selectView, true);
	}

	/**
	 * Books needs 3 reports and Publisher 2. For Books, calls 1 and 2 return, call 3 starts login,
	 * calls 4 and 5 return, and call 6 reloads curTabIndex.
	 */
	public void onCompleteFragmentLoaded ()
	{
		loadedFragmentCount++;
		int need_count = 3;
		if (StaticMembers.currentApp == CurrentApp.Publisher)
			need_count = 2;

		if (loadedFragmentCount < need_count)
			return;
		// its view made again (the device turned): the login stands, the tab shown loads again once all pages are in
		if (loadedFragmentCount > need_count) {
			if (loadedFragmentCount % need_count == 0) selectTab(curTabIndex);
			return;
		}

		// OAuthName holds the provider. "em" needs both a stored email and password; any other
		// provider needs only keyOAuthUserEmail.
		SharedPreferences send = getActivity ().getSharedPreferences ("sharedPrefMainName", Context.MODE_PRIVATE);
		try {
			String provider = VideoDuration.loadStrValue (send, "OAuthName");
			if (!VideoDuration.isNullOrEmpty (provider)) {
				OAuthLoginClass oauthInfo = null;
				if (provider.equals("em")) {
					String userEmail = VideoDuration.loadStrValue(send, "keyUserEmail");
					String userPassword = VideoDuration.loadStrValue(send, "keyUserPassword");
					if (!VideoDuration.isNullOrEmpty(userEmail) && !VideoDuration.isNullOrEmpty(userPassword)) {
						oauthInfo = new OAuthLoginClass();
						oauthInfo.oauth_type = provider;
						oauthInfo.email = userEmail;
						oauthInfo.password = userPassword;
					}
				}
				else {
					String userId = VideoDuration.loadStrValue(send, "keyOAuthUserEmail");
					if (!VideoDuration.isNullOrEmpty(userId)) {
						oauthInfo = new OAuthLoginClass();
						oauthInfo.oauth_type = provider;
						oauthInfo.email = userId;
					}
				}

				if (null != oauthInfo) {
					init_login_oauth(oauthInfo);
					// The return skips selectTab(0), because the login callback chooses the tab.
					return;
				}
			}

			// No usable stored OAuth login was found. Books asks the host to log in; Publisher
			// first checks a stored provider login flag of "1".
			if (StaticMembers.currentApp == CurrentApp.Books) {
				mainBooksInterface.login();
			} else {
				String isLogin = VideoDuration.loadStrValue(send, "KeyProviderLogIn");
				if (!VideoDuration.isNullOrEmpty(isLogin) && isLogin.equals("1")) {
					final String provider_id = VideoDuration.loadStrValue(send, "keyProviderEmail");
					final String provider_passwd = VideoDuration.loadStrValue(send, "keyProviderPassword");

					RemoteService remoteService = VideoDuration.createService (RemoteService.class);
					Call<MemberInfoItem> memberInfoItemCall = remoteService.provider_login (provider_id, provider_passwd);
					memberInfoItemCall.enqueue (new Callback<MemberInfoItem> () {
						@Override
						public void onResponse (Call<MemberInfoItem> call, Response<MemberInfoItem> response) {
							MemberInfoItem temp = response.body();

							// Only a successful response stores the member info on the application
							// object and shows it. A failed call changes nothing.
							if (response.isSuccessful()) {
								StaticMembers.isLogin = true;

								UltraMagicPlayerApplication applicationSignage = ((UltraMagicPlayerApplication) v.getContext().getApplicationContext());
								applicationSignage.memberInfoItem = temp;

								mainBooksInterface.showLogInInfo(provider_id, provider_passwd);
							}
						}

						@Override
						public void onFailure (Call<MemberInfoItem> call, Throwable t) {

						}
					});
				} else {
					mainBooksInterface.login();
				}
			}

			// Runs right after the provider request is queued, without waiting for its reply, and
			// also after mainBooksInterface.login().
			selectTab(0);
		} catch (JSONException e) {
			e.printStackTrace ();
		}
	}
	
	/**
	 * Both arguments are ignored. It refreshes page 0 and then selects it, which loads it again or
	 * pages over to it.
	 */
	public InterfaceCollection.AgentInterface doLoadMyContents_source = new InterfaceCollection.AgentInterface () {
		@Override
		public void doAnything (Object obj1, Object obj2)
		{
			myCurrentFragment.updateList();

			selectTab(0);
		}
	};
}
