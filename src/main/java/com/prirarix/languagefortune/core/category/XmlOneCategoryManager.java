/*
 * Reads and writes per-category XML files kept in a folder chosen by the current app; each file
 * holds a root element with one Category element whose FileName children list content files.
 * loadCategoryList scans the folder and builds the in-memory categoryList from every file whose
 * name starts with the list prefix. setCurCategoryNode then reloads one file into the inherited
 * document and makes its Category node current. Navigation, the lookups over file names and the
 * attribute setters all work on that current node and its cached FileName list, and saveAsXml
 * writes the document back. The makeOneCategoryFile overloads create new files and add matching
 * entries to categoryList.
 */
package com.prirarix.languagefortune.core.category;

import android.util.Log;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.HashMapRootElement;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentFilePosition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 카테고리 목록 XML 파일들을 읽고 쓴다.
public class XmlOneCategoryManager extends XmlCommon {

    /**
     * Folder scanned by loadCategoryList; it stays null when the app ordinal matches no case in
     * the constructor.
     */
    public String categoryListDir;
    /**
     * Only files whose names start with this prefix are read as category files, and new files are
     * named starting with it.
     */
    public String categoryListPrefix;
    public String categoryRandomPrefix;
    /**
     * categoryListDir plus a slash; every file path built here is this string followed by a file
     * name.
     */
    public String categoryListDirPath;

    /**
     * Entry in categoryList that matches the loaded node; set by setCurCategoryNode and changed by
     * setUserPaidPrice and refreshTotalFileCount.
     */
    public Category curCategory;
    public String curCategoryFileName;
    /**
     * Filled by loadCategoryList and the makeOneCategoryFile overloads, and re-sorted with
     * Category.sortCategoryName after each add.
     */
    public List<Category> categoryList = null;

    public String curCategoryName;

    /**
     * Index of curFileName in curFileList, or -1 when nothing is selected.
     */
    public int curPositon = -1;
    public String curFileName;

    /**
     * Number of FileName children of curCategoryNode; -1 until refreshTotalFileCount first runs,
     * and addFileNameToChild does not update it, so refresh after adding.
     */
    public int totalFileCount = -1;
    /**
     * Cached by refreshTotalFileCount; MoveToPosition reads file names from it by index.
     */
    public NodeList curFileList;
    /**
     * Category element of the loaded document; loadCategoryList leaves it pointing at the last
     * file it read, so setCurCategoryNode should run before editing.
     */
    public Node curCategoryNode;
    public CurrentFilePosition currentFilePosition;

    /**
     * Raw attribute text copied by setCurCategoryNode, not parsed into numbers.
     */
    public String curProvider_id = null;
    public String curContent_id = null;


    /**
     * Ordinals with no case, such as 0 or 5, leave the folder and both prefixes null, and the
     * folder path then becomes the text "null/".
     */
    public XmlOneCategoryManager() {
        // 앱 종류(ordinal)에 따라 카테고리 목록 폴더와 파일 접두어를 정한다.
        switch(StaticMembers.currentApp.ordinal()) {
            case 1:
                categoryListDir = CheckFolder.DetailsCategoryList;
                categoryListPrefix = "list-d";
                categoryRandomPrefix = "random-d";
                break;
            case 2:
                categoryListDir = CheckFolder.ListeningSpeakingsCategoryList;
                categoryListPrefix = "list-lsp";
                categoryRandomPrefix = "random-lsp";
                break;
            case 3:
                categoryListDir = CheckFolder.InterviewsCategoryList;
                categoryListPrefix = "list-ip";
                categoryRandomPrefix = "random-ip";
                break;
            // Same prefixes as case 1, but a different folder.
            case 4:
                categoryListDir = CheckFolder.BooksContentsList;
                categoryListPrefix = "list-d";
                categoryRandomPrefix = "random-d";
                break;
            case 6:
                categoryListDir = CheckFolder.PublisherCategoryList;
                categoryListPrefix = "list-p";
                categoryRandomPrefix = "random-p";
                break;
        }
        categoryListDirPath = categoryListDir + "/";
        // Created empty here so the loaders can append without a null check.
        this.categoryList = new ArrayList<Category>();
    }

    /**
     * With totalFileCount at -1 or 0 the last index is negative, so false is returned and the
     * selection is left as it was; the first index still goes to MoveToPosition, which resets the
     * selection when there are no files.
     */
    public boolean MoveToFirstLast(boolean isLast) {
        int pos = (isLast == true)?(totalFileCount-1):0;
        if (pos > -1) {
            return this.MoveToPosition(pos);
        } else {
            return false;
        }
    }

    /**
     * Classifies the index as OnlyOne, First, Middle or Last, clamps it, then reads that file name
     * from curFileList. With five files, 0 gives First, 2 gives Middle and 7 is clamped to 4 and
     * gives Last; with one file any index becomes 0. A negative index with two or more files
     * matches no branch, so the range check below fails and the state is reset to None, -1 and
     * null, as it also is with no node or a zero count.
     */
    public boolean MoveToPosition(int position) {
        if (this.curCategoryNode != null && this.totalFileCount > 0) {
            if (this.totalFileCount == 1) {
                this.currentFilePosition = CurrentFilePosition.OnlyOne;
                position = 0;
            } else if (this.totalFileCount >= 2) {
                if (position == 0) {
                    this.currentFilePosition = CurrentFilePosition.First;
                } else if (position > 0 && position < this.totalFileCount - 1) {
                    this.currentFilePosition = CurrentFilePosition.Middle;
                } else if (position >= this.totalFileCount - 1) {
                    this.currentFilePosition = CurrentFilePosition.Last;
                    position = this.totalFileCount - 1;
                }
            }

            // XML 엘리먼트 순번은 0 부터이다.
            if (position > -1 && position < this.totalFileCount) {
                // Guards against a missing or empty cached list even when the count is positive.
                if (this.curFileList != null && this.curFileList.getLength() > 0) {
                    Element cmtE = (Element) this.curFileList.item(position);
                    this.curFileName = cmtE.getTextContent();
                    this.curPositon = position;
                    return true;
                }
            }
        }

        this.currentFilePosition = CurrentFilePosition.None;
        this.curPositon = -1;
        this.curFileName = null;
        return false;
    }

    /**
     * Appends to the current node in the shared document only; nothing reaches disk until
     * saveAsXml, and totalFileCount keeps its old value until refreshTotalFileCount.
     */
    public void addFileNameToChild(String fileName) {
        Element e = makeOneElement(this.document, "FileName", fileName);
        this.curCategoryNode.appendChild(e);
    }

    /**
     * Appends the text of every cached FileName entry to the caller's list without clearing it, so
     * names already there can appear twice; with no cached list the count is -1 and the loop adds
     * nothing.
     */
    public void addFilesToNotUsedRandomFileNames(List<String> randomFileNames) {
        if (this.curCategoryNode != null) {
            int srcFileCount = (this.curFileList != null) ? this.curFileList.getLength() : -1;
            for (int i = 0; i < srcFileCount; i++) {
                Element e = (Element) this.curFileList.item(i);
                String itemStr = e.getTextContent();
                if (itemStr != null) {
                    randomFileNames.add(itemStr);
                }
            }
        }
    }

    /**
     * Linear search for the first entry with exactly this file name; returns null when none
     * matches.
     */
    public Category findCategory(String categoryFileName) {
        Category category = null;

        if (this.categoryList != null) {
            for(Category curCat : categoryList) {
                if (curCat.categoryFileName.equals(categoryFileName)) {
                    category = curCat;
                    break;
                }
            }
        }
        return category;
    }

    /**
     * For entries built by loadCategoryList, ids whose attribute text was empty were stored as 0,
     * so 0 can match those.
     */
    public Category findCategoryWithID(int provider_id, int content_id) {
        Category category = null;

        if (this.categoryList != null) {
            for(Category curCat : categoryList) {
                if (curCat.provider_id == provider_id &&
                        curCat.content_id == content_id) {
                    category = curCat;
                    break;
                }
            }
        }
        return category;
    }

    /**
     * Names need not be unique; the first match in sorted order is returned.
     */
    public Category findCategoryWithName(String categoryName) {
        Category category = null;

        if (this.categoryList != null) {
            for(Category curCat : categoryList) {
                if (curCat.categoryName.equals(categoryName)) {
                    category = curCat;
                    break;
                }
            }
        }
        return category;
    }

    /**
     * Returns null when no node is loaded but an empty list when the node has no cached FileName
     * list, so callers must handle both.
     */
    public List<String> getFileNamesForCurCategory() {
        List<String> fileNames = null;

        if (this.curCategoryNode != null) {
            int srcFileCount = (this.curFileList != null) ? this.curFileList.getLength() : -1;
            fileNames = new ArrayList<>();
            for (int i = 0; i < srcFileCount; i++) {
                Element e = (Element) this.curFileList.item(i);
                String itemStr = e.getTextContent();
                if (itemStr != null) {
                    fileNames.add(itemStr);
                }
            }
        }
        return fileNames;
    }

    /**
     * Finds the first FileName whose text equals fileName and selects it through MoveToPosition,
     * so a hit also sets curPositon, curFileName and currentFilePosition; returns false when
     * nothing matches.
     */
    public boolean isFindFileName(String fileName) {
        boolean isFind = false;

        if (this.curCategoryNode != null) {
            int srcFileCount = (this.curFileList != null) ? this.curFileList.getLength() : -1;
            for (int i = 0; i < srcFileCount; i++) {
                Element e = (Element) this.curFileList.item(i);
                String itemStr = e.getTextContent();
                if (itemStr != null) {
                    if (itemStr.equals(fileName)) {
                        isFind = MoveToPosition(i);
                        break;
                    }
                }
            }
        }
        return isFind;
    }

    /**
     * Loads one file into the inherited document and takes its Category node; curCategory, the
     * selection and the counts are left for setCurCategoryNode. When the load gives null, document
     * becomes null while curCategoryNode and curCategoryFileName keep their earlier values.
     */
    public boolean loadCategoryFile(String curCategoryFileName) throws Exception {
        boolean success = false;
        String fullPath = this.categoryListDirPath + curCategoryFileName;
        document = super.loadXmlFile(fullPath);
        if (document != null) {
            this.curCategoryFileName = curCategoryFileName;
            this.curCategoryNode = super.getOneNode("Category", getRootElement());
            success = true;
        }
        return success;
    }

    /**
     * Appends a Category for every regular file in categoryListDir whose name starts with
     * categoryListPrefix; the list is not cleared first, so a second call adds the same files
     * again. Returns true when the list ends up non-empty, counting entries from earlier calls,
     * and false when the folder cannot be listed.
     */
    public boolean loadCategoryList() {
        boolean success = false;

        File folder = new File(categoryListDir);
        File[] listOfFiles = folder.listFiles();
        // File.listFiles returns null when the folder is missing or is not a directory.
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    String fileName = file.getName();
                    if (fileName.startsWith(categoryListPrefix)) {
                        try {
                            // Each load replaces document and curCategoryNode, so after the loop
                            // they refer to the last file read.
                            if (loadCategoryFile(fileName)) {
                                Element e = (Element) this.curCategoryNode;
                                String provider_id_str = e.getAttribute("provider_id");
                                String content_id_str = e.getAttribute("content_id");
                                // Empty id text gives 0; non-numeric text makes Integer.valueOf
                                // throw, and the catch below skips that file while the loop goes
                                // on.
                                int provider_id = (!(VideoDuration.isNullOrEmpty(provider_id_str))) ? Integer.valueOf(provider_id_str) : 0;
                                int content_id = (!(VideoDuration.isNullOrEmpty(content_id_str))) ? Integer.valueOf(content_id_str) : 0;

                                NodeList fileNodes = super.getNodeList("FileName", e);
                                String preview_file_cnt_str = e.getAttribute("preview_file_cnt");
                                // Preview is on only when the count parses above zero, e.g. "3"
                                // gives true and "0" gives false.
                                boolean hasPreview = (!(VideoDuration.isNullOrEmpty(preview_file_cnt_str))
                                        && Integer.valueOf(preview_file_cnt_str) > 0);
                                int user_id = VideoDuration.getIntFromString(e.getAttribute("user_id"), -1);
                                // The file count comes from the number of FileName children, not
                                // from the total_file_cnt attribute read below.
                                Category dset = new Category(e.getAttribute("Cname"), fileName, fileNodes.getLength(),
                                        provider_id, content_id, hasPreview, user_id);

                                VideoDuration.nv(e.getAttribute("cnt_section"));
                                VideoDuration.nv(e.getAttribute("cnt_origin"));
                                VideoDuration.nv(e.getAttribute("cnt_trans"));
                                VideoDuration.nv(e.getAttribute("cnt_word"));
                                dset.price_section = VideoDuration.nv(e.getAttribute("price_section"));
                                dset.price_origin = VideoDuration.nv(e.getAttribute("price_origin"));
                                dset.price_trans = VideoDuration.nv(e.getAttribute("price_trans"));
                                dset.price_word = VideoDuration.nv(e.getAttribute("price_word"));
                                dset.price_section2 = VideoDuration.nv(e.getAttribute("price_section2"));
                                dset.price_origin2 = VideoDuration.nv(e.getAttribute("price_origin2"));
                                dset.price_trans2 = VideoDuration.nv(e.getAttribute("price_trans2"));
                                dset.price_word2 = VideoDuration.nv(e.getAttribute("price_word2"));
                                dset.total_file_cnt = VideoDuration.nv(e.getAttribute("total_file_cnt"));
                                dset.preview_file_cnt = VideoDuration.nv(preview_file_cnt_str);
                                dset.created_time_millis = e.getAttribute("created_time_millis");
                                dset.generated_time_millis = e.getAttribute("generated_time_millis");
                                dset.author = e.getAttribute("author");
                                dset.publisher = e.getAttribute("publisher");

                                this.categoryList.add(dset);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            }
            // Drops the last loaded document, so a file must be reloaded through
            // setCurCategoryNode before saveAsXml.
            document = null;

            if (this.categoryList.size() > 0) {
                Category.sortCategoryName(this.categoryList);
                success = true;
            }
        }
        return success;
    }

    /**
     * Creates a file holding a root and one Category with the given name, named categoryListPrefix
     * followed by the number from getMllisecondsFromCurdatetime, e.g. prefix list-d and 12345 give
     * list-d12345; that number is also stored as generated_time_millis. The file is saved before
     * the entry is added, so a failed save returns null and leaves categoryList unchanged.
     */
    public String makeOneCategoryFile(String categoryName) {
        String categoryFileName = null;

        Document newDoc = documentBuilder.newDocument();
        Element rootElement = newDoc.createElement("dsInterviews");
        rootElement.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");
        newDoc.appendChild(rootElement);

        Element category = newDoc.createElement("Category");
        category.setAttribute("Cname", categoryName);
        rootElement.appendChild(category);

        String categoryID = String.valueOf(VideoDuration.getMllisecondsFromCurdatetime());
        category.setAttribute("generated_time_millis", categoryID);

        categoryFileName = categoryListPrefix + categoryID;
        try {
            String categoryPath = this.categoryListDirPath + categoryFileName;
            saveAsXml(newDoc, categoryPath);
            if (this.categoryList != null) {
                Category dset = new Category(categoryName, categoryFileName, 0);
                dset.generated_time_millis = categoryID;
                this.categoryList.add(dset);
                Category.sortCategoryName(this.categoryList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryFileName = null;
        }

        return categoryFileName;
    }

    /**
     * Rebuilds curFileList from the current node and copies its size into totalFileCount and
     * curCategory.fileCount; the count becomes 0, not -1, when no node is loaded.
     */
    public void refreshTotalFileCount() {
        this.totalFileCount = 0;
        if (this.curCategoryNode != null) {
            this.curFileList = super.getNodeList("FileName", curCategoryNode);
            if (this.curFileList != null) {
                int filecnt = this.curFileList.getLength();
                this.totalFileCount = filecnt;
                if (this.curCategory != null) {
                    this.curCategory.fileCount = filecnt;
                }
            }
        }
    }

    /**
     * Acts only on a name found in categoryList: deletes its list file and the cover image in
     * CheckFolder.Books named from its ids, e.g. provider 3 and content 17 give 3.17.cover.png.
     * The result reflects only the removal from the list; the results of the deletes are ignored.
     */
    public boolean removeOneCategory(String categoryFileName) {
        boolean success = false;
        Category category = findCategory(categoryFileName);
        if (category != null) {
            // 0.원본 파일 삭제
            String categoryPath = this.categoryListDirPath + categoryFileName;
            File file = new File(categoryPath);
            if (file.exists()) {
                file.delete();
            }
            // 1.커버 파일 삭제
            String book_cover_filename = "" + category.provider_id + "." + category.content_id + ".cover.png";
            String cover_path = CheckFolder.Books + File.separator + book_cover_filename;
            File cover_file = new File(cover_path);
            if (cover_file.exists()) {
                cover_file.delete();
            }
            // 2.목록에서 삭제
            success = this.categoryList.remove(category);
        }
        return success;
    }

    /**
     * Writes the shared document to the file named by curCategoryFileName; exceptions are printed
     * and not rethrown, so callers cannot tell whether the write happened.
     */
    public void saveAsXml() {
        try {
            String categoryPath = this.categoryListDirPath + this.curCategoryFileName;
            Log.d("tag::XmlOneCategoryMangage", "fullPath:" + categoryPath);
            saveAsXml(document, categoryPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the current node in memory, so curCategoryNode must be loaded and saveAsXml
     * must follow to keep the change.
     */
    public void setAuthor_Publisher(String author, String publisher) {
        Element e = (Element) this.curCategoryNode;
        e.setAttribute("author", VideoDuration.removeNull(author));
        e.setAttribute("publisher", VideoDuration.removeNull(publisher));
    }

    /**
     * The name must already be in categoryList, so loadCategoryList or a makeOneCategoryFile call
     * comes first; the file is then reloaded, the selection cleared and the files recounted.
     * Returns false when the name is unknown or the file does not load; an exception from the load
     * propagates.
     */
    public boolean setCurCategoryNode(String categoryFileName) throws Exception {
        boolean success = false;
        Category category = this.findCategory(categoryFileName);
        if (category != null) {
            if (this.loadCategoryFile(categoryFileName) && this.curCategoryNode != null) {
                this.curCategory = category;
                this.curCategoryFileName = categoryFileName;
                this.curCategoryName = this.curCategory.categoryName;
                this.curPositon = -1;
                this.curFileName = null;
                this.refreshTotalFileCount();
                Element e = (Element) this.curCategoryNode;
                this.curProvider_id = e.getAttribute("provider_id");
                this.curContent_id = e.getAttribute("content_id");
                e.getAttribute("user_id");
                success = true;
            }
        }

        return success;
    }

    /**
     * Writes the prices to the second set of price attributes plus user_id, mirrors them into
     * curCategory and clears its preview flag, so both curCategoryNode and curCategory must be
     * set, as setCurCategoryNode does.
     */
    public void setUserPaidPrice(int price_section, int price_origin, int price_trans, int price_word, int user_id) {
        Element e = (Element) this.curCategoryNode;
        e.setAttribute("price_section2", String.valueOf(price_section));
        e.setAttribute("price_origin2", String.valueOf(price_origin));
        e.setAttribute("price_trans2", String.valueOf(price_trans));
        e.setAttribute("price_word2", String.valueOf(price_word));
        e.setAttribute("user_id", String.valueOf(user_id));

        this.curCategory.price_section2 = price_section;
        this.curCategory.price_origin2 = price_origin;
        this.curCategory.price_trans2 = price_trans;
        this.curCategory.price_word2 = price_word;
        this.curCategory.user_id = user_id;
        this.curCategory.isPreview = false;
    }

    /**
     * Unlike the five-argument overload, writes the first set of price attributes on the node only
     * and leaves curCategory untouched.
     */
    public void setUserPaidPrice(int price_section, int price_origin, int price_trans, int price_word) {
        Element e = (Element) this.curCategoryNode;
        e.setAttribute("price_section", String.valueOf(price_section));
        e.setAttribute("price_origin", String.valueOf(price_origin));
        e.setAttribute("price_trans", String.valueOf(price_trans));
        e.setAttribute("price_word", String.valueOf(price_word));
    }

    /**
     * Like the name-only overload but also writes both ids, takes its file name from
     * makeNewFileCode and records StaticMembers.user_id in the new entry; no generated_time_millis
     * attribute is written.
     */
    public String makeOneCategoryFile(String categoryName, int provider_id, int content_id) {
        String categoryFileName = null;

        Document newDoc = documentBuilder.newDocument();
        Element rootElement = newDoc.createElement("dsInterviews");
        rootElement.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");
        newDoc.appendChild(rootElement);

        Element category = newDoc.createElement("Category");
        category.setAttribute("Cname", categoryName);
        category.setAttribute("provider_id", String.valueOf(provider_id));
        category.setAttribute("content_id", String.valueOf(content_id));
        rootElement.appendChild(category);

        categoryFileName = this.makeNewFileCode(this.categoryListPrefix, null);

        try {
            String categoryPath = this.categoryListDirPath + categoryFileName;
            saveAsXml(newDoc, categoryPath);
            if (this.categoryList != null) {
                Category dset = new Category(categoryName, categoryFileName, 0,
                        provider_id, content_id, false, StaticMembers.user_id);
                this.categoryList.add(dset);
                Category.sortCategoryName(this.categoryList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryFileName = null;
        }

        return categoryFileName;
    }

    /**
     * Each map entry becomes an attribute of the new Category element, so the map decides what the
     * file holds; the in-memory entry is built from the same map.
     */
    public String makeOneCategoryFile(HashMapRootElement map) {
        String categoryFileName = null;

        Document newDoc = documentBuilder.newDocument();
        Element rootElement = newDoc.createElement("dsInterviews");
        rootElement.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");
        newDoc.appendChild(rootElement);

        Element category = newDoc.createElement("Category");
        for(String key : map.map.keySet()) {
            category.setAttribute(key, map.map.get(key));
        }
        rootElement.appendChild(category);

        categoryFileName = this.makeNewFileCode(this.categoryListPrefix, null);

        try {
            String categoryPath = this.categoryListDirPath + categoryFileName;
            saveAsXml(newDoc, categoryPath);
            Log.d("tag::XmlOneCategoryManager:makeOneCategoryFile()", "saveAsXml(docCategory, catetory_path):" + categoryPath);

            if (this.categoryList != null) {
                Category dset = new Category(categoryFileName, 0, map);
                this.categoryList.add(dset);
                Category.sortCategoryName(this.categoryList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryFileName = null;
        }

        return categoryFileName;
    }

}
