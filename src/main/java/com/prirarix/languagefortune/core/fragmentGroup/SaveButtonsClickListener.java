/*
 * Saves the fragment's button layout when the save icon is tapped, and shows a centred toast when
 * saveButtonsInfo reports success. If the fragment came from a question or answer, the media file
 * is first looked up in the file history. An existing entry sends the save through a yes/no dialog
 * handled by SaveButtonsConfirmListener, while a missing one saves at once.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;

import org.w3c.dom.Node;

public class SaveButtonsClickListener implements View.OnClickListener {
	public final CommonMediaPlayerBaseFragment owner;

	public SaveButtonsClickListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			v.setAnimation(owner.animScale);

			if (owner.isFromQuestionOrAnswer) {
				final XmlFileHistory tempFileHistory = new XmlFileHistory();
				final Node chkExist = tempFileHistory.findFileFromHistoryList(owner.curMediaFileFullPath);

				// A history entry already exists for this media file, so moving it to the end needs the
				// user's confirmation before anything is moved or saved.
				if (chkExist != null) {
					final MakeDialog chkDialog = new MakeDialog(owner.getActivity());
					chkDialog.setPositiveButton(owner.getString(R.string.answer_yes),
							new SaveButtonsConfirmListener(this, tempFileHistory, chkExist, chkDialog));
					chkDialog.setNegativeButton(owner.getString(R.string.answer_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Choosing no only closes the dialog; nothing is saved or
									// moved.
									chkDialog.setDismiss();
								}
							});
					chkDialog.setMessage(owner.getString(R.string.confirm_rewrite_file_history));
					chkDialog.showDialog();
				} else {
					// Same steps as the confirm listener: take the code path from the history
					// object, disable the save icon, and clear the flag so later taps save
					// directly.
					owner.curFileCodeFullPath = tempFileHistory.curFileCodeFullPath;
					VideoDuration.setButtonEnabled(false, owner.imgSaveButtons);
					owner.isFromQuestionOrAnswer = false;
					boolean isSaved = owner.saveButtonsInfo();
					if (isSaved) {
						StaticMembers.showToastCenter(owner.getActivity().getApplication(),
								owner.getString(R.string.buttons_saved), Toast.LENGTH_SHORT);
					}
				}
			} else {
				// Outside the question or answer flow, the history is not consulted and the save
				// icon stays enabled.
				boolean isSaved = owner.saveButtonsInfo();
				if (isSaved) {
					StaticMembers.showToastCenter(owner.getActivity().getApplication(),
							owner.getString(R.string.buttons_saved), Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
