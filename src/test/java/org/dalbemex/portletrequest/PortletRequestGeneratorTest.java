/*
 * Checks the XML that PortletRequestGenerator writes on its "data" output, read within pipeline
 * contexts built by PortletRequestPipeline's helpers. Each map entry becomes an element, a nested
 * map becomes nested elements, and a null value becomes an empty element.
 */
package org.dalbemex.portletrequest;

import static org.dalbemex.examples.PortletRequestPipeline.context;
import static org.dalbemex.examples.PortletRequestPipeline.portletRequest;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.dalbemex.examples.Engine;
import org.orbeon.oxf.pipeline.api.PipelineContext;
import org.junit.jupiter.api.Test;

class PortletRequestGeneratorTest {

	/**
	 * Renders only the root element, so the expected strings carry no XML declaration.
	 */
	static String read(PipelineContext context) {
		return Engine.read(new PortletRequestGenerator().createOutput("data"), context)
				.getRootElement().asXML();
	}

	/**
	 * Pairs alternating keys and values into an insertion-ordered map, so map("a", 1, "b", 2)
	 * iterates a then b; an odd count of arguments throws ArrayIndexOutOfBoundsException.
	 */
	static Map<String, Object> map(Object... entries) {
		final Map<String, Object> map = new LinkedHashMap<>();
		for(int i = 0; i < entries.length; i += 2)
			map.put((String) entries[i], entries[i + 1]);
		return map;
	}

	@Test
	void writesAnElementPerAttributeAndNestedElementsForAMap() {
		assertEquals("<portlet-request><user>ada</user><prefs><lang>en</lang><size>3</size></prefs>"
				+ "</portlet-request>",
				read(context(portletRequest(map("user", "ada", "prefs", map("lang", "en", "size", 3))))));
	}

	@Test
	void nestsMapsAtAnyDepthAndLeavesANullValueEmpty() {
		assertEquals("<portlet-request><prefs><view><theme>dark</theme></view></prefs><gone/>"
				+ "</portlet-request>",
				read(context(portletRequest(map("prefs", map("view", map("theme", "dark")), "gone", null)))));
	}

	@Test
	void aRequestThatIsNoPortletRequestGivesAnEmptyDocument() {
		assertEquals("<portlet-request/>", read(context(new Object())));
	}
}
