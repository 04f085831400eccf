/*
 * Parses a font package's font_info.xml with SAX into a ResourceMeta and returns null on any
 * failure. FontInfoHandler buffers the text of the current element and passes it to a ResourceMeta
 * setter chosen by the element name.
 */
package com.nearme.themespace.resourcemanager.font;

import com.nearme.themespace.model.ResourceMeta;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 字体xml解析
 *
 */
public final class FontXmlParser {

    /**
     * Any exception is caught and null is returned, including I/O errors, malformed XML and
     * NumberFormatException from the version or sdkVersion text.
     */
    public static ResourceMeta parseFontInfo(InputStream xmlInputStream) {
        FontInfoHandler handle = null;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // Turning off external general and parameter entities keeps the document from
                // pulling in outside files or URLs during parsing.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // 解析器不支持这些特性时按默认方式解析
            }
            SAXParser parser = factory.newSAXParser();
            handle = new FontInfoHandler();
            parser.parse(xmlInputStream, handle);

            // fontInfo is created in startDocument, so it is non-null after a successful parse
            // even when no known tags appear.
            return handle.fontInfo;
        } catch (Exception e) {
            e.printStackTrace();

            TSpaceLog.logError("FontXmlParser", "parseFontInfo, ", e);

            return null;
        }
    }

    public static final class FontInfoHandler extends DefaultHandler {
        public ResourceMeta fontInfo;
        private StringBuilder buffer;
        private String currentTag;

        @Override
        public final void startDocument() throws SAXException {
            fontInfo = new ResourceMeta();
        }

        @Override
        public final void startElement(String namespaceURI, String localName, String qName, Attributes atts)
                throws SAXException {
            // The buffer is reset at every start tag, so a parent element's text before a child
            // element is discarded.
            currentTag = qName;
            if (StringUtil.isNotEmpty(currentTag)) {
                buffer = new StringBuilder();
            }
        }

        @Override
        public final void characters(char[] ch, int start, int length) throws SAXException {
            // SAX may deliver one element's text in several chunks, so each chunk is appended and
            // the setter is called again with the whole buffer; the last call holds the full text.
            // Example: "12" arriving as "1" then "2" sets 1 and then 12.
            String text = new String(ch, start, length);
            // The buffer is null after endElement, so whitespace between elements is ignored.
            if (buffer != null) {
                buffer.append(text);
                // Tags map as the code stands: decription to path, UUID to author, name to name,
                // author to url, version to type and sdkVersion to count; FontInstaller reads the
                // author field as the font's UUID.
                if (currentTag.equals("decription")) {
                    fontInfo.setPath(buffer.toString());
                } else if (currentTag.equals("UUID")) {
                    fontInfo.setAuthor(buffer.toString());
                } else if (currentTag.equals("name")) {
                    fontInfo.setName(buffer.toString());
                } else if (currentTag.equals("author")) {
                    fontInfo.setUrl(buffer.toString());
                } else if (currentTag.equals("version")) {
                    // parseInt fails on text with surrounding whitespace, and that makes the whole
                    // parse return null.
                    fontInfo.setType(Integer.parseInt(buffer.toString()));
                } else if ("sdkVersion".equals(currentTag)) {
                    fontInfo.setCount(Integer.parseInt(buffer.toString()));
                }
            }
        }

        @Override
        public final void endElement(String uri, String localName, String qName) throws SAXException {
            // Clearing both fields makes text after a closing tag ignored.
            currentTag = "";
            buffer = null;
        }
    }
}
