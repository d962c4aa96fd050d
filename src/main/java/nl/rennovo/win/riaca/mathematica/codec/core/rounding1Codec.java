/*
 * Translates OpenMath rounding1 applications (ceiling, floor, round, trunc) to and from
 * one-argument Mathematica calls such as Floor[x]. encodeOMObject picks an encoder by the position
 * of the head symbol's name in sNames. Each encoder then wraps the parent's encoding of element 1
 * in the head at the same position in sMathNames. decodeOMObject splits the text at the first '[',
 * matches the trimmed head in sMathNames, and passes the bracketed rest to a decoder that accepts
 * exactly one argument. The two name arrays must stay parallel and in case order.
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

public class rounding1Codec extends CDCodec {

    //-- Constructors ---------------------------------------------------------
    public rounding1Codec() {
        super();
    }

    /**
     * The parent encodes and decodes the single operand; decoding casts it to MathematicaCodec to
     * reach parseArguments.
     */
    public rounding1Codec(Codec fParent) {
        mParent = fParent;
    }

    //-- Public methods -------------------------------------------------------
    public String encodeOMObject(OMObject object) throws CodecEncodeException {
        // The object is cast without a check, so it must be an OMApplication. Its first element is
        // the head; a head that is not an OMSymbol, or whose name is not in sNames, ends in the
        // exception below.
        OMApplication application = (OMApplication) object;

        OMObject first = application.firstElement();
        if (first instanceof OMSymbol) {
            OMSymbol symbol = (OMSymbol) first;
            switch (getIndex(symbol.getName())) {
                case 0:
                    return encodeceiling(object);

                case 1:
                    return encodefloor(object);

                case 2:
                    return encoderound(object);

                case 3:
                    return encodetrunc(object);

            }
        }

        throw new CodecEncodeException(
                "Unable to encode: " + object
        );
    }

    public OMObject decodeOMObject(String syntax) throws CodecDecodeException {
        // For "Round[2.5]", operator is "Round" and arguments is "[2.5]"; getMathIndex gives 2, so
        // decodeRound is called. There is no catch here, so text without '[' raises the
        // substring's StringIndexOutOfBoundsException, and decoder failures reach the caller
        // unchanged.
        String operator = syntax.substring(0, syntax.indexOf('['));
        String arguments = syntax.substring(syntax.indexOf('['));
        if (operator != null) {
            operator = operator.trim();
            switch (getMathIndex(operator)) {
                case 0:
                    return decodeCeiling(arguments);

                case 1:
                    return decodeFloor(arguments);

                case 2:
                    return decodeRound(arguments);

                case 3:
                    return decodeTrunc(arguments);

            }
        }
        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    /**
     * Case-sensitive lookup of an OpenMath name; -1 for no match selects no case in
     * encodeOMObject.
     */
    private int getIndex(String fName) {
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Looks up a Mathematica head. The loop is bounded by sNames.length, so both arrays must keep
     * the same length.
     */
    private int getMathIndex(String operator) {
        for (int i = 0; i < sNames.length; i++) {
            if (operator.equals(sMathNames[i])) {
                return i;
            }
        }

        return -1;
    }

    // ceiling
    public String encodeceiling(OMObject object) throws CodecEncodeException {
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) object;
        result.append("Ceiling[");
        if (application.getLength() > 1) {
            result.append(mParent.encodeOMObject(application.getElementAt(1)));
            result.append("]");
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        return result.toString();
    }

    // floor
    public String encodefloor(OMObject object) throws CodecEncodeException {
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) object;
        result.append("Floor[");
        if (application.getLength() > 1) {
            result.append(mParent.encodeOMObject(application.getElementAt(1)));
            result.append("]");
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        return result.toString();
    }

    // round
    public String encoderound(OMObject object) throws CodecEncodeException {
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) object;
        result.append("Round[");
        if (application.getLength() > 1) {
            result.append(mParent.encodeOMObject(application.getElementAt(1)));
            result.append("]");
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        return result.toString();
    }

    // trunc
    public String encodetrunc(OMObject object) throws CodecEncodeException {
        // trunc is written as "IntegerPart[". decodeOMObject maps IntegerPart back to trunc, so the
        // two directions round-trip.
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) object;
        result.append("IntegerPart[");
        if (application.getLength() > 1) {
            result.append(mParent.encodeOMObject(application.getElementAt(1)));
            result.append("]");
        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        return result.toString();
    }

    // trunc
    public OMObject decodeTrunc(String syntax) throws CodecDecodeException {
        // Expects the bracketed argument text, e.g. "[x]". Exactly one parsed argument is
        // accepted; it is decoded by the parent and added after the rounding1 trunc symbol.
        OMApplication application = new OMApplication();
        application.addElement(new OMSymbol("rounding1", "trunc"));
        MathematicaCodec codec = (MathematicaCodec) mParent;
        Vector vector = codec.parseArguments(syntax);
        if (vector.size() == 1) {
            OMObject tOMObject = codec.decodeOMObject((String) vector.elementAt(0));
            application.addElement(tOMObject);
            return application;
        }
        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    // round
    public OMObject decodeRound(String syntax) throws CodecDecodeException {
        // Same steps as decodeTrunc, producing the round symbol.
        OMApplication application = new OMApplication();
        application.addElement(new OMSymbol("rounding1", "round"));
        MathematicaCodec codec = (MathematicaCodec) mParent;
        Vector vector = codec.parseArguments(syntax);
        if (vector.size() == 1) {
            OMObject tOMObject = codec.decodeOMObject((String) vector.elementAt(0));
            application.addElement(tOMObject);
            return application;
        }
        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    // floor
    public OMObject decodeFloor(String syntax) throws CodecDecodeException {
        // Same steps as decodeTrunc, producing the floor symbol.
        OMApplication application = new OMApplication();
        application.addElement(new OMSymbol("rounding1", "floor"));
        MathematicaCodec codec = (MathematicaCodec) mParent;
        Vector vector = codec.parseArguments(syntax);
        if (vector.size() == 1) {
            OMObject tOMObject = codec.decodeOMObject((String) vector.elementAt(0));
            application.addElement(tOMObject);
            return application;
        }
        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    // ceiling
    public OMObject decodeCeiling(String syntax) throws CodecDecodeException {
        // Same steps as decodeTrunc, producing the ceiling symbol.
        OMApplication application = new OMApplication();
        application.addElement(new OMSymbol("rounding1", "ceiling"));
        MathematicaCodec codec = (MathematicaCodec) mParent;
        Vector vector = codec.parseArguments(syntax);
        if (vector.size() == 1) {
            OMObject tOMObject = codec.decodeOMObject((String) vector.elementAt(0));
            application.addElement(tOMObject);
            return application;
        }
        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    /**
     * OpenMath names in the case order of encodeOMObject; each position pairs with sMathNames.
     */
    public String[] sNames
            = {
                "ceiling", "floor", "round", "trunc"
            };

    /**
     * Mathematica heads in the same order; "IntegerPart" sits at index 3, so decoding it selects
     * decodeTrunc.
     */
    public String[] sMathNames
            = {
                "Ceiling", "Floor", "Round", "IntegerPart"
            };

}
