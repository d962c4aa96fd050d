/*
 * Turns function-property assertions into Maxima declare statements, and offers no decoding.
 * encodeOMObject maps the head symbol name to its position in sNames. For a handled position it
 * passes a prefix and suffix around the single argument to the inherited unary helper. For several
 * properties the prefix holds two statements separated by a semicolon: the first declares the
 * property name as a feature, and the second declares the argument to have it.
 */
package com.briledex.maxima.codec.leam;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class fns4Codec extends MaximaCDCodec {

    /**
     * Case labels in encodeOMObject are positions in this array, so its order must stay fixed; the
     * six names ending in _on have no case and end in a CodecEncodeException.
     */
    public String[] sNames = {
        "convex",
        "convex_on", // NOT YET IMPLEMENTED
        "concave",
        "concave_on", // NOT YET IMPLEMENTED
        "constant",
        "increasing",
        "increasing_on", // NOT YET IMPLEMENTED
        "strictly_increasing",
        "strictly_increasing_on",  // NOT YET IMPLEMENTED
        "decreasing",
        "decreasing_on",  // NOT YET IMPLEMENTED
        "strictly_decreasing",
        "strictly_decreasing_on",  // NOT YET IMPLEMENTED
        "monotonic"
    };

    public fns4Codec() {
    }

    public fns4Codec(Codec fParent) {
        mParent = fParent;
    }

    @Override
	public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        OMApplication tApplication = (OMApplication) fOMObject;

        // Get the element at the first position
        OMObject tOMObject = tApplication.getElementAt(0);

        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            switch (getIndex(tOMSymbol.getName())) {
                case 0:
                    // convex
                    return encodeUnary(
                        fOMObject, "declare(convex,feature);declare(", ", convex)");
                case 2:
                    // concave
                    return encodeUnary(
                        fOMObject, "declare(concave,feature);declare(", ", concave)");
                // constant, increasing and decreasing emit only the declare of the argument, with
                // no preceding feature declaration, unlike the other handled cases.
                case 4:
                    // constant
                    return encodeUnary(fOMObject, "declare(", ", constant)");
                case 5:
                    // increasing
                    return encodeUnary(fOMObject, "declare(", ", increasing)");
                case 7:
                    // strictly_increasing
                    return encodeUnary(
                        fOMObject, "declare(strictly_increasing,feature);declare(", ", strictly_increasing)");
                case 9:
                    // decreasing
                    return encodeUnary(fOMObject, "declare(", ", decreasing)");
                case 11:
                    // strictly_decreasing
                    return encodeUnary(
                        fOMObject, "declare(strictly_decreasing,feature);declare(", ", strictly_decreasing)");
                case 13:
                    // monotonic
                    return encodeUnary(fOMObject, "declare(monotonic,feature);declare(", ", monotonic)");
            }
        }
        // Reached for positions with no case, for -1 from getIndex on unknown names, and for heads
        // that are not symbols.
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    @Override
	public OMObject decodeOMObject(String fMaximaSyntax) throws CodecDecodeException {
        // Every call throws, since only encoding is offered.
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
    }

    /**
     * Linear scan that returns the first exact, case-sensitive match, or -1.
     */
    private int getIndex(String fName) {
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i])) { return i; }
        }
        return -1;
    }
}
