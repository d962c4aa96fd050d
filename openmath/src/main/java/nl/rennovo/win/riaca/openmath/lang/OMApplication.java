/*
 * Keeps the head and the arguments in one Vector and writes them in order inside an OMA element.
 */
package nl.rennovo.win.riaca.openmath.lang;

import java.util.Vector;

/**
 * An application (OMA): the head at index 0, followed by the arguments.
 */
public class OMApplication extends OMObject {

    protected Vector mElements = new Vector();

    public void addElement(OMObject fElement) {
        mElements.addElement(fElement);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException from Vector.
     */
    public OMObject getElementAt(int fIndex) {
        return (OMObject) mElements.elementAt(fIndex);
    }

    /**
     * An empty application throws here.
     */
    public OMObject firstElement() {
        return getElementAt(0);
    }

    public int getLength() {
        return mElements.size();
    }

    /**
     * Returns the live vector, which is how OMXMLReader fills an application, so changes made
     * through it alter this object.
     */
    public Vector getElements() {
        return mElements;
    }

    public void appendXML(StringBuffer fBuffer) {
        fBuffer.append("<OMA>");
        for (int tIndex = 0; tIndex < mElements.size(); tIndex++) {
            getElementAt(tIndex).appendXML(fBuffer);
        }
        fBuffer.append("</OMA>");
    }
}
