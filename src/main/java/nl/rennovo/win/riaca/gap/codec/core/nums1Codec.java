/*
 * Handles two shapes: the symbol infinity becomes the GAP literal, and an application headed by
 * rational goes to encodeBinary with a slash between brackets; any other object throws
 * CodecEncodeException.
 */
package nl.rennovo.win.riaca.gap.codec.core;

import nl.rennovo.win.riaca.gap.codec.GapCDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes nums1 infinity into GAP's infinity and a rational into a bracketed quotient.
 */
public class nums1Codec extends GapCDCodec {
    public String encodeOMObject(OMObject obj) throws CodecEncodeException
    {
	if ( obj instanceof OMSymbol && ((OMSymbol) obj).getName().equals("infinity") )
	    return "infinity";
	if ( obj instanceof OMApplication )
	{
	    String name = ((OMSymbol) ((OMApplication) obj).getElementAt(0)).getName();
	    // The surrounding brackets keep the quotient as one operand, so rational(3,4) placed
	    // inside a larger GAP expression stays (3/4) instead of splitting at the slash.
	    if ( name.equals("rational") )
		return encodeBinary(obj, "(", "/", ")");
	}
	throw new CodecEncodeException("Unable to encode: " + obj);
    }
}
