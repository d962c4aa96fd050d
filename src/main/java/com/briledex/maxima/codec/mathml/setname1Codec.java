/*
 * Encodes a bare OpenMath number-set symbol as the name of a Maxima type, e.g. Z becomes integer
 * and C becomes complex. Decoding always throws.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class setname1Codec extends CDCodec {
	
  /**
   * The order differs from sSets in set1Codec. The switch below uses positions in this array, so C
   * is 0 and Z is 5.
   */
  public String[] sNames = {"C", "N", "P", "Q", "R", "Z"};	

  public setname1Codec() {
    super();
  }

  public setname1Codec(Codec fParent) {
    super();
    mParent = fParent;
  }

  // overrides Codec.encodeOMObject
  public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    if (fOMObject instanceof OMSymbol) {
      OMSymbol tOMSymbol = (OMSymbol) fOMObject;
      // N and P (positions 1 and 2) and unknown names have no case and reach the exception, as
      // does any non-symbol object.
      switch (getIndex(tOMSymbol.getName())) {
        case 0:
          return "complex";
        case 5:
          return "integer";
        case 4:
          return "real";
        case 3:
          return "rational";
      }
    }
    throw new CodecEncodeException("Unable to encode: " + fOMObject);
  }

  // overrides Codec.decodeOMObject
  public OMObject decodeOMObject(String fmaximaSyntax) throws CodecDecodeException {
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
}
