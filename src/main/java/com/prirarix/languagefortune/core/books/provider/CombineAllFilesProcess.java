/*
 * Builds one combined XML document, rooted at UmpContent, from a category's child XML files, then
 * saves it or checks the media files those files reference. Each combine overload creates a fresh
 * XmlCommon document and stamps Title, generated_time_millis and app_kind on the root. It then
 * adds MainGroup, F1Group and, when StaticMembers.af is set, F2Group. For each child file it
 * copies the Interview element into MainGroup and imports every FileInterval from the matching
 * "f1"/"f2"-prefixed file into F1/F2 wrappers. The first overload also tallies counters through
 * calculateFileInterval and records media paths in joFileName_fullPath, which isMissingFilesExist
 * and saveFilePathToJsonFile read afterwards. The set* helpers and saveAsXmlContent need xmlCommon
 * and rootElement, so they work only after a combine call has built the document.
 */
package com.prirarix.languagefortune.core.books.provider;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Combine child xml files to one xml file.
 */

public class CombineAllFilesProcess {

    /** Count of files / count of interval / price of interval **/
    public int cntFile = 0;

    /**
     * Tallies kept across calls: cntFile rises per file with an Interview in the first overload,
     * cntSection once per FileInterval passed to calculateFileInterval, cntOrigin and cntTrans per
     * non-empty Ori and Tran inside a Caption, and cntWord per WM inside Words. Nothing here
     * resets them, so reusing one instance adds to the earlier totals.
     */
    public int cntSection = 0;
    public int cntOrigin = 0;
    public int cntTrans = 0;
    public int cntWord = 0;

    /**
     * Written to the root as created_time_millis only by the second overload, through
     * setCreatedTimeMillis; nothing in this class computes it.
     */
    public long created_time_millis = 0;

    /**
     * Prices are set by the constructor or directly, and setIntervalPrice copies them unchanged
     * into the price_* root attributes.
     */
    public int price_section = 0;
    public int price_origin = 0;
    public int price_trans = 0;
    public int price_word = 0;

    /** Flag for testing **/
    public boolean isUseTest_copy = false;

    /**
     * Maps a media file name to its full path and is filled only by the first combine overload. A
     * second path with the same file name replaces the earlier entry. The field stays null until
     * that overload runs with at least one file.
     */
    public JSONObject joFileName_fullPath;
    /**
     * Rebuilt by isMissingFilesExist: file name to size for each recorded media path that exists,
     * and the list of paths that do not exist.
     */
    public JSONObject joFileName_size;
    public List<String> missingMediaFileList;

    /**
     * Holds the document being built. Each combine call that has files replaces it, so an earlier
     * result is lost unless it was saved.
     */
    public XmlCommon xmlCommon;
    /**
     * The UmpContent root of that document, which the set* helpers write to.
     */
    public Element rootElement;

    public CombineAllFilesProcess() {
    }

    /**
     * Seeds the counters, prices and creation time, so a run can continue totals carried over from
     * earlier processing.
     */
    public CombineAllFilesProcess(int cntFile, int cntSection, int cntOrigin, int cntTrans, int cntWord,
                                  int price_section, int price_origin, int price_trans, int price_word,
                                  long created_time_millis) {

        this.cntFile = cntFile;
        this.cntSection = cntSection;
        this.cntOrigin = cntOrigin;
        this.cntTrans = cntTrans;
        this.cntWord = cntWord;

        this.price_section = price_section;
        this.price_origin = price_origin;
        this.price_trans = price_trans;
        this.price_word = price_word;

        this.created_time_millis = created_time_millis;
    }

    /**
     * Adds one FileInterval's counts to the tallies. Only direct children named Caption and Words
     * are inspected, and inside them only direct element children, so deeper nesting is not
     * counted. Example: a node holding a Caption with Ori "Hi" and an empty Tran, plus Words with
     * two WM children, adds 1 to cntSection, 1 to cntOrigin, 0 to cntTrans and 2 to cntWord.
     */
    public void calculateFileInterval(Node iNode){

        // Counted before the children are read, so an interval with no Caption or Words still adds
        // one section.
        ++cntSection;

        NodeList nodeList_2 = iNode.getChildNodes();
        int cntChildNodes = nodeList_2.getLength();
        for (int j = 0; j < cntChildNodes; j++) {

            Node iChildNode = nodeList_2.item(j);

            //make sure it's element node.
            if (iChildNode.getNodeType() == Node.ELEMENT_NODE) {

                String nameType = iChildNode.getNodeName();

                if (nameType.equals("Caption")) {

                    NodeList nodeList_3 = iChildNode.getChildNodes();
                    for (int k = 0; k < nodeList_3.getLength(); k++) {

                        Node iNode3 = nodeList_3.item(k);
                        //make sure it's element node.
                        if (iNode3.getNodeType() == Node.ELEMENT_NODE) {

                            String nodeType3 = iNode3.getNodeName();

                            // The text check applies to each element on its own, so an Ori or Tran
                            // with empty text is skipped and adds nothing.
                            if (nodeType3.equals("Ori") && !VideoDuration.isNullOrEmpty(iNode3.getTextContent())) {
                                ++cntOrigin;
                            }

                            if (nodeType3.equals("Tran") && !VideoDuration.isNullOrEmpty(iNode3.getTextContent())) {
                                ++cntTrans;
                            }
                        }
                    }
                }

                if (nameType.equals("Words")) {

                    NodeList nodeList_3 = iChildNode.getChildNodes();
                    for (int k = 0; k < nodeList_3.getLength(); k++) {

                        Node iNode3 = nodeList_3.item(k);
                        //make sure it's element node.
                        if (iNode3.getNodeType() == Node.ELEMENT_NODE) {

                            String nodeType3 = iNode3.getNodeName();

                            // WM elements are counted whatever their text, unlike Ori and Tran.
                            if (nodeType3.equals("WM")) {
                                ++cntWord;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Combines every file the category lists after makeChildFiles has run with pathXmlFile.
     * Returns false when the list is null or empty, or when any child file throws; the partly
     * built document and the counts already added then stay as they are. On success it returns
     * true without saving, leaving xmlCommon and rootElement for the caller to finish and save.
     */
    public boolean combineAllFilesFromCategory(Category iCategory, String pathXmlFile) throws Exception{

        // Must run first: categoryName, childFileNames and generated_time_millis are read from the
        // category only after this call.
        iCategory.makeChildFiles(pathXmlFile);

        String title = iCategory.categoryName;
        List<String> fileNames = iCategory.childFileNames;
        String generated_time_millis = iCategory.generated_time_millis;
        if (fileNames == null)  return false;

        int fileCount = fileNames.size();
        if (fileCount > 0) {

            // root elements
            xmlCommon = new XmlCommon();
            // The new document replaces xmlCommon's own document and root, and rootElement is read
            // back from it so the set* helpers write to this same root.
            xmlCommon.document = xmlCommon.documentBuilder.newDocument();
            xmlCommon.rootElement = xmlCommon.document.createElement("UmpContent");
            xmlCommon.document.appendChild(xmlCommon.rootElement);

            // Root element
            Document doc = xmlCommon.document;
            rootElement = doc.getDocumentElement();
            rootElement.setAttribute("Title", title);
            rootElement.setAttribute("generated_time_millis", generated_time_millis);
            int app_video;
            // For ordinals 1 to 3, app_kind is one more than the current app's ordinal; any other
            // ordinal, including 0, gives 1. Example: ordinal 2 writes "3" and ordinal 5 writes
            // "1".
            switch (StaticMembers.currentApp.ordinal()) {

                case 1: app_video = 2; break;
                case 2: app_video = 3; break;
                case 3: app_video = 4; break;
                default: app_video = 1; break;
            }
            rootElement.setAttribute("app_kind", String.valueOf(app_video));

            Element mainGroup = doc.createElement("MainGroup");
            rootElement.appendChild(mainGroup);

            Element f1Group = doc.createElement("F1Group");
            rootElement.appendChild(f1Group);

            Element f2Group = null;
            // The F2 group, and every F2 lookup later on, exists only when StaticMembers.af is
            // non-null.
            if (StaticMembers.af != null) {
                f2Group = doc.createElement("F2Group");
                rootElement.appendChild(f2Group);
            }

            // Use JSONObject
            joFileName_fullPath = new JSONObject();

            // Each listed name is read from StaticMembers.filesDir. A file that loads as null or
            // has no Interview element is skipped without failing the run.
            for (String iFileName: fileNames) {

                String filePath = StaticMembers.filesDir + "/" + iFileName;

                try {
                    Document doc_i =  xmlCommon.loadXmlFile(filePath);
                    if (doc_i != null) {

                        Element interviewNode   = (Element)xmlCommon.getOneNode("Interview",doc_i.getDocumentElement());
                        if (interviewNode  != null) {

                            // Get Q and M file paths to save media filemane and path to JsonObject
                            String q_filePath   = xmlCommon.getNodeString("QFilePath", interviewNode);
                            String m_filePath   = xmlCommon.getNodeString("MFilePath", interviewNode);

                            // Only non-empty QFilePath and MFilePath values are recorded, keyed by
                            // the file-name part of the path, so that isMissingFilesExist can
                            // later check each one on disk.
                            if (!VideoDuration.isNullOrEmpty(q_filePath)) {
                                String q_filename = VideoDuration.getFileName(q_filePath);
                                joFileName_fullPath.put(q_filename, q_filePath);
                            }

                            if (!VideoDuration.isNullOrEmpty(m_filePath)) {
                                String m_filename = VideoDuration.getFileName(m_filePath);
                                joFileName_fullPath.put(m_filename, m_filePath);
                            }

                            // Add attribute to main node
                            interviewNode.setAttribute("iFileName", iFileName);

                            // Rises only for files that had an Interview element, not for every
                            // listed name.
                            ++cntFile;

                            // Append
                            XmlCommon.copyNodeToDesNode(interviewNode, mainGroup);

                            // F1 file
                            String f1FileName    = "f1" + iFileName;
                            // The companion file name is the child name with "f1" prefixed, for
                            // example lesson3.xml becomes f1lesson3.xml in the same folder. A
                            // companion that loads as null adds nothing.
                            Document doc_f1 = xmlCommon.loadXmlFile(StaticMembers.filesDir + "/" + f1FileName);
                            if (doc_f1 != null) {
                                Element rootNode_f1     = doc_f1.getDocumentElement();
                                // getElementsByTagName searches all descendants of the root, not
                                // just its direct children.
                                NodeList sections_f1    = rootNode_f1.getElementsByTagName("FileInterval");
                                int intervalCount_f1    = sections_f1.getLength();

                                // An F1 wrapper is added only when the companion has at least one
                                // FileInterval, so F1Group holds no empty entries.
                                if (intervalCount_f1 > 0){
                                    Element ele_f1 = doc.createElement("F1");
                                    ele_f1.setAttribute("FileName", f1FileName);
                                    f1Group.appendChild(ele_f1);

                                    for (int j=0; j< intervalCount_f1; ++j){
                                        Node node_f1 = sections_f1.item(j);
                                        // Counted before the import, so the tallies cover exactly
                                        // the intervals copied.
                                        calculateFileInterval(node_f1);
                                        // importNode with deep set to true copies the interval and
                                        // its subtree into the combined document. A node from
                                        // doc_f1 cannot be appended here directly, because a DOM
                                        // node belongs to the document that created it.
                                        Node outerNode = ele_f1.getOwnerDocument().importNode(node_f1, true);
                                        ele_f1.appendChild(outerNode);
                                    }
                                }
                            }

                            // F2 file
                            if (f2Group != null){
                                String f2FileName    = "f2" + iFileName;
                                Document doc_f2 = xmlCommon.loadXmlFile(StaticMembers.filesDir + "/" + f2FileName);
                                if (doc_f2 != null){
                                    Element rootNode_f2     = doc_f2.getDocumentElement();
                                    NodeList sections_f2    = rootNode_f2.getElementsByTagName("FileInterval");
                                    int intervalCount_f2    = sections_f2.getLength();

                                    if (intervalCount_f2 > 0) {
                                        Element ele_f2 = doc.createElement("F2");
                                        ele_f2.setAttribute("FileName", f2FileName);
                                        f2Group.appendChild(ele_f2);

                                        for (int j=0; j<intervalCount_f2; ++j) {
                                            Node node_f2 = sections_f2.item(j);
                                            // As in the F1 branch, each interval is counted and
                                            // then deep-imported under the F2 wrapper named with
                                            // the "f2" prefix.
                                            calculateFileInterval(node_f2);
                                            Node outerNode = ele_f2.getOwnerDocument().importNode(node_f2, true);
                                            ele_f2.appendChild(outerNode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    // Any exception ends the whole run, and the files after this one are not
                    // processed.
                    return false;
                }
            }

            // Reached after every name has been tried; skipped files do not change the result.
            return true;
        }
        else return false;
    }

    /**
     * Combines a slice of the category's child files and saves the result to pathXmlFile. It does
     * not call makeChildFiles, so childFileNames must already be filled. It also neither updates
     * the counters nor records media paths, so the count attributes take whatever the fields
     * already hold. Returns false for a null or empty list, a child file that throws, or a failed
     * save.
     */
    public boolean combineAllFilesFromCategory(Category iCategory, boolean isCoreUser, int addedFileCount, String pathXmlFile) throws Exception{

        List<String> fileNames = iCategory.childFileNames;

        if (fileNames == null)  return false;

        int fileCount = fileNames.size();
        if (fileCount > 0) {

            String title = iCategory.categoryName;

            // root elements
            xmlCommon = new XmlCommon();
            xmlCommon.document = xmlCommon.documentBuilder.newDocument();
            xmlCommon.rootElement = xmlCommon.document.createElement("UmpContent");
            xmlCommon.document.appendChild(xmlCommon.rootElement);

            // Root element
            Document doc = xmlCommon.document;
            rootElement = doc.getDocumentElement();
            rootElement.setAttribute("Title", title);
            rootElement.setAttribute("generated_time_millis", iCategory.generated_time_millis);
            int app_video;
            switch (StaticMembers.currentApp.ordinal()) {

                case 1: app_video = 2; break;
                case 2: app_video = 3; break;
                case 3: app_video = 4; break;
                default: app_video = 1; break;
            }
            rootElement.setAttribute("app_kind", String.valueOf(app_video));

            Element mainGroup = doc.createElement("MainGroup");
            rootElement.appendChild(mainGroup);

            Element f1Group = doc.createElement("F1Group");
            rootElement.appendChild(f1Group);

            Element f2Group = null;
            if (StaticMembers.af != null) {
                f2Group = doc.createElement("F2Group");
                rootElement.appendChild(f2Group);
            }

            // Example with 10 files and addedFileCount 3: a core user gets indices 0 to 2, with
            // preview_file_cnt "3" and total_file_cnt "10". Anyone else gets indices 3 to 9, with
            // start_file_num "4", counted from one. When addedFileCount is 10 or more for a
            // non-core user, the loop does not run and only the header is saved.
            int start_i = addedFileCount;
            int end_i = fileCount -1;

            if (isCoreUser) {
                start_i = 0;
                end_i = addedFileCount - 1;

                rootElement.setAttribute("core_file", "0");

                String preview_file_cnt = String.valueOf(addedFileCount);
                if (preview_file_cnt == null)           preview_file_cnt = "";
                rootElement.setAttribute("preview_file_cnt", preview_file_cnt);

                String total_file_cnt = String.valueOf(fileCount);
                if (total_file_cnt == null)             total_file_cnt = "";
                rootElement.setAttribute("total_file_cnt", total_file_cnt);
            }
            else {
                rootElement.setAttribute("core_file", "1");

                String start_file_num = String.valueOf(addedFileCount + 1);
                if (start_file_num == null)             start_file_num = "";
                rootElement.setAttribute("start_file_num", start_file_num);

                String total_file_cnt = String.valueOf(fileCount);
                if (total_file_cnt == null)             total_file_cnt = "";
                rootElement.setAttribute("total_file_cnt", total_file_cnt);
            }

            for (int i=start_i; i <= end_i; ++i) {

                // For a core user addedFileCount must not exceed fileCount. The get call sits
                // outside the try, so an index past the end of the list throws out of the method
                // instead of returning false.
                String iFileName = fileNames.get(i);
                String filePath = StaticMembers.filesDir + "/" + iFileName;

                try {
                    Document doc_i =  xmlCommon.loadXmlFile(filePath);
                    if (doc_i != null) {

                        Element interviewNode   = (Element)xmlCommon.getOneNode("Interview",doc_i.getDocumentElement());
                        if (interviewNode  != null) {

                            // Add attribute to main node
                            interviewNode.setAttribute("iFileName", iFileName);

                            // Append
                            XmlCommon.copyNodeToDesNode(interviewNode, mainGroup);

                            // Saves and copies a snapshot only when isUseTest_copy is true;
                            // otherwise each test_copy call does nothing.
                            test_copy(pathXmlFile, "_mainGroup");

                            // F1 file
                            String f1FileName    = "f1" + iFileName;
                            Document doc_f1 = xmlCommon.loadXmlFile(StaticMembers.filesDir + "/" + f1FileName);
                            if (doc_f1 != null) {
                                Element rootNode_f1     = doc_f1.getDocumentElement();
                                NodeList sections_f1    = rootNode_f1.getElementsByTagName("FileInterval");
                                int intervalCount_f1    = sections_f1.getLength();

                                if (intervalCount_f1 > 0){
                                    Element ele_f1 = doc.createElement("F1");
                                    ele_f1.setAttribute("FileName", f1FileName);
                                    f1Group.appendChild(ele_f1);

                                    for (int j=0; j< intervalCount_f1; ++j){
                                        Node node_f1 = sections_f1.item(j);

                                        Node outerNode = ele_f1.getOwnerDocument().importNode(node_f1, true);
                                        ele_f1.appendChild(outerNode);
                                    }

                                    test_copy(pathXmlFile, "_docF1");
                                }
                            }

                            // F2 file
                            if (f2Group != null){
                                String f2FileName    = "f2" + iFileName;
                                Document doc_f2 = xmlCommon.loadXmlFile(StaticMembers.filesDir + "/" + f2FileName);
                                if (doc_f2 != null){
                                    Element rootNode_f2     = doc_f2.getDocumentElement();
                                    NodeList sections_f2    = rootNode_f2.getElementsByTagName("FileInterval");
                                    int intervalCount_f2    = sections_f2.getLength();

                                    if (intervalCount_f2 > 0) {
                                        Element ele_f2 = doc.createElement("F2");
                                        ele_f2.setAttribute("FileName", f2FileName);
                                        f2Group.appendChild(ele_f2);

                                        for (int j=0; j<intervalCount_f2; ++j) {
                                            Node node_f2 = sections_f2.item(j);

                                            Node outerNode = ele_f2.getOwnerDocument().importNode(node_f2, true);
                                            ele_f2.appendChild(outerNode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    return false;
                }
            }

            // copy interval information to xmlCommon
            setIntervalCount(cntFile, cntSection, cntOrigin, cntTrans, cntWord);
            setIntervalPrice(price_section, price_origin, price_trans, price_word);
            setCreatedTimeMillis(created_time_millis);

            // A failed save returns false.
            if (!saveAsXmlContent(pathXmlFile)) return false;

            test_copy(null, "_completed");

            return true;
        }
        else return false;
    }

    /**
     * Checks every media path recorded by the first combine overload, which must therefore have
     * run, or joFileName_fullPath is null. Names are sorted first, so missingMediaFileList lists
     * paths in file-name order. joFileName_size and missingMediaFileList are rebuilt on each call,
     * and the result is true when at least one path is missing.
     */
    public boolean isMissingFilesExist(){

        Iterator<String> keys = joFileName_fullPath.keys();
        ArrayList<String> keyList = new ArrayList<>();
        while( keys.hasNext() ){
            String key = keys.next();
            keyList.add(key);
        }
        Collections.sort(keyList);

        // Check if file exists and update size information
        joFileName_size = new JSONObject();
        missingMediaFileList = new ArrayList<>();
        for(String media_filename: keyList){

            String media_path = joFileName_fullPath.optString(media_filename);
            File media_file = new File(media_path);
            if (media_file.exists()) {
                // File.length gives the size in bytes, stored in the JSON as a double.
                double size = media_file.length();
                try {
                    joFileName_size.put(media_filename, size);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                // The full path is kept rather than the file-name key, so callers can report where
                // the file was expected.
                missingMediaFileList.add(media_path);
            }
        }

        return missingMediaFileList.size() > 0;
    }

    /**
     * Exceptions are printed, and false tells the caller that the file was not saved.
     */
    public boolean saveAsXmlContent(String xmlFilePath) {
        //Location to save
        try {
            // Needs xmlCommon, which a combine call creates.
            xmlCommon.saveAsXml(xmlFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes joFileName_fullPath as JSON text to StaticMembers.filesDir under a name built from
     * the two numbers; for example, 1080 and 1920 give 1080.1920.json. The first combine overload
     * must have filled the map.
     */
    public void saveFilePathToJsonFile(int total_width_of_LP, int total_height_of_LP){

        String filename = total_width_of_LP + "." + total_height_of_LP + ".json";
        String filePath = StaticMembers.filesDir + "/" + filename;

        // Save JSONObject
        MyJSON.saveData(joFileName_fullPath.toString(), filePath);
    }

    /**
     * Writes the given value as the created_time_millis root attribute; rootElement must already
     * exist.
     */
    public void setCreatedTimeMillis(long total_duration){

        // Create date
        rootElement.setAttribute("created_time_millis", String.valueOf(total_duration));
    }

    /**
     * Sets total_file_cnt from cntFile, replacing any total_file_cnt already written on the same
     * root, as happens to the list size the second overload writes.
     */
    public void setIntervalCount(int cntFile, int cntSection, int cntOrigin, int cntTrans, int cntWord){

        rootElement.setAttribute("total_file_cnt",  String.valueOf(cntFile));
        rootElement.setAttribute("cnt_section", String.valueOf(cntSection));
        rootElement.setAttribute("cnt_origin",  String.valueOf(cntOrigin));
        rootElement.setAttribute("cnt_trans",   String.valueOf(cntTrans));
        rootElement.setAttribute("cnt_word",    String.valueOf(cntWord));
    }

    public void setIntervalPrice(int price_section, int price_origin, int price_trans, int price_word){

        rootElement.setAttribute("price_section",   String.valueOf(price_section));
        rootElement.setAttribute("price_origin",    String.valueOf(price_origin));
        rootElement.setAttribute("price_trans",     String.valueOf(price_trans));
        rootElement.setAttribute("price_word",      String.valueOf(price_word));
    }

    /**
     * Debug snapshot that acts only when isUseTest_copy is true. It saves the current document to
     * xmlFilePath, then copies that file into CheckFolder.temp with ext appended to its name; for
     * example, book.xml with "_docF1" becomes book.xml_docF1. A failed copy is ignored.
     */
    public void test_copy(String xmlFilePath, String ext) {

        if (isUseTest_copy) {

            if (xmlFilePath != null)
                saveAsXmlContent(xmlFilePath);

            File filePath = new File(xmlFilePath);

            if (ext == null)    ext = "";

            String destPath = CheckFolder.temp + "/" + filePath.getName() + ext;
            File destFile = new File(destPath);

            try {
                VideoDuration.copyFile(filePath, destFile);
            } catch (IOException e) {
                e.getMessage();
            }
        }
    }

}
