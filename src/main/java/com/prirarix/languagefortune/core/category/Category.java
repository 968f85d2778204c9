/*
 * Holds the metadata of one content category, built from explicit values or from the string map of
 * a parsed element; each price pair starts at -1 when the map gives nothing usable. After
 * construction, makeChildFiles reads the category's own XML file under a root directory and fills
 * childFileNames. The static helpers sort a list of categories by name and find a file name by
 * category name, and both read categoryName on every element they touch.
 */
package com.prirarix.languagefortune.core.category;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.commonLib.HashMapRootElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Category {
	public String categoryName = null;
	public String categoryFileName = null;
	public int fileCount = 0;
	public int provider_id = 0;
	public int content_id = 0;
	public int user_id = 0;

	/**
	 * Prices start at -1, and the map constructor passes the same -1 when it converts each price
	 * entry.
	 */
	public int price_section = -1;
	public int price_origin = -1;
	public int price_trans = -1;
	public int price_word = -1;
	public int total_file_cnt;
	public int preview_file_cnt;
	public int price_section2 = -1;
	public int price_origin2 = -1;
	public int price_trans2 = -1;
	public int price_word2 = -1;

	public String created_time_millis;
	public String generated_time_millis;
	public String author;
	public String publisher;


	public Category(String categoryName, String categoryFileName, int fileCount) {
		this.categoryName = categoryName;
		this.categoryFileName = categoryFileName;
		this.fileCount = fileCount;
	}

	/**
	 * Only the seven-argument and map constructors set this, so the three-argument constructor
	 * leaves it false.
	 */
	public boolean isPreview = false;
	
	public Category(String categoryName, String categoryFileName, int fileCount, int provider_id, int content_id, boolean isPreview, int user_id) {
		this.categoryName = categoryName;
		this.categoryFileName = categoryFileName;
		this.fileCount = fileCount;
		this.provider_id = provider_id;
		this.content_id = content_id;
		this.user_id = user_id;
		this.isPreview = isPreview;
		
	}

	/**
	 * Every field is filled from fileElement.map by key, and strings such as author are copied as
	 * stored, so a missing key leaves them null.
	 */
	public Category(String categoryFileName, int fileCount, HashMapRootElement fileElement) {
		this.categoryFileName = categoryFileName;
		this.fileCount = fileCount;

		this.categoryName = fileElement.map.get("Cname");
		this.provider_id = VideoDuration.nv(fileElement.map.get("provider_id"));
		this.content_id = VideoDuration.nv(fileElement.map.get("content_id"));
		// These cnt_ values are read into locals and never stored on the object.
		int cnt_section = VideoDuration.nv(fileElement.map.get("cnt_section"));
		int cnt_origin = VideoDuration.nv(fileElement.map.get("cnt_origin"));
		int cnt_trans = VideoDuration.nv(fileElement.map.get("cnt_trans"));
		int cnt_word = VideoDuration.nv(fileElement.map.get("cnt_word"));
		this.price_section= VideoDuration.getIntFromString(fileElement.map.get("price_section"), -1);
		this.price_origin= VideoDuration.getIntFromString(fileElement.map.get("price_origin"), -1);
		this.price_trans= VideoDuration.getIntFromString(fileElement.map.get("price_trans"), -1);
		this.price_word= VideoDuration.getIntFromString(fileElement.map.get("price_word"), -1);
		this.total_file_cnt = VideoDuration.nv(fileElement.map.get("total_file_cnt"));
		this.preview_file_cnt = VideoDuration.nv(fileElement.map.get("preview_file_cnt"));
		// Preview is derived from the count rather than read from the map, so preview_file_cnt 3
		// gives true and 0 gives false.
		this.isPreview = this.preview_file_cnt > 0;
		this.user_id = VideoDuration.nv(fileElement.map.get("user_id"));
		this.price_section2= VideoDuration.getIntFromString(fileElement.map.get("price_section2"), -1);
		this.price_origin2= VideoDuration.getIntFromString(fileElement.map.get("price_origin2"), -1);
		this.price_trans2= VideoDuration.getIntFromString(fileElement.map.get("price_trans2"), -1);
		this.price_word2= VideoDuration.getIntFromString(fileElement.map.get("price_word2"), -1);
		this.created_time_millis= fileElement.map.get("created_time_millis");
		this.generated_time_millis= fileElement.map.get("generated_time_millis");
		this.author = fileElement.map.get("author");
		this.publisher = fileElement.map.get("publisher");
	}

	/**
	 * Stays null until makeChildFiles runs, and makeChildFiles sets it back to null at the start
	 * of each run.
	 */
	public List<String> childFileNames = null;

	public void makeChildFiles(String rootDir) throws Exception {
		// The path is joined by plain concatenation, so rootDir needs its trailing separator;
		// "data/" plus "a.xml" gives "data/a.xml".
		String innerFilePath = rootDir + categoryFileName;
		this.childFileNames = null;
		XmlCommon x = new XmlCommon();
		if (x.loadXmlFileToDoc(innerFilePath)) {
			Node rootNode = x.getRootElement();
			Node categoryNode = x.getOneNode("Category", rootNode);
			if (categoryNode != null) {
				NodeList fileNodeList = x.getNodeList("FileName", categoryNode);
				// Starting at -1 makes the loop skip when no node list comes back, leaving an
				// empty list.
				int childFileCnt = -1;
				if (fileNodeList != null) {
					childFileCnt = fileNodeList.getLength();
				}
				// The list exists only when a Category node was found, so a load failure or a
				// missing Category node leaves it null instead of empty.
				childFileNames = new ArrayList<String>();
				for (int i = 0; i < childFileCnt; i++) {
					Node node = fileNodeList.item(i);
					Element elem = (Element) node;
					String childFileName = elem.getTextContent();
					if (childFileName != null)
						childFileNames.add(childFileName);
				}

			}
		}

	}

	public static void sortCategoryName(List<Category> categoryList) {
		Collections.sort(categoryList, new CategoryNameAscCompare());
	}
	public static class CategoryNameAscCompare implements Comparator<Category> {
		/**
		 * 카테고리명(값) 오름차순
		 */
		@Override
		public int compare(Category arg0, Category arg1) {
			// Compares with String.compareTo, so order is by character code and case-sensitive,
			// and every categoryName in the list must be non-null.
			return arg0.categoryName.compareTo(arg1.categoryName);
		}
	}
	
	// 카테고리명으로 파일이름을 찾는다.
	public static String findCategoryFileName(List<Category> cs, String catName) {
		for(Category c: cs) {
			// Returns the file name of the first category whose name matches exactly, and each
			// element's categoryName must be non-null.
			if(c.categoryName.equals(catName))
			{
				return c.categoryFileName;
			}
		}
		// Reached when no name matches, including for an empty list or a null catName.
		return null;
	}
}
