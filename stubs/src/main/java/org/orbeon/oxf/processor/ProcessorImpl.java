// Stand-in for Orbeon OXF's ProcessorImpl (the pipeline engine is not on any registry): the base of
// the project's processors, with input and output bookkeeping, a state per pipeline context and the
// reading of connected inputs; connectInput does the engine's part of joining an output to an input.
package org.orbeon.oxf.processor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.io.SAXContentHandler;
import org.orbeon.oxf.common.OXFException;
import org.orbeon.oxf.pipeline.api.PipelineContext;
import org.xml.sax.ContentHandler;

public abstract class ProcessorImpl {

    private final List<ProcessorInputOutputInfo> infos = new ArrayList<>();
    private final Map<String, ProcessorOutput> outputs = new HashMap<>();
    private final Map<String, ProcessorOutput> connectedInputs = new HashMap<>();

    public abstract ProcessorOutput createOutput(String name);

    public void reset(PipelineContext context) {
    }

    public void connectInput(String name, ProcessorOutput output) {
        connectedInputs.put(name, output);
    }

    public Map<String, ProcessorOutput> getConnectedInputs() {
        return connectedInputs;
    }

    protected void addInputInfo(ProcessorInputOutputInfo info) {
        infos.add(info);
    }

    protected void addOutputInfo(ProcessorInputOutputInfo info) {
        infos.add(info);
    }

    protected void addOutput(String name, ProcessorOutput output) {
        outputs.put(name, output);
    }

    protected Object getState(PipelineContext context) {
        final Object state = context.getAttribute(this);
        if (state == null)
            throw new OXFException("No state in pipeline context");
        return state;
    }

    protected void setState(PipelineContext context, Object state) {
        context.setAttribute(this, state);
    }

    protected void readInputAsSAX(PipelineContext context, String name, ContentHandler contentHandler) {
        connectedInputs.get(name).read(context, contentHandler);
    }

    protected Document readInputAsDOM4J(PipelineContext context, String name) {
        final SAXContentHandler handler = new SAXContentHandler();
        readInputAsSAX(context, name, handler);
        return handler.getDocument();
    }

    public abstract static class ProcessorOutputImpl implements ProcessorOutput {

        private final String name;

        public ProcessorOutputImpl(Class nodeClass, String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void read(PipelineContext context, ContentHandler contentHandler) {
            readImpl(context, contentHandler);
        }

        protected abstract void readImpl(PipelineContext context, ContentHandler contentHandler);
    }
}
