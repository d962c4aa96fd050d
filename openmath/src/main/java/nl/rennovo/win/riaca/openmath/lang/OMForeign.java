package nl.rennovo.win.riaca.openmath.lang;

/**
 * A foreign object (OMFOREIGN), whose content is not OpenMath.
 */
public class OMForeign extends OMObject {

    public void appendXML(StringBuffer fBuffer) {
        fBuffer.append("<OMFOREIGN/>");
    }
}
