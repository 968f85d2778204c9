package com.prirarix.languagefortune.core.recordingVoice;

import android.os.Environment;

import com.prirarix.languagefortune.core.adapter.XmlCommon;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Builds the XML document for voice files and resolves their storage directories on external
 * storage.
 */
public class XmlVoiceFile extends XmlCommon{
	
	public String curVoiceFileNamePath;// 파일 저장 경로 및 파일명

	public Document docVoiceFIle; // 파일로 저장할 XML 문서 포멧 구조체 
	
	// 파일 경로에 대한 상수들
	public String LanguageFortune = "LanguageFortune";
	public String MyVoices = "MyVoices";
	public String RecordedFiles = "RecordedFiles";

	public XmlVoiceFile() {
		try {
			// If initialisation fails the error is only printed, and documentBuilder may then be
			// unusable in setDocVoiceFIle.
			this.InitXmlDocument();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}

		// The order matters: MyVoices must be made absolute first, because RecordedFiles is built
		// from it, giving <external>/LanguageFortune/MyVoices/RecordedFiles.
		this.MyVoices = Environment.getExternalStorageDirectory().getPath()+"/"+ this.LanguageFortune + "/" + this.MyVoices;
		this.RecordedFiles = this.MyVoices + "/" + this.RecordedFiles;
		
	}

	// 문서 저장
	public void saveAsXml() {
		try {
		       // curVoiceFileNamePath must be set before this call; any error is only printed and
		       // is not passed on to the caller.
		       XmlCommon.saveAsXml(docVoiceFIle, this.curVoiceFileNamePath);
		      } catch (Exception e) {
		       e.printStackTrace();
		      }		
	}

	// XML 파일에 저장할 문서 구조체를 지정한다.
	public void setDocVoiceFIle() {

		// 문서를 새로 만든다.

		this.docVoiceFIle  = this.documentBuilder.newDocument();

		// 루트엘리먼트 dsInterviews 을 만든다.
		Element rootElement = this.docVoiceFIle.createElement("dsInterviews");

		// The default namespace is set as a plain attribute, not with createElementNS.
		rootElement.setAttribute("xmlns","http://tempuri.org/dsInterviews.xsd");

		// 루트엘리먼트를 문서에 붙인다.
		this.docVoiceFIle.appendChild(rootElement);

	}

}
