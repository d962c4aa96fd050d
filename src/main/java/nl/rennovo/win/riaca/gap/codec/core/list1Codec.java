/*
 * Turns an OpenMath application headed by list into GAP's bracketed, comma-separated list through
 * encodeNary, and rejects every other object with CodecEncodeException.
 */
package nl.rennovo.win.riaca.gap.codec.core;

import nl.rennovo.win.riaca.gap.codec.GapCDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes a list1 list into a GAP list.
 */
public class list1Codec extends GapCDCodec {
    public String encodeOMObject(OMObject obj) throws CodecEncodeException
    {
	if ( obj instanceof OMApplication )
	{
	    String name = ((OMSymbol) ((OMApplication) obj).getElementAt(0)).getName();
	    // Only the head's name is compared, so the symbol's CD is not checked here.
	    if ( name.equals("list") )
		return encodeNary(obj, "[", ",", "]");
	}
	throw new CodecEncodeException("Unable to encode: " + obj);
    }
}
