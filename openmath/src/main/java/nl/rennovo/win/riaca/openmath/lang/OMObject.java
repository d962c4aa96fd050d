package nl.rennovo.win.riaca.openmath.lang;

/**
 * An OpenMath object. Its text form is its OpenMath XML inside an OMOBJ element, and two objects
 * are equal when their XML is.
 */
public abstract class OMObject {

    /**
     * Appends this object's XML, without the OMOBJ element.
     */
    public abstract void appendXML(StringBuffer fBuffer);

    public String toString() {
        StringBuffer tBuffer = new StringBuffer("<OMOBJ>");
        appendXML(tBuffer);
        return tBuffer.append("</OMOBJ>").toString();
    }

    public boolean equals(Object fObject) {
        return fObject instanceof OMObject && toString().equals(fObject.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Escapes a text for an XML attribute value or element content.
     */
    protected static String escape(String fText) {
        return fText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
