// Stand-in for Orbeon OXF's OXFException (the pipeline engine is not on any registry): the unchecked
// exception that the project's processors and resource managers throw.
package org.orbeon.oxf.common;

public class OXFException extends RuntimeException {

    public OXFException(String message) {
        super(message);
    }

    public OXFException(Throwable cause) {
        super(cause);
    }
}
