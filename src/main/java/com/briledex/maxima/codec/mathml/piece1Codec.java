package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMObject;

/**
 * Both encodeOMObject and decodeOMObject throw for every input, so callers must treat any
 * piecewise expression as unencodable. sNames is not consulted.
 */
public class piece1Codec extends CDCodec {

    public String[] sNames = new String[] {"otherwise",
                                            "piece",
                                            "piecewise"};
    
    /**
     * Creates a new instance of piece1Codec
     */
    public piece1Codec() {
    }
    
    public piece1Codec(Codec fParent) {
    	mParent = fParent;
    }

    /** Encodes an OpenMath object
     *@param fOMObject An OpenMath object that has to be encoded
     *@throws CodecEncodeException Exception that indicates that
     *       encoding the OpenMath object failed.
     *@return String notation of OpenMath object
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
    	throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    /** Decodes a string into an OpenMath object
     *@param fmaximaSyntax String that has to be decoded to OpenMath
     *@throws CodecDecodeException Exception that indicates that
     *       decoding the string failed.
     *@return OpenMath object
     */
    public OMObject decodeOMObject(String fmaximaSyntax) 
    																throws CodecDecodeException {
    		throw new CodecDecodeException("Unable to decode: " + fmaximaSyntax);
    }
}
