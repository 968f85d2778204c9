/*
 * Opens a dialog to edit the word and meaning of a tapped row in owner.WordMeanRowList. On
 * confirm, a non-empty meaning is merged into the per-letter dictionary file under
 * CheckFolder.MyDict, parsed by XmlWordMeanList and written with XmlCommon.saveAsXml. Then, unless
 * the same pair is already in the list, the row is updated and the list is resorted and
 * renumbered. The matching Words/WM element under the current button's element in xmlFileInterval
 * is also rewritten. Along the way the owner fields inputWord, inputWordFirstLowStr, isNewWordFile
 * and isNewWord are set.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.wordMeanList.XmlWordMeanList;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WordListItemClickListener implements AdapterView.OnItemClickListener
{
	public final CommonMediaPlayerBaseFragment owner;
	
	public WordListItemClickListener(CommonMediaPlayerBaseFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		SpecialButton old = owner.getTotalCurSbtn();
		
		// Without a current button the tap does nothing.
		if ( old == null )
			return;
		
		// Playback is paused during the edit unless the current button is in its clicked state.
		if ( !old.isClicked )
		{
			owner.pauseMediaPlayer();
		}
		
		// While oldRightSbtn is set, editing is refused with the confirm_word_btn_merge_status
		// notice.
		if ( old.oldRightSbtn != null )
		{
			StaticMembers.alert(owner.getActivity(), null, owner.getString(R.string.confirm_word_btn_merge_status), Toast.LENGTH_SHORT);
			return;
		}
		
		final MakeDialog wordMeanDialog;
		final EditText txtWord;
		final EditText txtMeaning;
		// The original values are captured as finals. They serve both the no-change check and the
		// lookup of the stored WM element later on.
		final WordsBaseAdapter.WordMeanRow wmr = owner.WordMeanRowList.get(position);
		final String wordText = VideoDuration.removeNull(wmr.Word);
		final String meaningText = VideoDuration.removeNull(wmr.Mean);
		wordMeanDialog = new MakeDialog(owner.getActivity(), R.layout.activity_dialog_modify_word_mean);
		txtWord = (EditText) wordMeanDialog.findViewById(R.id.txtWord);
		txtMeaning = (EditText) wordMeanDialog.findViewById(R.id.txtMeaning);
		txtWord.setText(wordText);
		txtMeaning.setText(meaningText);
		wordMeanDialog.setNegativeButton(owner.getString(R.string.m_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				wordMeanDialog.setDismiss();
			}
		});
		// AlertDialog buttons exist only after the dialog is shown, so the real handler is
		// attached below, after showDialog. A View listener there replaces the automatic dismiss,
		// so an empty word leaves the dialog open.
		wordMeanDialog.setPositiveButton(owner.getString(R.string.m_modify), null);
		String title = owner.getString(R.string.t_word_modify);
		wordMeanDialog.ab.setTitle(title);
		wordMeanDialog.showDialog();

		wordMeanDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String inputWord = txtWord.getText().toString();
				String meaning = txtMeaning.getText().toString();
				
				inputWord = VideoDuration.removeNull(inputWord);
				
				// With an empty word the user is only alerted, and the dialog stays open.
				if ( inputWord.equals("") )
				{
					StaticMembers.alert(owner.getActivity(), null, owner.getString(R.string.input_word), Toast.LENGTH_SHORT);
				} else
				{
					String oldWord = VideoDuration.removeNull(wordText);
					String oldMeaning = VideoDuration.removeNull(meaningText);
					meaning = VideoDuration.removeNull(meaning);
					// When the pair is unchanged, nothing is written and the dialog is just
					// dismissed.
					if ( inputWord.equals(oldWord) && meaning.equals(oldMeaning) )
					{
					} else
					{
						String fileName = null;
						XmlWordMeanList xmlWordMeanList = new XmlWordMeanList();
						owner.isNewWordFile = false;
						owner.isNewWord = false;
						
						owner.inputWord = inputWord;
						owner.inputWordFirstLowStr = null;
						
						// Example: "Apple" gives "a", so the file is MyDict/a.dic. The word is
						// non-empty here, so substring(0, 1) always has a character to take.
						String firstStr = owner.inputWord.toLowerCase();
						firstStr = firstStr.substring(0, 1);
						owner.inputWordFirstLowStr = firstStr;
						// the dictionary file is named after the first letter of the word
						FilenameFilter reader = new FilenameFilter() {
							@Override
							public boolean accept(File dir, String fileNm) {
								// The filter compares full paths, so it matches only that exact
								// file name, case included.
								String fileNameInput = CheckFolder.MyDict + "/" + owner.inputWordFirstLowStr + ".dic";
								return fileNameInput.equals(dir.toString()+'/'+fileNm);
							}
						};
						File[] list;
						File myDict = new File(CheckFolder.MyDict);
						list = myDict.listFiles(reader);
						// listFiles returns null when MyDict is not a readable directory. Both
						// that case and the case of no match leave fileName null, which marks a
						// new file.
						if ( list != null && list.length > 0 )
						{
							File file = list[0];
							fileName = file.getAbsolutePath();
						}
						
						if ( fileName == null )
						{
							owner.isNewWordFile = true;
						}
						else
						{
							try
							{
								// A failed load also counts as a new file, so a fresh root is
								// built instead of using the unloaded document.
								if ( xmlWordMeanList.loadXmlFileToDoc(fileName) )
								{
									// isNewWord becomes true only when the file loads but lacks
									// the word.
									if ( xmlWordMeanList.getWordNode(owner.inputWord) == null )
									{
										owner.isNewWord = true;
									}
								}
								else
								{
									owner.isNewWordFile = true;
								}
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						
						// An empty meaning skips the dictionary entirely; only the list row and
						// the interval XML can change.
						if ( !meaning.isEmpty() )
						{
							if ( owner.isNewWordFile )
							{
								// A new file needs a root before document is read below.
								xmlWordMeanList.makeNewDocumentRoot();
							}
							
							boolean isWordDocChanged = false;
							String xPath = null;
							
							String word = owner.inputWord;
							// The dictionary nests root, WM, Word with attribute N, and M. Each
							// branch below creates only the levels that are missing and marks the
							// document changed.
							Element docE = xmlWordMeanList.document.getDocumentElement();
							Node wmNode = xmlWordMeanList.getOneNode("WM", docE);
							if ( wmNode == null )
							{
								Element wmE = xmlWordMeanList.makeOneElement(xmlWordMeanList.document, "WM", null);
								docE.appendChild(wmE);
								Element wordE = xmlWordMeanList.makeOneElement(xmlWordMeanList.document, "Word", null);
								wordE.setAttribute("N", word);
								wmE.appendChild(wordE);
								Element meanE = xmlWordMeanList.makeOneElement(xmlWordMeanList.document, "M", meaning);
								wordE.appendChild(meanE);
								isWordDocChanged = true;
							}
							else
							{
								xPath = "Word[@N=\""+word+"\"]";
								Node wordN = xmlWordMeanList.getOneNode(xPath, wmNode);
								if ( wordN == null )
								{
									Element wordE = xmlWordMeanList.makeOneElement(xmlWordMeanList.document, "Word", null);
									wordE.setAttribute("N", word);
									Element meanE = xmlWordMeanList.makeOneElement(xmlWordMeanList.document, "M", meaning);
									wordE.appendChild(meanE);
									wmNode.appendChild(wordE);
									isWordDocChanged = true;
								}
								else
								{
									// This searches M under wordN only, so a meaning already held
									// by this word is not added again.
									xPath = "M[.=\""+meaning+"\"]";
									Node meanN = xmlWordMeanList.getOneNode(xPath, wordN);
									if ( meanN == null )
									{
										Element meanE = xmlWordMeanList.makeOneElement(xmlWordMeanList.document, "M", meaning);
										wordN.appendChild(meanE);
										isWordDocChanged = true;
									}
								}
							}

							// The document is saved only when it changed, and always to the .dic
							// name.
							if ( isWordDocChanged )
							{
								// If the loaded path contains ".xml", that file is deleted first,
								// because the save goes to a different name.
								if ( xmlWordMeanList.currentFileFullPath != null && xmlWordMeanList.currentFileFullPath.toLowerCase().indexOf(".xml") > -1 )
								{
									File file = new File(xmlWordMeanList.currentFileFullPath);
									if ( file.exists() )
									{
										file.delete();
									}
								}
								String sFileName = CheckFolder.MyDict + "/";
								sFileName += owner.inputWordFirstLowStr+".dic";
								
								try
								{
									XmlCommon.saveAsXml(xmlWordMeanList.document, sFileName);
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						
						String msgBoder = "";
						String msgConts = "";
						boolean overlabWord = false;
						// Duplicate check: a row with the same word and the same meaning stops the
						// update with an alert and leaves the dialog open. The dictionary has
						// already been saved by this point.
						for ( WordsBaseAdapter.WordMeanRow wr : owner.WordMeanRowList )
						{
							if ( !owner.inputWord.equals( VideoDuration.removeNull(wr.Word) ) )
							{
								continue;
							}
							
							if ( meaning.equals( VideoDuration.removeNull(wr.Mean) ) )
							{
								overlabWord = true;
								break;
							}
						}
						if ( overlabWord )
						{
							// The alert shows the meaning only when it is non-empty.
							if ( meaning.equals("") )
							{
								msgBoder = owner.getString(R.string.exist_word);
								msgBoder += "\n";
								msgConts = "" ;
								msgConts += "Word : " ;
								msgConts += owner.inputWord ;
							} else
							{
								msgBoder = owner.getString(R.string.exist_word_meaning);
								msgBoder += "\n";
								msgConts = "" ;
								msgConts += "Word : " ;
								msgConts += owner.inputWord ;
								msgConts += "\n";
								msgConts += "Meaning : " ;
								msgConts += meaning ;
							}
							StaticMembers.alert(owner.getActivity(), null, msgBoder+msgConts, Toast.LENGTH_SHORT);
							return;
						}
						else
						{
							wmr.Word = owner.inputWord;
							wmr.Mean = meaning;
							
							int count = owner.WordMeanRowList.size();
							if ( count > 0 )
							{
								// After sorting with WordAscCompare, rows are numbered from count
								// down to 1; for example, three rows get 3, 2 and 1 in sorted
								// order.
								Collections.sort(owner.WordMeanRowList, new WordsBaseAdapter.WordAscCompare());
								for ( int i = 0; i < count; i++ )
								{
									owner.WordMeanRowList.get(i).SetOrderNum(count - i);
								}
							}
							owner.wordsBaseAdapter.notifyDataSetChanged();
							
							owner.setEnableListWords();
							
							SpecialButton curSBtn = owner.currentSbtn;
							// For a group button, the element searched is that of its current
							// child, curSbtnChild.
							if ( curSBtn.isGroup == true )
							{
								curSBtn = curSBtn.curSbtnChild;
							}
							
							// The node is found by the original word and meaning, so the path uses
							// wordText and meaningText, not the new values.
							String nodeFullName = "Words/WM[Word=\""+wordText+"\" and Mean=\""+meaningText+"\"]";
							
							Node wordMeanList = owner.xmlFileInterval.getOneNode(nodeFullName, curSBtn.element);
							// Only when the element is found are its Word and Mean values replaced
							// and showSaveButton called.
							if ( wordMeanList != null )
							{
								Element wordMeanElem = (Element) wordMeanList;
								owner.xmlFileInterval.setValue(wordMeanElem, "Word", owner.inputWord, false);
								owner.xmlFileInterval.setValue(wordMeanElem, "Mean", meaning, false);
								owner.showSaveButton();
							}
						}
					}
					// The dialog is reached here after a write or an unchanged pair. The
					// empty-word path skips this line, and the duplicate path returns earlier.
					wordMeanDialog.setDismiss();
				}
			}
		});
	}
	
}
