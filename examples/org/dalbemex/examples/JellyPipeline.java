package org.dalbemex.examples;

import java.nio.file.Files;
import java.nio.file.Path;

import org.dalbemex.jellyprocessor.JellyProcessor;
import org.orbeon.oxf.pipeline.api.PipelineContext;

/**
 * Runs a Jelly script through JellyProcessor and prints one of its outputs.
 * Arguments: the script file, then the output to print (default "data"), then input=file pairs.
 */
public class JellyPipeline {

	public static void main(String[] args) throws Exception {
		final JellyProcessor processor = new JellyProcessor();
		processor.connectInput("data", Engine.document(Files.readString(Path.of(args[0]))));
		for(int i = 2; i < args.length; i++) {
			final String[] input = args[i].split("=", 2);
			processor.connectInput(input[0], Engine.document(Files.readString(Path.of(input[1]))));
		}
		final PipelineContext context = new PipelineContext();
		processor.reset(context);
		final String output = args.length > 1 ? args[1] : "data";
		System.out.println(Engine.read(processor.createOutput(output), context).asXML());
	}
}
