/*
 * Builds a raw property map that names two file-system generations and their root folders, and
 * hands it to GenerationsResourceManagerFactory for a ResourceManager. It then reads through that
 * manager: the content of two names, the length and modification time of a.xml, and a lookup of a
 * name that does not exist.
 */
package org.dalbemex.generations;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.orbeon.oxf.resources.ResourceManager;
import org.orbeon.oxf.resources.ResourceNotFoundException;

/** Configures two folder generations, as the pipeline engine would, and reads through them. */
public class GenerationsExample {
    public static void main(String[] args) throws Exception {
        Map properties = new HashMap();
        String factory = "org.orbeon.oxf.resources.FileSystemResourceManagerFactory";
        properties.put("oxf.resources.generation.1", factory);
        properties.put("oxf.resources.generation.1.root", "examples/generations/first");
        properties.put("oxf.resources.generation.2", factory);
        properties.put("oxf.resources.generation.2.root", "examples/generations/second");
        ResourceManager manager = new GenerationsResourceManagerFactory(properties).makeInstance();
        for (String name : new String[] {"a.xml", "a.xml.parent"}) {
            // Try-with-resources closes each stream before the next name is read.
            try (InputStream in = manager.getContentAsStream(name)) {
                // The bytes are decoded with the platform default charset.
                System.out.print(name + ": " + new String(in.readAllBytes()));
            }
        }
        System.out.println("length of a.xml: " + manager.length("a.xml"));
        // lastModified returns milliseconds, which are wrapped in a Date for printing.
        System.out.println("a.xml last modified: " + new java.util.Date(manager.lastModified("a.xml", true)));
        try {
            // Only ResourceNotFoundException is caught here, and any other failure leaves main
            // through its throws clause.
            manager.getContentAsStream("missing.xml");
        } catch (ResourceNotFoundException e) {
            System.out.println("missing.xml: " + e.getMessage());
        }
    }
}
