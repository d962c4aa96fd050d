/*
 * Encodes OpenMath function constructs from fns1 into Maxima syntax and rejects all decoding.
 * encodeOMObject dispatches on the name's position in sNames, taken from an application's head
 * symbol or a binding's binder. Identity, inverse, lambda and left_compose produce text, while
 * domain, image and range always throw. Sub-objects are encoded by calling back into mParent, so
 * nested expressions pass up to the parent codec and back.
 */
package com.briledex.maxima.codec.mathml;

import java.util.Vector;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class fns1Codec extends CDCodec {
	
	/**
	 * Positions are the case labels in both switches of encodeOMObject, so this order must stay in
	 * step with them.
	 */
	public String[] sNames = {
		"domain", "identity", "image", "inverse", "lambda", 
		"left_compose", "range"
	};
	
	public fns1Codec() {}
	
	public fns1Codec(Codec fParent) {
		mParent = fParent;
	}
	
	public String encodeOMObject(
		OMObject fOMObject
	) throws CodecEncodeException {
		
		if (fOMObject instanceof OMApplication) {
			OMApplication tApplication = (OMApplication) fOMObject;
			OMObject tOMObject = tApplication.getElementAt(0);
			if (tOMObject instanceof OMSymbol) {
				OMSymbol tOMSymbol = (OMSymbol) tOMObject;
				switch (getIndex(tOMSymbol.getName())) {
					case 0 :	//	domain
						return encodeDomain(fOMObject);
					
					case 1 :	//	identity
						return encodeIdentity(fOMObject);
					
					case 2 :	//	image
						return encodeImage(fOMObject);
					
					case 3 :	//	inverse
						return encodeInverse(fOMObject);
					
					// An application headed by lambda also lands in encodeLambda, which accepts
					// only bindings and so throws for it.
					case 4 :	//	lambda
						return encodeLambda(fOMObject);
					
					case 5 :	//	left_compose
						return encodeLeftCompose(fOMObject);
					
					case 6 :	//	range
						return encodeRange(fOMObject);
				}
			}
		}
		
		// Bindings are checked only after the application branch falls through. Only the lambda
		// binder is accepted here; any other binder name reaches the exception.
		if (fOMObject instanceof OMBinding) {
			OMBinding tBinding = (OMBinding) fOMObject;
			OMObject tOMObject = tBinding.getBinder();				
			if (tOMObject instanceof OMSymbol) {
				OMSymbol tOMSymbol = (OMSymbol) tOMObject;
				switch (getIndex(tOMSymbol.getName())) {
					case 4 : 	//	lambda
						return encodeLambda(fOMObject);
				}
			}
		}
		
		throw new CodecEncodeException(
			"Unable to encode: " + fOMObject.toString());
	}
	
	public OMObject decodeOMObject(
		String fMaximaSyntax
	) throws CodecDecodeException {
		throw new CodecDecodeException(
			"Unable to decode: " + fMaximaSyntax);
	}
	
	private int getIndex(
		String fName
	) {
		for (int i = 0; i < sNames.length; i++) {
			if (fName.equals(sNames[i])) return i;
		}
		return -1;
	}
	
	public String encodeDomain(
		OMObject fOMObject
	) throws CodecEncodeException {
		throw new CodecEncodeException(
			"Unable to encode: " + fOMObject.toString());
	}
	
	public String encodeIdentity(
		OMObject fOMObject
	) throws CodecEncodeException {
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication) fOMObject;
		
		tResult.append("identity(");
		// The length counts the head symbol, so more than one element means at least one argument.
		// Only element 1 is encoded, and any further arguments are dropped.
		if (tApplication.getLength() > 1) {
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			tResult.append(")");
		} else {
			
			throw new CodecEncodeException(
				"Unable to encode: " + fOMObject.toString());
		}
		return tResult.toString();
	}
	
	public String encodeImage(
		OMObject fOMObject
	) throws CodecEncodeException {
		throw new CodecEncodeException(
			"Unable to encode: " + fOMObject.toString());
	}
	
	public String encodeInverse(
		OMObject fOMObject
	) throws CodecEncodeException {
		OMApplication tApplication = 
			(OMApplication) fOMObject;
		OMObject tChild = 
			tApplication.getElementAt(1);
		StringBuffer tResult = new StringBuffer();
		
		// Only a binding child is accepted, giving "Inverse(" plus the parent's encoding of that
		// binding plus ")".
		if (tChild instanceof OMBinding) {
			tResult.append("Inverse(");
			tResult.append(mParent.encodeOMObject(tChild));
			tResult.append(")");
			return tResult.toString();
		} else throw new CodecEncodeException(
			"Unable to encode, no functional child node: " + fOMObject);
	}
	
	public String encodeLambda(
		OMObject fOMObject
	) throws CodecEncodeException {
		StringBuffer tResult = new StringBuffer(); 
		
		if (fOMObject instanceof OMBinding) {
			OMBinding tOMBinding = (OMBinding) fOMObject;
			Vector tBoundVariables =  tOMBinding.getVariables();
			int tBoundVarSize = tBoundVariables.size();
			OMObject tBody = tOMBinding.getBody();

			tResult.append("lambda([");
			// Variables are joined with commas and none trails the last one. For x and y this
			// gives "lambda([x,y],  ", and an empty variable list gives "lambda([],  ".
			for (int tIndex = 0; tIndex < tBoundVarSize; tIndex++) { 
				tResult.append(mParent.encodeOMObject(tOMBinding.getVariableAt(tIndex)));
				if (tIndex + 1 < tBoundVarSize) tResult.append(",");
			}

			tResult.append("],  ");
			
			// A missing body is written as Maxima's nil, so a binding whose body is null still
			// yields "lambda([...],   nil  )".
			if (tBody != null)
				tResult.append(mParent.encodeOMObject(tBody));
			else tResult.append(" nil ");

			tResult.append(" )");
			return tResult.toString();
		} else throw new CodecEncodeException(
			"Unable to encode: " + fOMObject.toString());
	}
	
	public String encodeLeftCompose(
		OMObject fOMObject
	) throws CodecEncodeException {
		
		OMApplication tApplication = (OMApplication) fOMObject;
		StringBuffer tResult = new StringBuffer();
		
		// Needs the head plus two arguments; any further arguments are ignored.
		if (tApplication.getLength() > 2) {
			OMObject frstFunction = tApplication.getElementAt(1);
			OMObject scndFunction = tApplication.getElementAt(2);
			
			if (frstFunction instanceof OMBinding && 
					scndFunction instanceof OMBinding) {
				
				OMBinding frstBinding = (OMBinding) frstFunction;
				OMBinding scndBinding = (OMBinding) scndFunction;
				// For f = lambda x and g = lambda y the result starts "lambda([y],", because g's
				// first variable becomes the parameter. The body is whatever betaReduce on f
				// returns for f's first variable and g's body, encoded by the parent. Only the
				// first variable of each binding is used.
				tResult.append("lambda([");
				tResult.append(mParent.encodeOMObject(scndBinding.firstVariable()));
				tResult.append("],");
				tResult.append(mParent.encodeOMObject(
					frstBinding.betaReduce(frstBinding.firstVariable(), 
						scndBinding.getBody())));
				tResult.append(")");
			} else 
				throw new CodecEncodeException("No function to compose: " + 
					fOMObject.toString());
		} else 
			throw new CodecEncodeException("Missing argument in compose: " + 
				fOMObject.toString());
		
		return tResult.toString();
	}
	
	public String encodeRange(
		OMObject fOMObject
	) throws CodecEncodeException {
		throw new CodecEncodeException(
			"Unable to encode: " + fOMObject.toString());
	}
}
