package nl.rennovo.win.riaca.gap.codec.core;

import nl.rennovo.win.riaca.gap.codec.GapCDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes a permutation1 permutation into GAP cycle notation, its cycles one after the
 * other; a permutation without cycles is the identity "()".
 */
public class permutation1Codec extends GapCDCodec {
    public String encodeOMObject(OMObject obj) throws CodecEncodeException
    {
	if ( obj instanceof OMApplication )
	{
	    String name = ((OMSymbol) ((OMApplication) obj).getElementAt(0)).getName();
	    if ( name.equals("cycle") )
		return encodeNary(obj, "(", ",", ")");
	    if ( name.equals("permutation") )
		return ((OMApplication) obj).getLength() == 1 ? "()" : encodeNary(obj, "", "", "");
	}
	throw new CodecEncodeException("Unable to encode: " + obj);
    }
}
