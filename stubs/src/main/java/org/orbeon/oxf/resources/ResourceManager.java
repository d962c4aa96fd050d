// Stand-in for Orbeon OXF's ResourceManager (the pipeline engine is not on any registry): the
// read operations that the generations resource manager calls on each generation.
package org.orbeon.oxf.resources;

import java.io.InputStream;

public interface ResourceManager {

    InputStream getContentAsStream(String path);

    int length(String path);

    long lastModified(String path, boolean exists);

    String getRealPath(String path);
}
