/*
 * Holds a string and writes it as escaped OMSTR content.
 */
package nl.rennovo.win.riaca.openmath.lang;

/**
 * A string (OMSTR).
 */
public class OMString extends OMObject {

    protected String mString;

    public String getString() {
        return mString;
    }

    public void setString(String fString) {
        mString = fString;
    }

    public void appendXML(StringBuffer fBuffer) {
        // A null string throws NullPointerException in escape.
        fBuffer.append("<OMSTR>").append(escape(mString)).append("</OMSTR>");
    }
}
