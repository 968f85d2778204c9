/*
 * Handles the yes answer to the history dialog raised by SaveButtonsClickListener. The existing
 * history node is moved to the end of the document and the history is written out. The button
 * layout is then saved as in the no-history path, and the dialog is closed last.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SaveButtonsConfirmListener implements DialogInterface.OnClickListener {

    public final SaveButtonsClickListener outer;
    public final XmlFileHistory xmlFileHistory;
    public final Node nodeFileHistory;
    public final  MakeDialog chkDialog;

    public SaveButtonsConfirmListener(SaveButtonsClickListener outerListener, XmlFileHistory history
            , Node node, MakeDialog dialog) {
        outer = outerListener;
        xmlFileHistory = history;
        nodeFileHistory = node;
        chkDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // move the history node to the end of the document and persist it
        if (xmlFileHistory.docFileHistory != null && nodeFileHistory != null) {
            Element root = xmlFileHistory.docFileHistory.getDocumentElement();
            // removeChild needs the node to be a direct child of the root element; otherwise the
            // DOM throws, and nothing here catches it.
            root.removeChild(nodeFileHistory);
            root.appendChild(nodeFileHistory);
            xmlFileHistory.saveAsXml();
        }

        outer.owner.curFileCodeFullPath = xmlFileHistory.curFileCodeFullPath;

        VideoDuration.setButtonEnabled(false, outer.owner.imgSaveButtons);
        outer.owner.isFromQuestionOrAnswer = false;

        if (outer.owner.saveButtonsInfo()) {
            StaticMembers.showToastCenter(outer.owner.getActivity().getApplication()
                    , outer.owner.getString(R.string.buttons_saved)
                    , Toast.LENGTH_SHORT);
        }

        chkDialog.setDismiss();
    }

}
