package com.briledex.maxima.codec.ext;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * An encoder/decoder for the OpenMath list4 content dictionary.
 */
public class list4Codec extends MaximaCDCodec {
    /** The symbol names in this content dictionary */
    public String[] sNames = {
            "entry",
            "reverse",
            "difference",
            "remove",
            "list_of_lengthn"
    };

    /** Blank constructor */
    public list4Codec () {

    }

    /**
     * Creates a new instance of list4Codec which is attached to the specified parent.
     *
     * @param fParent the decoder one third level uses in case of subexpressions
     */
    public list4Codec ( Codec fParent ) {
        // Subexpressions are delegated to this parent. The blank constructor does not set mParent.
        mParent = fParent;    
    }

    /**
     * Encodes the OMObject into a Presentation String.
     *
     * @param fOMObject the object to encode
     * @return a Presentation String
     * @throws CodecEncodeException in case the object has an error.
     */
    public String encodeOMObject ( OMObject fOMObject ) throws CodecEncodeException {
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);
        // Handle OMSymbols
        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            switch (getIndex(tOMSymbol.getName())) {
                // Case numbers are positions in sNames. "difference", "remove" and
                // "list_of_lengthn" always throw.
                case 0: return (encodeEntry(fOMObject));
                case 1: return (encodeUnary(fOMObject,"reverse(", ")"));
                case 2: return (encodeDifference(fOMObject));
                case 3: return (encodeRemove(fOMObject));
                case 4: return (encodeListOfLengthN(fOMObject));
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    /**
     * Decodes a Presentation String into an OMObject.
     *
     * @param fMaximaSyntax the string to decode
     * @return an OMObject
     * @throws CodecDecodeException in case the string has an error.
     */
    public OMObject decodeOMObject ( String fMaximaSyntax ) throws CodecDecodeException {

        // Decoding is not supported; every input throws.
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
    }

    /**
     * Gets the index of the name in the names array.
     *
     * @param fName The name to get the index for.
     * @return an index in the array >= 0 if found, or -1 if not.
     */
    private int getIndex ( String fName ) {
        // Linear search over sNames. A null name throws NullPointerException from equals.
        for (int i = 0; i < sNames.length; i++) { //Loop through all possbilities
            if (fName.equals(sNames[i])) {
                return(i);
            }
        }
        return -1;
    }


    /**
     * Encodes list entries; a negative index counts from the end of the list.
     *
     * @param fOMObject the object to encode
     * @return a String with the presentation expression
     * @throws CodecEncodeException in case of errors.
     */

    private String encodeEntry ( OMObject fOMObject ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append(encodeElement(fOMObject, 1));
        tResult.append("[");
        // The index at element 2 must be an OMInteger literal. A variable or computed index
        // throws.
        OMObject tIndex = tApplication.getElementAt(2);
        if (tIndex instanceof OMInteger) {
            int index = ((OMInteger) tIndex).intValue();
            // For a negative literal, "length(<list>) + 1 +" goes in front of the encoded index,
            // so the list is encoded twice in that case.
            if (index < 0)
                tResult.append("length(")
                        .append(encodeElement(fOMObject, 1))
                        .append(") + 1 +");
            tResult.append(encodeElement(fOMObject, 2));
            tResult.append("]");
        } else
            throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
        return (tResult.toString());
    }

    /**
     * Encodes list difference; not supported.
     *
     * @param fOMObject the object to encode
     * @return a String with the presentation expression
     * @throws CodecEncodeException always.
    */
    private String encodeDifference( OMObject fOMObject ) throws CodecEncodeException {
        // Always throws, with the same message as an unknown symbol, so callers cannot tell the
        // two apart.
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    /**
     * Encodes list remove; not supported.
     *
     * @param fOMObject the object to encode
     * @return a String with the presentation expression
     * @throws CodecEncodeException always.
     */
    private String encodeRemove ( OMObject fOMObject ) throws CodecEncodeException {
        // Always throws, with the same message as an unknown symbol.
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }
    /**
     * Encodes list of length n; not supported.
     *
     * @param fOMObject the object to encode
     * @return a String with the presentation expression
     * @throws CodecEncodeException always.
     */
    private String encodeListOfLengthN ( OMObject fOMObject ) throws CodecEncodeException {
        // Always throws, with the same message as an unknown symbol.
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }
}
