// Stand-in for Orbeon OXF's ResourceNotFoundException (the pipeline engine is not on any
// registry): thrown by a resource manager for a resource it does not hold.
package org.orbeon.oxf.resources;

import org.orbeon.oxf.common.OXFException;

public class ResourceNotFoundException extends OXFException {

    public ResourceNotFoundException(String message, Throwable cause) {
        super(message);
        if (cause != null) initCause(cause);
    }
}
