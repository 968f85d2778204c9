/*
 * Drives the tabbed study screen: it builds a ViewPager whose pages depend on
 * StaticMembers.currentApp, wires the navigation and edit buttons, and keeps the current category,
 * the current interview file and the random play list in step with the on-screen pages. The
 * category XML is handled through XmlOneCategoryManager, each interview file through
 * ParserInterviewXml, and the random history through ClsRandomList, all shared with other screens
 * via StaticMembers. onCreateView builds the adapter and its child pages first; the children then
 * call LoadFilesOnViewCreated, and only after the expected number of calls is the parser created
 * and a category loaded. Every later move re-runs the same steps: autosave the editing pages, move
 * the category cursor, load the file, show it in qf, then refresh the position and random count
 * labels.
 */
package com.prirarix.languagefortune.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubePlayerGenerator;
import com.prirarix.languagefortune.core.adapter.ClsRandomList;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.books.user.fragmentGroup.BooksPlayerFragment;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.CategoryListActivity;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.CurrentFilePosition;
import com.prirarix.languagefortune.core.enumGroup.FileStatus;
import com.prirarix.languagefortune.core.fragmentGroup.MediaPlayerScreenFragment;
import com.prirarix.languagefortune.core.fragmentGroup.ModelAnswerFragment;
import com.prirarix.languagefortune.core.fragmentGroup.QuestionFragment;
import com.prirarix.languagefortune.core.fragmentGroup.TestBlankFragment;
import com.prirarix.languagefortune.core.fragmentGroup.VoiceRecordingFragment;
import com.prirarix.languagefortune.core.memoList.MemoListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hosts the pager and acts as the shared hub for its pages: each page created by the adapter
 * receives this fragment through its pstsf field, and the fields below are public so that link can
 * reach them.
 */
public class PageSlidingTabStripFragment extends Fragment {

    public static final String TAG = PageSlidingTabStripFragment.class.getSimpleName();
    
    public View v;
    public XmlOneCategoryManager categoryManager;
    public ParserInterviewXml parserInterviewXml;
    public ClsRandomList clsRandomList;
    public Transaction tran;

    public PagerSlidingTabStrip tabs;
    public ViewPager pager;
    public MyPagerAdapter adapter;

    public ImageButton imgLeftEnd;
    public ImageButton imgLeft;
    public ImageButton imgRight;
    public ImageButton imgRightEnd;
    public ImageButton imgInsert;
    public ImageButton imgAdd;
    public ImageButton imgDelete;
    public Button btnReset;
    public Button btnRandom;
    public Button btnPurchase;
    public Button btnUploadFile;
    public ImageButton imgMemoList;
    public CheckBox chkAutoPlay;
    public TextView lblCategory;
    public TextView lblTag;
    public TextView lblPositionTotal;

    public LinearLayout llTag;
    public LinearLayout llRandom;
    public LinearLayout mTabsLinearLayout;
    public LinearLayout linearBootom;
    public LinearLayout llButtonExplorer;
    public TextView lblCount;
    public RelativeLayout relativeContent;

    /**
     * Only the adapter constructor assigns these four pages, and only for ordinals 1, 2 and 3, so
     * any of them can stay null; that is why most methods check qf and af before use.
     */
    public MediaPlayerScreenFragment mf;
    public QuestionFragment qf;
    public ModelAnswerFragment af;
    public VoiceRecordingFragment vf;

    /**
     * Set to true by every page event and never set back to false in this class.
     */
    public boolean isScrolling;
    public boolean isRandomUse=false;
    public SharedPreferences sharedPrefTag;
    /**
     * Set by onPageSelected. The memo list button, the purchase button and saveLastFile use it to
     * find the current BooksPlayerFragment.
     */
    public int curTabIndex=0;

    public int getCurTabIndex() {
        return curTabIndex;
    }

    public void setParserInterviewXml(ParserInterviewXml parserInterviewXml) {
        this.parserInterviewXml = parserInterviewXml;
    }

    /**
     * This class reads this name in onCreateView and LoadFilesOnViewCreated but never assigns it,
     * so it must hold the category file name before the view is created.
     */
    public String curCategoryFileNameForBooks;
    /**
     * When true, the next displayPosition skips its "File n/m" toast and clears the flag, so only
     * one toast is suppressed.
     */
    public boolean isFirstLoadOnPreview=false;
    /**
     * Counts calls to LoadFilesOnViewCreated, one for each child page that reports itself ready.
     */
    public int createdFragmentCount=0;
    /**
     * Once LoadFilesOnViewCreated sets this to true, nothing in this class clears it, so every
     * later call to that method loads the files again.
     */
    public boolean isCanLoad=false;

    /**
     * Number of blank test pages the adapter creates for ordinal 8.
     */
    public int fragmentCount=50;
    public ArrayList<TestBlankFragment> arrayTestList=null;
    public List<BooksPlayerFragment> booksPlayerFragmentList=null;

    /**
     * Filled only on the Books path of onCreateView, before the adapter is created, because the
     * adapter's ordinal 4 case reads its size.
     */
    public List<String> allFileNamesForCurCategory;
    /**
     * Fallback category for loadCategory. loadFileOnStart finds or creates it under the name
     * "untitle".
     */
    public String untitleCategoryFileName;

    public ProgressBar progressBar;

    public Toast toast;

    public TelephonyManager telephonyManager;

    /**
     * Read once in onCreateView, so it must be set before the view is created for the purchase
     * button to show.
     */
    public boolean isShowBtnPurchase=false;

    /**
     * Pauses every page's media and any recording as soon as a call starts ringing or is taken.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        public MyPhoneStateListener(Context context) {

        }
        //call state를 가져온다
        @Override
        public void onCallStateChanged(int state,String incomingNumber){
            super.onCallStateChanged(state, incomingNumber);
            // OFFHOOK has no break, so it falls through into RINGING and both states run
            // pauseAllMedia. Other states, such as idle, do nothing, so playback is not resumed
            // when the call ends.
            switch(state){
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //CALL_STATE_OFFHOOK : 통화
                case TelephonyManager.CALL_STATE_RINGING:
                    //CALL_STATE_RINGING : 벨 울림
                    pauseAllMedia();
                    break;
            }

        }

    }

    /**
     * Creates every page fragment up front in its constructor, and getItem returns those prebuilt
     * instances instead of new ones. The length of TITLES sets the page count. Because this is an
     * inner class, the constructor assigns the outer mf, qf, af and vf fields directly, and the
     * pstsf argument is the outer fragment passed on to the pages.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public String[] TITLES = null;
        public MyPagerAdapter(FragmentManager fm, PageSlidingTabStripFragment pstsf) {
            super(fm);


            // Gives each page that plays media its own player from the shared generator. vf
            // receives none here.
            TubePlayerGenerator mediaPlayerGenerator=StaticMembers.mediaPlayerGenerator;
            // the tab layout depends on the ordinal of the current app
            switch (StaticMembers.currentApp.ordinal()) {
                // Two pages. qf keeps a link to mf so the second page can reach the player page.
                case 1:
                    TITLES = new String[2];
                    TITLES[0] = "Player";
                    TITLES[1] = "Detail";
                    mf=new MediaPlayerScreenFragment();
                    qf=new QuestionFragment();

                    mf.mpc=mediaPlayerGenerator.getNewMediaPlayer(getContext());
                    qf.mpc=mediaPlayerGenerator.getNewMediaPlayer(getContext());

                    mf.pstsf=pstsf;
                    qf.pstsf=pstsf;
                    qf.mf=mf;
                    break;

                // Three pages. qf and vf hold references to each other, and qf also knows mf.
                case 2:
                    TITLES = new String[3];
                    TITLES[0] = "Player";
                    TITLES[1] = "Listening";
                    TITLES[2] = "Speaking";
                    mf=new MediaPlayerScreenFragment();
                    qf=new QuestionFragment();
                    vf=new VoiceRecordingFragment();

                    mf.mpc=mediaPlayerGenerator.getNewMediaPlayer(getContext());
                    qf.mpc=mediaPlayerGenerator.getNewMediaPlayer(getContext());

                    mf.pstsf=pstsf;
                    qf.pstsf=pstsf;
                    vf.pstsf=pstsf;

                    qf.mf=mf;

                    vf.qf=qf;
                    qf.vf=vf;
                    break;

                // Four pages linked both ways: qf and af know each other and both know mf, while
                // qf and vf know each other.
                case 3:
                    TITLES = new String[4];
                    TITLES[0] = "Player";
                    TITLES[1] = "Question";
                    TITLES[2] = "Answer";
                    TITLES[3] = "Speaking";
                    mf=new MediaPlayerScreenFragment();
                    qf=new QuestionFragment();
                    af=new ModelAnswerFragment();
                    vf=new VoiceRecordingFragment();

                    mf.mpc=mediaPlayerGenerator.getNewMediaPlayer(getContext());
                    qf.mpc=mediaPlayerGenerator.getNewMediaPlayer(getContext());
                    af.mpc=mediaPlayerGenerator.getNewMediaPlayer(getContext());

                    mf.pstsf=pstsf;
                    qf.pstsf=pstsf;
                    af.pstsf=pstsf;
                    vf.pstsf=pstsf;

                    qf.af=af;
                    qf.mf=mf;

                    af.qf=qf;
                    af.mf=mf;

                    vf.qf=qf;
                    qf.vf=vf;
                    break;

                case 4:
                    // One page per file name, titled by its index. For example, three files give
                    // the titles "0", "1" and "2", and pages with position 0 to 2, each holding
                    // its own curFileName. The list must be non-null, and only the Books path of
                    // onCreateView fills it.
                    int size= allFileNamesForCurCategory.size();
                    TITLES = new String[size];
                    booksPlayerFragmentList=new ArrayList<>();
                    for(int i=0;i<size;i++)
                    {
                        TITLES[i]=String.valueOf(i);
                        BooksPlayerFragment booksPlayerFragment=new BooksPlayerFragment();
                        booksPlayerFragment.pstsf=pstsf;
                        booksPlayerFragment.position=i;
                        booksPlayerFragment.curFileName=allFileNamesForCurCategory.get(i);
                        booksPlayerFragmentList.add(booksPlayerFragment);

                    }
                    break;
                case 8:
                    // fragmentCount blank pages, which is 50 unless changed first, each told its
                    // order index. TITLES is assigned only for ordinals 1, 2, 3, 4 and 8.
                    TITLES = new String[fragmentCount];
                    arrayTestList=new ArrayList<TestBlankFragment>();
                    for(int i=0;i<fragmentCount;i++)
                    {
                        TITLES[i]=String.valueOf(i);
                        TestBlankFragment testBlankFragment=new TestBlankFragment();
                        testBlankFragment.orderIndex=i;
                        arrayTestList.add(testBlankFragment);
                    }
                    break;
            }
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // The pager takes its page count from the number of titles built in the constructor.
            return TITLES.length;
        }


        @Override
        public Fragment getItem(int position) {

            // Returns the instance built in the constructor for the position. In cases 1 to 3, a
            // position with no matching page breaks out of the switch and returns null.
            switch (StaticMembers.currentApp.ordinal()) {
                case 1:
                    if(position==0)
                        return mf;
                    if(position==1)
                        return qf;
                    break;
                case 2:
                    if(position==0)
                        return mf;
                    if(position==1)
                        return qf;
                    if(position==2)
                        return vf;
                    break;
                case 3:
                    if(position==0)
                        return mf;
                    if(position==1)
                        return qf;
                    if(position==2)
                        return af;
                    if(position==3)
                        return vf;

                    break;
                case 4:
                    return booksPlayerFragmentList.get(position);
                case 8:
                    return arrayTestList.get(position);
            }
            return null;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so all the state in its fields, across configuration
        // changes of the host activity.
        setRetainInstance(true);
        // A new pager has parsed nothing yet; the Speaking tab must not see an earlier one's parser.
        StaticMembers.parserInterviewXml = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {

        // The Books layout is a different file, but most views looked up below get listeners
        // without a null check, so both layouts must supply them; imgMemoList is checked first.
        if(StaticMembers.currentApp==CurrentApp.Books)
        {
            v = inflater.inflate(R.layout.books_player_pager, container, false);
        }
        else
        {
            v = inflater.inflate(R.layout.pager, container, false);
        }

        linearBootom=(LinearLayout)v.findViewById(R.id.linearBottom);
        llTag = (LinearLayout)v.findViewById(R.id.llTag);
        llRandom = (LinearLayout)v.findViewById(R.id.llRandom);
        llButtonExplorer = (LinearLayout)v.findViewById(R.id.llButtonExplorer);
        lblCategory = (TextView)v.findViewById(R.id.lblCategory);
        lblTag = (TextView)v.findViewById(R.id.lblTag);
        imgLeftEnd = (ImageButton)v.findViewById(R.id.imgLeftEnd);
        imgLeft = (ImageButton)v.findViewById(R.id.imgLeft);
        lblPositionTotal = (TextView)v.findViewById(R.id.lblPositionTotal);
        imgRight = (ImageButton)v.findViewById(R.id.imgRight);
        imgRightEnd = (ImageButton)v.findViewById(R.id.imgRightEnd);
        imgMemoList = (ImageButton)v.findViewById(R.id.imgMemoList);
        imgInsert = (ImageButton)v.findViewById(R.id.imgInsert);
        imgAdd = (ImageButton)v.findViewById(R.id.imgAdd);
        imgDelete = (ImageButton)v.findViewById(R.id.imgDelete);
        btnUploadFile = (Button)v.findViewById(R.id.btnUploadFile);
        btnReset = (Button)v.findViewById(R.id.btnReset);
        lblCount = (TextView)v.findViewById(R.id.lblCount);
        btnRandom = (Button)v.findViewById(R.id.btnRandom);
        chkAutoPlay = (CheckBox)v.findViewById(R.id.chkAutoPlay);

        // Shared by the category label and the navigation and edit buttons. checkNewVoiceFile
        // first asks for confirmation when a recording, memo or answer has not been saved, and
        // then callButtonHandler acts on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    checkNewVoiceFile(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        lblCategory.setOnClickListener(onClickListener);
        imgLeftEnd.setOnClickListener(onClickListener);
        imgLeft.setOnClickListener(onClickListener);
        imgRight.setOnClickListener(onClickListener);
        imgRightEnd.setOnClickListener(onClickListener);
        // In Books, the memo button pauses the current page's player and opens MemoListActivity
        // with the page index under "Position" and request code 5. The result goes to the host
        // activity because it starts the activity for result. Other apps let qf show its own memo
        // list.
        if(imgMemoList!=null){
            imgMemoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // set animation
                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
                    view.startAnimation(anim);
                    // set animation

                    if (StaticMembers.currentApp == CurrentApp.Books){
                        // getItem returns the prebuilt page for the index, so this is the page on
                        // screen, not a new one.
                        BooksPlayerFragment booksPlayerFragment= (BooksPlayerFragment) adapter.getItem(curTabIndex);
                        AbstractMediaPlayer mediaPlayer=booksPlayerFragment.mpc;
                        if(mediaPlayer!=null)
                            mediaPlayer.pause(null);

                        Intent intent = new Intent(getActivity(), MemoListActivity.class);

                        intent.putExtra("Position", curTabIndex);
                        getActivity().startActivityForResult(intent, 5);
                    }
                    else{
                        if (qf != null)
                            qf.loadMemoList();
                    }
                }
            });
        }
        imgInsert.setOnClickListener(onClickListener);
        imgAdd.setOnClickListener(onClickListener);
        imgDelete.setOnClickListener(onClickListener);
        btnReset.setOnClickListener(onClickListener);
        // The random button calls OnClick_btnRandom directly and skips the unsaved-work prompt
        // that the other buttons go through.
        btnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    OnClick_btnRandom();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnUploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Copies the checkbox state into the question page and, when present, the answer page. If
        // qf is null the exception is caught and printed, and af is not updated.
        chkAutoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    qf.isChkAutoPlay = chkAutoPlay.isChecked();

                    if (af != null)
                        af.isChkAutoPlay = chkAutoPlay.isChecked();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Initialize the ViewPager and set an adapter
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        // In Books only the "[ n/total ]" label follows the page. Other apps hide the bottom bar
        // on page 0, recolor every tab so that only the selected one has the selected background,
        // and close the soft keyboards once loading has been enabled.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curTabIndex=position;
                isScrolling=true;
                if(StaticMembers.currentApp==CurrentApp.Books)
                {
                    displayFilePosition(position);
                    return;
                }

                // Page 0 is the media player page in ordinals 1 to 3, and it has no use for the
                // file navigation bar.
                if(position==0)
                    linearBootom.setVisibility(View.GONE);
                else
                    linearBootom.setVisibility(View.VISIBLE);

                // mTabsLinearLayout is set only on the non-Books branch below, and that is the
                // only branch that reaches this loop.
                for(int i=0;i<(mTabsLinearLayout.getChildCount());i++)
                {
                    TextView view = (TextView)mTabsLinearLayout.getChildAt(i);
                    view.setTextColor(getResources().getColor(R.color.background_tab_text));
                    if (i == position) {
                        view.setBackgroundResource(R.color.background_tab_selected);
                    } else {
                        view.setBackgroundResource(R.color.background_tab);
                    }
                }
                if(isCanLoad) {
                    if (qf != null)
                        qf.showSoftKeyBoard(qf.txtNote, false);

                    if (af != null)
                        af.showSoftKeyBoard(af.txtMyAnswer, false);
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                isScrolling=true;
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
                isScrolling=true;
            }
        });
        pager = (ViewPager) v.findViewById(R.id.pager);
        if (StaticMembers.currentApp == CurrentApp.Books) {
            // Books: one page per file of the category, read from Books/<provider>.<content>
            categoryManager = StaticMembers.xmlOneCategoryManager;
            // If setCurCategoryNode throws, the error is only printed, and filesDir and the file
            // list come from whatever state the manager already holds.
            try {
                categoryManager.setCurCategoryNode(curCategoryFileNameForBooks);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The directory name joins the provider and content ids with a dot. For example, ids
            // "12" and "34" give Books/12.34.
            StaticMembers.filesDir = CheckFolder.Books + File.separator + categoryManager.curProvider_id + "." + categoryManager.curContent_id;
            allFileNamesForCurCategory = categoryManager.getFileNamesForCurCategory();
        }
        // The adapter must be built after allFileNamesForCurCategory is filled, because its
        // constructor sizes the Books pages from that list.
        adapter = new MyPagerAdapter(getChildFragmentManager(), this);
        int pagerCount=adapter.getCount();
        // Keeps every page alive except in Books. For example, 4 pages give a limit of 3, and 1
        // page gives 1. Books is held to 1 so that only the neighbours of the current book page
        // stay in memory.
        int pagerOffScreenLimit=pagerCount>1?(pagerCount-1):pagerCount;
        if(StaticMembers.currentApp==CurrentApp.Books)
            pagerOffScreenLimit=1;
        pager.setOffscreenPageLimit(pagerOffScreenLimit);
        pager.setAdapter(adapter);

        // The tab strip reads the pager's adapter, so this must come after setAdapter.
        tabs.setViewPager(pager);

        // Books hides the tab strip, shows "[ 1/N ]", and then jumps to the file named in the
        // category's LastFile attribute when that name is in the file list.
        if(StaticMembers.currentApp==CurrentApp.Books)
        {
            tabs.setVisibility(View.GONE);
            displayFilePosition(0);

            categoryManager=StaticMembers.xmlOneCategoryManager;
            Node curCategoryNode = this.categoryManager.curCategoryNode;
            String lastFileName=null;
            if(curCategoryNode!=null)
            {
                String nodeLastFile = ((Element) curCategoryNode).getAttribute(("LastFile"));
                lastFileName=nodeLastFile;
            }
            if(lastFileName!=null)
            {
                List<String> fileList=allFileNamesForCurCategory;
                // indexOf returns -1 when the saved name is not among the current files, and in
                // that case the pager stays on page 0.
                int position=fileList.indexOf(lastFileName);
                if(position>-1)
                    selectTab(position);
            }
            // With a single file there is nowhere to move, so the navigation buttons are hidden.
            if(allFileNamesForCurCategory.size()==1)
            {
                llButtonExplorer.setVisibility(View.GONE);
            }
        }
        else
        {
            // Splits the screen width evenly among the tabs and gives each one 10% of its width as
            // side padding. For example, 1080 px with 4 tabs gives 270 px per tab and 27 px
            // padding.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final int width = displayMetrics.widthPixels;
            tabs.setBackgroundResource(R.color.background_tab);
            // The strip's first child holds the tab views, and each of them is cast to TextView.
            mTabsLinearLayout = (LinearLayout) tabs.getChildAt(0);
            int childCount = mTabsLinearLayout.getChildCount();
            int setWidth = width / childCount;
            int setRightLeft = (int) (((double) setWidth) * 0.1);
            for (int i=0;i<childCount;i++) {
                TextView view = (TextView)mTabsLinearLayout.getChildAt(i);
                view.setWidth(setWidth);
                view.setPaddingRelative(setRightLeft, 0, setRightLeft, 0);
            }
        }

        // The preference file is named by the prefix in effect now. saveLastFile and
        // loadFileOnStart use that same prefix as the key for the last category. loadCategory can
        // later change filePrefix, but this object stays bound to the file opened here.
        sharedPrefTag= getActivity().getSharedPreferences(StaticMembers.filePrefix, Context.MODE_PRIVATE);

        // The purchase button asks the current book page to start its purchase.
        if(isShowBtnPurchase) {
            btnPurchase = (Button) v.findViewById(R.id.btnPurchase);
            btnPurchase.setVisibility(View.VISIBLE);
            btnPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BooksPlayerFragment booksPlayerFragment = booksPlayerFragmentList.get(curTabIndex);
                    booksPlayerFragment.call_purchase();
                }
            });
        }

        // When a target app is set, the category comes from that target, so the category picker
        // label is hidden.
        if(StaticMembers.currentApp_target!=null)
        {
            if(lblCategory!=null)
                lblCategory.setVisibility(View.GONE);
        }


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host's progress is hidden: its Transaction, or (BooksPlayerActivity) its progress bar
        // over the content.
        if (tran != null) tran.hideProgress(false);
        else VideoDuration.showProgress(getActivity(), false, progressBar, relativeContent);
        // Opens on page 1, the first content tab after the player, in every app except Books and
        // Test.
        if (StaticMembers.currentApp != CurrentApp.Books && StaticMembers.currentApp != CurrentApp.Test) {
            pager.setCurrentItem(1);
        }

        // Registers for call-state changes so that pauseAllMedia runs when a call arrives.
        MyPhoneStateListener phoneStateListener = new MyPhoneStateListener(getActivity());
        telephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Called once for each child page that becomes ready. Ordinals 1, 2 and 3 start loading when
     * the call count reaches 1, 2 and 3 respectively; for example, in ordinal 3 the third call
     * enables loading. No other ordinal sets the flag in this method.
     */
    public void LoadFilesOnViewCreated()
    {
        createdFragmentCount++;

        boolean beReady=false;

        // loading starts once the expected number of pages for the current app has been created
        switch (StaticMembers.currentApp.ordinal()) {
            case 1:
                if(createdFragmentCount==1) beReady=true;
                break;
            case 2:
                if(createdFragmentCount==2) beReady=true;
                break;
            case 3:
                if(createdFragmentCount==3) beReady=true;
                break;
        }

        if(beReady)
        {
            isCanLoad=true;
        }

        if(isCanLoad)
        {
            try {

                // A fresh parser for the current files directory is created on each enabled call,
                // replacing any earlier one.
                parserInterviewXml = new ParserInterviewXml(StaticMembers.filesDir);
                // The Speaking tab reads the parser from here.
                StaticMembers.parserInterviewXml = parserInterviewXml;

                // Books and target builds load the category named by curCategoryFileNameForBooks
                // with the shared manager. Other builds create a new manager in loadFileOnStart
                // and reopen the last category used.
                if(StaticMembers.currentApp == CurrentApp.Books)
                {
                    categoryManager=StaticMembers.xmlOneCategoryManager;
                    loadCategory(curCategoryFileNameForBooks);
                }
                else{
                    if(StaticMembers.currentApp_target!=null)
                    {
                        categoryManager = StaticMembers.xmlOneCategoryManager;
                        loadCategory(curCategoryFileNameForBooks);
                    }
                    else
                        loadFileOnStart();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void loadFileOnStart() throws Exception{
         // A new manager is published to StaticMembers so that other screens work on the same
         // category data.
         categoryManager = new XmlOneCategoryManager();
        StaticMembers.xmlOneCategoryManager=categoryManager;
        // Makes sure the "untitle" fallback category exists, creating it when the category list
        // cannot be loaded or does not contain it. The Books variant of makeOneCategoryFile takes
        // two extra arguments, passed here as 0 and 0.
        if (categoryManager.loadCategoryList()){
            untitleCategoryFileName = categoryManager.categoryList != null
                    ? Category.findCategoryFileName(categoryManager.categoryList, "untitle") : null;
            if (untitleCategoryFileName == null){
                if (StaticMembers.currentApp != CurrentApp.Books){
                    untitleCategoryFileName = categoryManager.makeOneCategoryFile("untitle");
                }else{
                    untitleCategoryFileName = categoryManager.makeOneCategoryFile("untitle", 0, 0);
                }
            }
        }else{
            if (StaticMembers.currentApp != CurrentApp.Books){
                untitleCategoryFileName = categoryManager.makeOneCategoryFile("untitle");
            }else{
                untitleCategoryFileName = categoryManager.makeOneCategoryFile("untitle", 0, 0);
            }
        }

        // On the first start nothing is saved yet, and the empty name opens the untitled category.
        String lastCategoryFileName = VideoDuration.loadStrValue(sharedPrefTag, StaticMembers.filePrefix);
        // loadCategory calls isEmpty on its argument, so the stored value must reach it as a
        // non-null string.
        loadCategory(VideoDuration.removeNull(lastCategoryFileName));
    }

    /**
     * Acts on the clicked view's id. In Books the arrows only change pager pages, bounded by the
     * page count: at page 0 imgLeft computes -1 and does nothing, and at the last page imgRight
     * does nothing. Other apps move through the category's files, open the category list, or ask
     * before changing files.
     */
    public void callButtonHandler(View view) throws Exception {
        int id = view.getId();
        if (StaticMembers.currentApp == CurrentApp.Books) {
            if (id == R.id.imgLeftEnd) {
                selectTab(0);
            } else if (id == R.id.imgLeft) {
                int newPos = curTabIndex - 1;
                if (newPos > -1)
                    selectTab(newPos);
            } else if (id == R.id.imgRight) {
                int newPos = curTabIndex + 1;
                if (newPos < adapter.TITLES.length)
                    selectTab(newPos);
            } else if (id == R.id.imgRightEnd) {
                selectTab(adapter.TITLES.length - 1);
            }
        } else {
            if (id == R.id.lblCategory) {
                // Unsaved edits are saved before leaving for the category list, which is opened
                // with request code 1 and the current category file name.
                if (qf != null) {
                    qf.saveButtonsOnAutoSave();
                    if (af != null)
                        af.saveButtonsOnAutoSave();
                }

                Intent intent = new Intent(getActivity(), CategoryListActivity.class);
                intent.putExtra("curCategoryFileName", categoryManager.curCategoryFileName);
                getActivity().startActivityForResult(intent, 1);
            } else if (id == R.id.imgLeftEnd) {
                MoveToFirstLast(false);
            } else if (id == R.id.imgLeft) {
                MoveTo(false);
            } else if (id == R.id.imgRight) {
                MoveTo(true);
            } else if (id == R.id.imgRightEnd) {
                MoveToFirstLast(true);
            } else if (id == R.id.imgInsert) {
                // Each edit action first records which action was chosen; the shared confirmation
                // listener reads that choice when the user confirms.
                String msg = getString(R.string.confirm_file_insert);
                curFileStatus = FileStatus.Insert;
                VideoDuration.showCommonPopup2NoTitle(getActivity(), msg, true, onClickListenerOnAddDelete);
            } else if (id == R.id.imgAdd) {
                String msg = getString(R.string.confirm_file_add);
                curFileStatus = FileStatus.Add;
                VideoDuration.showCommonPopup2NoTitle(getActivity(), msg, true, onClickListenerOnAddDelete);
            } else if (id == R.id.imgDelete) {
                String msg = getString(R.string.confirm_file_delete);
                curFileStatus = FileStatus.Delete;
                VideoDuration.showCommonPopup2NoTitle(getActivity(), msg, true, onClickListenerOnAddDelete);
            } else if (id == R.id.btnReset) {
                OnClick_btnReset();
            } else if (id == R.id.btnRandom) {
                OnClick_btnRandom();
            }
        }
    }

    /**
     * Runs the action stored in curFileStatus by the last insert, add or delete click, once the
     * user has confirmed it.
     */
    public View.OnClickListener onClickListenerOnAddDelete = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (curFileStatus) {
                    case Insert:
                        insertNewFile();
                        break;
                    case Add:
                        addNewFile();
                        break;
                    case Delete:
                        deleteCurFile();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Moves one file forward or back. Unsaved edits are saved first, and there is no move at all
     * without qf. The method returns true only when the manager accepted the position and the
     * parser loaded that file. For example, at position 0 a backward move computes -1 and returns
     * false without asking the manager.
     */
    public boolean MoveTo(boolean isNext) throws Exception
    {

        if (qf != null) {
            qf.saveButtonsOnAutoSave();
            if (af != null)
                af.saveButtonsOnAutoSave();
        } else {
            return false;
        }

        int newPosition;
        if(isNext)
        {
            // curPositon is the manager's zero-based index of the current file.
            newPosition=categoryManager.curPositon+1;
        }
        else
        {
            newPosition=categoryManager.curPositon-1;
        }

        boolean isSuccessMove=false;

        if(newPosition>-1)
        {
            if(categoryManager.MoveToPosition(newPosition))
            {
                // If the file cannot be loaded, qf keeps showing the previous file's content, and
                // the labels are not refreshed.
                if(parserInterviewXml.loadFileWithFileName(categoryManager.curFileName)) {

                    isSuccessMove=true;
                }
            }
        }

        if(isSuccessMove==true)
        {
            qf.ShowXmlContent(parserInterviewXml);
            displayPosition();

            displayRandomCount();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Jumps to one end of the category. In callButtonHandler, imgRightEnd passes true and
     * imgLeftEnd passes false. It has the same requirements and the same save, load and display
     * steps as MoveTo, but returns no result.
     */
    public void MoveToFirstLast(boolean isFirst) throws Exception
    {

        if(qf!=null)
        {
            qf.saveButtonsOnAutoSave();
            if(af!=null)
                af.saveButtonsOnAutoSave();
        }
        else
            return;

        boolean isSuccessMove=false;
        if(categoryManager.MoveToFirstLast(isFirst))
        {
            if(parserInterviewXml.loadFileWithFileName(categoryManager.curFileName))
            {
                isSuccessMove=true;
            }
        }

        if(isSuccessMove==true)
        {
            qf.ShowXmlContent(parserInterviewXml);
            displayPosition();

            displayRandomCount();
        }
    }

    /**
     * Moves to an absolute file index. In Books this only changes the pager page, and it returns
     * false even though the page changed.
     */
    public boolean MoveWithIndex(int index) throws Exception
    {
        if(StaticMembers.currentApp == CurrentApp.Books){
            pager.setCurrentItem(index);
            return false;
        }


        if(qf!=null)
        {
            qf.saveButtonsOnAutoSave();
            if(af!=null)
                af.saveButtonsOnAutoSave();
        }
        else
            return false;

        boolean isSuccessMove=false;
        if(categoryManager.MoveToPosition(index))
        {
            if(parserInterviewXml.loadFileWithFileName(categoryManager.curFileName))
            {
                isSuccessMove=true;
            }
        }

        if(isSuccessMove==true)
        {
            qf.ShowXmlContent(parserInterviewXml);
            displayPosition();

            displayRandomCount();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Guards a button action against losing unsaved work. It checks, in this order, a raw
     * recording in vf, a memo being edited in qf, and an answer being edited in af. The first
     * match shows a yes/no dialog, and only "yes" runs callButtonHandler. With no match the action
     * runs at once. If a check throws, the checks that already passed decide the outcome.
     */
    public void checkNewVoiceFile(final View anchorView)
    {

        String[] msgFile=null;

        // set animation
        Animation anim = VideoDuration.animAlpha(getActivity());
        anchorView.startAnimation(anim);
        // set animation
        try
        {
            if (vf != null && vf.isRawFile) {
                msgFile = new String[1];
                msgFile[0] = getString(R.string.check_recorded_file_continue);
            }

            if (msgFile == null && qf != null)
            {
                // A note is counted as being edited while its edit button reads "Update".
                if (qf.btnNoteEdit.getText().equals("Update")) {
                    if (qf.chkMemo() != null) {
                        msgFile = new String[1];
                        msgFile[0] = qf.getString(R.string.check_save_memo);
                    }
                }
            }
            if (msgFile == null && af != null)
            {
                if (af.btnMyAnswerEdit.getText().equals("Update")) {
                    if (af.chkMyAnswer() != null) {
                        msgFile = new String[1];
                        msgFile[0] = af.getString(R.string.check_save_my_answer);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (msgFile != null) {
            final  MakeDialog chkRecordeFile =new MakeDialog(getActivity());
            String[] finalMsgFile = msgFile;
            chkRecordeFile.setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    chkRecordeFile.setDismiss();
                }

            });
            chkRecordeFile.setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        callButtonHandler(anchorView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chkRecordeFile.setDismiss();
                }
            });
            chkRecordeFile.ab.setMessage(finalMsgFile[0]);
            chkRecordeFile.showDialog();
        }else{
            try {
                callButtonHandler(anchorView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The page change is applied at once, with smooth scrolling.
     */
    public void selectTab(int position)
    {
        pager.setCurrentItem(position, true);
    }

    /**
     * Inserts a new file before the current one. For example, with files at positions 0 to 4 and
     * position 2 current, the new file takes position 2 and the old one moves to 3. Reselecting
     * the unchanged index therefore lands on the new file. An empty category has nothing to insert
     * before, so it falls back to addNewFile.
     */
    public void insertNewFile() throws Exception {

        if(categoryManager.totalFileCount>0)
        {
            if(qf!=null)
            {
                qf.saveButtonsOnAutoSave();
                if(af!=null)
                    af.saveButtonsOnAutoSave();
            }
            else
                return;

            String newFileName = parserInterviewXml.makeNewInterviewXmlFile(categoryManager.curCategoryName);

            Element newFileNameNode = categoryManager.makeOneElement(categoryManager.document,"FileName",newFileName);
            // The node is taken before the count is refreshed, while curPositon still points at
            // the file that was current.
            Node curFileNameNode = categoryManager.curFileList.item(categoryManager.curPositon);
            categoryManager.curCategoryNode.insertBefore(newFileNameNode, curFileNameNode);
            categoryManager.saveAsXml();

            categoryManager.refreshTotalFileCount();

            categoryManager.MoveToPosition(categoryManager.curPositon);
            qf.ShowXmlContent(parserInterviewXml);
            displayPosition();

            String addedFileName=categoryManager.curFileName;
            if(addedFileName!=null)
            {
                // The new file joins the not-yet-played list so that random play can pick it.
                clsRandomList.notUsedRandomFileNames.add(addedFileName);
                displayRandomCount();
            }

            StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.result_inserted), Toast.LENGTH_SHORT);
        }
        else
        {
            addNewFile();
        }
    }
    /**
     * Appends a new file at the end of the category, saves the XML, then calls
     * MoveToFirstLast(true). loadCategory calls this method when a category has no file left, so a
     * category always ends up with at least one file.
     */
    public void addNewFile() throws Exception {

        if(qf!=null)
        {
            qf.saveButtonsOnAutoSave();
            if(af!=null)
                af.saveButtonsOnAutoSave();
        }
        else
            return;

        String newFileName = parserInterviewXml.makeNewInterviewXmlFile(categoryManager.curCategoryName);

        Element newFileNameNode = categoryManager.makeOneElement(categoryManager.document,"FileName",newFileName);
        categoryManager.curCategoryNode.appendChild(newFileNameNode);
        categoryManager.saveAsXml();

        categoryManager.refreshTotalFileCount();

        categoryManager.MoveToFirstLast(true);
        qf.ShowXmlContent(parserInterviewXml);
        displayPosition();


        String addedFileName=categoryManager.curFileName;
        if(addedFileName!=null)
        {
            clsRandomList.notUsedRandomFileNames.add(addedFileName);
            displayRandomCount();
        }

        // No toast in Books.
        if(StaticMembers.currentApp!=CurrentApp.Books) {
            StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.result_added), Toast.LENGTH_SHORT);
        }
    }
    /**
     * Removes the current file from the category XML and from disk. The same index is then
     * reselected, so the following file takes its place. The random bookkeeping drops the deleted
     * name from whichever list holds it, and the parser then loads the file that is now current.
     */
    public void deleteCurFile() throws Exception {

        String deletedFileName=categoryManager.curFileName;

        if(deletedFileName==null)
        {
            StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.no_file_delete), Toast.LENGTH_SHORT);
            return;
        }

        boolean isDeleted=false;

        if(categoryManager.curCategoryNode!=null && categoryManager.curPositon>-1)
        {
            Element oldFileNameElement = (Element) categoryManager.curFileList.item(categoryManager.curPositon);
            ((Element)categoryManager.curCategoryNode).removeChild(oldFileNameElement);
            categoryManager.refreshTotalFileCount();
            categoryManager.saveAsXml();

            // curFileName still names the deleted file here, because the cursor moves only after
            // the file is removed from disk.
            String filePath=StaticMembers.filesDir+"/"+categoryManager.curFileName;
            File file = new File(filePath);
            if(file.exists())
                file.delete();

            categoryManager.MoveToPosition(categoryManager.curPositon);

            isDeleted=true;
        }

        if(isDeleted)
        {
            // A name is either still in the not-yet-played list or already in the played random
            // list, so only one of these removals applies.
            if(clsRandomList.notUsedRandomFileNames.indexOf(deletedFileName)>-1)
            {
                clsRandomList.notUsedRandomFileNames.remove(deletedFileName);
            }
            else
            {
                // already used in random play: remove it from the random list file
                boolean isRemoved=false;
                for(int i=0;i<clsRandomList.randomListNodes.getLength();i++)
                {
                    Node node = clsRandomList.randomListNodes.item(i);
                    Element element = (Element) node;
                    String fileName = element.getTextContent();

                    if(deletedFileName.equals(fileName)){
                        Element parentEl = (Element) node.getParentNode();
                        parentEl.removeChild(node);
                        isRemoved=true;
                        break;
                    }
                }
                if(isRemoved)
                {
                    clsRandomList.save();
                    clsRandomList.makeRandomListNodes();
                }
            }

            StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.result_deleted), Toast.LENGTH_SHORT);
        }


        // The variable is reused for the file that is now current after the move.
        deletedFileName=categoryManager.curFileName;

        if(deletedFileName!=null && !deletedFileName.isEmpty())
        {
            boolean isSucceeded=parserInterviewXml.loadFileWithFileName(deletedFileName);

            if(isSucceeded)
            {
                qf.ShowXmlContent(parserInterviewXml);
            }
        }

        displayPosition();
        displayRandomCount();
    }

    /**
     * Asks before restarting random play. The message differs depending on whether unplayed files
     * remain, and "yes" calls resetRandom, which also picks a file at once.
     */
    public void OnClick_btnReset() throws Exception {

        String msg="";
        if(parserInterviewXml.clsRandomList.notUsedRandomFileNames.size()>0)
            msg=getString(R.string.confirm_reset);
        else
            msg=getString(R.string.confirm_reset_again);

        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        alertbox.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.answer_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    resetRandom();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                )
                .setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = alertbox.create();
        alert.show();
    }

    /**
     * Picks a not-yet-played file at random, loads it, and appends its name to the played list
     * file. When nothing is left, it shows the reset dialog instead.
     */
    public void OnClick_btnRandom() throws Exception {

        if(parserInterviewXml.clsRandomList.notUsedRandomFileNames.size()>0)
        {
            if(qf!=null)
            {
                qf.saveButtonsOnAutoSave();
                if(af!=null)
                    af.saveButtonsOnAutoSave();
            }

            // pick a not yet used file at random and record it in the random list
            boolean isRandomOK=false;
            int notUsedCount=parserInterviewXml.clsRandomList.notUsedRandomFileNames.size();
            if(notUsedCount>0)
            {
                // nextInt gives a uniform index in the range 0 to count-1; for example, 5 unplayed
                // files give 0 to 4.
                int randomIndex=new Random().nextInt(notUsedCount);
                String randomFileName=parserInterviewXml.clsRandomList.notUsedRandomFileNames.get(randomIndex);
                if(parserInterviewXml.loadFileWithFileName(randomFileName))
                {
                    ClsRandomList randomList=parserInterviewXml.clsRandomList;
                    Element rootElement=randomList.docRandomList.getDocumentElement();
                    Element fileNameElement=randomList.docRandomList.createElement("FileName");
                    fileNameElement.setTextContent(randomFileName);
                    rootElement.appendChild(fileNameElement);
                    randomList.makeRandomListNodes();
                    randomList.save();
                    isRandomOK=true;
                }
                // The picked name leaves the not-yet-played list whether or not it loaded, so each
                // pick uses up one entry.
                parserInterviewXml.clsRandomList.notUsedRandomFileNames.remove(randomIndex);
            }

            if(isRandomOK)
            {
                // The loaded file is shown only when the category manager finds its name in the
                // current category.
                if(categoryManager.isFindFileName(parserInterviewXml.curFileName))
                {
                    qf.ShowXmlContent(parserInterviewXml);
                    displayPosition();

                    // The toast reads "Random N", where N is the number of entries in the played
                    // list.
                    String msgDisplay = "Random " + displayRandomCount();
                    setShowToast(msgDisplay);
                }
            }
        }
        else
        {
            OnClick_btnReset();
        }
    }

    /**
     * Refreshes everything that depends on the cursor. The position label reads "[ pos+1/total ]";
     * for example, position 2 of 7 gives "[ 3/7 ]". It also sets the category label, enables the
     * navigation, edit and random buttons for the cursor's place, sets the order number on the
     * pages, and shows a "File n/m" toast. qf must be non-null, because it is used without a
     * check.
     */
    public void displayPosition() {

        String display = null;
        if(categoryManager.totalFileCount>0)
        {
            display = "[ " + String.valueOf(categoryManager.curPositon+1) + "/" + String.valueOf(categoryManager.totalFileCount) + " ]";
        }

        if(display==null)
            display = "["+ getString(R.string.no_file2)+"]";

        lblPositionTotal.setText(display);

        String categoryName=categoryManager.curCategoryName;
        if(categoryName==null) categoryName="None";
        lblTag.setText(categoryName);
        // setMaxCategoryName appends the position label to the category name, so both labels must
        // already be set.
        setMaxCategoryName();

        // All three edit buttons are enabled first, so that only the None case below has to
        // disable insert and delete. Add stays enabled even when the category is empty.
        VideoDuration.setButtonEnabled(true,imgInsert);
        VideoDuration.setButtonEnabled(true,imgAdd);
        VideoDuration.setButtonEnabled(true,imgDelete);

        boolean isFilesInTab=false;
        switch (categoryManager.currentFilePosition) {
            case None:
                VideoDuration.setButtonEnabled(false,imgLeftEnd);
                VideoDuration.setButtonEnabled(false,imgLeft);
                VideoDuration.setButtonEnabled(false,imgRightEnd);
                VideoDuration.setButtonEnabled(false,imgRight);
                VideoDuration.setButtonEnabled(false,imgInsert);
                VideoDuration.setButtonEnabled(false,imgDelete);
                setEnableRandom(false);
                qf.setNoFileStatus();

                break;
            case OnlyOne:
                VideoDuration.setButtonEnabled(false,imgLeftEnd);
                VideoDuration.setButtonEnabled(false,imgLeft);
                VideoDuration.setButtonEnabled(false,imgRightEnd);
                VideoDuration.setButtonEnabled(false,imgRight);
                setEnableRandom(false);
                isFilesInTab=true;
                break;
            case First:
                VideoDuration.setButtonEnabled(false,imgLeftEnd);
                VideoDuration.setButtonEnabled(false,imgLeft);
                VideoDuration.setButtonEnabled(true,imgRightEnd);
                VideoDuration.setButtonEnabled(true,imgRight);
                setEnableRandom(true);
                isFilesInTab=true;
                break;
            case Middle:
                VideoDuration.setButtonEnabled(true,imgLeftEnd);
                VideoDuration.setButtonEnabled(true,imgLeft);
                VideoDuration.setButtonEnabled(true,imgRightEnd);
                VideoDuration.setButtonEnabled(true,imgRight);
                setEnableRandom(true);
                isFilesInTab=true;
                break;
            case Last:
                VideoDuration.setButtonEnabled(true,imgLeftEnd);
                VideoDuration.setButtonEnabled(true,imgLeft);
                VideoDuration.setButtonEnabled(false,imgRightEnd);
                VideoDuration.setButtonEnabled(false,imgRight);
                setEnableRandom(true);
                isFilesInTab=true;
                break;
        }

        if(categoryManager.curPositon>-1) {
            String txtDisplay = String.valueOf(categoryManager.curPositon + 1);
            qf.lblFileOrderNum.setText(txtDisplay);
            if(af!=null)
                af.lblFileOrderNum.setText(txtDisplay);

            if(isFilesInTab)
            {
                // Only the first display after a preview load skips the toast, and the flag is
                // cleared as it is used.
                if (isFirstLoadOnPreview)
                    isFirstLoadOnPreview=false;
                else
                    setShowToast("File " + txtDisplay + "/" + String.valueOf(categoryManager.totalFileCount));
            }
        }
        else {
            qf.lblFileOrderNum.setText("");
            if(af!=null)
                af.lblFileOrderNum.setText("");
        }
    }

    /**
     * Shows and returns the number of files already played at random. It gives "0" when the played
     * nodes have not been built yet.
     */
    public String displayRandomCount()
    {
        String txtCount = "0";

        if(clsRandomList.randomListNodes!=null)
            txtCount = String.valueOf(clsRandomList.randomListNodes.getLength());

        lblCount.setText(txtCount);
        return txtCount;
    }

    public void setShowToast(String msg)
    {
        // Cancelling the previous toast keeps fast navigation from queueing a backlog of toasts.
        if(toast!=null) toast.cancel();
        toast=Toast.makeText(getActivity().getApplication(), msg ,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Books position label based on the page count. For example, page 0 of 12 shows "[ 1/12 ]".
     */
    public void displayFilePosition(int position)
    {
        String display="[ " + String.valueOf(position+1) + "/"+adapter.TITLES.length+" ]";
        lblPositionTotal.setText(display);
    }

    /**
     * Appends the position label to the category label, giving for example "Daily [ 3/7 ]". Each
     * call appends again, so displayPosition resets lblTag with the plain name just before calling
     * it.
     */
    public void setMaxCategoryName(){
        String categoryName=lblTag.getText().toString() + " " + lblPositionTotal.getText();
        lblTag.setText(categoryName);
    }

    /**
     * Enables or disables the random play controls as a group.
     */
    public void setEnableRandom(boolean isEnable) {
        if(isEnable)
        {
            VideoDuration.setButtonEnabled(true,btnReset);
            VideoDuration.setButtonEnabled(true,lblCount);
            VideoDuration.setButtonEnabled(true,btnRandom);
            VideoDuration.setButtonEnabled(true,chkAutoPlay);
        }
        else
        {
            VideoDuration.setButtonEnabled(false,btnReset);
            VideoDuration.setButtonEnabled(false,lblCount);
            VideoDuration.setButtonEnabled(false,btnRandom);
            VideoDuration.setButtonEnabled(false,chkAutoPlay);
        }
    }

    /**
     * The edit action chosen most recently; onClickListenerOnAddDelete reads it when the user
     * confirms.
     */
    public FileStatus curFileStatus;

    /**
     * Starts random play over. It deletes the played list file, starts a new empty document, saves
     * it (a save error is only printed), refills the not-yet-played list with every file in the
     * category, and then picks a file at once.
     */
    public void resetRandom() throws Exception {
        File file = new File(clsRandomList.radomFileFullPath);
        if(file.exists())
            file.delete();
        clsRandomList.makeNewDocRandomList();
        clsRandomList.makeRandomListNodes();
        try {
            clsRandomList.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clsRandomList.notUsedRandomFileNames.clear();
        categoryManager.addFilesToNotUsedRandomFileNames(clsRandomList.notUsedRandomFileNames);
        OnClick_btnRandom();
    }

    /**
     * Rewrites the category's file order. It removes the existing entries by index, up to the file
     * count, then appends one entry per name in fileList, saves the XML, and moves to fileName,
     * showing that file when it loads.
     */
    public void rearrangeFileNamesOnCurrentCategory(List<String> fileList, String fileName) throws Exception {
        boolean isSuccessMove=false;
        Node categoryNode =categoryManager.curCategoryNode;
        if(categoryNode!=null)
        {
            Element category=(Element)categoryNode;
            for(int i=0;i<categoryManager.totalFileCount;i++){
                Element fileItem = (Element) categoryManager.curFileList.item(i);
                category.removeChild(fileItem);
            }
            for(String oneFile:fileList)
            {
                Element newFileItem = categoryManager.makeOneElement(categoryManager.document,"FileName",oneFile);
                categoryManager.curCategoryNode.appendChild(newFileItem);
            }
            categoryManager.refreshTotalFileCount();
            categoryManager.saveAsXml();

            if(categoryManager.isFindFileName(fileName))
            {
                isSuccessMove=true;
            }
        }

        if(isSuccessMove)
        {
            if(parserInterviewXml.loadFileWithFileName(fileName))
            {
                qf.ShowXmlContent(parserInterviewXml);

                displayPosition();

                displayRandomCount();
            }
        }
    }
    /**
     * Opens a category and its last or default file, falling back to the untitled category when
     * the name cannot be selected. It then removes entries whose files are missing, rebuilds the
     * random lists, refreshes the labels, and creates a first file when none can be shown.
     */
    public void loadCategory(String selectedCategoryFileName) throws Exception {
        // Clearing the parser state first makes a null curInterviewElement afterwards mean that no
        // file was loaded during this call.
        parserInterviewXml.curInterviewElement=null;
        parserInterviewXml.curFileName=null;
        parserInterviewXml.fileLoadStatus=null;

        // An empty name, as on a first start with nothing saved, selects the untitled fallback
        // category.
        if(selectedCategoryFileName.isEmpty()) selectedCategoryFileName=untitleCategoryFileName;
        if (categoryManager.setCurCategoryNode(selectedCategoryFileName))
        {
            if (StaticMembers.currentApp == CurrentApp.Books) {

                String provider_id=categoryManager.curProvider_id;
                String content_id=categoryManager.curContent_id;
                // Without both ids there is no files directory to use, so an alert is shown and
                // the method returns before the random list and labels are touched.
                if(VideoDuration.isNullOrEmpty(provider_id) || VideoDuration.isNullOrEmpty(content_id))
                {
                    StaticMembers.alert(getActivity(),null,"\uce74\ud0c0\uace0\ub9ac\uc5d0 provider,content id\uac00 \uc5c6\uc74c",0);
                    return;
                }

                // Books content lives in a directory named provider.content under the Books
                // folder, and the directory is created when it is missing.
                String filesPath = CheckFolder.Books + File.separator + provider_id + "." + content_id;
                StaticMembers.filesDir=filesPath;
                CheckFolder.createDir(filesPath);
                parserInterviewXml.dirPath=filesPath;

                qf.curMediaFileFullPath=null;
                Category category=categoryManager.curCategory;
                // qf receives the category's preview flag and both sets of prices.
                qf.checkPrice(category.isPreview,category.price_section,category.price_origin,category.price_trans, category.price_word,
                        category.price_section2,category.price_origin2,category.price_trans2, category.price_word2);

            } else {
                if(StaticMembers.currentApp_target!=null)
                {
                    //get category provider_id and content_id
                    String provider_id=categoryManager.curProvider_id;
                    String content_id=categoryManager.curContent_id;
                    String filesPath=null;
                    // Target builds use Publisher/provider.content when both ids are present, and
                    // otherwise fd- followed by the category's generated time, for example
                    // Publisher/fd-1700000000000 for that value.
                    if(!VideoDuration.isNullOrEmpty(provider_id) && !VideoDuration.isNullOrEmpty(content_id))
                    {
                        filesPath = CheckFolder.Publisher + File.separator + provider_id + "." + content_id;
                    }
                    else {
                        filesPath = CheckFolder.Publisher + File.separator + "fd-" + categoryManager.curCategory.generated_time_millis;
                    }
                    StaticMembers.filesDir=filesPath;
                    CheckFolder.createDir(filesPath);
                    // From here on the target build uses "p" as its preference file and key
                    // prefix.
                    StaticMembers.filePrefix = "p";
                    parserInterviewXml.dirPath=filesPath;
                    qf.curMediaFileFullPath=null;
                }
            }
            String lastFileName = null;
            Node curCategoryNode=categoryManager.curCategoryNode;
            String nodeLastFile = null;
            if(curCategoryNode!=null)
                nodeLastFile = ((Element) curCategoryNode).getAttribute(("LastFile"));

            if(!nodeLastFile.isEmpty())
            {
                lastFileName=nodeLastFile;
            }

            // A saved LastFile that is still in the category is loaded again. Otherwise the cursor
            // goes to one end: Books passes false and the other apps pass true.
            if(lastFileName!=null && !lastFileName.isEmpty())
            {
                if(categoryManager.isFindFileName(lastFileName))
                {
                    parserInterviewXml.loadFileWithFileName(lastFileName);
                }
                else
                {
                    if(categoryManager.totalFileCount>0)
                    {
                        boolean isMoveSucceeded;
                        if(StaticMembers.currentApp==CurrentApp.Books)
                            isMoveSucceeded=categoryManager.MoveToFirstLast(false);
                        else
                            isMoveSucceeded=categoryManager.MoveToFirstLast(true);

                        if(isMoveSucceeded)
                        {
                            parserInterviewXml.loadFileWithFileName(categoryManager.curFileName);
                        }
                    }
                }
            }
            else
            {
                if(categoryManager.totalFileCount>0)
                {
                    boolean isMoveSucceeded;
                    if(StaticMembers.currentApp==CurrentApp.Books)
                        isMoveSucceeded=categoryManager.MoveToFirstLast(false);
                    else
                        isMoveSucceeded=categoryManager.MoveToFirstLast(true);

                    if(isMoveSucceeded)
                    {
                        parserInterviewXml.loadFileWithFileName(categoryManager.curFileName);
                    }
                }
            }
        }
        else
        {
            // If the requested category cannot be selected, the untitled category is opened at
            // MoveToFirstLast(true).
            if(categoryManager.setCurCategoryNode(untitleCategoryFileName))
            {
                if(categoryManager.totalFileCount>0)
                {
                    if(categoryManager.MoveToFirstLast(true))
                    {
                        parserInterviewXml.loadFileWithFileName(categoryManager.curFileName);
                    }
                }
            }
        }

        // qf shows the file only when a file was actually loaded. Otherwise the position is forced
        // to None, which triggers the clean-up and file creation below.
        if(parserInterviewXml.curInterviewElement!=null)
        {
            qf.ShowXmlContent(parserInterviewXml);
        }
        else
        {
            categoryManager.currentFilePosition=CurrentFilePosition.None;
        }

        if(categoryManager.currentFilePosition==CurrentFilePosition.None)
        {
            // drop entries whose files no longer exist
            if(categoryManager.curCategoryNode!=null)
            {
                int beforeCount=-1;
                NodeList filelist=categoryManager.curFileList;
                if(filelist!=null)
                    beforeCount=filelist.getLength();

                Element category= (Element) categoryManager.curCategoryNode;
                boolean isRemoved=false;
                // Any entry whose file is missing from filesDir is removed from the category
                // element, and the XML is saved once at the end.
                for(int i=0;i<beforeCount;i++){
                    Element fileItem = (Element) categoryManager.curFileList.item(i);
                    String fileName=fileItem.getTextContent();
                    if(!VideoDuration.isNullOrEmpty(fileName)) {
                        fileName=StaticMembers.filesDir+"/"+fileName;
                        File file = new File(fileName);
                        if (!file.exists())
                        {
                            category.removeChild(fileItem);
                            isRemoved=true;
                        }
                    }
                }
                if(isRemoved)
                {
                    categoryManager.refreshTotalFileCount();
                    categoryManager.saveAsXml();
                }
            }

            if(categoryManager.totalFileCount>0) {
                categoryManager.MoveToFirstLast(false);
            }
        }

        String curCategoryName = categoryManager.curCategoryName;

        if(categoryManager.curCategoryFileName!=null) {
            // The random list file has the same name as the category file with the list prefix
            // replaced by the random prefix, and it sits in the category list directory.
            String categoryRandomFileName = categoryManager.curCategoryFileName.replace(categoryManager.categoryListPrefix, categoryManager.categoryRandomPrefix);
            categoryRandomFileName = categoryManager.categoryListDirPath + categoryRandomFileName;

            clsRandomList = new ClsRandomList(categoryRandomFileName);
            parserInterviewXml.clsRandomList = clsRandomList;
            // The not-yet-played list starts with every file in the category, and the loop below
            // removes the names that have already been played.
            categoryManager.addFilesToNotUsedRandomFileNames(clsRandomList.notUsedRandomFileNames);

            clsRandomList.makeRandomListNodes();

            boolean isRemoved = false;
            for (int i = 0; i < clsRandomList.randomListNodes.getLength(); i++) {
                Node node = clsRandomList.randomListNodes.item(i);
                Element element = (Element) node;
                String fileName = element.getTextContent();

                // Each played name is removed from the not-yet-played list. If it is not there,
                // the file has left the category, so its played entry is dropped. For example,
                // files A, B and C with played entries B and X leave A and C unplayed and remove X
                // from the played file.
                if (!clsRandomList.notUsedRandomFileNames.remove(fileName)) {
                    Element parentEl = (Element) node.getParentNode();
                    parentEl.removeChild(node);
                    isRemoved = true;
                }
            }

            if (isRemoved == true)
                clsRandomList.save();

            displayPosition();

            displayRandomCount();

            // An empty category gets a new file so that the screen always has something to edit.
            if(categoryManager.currentFilePosition==CurrentFilePosition.None)
            {
                addNewFile();
            }
        }
    }
    /**
     * Records where the user stopped. Books stores the current page's file as the category's
     * LastFile attribute. Other apps store the current category under the preference key and
     * either set LastFile or remove it when there is no current file, then save the category XML.
     */
    public void saveLastFile(){


        if(categoryManager!=null)
        {
            if(StaticMembers.currentApp == CurrentApp.Books)
            {
                BooksPlayerFragment booksPlayerFragment= (BooksPlayerFragment) adapter.getItem(curTabIndex);
                String saveFileName=booksPlayerFragment.curFileName;


                XmlOneCategoryManager manager =categoryManager;


                Node categoryNode = manager.curCategoryNode;
                if(categoryNode!=null)
                {
                    Element categoryElement= (Element)categoryNode;
                    categoryElement.setAttribute(("LastFile"),saveFileName);
                    manager.saveAsXml();
                }
            }
            else {
                VideoDuration.saveStrValue(sharedPrefTag, StaticMembers.filePrefix, categoryManager.curCategoryFileName);

                XmlOneCategoryManager manager =categoryManager;

                Node categoryNode = manager.curCategoryNode;
                if(categoryNode!=null)
                {
                    Element categoryElement= (Element)categoryNode;
                    if (manager.curFileName != null && !manager.curFileName.isEmpty())
                        categoryElement.setAttribute(("LastFile"),manager.curFileName);
                    else
                    {
                        if(categoryElement.hasAttribute("LastFile"))
                            categoryElement.removeAttribute("LastFile");
                    }
                    manager.saveAsXml();
                }
            }
        }
    }
    /**
     * Pauses every page that exists. The recording page also has its recording stopped, passing
     * true.
     */
    public void pauseAllMedia()
    {
        if(mf!=null)
            mf.pauseMediaPlayer();

        if(qf!=null)
            qf.pauseMediaPlayer();

        if(af!=null)
            af.pauseMediaPlayer();

        if(vf!=null)
        {
            vf.pauseMediaPlayer();
            vf.stopRecording(true);
        }
    }
}
