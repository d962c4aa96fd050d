package org.dalbemex.jellyprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.dalbemex.examples.Engine;
import org.orbeon.oxf.common.OXFException;
import org.orbeon.oxf.pipeline.api.PipelineContext;
import org.orbeon.oxf.processor.ProcessorOutput;
import org.junit.jupiter.api.Test;

class JellyProcessorTest {

	static final String SCRIPT = "<j:jelly xmlns:j='jelly:core'>"
			+ "<j:set var='name' value='${person.rootElement.text}'/>"
			+ "<greeting>Hello ${name}</greeting></j:jelly>";

	final int[] runs = { 0 };
	final JellyProcessor processor = new JellyProcessor();

	JellyProcessorTest() {
		final ProcessorOutput script = Engine.document(SCRIPT);
		processor.connectInput("data", (context, contentHandler) -> {
			runs[0]++;
			script.read(context, contentHandler);
		});
	}

	String read(String output, PipelineContext context) {
		return Engine.read(processor.createOutput(output), context).getRootElement().asXML();
	}

	@Test
	void outputsTheScriptsDocumentAndVariablesRunningOncePerContext() {
		processor.connectInput("person", Engine.document("<person>Ada</person>"));
		final PipelineContext context = new PipelineContext();
		processor.reset(context);

		assertEquals("<greeting>Hello Ada</greeting>", read("data", context));
		assertEquals("<document xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xsi:type=\"xs:string\">Ada</document>",
				read("name", context));
		assertEquals("<person>Ada</person>", read("person", context));
		assertEquals(1, runs[0]);

		final PipelineContext next = new PipelineContext();
		processor.reset(next);
		read("data", next);
		assertEquals(2, runs[0]);
	}

	@Test
	void aFailedRunIsRetriedOnTheNextRead() {
		final ProcessorOutput person = Engine.document("<person>Bo</person>");
		processor.connectInput("person", (context, contentHandler) -> {
			if(runs[0] == 1)
				throw new OXFException("input not ready");
			person.read(context, contentHandler);
		});
		final PipelineContext context = new PipelineContext();
		processor.reset(context);

		assertThrows(OXFException.class, () -> read("data", context));
		assertEquals("<greeting>Hello Bo</greeting>", read("data", context));
		assertEquals(2, runs[0]);
	}
}
