/*
 * Keeps an integer as its text, so any size survives reading and writing. Only intValue parses it.
 */
package nl.rennovo.win.riaca.openmath.lang;

/**
 * An integer (OMI) of any size, kept as its decimal text.
 */
public class OMInteger extends OMObject {

    protected String mInteger;

    public OMInteger() {
    }

    public OMInteger(int fInteger) {
        mInteger = Integer.toString(fInteger);
    }

    public OMInteger(String fInteger) {
        mInteger = fInteger;
    }

    public String getInteger() {
        return mInteger;
    }

    public void setInteger(String fInteger) {
        mInteger = fInteger;
    }

    public int intValue() {
        // Throws NumberFormatException for text outside the int range, for example "2147483648".
        return Integer.parseInt(mInteger);
    }

    public void appendXML(StringBuffer fBuffer) {
        // The text is appended without escape.
        fBuffer.append("<OMI>").append(mInteger).append("</OMI>");
    }
}
