package nl.rennovo.win.riaca.openmath.phrasebook;

/**
 * A failure of a phrasebook.
 */
public class PhrasebookException extends Exception {

    public PhrasebookException(String fMessage) {
        super(fMessage);
    }
}
