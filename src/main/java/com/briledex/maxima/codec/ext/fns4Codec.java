package com.briledex.maxima.codec.ext;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * An encoder/decoder for the OpenMath function space related symbols.
 */
public class fns4Codec extends MaximaCDCodec {
    /** The symbol names in this content dictionary */
    public String[] sNames = {
            "maps_to",
            "assign_to"        
    };

    /** Blank constructor */
    public fns4Codec () {

    }

    /**
     * Creates a new instance of fns4Codec which is attached to the specified parent.
     *
     * @param fParent the decoder one third level uses in case of subexpressions
     */
    public fns4Codec ( Codec fParent ) {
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
        // Element 0 is the head. Only an OMSymbol head is handled; any other head falls through to
        // the exception.
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);
        // Handle OMSymbols
        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            // Case numbers are positions in sNames, so reordering that array changes which encoder
            // a symbol reaches. Only "maps_to" has a case. "assign_to" and unknown names (-1) fall
            // through to the exception.
            switch (getIndex(tOMSymbol.getName())) {
                case 0: return encodeFunction(fOMObject);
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
     * Encodes functions.
     *
     * @param fOMObject the object to encode.
     * @return a String with the resulting presentation expression.
     */
    private String encodeFunction ( OMObject fOMObject ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("MappingByFunction(");
        tResult.append(encodeElement(fOMObject, 0));
        tResult.append(",");
        tResult.append(encodeElement(fOMObject, 1));
        tResult.append(",");
        // The third element is optional. Without it the text "x->0" is written in its place, a
        // function mapping every argument to 0.
        if(tApplication.getLength() > 2)
            tResult.append(encodeElement(fOMObject, 2));
        else
            tResult.append("x->0");

        tResult.append(")");
        return (tResult.toString());
    }
}
