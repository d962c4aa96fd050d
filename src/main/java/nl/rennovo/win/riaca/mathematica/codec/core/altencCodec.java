package nl.rennovo.win.riaca.mathematica.codec.core;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;

/**
 * Class implements a codec for the altenc content dictionary
 */

public class altencCodec extends MathematicaCDCodec {
    // Add here all the names of symbols in the current content dictionary





    /**
     * Constructor
     */
    public altencCodec() {
    }

    /**
     * @param fParent The main codec
     */
    public altencCodec(Codec fParent) {
        // Keeps the main codec for encoding nested objects. This class declares no symbol names or
        // encode methods of its own.
        mParent = fParent;
    }

    // Include a method here for all the symbols in the current content
    // dictionary

}
