/*
 * Encodes OpenMath set expressions as Maxima text. encodeOMObject handles the bare emptyset symbol
 * and applications whose head names a set operation, and finds the head's position in sNames. It
 * then either delegates to an inherited generic encoder with a fixed prefix, separator and suffix,
 * or calls one of the helper methods here, which encode operands through mParent or encodeElement.
 * Membership in a named number set becomes a declare call whose type comes from sSets. Decoding
 * always throws.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class set1Codec extends MaximaCDCodec {
	
  /**
   * Switch cases in encodeOMObject are positions in this list, so inserting or reordering names
   * shifts every mapping.
   */
  public String[] sNames = {"cartesian_product", "emptyset", "in", "intersect", "map",
                             "notin", "notprsubset", "notsubset", "prsubset", "set",
	                     "setdiff", "size", "subset", "suchthat", "union"};

  /**
   * Positions here drive encodeIn's switch. Z, R, C and Q (positions 0, 1, 2, 5) map to Maxima
   * types, while P and N reach the default and throw.
   */
  public String[] sSets = {"Z", "R", "C", "P", "N", "Q"};

  public set1Codec() {
    super();
  }

  public set1Codec(Codec fParent) {
    super();
    mParent = fParent;
  }

  // overrides Codec.encodeOMObject
  public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {

    //emptyset
    if (fOMObject instanceof OMSymbol) {
      OMSymbol tOMSymbol = (OMSymbol) fOMObject;
      // Only emptyset (position 1) is handled as a bare symbol. Any other name skips the
      // application branch, since a symbol is not an application, and reaches the exception.
      switch (getIndex(tOMSymbol.getName())) {
        case 1:
          return "setify([])";
      }
    }

    //application
    if (fOMObject instanceof OMApplication) {
      OMApplication tApplication = (OMApplication) fOMObject;
      OMObject tOMObject = tApplication.getElementAt(0);
      if (tOMObject instanceof OMSymbol) {
        OMSymbol tOMSymbol = (OMSymbol) tOMObject;
        // Names without a case here, such as emptyset used as a head, return nothing and end at
        // the exception below.
        switch (getIndex(tOMSymbol.getName())) {
          case 0:
        	
            return encodeNary(fOMObject, "cartesian_product(", ",", ")");
          case 2:
            return encodeIn(fOMObject);
          case 3:
            return encodeNary(fOMObject, "intersection(", ",", ")");
          case 4:
            return encodeMap(fOMObject);
          case 5:
            return encodeBinary(fOMObject, "not(elementp(", ",", "))");
          case 6:
            return encodeNotprsubset(fOMObject);
          case 7:
            return encodeBinary(fOMObject, "not(subsetp(", ",", "))");
          case 8:
            return encodePrsubset(fOMObject);
          case 9:
        	return encodeNary(fOMObject, "setify([", ",", "])");
          case 10:
            return encodeSetdiff(fOMObject);
          case 11:
            return encodeUnary(fOMObject, "cardinality(", ")");
          case 12:
            return encodeBinary(fOMObject, "subsetp(", ",", ")");
          case 13:
            // The prefix and separator close setify( before the second operand, giving the shape
            // ?filter(setify(a),b).
            return encodeBinary(fOMObject, "?filter(setify(", "),", ")");
          case 14:
            return encodeNary(fOMObject, "union(", ",", ")");
        }
      }
    }
    // Reached for objects that are neither symbols nor applications, for non-symbol heads and for
    // unmatched names.
    throw new CodecEncodeException("Unable to encode: " + fOMObject);
  }

  // overrides Codec.decodeOMObject
  public OMObject decodeOMObject(String fmaximaSyntax) throws CodecDecodeException {
    throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
  }

  /**
   * Linear search by exact, case-sensitive string match. It returns -1 for names not in sNames,
   * and no switch case matches -1.
   */
  private int getIndex(String fName) {
    for (int i = 0; i < sNames.length; i++) {
      if (fName.equals(sNames[i])) {
        return i;
      }
    }
    return -1;
  }

  public String encodeIn(OMObject fOMObject) throws CodecEncodeException {
	System.out.println("set1.encodeIn");
	    
    StringBuffer tResult = new StringBuffer();
    OMApplication tApplication = (OMApplication) fOMObject;
    // Element 1 is the member and element 2 the set it is tested against.
    OMObject tDomain = tApplication.getElementAt(2);
    
    // A set from the setname1 dictionary becomes a type declaration instead of a membership test.
    // For member x and set Z the result is declare(x,integer), given that x encodes as x.
    if ((tDomain instanceof OMSymbol) && (((OMSymbol)tDomain).getCd().equals("setname1"))) {
    	OMSymbol tSetName = (OMSymbol) tDomain;
	    //use declare to define set domain
	    tResult.append("declare(");
	    tResult.append(encodeElement(fOMObject, 1));
	    tResult.append(",");
	    
	    switch (getSetType(tSetName.getName())) {
	      case 0:
	          tResult.append("integer");
	          break;
	      case 1:
	          tResult.append("real");
	          break;
	      case 2:
	          tResult.append("complex");
	          break;
	      case 5:
	          tResult.append("rational");
	          break;
	      default:
	          throw new CodecEncodeException("Unable to encode: " + fOMObject);
	    }
	    
	    tResult.append(")");
    }
    else {
    	// Any other set, such as an explicit set expression, is tested with elementp on the two
    	// encoded operands.
    	tResult.append(encodeBinary(fOMObject, "elementp(", ",", ")"));    	
    }
    return tResult.toString();
  }

  public String encodeMap(OMObject fOMObject) throws CodecEncodeException {
    StringBuffer tResult = new StringBuffer();
    OMApplication tApplication = (OMApplication) fOMObject;
    tResult.append("map(");
    // Operands are appended only when present, so an application with just the head still yields
    // map(, setify()).
    if (tApplication.getLength() > 1) {
      // Encoding goes through mParent, which only the one-argument constructor assigns here, so
      // this method needs a codec built with a parent.
      tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
    }
    tResult.append(", setify(");
    if (tApplication.getLength() > 2) {
      tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
    }
    tResult.append("))");
    return tResult.toString();
  }

  /**
   * Each operand is encoded once and reused in both halves. Sets A and B give "not(subsetp(A,B))
   * or setequalp(A,B)".
   */
  public String encodeNotprsubset(OMObject fOMObject) throws CodecEncodeException {
    StringBuffer tResult = new StringBuffer();
    String set1 = encodeElement(fOMObject, 1);
    String set2 = encodeElement(fOMObject, 2);
    // not a proper subset: not a subset, or equal sets
    tResult.append("not(subsetp(");
    tResult.append(set1);
    tResult.append(",");
    tResult.append(set2);
    tResult.append(")) or setequalp(");
    tResult.append(set1);
    tResult.append(",");
    tResult.append(set2);
    tResult.append(")");
    return tResult.toString();
  }

  /**
   * Each operand is encoded once and reused in both halves. Sets A and B give "subsetp(A,B) and
   * not(setequalp(A,B))".
   */
  public String encodePrsubset(OMObject fOMObject) throws CodecEncodeException {
    StringBuffer tResult = new StringBuffer();
    String set1 = encodeElement(fOMObject, 1);
    String set2 = encodeElement(fOMObject, 2);
    // proper subset: a subset, and not equal sets
    tResult.append("subsetp(");
    tResult.append(set1);
    tResult.append(",");
    tResult.append(set2);
    tResult.append(") and not(setequalp(");
    tResult.append(set1);
    tResult.append(",");
    tResult.append(set2);
    tResult.append("))");
    return tResult.toString();
  }

  public String encodeSetdiff(OMObject fOMObject) throws CodecEncodeException {
    StringBuffer tResult = new StringBuffer();
    OMApplication tApplication = (OMApplication) fOMObject;
    tResult.append("setdifference(");
    // Both operands are required: a missing first or second operand throws rather than producing a
    // partial setdifference call. For sets A and B the result is setdifference(A,B).
    if (tApplication.getElementAt(1) != null) {
      tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
      tResult.append(",");
      if (tApplication.getElementAt(2) != null) {
        tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
      }
      else {
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
      }
    }
    else {
      throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
    tResult.append(")");
    return tResult.toString();
  }

  public String encodeSubset(OMObject fOMObject) throws CodecEncodeException {
    StringBuffer tResult = new StringBuffer();
    tResult.append("IsSubset(");
    tResult.append(encodeElement(fOMObject, 2));
    tResult.append(",");
    tResult.append(encodeElement(fOMObject, 1));
    tResult.append(")");
    return tResult.toString();
  }

  /**
   * Returns the position of fName in sSets, or -1 when it is absent, which encodeIn's switch sends
   * to its default exception.
   */
  private int getSetType(String fName) {
    for (int i = 0; i < sSets.length; i++) {
      if (fName.equals(sSets[i])) {
        return i;
      }
    }
    return -1;
  }
}
