/*
 * Holds one local media file's path, name and size, with flags for upload selection and
 * completion.
 */
package com.prirarix.languagefortune.core.books.provider.uploadMediaFile;

public class MediaFileDataRow 
{
	public String fileFullPath = null;
	public String fileName = null;
	public double fileSize = 0;
	
	public boolean isCanUpload = false;
	public boolean isUploadCompleted = false;
	
	/**
	 * isCanUpload starts as the opposite of isUploadCompleted, so new files begin selected.
	 */
	public MediaFileDataRow(String fileFullPath, String fileName, double fileSize, boolean isUploadCompleted)
	{
		this.fileFullPath = fileFullPath;
		this.fileName = fileName;
		this.fileSize = fileSize;
		
		this.isUploadCompleted = isUploadCompleted;
		
		// 이미 업로드 요청이 되었다면 다시 업로드 되도록하지 않음
		if(isUploadCompleted)
			isCanUpload = false;
		else
			isCanUpload = true;
	}
}
