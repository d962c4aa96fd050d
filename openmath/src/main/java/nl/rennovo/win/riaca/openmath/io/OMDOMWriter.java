package nl.rennovo.win.riaca.openmath.io;

import java.io.IOException;
import java.io.StringReader;

import nl.rennovo.win.riaca.openmath.lang.OMObject;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Writes an OMObject as a DOM document whose root is its OMOBJ element.
 */
public class OMDOMWriter {

    public Document write(OMObject fObject) throws IOException {
        return OMXMLReader.parse(new InputSource(new StringReader(fObject.toString())));
    }
}
