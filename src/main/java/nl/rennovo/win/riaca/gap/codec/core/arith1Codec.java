package nl.rennovo.win.riaca.gap.codec.core;

import nl.rennovo.win.riaca.gap.codec.GapCDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes the arith1 applications into GAP arithmetic, each bracketed; a power also brackets
 * its base, so that a negative integer base stays the base.
 */
public class arith1Codec extends GapCDCodec {
    public String encodeOMObject(OMObject obj) throws CodecEncodeException
    {
	if ( obj instanceof OMApplication )
	{
	    String name = ((OMSymbol) ((OMApplication) obj).getElementAt(0)).getName();

	    if ( name.equals("plus") )
		return encodeNary(obj, "(", "+", ")");
	    if ( name.equals("minus") )
		return encodeBinary(obj, "(", "-", ")");
	    if ( name.equals("times") )
		return encodeNary(obj, "(", "*", ")");
	    if ( name.equals("divide") )
		return encodeBinary(obj, "(", "/", ")");
	    if ( name.equals("power") )
		return encodeBinary(obj, "((", ")^", ")");
	    if ( name.equals("unary_minus") )
		return encodeUnary(obj, "(-", ")");
	}
	throw new CodecEncodeException("Unable to encode: " + obj);
    }
}
