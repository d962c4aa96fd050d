/*
 * Codec for distribution statistics names that converts nothing: each override throws for every
 * input, so a parent codec that routes here gets an exception.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMObject;

public class s_dist1Codec extends CDCodec {
	
  public String[] sNames = {"mean", "moment", "sdev", "variance"};	

  public s_dist1Codec() {
    super();
  }

  /**
   * Stores the parent in the inherited mParent field.
   */
  public s_dist1Codec(Codec fParent) {
    super();
    mParent = fParent;
  }

  // overrides Codec.encodeOMObject
  public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    // The message embeds the object's string form so the caller can see which expression was
    // rejected.
    throw new CodecEncodeException("Unable to encode: " + fOMObject);
  }

  // overrides Codec.decodeOMObject
  public OMObject decodeOMObject(String fmaximaSyntax) throws CodecDecodeException {
    throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
  }
}
