package com.briledex.maxima.codec.ext;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * An encoder/decoder for the OpenMath list3 content dictionary.
 */
public class list3Codec extends MaximaCDCodec {
    /** The symbol names in this content dictionary */
    public String[] sNames = {
            "length",
            "in",
            "list_selector",
            "select",
            "append",
            "concatenate"
    };

    /** Blank constructor */
    public list3Codec () {

    }

    /**
     * Creates a new instance of list3Codec which is attached to the specified parent.
     *
     * @param fParent the decoder one third level uses in case of subexpressions
     */
    public list3Codec ( Codec fParent ) {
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
            // Case numbers are positions in sNames, so reordering that array changes the dispatch.
            // "in" keeps its arguments in the given order inside member(...). "concatenate" writes
            // every list into one append(...).
            switch (getIndex(tOMSymbol.getName())) {
                case 0: return (encodeUnary(fOMObject, "length(", ")"));
                case 1: return (encodeBinary(fOMObject, "member(", ",", ")"));
                case 2: return (encodeListSelector(fOMObject));
                case 3: return (encodeSelect(fOMObject));
                case 4: return (encodeAppend(fOMObject));
                case 5: return (encodeNary(fOMObject, "append(", ",", ")"));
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
     * Encodes list selectors as list[index].
     *
     * @param fOMObject the object to encode
     * @return a String with the presentation expression
     * @throws CodecEncodeException in case of errors.
     */
    private String encodeListSelector ( OMObject fOMObject ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        // The arguments are swapped: element 2 is the list and element 1 the index. Example: index
        // 3 and list a give "a[3]".
        tResult.append(encodeElement(fOMObject, 2));        
        tResult.append("[");
        tResult.append(encodeElement(fOMObject, 1));
        tResult.append("]");
        return tResult.toString();
    }

    /**
     * Encodes list select as a makelist expression.
     *
     * @param fOMObject the object to encode
     * @return a String with the presentation expression
     * @throws CodecEncodeException in case of errors.
     */
    private String encodeSelect ( OMObject fOMObject ) throws CodecEncodeException {
        // Element 1 is the list and element 2 the count. Example: L and n give
        // "makelist(L[i],i,n)". The index variable is always named i.
        StringBuffer tResult = new StringBuffer();
        tResult.append("makelist(");
        tResult.append(encodeElement(fOMObject, 1));
        tResult.append("[i],i,");
        tResult.append(encodeElement(fOMObject, 2));
        tResult.append(")");
        return tResult.toString();
    }

    /**
     * Encode list append as an endcons expression.
     *
     * @param fOMObject the object to encode
     * @return a String with the presentation expression
     * @throws CodecEncodeException in case of errors.
     */

    private String encodeAppend ( OMObject fOMObject ) throws CodecEncodeException {
        // Element 2 is written first and element 1 second. Example: elements a and b give
        // "endcons(b,a)".
        StringBuffer tResult = new StringBuffer();
        tResult.append("endcons(");
        tResult.append(encodeElement(fOMObject, 2));
        tResult.append(",");
        tResult.append(encodeElement(fOMObject, 1));
        tResult.append(")");
        return tResult.toString();
    }

}
