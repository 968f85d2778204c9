/*
 * Plays and edits one side of the current interview entry, the question or the model answer: it
 * loads that side's media clip, rebuilds the row of interval buttons and caption rows, and writes
 * the button intervals and the clip's path and range back to XML. A clip arrives either copied
 * from mf's selection, through copyMediaFileFromPlayer and then setMediaFile with isFromMedia
 * true, or from the saved entry, through setMediaFile with isFromMedia false.
 * onMediaStartedWithExoPlayer then builds the buttons for whichever route set isFromMedia.
 * isQuestionFragment selects the Q-prefixed or M-prefixed fields of the interview element in every
 * read and write. setupQuestioinAnswer prepares the folder paths, click handlers and player link
 * that the other methods use.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.LocalMediaPlayer;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.books.user.download.DownloadMediaFile;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;
import com.prirarix.languagefortune.core.memoList.MemoListActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Works on the player (mpc), button row (llBtns), caption rows and interval document inherited
 * from the base class; the fields below add the per-side state.
 */
public class CommonQuestionAnswerFragment 
	extends CommonMediaPlayerBaseFragment
{
	/**
	 * Placed between filesDirPath and the category's current file name to form
	 * curFileCodeFullPath, the file the interval XML is read from and saved to.
	 */
	public String curFileNamePrefix;
	public QuestionFragment qf;
	public ModelAnswerFragment af;
	/**
	 * Source of copied clips: its A/B selection buttons and current button give the range, and
	 * SendFileToMedia sends this clip back to it.
	 */
	public MediaPlayerScreenFragment mf;
	public VoiceRecordingFragment vf;
	/**
	 * MediaFiles folder with a trailing slash; setMediaFile tries a stored path under it before
	 * trying the path as given.
	 */
	public String mediaFilesDirPath;
	/**
	 * When false, writeCurrentTime returns without touching the text.
	 */
	public boolean isWriteCurrentTime = true;
	public TextView lblFileOrderNum;
	public boolean isChkAutoPlay = false;
	/**
	 * One-shot flag: on a saved-entry load it makes the played path be recorded as a
	 * MediaFileNewFullPath attribute, and onMediaStartedWithExoPlayer clears it.
	 */
	public boolean isMediaFileNewFullPath = false;
	/**
	 * isQuestionFragment picks the Q or M fields; isFromMedia records which route the last
	 * setMediaFile call came from.
	 */
	public boolean isQuestionFragment, isFromMedia, isOnce;
	/**
	 * setMediaFile accepts a different file only while this is null; it is reset to null when the
	 * error branch shows it.
	 */
	public String g_errorMsg;

	/**
	 * Interview document read by getCurMediaFileName, setMediaFile and the download handler;
	 * getSourceUrl and the save paths go through pstsf.parserInterviewXml instead.
	 */
	public ParserInterviewXml curParserInterviewXml = null;

	/**
	 * Folder, with a trailing slash, that holds the interval XML files; it is rebuilt from
	 * StaticMembers.filesDir before each path build in the Books app or when a target app is set.
	 */
	public String filesDirPath;

	/**
	 * Delegates to the category manager, so pstsf and its categoryManager must be set.
	 */
	public String getCurFileName()
	{
		return pstsf.categoryManager.curFileName;
	}

	/**
	 * Reduces the stored QFilePath or MFilePath to a file name with VideoDuration.getFileName;
	 * downloadMediaFile and the Books-app path in setMediaFile rely on it.
	 */
	public String getCurMediaFileName()
	{
		String q=null;		

		if(isQuestionFragment)
		{
			q = VideoDuration.getFileName(curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "QFilePath"));	
		}
		else
		{
			q = VideoDuration.getFileName(curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "MFilePath"));
		}

		return q;
	}

	/**
	 * Returns this side's stored source URL, read from pstsf's interview document.
	 */
	public String getSourceUrl()
	{
		if (isQuestionFragment)
		{
			return pstsf.parserInterviewXml.getValue(pstsf.parserInterviewXml.curInterviewElement, "QSourceUrl");
		}
		else
		{
			return pstsf.parserInterviewXml.getValue(pstsf.parserInterviewXml.curInterviewElement, "MSourceUrl");				
		}
	}	

	/**
	 * Finishes a load once the player has started: it enables the playback controls, turns off
	 * merge, split and sync, and then either builds a fresh button set from mf's selection
	 * (isFromMedia) or loads the saved buttons for this entry.
	 */
	public void onMediaStartedWithExoPlayer(long duration)
	{
		curMediaFileDuration = (int)duration;
		setEnableMediaButtons(true);
		setUnableCtl(imgMergeLeft);
		setUnableCtl(imgSplitButton);
		setUnableCtl(imgMergeRight);
		setUnableCtl(lblSync);

		mpc.changeStopButtonColor(false);	

		VideoDuration.setButtonEnabled(true, imgSubtitleOn);	

		if(StaticMembers.currentApp != CurrentApp.Books)
			setCaptionOn(true, false);

		if(isFromMedia)
		{
			// With an A selection in mf, buttons are copied from that selection onward, following
			// rightSbtn links to the end of the chain.
			if (mf.sbA != null)
			{
				// The fresh interval document and emptied button row are needed because
				// addSbtnToQuestionOrAnswer finds the previous button by its index in llBtns.
				xmlFileInterval = new XmlFileInterval();
				xmlFileInterval.setDocFileInterval();
				llBtns.removeAllViews();
				initCaptionList();

				SpecialButton sbtn = mf.sbA;
				SpecialButton sbtnGroup = mf.sbAGroup;
				
				// Group mode copies only the clickable children of clickable groups, numbered
				// across groups; orderIdx rises only for buttons actually added, so children of
				// widths 0, 2000 and 1500 become buttons 1 and 2.
				if (sbtnGroup != null)
				{
					int orderIdx = 0;
					while (sbtnGroup != null)
					{
						if (sbtnGroup.isClickable())
						{
							int ch_cnt = sbtnGroup.innerLinearChildButtons.getChildCount();
							for (int i = 0; i < ch_cnt; i++)
							{
								SpecialButton sb = (SpecialButton) sbtnGroup.innerLinearChildButtons.getChildAt(i);
								if (sb.isClickable())
								{
									if (addSbtnToQuestionOrAnswer(sb, orderIdx))
										orderIdx++;
								}
							}
						}
						sbtnGroup = sbtnGroup.rightSbtn;
					}
				}
				else if (sbtn != null)
				{
					int orderIdx = 0;
					while (sbtn != null)
					{
						if (sbtn.isClickable())
						{
							if (addSbtnToQuestionOrAnswer(sbtn, orderIdx))
								orderIdx++;
						}
						sbtn = sbtn.rightSbtn;
					}
				}
				else
					addSbtnToQuestionOrAnswer(sbtn, 0);

				// Persists the copied set at once, then refreshes the caption list with the rows
				// added above.
				saveButtonsInfo();
				captionBaseAdapter.notifyDataSetChanged();
			} 
			else
			{
				// Without an A selection, only mf's current button is copied: as one button, or as
				// its children if it is a group.
				xmlFileInterval = new XmlFileInterval();
				xmlFileInterval.setDocFileInterval();
				llBtns.removeAllViews();
				initCaptionList();

				SpecialButton sbtn = mf.getCurrentSpecialButton();
				if (sbtn.isGroup == false)
					addSbtnToQuestionOrAnswer(sbtn, 0);
				else
				{
					int ch_cnt = sbtn.innerLinearChildButtons.getChildCount();
					int orderIdx = 0;
					for (int i = 0; i < ch_cnt; i++)
					{
						SpecialButton sb = (SpecialButton) sbtn.innerLinearChildButtons.getChildAt(i);
						if (addSbtnToQuestionOrAnswer(sb, orderIdx))
							orderIdx++;
					}
				}
				
				saveButtonsInfo();
				captionBaseAdapter.notifyDataSetChanged();
			}

			if (!linearVideoScreen.isShown())
			{
				switchToOne(true, false, false);
			}
			
			// The second argument marks the copy route; the saved-entry route below passes false.
			loadDynamicButton(true, true);
		} 
		else
		{
			// Saved-entry route: the interval file path is rebuilt from the current file name
			// before the saved buttons are loaded.
			if (StaticMembers.currentApp == CurrentApp.Books || StaticMembers.currentApp_target != null)
			{
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append(StaticMembers.filesDir);
				strBuilder.append("/");
				filesDirPath = strBuilder.toString();
			}
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(filesDirPath);
			strBuilder.append(curFileNamePrefix);
			strBuilder.append(getCurFileName());
			curFileCodeFullPath = strBuilder.toString();

			// Records the path actually played on the interview element when the caller flagged a
			// new full path.
			if (isMediaFileNewFullPath)
			{
				if(curParserInterviewXml != null)
				{
					curParserInterviewXml.curInterviewElement.setAttribute("MediaFileNewFullPath", curMediaFileFullPath);
				}
			}
			
			loadDynamicButton(true, false);
		}
		
		// Cleared on both routes, so the flag applies to one load only.
		isMediaFileNewFullPath = false;

		setAfterMediaLoaded();
	}

	/**
	 * Copies one source button into llBtns at position orderIdx and returns whether it was added.
	 * Callers in this class clear llBtns first and pass 0, 1, 2 and so on only for added buttons,
	 * so index orderIdx-1 in llBtns holds the previously added button.
	 */
	public boolean addSbtnToQuestionOrAnswer(SpecialButton sbtn, int orderIdx)
	{
		double sbtn_startPoint, sbtn_endPoint;

		sbtn_startPoint = sbtn.btnStartPoint;
		sbtn_endPoint = sbtn.btnEndPoint;

		// Only the first button is clamped to the player's start point: a source button of 1000 to
		// 5000 with mpc.startPoint 3000 becomes 3000 to 5000.
		if (orderIdx == 0 && sbtn_startPoint < mpc.startPoint)
			sbtn_startPoint = mpc.startPoint;

		// A button left empty or reversed by the clamp is dropped. The caller advances orderIdx
		// only when a button is added, so buttons are numbered from 1 in the order they are
		// added.
		if (sbtn_startPoint < sbtn_endPoint)
		{
			// The label is the 1-based number; orderIndex keeps the 0-based one.
			SpecialButton newSbtn = new SpecialButton(getActivity(), Integer.toString(orderIdx+1), sbtn_startPoint, sbtn_endPoint);		
			newSbtn.orderIndex = orderIdx;
			llBtns.addView(newSbtn);
			setPartBtnEvent(newSbtn);

			// Links the new button to the previous one in both directions and closes any gap by
			// stretching the previous end: a previous end of 4000 and a new start of 4500 make the
			// previous button end at 4500. Overlaps are left as they are.
			if (orderIdx > 0)
			{
				SpecialButton prev_new_sbtn = (SpecialButton) llBtns.getChildAt(orderIdx-1);
				prev_new_sbtn.rightSbtn = newSbtn;
				newSbtn.leftSbtn = prev_new_sbtn;
				if (prev_new_sbtn.btnEndPoint < newSbtn.btnStartPoint)
					prev_new_sbtn.btnEndPoint = newSbtn.btnStartPoint;
			}

			String text1 = null;
			String text2 = null;
			Element el2 = null;
			// A source with its own element keeps its tag, and its caption texts are read back
			// from the copy.
			if (sbtn.element != null)
			{
				Element el1 = xmlFileInterval.makeOneElement(sbtn.element.getTagName(), null);		
				// copy all child nodes of the source element into the new one
				NodeList childNodes = sbtn.element.getChildNodes();
				if (childNodes != null && childNodes.getLength() > 0)
				{
					int len = childNodes.getLength();
					for (int i = 0; i < len; i++)
					{
						Node node = childNodes.item(i);
						// importNode is needed because a DOM node can only be appended within the
						// document that owns it.
						el1.appendChild(el1.getOwnerDocument().importNode(node, true));
					}
				}
				newSbtn.element = el1;
				// A pending oldRightSbtn is carried over and merged into the copy before the
				// caption text is read.
				if (sbtn.oldRightSbtn != null)
				{
					newSbtn.oldRightSbtn = sbtn.oldRightSbtn;
					mergeWordsOrCpation(newSbtn);
				}
				text1 = xmlFileInterval.getNodeString("Caption/Ori", newSbtn.element);
				text2 = xmlFileInterval.getNodeString("Caption/Tran", newSbtn.element);
				el2 = el1;
			}
			else
			{
				// A source without an element gets a new interval element for the possibly clamped
				// range. When mf shows subtitles, a caption is added from mf's row at the source's
				// orderIndex; otherwise both caption texts are empty.
				el2 = xmlFileInterval.makeOneFileIntervalElement(sbtn_startPoint, sbtn_endPoint);
				if(mf.subtitleStatus == SubtitleStatus.Subtitles || mf.subtitleStatus == SubtitleStatus.OtherSubtitle)
				{
					CaptionBaseAdapter.CaptionRow crl = mf.getCaption(sbtn.orderIndex);

					el2.appendChild(xmlFileInterval.makeOneParentTwoChildren("Caption", "Ori", crl.Origin, "Tran", crl.Tran));
					text1 = crl.Origin;
					text2 = crl.Tran;
				}
				else
				{
					text1 = text2 = "";
				}
				
				newSbtn.element = el2;
			}

			// The caption row and the element appended to the root are added in the same step as
			// the button, so the caption list, llBtns and the document keep the same order.
			CaptionBaseAdapter.CaptionRow cr = new CaptionBaseAdapter.CaptionRow(String.valueOf(orderIdx+1), text1, text2);
			CaptionRowList.add(cr);

			Element root = xmlFileInterval.getRootElement();
			root.appendChild(el2);

			if (sbtn.isHasCaption)
			{
				newSbtn.setCaptionButtonColor(true);
			}
			
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sets the folder paths, wires the copy buttons and the source-URL dialog, resets to default
	 * buttons and links mpc to this fragment. Outside the Books app mpc is not created here, so it
	 * must already be assigned.
	 */
	public void setupQuestioinAnswer()
	{
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(StaticMembers.filesDir);
		strBuilder.append("/");
		
		filesDirPath = strBuilder.toString();

		strBuilder = new StringBuilder();
		strBuilder.append(CheckFolder.MediaFiles);
		strBuilder.append("/");
		mediaFilesDirPath = strBuilder.toString();

		imgCopyFromMedia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				v.setAnimation(animScale);
				// Nothing is copied unless mf has a current button.
				final SpecialButton sbtn = mf.getCurrentSpecialButton();
				if (sbtn == null)
					return;

				String savedMediaFile = null;
				if (pstsf.parserInterviewXml != null)
				{
					if (isQuestionFragment)
						savedMediaFile = pstsf.parserInterviewXml.getValue(pstsf.parserInterviewXml.curInterviewElement, "QFilePath");
					else
						savedMediaFile = pstsf.parserInterviewXml.getValue(pstsf.parserInterviewXml.curInterviewElement, "MFilePath");
				}

				// An existing clip for this side is overwritten only after the user confirms;
				// exceptions from the copy are printed and otherwise ignored.
				if (savedMediaFile != null && !savedMediaFile.isEmpty())
				{
					String msgTxt = getString(R.string.confirm_media_file_interval);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(msgTxt)
							.setCancelable(false)
							.setPositiveButton(getString(R.string.answer_yes),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											try
											{
												copyMediaFileFromPlayer(sbtn);
											} catch (Exception e)
											{
												e.printStackTrace();
											}
										}
									})
							.setNegativeButton(getString(R.string.answer_no),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
										}
									});

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				} 
				else
				{
					try
					{
						copyMediaFileFromPlayer(sbtn);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		imgCopyFromQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					v.setAnimation(animScale);
					// Sends this side's clip and range to mf.
					SendFileToMedia();
				} catch (Exception e)
				{	
					e.printStackTrace();
				}
			}
		});		

		// Tapping the file number opens a dialog for editing this side's source URL.
		lblFileOrderNum = (TextView) rootView.findViewById(R.id.lblFileOrderNum);
		lblFileOrderNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				final LayoutInflater inflater = LayoutInflater.from(getActivity());
				final View ap = inflater.inflate(R.layout.dialog_input, null);

				AlertDialog.Builder eBuilder = new AlertDialog.Builder(getActivity());
				eBuilder.setView(ap);

				final TextView lblTitle = (TextView) ap.findViewById(R.id.lblTitle);
				final EditText edittext = (EditText) ap.findViewById(R.id.edittext);

				eBuilder
						.setCancelable(false)
						.setPositiveButton(getString(R.string.m_confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) 
									{
										String s = edittext.getText().toString();

										// Non-empty input is trimmed before saving; empty input is
										// saved as is.
										if (!VideoDuration.isNullOrEmpty(s))
										{
											s = s.trim();
											edittext.setText(s);
										}

										try
										{
											if (isQuestionFragment)
												pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "QSourceUrl", s);
											else 
												pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "MSourceUrl", s);
											
											// The whole interview document is written after each
											// URL change.
											pstsf.parserInterviewXml.saveCurrentXml();
										}
										catch(Exception e)
										{
											e.printStackTrace();
										}
									}
								})
						.setNegativeButton(getString(R.string.m_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				
				// The title shows the current URL when one is stored.
				String sourceUrl = getSourceUrl();
				if(!VideoDuration.isNullOrEmpty(sourceUrl))
				{
					lblTitle.setText("Origin Url : " + sourceUrl);
				}
				else
				{
					lblTitle.setText("Source Url");
				}

				AlertDialog alertDialog = eBuilder.create();
				alertDialog.show();
			}
		});

		// Starts in default-button mode with the merge and split controls visible.
		subtitleStatus = SubtitleStatus.DefaultButtons;
		subtitleType = SubtitleType.DefaultButton;

		linearMergeSplit_parent.setVisibility(View.VISIBLE);
		setMediaCopyButtons(true,false);
		// In the Books app, the copy controls' layout is removed from its parent and the player is
		// created here if none exists yet.
		if(StaticMembers.currentApp == CurrentApp.Books)
		{
			View e2 = rootView.findViewById(R.id.linearCopy);
			if(e2 != null)
			{
				ViewGroup parent2 = (ViewGroup) e2.getParent();
				parent2.removeView(e2);
			}
			if(mpc == null)
			{
				mpc = StaticMembers.mediaPlayerGenerator.getNewMediaPlayer(getActivity());
			}
		}

		// Registers this fragment with the player; mpc must be non-null at this point.
		mpc.setInterface(this, this, rootView);
	}

	/**
	 * Appends a bracketed timestamp in yyyy-MM-dd HH:mm:ss form, in the default time zone, to the
	 * text. It goes on a new line when text is already there; the result is shown in edit1 and
	 * saved under fieldName in the interview document.
	 */
	public void writeCurrentTime(final ScrollView sv, final EditText edit1, String fieldName) throws Exception
	{
		if (!isWriteCurrentTime)
			return;
		
		final StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[");
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdfNow.format(new Date());
		strBuilder.append(strDate);
		strBuilder.append("]");

		final String new_content;

		String old_content = edit1.getText().toString();
		if (old_content == null || old_content.isEmpty())
		{
			new_content = strBuilder.toString();
		}
		else 
		{
			strBuilder.insert(0, old_content + "\n");
			new_content = strBuilder.toString();
		}
		
		edit1.setText(new_content);
		pstsf.parserInterviewXml.saveValue(fieldName, new_content);

		// The scroll is posted so it runs after the view has taken the new text, which keeps the
		// newest timestamp in view.
		sv.post(new Runnable() {
			public void run() {
				sv.fullScroll(View.FOCUS_DOWN);
			}
		});		
	}

	@Override
	public boolean saveButtonsInfo()
	{
		if (saveXmlFileInterval(pstsf.categoryManager.curFileName))
		{
			VideoDuration.setButtonEnabled(false, imgSaveButtons);
			isButtonChanged = false;
			
			return true;
		}
		
		return false;
	}

	@Override
	public void saveButtonsOnAutoSave()
	{
		// Auto-save runs only when it is enabled globally, outside subtitle mode, and when there
		// are unsaved button changes.
		if (StaticMembers.isAutoSaveButtonsInfo && !isSubtitle && isButtonChanged)
		{
			saveButtonsInfo();
		}
	}

	/**
	 * Writes every button's data into its element, then saves the interval document to
	 * filesDirPath plus curFileNamePrefix plus curFileName. It returns false for a null name or a
	 * missing document; a non-negative count from the save means success.
	 */
	public boolean saveXmlFileInterval(String curFileName)
	{
		if (curFileName != null)
		{
			if (StaticMembers.currentApp == CurrentApp.Books || StaticMembers.currentApp_target != null)
			{
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append(StaticMembers.filesDir);
				strBuilder.append("/");
				filesDirPath = strBuilder.toString();
			}
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(filesDirPath);
			strBuilder.append(curFileNamePrefix);
			strBuilder.append(curFileName);
			curFileCodeFullPath = strBuilder.toString();

			ViewGroup linearButtons = llBtns;
			int buttonCount = linearButtons.getChildCount();
			// Each button's words or caption are merged into its element before saving.
			for (int k = 0; k < buttonCount; k++)
			{
				View v = linearButtons.getChildAt(k);
				if (v instanceof SpecialButton)
				{
					SpecialButton s = (SpecialButton) v;
					
					mergeWordsOrCpation(s);
					
					// After a sync, each button's start and end times are written back into its
					// element. When the first two children are StartPoint and EndPoint they are
					// set in place; otherwise setValue looks them up.
					if(isSyncHappened)
					{
						Element element = s.element;
						Node n1 = element.getFirstChild();
						Node n2 = n1.getNextSibling();
						if(n1.getNodeName().equals("StartPoint") && n2.getNodeName().equals("EndPoint"))
						{
							n1.setTextContent(String.valueOf(s.btnStartPoint));
							n2.setTextContent(String.valueOf(s.btnEndPoint));
						}
						else
						{
							xmlFileInterval.setValue(element, "StartPoint", String.valueOf(s.btnStartPoint), false);
							xmlFileInterval.setValue(element, "EndPoint", String.valueOf(s.btnEndPoint), false);
						}
					}
				}
			}
			
			// Cleared after the loop, so the write-back runs once per sync.
			isSyncHappened = false;

			boolean ok = false;
			if (xmlFileInterval != null)
			{
				// The player's current position is saved along with the intervals.
				int count = xmlFileInterval.saveXmlFileInterval(curFileCodeFullPath, null, mpc.getCurPosition());
				if (count >= 0)
					ok = true;

				// With a target app set, the saved button count is stored as QOriginBtnCnt or
				// MOriginBtnCnt; a failure there is printed and does not change the result.
				if (ok && StaticMembers.currentApp_target != null)
				{
					try
					{
						String value = String.valueOf(count);
						
						if (isQuestionFragment)
							pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "QOriginBtnCnt", value);
						else
							pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "MOriginBtnCnt", value);
						
						pstsf.parserInterviewXml.saveCurrentXml();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}					
				}
			}

			return ok;			
		}

		return false;
	}

	/**
	 * Pauses both players and hands mf this clip's path along with the player's current start and
	 * end points. It does nothing unless mf and mpc exist and the player has a file.
	 */
	public void SendFileToMedia()
	{
		if (mf == null || mpc == null || !mpc.isFileExists)
			return;

		pauseMediaPlayer();

		mf.pauseMediaPlayer();
		mf.sendMsg(curMediaFileFullPath, mpc.startPoint, mpc.endPoint);
	}

	/**
	 * Takes the range selected in mf, stores mf's file path, range and size as this side's clip in
	 * the interview XML, and loads it with isFromMedia true. It requires a category with at least
	 * one file; otherwise only a toast is shown.
	 */
	public void copyMediaFileFromPlayer(SpecialButton curSpecialButton) throws Exception
	{
		pauseMediaPlayer();

		if (pstsf != null
				&& pstsf.categoryManager != null
				&& pstsf.categoryManager.totalFileCount > 0)
		{
			// The previous clip's button, word and caption state is reset before the new range is
			// loaded.
			captionOrWordShowSbtnOrderIndex = -1;
			WordMeanRowList.clear();
			wordsBaseAdapter.notifyDataSetChanged();
			clickedRowIndex = -1;

			if (llBtns != null)
				llBtns.removeAllViews();

			currentSbtn = null;

			subtitleText.setText("");
			initAbMode();

			startPoint_origin = 0.0;
			endPoint_origin = 0.0;
			isFileExists = false;
			loadingMediaFileFullPath = null;
			isNotNormalFile = false;

			clearPartTime();

			double start=-1.0;
			double end=-1.0;

			// With groups, start is sbA's start. End is sbB's end when a B group is set; otherwise
			// it is the last child's end in the last group reached through rightSbtn from the A
			// group.
			if (mf.sbAGroup != null)
			{
				start = mf.sbA.btnStartPoint;
				
				if (mf.sbBGroup != null)
				{
					end = mf.sbB.btnEndPoint;
				}
				else
				{
					SpecialButton sbtn_r = mf.sbAGroup.rightSbtn;
					if (sbtn_r != null)
					{
						SpecialButton sbtn_g = null;
						while (sbtn_r != null)
						{
							sbtn_g = sbtn_r;
							sbtn_r = sbtn_r.rightSbtn;
						}

						SpecialButton sbtn = sbtn_g.getFirstOrLastChildButton(false);
						end = sbtn.btnEndPoint;
					}
					else
					{
						SpecialButton sbtn = mf.sbAGroup.getFirstOrLastChildButton(false);
						end = sbtn.btnEndPoint;
					}
				}
			}
			else if (mf.sbA != null)
			{
				start = mf.sbA.btnStartPoint;
				
				if (mf.sbB != null)
				{
					end = mf.sbB.btnEndPoint;
				}
				else
				{
					SpecialButton sbtn_r = mf.sbA.rightSbtn;
					if (sbtn_r != null)
					{
						SpecialButton sbtn = null;
						while (sbtn_r != null)
						{
							sbtn = sbtn_r;
							sbtn_r = sbtn_r.rightSbtn;
						}
						end = sbtn.btnEndPoint;
					}
					else
					{
						end = mf.sbA.btnEndPoint;
					}
				}			
			}
			else
			{
				start = curSpecialButton.btnStartPoint;
				end = curSpecialButton.btnEndPoint;
			}

			String mediaFileFullPath = mf.curMediaFileFullPath;
			// Times are stored in seconds, so 12500 becomes "12.5"; setMediaFile multiplies them
			// back by 1000.
			String value_start = String.valueOf(start / 1000);
			String value_end = String.valueOf(end / 1000);
			File file = new File(mediaFileFullPath);
			// File.length returns 0 for a missing file, in which case the stored size is "0".
			long len = file.length();
			String valueLength = String.valueOf(len);			

			if (isQuestionFragment)
			{
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "QFilePath", mediaFileFullPath);
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "QStartPoint", value_start);
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "QEndPoint", value_end);
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "QEndPoint", value_end);
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "QFileSize", valueLength);
			} 
			else
			{
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "MFilePath", mediaFileFullPath);
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "MStartPoint", value_start);
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "MEndPoint", value_end);
				pstsf.parserInterviewXml.setValue(pstsf.parserInterviewXml.curInterviewElement, "MFileSize", valueLength);
			}

			// The interview document is saved before the clip is loaded.
			pstsf.parserInterviewXml.saveCurrentXml();
			setMediaFile(mediaFileFullPath, value_start, value_end, true);
		}
		else
		{
			StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.notice_need_new_file), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Opens the memo list at the current category position with request code 5; it does nothing
	 * when the category has no files.
	 */
	public void loadMemoList()
	{
		if(pstsf.categoryManager != null
				&& pstsf.categoryManager.totalFileCount > 0)
		{
			Intent intent = new Intent(getActivity(), MemoListActivity.class);  
			intent.putExtra("Position", pstsf.categoryManager.curPositon);
			getActivity().startActivityForResult(intent,5);
		}		
	}

	@Override
	public void downloadMediaFile(boolean isSourceUrl)
	{
		if (!StaticMembers.isLogin)
		{
			StaticMembers.showToastCenter(getActivity(), getString(R.string.msg_login_first),	Toast.LENGTH_SHORT);
			return;
		}
		
		String fileRelativePath = getCurMediaFileName();
		if(VideoDuration.isNullOrEmpty(fileRelativePath))
		{
			StaticMembers.showToastCenter(getActivity(), "There is no File Path!", Toast.LENGTH_SHORT);
			return;
		}
		
		XmlOneCategoryManager xmlMyBooksManager = StaticMembers.xmlOneCategoryManager;
		String provider_id = xmlMyBooksManager.curProvider_id;
		String content_id = xmlMyBooksManager.curContent_id;
		DownloadMediaFile downloadMediaFile = new DownloadMediaFile(Integer.valueOf(provider_id), Integer.valueOf(content_id), fileRelativePath, getActivity(), afterMediaFileDownloaded_Handler);
		downloadMediaFile.isSourceUrl = isSourceUrl;
		downloadMediaFile.run();
	}	
	
	/**
	 * Reloads this side from the downloaded file with its saved start and end seconds, as a
	 * saved-entry load (isFromMedia false). Built with the no-argument Handler constructor, it
	 * runs on the looper of the thread that created the fragment.
	 */
	public final Handler afterMediaFileDownloaded_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			String downFileFullPath = data.getString("downFileFullPath");
			try
			{
				if (isQuestionFragment)
				{
					String startPoint = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "QStartPoint");
					String endPoint = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "QEndPoint");

					setMediaFile(downFileFullPath, startPoint, endPoint, false);
				} 
				else
				{
					String startPoint = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "MStartPoint");
					String endPoint = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "MEndPoint");

					setMediaFile(downFileFullPath, startPoint, endPoint, false);
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		if(StaticMembers.currentApp != CurrentApp.Books && pstsf != null)
			pstsf.LoadFilesOnViewCreated();
    }

	/**
	 * Resolves the clip's path, checks the range given in seconds, and starts or re-ranges
	 * playback. When the file is missing or rejected, it disables the media buttons and fills the
	 * error panel instead.
	 */
	public void setMediaFile(String mediaFileFullPath, String startPoint, String endPoint, boolean isFromMedia) throws Exception
	{
		setCurMaxBtnCnt(StaticMembers.maxDynamicButtonCount);
		this.isFromMedia = isFromMedia;
		isFileExists = false;
		
		if (StaticMembers.currentApp == CurrentApp.Books)
		{
			XmlOneCategoryManager xmlOneCategoryManager = StaticMembers.xmlOneCategoryManager;
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(xmlOneCategoryManager.curProvider_id);
			strBuilder.append(".");
			strBuilder.append(xmlOneCategoryManager.curContent_id);
			String folder = strBuilder.toString();
			String mediaFileName = null;
			if(isQuestionFragment)
			{
				mediaFileName = VideoDuration.getFileName(curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "QFilePath"));	
			}
			else
			{
				mediaFileName = VideoDuration.getFileName(curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "MFilePath"));
			}

			strBuilder = new StringBuilder();
			strBuilder.append(CheckFolder.MediaFiles);
			strBuilder.append(File.separator);
			strBuilder.append(folder);
			strBuilder.append(File.separator);
			strBuilder.append(mediaFileName);
			String path = strBuilder.toString();
			loadingMediaFileFullPath = path;
			File file = new File(path);
			if (file.exists() && file.isFile())
			{
				curMediaFileFullPath = null;
				isFileExists = true;
			}
		}
		else
		{
			// Other apps: a non-empty path not ending in '?' is tried first under
			// mediaFilesDirPath and then as given. A path ending in '?' is not looked up and
			// counts as missing.
			if (mediaFileFullPath != null && !mediaFileFullPath.isEmpty()
					&& (!mediaFileFullPath.endsWith("?")))
			{
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append(mediaFilesDirPath);
				strBuilder.append(mediaFileFullPath);
				loadingMediaFileFullPath = strBuilder.toString();

				File file = new File(loadingMediaFileFullPath);
				if (file.exists() && file.isFile())
					isFileExists = true;
				else
				{
					loadingMediaFileFullPath = mediaFileFullPath;
					file = new File(loadingMediaFileFullPath);
					if (file.exists() && file.isFile())
						isFileExists = true;
					else
						isFileExists = false;
				}
			}
		}

		if (isFileExists)
		{
			double start_f, end_f;
			// An empty start shows only a toast: isFileExists stays true, so the error panel below
			// is not shown and nothing is loaded.
			if(startPoint == null || startPoint.isEmpty())
			{
				String errorMessage = "StartPoint is null or empty!" + loadingMediaFileFullPath;
				Context c = getActivity();
				Toast toast = Toast.makeText(c, errorMessage, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
			else
			{
				// Converts seconds to milliseconds, so "12.5" and "20" give 12500 and 20000; the
				// range must not be empty.
				start_f = Double.parseDouble(startPoint) * 1000;
				end_f = Double.parseDouble(endPoint) * 1000;
				if (end_f > start_f)
				{
					startPoint_origin = start_f;
					endPoint_origin = end_f;
					// Same file as the one now playing: the range is applied without switching
					// files.
					if (loadingMediaFileFullPath.equals(curMediaFileFullPath))
					{
						mpc.isSameOne = true;
						mpc.setPartPlay(false);
						// The local player takes the new range by loading the file again.
						if (mpc instanceof TubeMediaPlayer)
							onMediaStartedWithExoPlayer((long) (((TubeMediaPlayer)mpc).getPlayerTracker().getVideoDuration() * 1000.0f));
						else
							((LocalMediaPlayer) mpc).loadMedia(loadingMediaFileFullPath, start_f, end_f);
					}
					else 
					{
						// A different file must exist and leave g_errorMsg null; otherwise it is
						// marked not normal and reported below.
						boolean checkFile = false;
						try
						{
							File file = new File(loadingMediaFileFullPath);
							if (file.exists())
							{
								VideoDuration.getExtensionFromFileName(file.getName().toLowerCase());
							}
							else
							{
								g_errorMsg = String.format(getString(R.string.m_no_file), loadingMediaFileFullPath);
							}

							if (g_errorMsg == null)
								checkFile = true;
						}
						catch (IllegalStateException e)
						{
							e.printStackTrace();
						}

						if(checkFile)
						{
							// Once accepted, it becomes the current file, the video screen is
							// shown and any error panel is hidden.
							isFileExists = true;
							curMediaFileFullPath = loadingMediaFileFullPath;
							mpc.isFullPlay = false;
							
							linearVideoScreen.setVisibility(View.VISIBLE);
							if (linearFileErrMsg.isShown())
								linearFileErrMsg.setVisibility(View.GONE);
							if (mpc instanceof LocalMediaPlayer)
								((LocalMediaPlayer) mpc).loadMedia(loadingMediaFileFullPath, start_f, end_f);
						}
						else
						{
							isNotNormalFile = true;
						}
					}
				} 
				else
				{
					String errorMessage = "End Time is less than Start Time!";
					Context c = getActivity();
					Toast toast = Toast.makeText(c, errorMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			}
		}

		// The player's own flag mirrors the result.
		AbstractMediaPlayer player = mpc;
		if(player != null)
			player.isFileExists = isFileExists;

		if (!isFileExists || isNotNormalFile)
		{
			// Message priority: no path first, then the check error (consumed here), then a
			// Books-app message, then a question or answer message.
			String errorMessage = null;
			if (loadingMediaFileFullPath == null)
			{
				errorMessage = "No Media File Path";
			} 
			else if (isNotNormalFile == true)
			{
				errorMessage = g_errorMsg;
				g_errorMsg = null;
			} 
			else if (StaticMembers.currentApp == CurrentApp.Books)
			{
				errorMessage = "There is No File: \n" + loadingMediaFileFullPath;
			}
			else
			{
				String sss;
				if(isQuestionFragment)
					sss = "There is No Question File: \n";
				else
					sss = "There is No Answer File: \n";
				errorMessage = sss + loadingMediaFileFullPath;
			}
			
			setEnableMediaButtons(false);
			// The Books app does not show errorMessage. Its panel shows the source URL or the file
			// name, with the stored size appended as "\n(" + size + ")" when known. The file
			// button offers conversion for a source URL and download otherwise, and it is hidden
			// when no size is stored.
			if(StaticMembers.currentApp == CurrentApp.Books)
			{
				String fileName = getCurMediaFileName();
				if(fileName != null)
				{
					String fileSizeText = null;
					// The question size is read first and replaced by the answer size on the
					// answer side.
					String fileSize = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "QFileSize");	
					if(!isQuestionFragment)
					{
						fileSize = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "MFileSize");
					}
					
					if(!VideoDuration.isNullOrEmpty(fileSize))
					{
						long fileSize_l = Long.valueOf(fileSize);
						String x1 = VideoDuration.getFileSizeKB_MB(fileSize_l);
						StringBuilder sb2 = new StringBuilder();
						sb2.append("\n(");
						sb2.append(x1);
						sb2.append(")");
						fileSizeText = sb2.toString();
					}
					
					String sourceUrl = getSourceUrl();
					
					btnFileExplorer.setVisibility(View.VISIBLE);
					
					if(!VideoDuration.isNullOrEmpty(sourceUrl))
					{
						isSourceUrl = true;
						
						if(fileSizeText == null)
						{
							lblFileErrMsg.setText(sourceUrl);
							btnFileExplorer.setVisibility(View.GONE);
						}
						else
						{
							lblFileErrMsg.setText(sourceUrl + fileSizeText);
							btnFileExplorer.setText(R.string.streaming_btn_convert_file);
						}
					}
					else
					{
						isSourceUrl = false;
						
						if(fileSizeText == null)
						{
							lblFileErrMsg.setText(fileName);
							btnFileExplorer.setVisibility(View.GONE);
						}
						else
						{
							lblFileErrMsg.setText(fileName + fileSizeText);
							btnFileExplorer.setText(R.string.btn_file_download);
						}
					}
				}
				else
				{
					btnFileExplorer.setVisibility(View.GONE);
				}
				
			}
			else
			{
				lblFileErrMsg.setText(errorMessage);
			}
		}
	}
}
