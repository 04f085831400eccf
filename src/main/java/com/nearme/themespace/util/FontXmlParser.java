/*
 * SAX handler that collects a font's display name: startDocument creates a fresh ResourceMeta, and
 * each font element sets its name from the displayname attribute, so the last font element wins.
 */
package com.nearme.themespace.util;

import com.nearme.themespace.model.ResourceMeta;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析字体描述XML，读取font元素的displayname
 */
public final class FontXmlParser extends DefaultHandler {

    private ResourceMeta currentFont = null;

    @Override
    public void startDocument() throws SAXException {
        currentFont = new ResourceMeta();
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // A font element without displayname sets the name to null, since Attributes.getValue
        // returns null for a missing attribute.
        if (localName.equals("font")) {
            currentFont.setName(attrs.getValue("displayname"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

    /**
     * Null until parsing has started, so read it only after the parse returns.
     */
    public ResourceMeta getCurrentFont() {
        return currentFont;
    }
}
