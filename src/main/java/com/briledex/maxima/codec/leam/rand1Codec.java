/*
 * Encodes random-integer requests as Maxima random calls, and offers no decoding. encodeOMObject
 * maps the head symbol name to its position in sNames and dispatches to one of four builders. The
 * seeded builders wrap the call in a block that creates a random state from the encoded seed and
 * installs it before calling random, so the same seed gives the same draw. The bounded builders
 * add the lower bound to a random offset to cover an inclusive range. Seeds go through mParent, so
 * that field must be set, as the one-argument constructor does.
 */
package com.briledex.maxima.codec.leam;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class rand1Codec extends MaximaCDCodec {

    /**
     * Positions here are the case labels 0 to 3 in encodeOMObject, so the order must stay fixed.
     */
    public String[] sNames = {
        "random_int",
        "seeded_random_int",
        "random_int_lu",
        "seeded_random_int_lu"
    };

    public rand1Codec() {
    }

    public rand1Codec(Codec fParent) {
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
                    // random_int
                    return encodeRandomInt(fOMObject);
                case 1:
                    // seeded_random_int
                    return encodeSeedRandomInt(fOMObject);
                case 2:
                    // random_int_lu
                    return encodeRandomIntLU(fOMObject);
                case 3:
                    // seeded_random_int_lu
                    return encodeSeedRandomIntLU(fOMObject);
            }
        }
        // Reached for names getIndex does not find, which give -1, and for heads that are not
        // symbols.
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    @Override
	public OMObject decodeOMObject(String fMaximaSyntax) throws CodecDecodeException {
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
    }

    private int getIndex(String fName) {
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i])) { return i; }
        }
        return -1;
    }

    /**
     * The application's arguments are never read; the output is always the fixed text
     * "random(1000000)", which in Maxima yields an integer from 0 to 999999.
     */
    private String encodeRandomInt(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        tResult.append("random(1000000)");
        return tResult.toString();
    }

    /**
     * Needs a seed at element 1; for a seed that encodes as 42 the result is "block([s1],s1:
     * make_random_state(42), set_random_state(s1), random(10000000))", with s1 local to the block.
     */
    private String encodeSeedRandomInt(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("block([s1],s1: make_random_state(");
        // The length counts the head symbol, so a value above 1 means the seed argument is
        // present; otherwise the method throws.
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append("), set_random_state(s1), ");
            tResult.append("random(10000000))");
            return tResult.toString();
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
    }

    /**
     * Element 1 is the lower bound and element 2 the upper bound. The lower bound is encoded
     * twice. For example, 3 and 10 give "3+random(10-3+1)", which yields 3 to 10.
     */
    private String encodeRandomIntLU(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        tResult.append(encodeElement(fOMObject, 1)
            + "+" + "random(" + encodeElement(fOMObject, 2) + "-" + encodeElement(fOMObject, 1) + "+1)");
        return tResult.toString();
    }

    /**
     * Element 1 is the seed, element 2 the lower bound and element 3 the upper bound. For example,
     * seed 5 with bounds 1 and 6 gives "...set_random_state(s1),1+random(6-1+1))".
     */
    private String encodeSeedRandomIntLU(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("block([s1],s1: make_random_state(");
        // Only the seed's presence is checked here; the bounds at elements 2 and 3 are read
        // afterwards through encodeElement.
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append("),set_random_state(s1),");
            tResult.append(encodeElement(fOMObject, 2)
                + "+" + "random(" + encodeElement(fOMObject, 3) + "-" + encodeElement(fOMObject, 2) + "+1))");
            return tResult.toString();
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
    }
}
