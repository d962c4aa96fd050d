// Stand-in for Orbeon OXF's ProcessorOutput (the pipeline engine is not on any registry): an output
// that a pipeline reads as SAX events within a pipeline context.
package org.orbeon.oxf.processor;

import org.orbeon.oxf.pipeline.api.PipelineContext;
import org.xml.sax.ContentHandler;

public interface ProcessorOutput {

    void read(PipelineContext context, ContentHandler contentHandler);
}
