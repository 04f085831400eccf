/*
 * Runs small XML strings through a namespace-aware SAX parser with FontXmlParser as the handler,
 * then reads the name of the handler's current font.
 */
package com.nearme.themespace.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontXmlParserTest {

    private static String parse(String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        FontXmlParser handler = new FontXmlParser();
        parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        return handler.getCurrentFont().getName();
    }

    @Test
    public void readsDisplayNameOfTheLastFontElement() throws Exception {
        // With two font elements the second one's displayname is returned, so each font element
        // replaces the name the previous one set.
        assertEquals("Second", parse("<fonts><font displayname=\"First\"/><font displayname=\"Second\"/></fonts>"));
    }

    @Test
    public void aDocumentWithoutFontLeavesNoName() throws Exception {
        // With no font element, getCurrentFont still returns an object, and its name stays null
        // even though another element has a displayname.
        assertEquals(null, parse("<fonts><other displayname=\"x\"/></fonts>"));
    }
}
