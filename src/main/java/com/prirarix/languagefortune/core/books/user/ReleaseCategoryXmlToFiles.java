/*
 * Turns a downloaded content XML file into per-entry XML files in a folder named
 * provider_id.content_id under the Books or Publisher root, and records them in a category XML
 * through XmlOneCategoryManager. releaseContentFile builds a fresh category from the downloaded
 * root's attributes and this object's public price, author and publisher fields, while
 * appendCorefileToPreview writes into an existing category found by the same ids. Both load the
 * download into xmlCommon, write one file per Interview element through resolveInFolder, save the
 * category, release F1 and F2 data, then delete the downloaded file. Errors end in a toast and a
 * false return.
 */
package com.prirarix.languagefortune.core.books.user;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.books.user.download.AdditionalPurchaseActivity;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.HashMapRootElement;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReleaseCategoryXmlToFiles {

    public final String TAG = ReleaseCategoryXmlToFiles.class.getSimpleName();
    public Context context;
    public XmlOneCategoryManager xmlOneCategoryManager;
    public XmlCommon xmlCommon;    // instance for the downloaded content xml file
    /**
     * Absolute path of the downloaded XML; both methods load it and delete it once their steps
     * have finished.
     */
    public String downContentXmlFileFullPath;

    /**
     * categoryName and categoryFileName are filled by the methods; author and publisher are not
     * assigned in this class and are read as they are.
     */
    public String categoryName, categoryFileName, author, publisher;
    public int content_id, provider_id;
    /**
     * The -1 defaults stay unless a caller assigns the fields. releaseContentFile writes the price
     * fields into the category map as text, so an unset price_word is stored as "-1", and
     * appendCorefileToPreview passes the *2 fields to setUserPaidPrice as they stand.
     */
    public int price_section = -1,
            price_origin = -1, price_trans = -1, price_word = -1,
            price_section2 = -1,
            price_origin2 = -1, price_trans2 = -1, price_word2 = -1,
            total_file_cnt = -1, preview_file_cnt = -1;

    public ReleaseCategoryXmlToFiles(Context context, XmlOneCategoryManager xmlOneCategoryManager, String downContentXmlFileFullPath, int provider_id, int content_id) {
        this.context = context;
        this.xmlOneCategoryManager = xmlOneCategoryManager;
        this.downContentXmlFileFullPath = downContentXmlFileFullPath;
        this.provider_id = provider_id;
        this.content_id = content_id;

        // Starts empty; each method fills it by loading downContentXmlFileFullPath.
        this.xmlCommon = new XmlCommon();        //down xml file
    }

    /**
     * Adds the downloaded entries to a category that must already exist for provider_id and
     * content_id, returning false with a toast if it is missing or cannot be made current. If the
     * download fails to load, nothing is written and the method still returns true.
     */
    public boolean appendCorefileToPreview() {
        try {
            // The folder name is the two ids joined by a dot, e.g. provider 3 and content 17 give
            // "3.17"; the Publisher app swaps the Books root for the Publisher root.
            String folderName = provider_id + "." + content_id;
            String folderPath = CheckFolder.Books + File.separator + folderName;
            if (StaticMembers.currentApp == CurrentApp.Publisher) {
                folderPath = CheckFolder.Publisher + File.separator + folderName;
            }
            Log.d("tag::ReleasCategoryXmlToFiles:appendCorefileToPreview", "folderPath:" + folderPath);

            Category category = xmlOneCategoryManager.findCategoryWithID(provider_id, content_id);
            if (category == null) {
                StaticMembers.showToastCenter(context, "카타고리 없음", Toast.LENGTH_SHORT);
                return false;
            }

            this.categoryFileName = category.categoryFileName;
            this.categoryName = category.categoryName;

            Log.d("tag::ReleasCategoryXmlToFiles:appendCorefileToPreview", "categoryFileName:" + categoryFileName);

            // The category is made current before any of the manager calls that follow.
            if (!this.xmlOneCategoryManager.setCurCategoryNode(categoryFileName)) {
                StaticMembers.showToastCenter(context, "현재 카타고리 지정 실패.", Toast.LENGTH_SHORT);
                return false;
            }

            Log.d("tag::ReleasCategoryXmlToFiles:appendCorefileToPreview", "xmlCommon.loadXmlFileToDoc:" + downContentXmlFileFullPath);

            // Load the downloaded content xml. xmlCommon represents the downloaded xml file.
            if (xmlCommon.loadXmlFileToDoc(downContentXmlFileFullPath)) {
                // Called first with the *2 fields and the user id, then again below with the four
                // prices read from the downloaded root.
                this.xmlOneCategoryManager.setUserPaidPrice(price_section2, price_origin2, price_trans2, price_word2, StaticMembers.user_id);

                Element downCurXmlRootElement = xmlCommon.document.getDocumentElement();  //current root element
                // These locals shadow the fields of the same names, so the fields keep their -1 or
                // assigned values and only the manager receives the downloaded prices.
                int price_section = VideoDuration.nv(downCurXmlRootElement.getAttribute("price_section"));
                int price_origin = VideoDuration.nv(downCurXmlRootElement.getAttribute("price_origin"));
                int price_trans = VideoDuration.nv(downCurXmlRootElement.getAttribute("price_trans"));
                int price_word = VideoDuration.nv(downCurXmlRootElement.getAttribute("price_word"));
                this.xmlOneCategoryManager.setUserPaidPrice(price_section, price_origin, price_trans, price_word);  //basic value

                xmlOneCategoryManager.setAuthor_Publisher(author, publisher);  //set author, publisher both on your cur category xml file.

                // Copy the Each "Interview" node, which has more additional attributes to retrieve Contents to another target node for 파일생성
                NodeList nodeList = downCurXmlRootElement.getElementsByTagName("Interview");

                // Each Interview element, at any depth under the root, is copied into its own new
                // document and saved under its iFileName attribute; the name is registered with
                // the manager before the file is written.
                for (int i = 0, len = nodeList.getLength(); i < len; i++) {
                    Node eachInterviewNode = nodeList.item(i);
                    XmlCommon targetxmlCommon = new XmlCommon();
                    targetxmlCommon.makeNewDocumentRoot();  // set new root for your preference

                    XmlCommon.copyNodeToDesNode(eachInterviewNode, targetxmlCommon.rootElement);

                    // file creation on your root
                    String iFileName = ((Element) eachInterviewNode).getAttribute("iFileName");
                    // resolveInFolder throws for names that escape the folder, which leaves the
                    // loop for the catch, so files written by earlier iterations remain on disk.
                    String iFilePath = resolveInFolder(folderPath, iFileName);
                    xmlOneCategoryManager.addFileNameToChild(iFileName);
                    targetxmlCommon.saveAsXml(iFilePath);
                }

                //     values required to pre-process for xmlOneCategoryManager.Saving as xml.
                xmlOneCategoryManager.refreshTotalFileCount();
                // The preview_file_cnt attribute is dropped from the current category node after
                // the count refresh and before the category is saved.
                Element preview_cat = ((Element) xmlOneCategoryManager.curCategoryNode);
                preview_cat.removeAttribute("preview_file_cnt");
                xmlOneCategoryManager.saveAsXml();

                // F1 and F2 are released into the same folder only after the category has been
                // saved.
                AdditionalPurchaseActivity.releasef1andf2ToXmlFile(downCurXmlRootElement, folderPath, "F1");
                AdditionalPurchaseActivity.releasef1andf2ToXmlFile(downCurXmlRootElement, folderPath, "F2");
                // Reached only when every earlier step finished; an exception skips this and
                // leaves the download in place. The result of delete is not checked.
                File delFile = new File(downContentXmlFileFullPath);
                delFile.delete();
            }
        } // End of try
        catch (Exception e) {
            e.printStackTrace();
            StaticMembers.showToastCenter(context, e.getMessage(), Toast.LENGTH_SHORT);
            return false;  //exception, cancel
        }
        return true;
    }

    /**
     * Creates the category anew from the download, replacing an existing one with the same ids.
     * Returns true without writing anything when the download fails to load.
     */
    public boolean releaseContentFile() {
        try {
            // Load the downloaded content xml. xmlCommon represents the downloaded xml file.
            if (xmlCommon.loadXmlFileToDoc(downContentXmlFileFullPath)) {
                String folderName = provider_id + "." + content_id;
                String folderPath = CheckFolder.Books + File.separator + folderName;
                if (StaticMembers.currentApp == CurrentApp.Publisher) {
                    folderPath = CheckFolder.Publisher + File.separator + folderName;
                }

                // Remove all of files in a existed folder and remove category existed.
                File dirFolder = new File(folderPath);
                // mkdirs runs before the existence check, so the folder is there for the Interview
                // files even when the category is new.
                dirFolder.mkdirs();

                // If the category already exists, delete the files in its folder and remove the category.
                Category category = xmlOneCategoryManager.findCategoryWithID(provider_id, content_id);
                // For an existing category, the entries listed in the folder are deleted one by
                // one (File.delete does not remove a non-empty subfolder) and the old category is
                // removed by its file name before the new one is made.
                if (category != null) {
                    if (dirFolder.isDirectory()) {
                        String[] children = dirFolder.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(dirFolder, children[i]).delete();
                        }
                    }
                    String toRemoveCName = category.categoryFileName;
                    xmlOneCategoryManager.removeOneCategory(toRemoveCName);
                }

                Element downCurXmlRootElement = xmlCommon.document.getDocumentElement();  //current root element
                categoryName = downCurXmlRootElement.getAttribute("Title");
                // Both counts come from the downloaded root; a preview count of 0 or below is not
                // put into the map below.
                preview_file_cnt = VideoDuration.nv(downCurXmlRootElement.getAttribute("preview_file_cnt"));
                total_file_cnt = VideoDuration.nv(downCurXmlRootElement.getAttribute("total_file_cnt"));

                // Copy the new attributes to another target hashMap with StringMap type.
                HashMapRootElement copyedHashMapRootElement = new HashMapRootElement(downCurXmlRootElement);
                // Replace and add the new attributes to another target root similar to original root.
                if (preview_file_cnt > 0) {
                    copyedHashMapRootElement.map.put("preview_file_cnt", String.valueOf(preview_file_cnt));
                }
                copyedHashMapRootElement.map.put("total_file_cnt", String.valueOf(total_file_cnt));

                // These six values are read from the root again and written as it holds them; an
                // absent attribute gives an empty string under the DOM getAttribute contract.
                copyedHashMapRootElement.map.put("created_time_millis", copyedHashMapRootElement.rootElement.getAttribute("created_time_millis"));
                copyedHashMapRootElement.map.put("generated_time_millis", copyedHashMapRootElement.rootElement.getAttribute("generated_time_millis"));
                copyedHashMapRootElement.map.put("cnt_section", copyedHashMapRootElement.rootElement.getAttribute("cnt_section"));
                copyedHashMapRootElement.map.put("cnt_origin", copyedHashMapRootElement.rootElement.getAttribute("cnt_origin"));
                copyedHashMapRootElement.map.put("cnt_trans", copyedHashMapRootElement.rootElement.getAttribute("cnt_trans"));
                copyedHashMapRootElement.map.put("cnt_word", copyedHashMapRootElement.rootElement.getAttribute("cnt_word"));

                // Prices come from this object's fields, not from the download, so unset ones are
                // stored as "-1".
                copyedHashMapRootElement.map.put("price_section", String.valueOf(price_section));
                copyedHashMapRootElement.map.put("price_origin", String.valueOf(price_origin));
                copyedHashMapRootElement.map.put("price_trans", String.valueOf(price_trans));
                copyedHashMapRootElement.map.put("price_word", String.valueOf(price_word));

                copyedHashMapRootElement.map.put("price_section2", String.valueOf(price_section2));
                copyedHashMapRootElement.map.put("price_origin2", String.valueOf(price_origin2));
                copyedHashMapRootElement.map.put("price_trans2", String.valueOf(price_trans2));
                copyedHashMapRootElement.map.put("price_word2", String.valueOf(price_word2));

                copyedHashMapRootElement.map.put("Cname", categoryName);
                copyedHashMapRootElement.map.put("provider_id", String.valueOf(provider_id));
                copyedHashMapRootElement.map.put("content_id", String.valueOf(content_id));
                copyedHashMapRootElement.map.put("user_id", String.valueOf(StaticMembers.user_id));
                // author and publisher are added only when they are non-null and non-empty.
                if (!VideoDuration.isNullOrEmpty(author)) copyedHashMapRootElement.map.put("author", author);
                if (!VideoDuration.isNullOrEmpty(publisher)) copyedHashMapRootElement.map.put("publisher", publisher);
                // The returned file name is made current before the Interview loop and saveAsXml,
                // which both work through the manager.
                categoryFileName = xmlOneCategoryManager.makeOneCategoryFile(copyedHashMapRootElement);

                // Set the newly made category file as the current category
                if (!xmlOneCategoryManager.setCurCategoryNode(categoryFileName)) {
                    StaticMembers.showToastCenter(context, "현재 카타고리 지정 실패.", Toast.LENGTH_SHORT);
                    return false;
                }
                Log.d("tag::ReleaseCategoryXmlToFiles:releaseContentFile()", "makeOneCategoryFile, xmlOneCategoryManager.setCurCategoryNode");

                // Copy the Each "Interview" node, which has more additional attributes to retrieve Contents to another target node for 파일생성
                NodeList nodeList = downCurXmlRootElement.getElementsByTagName("Interview");

                // Same per-Interview file writing as in appendCorefileToPreview, now into the
                // freshly created category.
                for (int i = 0, len = nodeList.getLength(); i < len; i++) {
                    Node eachInterviewNode = nodeList.item(i);
                    XmlCommon targetxmlCommon = new XmlCommon();
                    targetxmlCommon.makeNewDocumentRoot();  // set new root for your preference

                    XmlCommon.copyNodeToDesNode(eachInterviewNode, targetxmlCommon.rootElement);

                    // file creation on your root
                    String iFileName = ((Element) eachInterviewNode).getAttribute("iFileName");
                    String iFilePath = resolveInFolder(folderPath, iFileName);
                    xmlOneCategoryManager.addFileNameToChild(iFileName);
                    targetxmlCommon.saveAsXml(iFilePath);
                }

                //     values required to pre-process for xmlOneCategoryManager.Saving as xml.
                xmlOneCategoryManager.refreshTotalFileCount();
                Log.d("tag::ReleaseCategoryXmlToFiles", "Before xmlOneCategoryManager.saveAsXml()");
                // Saved after refreshTotalFileCount so the stored category reflects the file names
                // added in the loop.
                xmlOneCategoryManager.saveAsXml();
                // F1 and F2 are released from the same downloaded root into the content folder
                // after the category is saved.
                AdditionalPurchaseActivity.releasef1andf2ToXmlFile(downCurXmlRootElement, folderPath, "F1");
                AdditionalPurchaseActivity.releasef1andf2ToXmlFile(downCurXmlRootElement, folderPath, "F2");
                // Deleted only after all steps above succeed; the boolean from delete is ignored.
                File delFile = new File(downContentXmlFileFullPath);
                delFile.delete();
            }
        } // End of try
        catch (Exception e) {
            e.printStackTrace();
            StaticMembers.showToastCenter(context, e.getMessage(), Toast.LENGTH_SHORT);
            return false;  //exception, cancel
        }
        return true;
    }

    /**
     * Returns folderPath joined with fileName after checking, on canonical paths, that the target
     * lies strictly inside the folder. For folder /b, "a.xml" passes, "../x.xml" resolves to
     * /x.xml and throws IOException, and an empty name resolves to /b itself, lacks the trailing
     * separator and throws too. The returned path is the plain join, not the canonical one.
     */
    private static String resolveInFolder(String folderPath, String fileName) throws IOException {
        File base = new File(folderPath).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        // Appending the separator stops a sibling such as /bx from matching the prefix /b.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return folderPath + File.separator + fileName;
    }

}
