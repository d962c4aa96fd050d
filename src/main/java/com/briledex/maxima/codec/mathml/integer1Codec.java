/*
 * Encodes the integer1 symbols factorial, factorof, quotient and remainder as Maxima calls, and
 * throws on every decode. encodeOMObject takes element 0 of the application as the head and
 * switches on its position in sNames. Factorial, quotient and remainder go through the inherited
 * encodeUnary and encodeBinary with fixed Maxima prefixes, while factorof is built here from two
 * parent encodings.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class integer1Codec extends MaximaCDCodec {

	public String[] sNames = {
		"factorial", "factorof", "quotient", "remainder"
	};
	
	public integer1Codec() {}
	
	public integer1Codec( Codec fParent ) {
		mParent = fParent;
	}
	
	public String encodeOMObject( OMObject fOMObject ) throws CodecEncodeException {
		OMApplication tApplication = (OMApplication) fOMObject;
		OMObject tOMObject = tApplication.getElementAt( 0 );
		if (tOMObject instanceof OMSymbol) {
			OMSymbol tOMSymbol = (OMSymbol) tOMObject;
			// An unknown name gives -1, and a non-symbol head skips the switch; both reach the
			// exception after it.
			switch (getIndex( tOMSymbol.getName())) {
				case 0 :		// factorial
					return encodeUnary( fOMObject, "factorial(", ")" );
					
				case 1 :		// factorof
					return encodeFactorof( fOMObject );
					
				case 2 :		// quotient
					return encodeBinary( fOMObject, "quotient(", ",", ")" );

				case 3 :		// remainder
					return encodeBinary( fOMObject, "remainder(", ",", ")" );
			}
		}
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}

	public OMObject decodeOMObject( String fmaximaSyntax ) throws CodecDecodeException {
		System.out.println( "arith1Codec.decode" );
		throw new CodecDecodeException( "Unable to decode: " + fmaximaSyntax );
	}

	private int getIndex( String fName ) {
		for (int i = 0; i < sNames.length; i++) {
			if (fName.equals( sNames[i])) return i;
		}
		return -1;
	}

	/**
	 * Operands are written in reverse order: element 2 becomes the first argument of remainder and
	 * element 1 the second. For elements 3 and 12 the result is "is(remainder(12,3)=0)".
	 */
	public String encodeFactorof( OMObject fOMObject ) throws CodecEncodeException {
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication) fOMObject;
		
		tResult.append( "is(remainder(" );
		// Each operand is checked on its own, and a null element or a null encoding from the
		// parent aborts with CodecEncodeException.
		if (tApplication.getElementAt( 2 ) != null) {
			String tLeafResult = mParent.encodeOMObject( tApplication.getElementAt( 2 ));
			if (tLeafResult != null) {
				tResult.append( tLeafResult );
				tResult.append( "," );
			} else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
		} else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
		
		if (tApplication.getElementAt( 1 ) != null) {
			String tLeafResult = mParent.encodeOMObject( tApplication.getElementAt( 1 ));
			if (tLeafResult != null) {
				tResult.append( tLeafResult );
				tResult.append( ")=0)" );
			} else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
		} else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
		
		return tResult.toString();
	}
	
}
