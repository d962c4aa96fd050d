package nl.rennovo.win.riaca.mathematica.codec;

import java.util.Enumeration;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;

/**
 * Abstract class for implementation of a CDCodec
 */

public abstract class MathematicaCDCodec extends CDCodec {

    public MathematicaCDCodec() {
    }

    /**
     * @param fParent The main codec.
     */
    public MathematicaCDCodec(Codec fParent) {
        super(fParent);
    }

    /**
     * Method to encode a binary operator
     */
    public String encodeBinary(OMObject fOMObject, String fPrefix,
            String fInfix, String fPostfix)
            throws CodecEncodeException {
        // The cast throws ClassCastException for anything that is not an OMApplication. Element 0
        // holds the operator itself, so the operands start at index 1.
        OMApplication tApplication = (OMApplication) fOMObject;
        // Requires the operator plus at least two operands. Only elements 1 and 2 are written, so
        // prefix "(", operands x and y, infix "+" and postfix ")" give "(x+y)".
        if (tApplication.getLength() > 2) {
            StringBuffer tResult = new StringBuffer();
            tResult.append(fPrefix);
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(fInfix);
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
            tResult.append(fPostfix);
            return tResult.toString();
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    /**
     * Method to encode an n-ary object
     */
    public String encodeNary(OMObject fOMObject, String fPrefix,
            String fInfix, String fPostfix)
            throws CodecEncodeException {
        OMApplication tApplication = (OMApplication) fOMObject;
        // Requires the operator plus at least two operands; any number beyond that is accepted.
        if (tApplication.getLength() >= 3) {
            StringBuffer tResult = new StringBuffer();
            Enumeration tEnum = tApplication.getElements().elements();
            tEnum.nextElement();  // skip the object representing the infix function
            tResult.append(fPrefix);
            while (tEnum.hasMoreElements()) {
                tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
                // The separator goes only between operands, never after the last. With operands a,
                // b, c and separator "," the output is prefix + "a,b,c" + postfix.
                if (tEnum.hasMoreElements()) {  // if there are more elements
                    tResult.append(fInfix);     // separate the operands with a
                }                               // a separator
            }
            tResult.append(fPostfix);
            return tResult.toString();
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    /**
     * Method to encode a unary operator
     */
    public String encodeUnary(OMObject fOMObject, String fPrefix,
            String fPostfix)
            throws CodecEncodeException {
        OMApplication tApplication = (OMApplication) fOMObject;
        // One operand after the operator is enough. Elements after index 1 are not encoded.
        if (tApplication.getLength() > 1) {
            StringBuffer tResult = new StringBuffer();
            tResult.append(fPrefix);
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(fPostfix);
            return tResult.toString();
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
}
