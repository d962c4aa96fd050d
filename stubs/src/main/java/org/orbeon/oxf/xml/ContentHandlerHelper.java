// Stand-in for Orbeon OXF's ContentHandlerHelper (the pipeline engine is not on any registry): writes
// documents, elements without namespace or attributes, and text to a ContentHandler, rethrowing SAX
// errors unchecked.
package org.orbeon.oxf.xml;

import java.util.ArrayDeque;
import java.util.Deque;

import org.orbeon.oxf.common.OXFException;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ContentHandlerHelper {

    private interface Call {
        void to(ContentHandler contentHandler) throws SAXException;
    }

    private final ContentHandler contentHandler;
    private final Deque<String> elements = new ArrayDeque<>();

    public ContentHandlerHelper(ContentHandler contentHandler) {
        this.contentHandler = contentHandler;
    }

    private void call(Call call) {
        try {
            call.to(contentHandler);
        } catch (SAXException e) {
            throw new OXFException(e);
        }
    }

    public void startDocument() {
        call(ContentHandler::startDocument);
    }

    public void endDocument() {
        call(ContentHandler::endDocument);
    }

    public void startElement(String name) {
        elements.push(name);
        call(h -> h.startElement("", name, name, new AttributesImpl()));
    }

    public void endElement() {
        final String name = elements.pop();
        call(h -> h.endElement("", name, name));
    }

    public void text(String text) {
        call(h -> h.characters(text.toCharArray(), 0, text.length()));
    }
}
