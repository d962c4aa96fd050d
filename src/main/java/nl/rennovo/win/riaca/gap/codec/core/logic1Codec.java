/*
 * Passes the symbol names true and false through unchanged as GAP text and rejects every other
 * object with CodecEncodeException.
 */
package nl.rennovo.win.riaca.gap.codec.core;

import nl.rennovo.win.riaca.gap.codec.GapCDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes the logic1 symbols true and false into GAP's true and false.
 */
public class logic1Codec extends GapCDCodec {
    public String encodeOMObject(OMObject obj) throws CodecEncodeException
    {
	if ( obj instanceof OMSymbol )
	{
	    String name = ((OMSymbol) obj).getName();
	    // The CD is not checked, so any symbol carrying one of these names is accepted.
	    if ( name.equals("true") || name.equals("false") )
		return name;
	}
	throw new CodecEncodeException("Unable to encode: " + obj);
    }
}
