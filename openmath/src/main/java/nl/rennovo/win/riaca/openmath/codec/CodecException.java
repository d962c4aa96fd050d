package nl.rennovo.win.riaca.openmath.codec;

/**
 * A failure of a codec.
 */
public class CodecException extends Exception {

    public CodecException(String fMessage) {
        super(fMessage);
    }
}
