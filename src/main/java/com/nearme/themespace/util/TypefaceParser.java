/*
 * Reads a font description XML document through SAX callbacks into a FontInfo. startDocument
 * creates a new FontInfo, so getParsedData returns null until a parse has begun, and each parse
 * yields a fresh object. The only value copied from the document is the displayname attribute of
 * font elements. The sans, serif, monospace, filename and droidname elements only set a flag when
 * they open and clear it when they close.
 */
package com.nearme.themespace.util;

import com.nearme.themespace.model.FontInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TypefaceParser extends DefaultHandler {

	private static final String NODE_SANS = "sans";
	private static final String NODE_SERIF = "serif";
	private static final String NODE_MONOSPACE = "monospace";
	private static final String NODE_FILE = "file";
	private static final String NODE_FILENAME = "filename";
	private static final String NODE_FONT = "font";
	private static final String NODE_DROIDNAME = "droidname";
	private static final String ATTR_NAME = "displayname";

	/**
	 * Each flag is true between the start and end tags of its element; a nested element of the
	 * same name clears it at its own end tag.
	 */
	private boolean mInSans = false;
	private boolean mInSerif = false;
	private boolean mInMonospace = false;
	private boolean mInFilename = false;
	private boolean mInDroidname = false;

	private FontInfo mFont = null;

	public FontInfo getParsedData() {
		return this.mFont;
	}

	@Override
	public void startDocument() throws SAXException {
		mFont = new FontInfo();
	}

	@Override
	public void endDocument() throws SAXException {
		// nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {

		// If several font elements appear, the last one's displayname wins; a missing attribute
		// gives a null name.
		if (localName.equals(NODE_FONT)) {
			mFont.setFontName(attrs.getValue(ATTR_NAME));
		} else if (localName.equals(NODE_SANS)) {
			mInSans = true;

		} else if (localName.equals(NODE_SERIF)) {
			mInSerif = true;

		} else if (localName.equals(NODE_MONOSPACE)) {
			mInMonospace = true;

		} else if (localName.equals(NODE_FILE)) {

		} else if (localName.equals(NODE_FILENAME)) {
			mInFilename = true;

		} else if (localName.equals(NODE_DROIDNAME)) {
			mInDroidname = true;

		} else {

		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals(NODE_FONT)) {

		} else if (localName.equals(NODE_SANS)) {
			mInSans = false;

		} else if (localName.equals(NODE_SERIF)) {
			mInSerif = false;

		} else if (localName.equals(NODE_MONOSPACE)) {
			mInMonospace = false;

		} else if (localName.equals(NODE_FILE)) {

		} else if (localName.equals(NODE_FILENAME)) {
			mInFilename = false;

		} else if (localName.equals(NODE_DROIDNAME)) {
			mInDroidname = false;

		} else {

		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}
}
