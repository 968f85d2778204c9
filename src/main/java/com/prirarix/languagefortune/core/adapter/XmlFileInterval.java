/*
 * Keeps a dsInterviews document of FileInterval entries, each holding StartPoint and EndPoint, and
 * writes it with the summary values Position, FileDuration and PartCount under the root. PartCount
 * is recounted from the FileInterval children on each save.
 */
package com.prirarix.languagefortune.core.adapter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlFileInterval extends XmlCommon {

    public XmlFileInterval() {
        super();
    }

    /**
     * The local rootElement shadows the inherited field, so only document is replaced and the
     * field keeps its previous value.
     */
    public void setDocFileInterval() {

        document = documentBuilder.newDocument();
        Element rootElement = document.createElement("dsInterviews");

        //root 설정
        rootElement.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");
        document.appendChild(rootElement);

    }

    public NodeList getFileIntervalList(){
        NodeList resultNodeList = null;

        resultNodeList = getNodeList("FileInterval", getRootElement());

        return resultNodeList;
    }

    /**
     * Unlike loadXmlFileToDoc, this leaves rootElement and currentFileFullPath unchanged.
     */
    public boolean loadFileInterval(String xmlPath) throws Exception {
        document = loadXmlFile(xmlPath);
        if(document == null){
            return false;
        }
        return true;
    }

    public String getValue(String nodeName) {
        Element element = document.getDocumentElement();
        return super.getValue(element, nodeName);
    }

    /**
     * The numbers are written with String.valueOf, so 1.5 becomes "1.5"; the element is not
     * attached, so the caller must insert it.
     */
    public Element makeOneFileIntervalElement(double startPointDbl, double endPointDbl) {
        return makeOneParentTwoChildren("FileInterval"
                , "StartPoint", String.valueOf(startPointDbl)
                , "EndPoint", String.valueOf(endPointDbl));
    }

    public Element makeOneElement(String tagName, String text) {
        return super.makeOneElement(document, tagName, text);
    }

    /**
     * Adds the default namespace to the root when it is missing, then writes; saveXmlFileInterval
     * calls this version.
     */
    public void saveAsXml(String path) throws Exception {

        Element rootElement = document.getDocumentElement();
        if (rootElement.hasAttribute("xmlns") == false) {
            rootElement.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");
        }

        Transformer transformer = TransformerFactory.newInstance().newTransformer();

        //xml 파일 생성
        StreamResult result = new StreamResult(path);

        transformer.transform(new DOMSource(document), result);
    }

    /**
     * Returns -1 when there is no document or any step throws, and values set before the failure
     * stay in the document. Otherwise, with three FileInterval children, PartCount is set to 3 and
     * 3 is returned.
     */
    public int saveXmlFileInterval(String xmlPath, String durationDateStr, double position) {

        Element rootElement = getRootElement();
        if (rootElement == null) {
            return -1;
        }

        int resultPartCount = -1;
        try {

            setValue(rootElement, "Position", "" + position, true);

            if(durationDateStr != null) {
                setValue(rootElement, "FileDuration", durationDateStr, true);
            }

            NodeList fileIntervalList = getFileIntervalList();
            int partCount = 0;
            if(fileIntervalList != null){
                partCount = fileIntervalList.getLength();
            }
            setValue(rootElement, "PartCount", "" + partCount , true);

            saveAsXml(xmlPath);
            resultPartCount = partCount;
        } catch (Exception e) {
            e.printStackTrace();
            resultPartCount = -1;
        }
        return resultPartCount;
    }
}
