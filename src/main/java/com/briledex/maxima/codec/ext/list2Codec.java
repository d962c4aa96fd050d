package com.briledex.maxima.codec.ext;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * An encoder/decoder for the OpenMath list2 content dictionary.
 */
public class list2Codec extends MaximaCDCodec {
    /** The symbol names in this content dictionary */
    public String[] sNames = {
            "first",
            "rest",
            "cons",
            "nil"
    };

    /** Blank constructor */
    public list2Codec () {

    }

    /**
     * Creates a new instance of list2Codec which is attached to the specified parent.
     *
     * @param fParent the decoder one third level uses in case of subexpressions
     */
    public list2Codec ( Codec fParent ) {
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
            // Case numbers are positions in sNames. "first" and "rest" use only element 1, and
            // "cons" uses elements 1 and 2; fewer arguments throw.
            switch (getIndex(tOMSymbol.getName())) {
                case 0: return (encodeUnary(fOMObject, "first(", ")"));
                case 1: return (encodeUnary(fOMObject, "rest(", ")"));
                case 2: return (encodeBinary(fOMObject, "cons(", ",", ")"));
                // "nil" ignores any arguments and always encodes as the empty list.
                case 3: return ("[]");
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

    

}
