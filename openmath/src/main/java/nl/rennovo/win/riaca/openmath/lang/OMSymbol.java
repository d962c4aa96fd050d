/*
 * Holds the cd, the name and an optional cdbase, and writes them as attributes of an OMS element.
 */
package nl.rennovo.win.riaca.openmath.lang;

/**
 * A symbol (OMS) of a content dictionary, with an optional CD base.
 */
public class OMSymbol extends OMObject {

    protected String mCd;
    protected String mName;
    /**
     * Null means that no cdbase attribute is written.
     */
    protected String mCdbase;

    public OMSymbol() {
    }

    public OMSymbol(String fCd, String fName) {
        this(fCd, fName, null);
    }

    public OMSymbol(String fCd, String fName, String fCdbase) {
        mCd = fCd;
        mName = fName;
        mCdbase = fCdbase;
    }

    public String getCd() {
        return mCd;
    }

    public String getName() {
        return mName;
    }

    public String getCdbase() {
        return mCdbase;
    }

    public void appendXML(StringBuffer fBuffer) {
        // cd and name must be non-null for escape. For example, new OMSymbol("arith1", "plus")
        // gives <OMS cd="arith1" name="plus"/>.
        fBuffer.append("<OMS cd=\"").append(escape(mCd)).append("\" name=\"").append(escape(mName)).append('"');
        if (mCdbase != null) fBuffer.append(" cdbase=\"").append(escape(mCdbase)).append('"');
        fBuffer.append("/>");
    }
}
