/*
 * Translates OpenMath calculus1 applications into Maxima commands. encodeOMObject rejects
 * non-applications, finds the head symbol's name in sNames and calls one encoder per name. Each
 * encoder takes the bound variables and body out of an OMBinding argument and has mParent encode
 * every subterm. defint, nthdiff and partialdiff produce direct defint or diff calls. diff and int
 * instead produce a lambda over the bound variable whose body is the computed result. Decoding
 * always throws.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class calculus1Codec extends CDCodec {
	/**
	 * Order fixes the case numbers in encodeOMObject, so reordering names changes which encoder
	 * runs.
	 */
	public String[] sNames = 
		{ "defint", "diff", "int", "nthdiff","partialdiff" };

    public calculus1Codec() {
        super();
    }
	
	public calculus1Codec(Codec fParent) {
		mParent = fParent;
	}

	public String encodeOMObject(OMObject fOMObject)
		throws CodecEncodeException {
			
		// Anything but an application, such as a bare symbol, cannot be encoded; the instanceof
		// checks inside the encoders only matter for direct callers.
		if (!(fOMObject instanceof OMApplication)) throw new CodecEncodeException("Unable to encode: " + fOMObject);
		OMApplication tApplication= (OMApplication) fOMObject;
		OMObject tOMObject = tApplication.getElementAt(0);
		
		if (tOMObject instanceof OMSymbol) {
			OMSymbol tOMSymbol = (OMSymbol) tOMObject;
			
			// An unmatched name yields -1 from getIndex, skips every case and reaches the
			// exception below.
			switch (getIndex(tOMSymbol.getName())) {
				case 0 :
					return encodeDefInt(fOMObject);
				case 1 :
					return encodeDiff(fOMObject);
				case 2 :
					return encodeInt(fOMObject);
				case 3 :
					return encodeNthDiff(fOMObject);
				case 4 :
					return encodePartialDiff(fOMObject);
			}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

	public OMObject decodeOMObject(String fmaximaSyntax)
		throws CodecDecodeException {
		throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
	}
	
	/**
	 * Linear search returning the first match or -1; a null name throws NullPointerException.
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
	 * Expects defint(interval(lo, hi), binding) and returns defint(F , x , L , H ) with a trailing
	 * space. F, x, L and H are the parent's encodings of the body, the first bound variable and
	 * the two bounds.
	 */
	public String encodeDefInt(OMObject fOMObject)
		throws CodecEncodeException {
		if (fOMObject instanceof OMApplication) {
			OMApplication tInt = (OMApplication) fOMObject;
			OMObject tInterval = tInt.getElementAt(1);
			OMObject tFunction = tInt.getElementAt(2);
		
			StringBuffer tResult = new StringBuffer();
			tResult.append("defint(");
			if (tFunction instanceof OMBinding) {
				OMBinding tFun = (OMBinding) tFunction;
				// Only the first bound variable is used; any further variables in the binding are
				// ignored.
				OMObject tVar = tFun.firstVariable();
				OMObject tExpr = tFun.getBody();
				
				// Body and variable are encoded before the interval is validated, so the parent is
				// called even for inputs that end up rejected.
				tResult.append(mParent.encodeOMObject(tExpr));
				tResult.append(" , ");
				tResult.append(mParent.encodeOMObject(tVar));
				
				if (tInterval instanceof OMApplication) {
					OMApplication tRange = (OMApplication) tInterval;
					// The range needs a head plus two bounds; a shorter application is rejected
					// before any element past the head is read.
					if (tRange.getLength() < 3)
						throw new CodecEncodeException("Unable to encode: " + fOMObject);
					tResult.append(" , ");
					OMObject tIntSymbol = tRange.getElementAt(0);
					if (tIntSymbol instanceof OMSymbol) {
						OMSymbol tSym = (OMSymbol) tIntSymbol;
						
						// Only the interval symbol of the interval1 CD is accepted;
						// integer_interval or any other head throws.
						if (tSym.getCd().equals("interval1") == false || tSym.getName().equals("interval")== false)
							throw new CodecEncodeException("Unable to encode: "+ fOMObject);
						
						OMObject tLo = tRange.getElementAt(1);
						tResult.append(mParent.encodeOMObject(tLo));
						tResult.append(" , ");
						OMObject tHi = tRange.getElementAt(2);
						tResult.append(mParent.encodeOMObject(tHi));
						tResult.append(" ) ");		
						return tResult.toString();
					}
					else
						throw new CodecEncodeException("Unable to encode: "+ fOMObject);
				}
				else
					throw new CodecEncodeException("Unable to encode: "+ fOMObject);	
			}
			else
				throw new CodecEncodeException("Unable to encode: "+ fOMObject);
		}
		
		else
			throw new CodecEncodeException("Unable to encode: "+ fOMObject);
	}
	
	public String encodeDiff(OMObject fOMObject)
			throws CodecEncodeException {
		
		if (fOMObject instanceof OMApplication) {
			OMApplication tDiff = (OMApplication) fOMObject;
			OMObject tFunction = tDiff.getElementAt(1);
		
			StringBuffer tResult = new StringBuffer();
			if (tFunction instanceof OMBinding) 
			{
				OMBinding tFun = (OMBinding) tFunction;
				// Only the first bound variable is used, and it is encoded twice: once as the
				// differentiation variable and once as the lambda parameter.
				OMObject tVar = tFun.firstVariable();
				OMObject tExpr = tFun.getBody();
				
				// Builds block( [temp], temp:diff( F , x), buildq( [temp:temp], lambda([x] ,
				// ''temp ) ) ). The block computes the derivative into the local temp, and buildq
				// substitutes that value into the lambda, so the returned function carries the
				// derivative itself rather than a reference to temp.
				tResult.append("block( [temp], temp:diff( ");
				tResult.append(mParent.encodeOMObject(tExpr));
				tResult.append(" , ");
				tResult.append(mParent.encodeOMObject(tVar));
				tResult.append("), buildq( [temp:temp], lambda([");
				tResult.append(mParent.encodeOMObject(tVar));
				tResult.append("] , ''temp ) ) )");
				
				return tResult.toString();
			}
			else
				throw new CodecEncodeException("Unable to encode: "+fOMObject);
		}
		else
			throw new CodecEncodeException("Unable to encode: "+fOMObject);
	}
	
	public String encodeNthDiff(OMObject fOMObject)
			throws CodecEncodeException {
		
		// nthdiff(n, lambda x.f) => diff(f , x , n)
		
		if (fOMObject instanceof OMApplication) {
			OMApplication tDiff = (OMApplication) fOMObject;
			OMObject tOrder = tDiff.getElementAt(1);
			OMObject tFunction = tDiff.getElementAt(2);
		
			StringBuffer tResult = new StringBuffer();
			tResult.append("diff(");
			
			// Symbols named one or zero with CD alg1 become integers 1 and 0. Any other symbol
			// stays a symbol and fails the OMInteger check below.
			if (tOrder instanceof OMSymbol)
			{
				if ( ((OMSymbol) tOrder).getCd().equals("alg1")) {
					if ( ((OMSymbol)tOrder).getName().equals("one"))
						tOrder = new OMInteger(1);
					else if (((OMSymbol)tOrder).getName().equals("zero"))
						tOrder = new OMInteger(0);
				}
			}
			
			// The order must end up an OMInteger, so an order given as a variable or an expression
			// is rejected rather than passed through.
			if (tFunction instanceof OMBinding && tOrder instanceof OMInteger)
			{
				OMBinding tFun = (OMBinding) tFunction;
				OMObject tVar = tFun.firstVariable();
				OMObject tExpr = tFun.getBody();
				
				tResult.append(mParent.encodeOMObject(tExpr));
				tResult.append(" , ");
				tResult.append(mParent.encodeOMObject(tVar));
				tResult.append(" , ");
				// The order also goes through the parent, including an OMInteger created above
				// from an alg1 symbol.
				tResult.append(mParent.encodeOMObject(tOrder));
				tResult.append(")");
				
				return tResult.toString();
			}
			else
				throw new CodecEncodeException("Unable to encode: "+fOMObject);
		}
		else
			throw new CodecEncodeException("Unable to encode: "+fOMObject);
	}
	
	public String encodeInt(OMObject fOMObject)
			throws CodecEncodeException {
		
		if (fOMObject instanceof OMApplication) {
			OMApplication tInt = (OMApplication) fOMObject;
			OMObject tFunction = tInt.getElementAt(1);
		
			StringBuffer tResult = new StringBuffer();
			if (tFunction instanceof OMBinding) //OMBind
			{
				OMBinding tFun = (OMBinding) tFunction;
				OMObject tVar = tFun.firstVariable();
				OMObject tExpr = tFun.getBody();
				
				// Same block and buildq pattern as encodeDiff with integrate in place of diff. The
				// result is a lambda over the first bound variable whose body is the computed
				// integral.
				tResult.append("block( [temp], temp:integrate( ");
				tResult.append(mParent.encodeOMObject(tExpr));
				tResult.append(" , ");
				tResult.append(mParent.encodeOMObject(tVar));
				tResult.append(" ), buildq( [temp:temp], ");
				tResult.append("lambda( [");
				tResult.append(mParent.encodeOMObject(tVar));
				tResult.append("] , ''temp ) ) )");
				
				return tResult.toString();
			}
			else
				throw new CodecEncodeException("Unable to encode: "+ fOMObject);
		}
		else
			throw new CodecEncodeException("Unable to encode: "+ fOMObject);
	}
	
	public String encodePartialDiff(OMObject fOMObject)
			throws CodecEncodeException {
		
		// partialdiff(list of 1-based variable indexes, lambda vars.f) => diff(f , var , 1 , ...)
		
		if (fOMObject instanceof OMApplication) {
			OMApplication tDiff = (OMApplication) fOMObject;
			OMObject tList = tDiff.getElementAt(1);
			OMObject tFunction = tDiff.getElementAt(2);
		
			StringBuffer tResult = new StringBuffer();
			tResult.append("diff(");
			
			if (tFunction instanceof OMBinding && tList instanceof OMApplication) //OMBind
			{
				OMBinding tFun = (OMBinding) tFunction;
				OMApplication tListOfIndexes = (OMApplication) tList;

				OMObject tExpr = tFun.getBody();
				// The body is encoded before the index list is validated.
				tResult.append(mParent.encodeOMObject(tExpr));
		
				OMObject tListSymbol = tListOfIndexes.getElementAt(0);
				if (tListSymbol instanceof OMSymbol) {
					OMSymbol tSym = (OMSymbol) tListSymbol;
					if (tSym.getCd().equals("list1") == false || tSym.getName().equals("list") == false)
						throw new CodecEncodeException("Unable to encode tList: "+ fOMObject);
				}
				else
					throw new CodecEncodeException("Unable to encode: "+ fOMObject);
				// tLen counts the list head, so the loop starts at 1 to skip it; an index list
				// with no entries gives diff(F) with no variables.
				int tLen = tListOfIndexes.getLength();

				for (int tIndex = 1; tIndex < tLen; tIndex++) {
					OMObject tVarIndex = tListOfIndexes.getElementAt(tIndex);
					if (tVarIndex instanceof OMInteger == false)
						throw new CodecEncodeException("Unable to encode tVarIndex: "+ fOMObject);
						
					OMInteger tVarInt = (OMInteger) tVarIndex;
					// Indexes are 1-based, so subtracting 1 turns each into a position in the
					// binding's variables. Example: list(2, 1) over variables x, y yields
					// diff(F,y,1,x,1). A repeated index repeats its variable pair, adding another
					// first-order step.
					int vInt = tVarInt.intValue();
					OMObject tVar = tFun.getVariableAt(vInt - 1);
					
					tResult.append(",");
					tResult.append(mParent.encodeOMObject(tVar));
					tResult.append(",");
					tResult.append("1");
				}
				tResult.append(")");
				
				return tResult.toString();
			}
			else
				throw new CodecEncodeException("Unable to encode: "+fOMObject);
		}
		else
			throw new CodecEncodeException("Unable to encode: "+fOMObject);
	}
}
