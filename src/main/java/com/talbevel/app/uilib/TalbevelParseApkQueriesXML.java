/*
 * A SAX handler that groups an XML document by its "tag" elements. Each "tag" records its id in
 * versionIdArrayList and starts a new query list and a new tag list, which are added to
 * finalQueryArrayList and finalTagArrayList. The trimmed text of each following "q" goes into the
 * current query list, and the text of each "m" into the current tag list. The result lists are
 * static, so they keep growing across parses and handler instances unless the caller clears them.
 */
package com.talbevel.app.uilib;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TalbevelParseApkQueriesXML extends DefaultHandler{

	/**
	 * Handles and gets queries and tag from XML.
	 * 
	 */
	
	private String elementValue = null; // element value
	private Boolean elementOn = false; // element on or off
	private boolean qStatus = false;
	private boolean mStatus = false;
	private ArrayList<String> queryArrayList;
	public static ArrayList<String> versionIdArrayList = new ArrayList<String>();
	public static ArrayList<ArrayList> finalQueryArrayList = new ArrayList<ArrayList>();
	public static ArrayList<String> tagArrayList = new ArrayList<String>();
	public static ArrayList<ArrayList> finalTagArrayList = new ArrayList<ArrayList>();
	private int tagversion = 0;
	/**
	 * Collects the text of the current q or m element, because SAX may deliver one element's text
	 * in several characters() calls.
	 */
	private final StringBuilder mStringBuilder = new StringBuilder();

	/*
	 * Called with the character data of the current element
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (elementOn) {
			elementValue = new String(ch, start, length);
			System.out.println("query_parser element value is--> " + elementValue);
		}

		if (qStatus) {
			System.out.println("query_parser a value is---> " + elementValue);
			mStringBuilder.append(ch, start, length);
		}

		if (mStatus) {
			System.out.println("apk query_parser m value is---> " + elementValue);
			mStringBuilder.append(ch, start, length);
		}

	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		elementOn = false;
		// Trims whitespace, so text "  abc \n" is stored as "abc". A "q" seen before any "tag"
		// hits a null queryArrayList and throws.
		elementValue = mStringBuilder.toString().trim();
		if (localName.equals("q")) {
			queryArrayList.add(elementValue);
			qStatus = false;
		}
		if (localName.equals("m")) {
			tagArrayList.add(elementValue);
			mStatus = false;
		}

	}

	/*
	 * This will be called everytime the parser encounters a new element
	 */
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		elementOn = true;
		// Clearing the buffer on every start element means a child element inside q or m drops the
		// text read before it.
		mStringBuilder.setLength(0);

		if (localName.equals("tag")) {
			String tagId = atts.getValue("id");
			versionIdArrayList.add(tagId);
			// A missing or non-numeric id throws NumberFormatException and ends the parse.
			tagversion = Integer.parseInt(tagId);
			queryArrayList = new ArrayList<String>();
			// The list is added by reference, so the q values added later appear inside
			// finalQueryArrayList.
			finalQueryArrayList.add(queryArrayList);
			tagArrayList = new ArrayList<String>();
			finalTagArrayList.add(tagArrayList);
			System.out.println("query_parser a value is for tag -----------> " + tagId);

		}

		if (localName.equals("q")) {
			qStatus = true;
			System.out.println("query_parser element value in statessssss_ ." + elementValue);
		}

		if (localName.equals("m")) {
			mStatus = true;
			System.out.println("apk query parser for service module change ---> " + elementValue);
		}

	}

}
