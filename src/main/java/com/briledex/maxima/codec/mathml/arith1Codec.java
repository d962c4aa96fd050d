/*
 * Turns OpenMath arith1 applications into Maxima expression strings. encodeOMObject reads the head
 * symbol of the application and finds its position in sNames. For most names it passes fixed
 * prefix, separator and suffix text to the inherited encodeUnary, encodeBinary or encodeNary
 * helpers; product and sum go to the local encoders. Those encoders use mParent to encode each
 * operand, so the parent codec must be set. Decoding always throws.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import java.util.Enumeration;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class arith1Codec extends MaximaCDCodec {
	/**
	 * Order matters: each position is a case number in encodeOMObject, so inserting or reordering
	 * names shifts every later case.
	 */
	public String[] sNames = 
		{ "abs", "divide", "gcd", "lcm", "minus", "plus", "power", "product", "sum", "times", "unary_minus", "root" };

    public arith1Codec() {
        super();
    }
	
	public arith1Codec(Codec fParent) {
		mParent = fParent;
	}

	public String encodeOMObject(OMObject fOMObject)
		throws CodecEncodeException {
		// The cast has no guard, so a bare symbol or any other non-application input fails here
		// with a ClassCastException rather than a CodecEncodeException.
		OMApplication tApplication = (OMApplication) fOMObject;
		OMObject tOMObject = tApplication.firstElement();
		if (tOMObject instanceof OMSymbol) {
			OMSymbol tOMSymbol = (OMSymbol) tOMObject;
			switch (getIndex(tOMSymbol.getName())) {
				case 0 :
					return encodeUnary(fOMObject, "abs(", ")");
				case 1 :
					return encodeBinary(fOMObject, "(", "/", ")");
				case 2 :
					return encodeNary(fOMObject, "gcd(", ",", ")");
				case 3 :
					return encodeNary(fOMObject, "?lcm(", ",", ")");
				case 4 :
					return encodeBinary(fOMObject, "(", "-", ")");
				case 5 :
					return encodeNary(fOMObject, "(", "+", ")");
				case 6 :
					return encodeBinary(fOMObject, "(", "^", ")");
				case 7 :
					return encodeProduct(fOMObject);
				case 8 :
					return encodeSum(fOMObject);
				case 9 :
					return encodeNary(fOMObject, "(", "*", ")");
				case 10 :
					return encodeUnary(fOMObject, "-", "");
				case 11 :
					// With the two operands of root(x, n) placed around the separator, these
					// pieces give (x**(1/(n))), an nth root written as a power.
					return encodeBinary(fOMObject, "(", "**(1/(", ")))");
			}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

	public OMObject decodeOMObject(String fMaximaSyntax)
		throws CodecDecodeException {
		throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
	}
	
	/**
	 * Returns the first matching index or -1; a null name throws NullPointerException from equals.
	 */
	private int getIndex(String fName) {
		for (int i = 0; i < sNames.length; i++) {
			if (fName.equals(sNames[i])) {
				return i;
			}
		}
		return -1;
	}
	

	// product and sum over an integer_interval, bound by a single variable

	public String encodeProduct(OMObject fOMObject) throws CodecEncodeException{
		// Expects product(integer_interval(lo, hi), binding) and builds product(body,var,lo,hi).
		// For example, with bound variable i and bounds 1 and n, the output is product(B,i,1,n),
		// where B is the parent's encoding of the body.
		StringBuffer tResult=new StringBuffer();
		OMApplication tApplication=(OMApplication)fOMObject;
		StringBuffer tLo=new StringBuffer();
		StringBuffer tHi=new StringBuffer();
		StringBuffer tInd=new StringBuffer();
		tResult.append("product(");

		// Only the length is checked here; element 1 and its head are cast without instanceof
		// tests, so a different shape fails with ClassCastException.
		if (tApplication.getLength()>1) {
			OMApplication tIntervalApplication=(OMApplication)
				tApplication.getElementAt(1);
			OMSymbol tIntervalSymbol=(OMSymbol) tIntervalApplication.getElementAt(0);
			if (tIntervalSymbol.getCd().equals("interval1") == false || tIntervalSymbol.getName().equals("integer_interval")==false) {
				throw new CodecEncodeException("Unable to encode: "+fOMObject);
			}
			// Both bounds are encoded before the binding is examined, so the parent is called for
			// them even when encoding later fails for a missing binding.
			tLo.append(mParent.encodeOMObject(tIntervalApplication.getElementAt(1)));
			tHi.append(mParent.encodeOMObject(tIntervalApplication.getElementAt(2)));
			
			if (tApplication.getLength()>2) {
				OMBinding tBinding=(OMBinding) tApplication.getElementAt(2);
				Enumeration tEnum=tBinding.getVariables().elements();
				// Appends the first bound variable and throws if another follows, so at most one
				// is allowed. A binding with no variables leaves the index slot empty.
				while (tEnum.hasMoreElements()) {
					tInd.append(mParent.encodeOMObject((OMObject)tEnum.nextElement()));
					if (tEnum.hasMoreElements())
						throw new CodecEncodeException("Unable to encode: "+fOMObject);
				}
			}
			// Repeats the length test and reads the binding again; a two-element application,
			// which has no binding, reaches the else branch and throws.
			if (tApplication.getLength()>2) {
				OMBinding tBinding=(OMBinding) tApplication.getElementAt(2);
				tResult.append(mParent.encodeOMObject(tBinding.getBody()));
				tResult.append(","+tInd.toString()+","+tLo.toString()+","
						+ tHi.toString());
				tResult.append(")");
				return tResult.toString();
			
			} else throw new CodecEncodeException("Unable to encode: "+fOMObject);
		} else throw new CodecEncodeException("Unable to encode: "+fOMObject);
	}

	/**
	 * Same steps as encodeProduct with sum( as the leading text, giving sum(body,var,lo,hi).
	 */
	public String encodeSum(OMObject fOMObject) throws CodecEncodeException{
		StringBuffer tResult=new StringBuffer();
		OMApplication tApplication=(OMApplication)fOMObject;
		StringBuffer tLo=new StringBuffer();
		StringBuffer tHi=new StringBuffer();
		StringBuffer tInd=new StringBuffer();
		tResult.append("sum(");

		if (tApplication.getLength()>1) {
			OMApplication tIntervalApplication=(OMApplication)
			tApplication.getElementAt(1);
			OMSymbol tIntervalSymbol=(OMSymbol) tIntervalApplication.getElementAt(0);
			if (tIntervalSymbol.getCd().equals("interval1")==false || tIntervalSymbol.getName().equals("integer_interval")==false) {
				throw new CodecEncodeException("Unable to encode: "+fOMObject);
			}
			tLo.append(mParent.encodeOMObject(tIntervalApplication.getElementAt(1)));
			tHi.append(mParent.encodeOMObject(tIntervalApplication.getElementAt(2)));
			
			if (tApplication.getLength()>2) {
				OMBinding tBinding=(OMBinding) tApplication.getElementAt(2);
				Enumeration tEnum=tBinding.getVariables().elements();
				while (tEnum.hasMoreElements()) {
					tInd.append(mParent.encodeOMObject((OMObject)tEnum.nextElement()));
					if (tEnum.hasMoreElements())
						throw new CodecEncodeException("Unable to encode: "+fOMObject);
				}
			}
			if (tApplication.getLength()>2) {
				OMBinding tBinding=(OMBinding) tApplication.getElementAt(2);
				tResult.append(mParent.encodeOMObject(tBinding.getBody()));
				tResult.append(","+tInd.toString()+","+tLo.toString()+","+tHi.toString());
				tResult.append(")");
				return tResult.toString();
			
			} else throw new CodecEncodeException("Unable to encode: "+fOMObject);
		} else throw new CodecEncodeException("Unable to encode: "+fOMObject);
	}

}
