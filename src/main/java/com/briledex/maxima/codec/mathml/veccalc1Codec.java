/*
 * Encodes OpenMath vector-calculus applications as Maxima calls, each wrapped in express(...):
 * divergence of F becomes express(div(F)), given that F encodes as F. Only applications with a
 * symbol head are handled. Bare symbols, unknown names and decoding all throw.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class veccalc1Codec extends MaximaCDCodec {
	
  /**
   * Matching is case-sensitive, so the head must be spelled Laplacian exactly. Positions here are
   * the switch cases below.
   */
  public String[] sNames = {"curl", "divergence", "grad", "Laplacian"};	

  public veccalc1Codec() {
    super();
  }

  public veccalc1Codec(Codec fParent) {
    super();
    mParent = fParent;
  }
  
  // overrides Codec.encodeOMObject
  public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
	if (fOMObject instanceof OMApplication) {
		OMApplication tApplication = (OMApplication) fOMObject;
		OMObject tOMObject = tApplication.getElementAt(0);     	    	
		if (tOMObject instanceof OMSymbol) {
			OMSymbol tOMSymbol = (OMSymbol) tOMObject;
			// The suffix closes both the inner operator call and express, hence the double
			// parenthesis.
			switch (getIndex(tOMSymbol.getName())) {
			case 0: return encodeUnary(fOMObject, "express(curl(", "))");
			case 1: return encodeUnary(fOMObject, "express(div(", "))");
			case 2: return encodeUnary(fOMObject, "express(grad(", "))");
			case 3: return encodeUnary(fOMObject, "express(laplacian(", "))");				
			}     	    	
		}
	}
	throw new CodecEncodeException("Unable to encode: " + fOMObject);
  }

  // overrides Codec.decodeOMObject
  public OMObject decodeOMObject(String fmaximaSyntax) throws CodecDecodeException {
    throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
  }

  /**
   * Linear search returning -1 for unknown names, which no case matches.
   */
  private int getIndex(String fName) {
    for (int i = 0; i < sNames.length; i++) {
      if (fName.equals(sNames[i])) {
        return i;
      }
    }
    return -1;
  }
}
