// Stand-in for Orbeon OXF's ProcessorInputOutputInfo (the pipeline engine is not on any registry):
// the name of an input or output that a processor declares.
package org.orbeon.oxf.processor;

public class ProcessorInputOutputInfo {

    private final String name;

    public ProcessorInputOutputInfo(String name) {
        this.name = name;
    }
}
