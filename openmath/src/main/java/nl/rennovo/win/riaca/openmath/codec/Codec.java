package nl.rennovo.win.riaca.openmath.codec;

import java.util.Hashtable;

import nl.rennovo.win.riaca.openmath.lang.OMObject;

/**
 * Translates between OpenMath and the language of a system. The work per content dictionary is
 * done by CDCodecs, which can be registered by CD name.
 */
public abstract class Codec {

    /** "location:className" of each registered CD codec, under the CD's name; an empty location
     *  means the class path. */
    protected Hashtable mCDs = new Hashtable();

    public abstract String encode(String fXMLOMObject) throws CodecEncodeException;

    public abstract String decode(String fText) throws CodecDecodeException;

    public abstract String encodeOMObject(OMObject fOMObject) throws CodecEncodeException;

    public abstract OMObject decodeOMObject(String fText) throws CodecDecodeException;

    public void addCD(String fName, String fLocation, String fClassName) throws CodecException {
        mCDs.put(fName, fLocation + ":" + fClassName);
    }

    public void removeCD(String fName) throws CodecException {
        mCDs.remove(fName);
    }
}
