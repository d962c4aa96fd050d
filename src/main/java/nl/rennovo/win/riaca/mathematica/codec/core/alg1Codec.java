package nl.rennovo.win.riaca.mathematica.codec.core;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Class implements a codec for the alg1 content dictionary
 */

public class alg1Codec extends MathematicaCDCodec {
    // Add here all the names of symbols in the current content dictionary


    public String sNames[] =
    {     
        "one","zero"        
    };

    /**
     * Constructor
     */
    public alg1Codec() {
    }

    /**
     * @param fParent The main codec
     */
    public alg1Codec(Codec fParent) {
        mParent = fParent;
    }

    public String encodeOMObject(OMObject object) throws CodecEncodeException {
        // Only symbols of this dictionary are handled here. Applications and other object types
        // are rejected.
        if (!(object instanceof OMSymbol)) {
            throw new CodecEncodeException("Unable to encode: " + object);
        }

        OMSymbol tOMSymbol = (OMSymbol) object;
        // getIndex returns the position in sNames, so the case labels must follow that array's
        // order. An unknown name gives -1 and ends in the exception below.
        switch (getIndex(tOMSymbol.getName())) {
            case 0:		//one
                return encodeOne(object);
            case 1:		//zero
                return encodeZero(object);
        }

        throw new CodecEncodeException("Unable to encode: " + object);
    }

    /**
     * Helper method
    * @param name The name of an OMSymbol
    * @return the index of the name
    */
    private int getIndex(String name) {
        // Exact, case-sensitive match. A null name throws NullPointerException.
        for (int i = 0; i < sNames.length; i++) {
            if (name.equals(sNames[i])) {
                return i;
            }
        }

        return -1;
    }

    // Include a method here for all the symbols in the current content
    // dictionary

    public String encodeOne(OMObject object)
        throws CodecEncodeException {
        return "1";
    }

    public String encodeZero(OMObject object)
        throws CodecEncodeException {
        return "0";
    }

    
}
