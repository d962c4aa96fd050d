/*
 * Turns OpenMath set and multiset expressions into infix text strings; it does not decode.
 * encodeOMObject looks up a symbol's name in sNames and sends the object to the matching encodeX
 * method. A bare symbol is matched only against emptyset. An application is matched by its head
 * element, the symbol at index 0. Each encoder reads its operands from elements 1 onward and
 * encodes them through the parent codec in mParent, so only instances built with the one-argument
 * constructor can encode operands; any name or shape with no encoder ends in a
 * CodecEncodeException.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class multiset1Codec extends CDCodec {

    /**
     * The case numbers in encodeOMObject are positions in this array (cartesian_product is 0,
     * union is 12), so inserting or reordering names changes which encoder each symbol reaches.
     */
    public String[] sNames = new String[] {"cartesian_product",
                                            "emptyset",
                                            "in",
                                            "intersect",
                                            "multiset",
                                            "notin",
                                            "notprsubset",
                                            "notsubset",
                                            "prsubset",
                                            "setdiff",
                                            "size",
                                            "subset",
                                            "union"};
    
    /**
     * Creates a new instance of multiset1Codec
     */
    public multiset1Codec() {
    }
    
    /**
     * Stores the codec that encodes every operand; it is called back recursively for nested
     * expressions.
     */
    public multiset1Codec(Codec fParent) {
    	mParent = fParent;
    }

    /** Encodes an OpenMath object
     *@param fOMObject An OpenMath object that has to be encoded
     *@throws CodecEncodeException Exception that indicates that
     *       encoding the OpenMath object failed.
     *@return String notation of OpenMath object
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    	// A symbol standing alone, not applied to arguments, can only be the empty set.
    	if (fOMObject instanceof OMSymbol) {
    		OMSymbol tOMSymbol = (OMSymbol) fOMObject;
    		// Any other name, including one getIndex reports as -1, falls through to the exception
    		// at the end.
    		switch (getIndex(tOMSymbol.getName())) {
    			case 1: return encodeEmptyset(fOMObject);
    		}
    	}
    	
    	// For an application, the head symbol at element 0 picks the encoder and the whole
    	// application is passed on, so each encoder can reach the operands by index.
    	if (fOMObject instanceof OMApplication) {
    		OMApplication tApplication = (OMApplication) fOMObject;
    		OMObject tOMObject = tApplication.getElementAt(0);
    		if (tOMObject instanceof OMSymbol) {
    			OMSymbol tOMSymbol = (OMSymbol) tOMObject;
    			switch (getIndex(tOMSymbol.getName())) {
					case 0: return encodeCartesian_product(fOMObject);
					case 2: return encodeIn(fOMObject);
					case 3: return encodeIntersect(fOMObject);
					case 4: return encodeMultiset(fOMObject);
					case 5: return encodeNotin(fOMObject);
					case 6: return encodeNotprsubset(fOMObject);
					case 7: return encodeNotsubset(fOMObject);
					case 8: return encodePrsubset(fOMObject);
					case 9: return encodeSetdiff(fOMObject);
					case 10: return encodeSize(fOMObject);
					case 11: return encodeSubset(fOMObject);
					case 12: return encodeUnion(fOMObject);
    			}
    		}
    	}
    	
    	// Reached for objects that are neither symbols nor applications, for heads that are not
    	// symbols, and for names with no case here.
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
      System.out.println("multset1Codec.decodeOMObject");
      
    		// Decoding is not supported: after the console message every input ends in a
    		// CodecDecodeException.
    		throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
    	}
    
    /**
     * Linear search by exact, case-sensitive name; returns the array position, or -1 when the name
     * is absent, which matches no case.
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
     * Symbols with no encoding here throw the same exception that encodeOMObject uses for unknown
     * names.
     */
    public String encodeCartesian_product(OMObject fOMObject) throws CodecEncodeException {
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
    
    /**
     * Ignores its argument and always yields "{}".
     */
    public String encodeEmptyset(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
    	
    	tResult.append("{}");
    	return tResult.toString();
    }
    
    /**
     * Element 1 is the member and element 2 the set; for in(x, S) the result is "x in S" with no
     * surrounding parentheses, and a missing operand throws.
     */
    public String encodeIn(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        
        if (tApplication.getElementAt(1) != null) {
        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        	tResult.append(" in ");
	        if (tApplication.getElementAt(2) != null) {
	        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
	        	return tResult.toString();
	        }
        }
        
        throw new CodecEncodeException("Unable to encode: " + fOMObject); 
    }
    
    /**
     * Joins every operand from element 1 onward with " meet " inside one pair of parentheses;
     * three operands a, b, c give "(a meet b meet c)", and an application with only the head gives
     * "()".
     */
    public String encodeIntersect(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;

        int i = 1;
        boolean tCorrectSyntax = true;
        tResult.append("(");
        // The separator is written before every operand except the first, so no trailing " meet "
        // is left.
        while(tCorrectSyntax && i < tApplication.getLength()) {
            if (i > 1) {
                tResult.append(" meet ");
            }
            String tLeafResult = mParent.encodeOMObject(tApplication.getElementAt(i));
            if (i >= tApplication.getLength()) {
                tCorrectSyntax =false;
            } else {
                i++;
                tResult.append(tLeafResult);
            }
        }
        tResult.append(")");

        if (tCorrectSyntax) {
            return tResult.toString();
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
    	
    }
    
    /**
     * Writes a leading space before the parenthesis, so notin(x, S) gives " (x notin S)".
     */
    public String encodeNotin(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append(" (");
        
        if (tApplication.getElementAt(1) != null) {
        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        	tResult.append(" notin ");
	        if (tApplication.getElementAt(2) != null) {
	        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
	        	tResult.append(")");
	        	return tResult.toString();
	        }
        }
        
        throw new CodecEncodeException("Unable to encode: " + fOMObject); 
    }
    
    /**
     * Symbols with no encoding here throw the same exception that encodeOMObject uses for unknown
     * names.
     */
    public String encodeNotprsubset(OMObject fOMObject) throws CodecEncodeException {
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
    
    /**
     * Operands are written in reverse order, element 2 first, the same way as encodeSubset, and
     * the result is wrapped in not(...); notsubset(A, B) gives "not(B subset A)".
     */
    public String encodeNotsubset(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("not(");
        
        if (tApplication.getElementAt(2) != null) {
        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        	tResult.append(" subset ");
	        if (tApplication.getElementAt(1) != null) {
	        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	        	tResult.append(")");
	        	return tResult.toString();
	        }
        }
        
        throw new CodecEncodeException("Unable to encode: " + fOMObject); 
    }
    
    /**
     * A proper subset is spelled out as subset and not equal, again with the operands reversed:
     * prsubset(A, B) gives "((B subset A) and not(A eq B))", encoding each operand twice.
     */
    public String encodePrsubset(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("((");
        
        if (tApplication.getElementAt(2) != null) {
        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        	tResult.append(" subset ");
	        if (tApplication.getElementAt(1) != null) {
	        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	        	tResult.append(") and not(");
	        	if (tApplication.getElementAt(1) != null) {
		        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
		        	tResult.append(" eq ");
			        if (tApplication.getElementAt(2) != null) {
			        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
			        	tResult.append("))");
			        	return tResult.toString();
			        }
	        	}
	        }
        }
        
        throw new CodecEncodeException("Unable to encode: " + fOMObject); 
    }
    
    /**
     * Lists every operand from element 1 onward, separated by commas, between braces; multiset(1,
     * 2, 2) gives "{1,2,2}", and a multiset with no operands gives "{}", the same text as
     * emptyset.
     */
    public String encodeMultiset(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;

        int i = 1;
        boolean tCorrectSyntax = true;
        tResult.append("{");
        while(tCorrectSyntax && i < tApplication.getLength()) {
            if (i > 1) {
                tResult.append(",");
            }
            String tLeafResult = mParent.encodeOMObject(tApplication.getElementAt(i));
            if (i >= tApplication.getLength()) {
                tCorrectSyntax =false;
            } else {
                i++;
                tResult.append(tLeafResult);
            }
        }
        tResult.append("}");

        if (tCorrectSyntax) {
            return tResult.toString();
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
    }
    
    /**
     * Keeps the operand order: setdiff(A, B) gives "(A diff B)".
     */
    public String encodeSetdiff(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("(");
        
        if (tApplication.getElementAt(1) != null) {
        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        	tResult.append(" diff ");
	        if (tApplication.getElementAt(2) != null) {
	        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
	        	tResult.append(")");
	        	return tResult.toString();
	        }
        }
        
        throw new CodecEncodeException("Unable to encode: " + fOMObject); 
    }
    
    /**
     * Only element 1 is used; size(S) gives "#(S)", and any further elements are ignored.
     */
    public String encodeSize(OMObject fOMObject) throws CodecEncodeException {
    	StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("#(");
        
        if (tApplication.getElementAt(1) != null) {
        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	        tResult.append(")");
	        return tResult.toString();
         }
        
        throw new CodecEncodeException("Unable to encode: " + fOMObject); 
    }
    
    /**
     * Element 2 is written before element 1, so subset(A, B) gives "(B subset A)"; encodeNotsubset
     * and encodePrsubset use the same reversed order.
     */
    public String encodeSubset(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("(");
        
        if (tApplication.getElementAt(2) != null) {
        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        	tResult.append(" subset ");
	        if (tApplication.getElementAt(1) != null) {
	        	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	        	tResult.append(")");
	        	return tResult.toString();
	        }
        }
        
        throw new CodecEncodeException("Unable to encode: " + fOMObject); 
    }
    
    /**
     * Joins operands with " join " inside parentheses, like encodeIntersect, but stops at the
     * first index for which getElementAt returns null instead of comparing against getLength.
     */
    public String encodeUnion(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;

        int i = 1;
        boolean tCorrectSyntax = true;
        tResult.append("(");
        while(tCorrectSyntax && tApplication.getElementAt(i) != null) {
            if (i > 1) {
                tResult.append(" join ");
            }
            String tLeafResult = mParent.encodeOMObject(tApplication.getElementAt(i));
            // A null result from the parent codec ends the loop and leads to the exception below
            // instead of returning a partial string.
            if (tLeafResult == null) {
                tCorrectSyntax =false;
            } else {
                i++;
                tResult.append(tLeafResult);
            }
        }
        tResult.append(")");

        if (tCorrectSyntax) {
            return tResult.toString();
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
    }
}
