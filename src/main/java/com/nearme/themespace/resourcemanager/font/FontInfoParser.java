/*
 * Reads a font description XML stream with SAX into a ProductMeta. parseFontInfo creates a
 * FontInfoHandler and passes it the stream. The handler makes a fresh ProductMeta at document
 * start, tracks the open tag and its text, and copies the text of each recognised tag into a
 * ProductMeta field. Any failure, including a version that isn't a number, makes parseFontInfo
 * return null.
 */
package com.nearme.themespace.resourcemanager.font;

import com.nearme.themespace.model.ProductMeta;
import com.nearme.themespace.util.StringUtils2;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析字体描述文件
 */
public final class FontInfoParser {

    /**
     * Keeps parse state between SAX callbacks, so one instance serves one parse at a time;
     * fontInfo is read only after parse returns.
     */
    public static final class FontInfoHandler extends
            DefaultHandler {

        private String currentTag;

        private StringBuilder sb;

        public ProductMeta fontInfo;

        @Override
        public void startDocument() throws SAXException {
            fontInfo = new ProductMeta();
        }

        @Override
        public void startElement(String ur, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            // A buffer is opened only for a non-empty qName, and endElement clears it, so text
            // outside an open element, such as whitespace after a child element closes, is
            // dropped.
            currentTag = qName;
            if (StringUtils2.isNotEmpty(currentTag)) {
                sb = new StringBuilder();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            // characters may arrive in several chunks, so the buffer accumulates them and the
            // matching setter runs again with the text so far, leaving the full text after the
            // last call; for name text delivered as "Foo " then "Bar", the title is first "Foo "
            // and then "Foo Bar".
            String data = new String(ch, start, length);
            if (sb != null) {
                sb.append(data);
                String result = sb.toString();
                if (currentTag.equals("decription")) {
                    fontInfo.setCategory(result);
                } else if (currentTag.equals("UUID")) {
                    fontInfo.setAuthor(result);
                } else if (currentTag.equals("name")) {
                    fontInfo.setTitle(result);
                } else if (currentTag.equals("author")) {
                    fontInfo.setPath(result);
                } else if (currentTag.equals("version")) {
                    // A version that isn't a number throws NumberFormatException, which leaves the
                    // parse and is caught in parseFontInfo.
                    int version = Integer.parseInt(result);
                    fontInfo.setCount(version);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            currentTag = "";
            sb = null;
        }

    }

    /**
     * Returns null when the parser can't be created or the parse throws.
     */
    public static ProductMeta parseFontInfo(InputStream in) {
        ProductMeta fontInfo = null;
        try {
            SAXParserFactory sf = SAXParserFactory.newInstance();
            SAXParser parser = sf.newSAXParser();
            FontInfoHandler fontDetailHandler = new FontInfoHandler();
            parser.parse(in, fontDetailHandler);
            fontInfo = fontDetailHandler.fontInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fontInfo;
    }
}
