// Stand-in for Orbeon OXF's ResourceManagerBase (the pipeline engine is not on any registry): the
// base class of resource managers, built from a properties map.
package org.orbeon.oxf.resources;

import java.util.Map;

public abstract class ResourceManagerBase implements ResourceManager {

    public ResourceManagerBase(Map properties) {
    }

    public long lastModified(String path, boolean exists) {
        return lastModifiedImpl(path, exists);
    }

    protected abstract long lastModifiedImpl(String path, boolean exists);
}
