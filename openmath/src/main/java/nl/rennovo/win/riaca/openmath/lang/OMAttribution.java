/*
 * Stores keys and values in one alternating Vector and writes them inside OMATP, followed by the
 * attributed object.
 */
package nl.rennovo.win.riaca.openmath.lang;

import java.util.Vector;

/**
 * An attribution (OMATTR): key and value pairs attached to the attributed object.
 */
public class OMAttribution extends OMObject {

    /** Keys and values, alternating. */
    protected Vector mAttributes = new Vector();
    /**
     * Must be set before appendXML, and therefore before toString, equals or hashCode, or a
     * NullPointerException follows.
     */
    protected OMObject mConstructor;

    public void addAttribute(OMSymbol fKey, OMObject fValue) {
        mAttributes.addElement(fKey);
        mAttributes.addElement(fValue);
    }

    public OMObject getConstructor() {
        return mConstructor;
    }

    public void setConstructor(OMObject fConstructor) {
        mConstructor = fConstructor;
    }

    public void appendXML(StringBuffer fBuffer) {
        fBuffer.append("<OMATTR><OMATP>");
        // Entries are written in stored order. For example, addAttribute(k, v) gives k's XML and
        // then v's XML.
        for (int tIndex = 0; tIndex < mAttributes.size(); tIndex++) {
            ((OMObject) mAttributes.elementAt(tIndex)).appendXML(fBuffer);
        }
        fBuffer.append("</OMATP>");
        mConstructor.appendXML(fBuffer);
        fBuffer.append("</OMATTR>");
    }
}
