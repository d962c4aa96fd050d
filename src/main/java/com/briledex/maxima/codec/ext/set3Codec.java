/*
 * Translates applications of set-construction symbols into Maxima command text, and offers no
 * decoding. encodeOMObject reads the head symbol of the application and maps its name to a
 * position in sNames through getIndex. It then switches on that position to choose an output form.
 * Most forms are a fixed prefix and suffix handed to the inherited unary or binary helpers; the
 * cartesian power has its own builder. Names with no case, and heads that are not symbols, end in
 * a CodecEncodeException.
 */
package com.briledex.maxima.codec.ext;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class set3Codec extends MaximaCDCodec {

    /**
     * The position of each name is the case label that encodeOMObject switches on, so inserting or
     * reordering entries changes which output form a symbol gets.
     */
    public String[] sNames = {
        "big_intersect",
        "big_union",
        "cartesian_power",
        "powerset",
        "k_subsets",
        "map_with_target",
        "map_with_condition",
        "map_with_target_and_condition"
    };

    public set3Codec() {
        super();
    }

    public set3Codec(Codec fParent) {
        mParent = fParent;
    }

    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        // The cast assumes an application; any other object makes it throw ClassCastException.
        OMApplication tApplication = (OMApplication) fOMObject;

        // Get the element at the first position
        OMObject tOMObject = tApplication.getElementAt(0);

        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            // getIndex gives -1 for a name not in the list, which matches no case and falls
            // through to the exception.
            switch (getIndex(tOMSymbol.getName())) {
                case 2:
                    // cartesian_power, we have a special treatment for this
                    return encodeCartesianPower(fOMObject);
                case 3:
                    // powerset
                    return encodeUnary(fOMObject, "powerset(", ")");
                case 4:
                    // k_subsets
                    return encodeBinary(fOMObject, "powerset(", ",", ")");
                case 5:
                    // map_with_target
                    return encodeBinary(fOMObject, "setify(maplist(", ",", "))");
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    public OMObject decodeOMObject(String fMaximaSyntax) throws CodecDecodeException {
        // Every call throws, since this codec only encodes.
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
    }

    private int getIndex(String fName) {
        for (int i=0;i<sNames.length;i++) {
            if (fName.equals(sNames[i])) { return i; }
        }
        return -1;
    }

    /**
     * Element 2 must be an OMInteger power and element 1 the set; the set is encoded once and then
     * repeated, comma-separated, so if it encodes as A a power of 3 gives
     * "cartesian_product(A,A,A)".
     */
    private String encodeCartesianPower(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("cartesian_product(");
        OMObject tPower = tApplication.getElementAt(2);
        if (tPower instanceof OMInteger) {
            int power = ((OMInteger) tPower).intValue();
            String tSet = encodeElement(fOMObject, 1);
            tResult.append(tSet);
            // The set is already written once before the loop, so a power of 1, 0 or any negative
            // value gives a single copy.
            for (int j=1; j < power;j++) {
                tResult.append(",");
                tResult.append(tSet);
            }
            tResult.append(")");
            return tResult.toString();
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
    }
}
