/*
 * Plain holder pairing a file name with a file size.
 */
package com.prirarix.languagefortune.core.books.provider.uploadMediaFile;

public class ServerMediaFileRow 
{
	public String file_name;
	public double file_size;
}
