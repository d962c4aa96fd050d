package org.dalbemex.examples;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.portlet.PortletRequest;

import org.dalbemex.portletrequest.PortletRequestGenerator;
import org.orbeon.oxf.pipeline.api.ExternalContext;
import org.orbeon.oxf.pipeline.api.PipelineContext;

/**
 * Reads PortletRequestGenerator's "data" output for a portlet request whose attributes are the
 * name=value arguments, as a portlet container would hand the request to the pipeline.
 */
public class PortletRequestPipeline {

	public static void main(String[] args) {
		final Map<String, Object> attributes = new LinkedHashMap<>();
		for(String arg : args) {
			final String[] attribute = arg.split("=", 2);
			attributes.put(attribute[0], attribute[1]);
		}
		System.out.println(Engine.read(new PortletRequestGenerator().createOutput("data"),
				context(portletRequest(attributes))).asXML());
	}

	public static PipelineContext context(final Object nativeRequest) {
		final PipelineContext context = new PipelineContext();
		context.setAttribute("external-context", (ExternalContext) () -> nativeRequest);
		return context;
	}

	/** A portlet request that answers only for its attributes. */
	public static PortletRequest portletRequest(final Map<String, Object> attributes) {
		return (PortletRequest) Proxy.newProxyInstance(PortletRequest.class.getClassLoader(),
				new Class[] { PortletRequest.class }, (proxy, method, margs) ->
						"getAttributeNames".equals(method.getName())
								? Collections.enumeration(attributes.keySet())
								: attributes.get(margs[0]));
	}
}
