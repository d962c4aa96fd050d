/*
 * Encodes the two alg1 symbols one and zero as the literal strings 1 and 0. encodeOMObject finds
 * the symbol name's position in sNames and switches on it. Input that is not a symbol, or a symbol
 * with any other name, ends in a CodecEncodeException, and decoding always throws.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class alg1Codec extends CDCodec {
	/**
	 * Positions must match the switch cases in encodeOMObject: index 0 goes to encodeOne and index
	 * 1 to encodeZero.
	 */
	public String[] sNames = 
		{ "one", "zero" };

    public alg1Codec() {
        super();
    }
	
	public alg1Codec(Codec fParent) {
		mParent = fParent;
	}

	public String encodeOMObject(OMObject fOMObject)
		throws CodecEncodeException {

		if (fOMObject instanceof OMSymbol) {
			OMSymbol tOMSymbol = (OMSymbol) fOMObject;
			switch (getIndex(tOMSymbol.getName())) {
				case 0 :
					return encodeOne(fOMObject);
				case 1 :
					return encodeZero(fOMObject);
				default :
					break;
			}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

	public OMObject decodeOMObject(String fmaximaSyntax)
		throws CodecDecodeException {
		throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
	}
	/**
	 * Linear scan that returns the first matching position, or -1 when the name is absent; no case
	 * handles -1.
	 */
	private int getIndex(String fName) {
		for (int i = 0; i < sNames.length; i++) {
			if (fName.equals(sNames[i])) {
				return i;
			}
		}
		return -1;
	}

	//One
	
	public String encodeOne(OMObject fOMObject)
			throws CodecEncodeException {
			return("1");
		}

	public String encodeZero(OMObject fOMObject)
		throws CodecEncodeException {
			return("0");
	}
}
