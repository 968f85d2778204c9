/*
 * Confirm action of the download prompt opened by FileExplorerClickListener: it starts the owner
 * fragment's media download and passes along whether the source is a URL.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class DownloadMediaFileClickListener implements View.OnClickListener {
	public final FileExplorerClickListener parent;

	public DownloadMediaFileClickListener(FileExplorerClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.owner.downloadMediaFile(parent.owner.isSourceUrl);
	}
}
