/*
 * Holds one recording's list data: a timestamp-style name, length text, order label, title, and a
 * delete-check flag that starts false.
 */
package com.prirarix.languagefortune.core.recordingVoice;

public class FileDateRow {
	public String FileDateName;
	public String Seconds;
	public boolean isChkDelete = false;
	public String strOrderNum;
    public String Title;
	
	public FileDateRow(String aFileDateName, String aSeconds, String aStrOrderNum, String aTitle) {
		super();
		this.FileDateName = aFileDateName;
		this.Seconds = aSeconds;
		this.strOrderNum = aStrOrderNum; 
        this.Title = aTitle;
	}
 
}
