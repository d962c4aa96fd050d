/*
 * Holds a variable name and writes it as the name attribute of an OMV element.
 */
package nl.rennovo.win.riaca.openmath.lang;

/**
 * A variable (OMV).
 */
public class OMVariable extends OMObject {

    protected String mName;

    public OMVariable() {
    }

    public OMVariable(String fName) {
        mName = fName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String fName) {
        mName = fName;
    }

    public void appendXML(StringBuffer fBuffer) {
        // The name is escaped, so a<b is written as a&lt;b. A null name throws.
        fBuffer.append("<OMV name=\"").append(escape(mName)).append("\"/>");
    }
}
