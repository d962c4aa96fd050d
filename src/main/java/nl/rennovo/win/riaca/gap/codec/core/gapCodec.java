package nl.rennovo.win.riaca.gap.codec.core;

import nl.rennovo.win.riaca.gap.codec.GapCDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes gap fail into fail, a primitive_elt application into Z(p) and any other gap
 * application into a call of the function of that name.
 */
public class gapCodec extends GapCDCodec {
    public String encodeOMObject(OMObject obj) throws CodecEncodeException
    {
	if ( obj instanceof OMSymbol && ((OMSymbol) obj).getName().equals("fail") )
	    return "fail";
	if ( obj instanceof OMApplication )
	{
	    String name = ((OMSymbol) ((OMApplication) obj).getElementAt(0)).getName();
	    if ( name.equals("primitive_elt") )
		return encodeUnary(obj, "Z(", ")");
	    return name + encodeNary(obj, "(", ",", ")");
	}
	throw new CodecEncodeException("Unable to encode: " + obj);
    }
}
