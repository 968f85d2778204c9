/*
 * Wraps the standard DOM and XPath APIs to read, edit and write XML documents whose root is
 * dsInterviews. Static helpers work on any Document passed in. Instance methods share the builder
 * and XPath objects that InitXmlDocument sets up in the constructor, along with the current
 * document, rootElement and currentFileFullPath. A typical flow loads a file with loadXmlFileToDoc
 * or starts one with makeNewDocumentRoot, reads and edits nodes through XPath with getValue,
 * setValue and insertOneNode, then writes the result with saveAsXml. Element builders such as
 * makeOneParentTwoChildren and setValue create nodes in the document field, so that field must be
 * set first.
 */
package com.prirarix.languagefortune.core.adapter;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlCommon {
    public DocumentBuilderFactory documentBuilderFactory;
    public DocumentBuilder documentBuilder;
    public XPathFactory xFactory;
    public XPath xPath;
    public Element rootElement;
    public String currentFileFullPath;
    public Document document;

    /**
     * Setup failures are only printed, so the builder and XPath fields stay null and later
     * instance calls that use them will throw.
     */
    public XmlCommon(){
        try {
            InitXmlDocument();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (SAXException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when the string is not well-formed XML or no parser can be
     * made, so callers must check the result.
     */
    public static Document convertStringToXMLDocument(String xmlString)
    {
        //Parser that produces DOM object trees from XML content
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        //API to obtain DOM Document instance
        DocumentBuilder builder = null;
        try
        {
            factory.setIgnoringElementContentWhitespace(true);
            //Create DocumentBuilder with default configuration
            builder = factory.newDocumentBuilder();

            //Parse the content to Document object
            Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * importNode makes a deep copy owned by the destination's document, which DOM requires before
     * a node from another document can be appended; the source node stays where it is.
     */
    public static void copyNodeToDesNode(Node sNode, Node dNode){
        dNode.appendChild(dNode.getOwnerDocument().importNode(sNode, true));
    }

    /**
     * Only the list's own items are checked, not their descendants; text and comment nodes are
     * skipped, the first element whose name matches exactly and case-sensitively wins, and null
     * means no match.
     */
    public static Node getNodeFromNodeList(NodeList nodes, String findNodeName) {
        int nodeCount = nodes.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node curNode = nodes.item(i);
            if (curNode.getNodeType() != Node.ELEMENT_NODE) continue;
            if (curNode.getNodeName().equals(findNodeName)) {
                return curNode;
            }
        }
        return null;
    }

    /**
     * Same search as getNodeFromNodeList, but returns the text of the match, which includes the
     * text of all its descendants; null when nothing matches.
     */
    public static String getValueFromNodeList(NodeList nodes, String findNodeName) {
        int nodeCount = nodes.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node curNode = nodes.item(i);
            if (curNode.getNodeType() != Node.ELEMENT_NODE) continue;
            if (curNode.getNodeName().equals(findNodeName)) {
                return curNode.getTextContent();
            }
        }
        return null;
    }

    /**
     * Before writing, the root gets the default dsInterviews namespace attribute if it lacks one,
     * so the passed document itself is changed.
     */
    public static final void saveAsXml(org.w3c.dom.Document xml, String path) throws Exception
    {
        Element root = xml.getDocumentElement();
        if(root.hasAttribute("xmlns") == false) {
            root.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");
        }

        // The transformer has no stylesheet, so it copies the DOM unchanged to the output that
        // path names.
        javax.xml.transform.Transformer transformer =
                javax.xml.transform.TransformerFactory.newInstance().newTransformer();

        //xml 파일 생성
        StreamResult result = new StreamResult(path);

        transformer.transform(new DOMSource(xml), result);
        Log.d("tag::XmlCommon", "saveAsXml() 완료");
    }

    /**
     * A fresh XPath object is made on each call, so this static helper needs no instance setup; it
     * yields a NodeList of all matches, empty when none match, or null when the expression is
     * invalid.
     */
    public static Object xpathResultObject(Document doc, String xpathStr) {
        XPathFactory xFactory = XPathFactory.newInstance();
        XPath xPath = xFactory.newXPath();
        Object result = null;
        try {
            XPathExpression expr = xPath.compile(xpathStr);
            result = expr.evaluate(doc, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            return null;
        }
        return  result;
    }

    /**
     * Must run before loadXmlFile, makeNewDocumentRoot or any XPath instance method, since they
     * all use these fields.
     */
    public void InitXmlDocument() throws ParserConfigurationException, IOException, SAXException {
        documentBuilderFactory = DocumentBuilderFactory.newInstance();

        documentBuilderFactory.setIgnoringElementContentWhitespace(true);

        documentBuilder = documentBuilderFactory.newDocumentBuilder();

        xFactory = XPathFactory.newInstance();

        xPath = xFactory.newXPath();
    }

    /**
     * Only the first node of the result is removed. The match and its parent must be elements,
     * since both are cast to Element. Returns false when nothing matches.
     */
    public boolean deleteElementFromDocument(Document doc, String xpathStr) {
        NodeList nodeList;
        nodeList = (NodeList) xpathResultObject(doc, xpathStr);
        if (nodeList.getLength() > 0 ) {
            Element nodeElement = (Element) nodeList.item(0);
            Element parentElement = (Element) nodeElement.getParentNode();
            parentElement.removeChild(nodeElement);
            return  true;
        }
        return false;
    }

    /**
     * The expression is evaluated relative to item, so a relative path such as "FileInterval"
     * finds the direct children of that node; null signals an invalid expression, while no match
     * gives an empty list.
     */
    public NodeList getNodeList(String xpathStr, Object item) {
        try {
            return (NodeList) xPath.evaluate(xpathStr, item, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            e.printStackTrace();
            e.getMessage();
            return null;
        }
    }

    /**
     * Returns the string value of the first match, an empty string when nothing matches, and null
     * only for an invalid expression.
     */
    public String getNodeString(String xpathStr, Object item) {
        try {
            return xPath.evaluate(xpathStr, item);
        } catch (XPathExpressionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first matching node, or null when nothing matches or the expression is invalid.
     */
    public Node getOneNode(String xpathStr, Object item) {
        try {
            return (Node) xPath.evaluate(xpathStr, item, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null until a document has been loaded or created.
     */
    public Element getRootElement(){

        if(document != null){
            return document.getDocumentElement();
        }else{
            return null;
        }
    }

    /**
     * Maps the error case to an empty string and trims whitespace, so " abc \n" becomes "abc" and
     * callers never see null.
     */
    public String getValue(Element element, String xpathStr) {
        String value = getNodeString(xpathStr, (Object)element);
        if (value == null) {
            return "";
        }
        value = value.trim();
        return value;
    }

    /**
     * Places newElement as the sibling right after targetElement. With children A, B and target A,
     * it goes in before B, giving A, new, B; when the target is last, appending to the parent has
     * the same effect.
     */
    public Node insertOneNode(Element targetElement, Element newElement) {
        Node resultNode = null;

        Node nextNode = targetElement.getNextSibling();
        if (nextNode != null) {
            resultNode = nextNode.getParentNode().insertBefore(newElement, nextNode);
        } else {
            resultNode = targetElement.getParentNode().appendChild(newElement);
        }

        return resultNode;

    }

    /**
     * The local variable shadows the document field, so this only returns the parsed result; a
     * missing path or a directory gives null, while parse errors are thrown.
     */
    public Document loadXmlFile(String xmlPath) throws Exception {
        Document document = null;
        File newFile = new File(xmlPath);
        if(newFile.exists() == false || newFile.isFile() == false){
            return document;
        }

        //parsing
        document = documentBuilder.parse(newFile);
        return document;
    }

    /**
     * document, rootElement and currentFileFullPath change together, and on failure the last two
     * are cleared so they never point at an older file.
     */
    public boolean loadXmlFileToDoc(String xmlPath) throws Exception {
        document = loadXmlFile(xmlPath);
        if(document != null){
            rootElement = document.getDocumentElement();
            currentFileFullPath = xmlPath;
            return true;
        } else {
            rootElement = null;
            currentFileFullPath = null;
        }
        return false;
    }

    /**
     * Replaces any current document with an empty one that holds only the dsInterviews root in its
     * default namespace.
     */
    public void makeNewDocumentRoot() {
        document = documentBuilder.newDocument();
        rootElement = document.createElement("dsInterviews");
        rootElement.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");
        document.appendChild(rootElement);
    }

    /**
     * The stamp is 17 digits from year down to milliseconds, so preCode "A" and postCode "B" give
     * "A" + 17 digits + "B". Null or empty parts are left out, and two calls in the same
     * millisecond give the same code.
     */
    public String makeNewFileCode(String preCode, String postCode) {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String newFileCode = dateFormat.format(now);
        if (preCode != null && preCode.isEmpty() == false) {
            newFileCode = preCode + newFileCode;
        }

        if (postCode != null && postCode.isEmpty() == false) {
            newFileCode += postCode;
        }

        return newFileCode;
    }

    /**
     * Null or empty text leaves the element with no text child, which is how
     * makeOneParentTwoChildren builds its empty parent.
     */
    public Element makeOneElement(Document doc, String tagName, String text) {
        Element newElement = doc.createElement(tagName);
        if (text != null && text.isEmpty() == false) {
            newElement.setTextContent(text);
        }
        return newElement;
    }

    /**
     * All three elements are created in the document field but not attached anywhere; the caller
     * must insert the returned parent.
     */
    public Element makeOneParentTwoChildren(String parentTag
            , String childTag1, String childText1
            , String childTag2, String childText2) {
        Element newElement = makeOneElement(document, parentTag, null);
        Element child1 = makeOneElement(document, childTag1, childText1);
        Element child2 = makeOneElement(document, childTag2, childText2);

        newElement.appendChild(child1);
        newElement.appendChild(child2);
        return newElement;
    }

    public Node setValue(Element item, String nodeName, String value) {
        return setValue(item, nodeName, value, false);
    }

    /**
     * nodeName is an XPath relative to item, and the first match gets the new text, which replaces
     * its child nodes. When nothing matches and makeNode is true, a child element is appended with
     * nodeName as its tag, so nodeName must then be a plain element name. Returns null when
     * nothing matches and makeNode is false.
     */
    public Node setValue(Element item, String nodeName, String value, boolean makeNode) {
        Node resultNode = getOneNode(nodeName, (Object)item);
        if (resultNode != null) {
            resultNode.setTextContent(value);
        } else {
            if (makeNode == true) {
                resultNode = makeOneElement(document, nodeName, value);
                item.appendChild(resultNode);
            }
        }
        return resultNode;
    }

    /**
     * Writes the document field as it stands, without adding the namespace attribute that the
     * static saveAsXml adds.
     */
    public void saveAsXml(String path) throws Exception {

        Transformer transformer = TransformerFactory.newInstance().newTransformer();

        //xml 파일 생성
        StreamResult result = new StreamResult(path);

        transformer.transform(new DOMSource(document), result);
    }


}
