package nl.rennovo.win.riaca.openmath.codec;

import nl.rennovo.win.riaca.openmath.lang.OMObject;

/**
 * Translates the symbols of one content dictionary, for its parent codec, which it calls for the
 * arguments.
 */
public abstract class CDCodec {

    protected Codec mParent;

    public CDCodec() {
    }

    public CDCodec(Codec fParent) {
        mParent = fParent;
    }

    public void setParent(Codec fParent) {
        mParent = fParent;
    }

    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    public OMObject decodeOMObject(String fText) throws CodecDecodeException {
        throw new CodecDecodeException("Unable to decode: " + fText);
    }
}
