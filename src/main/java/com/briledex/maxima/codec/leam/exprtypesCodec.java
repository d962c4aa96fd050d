/*
 * Holds the symbol names of an expression-type dictionary but rejects every encode and decode
 * request. The switch in encodeOMObject has only a default branch, so each input ends in a
 * CodecEncodeException, whether its head is a listed symbol, an unknown one or not a symbol.
 */
package com.briledex.maxima.codec.leam;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class exprtypesCodec extends MaximaCDCodec {

    /**
     * getIndex looks names up here by exact, case-sensitive match; the index is computed, but no
     * branch uses it.
     */
    public String[] sNames = {
        "polynomial",
        "rational",
        "transcendental",
        "transcendental_in",
        "transcendental_in_named",
        "trigonometric",
        "trigonometric_named"
    };

    public exprtypesCodec() {
    }

    public exprtypesCodec(Codec fParent) {
        mParent = fParent;
    }

    @Override
	public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        // A non-application argument throws ClassCastException at this cast, before this codec's
        // own exception is reached.
        OMApplication tApplication = (OMApplication) fOMObject;

        // Get the element at the first position
        OMObject tOMObject = tApplication.getElementAt(0);

        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            // No symbol of this dictionary can be encoded yet
            switch (getIndex(tOMSymbol.getName())) {
                default:
                    break;
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    @Override
	public OMObject decodeOMObject(String fMaximaSyntax) throws CodecDecodeException {
        // Every call throws, since decoding is not offered.
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
    }

    private int getIndex(String fName) {
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i])) { return i; }
        }
        return -1;
    }
}
