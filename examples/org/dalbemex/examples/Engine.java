package org.dalbemex.examples;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.dom4j.Document;
import org.dom4j.io.SAXContentHandler;
import org.orbeon.oxf.common.OXFException;
import org.orbeon.oxf.pipeline.api.PipelineContext;
import org.orbeon.oxf.processor.ProcessorImpl;
import org.orbeon.oxf.processor.ProcessorOutput;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;

/**
 * The pipeline engine's part around a processor: an output giving a fixed document (to connect to
 * an input) and the reading of an output into a dom4j document.
 */
public class Engine {

	public static ProcessorOutput document(final String xml) {
		return new ProcessorImpl.ProcessorOutputImpl(null, "data") {
			protected void readImpl(PipelineContext context, ContentHandler contentHandler) {
				try {
					final SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					final org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
					reader.setContentHandler(contentHandler);
					reader.parse(new InputSource(new StringReader(xml)));
				}
				catch(Exception e) {
					throw new OXFException(e);
				}
			}
		};
	}

	public static Document read(ProcessorOutput output, PipelineContext context) {
		final SAXContentHandler handler = new SAXContentHandler();
		output.read(context, handler);
		return handler.getDocument();
	}
}
