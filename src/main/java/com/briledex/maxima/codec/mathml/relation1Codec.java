package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class relation1Codec extends MaximaCDCodec {

    /**
     * Order fixes the case numbers. approx (index 0) goes to encodeApprox, which throws.
     */
    public String[] sNames = new String[] {"approx","eq","geq","gt","leq","lt","neq"};
    
    /**
     * Creates a new instance of relation1Codec
     */
    public relation1Codec() {
    }
    
    public relation1Codec(Codec fParent) {
    	mParent = fParent;
    }

    /** Encodes an OpenMath object
     *@param fOMObject An OpenMath object that has to be encoded
     *@throws CodecEncodeException Exception that indicates that
     *       encoding the OpenMath object failed.
     *@return String notation of OpenMath object
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    	// There is no instanceof check here. Any object that is not an OMApplication throws
    	// ClassCastException, not CodecEncodeException.
    	OMApplication tApplication = (OMApplication) fOMObject;
    	OMObject tOMObject = tApplication.getElementAt(0);
    	if (tOMObject instanceof OMSymbol) {
			OMSymbol tOMSymbol = (OMSymbol) tOMObject;
			// eq maps to is(equal(a,b)), so Maxima answers true or false by comparing values. The
			// other relations wrap a Maxima comparison in is(), with '#' as Maxima's not-equal
			// operator.
			switch (getIndex(tOMSymbol.getName())) {
		    	case 0: return encodeApprox(fOMObject);
		    	case 1: return encodeBinary(fOMObject, "is(equal(", ",", "))");
		    	case 2: return encodeBinary(fOMObject, "is(", ">=", ")");
		    	case 3: return encodeBinary(fOMObject, "is(", ">", ")");
		    	case 4: return encodeBinary(fOMObject, "is(", "<=", ")");
		    	case 5: return encodeBinary(fOMObject, "is(", "<", ")");
		    	case 6: return encodeBinary(fOMObject, "is(", "#", ")");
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
    	
    	//STUB
    	System.out.println("relation1Codec.decode");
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
    
    public String encodeApprox(OMObject fOMObject) throws CodecEncodeException {
    	throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
}
