// Stand-in for Orbeon OXF's XMLConstants (the pipeline engine is not on any registry): the XML
// Schema string type's qualified name.
package org.orbeon.oxf.xml;

import org.dom4j.Namespace;
import org.dom4j.QName;

public class XMLConstants {

    public static final QName XS_STRING_QNAME = new QName("string",
            new Namespace("xs", "http://www.w3.org/2001/XMLSchema"));
}
