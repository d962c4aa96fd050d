/*
 * Maps interval1 applications to Maxima text, but integer_interval is the only symbol that
 * produces output. encodeOMObject sends it to the inherited encodeBinary, and sends every other
 * interval form to a method that throws. Decoding always throws as well. Dispatch uses the head
 * symbol's position in sNames.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class interval1Codec extends MaximaCDCodec {
	
	/**
	 * Positions match the case labels in encodeOMObject, so reordering this array reroutes symbols
	 * to different builders.
	 */
	public String[] sNames = {
		"integer_interval", "interval", "interval_cc", "interval_co", 
			"interval_oc", "interval_oo"
	};
	
	public interval1Codec() {}
	
	public interval1Codec(Codec fParent) {
		mParent = fParent;
	}
	
	public String encodeOMObject( OMObject fOMObject ) throws CodecEncodeException {
		if (fOMObject instanceof OMApplication) 
		{
			OMApplication tOMApplication = (OMApplication) fOMObject;
			// The head is read as a symbol. A name missing from sNames gives -1, matches no case
			// and reaches the exception below.
			OMSymbol tOMSymbol = (OMSymbol) tOMApplication.getElementAt( 0 );
			
			switch (getIndex( tOMSymbol.getName())) 
			{
				case 0 :		//	integer_interval
					// The two bounds are handed to encodeBinary with "makelist(i,i," as prefix,
					// "," as separator and ")" as suffix. This aims at Maxima's list of the
					// integers between the bounds.
					return encodeBinary(fOMObject, "makelist(i,i,", ",", ")" );
				
				case 1 :		//	interval
					return encodeInterval(fOMObject);
				
				case 2 :		//	interval_cc
					return encodeIntervalCC(fOMObject);
				
				case 3 :		//	interval_co
					return encodeIntervalCO(fOMObject);
					
				case 4 :		//	interval_oc
					return encodeIntervalOC(fOMObject);
				
				case 5 :		//	interval_oo
					return encodeIntervalOO(fOMObject);
			}
		}
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	public OMObject decodeOMObject( String fmaximaSyntax ) throws CodecDecodeException {
		throw new CodecDecodeException( "Unable to decode: " + fmaximaSyntax );
	}
	
	/**
	 * Linear scan returning the first matching position, or -1 if the name is absent.
	 */
	private int getIndex( String fName ) {
		for (int i = 0; i < sNames.length; i++) {
			if (fName.equals( sNames[i])) return i;
		}
		return -1;
	}
	
	public String encodeIntegerInterval (
		OMObject fOMObject
	) throws CodecEncodeException {
		
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	/**
	 * This and the builders below reject every input by throwing. As a result, interval,
	 * interval_cc, interval_co, interval_oc and interval_oo all fail to encode.
	 */
	public String encodeInterval (
		OMObject fOMObject
	) throws CodecEncodeException {
		
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	public String encodeIntervalCC (
		OMObject fOMObject
	) throws CodecEncodeException {
		
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	public String encodeIntervalCO (
		OMObject fOMObject
	) throws CodecEncodeException {
		
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	public String encodeIntervalOC (
		OMObject fOMObject
	) throws CodecEncodeException {
		
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	public String encodeIntervalOO (
		OMObject fOMObject
	) throws CodecEncodeException {
		
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	
}
