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
            String fOpening, String fPostfix)
            throws CodecEncodeException {
        // The cast throws ClassCastException for anything that is not an OMApplication. Element 0
        // holds the operator itself, so the operands start at index 1.
        OMApplication oa2 = (OMApplication) fOMObject;
        // Requires the operator plus at least two operands. Only elements 1 and 2 are written, so
        // prefix "(", operands x and y, opening "+" and postfix ")" give "(x+y)".
        if (oa2.getLength() > 2) {
            StringBuffer sb = new StringBuffer();
            sb.append(fPrefix);
            String result = mParent.encodeOMObject(oa2.getElementAt(1));
            sb.append(result);
            sb.append(fOpening);
            result = mParent.encodeOMObject(oa2.getElementAt(2));
            sb.append(result);
            sb.append(fPostfix);
            return sb.toString();
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    /**
     * Method to encode an n-ary object
     */
    public String encodeNary(OMObject fOMObject, String fPrefix,
            String fOpening, String fPostfix)
            throws CodecEncodeException {
        OMApplication oa2 = (OMApplication) fOMObject;
        // Requires the operator plus at least two operands; any number beyond that is accepted.
        if (oa2.getLength() >= 3) {
            StringBuffer sb = new StringBuffer();
            Enumeration tEnum = oa2.getElements().elements();
            tEnum.nextElement();  // skip the object representing the infix function
            sb.append(fPrefix);
            while (tEnum.hasMoreElements()) {
                OMObject o = (OMObject) tEnum.nextElement();
                String result = mParent.encodeOMObject(o);

                sb.append(result);
                // The separator goes only between operands, never after the last. With operands a,
                // b, c and separator "," the output is prefix + "a,b,c" + postfix.
                if (tEnum.hasMoreElements()) {  // if there are more elements
                    sb.append(fOpening);        // separate the operands with a
                }                               // a separator
            }
            sb.append(fPostfix);
            return sb.toString();
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    /**
     * Method to encode a unary operator
     */
    public String encodeUnary(OMObject fOMObject, String fPrefix,
            String fPostfix)
            throws CodecEncodeException {
        OMApplication oa2 = (OMApplication) fOMObject;
        // One operand after the operator is enough. Elements after index 1 are not encoded.
        if (oa2.getLength() > 1) {
            StringBuffer sb = new StringBuffer();
            sb.append(fPrefix);
            String result = mParent.encodeOMObject(oa2.getElementAt(1));
            sb.append(result);
            sb.append(fPostfix);
            return sb.toString();
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
}
