package nl.rennovo.win.riaca.openmath.lang;

/**
 * A floating point number (OMF), kept as the text of its "dec" or "hex" attribute.
 */
public class OMFloat extends OMObject {

    protected String mFloat;
    protected String mBase = "dec";

    public String getFloat() {
        return mFloat;
    }

    public void setFloat(String fFloat) {
        mFloat = fFloat;
    }

    public void setBase(String fBase) {
        mBase = fBase;
    }

    public void appendXML(StringBuffer fBuffer) {
        fBuffer.append("<OMF ").append(mBase).append("=\"").append(escape(mFloat)).append("\"/>");
    }
}
