/*
 * Translates between OpenMath applications of interval symbols and Mathematica text. Encoding
 * reads the head symbol of an application, finds its position in sNames and writes the parent
 * codec's encodings of arguments 1 and 2 inside a Range[...] or Interval[List[...]] wrapper.
 * Decoding splits the text at its first '[', matches the trimmed head against sMathNames and
 * rebuilds an application whose arguments the parent decodes. The parent is cast to
 * MathematicaCodec for parsing, and the one-argument constructor sets it.
 */
package nl.rennovo.win.riaca.mathematica.codec.core;

import java.util.Vector;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCodec;
import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * <p>Title: interval1Codec</p>
 */

public class interval1Codec extends CDCodec {
    // The list of nodenames for which there exists an encoding map
    // This list should contain all CD objects that must be converted
    public String[] sNames = {"integer_interval", "interval", "interval_cc" ,"interval_co", "interval_oc", "interval_oo"};
    /**
     * The decode switch follows positions in this array: index 0, Range, gives integer_interval
     * and index 1, Interval, gives interval. Positions in sNames drive the encode switch in the
     * same way, so reordering either array means updating its switch.
     */
    public String[] sMathNames = {"Range", "Interval"};

    public interval1Codec() {
    }

    public interval1Codec(Codec fParent) {
        super();
        // Nested arguments are encoded and decoded through this parent, and the decode methods
        // cast it to MathematicaCodec.
        this.mParent = fParent;
    }

    public String encodeOMObject(OMObject object) throws CodecEncodeException{

        // The cast is unchecked, so an input that is not an application throws ClassCastException
        // rather than CodecEncodeException.
        OMApplication tApplication = (OMApplication) object;

        OMObject tOMObject = tApplication.firstElement();

        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;

            // getIndex returns -1 for an unknown name. Indices 3 to 5 (interval_co, interval_oc,
            // interval_oo) have no return, so all of these leave the switch and reach the
            // exception below.
            switch (getIndex(tOMSymbol.getName())){
                case 0 : return encodeIntegerInterval(object);
                case 1 : return encodeInterval(object);
                // Produces the same text as encodeInterval, so closed and plain intervals encode
                // identically.
                case 2 : return encodeInterval_cc(object);
                case 3 :
                case 4 :
                case 5 :
            }
        }

        throw new CodecEncodeException("Unable to encode: " + object);
    }


    public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException {

    // The head is everything before the first '[' and the arguments keep that bracket. For
    // example, "Range[1,5]" splits into "Range" and "[1,5]".
    String tOperator = fMathematicaSyntax.substring(0, fMathematicaSyntax.indexOf('['));
    String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));

    if (tOperator != null)  {
            tOperator = tOperator.trim();

            // Only the two names in sMathNames are recognised; a result of -1 matches no case and
            // falls to the exception.
            switch (getMathIndex(tOperator)){
                    case 0 : return decodeIntegerInterval(tArguments);
                    case 1 : return decodeInterval(tArguments);
            }
        }

        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);

    }


    /* Private methods */

    private int getIndex(String fName) {
        // The match is exact and case-sensitive, and the first match wins.
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i]))
                return i;
        }

        return -1;
    }

    private int getMathIndex(String fOperator) {
        for (int i = 0; i < sMathNames.length; i++) {
            if (fOperator.equals(sMathNames[i]))
                return i;
        }

        return -1;
    }


    /* Private encode methods */

    /**
     * Encodes an interval1.integer_interval object
     * @param object
     * @return result
     * @throws CodecEncodeException
     */
   public String encodeIntegerInterval(OMObject object) throws CodecEncodeException{

        StringBuffer result = new StringBuffer();

        OMApplication tApplication = (OMApplication)object;

        // Builds Range[start,end] from arguments 1 and 2 and ignores any argument after index 2.
        // For integer_interval(1,5), with the parent encoding the bounds as 1 and 5, the result is
        // "Range[1,5]".
        result.append("Range[");

        // Start of the interval
        if (tApplication.getLength() > 1) {
            result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            // The prefix is already in the buffer when this throws, but the buffer is local and is
            // dropped along with it.
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        result.append(",");

        // End of the interval
        if (tApplication.getLength() > 2) {
            result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        result.append("]");

        return result.toString();
    }

    public String encodeInterval(OMObject object) throws CodecEncodeException{

        StringBuffer result = new StringBuffer();

        OMApplication tApplication = (OMApplication)object;

        // The bounds go inside a List. For example, interval(0,1) becomes "Interval[List[0,1]]"
        // when the parent encodes the bounds as 0 and 1.
        result.append ("Interval[List[");

        // Start of the interval
        if (tApplication.getLength() > 1) {
            result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        result.append(",");

        // End of the interval
        if (tApplication.getLength() > 2) {
            result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        // The two closing brackets end List and then Interval.
        result.append("]]");

        return result.toString();
    }

    public String encodeInterval_cc(OMObject object) throws CodecEncodeException{

        StringBuffer result = new StringBuffer();

        OMApplication tApplication = (OMApplication)object;

        result.append ("Interval[List[");

        // Start of the interval
        if (tApplication.getLength() > 1) {
            result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        result.append(",");

        // End of the interval
        if (tApplication.getLength() > 2) {
            result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        result.append("]]");

        return result.toString();
    }


    // Decoding methods

    public OMObject decodeIntegerInterval(String syntax) throws
        CodecDecodeException {

        OMApplication application = new OMApplication();
        // The head symbol goes in first, so the decoded bounds land at positions 1 and 2, the
        // layout encodeIntegerInterval reads.
        application.addElement(new OMSymbol("interval1", "integer_interval"));

        MathematicaCodec codec = (MathematicaCodec) this.mParent;
        Vector vector = codec.parseArguments(syntax);
        OMObject object;

        // Exactly two arguments are accepted, and any other count throws.
        if (vector.size() == 2) {
            object = codec.decodeOMObject( (String) vector.elementAt(0));
            application.addElement(object);
            object = codec.decodeOMObject( (String) vector.elementAt(1));
            application.addElement(object);

            return application;
        }

        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    public OMObject decodeInterval(String syntax) throws CodecDecodeException {
        OMApplication application = new OMApplication();
        application.addElement(new OMSymbol("interval1", "interval"));

        MathematicaCodec codec = (MathematicaCodec) this.mParent;
        Vector vector = codec.parseArguments(syntax);
        OMObject object;

        // Interval must carry a single argument, and its decoded form is cast to an application.
        if (vector.size() == 1) {
            object = codec.decodeOMObject( (String) vector.elementAt(0));

            // The single argument is a list; take its two bounds
            OMApplication tApplication = (OMApplication) object;
            // Element 0 of the decoded list is skipped as its head. Elements 1 and 2 become the
            // bounds, and any further entries are dropped.
            application.addElement(tApplication.getElementAt(1));
            application.addElement(tApplication.getElementAt(2));

            return application;
        }

        throw new CodecDecodeException("Unable to decode: " + syntax);
    }
}
