/*
 * Manages one interview XML file at a time inside dirPath. loadFileWithFileName or
 * makeNewInterviewXmlFile sets the current document, curInterviewElement and curFileName, and the
 * update and save methods then edit fields of that Interview element and rewrite the whole file.
 * fileLoadStatus records whether the current file was loaded, missing or newly created. The
 * document and XML helpers come from XmlCommon, so a file must be loaded or created before any
 * value is read or saved.
 */
package com.prirarix.languagefortune.core.adapter;

import android.util.Log;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.FileLoadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ParserInterviewXml extends XmlCommon {

    public ClsRandomList clsRandomList;

    public FileLoadStatus fileLoadStatus;

    public String dirPath;
    public String curFileName;
    public Element curInterviewElement;

    /**
     * Only stores the directory; no file is read until loadFileWithFileName is called.
     */
    public ParserInterviewXml(String dirPath) throws Exception{
        this.dirPath=dirPath;
        List<String> loadedInterView = new ArrayList<String>();
        List<String> NotLoadedInterView = new ArrayList<String>();
    }


    /**
     * Saves FieldName only when strVal differs from the stored text, reading null on either side
     * as empty, and returns whether it saved. If Note holds "abc" and strVal is null, "" differs,
     * so the field is emptied, the file is rewritten and true is returned. A FieldName other than
     * the four listed is compared against "", so any non-empty value is written under that name.
     */
    public boolean UpdateStrElement(String FieldName, String strVal) throws Exception {

        // Only save a changed element
        boolean hasChanged = false;
        String focusElement = null;
        if (FieldName.equals("Note")) {
            focusElement = getValue(curInterviewElement, "Note");
        } else if (FieldName.equals("Question")) {
            focusElement = getValue(curInterviewElement, "Question");
        } else if (FieldName.equals("ModelAnswer")) {
            focusElement = getValue(curInterviewElement, "ModelAnswer");
        } else if (FieldName.equals("UserAnswer")) {
            focusElement = getValue(curInterviewElement, "UserAnswer");
        }
        if (strVal == null) {
            strVal = "";
        }
        if (focusElement == null) {
            focusElement = "";
        }
        if (!strVal.equals(focusElement)) {
            saveValue(FieldName, strVal);
            hasChanged = true;
        }
        return hasChanged;
    }

    /**
     * Returns the stored text of FieldName when it differs from strVal and null when they match,
     * reading null on either side as empty; nothing is written.
     */
    public String getOriginValue(String FieldName, String strVal) {
        String focusElement = null;
        if (FieldName.equals("Note")) {
            focusElement = getValue(curInterviewElement, "Note");
        } else if (FieldName.equals("Question")) {
            focusElement = getValue(curInterviewElement, "Question");
        } else if (FieldName.equals("ModelAnswer")) {
            focusElement = getValue(curInterviewElement, "ModelAnswer");
        } else if (FieldName.equals("UserAnswer")) {
            focusElement = getValue(curInterviewElement, "UserAnswer");
        }
        if (strVal == null) {
            strVal = "";
        }

        if (focusElement == null) {
            focusElement = "";
        }
        if (!strVal.equals(focusElement)) {
            return focusElement;
        } else {
            return null;
        }
    }

    /**
     * On success the first Interview element under the root becomes current. On failure the
     * current element and name are cleared and the status becomes NoRealFile, so saveValue then
     * writes nothing.
     */
    public boolean loadFileWithFileName(String filename) throws Exception {
        String filePath =  dirPath + "/" + filename;
        Log.d("tag:filePath:loadFileWithFileName()",filePath);

        if (loadXmlFileToDoc(filePath)) {
            curInterviewElement= (Element) getOneNode("Interview", getRootElement());
            curFileName = filename;
            fileLoadStatus= FileLoadStatus.Normal;
            return true;
        } else {
            curInterviewElement = null;
            curFileName = null;
            fileLoadStatus= FileLoadStatus.NoRealFile;
            return false;
        }
    }

    public String makeNewInterviewXmlFile(String tag) {
        // This local curFileName hides the field until the end of the method. Names are generated
        // again until one is free in StaticMembers.filesDir.
        String curFileName = makeNewFileCode(StaticMembers.filePrefix, null);

        File nextFile;
        boolean isOK = false;

        while (!isOK) {
            nextFile = new File(StaticMembers.filesDir, curFileName);
            if (!nextFile.exists()) {
                isOK = true;
            } else {
                curFileName = makeNewFileCode(StaticMembers.filePrefix, null);
            }
        }

        makeNewDocumentRoot();

        Document doc = document;
        Element rootElement = this.rootElement;

        // Every field is created empty except Tag, which holds the given tag, and FileName and
        // CreatedDate, which both hold the new file name.
        Element newElement = doc.createElement("Interview");
        rootElement.appendChild(newElement);

        Element newSubElement01 = doc.createElement("Tag");
        newSubElement01.setTextContent(tag);
        newElement.appendChild(newSubElement01);

        Element newSubElement = doc.createElement("Title");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("Chapter");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("ID");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("ChkFinish");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("Note");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("Question");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("QStartPoint");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("QEndPoint");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("QFilePath");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("QFilePathOrigin");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("QFileSize");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("QSourceUrl");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("QOriginBtnCnt");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("ModelAnswer");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("MStartPoint");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("MEndPoint");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("MFilePath");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("MFilePathOrigin");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("MFileSize");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("MSourceUrl");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("MOriginBtnCnt");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("UserAnswer");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("FileName");
        newSubElement.setTextContent(curFileName);
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("Count");
        newElement.appendChild(newSubElement);

        newSubElement = doc.createElement("CreatedDate");
        newSubElement.setTextContent(curFileName);
        newElement.appendChild(newSubElement);

        curInterviewElement=newElement;

        try {
            // A failed save is only printed; the method still records the name, sets the status to
            // NewFile and returns the name.
            saveAsXml(doc, StaticMembers.filesDir+"/" + curFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Later saveValue and saveCurrentXml calls write to dirPath plus this name, while this
        // first save went to StaticMembers.filesDir.
        this.curFileName = curFileName;
        fileLoadStatus=FileLoadStatus.NewFile;

        return curFileName;

    }

    /**
     * Writes the whole current document to dirPath/curFileName whether or not anything changed.
     */
    public void saveCurrentXml() throws Exception {
        String tmpPath = dirPath +"/" + curFileName;
        saveAsXml(document, tmpPath);
    }

    /**
     * Sets the text of key under the current Interview and rewrites the file at once; with no
     * current element the call does nothing.
     */
    public void saveValue(String key, String strValue) throws Exception {
        if (curInterviewElement !=null) {
            setValue(curInterviewElement, key, strValue);
            String tmpPath = dirPath +"/" + curFileName;
            saveAsXml(document, tmpPath);
            Log.d("tag:filePath:ParserInterviewXml.saveValue()",tmpPath);
        }
    }
}
