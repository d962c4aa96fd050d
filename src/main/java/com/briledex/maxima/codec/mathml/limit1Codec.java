/*
 * Encodes OpenMath limit applications into Maxima limit calls; decoding always throws.
 * encodeOMObject accepts only an application headed by limit. encodeLimit then reads the direction
 * symbol at element 2 and picks encodeAbove, encodeBelow or encodeBothSides. Each of those takes
 * the limit point from element 1 and the function from element 3, which must be a binding, and
 * writes its body, first bound variable and the point in that order. All sub-objects are encoded
 * through mParent.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class limit1Codec extends MaximaCDCodec {
	
	/**
	 * One table serves two lookups. Index 3 (limit) is used for the head symbol, and indices 0, 1,
	 * 2 and 4 for the direction symbol in element 2, so positions must keep matching both
	 * switches.
	 */
	public String[] sNames = {
		"above", "below", "both_sides", "limit", "null"
	};
	
	public limit1Codec() {}
	
	public limit1Codec(Codec fParent) {
		mParent = fParent;
	}
	
	public String encodeOMObject( OMObject fOMObject ) throws CodecEncodeException {
		
		if (fOMObject instanceof OMApplication) 
		{
			OMApplication tOMApplication = (OMApplication) fOMObject;
			if (tOMApplication.getElementAt( 0 ) instanceof OMSymbol) 
			{
				OMSymbol tOMSymbol = (OMSymbol) tOMApplication.getElementAt( 0 );
				// Used as head symbols, above, below, both_sides and null give indices with no
				// case here and end in the exception.
				switch (getIndex( tOMSymbol.getName())) 
				{
					case 3 :	// limit
						return encodeLimit(fOMObject);
				}
			}
		}
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	public OMObject decodeOMObject( String fmaximaSyntax ) throws CodecDecodeException {
		throw new CodecDecodeException( "Unable to decode: " + fmaximaSyntax );
	}
	
	private int getIndex( String fName ) {
		for (int i = 0; i < sNames.length; i++) {
			if (fName.equals( sNames[i])) return i;
		}
		return -1;
	}
	
	public String encodeAbove (
		OMObject fOMObject
	) throws CodecEncodeException {

		if (fOMObject instanceof OMApplication) 
		{	

			OMApplication tLim = (OMApplication) fOMObject;
			OMObject tVal = tLim.getElementAt(1);
			// Element 3 holds the function whose limit is taken; element 2 is the direction symbol
			// already consumed by encodeLimit.
			OMObject tFunction = tLim.getElementAt(3);
				
			StringBuffer tResult = new StringBuffer();

			tResult.append("limit(");
			
			if (tFunction instanceof OMBinding) 
			{
				OMBinding tFun = (OMBinding) tFunction;
				OMObject tVar = tFun.firstVariable();
				OMObject tExpr = tFun.getBody();
				// Maxima's limit takes expression, variable, point and direction. With parent
				// encodings 1/x, x and 0 this produces "limit(1/x , x, 0,plus) ". Only the first
				// bound variable is used.
				tResult.append(mParent.encodeOMObject(tExpr));
				tResult.append(" , ");
				tResult.append(mParent.encodeOMObject(tVar));
				tResult.append(", ");
				tResult.append(mParent.encodeOMObject(tVal));
				tResult.append(",plus) ");
				
				return tResult.toString();
				
			} else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
			
		}else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	public String encodeBelow (
		OMObject fOMObject
	) throws CodecEncodeException {

		if (fOMObject instanceof OMApplication) 
		{
			
			OMApplication tLim = (OMApplication) fOMObject;
			OMObject tVal = tLim.getElementAt(1);
			OMObject tFunction = tLim.getElementAt(3);
				
			StringBuffer tResult = new StringBuffer();
			
			tResult.append("limit(");
			
			if (tFunction instanceof OMBinding) 
			{
				OMBinding tFun = (OMBinding) tFunction;
				OMObject tVar = tFun.firstVariable();
				OMObject tExpr = tFun.getBody();
				tResult.append(mParent.encodeOMObject(tExpr));
				tResult.append(" , ");
				tResult.append(mParent.encodeOMObject(tVar));
				tResult.append(", ");
				tResult.append(mParent.encodeOMObject(tVal));
				// minus selects the limit from below, mirroring plus in encodeAbove.
				tResult.append(",minus) ");
				
				return tResult.toString();
				
			}else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
			
		}else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	public String encodeBothSides(
		OMObject fOMObject
	) throws CodecEncodeException {

		if (fOMObject instanceof OMApplication) 
		{
			OMApplication tLim = (OMApplication) fOMObject; 
			OMObject tVal = tLim.getElementAt(1);
			OMObject tFunction = tLim.getElementAt(3);
			
			StringBuffer tResult = new StringBuffer();
			
			tResult.append("limit(");
			
			if (tFunction instanceof OMBinding) 
			{
				OMBinding tFun = (OMBinding) tFunction;
				OMObject tVar = tFun.firstVariable();
				OMObject tExpr = tFun.getBody();
				tResult.append(mParent.encodeOMObject(tExpr));
				tResult.append(" , ");
				tResult.append(mParent.encodeOMObject(tVar));
				tResult.append(", ");
				tResult.append(mParent.encodeOMObject(tVal));
				// No direction argument is written, so Maxima computes the two-sided limit.
				tResult.append(") ");
				
				return tResult.toString();
				
			} else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
			
		}else throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
	
	
	public String encodeLimit(
		OMObject fOMObject
	) throws CodecEncodeException {

		if (fOMObject instanceof OMApplication) 
		{
			OMApplication tOMApplication = (OMApplication) fOMObject;
			// A non-symbol or unknown direction reaches the exception below instead of defaulting
			// to a two-sided limit.
			if (tOMApplication.getElementAt(2) instanceof OMSymbol) 
			{
				OMSymbol tOMSymbol = (OMSymbol) tOMApplication.getElementAt(2);
				
				switch (getIndex( tOMSymbol.getName())) 
				{
					case 0 : 	// above
						return encodeAbove(fOMObject);
					
					case 1 :	// below
						return encodeBelow(fOMObject);
				
					case 2 :	// both_sides
						return encodeBothSides(fOMObject);
					
					// null is treated like both_sides and gives the same call without a direction.
					case 4 :	// null
						return encodeBothSides(fOMObject);
							
				}
			}
		}
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}
	
}
