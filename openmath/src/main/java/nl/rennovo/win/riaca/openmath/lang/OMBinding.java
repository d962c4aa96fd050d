/*
 * Holds a binder, a vector of bound variables and a body, writes them as OMBIND, and substitutes a
 * value for a variable throughout the body.
 */
package nl.rennovo.win.riaca.openmath.lang;

import java.util.Vector;

/**
 * A binding (OMBIND): a binder, the bound variables and a body.
 */
public class OMBinding extends OMObject {

    protected OMObject mBinder;
    /**
     * setVariables stores the vector it is given, so bindings built by substitute share their
     * variables with the original.
     */
    protected Vector mVariables = new Vector();
    /**
     * The binder and body stay null until they are set, and appendXML needs both.
     */
    protected OMObject mBody;

    public OMObject getBinder() {
        return mBinder;
    }

    public void setBinder(OMObject fBinder) {
        mBinder = fBinder;
    }

    public Vector getVariables() {
        return mVariables;
    }

    public void setVariables(Vector fVariables) {
        mVariables = fVariables;
    }

    public OMObject getVariableAt(int fIndex) {
        return (OMObject) mVariables.elementAt(fIndex);
    }

    public OMObject firstVariable() {
        return getVariableAt(0);
    }

    public OMObject getBody() {
        return mBody;
    }

    public void setBody(OMObject fBody) {
        mBody = fBody;
    }

    /**
     * The body with fValue put in place of each free occurrence of fVariable.
     */
    public OMObject betaReduce(OMObject fVariable, OMObject fValue) {
        // Only the body is searched, so this binding's own variables are replaced there. For
        // example, binding x with body (plus x 1) and betaReduce(x, 2) give (plus 2 1).
        return substitute(mBody, fVariable, fValue);
    }

    private static OMObject substitute(OMObject fObject, OMObject fVariable, OMObject fValue) {
        // Matching goes through equals, which compares XML text, so any subobject with the same
        // XML is replaced, and not only variables.
        if (fObject.equals(fVariable)) return fValue;
        if (fObject instanceof OMApplication) {
            // Applications are rebuilt rather than edited, so the original tree is unchanged.
            OMApplication tApplication = new OMApplication();
            for (int tIndex = 0; tIndex < ((OMApplication) fObject).getLength(); tIndex++) {
                tApplication.addElement(substitute(((OMApplication) fObject).getElementAt(tIndex), fVariable, fValue));
            }
            return tApplication;
        }
        // An inner binding that binds the same variable shadows it and is returned as is.
        // Otherwise only its body is substituted, and its binder is not.
        if (fObject instanceof OMBinding && !((OMBinding) fObject).getVariables().contains(fVariable)) {
            OMBinding tBinding = new OMBinding();
            tBinding.setBinder(((OMBinding) fObject).getBinder());
            tBinding.setVariables(((OMBinding) fObject).getVariables());
            tBinding.setBody(substitute(((OMBinding) fObject).getBody(), fVariable, fValue));
            return tBinding;
        }
        // Atoms and attributions are returned unchanged, and the parts of an attribution are not
        // searched.
        return fObject;
    }

    public void appendXML(StringBuffer fBuffer) {
        fBuffer.append("<OMBIND>");
        mBinder.appendXML(fBuffer);
        fBuffer.append("<OMBVAR>");
        for (int tIndex = 0; tIndex < mVariables.size(); tIndex++) {
            getVariableAt(tIndex).appendXML(fBuffer);
        }
        fBuffer.append("</OMBVAR>");
        mBody.appendXML(fBuffer);
        fBuffer.append("</OMBIND>");
    }
}
