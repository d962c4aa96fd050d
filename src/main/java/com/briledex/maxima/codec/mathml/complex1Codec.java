/*
 * Translates OpenMath applications whose head symbol is from complex1 into Maxima text; decoding
 * always throws. encodeOMObject finds the head symbol's name in sNames and switches on its
 * position. Argument, conjugate, imaginary and real go to the inherited encodeUnary with Maxima's
 * carg, conjugate, imagpart and realpart. The two constructors get their own builders. Child
 * objects are encoded through mParent, so the recursive encodings need the one-argument
 * constructor.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class complex1Codec extends MaximaCDCodec {

	/**
	 * getIndex returns positions in this array, and the switch in encodeOMObject keys on them, so
	 * inserting or reordering names changes which encoder runs.
	 */
	public String[] sNames = {
		"argument", "complex_cartesian", "complex_polar",
		"conjugate", "imaginary", "real"
	};
	
	public complex1Codec() {}
	
	public complex1Codec( Codec fParent ) {
		mParent = fParent;
	}
	
	public String encodeOMObject( OMObject fOMObject ) throws CodecEncodeException {
		if (fOMObject instanceof OMApplication) {
			OMApplication tApplication = (OMApplication) fOMObject;
			OMObject tOMObject = tApplication.getElementAt( 0 );
			if (tOMObject instanceof OMSymbol) {
				OMSymbol tOMSymbol = (OMSymbol) tOMObject;
				// A name not in sNames yields -1 and matches no case. It falls through to the
				// exception below, as a non-symbol head or a non-application does.
				switch (getIndex( tOMSymbol.getName())) {
					case 0 : // argument
						return encodeUnary( fOMObject, "carg(", ")");
				
					case 1 : // complex_cartesian
						return encodeComplexCartesian( fOMObject );
				
					case 2 : // complex_polar
						return encodeComplexPolar( fOMObject );
				
					case 3 : // conjugate
						return encodeUnary( fOMObject, "conjugate(", ")" );
				
					case 4 : // imaginary
						return encodeUnary( fOMObject, "imagpart(", ")" );
				
					case 5 : // real
						return encodeUnary( fOMObject, "realpart(", ")" );
				}
			}
		}

		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}

	public OMObject decodeOMObject( String fmaximaSyntax ) throws CodecDecodeException {
		throw new CodecDecodeException( "Unable to decode: " + fmaximaSyntax );
	}

	/**
	 * Linear scan that returns the first matching position, or -1 when none matches; a null name
	 * throws NullPointerException from equals.
	 */
	private int getIndex( String fName ) {
		for (int i = 0; i < sNames.length; i++) {
			if (fName.equals( sNames[i])) return i;
		}
		return -1;
	}

	/**
	 * Element 1 is the real part and element 2 the imaginary part, so a and b give "(a+b*%i)",
	 * parenthesized like the polar form.
	 */
	public String encodeComplexCartesian( OMObject fOMObject ) throws CodecEncodeException {
		StringBuffer tResult = new StringBuffer();
		tResult.append( "(" );
		tResult.append( encodeElement( fOMObject, 1 ));
		tResult.append( "+" );
		tResult.append( encodeElement( fOMObject, 2 ));
		tResult.append( "*%i)" );
		return tResult.toString();
 	}

	/**
	 * Element 1 is the modulus and element 2 the angle. If the parent encodes them as 2 and %pi,
	 * the result is "(2*exp(%pi*%i))". A null in either element aborts with CodecEncodeException.
	 */
	public String encodeComplexPolar( OMObject fOMObject ) throws CodecEncodeException {
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication) fOMObject;
		
		tResult.append( "(" );
		if (tApplication.getElementAt( 1 ) != null) {
			tResult.append( mParent.encodeOMObject( tApplication.getElementAt( 1 )));
			tResult.append( "*" );
		} else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
		
		tResult.append( "exp(" );
		if (tApplication.getElementAt( 2 ) != null) {
			tResult.append( mParent.encodeOMObject( tApplication.getElementAt( 2 )));
			tResult.append( "*%i))" );
		} else throw new CodecEncodeException( "Unable to encode: " + fOMObject );

		return tResult.toString();
	}
}
