/*
 * Finds the head name in a six-entry table and encodes the application as a bracketed binary
 * comparison with the paired GAP operator; unknown names throw.
 */
package nl.rennovo.win.riaca.gap.codec.core;

import nl.rennovo.win.riaca.gap.codec.GapCDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes the relation1 applications into GAP's bracketed comparisons.
 */
public class relation1Codec extends GapCDCodec {
    public String encodeOMObject(OMObject obj) throws CodecEncodeException
    {
	if ( obj instanceof OMApplication )
	{
	    String name = ((OMSymbol) ((OMApplication) obj).getElementAt(0)).getName();
	    // Parallel arrays: names[i] pairs with infixes[i], so reorder both together; neq becomes
	    // GAP's <>.
	    String[] names = { "eq", "neq", "lt", "gt", "le", "ge" };
	    String[] infixes = { "=", "<>", "<", ">", "<=", ">=" };

	    for (int i = 0; i < names.length; i++)
		if ( name.equals(names[i]) )
		    return encodeBinary(obj, "(", infixes[i], ")");
	}
	throw new CodecEncodeException("Unable to encode: " + obj);
    }
}
