/*
 * Wraps the JDK's built-in factory, switched to namespace awareness when constructed, and passes
 * parser creation and feature calls straight to it. setNamespaceAware or setValidating called on
 * this object changes only its own inherited fields, not the inner factory's, so the parsers it
 * returns stay namespace-aware.
 */
package com.white.player;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The device's SAX parser: namespace-aware, as Android's is. The JDK's default one is not, and SVG art
 * (androidsvg reads element names by namespace) would come out empty. Named by the setting
 * javax.xml.parsers.SAXParserFactory (the pom gives it to the tests and the start).
 */
public class DeviceSaxParserFactory extends SAXParserFactory {

    /**
     * newDefaultInstance skips the javax.xml.parsers.SAXParserFactory lookup. newInstance would
     * follow that setting back to this class and nest one factory inside another without end.
     */
    private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

    public DeviceSaxParserFactory() {
        jdk.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return jdk.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        jdk.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return jdk.getFeature(name);
    }
}
