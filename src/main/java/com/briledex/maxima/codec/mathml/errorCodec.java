/*
 * Covers the error content dictionary. sNames lists its three symbols, but encodeOMObject and
 * decodeOMObject throw for every input, so any object routed here fails with its own text in the
 * message.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMObject;

public class errorCodec extends CDCodec {

	public String[] sNames = {
		"unexpected_symbol", "unhandled_symbol", 
		"unsupported_CD"
	};
	
	public errorCodec() {}
	
	public errorCodec( Codec fParent ) {
		mParent = fParent;
	}
	
	public String encodeOMObject( OMObject fOMObject ) throws CodecEncodeException {
		throw new CodecEncodeException( "Unable to encode: " + fOMObject );
	}

	public OMObject decodeOMObject( String fmaximaSyntax ) throws CodecDecodeException {
		throw new CodecDecodeException( "Unable to decode: " + fmaximaSyntax );
	}
}
