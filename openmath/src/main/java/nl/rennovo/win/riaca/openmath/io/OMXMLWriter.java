/*
 * Writes the OMOBJ-wrapped text of each object to the given writer and flushes after every object,
 * rethrowing IOException as UncheckedIOException. The writer is never closed here, so the caller
 * owns it.
 */
package nl.rennovo.win.riaca.openmath.io;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

import nl.rennovo.win.riaca.openmath.lang.OMObject;

/**
 * Writes OMObjects as OpenMath XML documents.
 */
public class OMXMLWriter {

    protected Writer mWriter;

    public OMXMLWriter(Writer fWriter) {
        mWriter = fWriter;
    }

    public void writeObject(OMObject fObject) {
        try {
            mWriter.write(fObject.toString());
            mWriter.flush();
        } catch (IOException tException) {
            throw new UncheckedIOException(tException);
        }
    }
}
