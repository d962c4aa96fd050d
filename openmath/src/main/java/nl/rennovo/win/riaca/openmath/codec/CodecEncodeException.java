package nl.rennovo.win.riaca.openmath.codec;

/**
 * An object that a codec cannot encode.
 */
public class CodecEncodeException extends CodecException {

    public CodecEncodeException(String fMessage) {
        super(fMessage);
    }
}
