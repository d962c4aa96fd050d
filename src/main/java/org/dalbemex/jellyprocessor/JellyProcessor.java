/*
 * Runs a Jelly script, taken from the "data" input, at most once per pipeline context and serves
 * its results through outputs. The first output read parses the script, binds the pipeline context
 * and every other connected input as variables, runs it into a SAXStore, and keeps the Jelly
 * context in the per-context State. The "data" output replays the recorded SAX events. Any other
 * output name returns the Jelly variable of that name.
 */
package org.dalbemex.jellyprocessor;

import java.util.Set;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.commons.jelly.Script;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.parser.XMLParser;
import org.dom4j.Node;
import org.dom4j.io.SAXWriter;
import org.orbeon.oxf.common.OXFException;
import org.orbeon.oxf.pipeline.api.PipelineContext;
import org.orbeon.oxf.processor.ProcessorImpl;
import org.orbeon.oxf.processor.ProcessorInputOutputInfo;
import org.orbeon.oxf.processor.ProcessorOutput;
import org.orbeon.oxf.xml.SAXStore;
import org.orbeon.oxf.xml.XMLConstants;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This processor implements a processor which runs a Jelly fragment
 */
public class JellyProcessor extends ProcessorImpl {
	
	protected static class State {
		public boolean scriptHasRun = false;
		public JellyContext jellyContext = null;
		public SAXStore data = null;
	};

	protected class Output extends ProcessorImpl.ProcessorOutputImpl {
		public Output(Class nodeClass, String name) {
			super(nodeClass, name);
		}
		public void readImpl(PipelineContext context,
				ContentHandler contentHandler) {
			// process jelly, once
			final State state = (State) JellyProcessor.this.getState(context);
			// Locking on the shared State lets concurrent output reads run the script only once;
			// the flag is set only after a successful run, so a failed run is attempted again on
			// the next read.
			synchronized(state) {
				if(!state.scriptHasRun) {
					try {
						JellyProcessor.this.runScript(context);
						state.scriptHasRun = true;
					}
					catch(SAXException e) {
						throw new OXFException(e);
					}
					catch(JellyException e) {
						throw new OXFException(e);
					}
				}
			}
			// if data, return state.data
			try {
				if("data".equals(getName())) {
					state.data.replay(contentHandler);
				}
				else {
				// if other, return jellyContext.getVariable(getName())
					final Object variable = state.jellyContext.getVariable(getName());
					// Anything that is not a dom4j Node, including a missing variable (null),
					// takes the string branch; a null prints as "null".
					if(variable instanceof Node) {
						// return, if Node, as XML
						new SAXWriter(contentHandler).write((Node)variable);
					}
					else {
						// if other, return transmogrified as string
						contentHandler.startDocument();
						final AttributesImpl attrs = new AttributesImpl();
						// Both prefixes are declared first so the "xsi:type" attribute name and
						// its "xs:string" value can be resolved.
						contentHandler.startPrefixMapping("xsi", "http://www.w3.org/2001/XMLSchema-instance");
						contentHandler.startPrefixMapping("xs", "http://www.w3.org/2001/XMLSchema");
						attrs.addAttribute("http://www.w3.org/2001/XMLSchema-instance", 
								"type", "xsi:type", 
								"CDATA", 
								XMLConstants.XS_STRING_QNAME.getQualifiedName());
						contentHandler.startElement("", "document", "document", attrs);
						final char[] chars = String.valueOf(variable).toCharArray();
						contentHandler.characters(chars, 0, chars.length);
						contentHandler.endElement("", "document", "document");
						contentHandler.endDocument();
					}
				}
			} catch (final SAXException e) {
				throw new OXFException(e);
			}
		}

	}


	public JellyProcessor() {
		addInputInfo(new ProcessorInputOutputInfo("data"));
		addOutputInfo(new ProcessorInputOutputInfo("data"));
	}
	
	protected void runScript(PipelineContext context, ContentHandler contentHandler) throws SAXException, JellyException {
		final State state = (State)getState(context);
		
		// The parser is itself the SAX ContentHandler, so feeding it the "data" input builds the
		// script.
		final class JellyParser extends XMLParser {
			public void configure() {
				super.configure();
			}
		}
		final JellyParser parser = new JellyParser();
		parser.configure();
		
		readInputAsSAX(context, "data", parser);
		final Script script = parser.getScript();
		
		final JellyContext jellyContext = new JellyContext();
		
		jellyContext.setVariable("pipelineContext", context);
		
		// every connected input other than "data" becomes a Jelly variable
		for(final String name : (Set<String>)getConnectedInputs().keySet()) {
			if(!"data".equals(name)) {
				jellyContext.setVariable(name, readInputAsDOM4J(context, name));
			}
		}
		
		contentHandler.startDocument();
		script.run(jellyContext, new XMLOutput(contentHandler));
		contentHandler.endDocument();
		
		// Stored only after the run, so variables the script set are visible to outputs that read
		// them by name.
		state.jellyContext = jellyContext;
	}
	
	protected void runScript(PipelineContext context) throws SAXException, JellyException {
		final State state = (State)getState(context);
		// A fresh store per run holds the script's SAX output for later replay by the "data"
		// output.
		state.data = new SAXStore();
		runScript(context, state.data);
	}
	
	public ProcessorOutput createOutput(String name) {
		final Output output = new Output(getClass(), name);
		addOutput(name, output);
		return output; 
	}
	
	public void reset(PipelineContext context) {
		// reset the state in the context, i.e. forget the element (if any)
		setState(context, new State());
	}
	
	/**
	 * If the base class throws OXFException because no state is set, a new empty State is
	 * installed and fetched again.
	 */
	protected Object getState(PipelineContext context) {
		try {
			return super.getState(context);
		}
		catch (final OXFException oe) {
			// if state is not set, reset it
			reset(context);
			return super.getState(context);
		}
	}
}
