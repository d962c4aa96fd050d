package org.dalbemex.generations;

import java.util.Map;

import org.orbeon.oxf.resources.ResourceManager;
import org.orbeon.oxf.resources.ResourceManagerFactoryFunctor;

/**
 * This factory constructs GenerationsResourceManagerImpl instances from a properties map.
 */
public class GenerationsResourceManagerFactory implements ResourceManagerFactoryFunctor {
    /** The properties map */
    protected Map properties;

    /**
     * Creates a new GenerationsResourceManagerFactory instance from a properties Map
     * 
     * @param properties the properties used for the construction of the ResourceManager instances
     */
    public GenerationsResourceManagerFactory(Map properties) {
        // The map is stored as given, not copied, so every manager made by makeInstance receives
        // this same map.
        this.properties = properties;
    }

    /**
     * Create a new GenerationsResourceManagerImpl instance
     * 
     * @return a new GenerationsResourceManagerImpl instance
     */
    public ResourceManager makeInstance() {
        // Each call builds a fresh manager, which reads the generation properties again and
        // constructs new factories for every generation.
        return new GenerationsResourceManagerImpl(properties);
    }
}
