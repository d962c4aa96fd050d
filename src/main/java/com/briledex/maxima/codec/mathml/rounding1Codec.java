package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class rounding1Codec extends MaximaCDCodec {

    /**
     * Order fixes the case numbers in encodeOMObject.
     */
    public String[] sNames = new String[] {"ceiling","floor","round", "trunc"};
    
    /**
     * Creates a new instance of rounding1Codec
     */
    public rounding1Codec() {
    }
    
    public rounding1Codec(Codec fParent) {
    	mParent = fParent;
    }

    /** Encodes an OpenMath object
     *@param fOMObject An OpenMath object that has to be encoded
     *@throws CodecEncodeException Exception that indicates that
     *       encoding the OpenMath object failed.
     *@return String notation of OpenMath object
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    	if (fOMObject instanceof OMApplication) {
    		OMApplication tOMApplication = (OMApplication) fOMObject;
    		if (tOMApplication.getElementAt(0) instanceof OMSymbol) {
    			OMSymbol tOMSymbol = (OMSymbol) tOMApplication.getElementAt(0);
    			switch (getIndex(tOMSymbol.getName())) {
					// The '?' prefix calls the Lisp function of that name, and 1.0*( ) turns the
					// argument into a float first. Lisp round sends halves to the even neighbour,
					// so round(2.5) gives 2 and round(3.5) gives 4.
					case 0: return encodeUnary(fOMObject, "?ceiling(1.0*(", "))");		
					case 1: return encodeUnary(fOMObject, "?floor(1.0*(", "))");		
					case 2: return encodeUnary(fOMObject, "?round(1.0*(", "))");		
					// OpenMath trunc maps to Lisp truncate, which rounds toward zero: trunc(-2.7)
					// gives -2.
					case 3: return encodeUnary(fOMObject, "?truncate(1.0*(", "))");		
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
}
