/*
 * Turns an OpenMath application whose head symbol is a statistics name into a Maxima call that
 * wraps the encoded operands in a list, such as mean([a,b,c]). The head name is looked up in
 * sNames, and the position found picks the Maxima function. Decoding always throws.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class s_data1Codec extends MaximaCDCodec {
	
  /**
   * Switch cases in encodeOMObject are positions in this array, so reordering it changes which
   * Maxima function a name gets.
   */
  public String[] sNames = {"mean", "median", "mode", "moment", "sdev", "variance"};	

  public s_data1Codec() {
    super();
  }

  public s_data1Codec(Codec fParent) {
    super();
    mParent = fParent;
  }

  private int getIndex(String fName) {
    for (int i = 0; i < sNames.length; i++) {
      if (fName.equals(sNames[i])) {
        return i;
      }
    }
    return -1;
  }

  // overrides Codec.encodeOMObject
  public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    OMApplication tApplication = (OMApplication) fOMObject;
    OMObject tOMObject = tApplication.getElementAt(0);
    if (tOMObject instanceof OMSymbol) {
      OMSymbol tOMSymbol = (OMSymbol) tOMObject;
      // Only positions 0, 1, 4 and 5 have cases. The names mode and moment, and unknown names
      // (index -1), fall through to the exception.
      switch (getIndex(tOMSymbol.getName())) {
        case 0:
          return encodeNary(fOMObject, "mean([", ",", "])");
        case 1:
          return encodeNary(fOMObject, "median([", ",", "])");
        case 4:
          return encodeNary(fOMObject, "std([", ",", "])");
        case 5:
          return encodeNary(fOMObject, "var([", ",", "])");
      }
    }
    throw new CodecEncodeException("Unable to encode: " + fOMObject);
  }

  // overrides Codec.decodeOMObject
  public OMObject decodeOMObject(String fmaximaSyntax) throws CodecDecodeException {
    throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
  }
}
