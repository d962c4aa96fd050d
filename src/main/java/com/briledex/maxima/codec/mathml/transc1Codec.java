/*
 * Encodes OpenMath elementary transcendental functions as Maxima text. An application with one of
 * these names as its head becomes a call on its operand, so arcsin(x) becomes asin(x), while a
 * bare symbol becomes the Maxima function name alone. The name's position in sNames selects the
 * case in both switches. A logarithm to a base is handled by encodeLog, which divides two natural
 * logarithms. Decoding always throws.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class transc1Codec extends MaximaCDCodec {

  /**
   * Both switches in encodeOMObject use positions in this array, so it must stay in step with
   * them: inserting a name shifts every case after it.
   */
  public String[] sNames = {"arccos", "arccosh", "arccot", "arccoth", "arccsc", "arccsch", "arcsec",
                             "arcsech", "arcsin", "arcsinh", "arctan", "arctanh", "cos", "cosh", "cot", "coth",
                             "csc", "csch", "exp", "ln", "log", "sec", "sech", "sin", "sinh", "tan", "tanh"};


  public transc1Codec() {
    super();
  }

  /**
   * Stores the parent codec in mParent. encodeLog calls it to encode operands, so that method
   * needs this constructor.
   */
  public transc1Codec(Codec fParent) {
    super();
    mParent = fParent;
    System.out.println("transc1Codec.<init>");
  }

  // overrides Codec.encodeOMObject
  public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    if (fOMObject instanceof OMApplication) {
      OMApplication tApplication = (OMApplication) fOMObject;
      OMObject tOMObject = tApplication.getElementAt(0);
      if (tOMObject instanceof OMSymbol) {
        OMSymbol tOMSymbol = (OMSymbol) tOMObject;
        // Most arc functions shorten to Maxima's a-prefixed names, e.g. arccos to acos. ln maps to
        // log, since Maxima's log is the natural logarithm.
        switch (getIndex(tOMSymbol.getName())) {
          case 0:
            return encodeUnary(fOMObject, "acos(", ")");
          case 1:
            return encodeUnary(fOMObject, "acosh(", ")");
          case 2:
            return encodeUnary(fOMObject, "acot(", ")");
          case 3:
            return encodeUnary(fOMObject, "acoth(", ")");
          case 4:
            return encodeUnary(fOMObject, "acsc(", ")");
          case 5:
            return encodeUnary(fOMObject, "acsch(", ")");
          case 6:
            return encodeUnary(fOMObject, "asec(", ")");
          case 7:
            return encodeUnary(fOMObject, "asech(", ")");
          case 8:
            return encodeUnary(fOMObject, "asin(", ")");
          case 9:
            return encodeUnary(fOMObject, "asinh(", ")");
          case 10:
            return encodeUnary(fOMObject, "atan(", ")");
          case 11:
            return encodeUnary(fOMObject, "atanh(", ")");
          case 12:
            return encodeUnary(fOMObject, "cos(", ")");
          case 13:
            return encodeUnary(fOMObject, "cosh(", ")");
          case 14:
            return encodeUnary(fOMObject, "cot(", ")");
          case 15:
            return encodeUnary(fOMObject, "coth(", ")");
          case 16:
            return encodeUnary(fOMObject, "csc(", ")");
          case 17:
            return encodeUnary(fOMObject, "csch(", ")");
          case 18:
            return encodeUnary(fOMObject, "exp(", ")");
          case 19:
            return encodeUnary(fOMObject, "log(", ")");
          // log carries a base, so it needs the two-operand form in encodeLog rather than a unary
          // call.
          case 20:
            return encodeLog(fOMObject);
          case 21:
            return encodeUnary(fOMObject, "sec(", ")");
          case 22:
            return encodeUnary(fOMObject, "sech(", ")");
          case 23:
            return encodeUnary(fOMObject, "sin(", ")");
          case 24:
            return encodeUnary(fOMObject, "sinh(", ")");
          case 25:
            return encodeUnary(fOMObject, "tan(", ")");
          case 26:
            return encodeUnary(fOMObject, "tanh(", ")");
        }
      }
    }
    else if (fOMObject instanceof OMSymbol) {
      OMSymbol tOMSym = (OMSymbol) fOMObject;
      // Position 20 (log) has no case here, so a bare log symbol falls through to the exception,
      // while ln still maps to log.
      switch (getIndex(tOMSym.getName())) {
        case 0:
          return "acos";
        case 1:
          return "acosh";
        case 2:
          return "acot";
        case 3:
          return "acoth";
        case 4:
          return "acsc";
        case 5:
          return "acsch";
        case 6:
          return "asec";
        case 7:
          return "asech";
        case 8:
          return "asin";
        case 9:
          return "asinh";
        case 10:
          return "atan";
        case 11:
          return "atanh";
        case 12:
          return "cos";
        case 13:
          return "cosh";
        case 14:
          return "cot";
        case 15:
          return "coth";
        case 16:
          return "csc";
        case 17:
          return "csch";
        case 18:
          return "exp";
        case 19:
          return "log";
        case 21:
          return "sec";
        case 22:
          return "sech";
        case 23:
          return "sin";
        case 24:
          return "sinh";
        case 25:
          return "tan";
        case 26:
          return "tanh";
      }
    }
    // Reached for unknown names, non-symbol heads and objects that are neither applications nor
    // symbols.
    throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
  }

  // overrides Codec.decodeOMObject
  public OMObject decodeOMObject(String fMaximaSyntax) throws CodecDecodeException {
    throw new CodecDecodeException("Unable to decode:" + fMaximaSyntax);
  }

  /**
   * Exact, case-sensitive linear search. It returns -1 for unknown names, which matches no case in
   * either switch.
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
   * Encodes a logarithm to a given base as log(arg)/log(base).
   */
  public String encodeLog(OMObject fOMObject) throws CodecEncodeException {
    StringBuffer tResult = new StringBuffer();
    OMApplication tApplication = (OMApplication) fOMObject;
    tResult.append("log(");

    // The application must hold the head, the base and the argument, i.e. a length of at least 3;
    // shorter forms throw.
    if (tApplication.getLength() > 2) {
      // Element 2, the argument, goes in the numerator and element 1, the base, in the
      // denominator. So log with base 2 applied to x gives log(x)/log(2), given that x and 2
      // encode as themselves.
      String tLeafResult = mParent.encodeOMObject(tApplication.getElementAt(2));
      tResult.append(tLeafResult);
      tResult.append(")/log(");
      tLeafResult = mParent.encodeOMObject(tApplication.getElementAt(1));
      tResult.append(tLeafResult);
      tResult.append(")");
    }
    else {
      throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }
    return tResult.toString();
  }
}
