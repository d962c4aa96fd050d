// Stand-in for Orbeon OXF's ExternalContext (the pipeline engine is not on any registry): the
// container's side of a pipeline run, giving the container's own request object.
package org.orbeon.oxf.pipeline.api;

public interface ExternalContext {

    Object getNativeRequest();
}
