/*
 * Keeps a random-list XML document tied to one file path. The constructor parses the file if it
 * exists or builds an empty dsInterviews root, makeRandomListNodes collects its FileName nodes,
 * and save writes the document back to the same path.
 */
package com.prirarix.languagefortune.core.adapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClsRandomList extends XmlCommon {

	public Document docRandomList;
	public String radomFileFullPath;
	public NodeList randomListNodes;
	public List<String> notUsedRandomFileNames ;

    public ClsRandomList(String randomFileFullPath) {
		radomFileFullPath = randomFileFullPath;
		notUsedRandomFileNames = new ArrayList<>();

			// A parse error is only printed and leaves docRandomList null, so later calls that use
			// the document fail.
			try {
				File xmlFile=new File(radomFileFullPath);
				if (xmlFile.exists()) {
					docRandomList = documentBuilder.parse(xmlFile);
				} else {
					makeNewDocRandomList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void makeNewDocRandomList() {
			docRandomList =  documentBuilder.newDocument();
			Element rootEle = docRandomList.createElement("dsInterviews");
			rootEle.setAttribute("xmlns", "http://tempuri.org/dsInterviews.xsd");
		docRandomList.appendChild(rootEle);
	}

	public void makeRandomListNodes() {
		randomListNodes =  getNodeList("FileName" ,docRandomList.getDocumentElement());
	}

	public void save() throws  Exception {
		saveAsXml(docRandomList, radomFileFullPath);
	}
}
