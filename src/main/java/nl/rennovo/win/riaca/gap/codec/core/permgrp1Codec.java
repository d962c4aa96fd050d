/*
 * Builds GAP's Group call by hand rather than through encodeNary, since the generators start at
 * element 2 and must sit inside a list within the call.
 */
package nl.rennovo.win.riaca.gap.codec.core;

import nl.rennovo.win.riaca.gap.codec.GapCDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes a permgrp1 group into Group([generators]); its first argument, the composition
 * symbol, is not encoded.
 */
public class permgrp1Codec extends GapCDCodec {
    public String encodeOMObject(OMObject obj) throws CodecEncodeException
    {
	if ( obj instanceof OMApplication )
	{
	    String name = ((OMSymbol) ((OMApplication) obj).getElementAt(0)).getName();
	    if ( name.equals("group") )
	    {
		StringBuffer sb = new StringBuffer("Group([");
		// Element 0 is the head and element 1 the skipped composition symbol; with no generators
		// the loop never runs and the result is Group([]).
		for (int i = 2; i < ((OMApplication) obj).getLength(); i++)
		{
		    if ( i > 2 )
			sb.append(",");
		    sb.append(encodeElement(obj, i));
		}
		sb.append("])");
		return sb.toString();
	    }
	}
	throw new CodecEncodeException("Unable to encode: " + obj);
    }
}
