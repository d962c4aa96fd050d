package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Handles quant1 quantifiers, which arrive as bindings rather than applications.
 */
public class quant1Codec extends CDCodec {

    /**
     * exists is index 0 and forall is index 1, matching the cases in encodeOMObject.
     */
    public String[] sNames = new String[] {"exists","forall"};
    
    /**
     * Creates a new instance of quant1Codec
     */
    public quant1Codec() {
    }
    
    public quant1Codec(Codec fParent) {
    	mParent = fParent;
    }

    /** Encodes an OpenMath object
     *@param fOMObject An OpenMath object that has to be encoded
     *@throws CodecEncodeException Exception that indicates that
     *       encoding the OpenMath object failed.
     *@return String notation of OpenMath object
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    	// Only an OMBinding whose binder is the exists or forall symbol is dispatched.
    	// Applications, bare symbols and other binders throw.
    	if (fOMObject instanceof OMBinding) {
    		OMBinding tFormula = (OMBinding) fOMObject;
    		OMObject tOMObject = tFormula.getBinder();
			if (tOMObject instanceof OMSymbol) {
				OMSymbol tOMSymbol = (OMSymbol) tOMObject;
				switch (getIndex(tOMSymbol.getName())) {
					case 0: return encodeExists(fOMObject);
					case 1: return encodeForAll(fOMObject);
				}
			}
    	}
    	
    	throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    /** Decodes a string into an OpenMath object
     *@param fmaximaSyntax String that has to be decoded to OpenMath
     *@throws CodecDecodeException Exception that indicates that
     *       decoding the string failed.
     *@return OpenMath object
     */
    public OMObject decodeOMObject(String fmaximaSyntax) 
    																throws CodecDecodeException {
    	
    		throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
    }
    
    private int getIndex(String fName) {
    	for (int i = 0; i < sNames.length; i++) {
    		if (fName.equals(sNames[i])) {
    			return i;
    		}
    	}
    	return -1;
    }

    /**
     * Both quantifier encoders end in CodecEncodeException, so every quant1 input fails to encode.
     */
    public String encodeExists(OMObject fOMObject) throws CodecEncodeException {
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
    
    public String encodeForAll(OMObject fOMObject) throws CodecEncodeException {
       throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
}
