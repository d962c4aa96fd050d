package nl.rennovo.win.riaca.openmath.phrasebook;

import java.util.Vector;

/**
 * Gives access to a system through named methods that take OpenMath or native text.
 */
public abstract class Phrasebook {

    public abstract String perform(String fMethod, Vector fArguments) throws PhrasebookException;

    /**
     * Performs a method whose answer need not be text; by default it is perform's answer.
     */
    public Object execute(String fMethod, Vector fArguments) throws PhrasebookException {
        return perform(fMethod, fArguments);
    }
}
