package nl.rennovo.win.riaca.openmath.codec;

/**
 * A text that a codec cannot decode.
 */
public class CodecDecodeException extends CodecException {

    public CodecDecodeException(String fMessage) {
        super(fMessage);
    }
}
