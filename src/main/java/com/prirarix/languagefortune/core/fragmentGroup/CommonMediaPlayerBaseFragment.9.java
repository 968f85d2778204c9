package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.SharedPreferences;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.commonLib.HideShowUtil;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import java.util.ArrayList;

import org.json.JSONException;

public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {
    public ArrayList<CaptionBaseAdapter.CaptionRow> CaptionRowList;
    public View.OnClickListener ScriptMedia;
    public ArrayList<WordsBaseAdapter.WordMeanRow> WordMeanRowList;
    public Animation animAlpha;
    public Animation animScale;
    public Button btnCancelBeforeSplit;
    public Button btnCaptionKind;
    public Button btnConfirmBeforeSplit;
    public Button btnDecrease;
    public Button btnDecreaseSeconds;
    public Button btnFileExplorer;
    public Button btnIncrease;
    public Button btnIncreaseSeconds;
    public Button btnLeft;
    public Button btnLeftMini;
    public Button btnRight;
    public Button btnRightMini;
    public Button btnScaleScreen;
    public Button btnStopButton;
    public CaptionBaseAdapter captionBaseAdapter;
    public SharedPreferences commonSharedPreferences;
    public FrameLayout frameLayoutCaptionPosition;
    public FrameLayout frameLayoutListViewWords;
    public FrameLayout frameLayoutScreenArea;
    public FrameLayout frameLayoutScreenArea_pure;
    public HideShowUtil hideShowUtil;
    public ImageButton imgAB;
    public ImageButton imgAddWords;
    public ImageButton imgArrowUp;
    public ImageButton imgCaptionList;
    public ImageButton imgCopyFromMedia;
    public ImageButton imgCopyFromQuestion;
    public ImageButton imgDeleteWord;
    public ImageButton imgDybtnBackward;
    public ImageButton imgDybtnBackwardChild;
    public ImageButton imgDybtnForward;
    public ImageButton imgDybtnForwardChild;
    public ImageButton imgEditScript;
    public ImageButton imgForwardButton;
    public ImageButton imgMaxDybtnCnt;
    public ImageButton imgMergeLeft;
    public ImageButton imgMergeRight;
    public ImageButton imgPlayButton;
    public ImageButton imgRepeatButton;
    public ImageButton imgRewindButton;
    public ImageButton imgSaveButtons;
    public ImageButton imgScreen;
    public ImageButton imgScreenSize;
    public ImageButton imgSelectSubtitle;
    public ImageButton imgSplitButton;
    public ImageButton imgSubtitleOn;
    public ImageButton imgWord;
    public boolean isPaid_origin;
    public boolean isPaid_trans;
    public boolean isPossiblePay_origin;
    public boolean isPossiblePay_trans;
    public boolean isPreview;
    public TextView lblABMode;
    public TextView lblAll;
    public TextView lblCaptionA;
    public TextView lblCaptionAB;
    public TextView lblCaptionB;
    public TextView lblCaptionKind;
    public TextView lblCaptionOnOff;
    public TextView lblDisplayAmount;
    public TextView lblDisplayText;
    public TextView lblDpNoWord;
    public TextView lblEndTimeField;
    public TextView lblFileErrMsg;
    public TextView lblMedia;
    public TextView lblOrigin;
    public TextView lblPartNum;
    public TextView lblPartNumChild;
    public TextView lblPartTime;
    public TextView lblPartTimeChild;
    public TextView lblPartTimeTotal;
    public TextView lblPartTimeTotalChild;
    public TextView lblQuestion;
    public TextView lblScript;
    public TextView lblSplitMode;
    public TextView lblStartTimeField;
    public TextView lblSync;
    public TextView lblTempA;
    public TextView lblTempB;
    public TextView lblTimeDifference;
    public TextView lblTimeIncrease;
    public TextView lblTrans;
    public TextView lblWords;
    public LinearLayout linearABModeEtc;
    public LinearLayout linearChildButtons;
    public LinearLayout linearChildButtonsParent;
    public LinearLayout linearConfirmBeforeSplit;
    public LinearLayout linearDisplayText;
    public LinearLayout linearFileBrowserHistory;
    public LinearLayout linearFileErrMsg;
    public LinearLayout linearFontSize;
    public LinearLayout linearFourButtons;
    public LinearLayout linearMaxDybtn_child;
    public LinearLayout linearMaxDybtn_parent;
    public LinearLayout linearMergeSplit;
    public LinearLayout linearMergeSplit_parent;
    public LinearLayout linearMergeSplit_temp;
    public LinearLayout linearNormalPlayerButtons;
    public LinearLayout linearScript_child;
    public LinearLayout linearScript_parent;
    public LinearLayout linearSecondButtons;
    public LinearLayout linearShowSync;
    public LinearLayout linearVideoScreen;
    public ListView listViewSubtitle;
    public ListView listViewWords;
    public LinearLayout llBtns;
    public LinearLayout llPartTime;
    public LinearLayout llPartTimeChild_dp;
    public LinearLayout llPartTime_dp;
    public LinearLayout llPlayButtons;
    public LinearLayout llSeekbar;
    public LinearLayout llSplitMergeButtons;
    public AbstractMediaPlayer mpc;
    public LinearLayout parentllBtns;
    public LinearLayout parentllSeekbar;

    public void setupMediaOnCreatView(boolean isPartTimeUse) {
        animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
        animAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);

        lblQuestion = (TextView) rootView.findViewById(R.id.lblQuestion);
        imgCopyFromQuestion = (ImageButton) rootView.findViewById(R.id.imgCopyFromQuestion);
        imgCopyFromMedia = (ImageButton) rootView.findViewById(R.id.imgCopyFromMedia);

        lblMedia = (TextView) rootView.findViewById(R.id.lblMedia);
        lblScript = (TextView) rootView.findViewById(R.id.lblScript);
        lblWords = (TextView) rootView.findViewById(R.id.lblWords);

        btnCaptionKind = (Button) rootView.findViewById(R.id.btnCaptionKind);
        lblCaptionKind = (TextView) rootView.findViewById(R.id.lblCaptionKind);

        btnScaleScreen = (Button) rootView.findViewById(R.id.btnScaleScreen);
        imgDeleteWord = (ImageButton) rootView.findViewById(R.id.imgDeleteWord);

        imgScreen = (ImageButton) rootView.findViewById(R.id.imgScreen);
        imgCaptionList = (ImageButton) rootView.findViewById(R.id.imgCaptionList);
        imgWord = (ImageButton) rootView.findViewById(R.id.imgWord);

        imgSelectSubtitle = (ImageButton) rootView.findViewById(R.id.imgSelectSubtitle);
        imgScreenSize = (ImageButton) rootView.findViewById(R.id.imgScreenSize);

        btnFileExplorer = (Button) rootView.findViewById(R.id.btnFileExplorer);
        linearFileBrowserHistory = (LinearLayout) rootView.findViewById(R.id.linearFileBrowserHistory);
        linearFileErrMsg = (LinearLayout) rootView.findViewById(R.id.linearFileErrMsg);
        lblFileErrMsg= (TextView) rootView.findViewById(R.id.lblFileErrMsg);

        //在screen區，要把打開檔案的功能拿掉
        if(this instanceof MediaPlayerScreenFragment) {
            btnFileExplorer.setVisibility(View.GONE);
        }

        linearVideoScreen = (LinearLayout) rootView.findViewById(R.id.linearVideoScreen);
        video_surface_frame = (FrameLayout) rootView.findViewById(R.id.video_surface_frame);
        frameLayoutScreenArea_pure = (FrameLayout) rootView.findViewById(R.id.frameLayoutScreenArea_pure);

        surface_stub = (SurfaceView) rootView.findViewById(R.id.surface_stub);
        subtitles_surface_stub = (SurfaceView) rootView.findViewById(R.id.subtitles_surface_stub);

        albumPicture = (ImageView) rootView.findViewById(R.id.albumPicture);

        subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
        //自動加入捲軸
        subtitleText.setMovementMethod(new ScrollingMovementMethod());

        linearChildButtonsParent = (LinearLayout) rootView.findViewById(R.id.linearChildButtonsParent);

        imgDybtnBackwardChild = (ImageButton) rootView.findViewById(R.id.imgDybtnBackwardChild);
        lblPartNumChild = (TextView) rootView.findViewById(R.id.lblPartNumChild);
        lblPartTimeChild = (TextView) rootView.findViewById(R.id.lblPartTimeChild);
        lblPartTimeTotalChild = (TextView) rootView.findViewById(R.id.lblPartTimeTotalChild);
        imgDybtnForwardChild = (ImageButton) rootView.findViewById(R.id.imgDybtnForwardChild);
        llPartTimeChild_dp = (LinearLayout) rootView.findViewById(R.id.llPartTimeChild_dp);

        linearChildButtons = (LinearLayout) rootView.findViewById(R.id.linearChildButtons);

        lblTimeDifference = (TextView) rootView.findViewById(R.id.lblTimeDifference);

        linearABModeEtc = (LinearLayout) rootView.findViewById(R.id.linearABModeEtc);
        lblABMode = (TextView) rootView.findViewById(R.id.lblABModeTop);
        lblSplitMode = (TextView) rootView.findViewById(R.id.lblSplitModeTop);

        listViewSubtitle = (ListView) rootView.findViewById(R.id.listViewSubtitle);
        frameLayoutListViewWords = (FrameLayout) rootView.findViewById(R.id.frameLayoutListViewWords);
        lblDpNoWord = (TextView) rootView.findViewById(R.id.lblDpNoWord);
        listViewWords = (ListView) rootView.findViewById(R.id.listViewWords);

        seekBarCaptionPosition = (SeekBar) rootView.findViewById(R.id.seekBarCaptionPosition);
        frameLayoutCaptionPosition = rootView.findViewById(R.id.frameLayoutCaptionPosition);
        frameLayoutScreenArea = rootView.findViewById(R.id.frameLayoutScreenArea);

        commonSharedPreferences = getActivity().getSharedPreferences(commonSharedPreferencesName, 0);
        try {
            String captionPostion = VideoDuration.loadStrValue(commonSharedPreferences, sharedPrefKeyCaptionPosition);
            if(captionPostion == null || captionPostion.isEmpty()) {
                captionPostionPercent = 35;
            } else {
                captionPostionPercent = Integer.valueOf(captionPostion);
            }
            if(captionPostionPercent>0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) subtitleText.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, captionPostionPercent);   //size of margin
                subtitleText.setLayoutParams(layoutParams);
            }

            String captionTextSize = VideoDuration.loadStrValue(commonSharedPreferences, sharedPrefKeyCaptionTextSize);
            if(captionTextSize == null || captionTextSize.isEmpty()) {
                captionTextSizeSp = 20;
            } else {
                captionTextSizeSp = Float.valueOf(captionTextSize);
            }
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, captionTextSizeSp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        linearFontSize = (LinearLayout) rootView.findViewById(R.id.linearFontSize);
        btnDecrease = (Button) rootView.findViewById(R.id.btnDecreaseAmount);
        btnIncrease = (Button) rootView.findViewById(R.id.btnIncreaseAmount);
        linearDisplayText = (LinearLayout) rootView.findViewById(R.id.linearDisplayText);
        lblDisplayText = (TextView) rootView.findViewById(R.id.lblDisplayText);
        lblDisplayAmount = (TextView) rootView.findViewById(R.id.lblDisplayAmount);

        this.isPartTimeUse = isPartTimeUse;
        llPartTime = (LinearLayout) rootView.findViewById(R.id.llPartTime);

        imgEditScript = (ImageButton) rootView.findViewById(R.id.imgEditScript);

        imgAddWords = (ImageButton) rootView.findViewById(R.id.imgAddWords);

        lblPartNum = (TextView) rootView.findViewById(R.id.lblPartNum);
        lblPartTime = (TextView) rootView.findViewById(R.id.lblPartTime);
        lblPartTimeTotal = (TextView) rootView.findViewById(R.id.lblPartTimeTotal);
        llPartTime_dp = (LinearLayout) rootView.findViewById(R.id.llPartTime_dp);

        imgSubtitleOn = (ImageButton) rootView.findViewById(R.id.imgSubtitleOn);

        imgSaveButtons = (ImageButton) rootView.findViewById(R.id.imgSaveButtons);

        parentllBtns = (LinearLayout) rootView.findViewById(R.id.parentllBtns);
        llBtns = (LinearLayout) rootView.findViewById(R.id.llBtns);
        parentllSeekbar = (LinearLayout) rootView.findViewById(R.id.parentllSeekbar);
        llSeekbar = (LinearLayout) rootView.findViewById(R.id.llSeekbar);

        lblTempA = (TextView) rootView.findViewById(R.id.lblTempA);
        seekbar = (SeekBar) rootView.findViewById(R.id.seekBar1);
        lblTempB = (TextView) rootView.findViewById(R.id.lblTempB);

        linearSecondButtons = (LinearLayout) rootView.findViewById(R.id.linearSecondButtons);
        lblStartTimeField = (TextView) rootView.findViewById(R.id.lblStartTimeField);

        imgMaxDybtnCnt = (ImageButton) rootView.findViewById(R.id.imgMaxDybtnCnt);

        imgDybtnBackward = (ImageButton) rootView.findViewById(R.id.imgDybtnBackward);

        llSplitMergeButtons = (LinearLayout) rootView.findViewById(R.id.llSplitMergeButtons);
        imgMergeLeft = (ImageButton) rootView.findViewById(R.id.imgMergeLeft);
        imgSplitButton = (ImageButton) rootView.findViewById(R.id.imgSplitButton);
        imgMergeRight = (ImageButton) rootView.findViewById(R.id.imgMergeRight);

        imgAB = (ImageButton) rootView.findViewById(R.id.imgAB);
        lblCaptionA = rootView.findViewById(R.id.lblCaptionA);
        lblCaptionB = rootView.findViewById(R.id.lblCaptionB);
        lblCaptionAB = rootView.findViewById(R.id.lblCaptionAB);

        imgDybtnForward = (ImageButton) rootView.findViewById(R.id.imgDybtnForward);

        lblEndTimeField = (TextView) rootView.findViewById(R.id.lblEndTimeField);

        llPlayButtons = (LinearLayout) rootView.findViewById(R.id.llPlayButtons);
        imgRewindButton = (ImageButton) rootView.findViewById(R.id.imgRewindButton);
        btnStopButton = (Button) rootView.findViewById(R.id.btnStopButton);
        imgPlayButton = (ImageButton) rootView.findViewById(R.id.imgPlayButton);
        imgRepeatButton = (ImageButton) rootView.findViewById(R.id.imgRepeatButton);
        imgForwardButton = (ImageButton) rootView.findViewById(R.id.imgForwardButton);

        strSub = getActivity().getString(R.string.btn_name_subtitle);
        strSrt = getActivity().getString(R.string.btn_name_srt);
        strSmi = getActivity().getString(R.string.btn_name_smi);

        imgArrowUp = (ImageButton) rootView.findViewById(R.id.imgArrowUp);

        linearMergeSplit = (LinearLayout) rootView.findViewById(R.id.linearMergeSplit);
        linearMergeSplit_parent = (LinearLayout) rootView.findViewById(R.id.linearMergeSplit_parent);
        linearScript_parent = (LinearLayout) rootView.findViewById(R.id.linearScript_parent);
        linearMergeSplit_temp = (LinearLayout) rootView.findViewById(R.id.linearMergeSplit_temp);
        linearScript_child = (LinearLayout) rootView.findViewById(R.id.linearScript_child);
        linearMaxDybtn_child = (LinearLayout) rootView.findViewById(R.id.linearMaxDybtn_child);
        linearMaxDybtn_parent = (LinearLayout) rootView.findViewById(R.id.linearMaxDybtn_parent);

        hideShowUtil = new HideShowUtil();

        linearVideoScreen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        if(StaticMembers.isWithYouTube || StaticMembers.isTube) { //在YOUTUBE版
            ScriptMedia = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if(viewId == R.id.imgScreen) {
                        hideCaptionListWord(R.id.linearVideoScreen);
                    } else if(viewId == R.id.imgCaptionList) {
                        hideCaptionListWord(R.id.listViewSubtitle);
                    } else if(viewId == R.id.imgWord) {
                        hideCaptionListWord(R.id.frameLayoutListViewWords);
                    }
                }
            };

            if(imgScreen!=null) imgScreen.setOnClickListener(ScriptMedia);
            if(imgCaptionList!=null) imgCaptionList.setOnClickListener(ScriptMedia);
            if(imgWord!=null) imgWord.setOnClickListener(ScriptMedia);
            lblWords.setOnClickListener(ScriptMedia);

        } else { //平常版
            ScriptMedia = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if(viewId == R.id.lblMedia) {
                        int visibility = frameLayoutCaptionPosition.getVisibility();
                        if (visibility == View.GONE) {
                            ScriptMedia.onClick(imgScreen);
                        } else {
                            ScriptMedia.onClick(imgCaptionList);
                        }
                    } else if(viewId == R.id.lblScript) {
                        int visibility = listViewSubtitle.getVisibility();
                        if (visibility == View.GONE) {
                            ScriptMedia.onClick(imgCaptionList);
                        } else {
                            ScriptMedia.onClick(imgWord);
                        }
                    } else if(viewId == R.id.imgScreen) {
                        hideCaptionListWord(R.id.linearVideoScreen);
                    } else if(viewId == R.id.imgCaptionList) {
                        hideCaptionListWord(R.id.listViewSubtitle);
                    } else if(viewId == R.id.imgWord) {
                        hideCaptionListWord(R.id.frameLayoutListViewWords);
                    }
                }
            };
            lblMedia.setOnClickListener(ScriptMedia);
            lblScript.setOnClickListener(ScriptMedia);
            lblWords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int visibility = frameLayoutListViewWords.getVisibility();
                    if(visibility == View.GONE) {
                        hideCaptionListWord(R.id.linearVideoScreen);
                        ScriptMedia.onClick(imgScreen);
                        StaticMembers.scriptShow = StaticMembers.SCRIPT_SCREEN;
                    } else {
                        hideCaptionListWord(R.id.listViewSubtitle);
                        ScriptMedia.onClick(imgCaptionList);
                        StaticMembers.scriptShow = StaticMembers.SCRIPT_CAPTION;
                    }
                }
            });
        }

        btnCaptionKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int timeDelay = 0;
                if (captionKind == 0) {
                    btnCaptionKind.setText(strSrt);
                    captionKind = Read.SRT;
                    timeDelay = 500;
                } else if (captionKind == Read.SRT) {
                    btnCaptionKind.setText(strSub);
                    captionKind = Read.SUB;
                    timeDelay = 300;
                } else {
                    captionKind = Read.SMI;
                    btnCaptionKind.setText(strSmi);
                }
                ReadSubtitleTask(timeDelay);
            }
        });

        if(lblCaptionKind!=null) {
            lblCaptionKind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int timeDelay = 0;
                    if (captionKind == Read.SUB) {
                        lblCaptionKind.setText(strSrt);
                        captionKind = Read.SRT;
                        timeDelay = 500;
                    } else if (captionKind == Read.SRT) {
                        lblCaptionKind.setText(strSmi);
                        captionKind = Read.SMI;
                        timeDelay = 500;
                    } else {
                        lblCaptionKind.setText(strSub);
                        captionKind = Read.SUB;
                        timeDelay = 300;
                    }
                    ReadSubtitleTask(timeDelay);
                }
            });
        }

        btnScaleScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if(imgScreenSize != null) {
            imgScreenSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        imgDeleteWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWords();
            }
        });

        WordMeanRowList = new ArrayList<>();
        wordsBaseAdapter = new WordsBaseAdapter(WordMeanRowList);
        listViewWords.setAdapter(wordsBaseAdapter);
        wordsBaseAdapter.imgDeleteWord = imgDeleteWord;
        listViewWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // a selected caption row is cleared before a word is selected
                if (captionBaseAdapter.mSelectedPosition > -1) {
                    captionBaseAdapter.mSelectedPosition = -1;
                    captionBaseAdapter.notifyDataSetChanged();
                }
                wordsBaseAdapter.mSelectedPosition = position;
                wordsBaseAdapter.notifyDataSetChanged();
            }
        });

        CaptionRowList = new ArrayList<>();
        captionBaseAdapter = new CaptionBaseAdapter(CaptionRowList);
        listViewSubtitle.setAdapter(captionBaseAdapter);

        listViewSubtitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (wordsBaseAdapter.mSelectedPosition > -1) {
                    wordsBaseAdapter.mSelectedPosition = -1; //單字取消
                    wordsBaseAdapter.notifyDataSetChanged();
                }
                captionBaseAdapter.mSelectedPosition = position;
                captionBaseAdapter.notifyDataSetChanged();
                CaptionBaseAdapter.CaptionRow captionRow = CaptionRowList.get(position);

                setCurrentLyricMark(position);

                mpc.seekTo((int) captionRow.startTime);
                setLblSync();
            }
        });

        imgEditScript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editScript();
            }
        });

        imgAddWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWords();
            }
        });

        if(imgAB != null) {
            imgAB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        if(lblCaptionA != null && lblCaptionB != null && lblCaptionAB != null) {
            lblCaptionA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCaptionA();
                }
            });

            lblCaptionB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(lblCaptionA.getText().length()>0) {
                        setCaptionB();
                    }
                }
            });

            lblCaptionAB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(lblCaptionB.getText().length()>0) {
                        setCaptionAB();
                    }
                }
            });
        }

        imgDybtnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDybtnSingle(true);
            }
        });

        imgDybtnForwardChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDybtnChildSingle(true);
            }
        });

        imgMaxDybtnCnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgDybtnBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDybtnSingle(false);
            }
        });

        imgDybtnBackwardChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDybtnChildSingle(false);
            }
        });

        lblPartNumChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //兩小段切開
        imgSplitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplitMerge(imgSplitButton);
            }
        });

        //與前一筆結合
        imgMergeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplitMerge(imgMergeLeft);
            }
        });

        //與下一筆結合
        imgMergeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplitMerge(imgMergeRight);
            }
        });

        lblPartNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partialRecreation();
            }
        });

        //存檔
        imgSaveButtons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSaveButtons.startAnimation(animScale);
                saveData(false);
            }
        });

        imgSubtitleOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSubtitleOn.startAnimation(animAlpha);
                showCaptionState();
            }
        });

        btnStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetControlsHideCount();
                mpc.pause();
                mpc.seekTo(0);
                listViewSubtitle.setSelectionFromTop(0, 0);
                listViewSubtitle.smoothScrollToPositionFromTop(0, subtitleListHeight);
                setCommonImageResource(imgPlayButton, R.drawable.btn_play);
                setLblPartNum();
            }
        });

        //控制字幕的位置
        seekBarCaptionPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                captionPostionPercent = frameLayoutScreenArea.getHeight() - seekBar.getProgress() - subtitleText.getHeight();
                lblSync.setText(String.valueOf((100 * seekBar.getProgress()) / frameLayoutScreenArea.getHeight()) + "%");
            }
        });

        frameLayoutScreenArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                int yInt = (int) y;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) return false;
                if (event.getAction() != MotionEvent.ACTION_MOVE) return false;
                captionPostionPercent = frameLayoutScreenArea.getHeight() - yInt - subtitleText.getHeight();
                lblSync.setText(String.valueOf((100 * yInt) / frameLayoutScreenArea.getHeight()) + "%");
                seekBarCaptionPosition.setProgress(yInt);
                return false;
            }
        });

        subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayoutCaptionPosition.setVisibility(View.VISIBLE);
                lblTimeDifference.setText(getString(R.string.lbl_caption_position));
                seekBarCaptionPosition.setProgress(frameLayoutScreenArea.getHeight() - captionPostionPercent);
                lblSync.setText(String.valueOf((100 * (seekBarCaptionPosition.getMax() - captionPostionPercent)) / seekBarCaptionPosition.getMax()) + "%");
            }
        });

        btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDecreaseAmount();
            }
        });

        btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnIncreaseAmount();
            }
        });

        rgTimeSet = (RadioGroup) rootView.findViewById(R.id.rgTimeSet);
        rb010 = (RadioButton) rootView.findViewById(R.id.rb010);
        rb001 = (RadioButton) rootView.findViewById(R.id.rb001);

        btnDecreaseSeconds = (Button) rootView.findViewById(R.id.btnDecreaseSeconds);
        lblTimeIncrease = (TextView) rootView.findViewById(R.id.lblTimeIncrease);
        btnIncreaseSeconds = (Button) rootView.findViewById(R.id.btnIncreaseSeconds);

        btnLeft = (Button) rootView.findViewById(R.id.btnLeft);
        btnLeftMini = (Button) rootView.findViewById(R.id.btnLeftMini);
        btnRightMini = (Button) rootView.findViewById(R.id.btnRightMini);
        btnRight = (Button) rootView.findViewById(R.id.btnRight);

        linearNormalPlayerButtons = (LinearLayout) rootView.findViewById(R.id.linearNormalPlayerButtons);
        linearConfirmBeforeSplit = (LinearLayout) rootView.findViewById(R.id.linearConfirmBeforeSplit);
        linearConfirmBeforeSplit.setVisibility(View.GONE);

        linearFourButtons = (LinearLayout) rootView.findViewById(R.id.linearFourButtons);
        rgEdges = (RadioGroup) rootView.findViewById(R.id.rgEdges);
        linearShowSync = (LinearLayout) rootView.findViewById(R.id.linearShowSync);
        btnCancelBeforeSplit = (Button) rootView.findViewById(R.id.btnCancelBeforeSplit);
        btnConfirmBeforeSplit = (Button) rootView.findViewById(R.id.btnConfirmBeforeSplit);

        rgTimeSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setLblSync();
            }
        });

        btnDecreaseSeconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSyncAmount(SharingKit.mediaPlayerSyncTimeAmount1 - 1);
            }
        });

        btnIncreaseSeconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSyncAmount(SharingKit.mediaPlayerSyncTimeAmount1 + 1);
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharingKit.isEditSync) {
                    changeSyncAmount(SharingKit.mediaPlayerSyncTimeAmount1 - 1);
                } else {
                    syncLeft();
                }
            }
        });

        btnLeftMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharingKit.isEditSync) {
                    syncLeft();
                } else {
                    Toast.makeText(getActivity(), R.string.toast_cannot_sync, Toast.LENGTH_LONG).show();
                }
            }
        });

        btnRightMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharingKit.isEditSync) {
                    syncRight();
                } else {
                    Toast.makeText(getActivity(), R.string.toast_cannot_sync, Toast.LENGTH_LONG).show();
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharingKit.isEditSync) {
                    changeSyncAmount(SharingKit.mediaPlayerSyncTimeAmount1 + 1);
                } else {
                    syncRight();
                }
            }
        });

        btnCancelBeforeSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpc.pause();
                if (SharingKit.mediaPlayerTypeScript == 1) {
                    if (SharingKit.isWordsListShowing) {
                        linearFourButtons.setVisibility(View.GONE);
                    } else {
                        linearFourButtons.setVisibility(View.GONE);
                        linearConfirmBeforeSplit.setVisibility(View.GONE);
                    }
                    SharingKit.isSplitMergeMode = false;
                }
                setFourButtonsEnable(true);
            }
        });

        btnConfirmBeforeSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpc.pause();
                SplitMerge(rgEdges.getCheckedRadioButtonId() == R.id.rbEdgeLeft ? imgMergeLeft : imgMergeRight);
            }
        });

        lblSync = (TextView) rootView.findViewById(R.id.lblSync);
        lblSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharingKit.isSplitMergeMode = false;
                SharingKit.editTimingRightOrLeft = 0;
                linearABModeEtc.setBackgroundColor(getResources().getColor(R.color.background_split_mode_etc));
                toggleEditSync(false);
                setLblSplitMergeMode();
            }
        });

        btnFileExplorer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticMembers.desktopScrollY = 0;
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.requestOpenFile(Books.MEDIAPLAYER_USER_CHOOSING, captionKind);
            }
        });

        if(imgArrowUp != null) {
            imgArrowUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.requestOpenFile(Books.MEDIAPLAYER_USER_CHOOSING, captionKind);
                }
            });
        }

        lblOrigin = (TextView) rootView.findViewById(R.id.lblOrigin);
        lblTrans = (TextView) rootView.findViewById(R.id.lblTrans);
        lblAll = (TextView) rootView.findViewById(R.id.lblAll);
        lblCaptionOnOff = (TextView) rootView.findViewById(R.id.lblCaptionOnOff);
        lblOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (StaticMembers.currentApp == CurrentApp.Books) {
                    if ((isPaid_origin)) {
                        selectCaption(true, false, false);
                    } else if((!isPreview && isPossiblePay_origin)) {
                        String title = getString(R.string.popup_title_ask_payment);
                        String caption = getString(R.string.lbl_origin_sentences);
                        String msg = String.format(getString(R.string.popup_msg_ask_payment2), caption);
                        VideoDuration.showCommonPopup2(getActivity(), title, msg, true, okPurchaseOnClickListener);
                    } else {
                        String title = getString(R.string.popup_title_notice_not_provided);
                        String caption = getString(R.string.lbl_origin_sentences);
                        String msg = String.format(getString(R.string.popup_msg_notice_not_provided), caption);
                        VideoDuration.showCommonPopup(getActivity(), title, msg, true);
                    }
                } else {
                    selectCaption(true, false, false);
                }
            }
        });
        lblTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (StaticMembers.currentApp == CurrentApp.Books) {
                    if ((isPaid_trans)) {
                        selectCaption(false, true, false);
                    } else if((!isPreview && isPossiblePay_trans)) {
                        String title = getString(R.string.popup_title_ask_payment);
                        String caption = getString(R.string.lbl_translated_sentences);
                        String msg = String.format(getString(R.string.popup_msg_ask_payment2), caption);
                        VideoDuration.showCommonPopup2(getActivity(), title, msg, true, okPurchaseOnClickListener);
                    } else {
                        String title = getString(R.string.popup_title_notice_not_provided);
                        String caption = getString(R.string.lbl_translated_sentences);
                        String msg = String.format(getString(R.string.popup_msg_notice_not_provided), caption);
                        VideoDuration.showCommonPopup(getActivity(), title, msg, true);
                    }
                } else {
                    selectCaption(false, true, false);
                }
            }
        });
        lblAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (StaticMembers.currentApp == CurrentApp.Books) {
                    if ((isPaid_origin && isPaid_trans)) {
                        selectCaption(false, false, true);
                    }
                } else {
                    selectCaption(false, false, true);
                }
            }
        });

        lblCaptionOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (StaticMembers.currentApp == CurrentApp.UltraMagicPlayer) {
                    lblOrigin.setTextAppearance(getActivity(), R.style.btnFontGray);
                    lblOrigin.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_grey);
                    lblTrans.setTextAppearance(getActivity(), R.style.btnFontGray);
                    lblTrans.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_grey);
                    lblAll.setTextAppearance(getActivity(), R.style.btnFontGray);
                    lblAll.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_grey);
                    lblCaptionOnOff.setTextAppearance(getActivity(), R.style.btnFontRed2);
                    lblCaptionOnOff.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_white);
                    if (isCaptionOn) {
                        pauseSubtitleProcess();
                        subtitleText.setVisibility(View.INVISIBLE);
                        setCaptionOn(false, true);
                    }
                    saveVideoInfo("curCaptionCode", "Off");
                } else {
                    if (isCaptionOn) {
                        pauseSubtitleProcess();
                        subtitleText.setVisibility(View.INVISIBLE);
                        setCaptionOn(false, true);
                    } else {
                        if (mpc != null && mpc.isPlaying()) {
                            resumeSubtitleProcess();
                        }
                        subtitleText.setVisibility(View.VISIBLE);
                        subtitleText.bringToFront();
                        setCaptionOn(true, true);
                    }
                }
            }
        });
    }
}
