// Stand-in for Orbeon OXF's SAXStore (the pipeline engine is not on any registry): records the SAX
// events it receives and replays them to another ContentHandler.
package org.orbeon.oxf.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SAXStore implements ContentHandler {

    private interface Event {
        void to(ContentHandler contentHandler) throws SAXException;
    }

    private final List<Event> events = new ArrayList<>();

    public void replay(ContentHandler contentHandler) throws SAXException {
        for (Event event : events)
            event.to(contentHandler);
    }

    /**
     * The locator is dropped in this stub, so replay never calls setDocumentLocator, whereas
     * Orbeon's SAXStore keeps locator data and supplies a locator on replay.
     */
    public void setDocumentLocator(Locator locator) {
    }

    public void startDocument() {
        events.add(ContentHandler::startDocument);
    }

    public void endDocument() {
        events.add(ContentHandler::endDocument);
    }

    public void startPrefixMapping(String prefix, String uri) {
        events.add(h -> h.startPrefixMapping(prefix, uri));
    }

    public void endPrefixMapping(String prefix) {
        events.add(h -> h.endPrefixMapping(prefix));
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) {
        final Attributes copy = new AttributesImpl(atts);
        events.add(h -> h.startElement(uri, localName, qName, copy));
    }

    public void endElement(String uri, String localName, String qName) {
        events.add(h -> h.endElement(uri, localName, qName));
    }

    public void characters(char[] ch, int start, int length) {
        final char[] copy = new String(ch, start, length).toCharArray();
        events.add(h -> h.characters(copy, 0, copy.length));
    }

    public void ignorableWhitespace(char[] ch, int start, int length) {
        final char[] copy = new String(ch, start, length).toCharArray();
        events.add(h -> h.ignorableWhitespace(copy, 0, copy.length));
    }

    public void processingInstruction(String target, String data) {
        events.add(h -> h.processingInstruction(target, data));
    }

    public void skippedEntity(String name) {
        events.add(h -> h.skippedEntity(name));
    }
}
