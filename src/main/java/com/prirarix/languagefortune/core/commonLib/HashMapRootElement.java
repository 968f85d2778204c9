/*
 * Pairs a DOM root Element with a String-to-String map that starts empty and is mutable. Both
 * fields are public and can be reassigned.
 */
package com.prirarix.languagefortune.core.commonLib;

import java.util.HashMap;

import org.w3c.dom.Element;

public class HashMapRootElement {
   public  Element rootElement;
   public  HashMap<String , String> map;
   public HashMapRootElement(Element rootElement) {
      this.rootElement = rootElement;
      this.map = new HashMap<String, String>();
   }
}
