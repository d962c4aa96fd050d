// Stand-in for Orbeon OXF's PipelineContext (the pipeline engine is not on any registry): the
// attributes of one pipeline run, such as the "external-context" and the processors' states.
package org.orbeon.oxf.pipeline.api;

import java.util.HashMap;
import java.util.Map;

public class PipelineContext {

    private final Map<Object, Object> attributes = new HashMap<>();

    public Object getAttribute(Object key) {
        return attributes.get(key);
    }

    public void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }
}
