/*
 * Parses XML into a DOM tree with a default DocumentBuilderFactory, unwraps one OMOBJ level, and
 * then builds the object tree by recursing in read, which dispatches on the tag name. firstChild
 * and nextSibling skip non-element nodes such as whitespace text, and they throw when no element
 * follows, so malformed structure fails as an IOException. getObject turns that failure into an
 * unchecked exception.
 */
package nl.rennovo.win.riaca.openmath.io;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMAttribution;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMFloat;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMString;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads an OpenMath XML document (an OMOBJ element, or a single OpenMath element) into an
 * OMObject.
 */
public class OMXMLReader {

    /**
     * The source is parsed again on each readObject call, so a character stream that it wraps is
     * consumed by the first call.
     */
    protected InputSource mSource;

    public OMXMLReader(String fXML) {
        this(new InputSource(new StringReader(fXML)));
    }

    public OMXMLReader(InputSource fSource) {
        mSource = fSource;
    }

    /**
     * Reads the object; XML that is not well formed or not OpenMath gives an IOException.
     */
    public OMObject readObject() throws IOException {
        Element tElement = parse(mSource).getDocumentElement();
        // An empty OMOBJ fails in firstChild with "Missing OpenMath element". Any other root
        // element is passed straight to read.
        if (tElement.getTagName().equals("OMOBJ")) tElement = firstChild(tElement);
        return read(tElement);
    }

    /**
     * Reads the object, as readObject does, with an unchecked exception on failure.
     */
    public OMObject getObject() {
        try {
            return readObject();
        } catch (IOException tException) {
            // The IOException is kept as the cause.
            throw new IllegalArgumentException(tException.getMessage(), tException);
        }
    }

    /**
     * Package-private so that OMDOMWriter can reuse it.
     */
    static Document parse(InputSource fSource) throws IOException {
        try {
            // A new factory with default settings is created on each call, so it is not namespace
            // aware and tags are matched as written.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fSource);
        } catch (IOException tException) {
            // IOException passes through unchanged, while configuration and SAX parse errors are
            // wrapped with a prefix.
            throw tException;
        } catch (Exception tException) {
            throw new IOException("Not an XML document: " + tException.getMessage(), tException);
        }
    }

    private static Element firstChild(Node fNode) throws IOException {
        // A null node gives the same exception as a node with no element child.
        Node tNode = fNode == null ? null : fNode.getFirstChild();
        while (tNode != null && !(tNode instanceof Element)) tNode = tNode.getNextSibling();
        if (tNode == null) throw new IOException("Missing OpenMath element");
        return (Element) tNode;
    }

    private static Element nextSibling(Node fNode) throws IOException {
        Node tNode = fNode.getNextSibling();
        while (tNode != null && !(tNode instanceof Element)) tNode = tNode.getNextSibling();
        // The message names the preceding element, for example "Missing OpenMath element after
        // OMBVAR" when a binding has no body.
        if (tNode == null) throw new IOException("Missing OpenMath element after " + fNode.getNodeName());
        return (Element) tNode;
    }

    /**
     * The elements from fFirst to the last sibling.
     */
    private static Vector readAll(Element fFirst) throws IOException {
        Vector tObjects = new Vector();
        // Elements are read in document order from fFirst onward, and a failure in any one of them
        // aborts the whole list.
        for (Node tNode = fFirst; tNode != null; tNode = tNode.getNextSibling()) {
            if (tNode instanceof Element) tObjects.addElement(read((Element) tNode));
        }
        return tObjects;
    }

    private static OMObject read(Element fElement) throws IOException {
        String tTag = fElement.getTagName();
        if (tTag.equals("OMI")) {
            // The text is trimmed but is not checked to be an integer.
            return new OMInteger(fElement.getTextContent().trim());
        }
        if (tTag.equals("OMF")) {
            OMFloat tFloat = new OMFloat();
            // When dec is present it wins. Otherwise hex is read and the base is switched to hex.
            if (fElement.hasAttribute("dec")) {
                tFloat.setFloat(fElement.getAttribute("dec"));
            } else {
                tFloat.setFloat(fElement.getAttribute("hex"));
                tFloat.setBase("hex");
            }
            return tFloat;
        }
        if (tTag.equals("OMSTR")) {
            OMString tString = new OMString();
            // Unlike OMI, the text is kept untrimmed, so surrounding whitespace stays in the
            // string.
            tString.setString(fElement.getTextContent());
            return tString;
        }
        if (tTag.equals("OMV")) {
            return new OMVariable(fElement.getAttribute("name"));
        }
        if (tTag.equals("OMS")) {
            // An absent or empty cdbase becomes null, so appendXML later leaves the attribute out.
            String tCdbase = fElement.getAttribute("cdbase");
            return new OMSymbol(fElement.getAttribute("cd"), fElement.getAttribute("name"),
                                tCdbase.equals("") ? null : tCdbase);
        }
        if (tTag.equals("OMA")) {
            OMApplication tApplication = new OMApplication();
            // The head and the arguments are added in order. An OMA with no element child throws
            // in firstChild.
            tApplication.getElements().addAll(readAll(firstChild(fElement)));
            return tApplication;
        }
        if (tTag.equals("OMBIND")) {
            OMBinding tBinding = new OMBinding();
            Element tBinder = firstChild(fElement);
            // The binder must be the first element, OMBVAR the next one, and the body the one
            // after that. Elements after the body are ignored.
            Element tVariables = nextSibling(tBinder);
            if (!tVariables.getTagName().equals("OMBVAR")) throw new IOException("OMBIND without OMBVAR");
            tBinding.setBinder(read(tBinder));
            // Because firstChild is used, an OMBVAR with no variables throws.
            tBinding.setVariables(readAll(firstChild(tVariables)));
            tBinding.setBody(read(nextSibling(tVariables)));
            return tBinding;
        }
        if (tTag.equals("OMATTR")) {
            OMAttribution tAttribution = new OMAttribution();
            Element tPairs = firstChild(fElement);
            if (!tPairs.getTagName().equals("OMATP")) throw new IOException("OMATTR without OMATP");
            Vector tKeysValues = readAll(firstChild(tPairs));
            // Elements are taken in pairs and an odd last one is dropped. For example, 5 elements
            // give pairs (0,1) and (2,3), and element 4 is dropped. A key that is not an OMS
            // throws ClassCastException rather than IOException.
            for (int tIndex = 0; tIndex + 1 < tKeysValues.size(); tIndex += 2) {
                tAttribution.addAttribute((OMSymbol) tKeysValues.elementAt(tIndex),
                                          (OMObject) tKeysValues.elementAt(tIndex + 1));
            }
            // The attributed object is the element that follows OMATP.
            tAttribution.setConstructor(read(nextSibling(tPairs)));
            return tAttribution;
        }
        // Tags with no branch, including OMFOREIGN and a nested OMOBJ, end here.
        throw new IOException("Not an OpenMath element: " + tTag);
    }
}
