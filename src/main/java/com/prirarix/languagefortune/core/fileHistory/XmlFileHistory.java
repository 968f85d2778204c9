/*
 * Keeps a history of opened files as FileHistory records under a dsInterviews root, each holding
 * the file name, its parent folder, a generated FileCode and empty FileDuration, PartCount and
 * FileType slots. The public lookups reload the history file from the common folder and find a
 * record by name and folder through an XPath query. When no record or no code is found they add a
 * record, then write the whole document back. loadFileHistory and setDocFileHistoryRoot keep
 * docFileHistory and the inherited document field on the same DOM, while curElementFileHistory and
 * curFileCodeFullPath hand the last match or insertion to callers.
 */
package com.prirarix.languagefortune.core.fileHistory;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// Keeps the history of opened files in FileHistory.xml
public class XmlFileHistory extends XmlCommon
{
    /**
     * Joined onto commonDirPath once in the constructor, so changing it afterwards does not change
     * fileHistoryNameFullPath.
     */
    public String fileHistoryName = "FileHistory.xml";
    public String fileHistoryNameFullPath;

    public String fileName = null;
    public String fileType = null;
    /**
     * Set only by findFileFromHistoryList, as commonDirPath plus the record's FileCode.
     */
    public String curFileCodeFullPath;

    public String commonDirPath;

    public Document docFileHistory;
    public Element curElementFileHistory;

    /**
     * Parser setup failures are printed and swallowed, so the paths are still computed even when
     * InitXmlDocument fails.
     */
    public XmlFileHistory()
    {
        try
        {
            InitXmlDocument();
        } catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (SAXException e)
        {
            e.printStackTrace();
        }

        commonDirPath = CheckFolder.Common + "/";

        fileHistoryNameFullPath = commonDirPath + fileHistoryName;
    }

    // Quotes a value as an XPath string literal
    private static String xpathLiteral(String value)
    {
        // String.valueOf turns a null argument into the text "null", so a null is matched as that
        // word instead of throwing.
        String text = String.valueOf(value);

        if (text.indexOf('"') < 0)
        {
            return "\"" + text + "\"";
        }

        if (text.indexOf('\'') < 0)
        {
            return "'" + text + "'";
        }

        // XPath 1.0 literals cannot escape quotes, so the text is split at each double quote and
        // rejoined with concat; for example, a"b'c becomes concat("a", '"', "b'c").
        return "concat(\"" + text.replace("\"", "\", '\"', \"") + "\")";
    }


    /**
     * Returns the working path, which is commonDirPath plus the file's code. It reuses a matching
     * record's code or creates a record, and it saves the document on every call.
     */
    public String addFileToFileHistoryXML(String inFileFullPath)
    {
        try
        {
            // To read the existing XML document
            loadFileHistory(fileHistoryNameFullPath);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        File fileNial = new File(inFileFullPath);

        boolean fileCodeMissing = true;
        fileName = fileNial.getName();

        String filePath = fileNial.getAbsolutePath();
        int lastPath    = filePath.lastIndexOf(File.separator);
        filePath        = filePath.substring(0, lastPath);

        String newFileFullPath = null;

        // A null document means loading produced nothing, so a fresh root is built and the new
        // record is added to it.
        if (docFileHistory != null)
        {
            Node nodeFileHistory;
            String script = "/dsInterviews/FileHistory[FileName=" + xpathLiteral(fileName) + " and FilePath=" + xpathLiteral(filePath) + "]";
            NodeList nodeListFileHistory = (NodeList) xpathResultObject(docFileHistory, script);

            int len = nodeListFileHistory.getLength();

            if (len > 0)
            {
                // Only the first match is used; any duplicate records stay where they are.
                nodeFileHistory = nodeListFileHistory.item(0);
                Element parentElement = (Element) nodeFileHistory.getParentNode();

                Element elementFileHistory = (Element) nodeFileHistory;

                curElementFileHistory = elementFileHistory;

                // Sets the fileType field as a side effect for callers.
                fileType = getValue(curElementFileHistory, "FileType");

                String fileCode = getValue(curElementFileHistory, "FileCode");

                // With a blank code a new record is appended below, and the matched record is
                // kept, still moved to the end.
                if (VideoDuration.isNullOrEmpty(fileCode) == false)
                {
                    newFileFullPath = commonDirPath + fileCode;
                    fileCodeMissing = false;
                }

                // Move this entry to the end of the list as the most recent one
                parentElement.removeChild(nodeFileHistory);
                parentElement.appendChild(nodeFileHistory);
            }
        }
        else
        {
            setDocFileHistoryRoot();
        }

        if (fileCodeMissing == true)
        {
            newFileFullPath = addFileNamePathElement(fileName, filePath);
        }

        // Writes even when the only change was moving a record, which keeps the file's order from
        // oldest to most recent use.
        saveAsXml();

        return newFileFullPath;
    }

    public void saveAsXml()
    {
        try
        {
            XmlCommon.saveAsXml(docFileHistory, fileHistoryNameFullPath);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends a record with a code from makeNewFileCode using prefix f0, points
     * curElementFileHistory at it and returns commonDirPath plus that code. It does not save, and
     * it needs docFileHistory to already have a root element.
     */
    public String addFileNamePathElement(String inFileName, String inFilePath)
    {
        Element elementFileHistory;
        Element root            = docFileHistory.getDocumentElement();
        Element elementChild    = docFileHistory.createElement("FileHistory");

        root.appendChild(elementChild);

        Element elementFileName = docFileHistory.createElement("FileName");
        elementFileName.setTextContent(inFileName);
        elementChild.appendChild(elementFileName);

        Element elementFilePath = docFileHistory.createElement("FilePath");
        elementFilePath.setTextContent(inFilePath);
        elementChild.appendChild(elementFilePath);

        Element elementFileCode = docFileHistory.createElement("FileCode");
        String fileCodePrefix = "f0";

        String fileCode = makeNewFileCode(fileCodePrefix, null);
        elementFileCode.setTextContent(fileCode);
        elementChild.appendChild(elementFileCode);

        Element elementFileDuration = docFileHistory.createElement("FileDuration");
        elementChild.appendChild(elementFileDuration);

        Element elementPartCount = docFileHistory.createElement("PartCount");
        elementChild.appendChild(elementPartCount);

        Element elementFileType = docFileHistory.createElement("FileType");
        elementChild.appendChild(elementFileType);

        elementFileHistory = elementChild;

        curElementFileHistory = elementFileHistory;

        String fileNewFullPath = commonDirPath + fileCode;

        return fileNewFullPath;
    }

    /**
     * Unlike addFileToFileHistoryXML, this does not reorder records. It returns the matched node
     * even when a codeless match led to a new record, and it returns null when no match existed.
     */
    public Node findFileFromHistoryList(String inFileFullPath)
    {
        try
        {
            // To read the existing XML document
            loadFileHistory(fileHistoryNameFullPath);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        File fileNial = new File(inFileFullPath);

        fileName = fileNial.getName();

        String filePath = fileNial.getAbsolutePath();
        int lastPath    = filePath.lastIndexOf(File.separator);
        filePath        = filePath.substring(0, lastPath);

        if (docFileHistory != null)
        {
            Node nodeFileHistory;
            String script = "/dsInterviews/FileHistory[FileName=" + xpathLiteral(fileName) + " and FilePath=" + xpathLiteral(filePath) + "]";
            nodeFileHistory = getOneNode(script, docFileHistory.getDocumentElement());

            if (nodeFileHistory != null)
            {
                String fileCode = getNodeString("FileCode", nodeFileHistory);

                if (fileCode != null)
                {
                    // If it exists in the file code database
                    curFileCodeFullPath = commonDirPath + fileCode;
                }
                else
                {
                    // But, there is no filecode for existing file
                    curFileCodeFullPath = addFileNamePathElement(fileName, filePath);
                    // The codeless record stays, and the returned node is the old record, not the
                    // one just added.
                    saveAsXml();
                }
            }
            else
            {
                curFileCodeFullPath = addFileNamePathElement(fileName, filePath);
                saveAsXml();
            }

            return nodeFileHistory;
        }

        // Reached only when loading gave no document, so a fresh history is started and saved.
        setDocFileHistoryRoot();

        curFileCodeFullPath = addFileNamePathElement(fileName, filePath);

        saveAsXml();

        return null;
    }

	/**
	 * Loading exceptions propagate to the caller. Both fields are replaced, even with null, so the
	 * XPath helpers and this class read the same DOM.
	 */
	public boolean loadFileHistory(String fileHistoryFullPath) throws Exception
    {
        docFileHistory = super.loadXmlFile(fileHistoryFullPath);

        document = docFileHistory;

        if (docFileHistory != null)
        {
            return true;
        }

        return false;
    }

    public void setDocFileHistoryRoot()
    {
        // Relies on documentBuilder being prepared by InitXmlDocument in the constructor.
        document = documentBuilder.newDocument();

        docFileHistory = document;

        Element root = docFileHistory.createElement("dsInterviews");
        root.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");

        docFileHistory.appendChild(root);
    }

    /**
     * Reloads from disk, dropping any unsaved in-memory changes. It returns every FileHistory
     * element in document order, oldest use first, or null when nothing loaded.
     */
    public NodeList filterDocFileHistory() throws Exception
    {
        // To read the existing XML document
        loadFileHistory(fileHistoryNameFullPath);

        NodeList nodeList;

        if (docFileHistory != null)
        {
            nodeList = docFileHistory.getElementsByTagName("FileHistory");

            return nodeList;
        }

        return null;
    }

    /**
     * Works on the in-memory document without reloading or saving, so a later saveAsXml is needed
     * to persist the removal. inPathName must be the folder string exactly as stored in FilePath.
     */
    public boolean deleteElementFromDoc(String inFileName, String inPathName)
    {
        String expr = "/dsInterviews/FileHistory[FileName=" + xpathLiteral(inFileName) + " and FilePath=" + xpathLiteral(inPathName) + "]";

        boolean retValue = deleteElementFromDocument(docFileHistory, expr);

        return retValue;
    }

}
