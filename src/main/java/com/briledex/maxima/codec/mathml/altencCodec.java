/*
 * Encodes an OpenMath attribution by dropping its attributes and handing the attributed object to
 * the parent codec, printing trace lines to standard output on the way. Any other object throws
 * CodecEncodeException, and decoding always throws.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMAttribution;
import nl.rennovo.win.riaca.openmath.lang.OMObject;

/**
 * CD: altenc
 */

public class altencCodec extends CDCodec {
	
    public altencCodec() {
        super();
    }
	
	public altencCodec(Codec fParent) {
		mParent = fParent;
	}

	public String encodeOMObject(OMObject fOMObject)
		throws CodecEncodeException {

		System.out.println("altencCodec.encode");
		
		if (fOMObject instanceof OMAttribution) {
			System.out.println("altencCodec.encode OMAttr");
			OMAttribution tAttr = (OMAttribution) fOMObject;
			System.out.println(tAttr.getConstructor());
			// Needs mParent, which only the one-argument constructor in this class assigns; the
			// result is whatever the parent makes of the inner object.
			return mParent.encodeOMObject(tAttr.getConstructor());
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

	public OMObject decodeOMObject(String fmaximaSyntax)
		throws CodecDecodeException {
		throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
	}
}
