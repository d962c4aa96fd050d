/*
 * Encodes the bigfloat1 application bigfloat(m, r, e) as the Maxima call bfloat(m*r^(e)), with
 * each of the three arguments encoded by the parent codec. encodeOMObject casts its input to an
 * application, dispatches on the head symbol's name through sNames, and throws for anything else.
 * bigfloatprec and decoding always throw.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class bigfloat1Codec extends CDCodec {
	/**
	 * Positions are the case numbers used in encodeOMObject, so their order must stay in step with
	 * the switch.
	 */
	public String[] sNames = 
		{ "bigfloat","bigfloatprec" };

    public bigfloat1Codec() {
        super();
    }
	
	public bigfloat1Codec(Codec fParent) {
		mParent = fParent;
	}

	public String encodeOMObject(OMObject fOMObject)
		throws CodecEncodeException {
		// No instanceof guard here: a non-application input fails with ClassCastException.
		OMApplication tApplication= (OMApplication) fOMObject;
		OMObject tOMObject = tApplication.getElementAt(0);
		
		if (tOMObject instanceof OMSymbol) {
			OMSymbol tOMSymbol = (OMSymbol) tOMObject;
			switch (getIndex(tOMSymbol.getName())) {
				case 0 :
					return encodeBigFloat(fOMObject);
				case 1 :
					return encodeBigFloatPrec(fOMObject);
			}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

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
	 * Example: if the parent encodes the arguments as 5, 10 and -2, the result is
	 * bfloat(5*10^(-2)).
	 */
	public String encodeBigFloat(OMObject fOMObject) throws CodecEncodeException {
		StringBuffer tResult= new StringBuffer("bfloat(");
		OMApplication tApplication= (OMApplication) fOMObject;
		// Each argument is checked for null and encoded before the next one is checked. Output is
		// built piece by piece and is discarded if a later argument is missing.
		if (tApplication.getElementAt(1)!=null) {
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			tResult.append("*");
		}
		else
			throw new CodecEncodeException("Unable to encode: "+fOMObject);
		
		if (tApplication.getElementAt(2)!=null) {
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
			tResult.append("^(");
		}
		else
			throw new CodecEncodeException("Unable to encode: "+fOMObject);
		
		if (tApplication.getElementAt(3)!=null) {
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(3)));
			tResult.append("))");
		}
		else
			throw new CodecEncodeException("Unable to encode: "+fOMObject);
		
		return tResult.toString();
	}

	public String encodeBigFloatPrec(OMObject fOMObject) throws CodecEncodeException {
			throw new CodecEncodeException("Unable to encode: "+fOMObject);
	}

}
