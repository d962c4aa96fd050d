// Stand-in for Orbeon OXF's ResourceManagerFactoryFunctor (the pipeline engine is not on any
// registry): a factory of resource managers, constructed with a properties map.
package org.orbeon.oxf.resources;

public interface ResourceManagerFactoryFunctor {

    ResourceManager makeInstance();
}
