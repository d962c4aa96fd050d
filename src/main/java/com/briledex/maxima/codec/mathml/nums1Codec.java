/*
 * Turns OpenMath number constants and rationals into text, using Maxima-style names such as %pi
 * and %e; it does not decode. encodeOMObject looks up the symbol name in sNames. A bare symbol
 * maps directly to a fixed string, while an application is encoded only when its head is rational,
 * with numerator and denominator encoded through the parent codec in mParent. Every other name,
 * including based_integer and NaN, ends in a CodecEncodeException.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class nums1Codec extends CDCodec {

    /**
     * The case numbers in encodeOMObject are positions in this array (rational is 7, pi is 6), so
     * the order must stay in step with the switch statements.
     */
    public String[] sNames = new String[] {"based_integer",
                                            "e",
                                            "gamma",
                                            "i",
                                            "infinity",
                                            "NaN",
                                            "pi",
                                            "rational"};
    
    /**
     * Creates a new instance of nums1Codec
     */
    public nums1Codec() {
    	// This constructor leaves mParent unset, so encodeRational needs an instance made with the
    	// parent-taking constructor.
    	System.out.println("nums1Codec.<init>");
    }
    
    public nums1Codec(Codec fParent) {
    	mParent = fParent;
    }

    /** Encodes an OpenMath object
     *@param fOMObject An OpenMath object that has to be encoded
     *@throws CodecEncodeException Exception that indicates that
     *       encoding the OpenMath object failed.
     *@return String notation of OpenMath object
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    	// Among applications, only those whose head symbol is rational can be encoded.
    	if (fOMObject instanceof OMApplication) {
    		OMApplication tApplication = (OMApplication) fOMObject;
    		OMObject tOMObject = tApplication.getElementAt(0);
    		if (tOMObject instanceof OMSymbol) {
    			OMSymbol tOMSymbol = (OMSymbol) tOMObject;
    			switch (getIndex(tOMSymbol.getName())) {
					case 7: return encodeRational(fOMObject);
    			}
    		}
    	} else if (fOMObject instanceof OMSymbol) {
    		OMSymbol tOMSymbol = (OMSymbol) fOMObject;
    		
    		// The name of a bare constant is mapped straight to its output text, and no parent
    		// codec is involved.
    		switch (getIndex(tOMSymbol.getName())) {
					case 1: return "%e";
					case 2: return "%gamma";
					case 3: return "%i";
					// Infinity becomes the plain word inf, without the % prefix the other
					// constants use.
					case 4: return "inf";
					case 5: return encodeNaN(fOMObject);
					case 6: return "%pi";
    		}
        }
    	
    	// based_integer (index 0) has no case in either switch, so it always ends here, along with
    	// names that getIndex reports as -1.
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
      System.out.println("nums1Codec.decodeOMObject");
      
    		throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
    	}

    /**
     * Linear search by exact, case-sensitive name; returns the array position, or -1 when the name
     * is absent.
     */
    private int getIndex(String fName) {
    	for (int i = 0; i < sNames.length; i++) {
    		if (fName.equals(sNames[i])) {
    			return i;
    		}
    	}
    	return -1;
    }
    
    /**
     * Reached for the NaN symbol; it always throws, so NaN cannot be encoded.
     */
    public String encodeNaN(OMObject fOMObject) throws CodecEncodeException {
    	throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
    
    /**
     * Element 1 is the numerator and element 2 the denominator; rational(3, 4) gives "3/4" with no
     * parentheses, and a missing denominator throws even after the numerator has been encoded.
     */
    public String encodeRational(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        
        if (tApplication.getElementAt(1) != null) {
        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        	tResult.append("/");
	        if (tApplication.getElementAt(2) != null) {
	        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
	        	return tResult.toString();
	         }
         }
        
        throw new CodecEncodeException("Unable to encode: " + fOMObject); 
    }
}
