/*
 * Builds and queries a word-meaning tree in the document inherited from XmlCommon, which must be
 * set before any call. addWordMean2 appends a Word element carrying an N attribute and an M child
 * under a single WM element. getWordNode finds a Word by its N value through XPath, quoting the
 * value with xpathLiteral.
 */
package com.prirarix.languagefortune.core.wordMeanList;

import com.prirarix.languagefortune.core.adapter.XmlCommon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlWordMeanList extends XmlCommon {
	
	public void addWordMean2(String strWord, String strMean) {
		Element elmtRoot = document.getDocumentElement();
		Element elmtWM = (Element) getOneNode("WM", elmtRoot);
		// The WM element is created only when getOneNode returns none. Adding the same word twice
		// produces two Word elements.
		if (elmtWM == null) {
			elmtWM = makeOneElement(document, "WM", null);
			elmtRoot.appendChild(elmtWM);
		}
		
		Element elmtWord = makeOneElement(document, "Word", null);
		elmtWord.setAttribute("N", strWord);
		elmtWM.appendChild(elmtWord);
		
		Element elmtM = makeOneElement(document, "M", strMean);
		elmtWord.appendChild(elmtM);
	}
	
	public Node getWordNode(String strWord) throws Exception {
		Node nodeWord = null;
		
		String strExpr = "//Word[@N=" + xpathLiteral(String.valueOf(strWord)) + "]";
		NodeList nodeList = (NodeList) xpathResultObject(document, strExpr);
		// Returns null when no Word matches.
		if (nodeList != null && nodeList.getLength() > 0)
			nodeWord = nodeList.item(0);
		return nodeWord;
	}
	
	// XPath 1.0 has no escape sequences, so quotes are handled by choosing the delimiter or using concat()
	private static String xpathLiteral(String strValue) {
		if (strValue.indexOf('"') < 0)
			return "\"" + strValue + "\"";
		if (strValue.indexOf('\'') < 0)
			return "'" + strValue + "'";
		
		StringBuilder sb = new StringBuilder("concat(");
		// With limit -1, trailing empty parts are kept. For example, a"b'c splits into a and b'c,
		// which becomes concat("a", '"', "b'c").
		String[] parts = strValue.split("\"", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				sb.append(", '\"', ");
			sb.append('"').append(parts[i]).append('"');
		}
		sb.append(")");
		return sb.toString();
	}
	
	@Override
	public void saveAsXml(String strFilePath) throws Exception {
		super.saveAsXml(document, strFilePath);
	}

}
