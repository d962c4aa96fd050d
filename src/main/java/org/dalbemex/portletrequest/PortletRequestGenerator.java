/*
 * Turns the attributes of the current portlet request into SAX events on the "data" output.
 * readImpl takes the external context from the pipeline context and gets its native request. If
 * that request is a PortletRequest, each attribute becomes an element named after it, with its
 * value written by the recursive writeValue pair. Any other request yields an empty
 * portlet-request root.
 */
package org.dalbemex.portletrequest;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.portlet.PortletRequest;

import org.orbeon.oxf.pipeline.api.ExternalContext;
import org.orbeon.oxf.pipeline.api.PipelineContext;
import org.orbeon.oxf.processor.ProcessorImpl;
import org.orbeon.oxf.processor.ProcessorInputOutputInfo;
import org.orbeon.oxf.processor.ProcessorOutput;
import org.orbeon.oxf.xml.ContentHandlerHelper;
import org.xml.sax.ContentHandler;

/**
 * Generates a "portlet-request" document with one element per attribute of
 * the current portlet request; map values become nested elements.
 */
public class PortletRequestGenerator extends ProcessorImpl {

	public PortletRequestGenerator() {
		// The one output this processor declares is named "data".
		addOutputInfo(new ProcessorInputOutputInfo("data"));
	}

	public ProcessorOutput createOutput(final String name) {
		final Output output = new Output(this.getClass(), name);
		addOutput(name, output);
		return output;
	}

	protected class Output extends ProcessorImpl.ProcessorOutputImpl {

		public Output(final Class nodeClass, final String name) {
			super(nodeClass, name);
		}

		public void readImpl(final PipelineContext pipelineContext,
				final ContentHandler contentHandler) {

			final ContentHandlerHelper ch = new ContentHandlerHelper(
					contentHandler);

			final Object externalContext = pipelineContext
					.getAttribute("external-context");
			final Object nativeRequest = ((ExternalContext) externalContext)
					.getNativeRequest();

			if (nativeRequest instanceof PortletRequest) {
				final PortletRequest request = (PortletRequest) nativeRequest;
				ch.startDocument();
				ch.startElement("portlet-request");
				Enumeration<String> e = request.getAttributeNames();
				while (e.hasMoreElements()) {
					final String name = e.nextElement();
					final Object value = request.getAttribute(name);

					// The attribute name is used as the element name just as it stands.
					ch.startElement(name);
					writeValue(value, ch);
					ch.endElement();
				}
				ch.endElement();
				ch.endDocument();

			} else {
				// Not a portlet request: emit an empty document
				ch.startDocument();
				ch.startElement("portlet-request");
				ch.endElement();
				ch.endDocument();
			}
		}

		private void writeValue(final Object value, final ContentHandlerHelper ch) {
			if (value instanceof Map) {
				// The cast selects the Map overload, so a map gives one child element per entry.
				// For example, attribute "user" holding {id=7} becomes <user><id>7</id></user>.
				writeValue((Map) value, ch);
			} else if(value != null) {
				// A null value writes nothing, which leaves its enclosing element empty.
				ch.text(value.toString());
			}
		}

		private void writeValue(final Map value, final ContentHandlerHelper ch) {
			@SuppressWarnings("unchecked")
			final Iterator i = value.entrySet().iterator();
			while (i.hasNext()) {
				final Map.Entry entry = (Map.Entry) i.next();
				// The entry key's toString names the element, and its value recurses, so nested
				// maps become nested elements.
				ch.startElement(entry.getKey().toString());
				writeValue(entry.getValue(), ch);
				ch.endElement();
			}
		}

	}

}
