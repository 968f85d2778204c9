/*
 * Holds one row of the file history list: the file's name, folder, code and type, the display text
 * for its duration and part count, the checkbox state used for deletion, and whether the row was
 * filled from the history. The no-argument constructor makes an empty placeholder row.
 */
package com.prirarix.languagefortune.core.fileHistory;

public class InfoFile {
    public String strFileName;
    public String strFilePath;
    public String strFileCode;
    public String strFileDuration;
    public String strPartCount;
    public boolean isChkDelete = false;
    public boolean isBoundToRow = false;
    public String strFileType;

    public InfoFile() {
    }

    public InfoFile(String strFileName, String strFilePath, String strFullFile, String strFileCode, String strFileDuration, String strPartCount, String strFileType) {
        this.strFileName = strFileName;
        this.strFilePath = strFilePath;
        this.strFileCode = strFileCode;
        this.strFileDuration  = strFileDuration;
        this.strPartCount = strPartCount;
        this.isChkDelete   = false;
        this.strFileType = strFileType;
    }
}
