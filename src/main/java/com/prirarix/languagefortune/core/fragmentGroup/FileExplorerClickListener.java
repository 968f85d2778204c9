/*
 * Handles the file explorer button in the Books app by checking free space on external storage
 * against the current file's size before offering a download. When the space is enough it shows a
 * confirm popup, worded for conversion when the source is a URL, whose action is
 * DownloadMediaFileClickListener. Otherwise it shows the needed and available sizes. Nothing
 * happens in other apps or when the size string is null or empty.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

import java.io.File;

public class FileExplorerClickListener implements View.OnClickListener {
	public final CommonMediaPlayerBaseFragment owner;

	public FileExplorerClickListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(owner.animScale);

		if (StaticMembers.currentApp == CurrentApp.Books) {
			String strFileSize = owner.getCurFileSize();
			if (!VideoDuration.isNullOrEmpty(strFileSize)) {
				// The size string must parse as a long; Long.valueOf throws NumberFormatException
				// otherwise, and nothing here catches it.
				long fileSize = Long.valueOf(strFileSize);

				String message;
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize;
				long availableBlocks;
				// From API 18 the long-returning StatFs getters are used; below that the older int
				// getters are used.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					blockSize = stat.getBlockSizeLong();
					availableBlocks = stat.getAvailableBlocksLong();
				} else {
					blockSize = stat.getAvailableBlocks();
					availableBlocks = stat.getBlockSize();
				}

				// Free bytes are block count times block size: 1000 blocks of 4096 bytes give
				// 4096000.
				long availableSize = availableBlocks * blockSize;
				// The test is strictly greater, so a file exactly the size of the free space is
				// refused.
				if (availableSize > fileSize) {
					message = owner.getString(R.string.confirm_download_media_file);
					if (owner.isSourceUrl) {
						message = owner.getString(R.string.streaming_confirm_convert_file);
					}

					VideoDuration.showCommonPopup2NoTitle(owner.getActivity(), message, false,
							new DownloadMediaFileClickListener(this));
				} else {
					// Both sizes are formatted with the same helper before being placed into the
					// memory alert text.
					String strNeededSize = VideoDuration.getFileSizeKB_MB(fileSize);
					String strAvailableSize = VideoDuration.getFileSizeKB_MB(availableSize);
					message = String.format(owner.getString(R.string.alert_internal_memory_size), strAvailableSize,
							strNeededSize);

					VideoDuration.showConfirm(owner.getActivity(), null, message, true);
				}
			}
		}
	}
}
