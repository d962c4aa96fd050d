package org.dalbemex.generations;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.orbeon.oxf.common.OXFException;
import org.orbeon.oxf.resources.ResourceManager;
import org.orbeon.oxf.resources.ResourceManagerBase;
import org.orbeon.oxf.resources.ResourceManagerFactoryFunctor;
import org.orbeon.oxf.resources.ResourceNotFoundException;

/**
 * This ResourceManager inherits from stacked generations of other ResourceManager implementations.
 * <p>
 * The constructor takes a Map with configuration values. Every property named
 * <code>oxf.resources.generation.[number]</code> is recognized as a generation, where [number]
 * is an integer indicating the number of the generation. The value of the property is the
 * fully qualified class name of the ResourceManagerFactoryFunctor that constructs the
 * ResourceManager of that generation. Properties whose names start with the generation key
 * followed by a dot are passed to that factory with this prefix stripped. For example:
 * <br><br>
 * <code>
 *   <br>oxf.resources.generation.1 : com.acme.RCS
 *   <br>oxf.resources.generation.2 : com.acme.RCS
 *   <br>oxf.resources.generation.3 : ROM
 * </code>
 * <br><br>
 * Generations are searched in ascending order of their number. A resource name ending in
 * ".parent" refers to the same resource found in a later generation; each ".parent" suffix skips
 * one more generation in which the resource was found. The '@parent@' macro in the content of a
 * resource is replaced with the resource name followed by ".parent".
 */
public class GenerationsResourceManagerImpl extends ResourceManagerBase {
    /**
     * Mapping betweens generation numbers (integers) and their generation
     * (ResourceManager instances)
     */
    protected SortedMap generations = new TreeMap();

    /**
     * Create a new GenerationsResourceManagerImpl instance from a Map of configuration values, see
     * main documentation of GenerationsResourceManagerImpl.
     * 
     * @param properties the configuration values
     */
    public GenerationsResourceManagerImpl(Map properties) {
        super(properties);
        Iterator entries = properties.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            String key = (String)entry.getKey();
            // Only keys ending in plain digits are generations, so
            // "oxf.resources.generation.1.root" counts as a sub-property, not a generation.
            if (key.matches("^oxf\\.resources\\.generation\\.\\d+$")) {
                // The digits after the last dot give the sort key. "generation.07" and
                // "generation.7" both give 7, so whichever is met later replaces the other. Digits
                // beyond the int range throw NumberFormatException here, outside the try.
                Integer age = new Integer(key.substring(key.lastIndexOf('.') + 1));
                // Each generation strips prefixes in its own copy, so neither the caller's map nor
                // other generations are changed.
                HashMap copy = new HashMap(properties);
                HashMap stripped = new HashMap();
                for (Iterator keys = copy.keySet().iterator(); keys.hasNext(); ) {
                    String s = (String)keys.next();
                    // A key exactly equal to key + "." is left alone, so stripping never produces
                    // an empty name. "oxf.resources.generation.2.root" is passed on as "root".
                    if (s.startsWith(key + ".") && !(s.equals(key + "."))) {
                        Object val = copy.get(s);
                        // Removing through the iterator is what allows deleting entries during
                        // this loop without a ConcurrentModificationException.
                        keys.remove();
                        stripped.put(s.substring(key.length() + 1), val);
                    }
                }
                // Stripped names are added last, so they override a top-level property of the same
                // short name. A "generation.2.root" value replaces a plain "root" for generation 2
                // only.
                copy.putAll(stripped);
                ResourceManager resourceManager;
                try {
                    // The value must name a factory class with a public constructor taking a Map.
                    // Any failure in loading, constructing or makeInstance becomes an OXFException
                    // and aborts this constructor.
                    Class clazz = Class.forName((String)entry.getValue());
                    Constructor constructor = clazz.getConstructor(new Class[] {Map.class});
                    ResourceManagerFactoryFunctor factory =
                            (ResourceManagerFactoryFunctor)constructor.newInstance(new Object[] {copy});
                    resourceManager = factory.makeInstance();

                } catch (Exception e) {
                    throw new OXFException(e);
                }
                // The TreeMap keeps generations sorted by number, so apply tries the lowest number
                // first.
                generations.put(age, resourceManager);
            }
        }
    }

    /**
     * Perform the operation GetContentAsStreamOperation
     * 
     * Perform a GetContentAsStreamOperation on the path, adhering to all macro instructions
     * 
     * @param path the full name of the resource
     * @return an InputStream of the first applicable parent
     */
    public InputStream getContentAsStream(String path) {
        class GetContentAsStreamOperation implements Operation {
            public Object perform(ResourceManager resourceManager, String path) {
                return resourceManager.getContentAsStream(path);
            }
        };
        // The macro is expanded after the lookup, with the full requested path. For "a.xml" the
        // content gets "a.xml.parent". For "a.xml.parent" it gets "a.xml.parent.parent", which
        // reaches one generation further.
        InputStream in = (InputStream)apply(new GetContentAsStreamOperation(), path);
        // Both arrays use the platform default charset, so matching is byte-wise in that encoding.
        byte keyword[] = "@parent@".getBytes();
        byte replacement[] = (path + ".parent").getBytes();
        return new ReplaceInputStream(in, keyword, replacement);
    }

    /**
     * Perform the operation LengthOperation
     * 
     * Perform a LengthOperation on the path, adhering to all macro instructions
     * 
     * @param path the full name of the resource
     * @return the length of the resource in the first applicable parent
     */
    public int length(String path) {
        class LengthOperation implements Operation {
            public Object perform(ResourceManager resourceManager, String path) {
                return new Integer(resourceManager.length(path));
            }
        }
        Integer length = (Integer)apply(new LengthOperation(), path);
        return length.intValue();
    }

    /**
     * Perform the operation LastModifiedOperation
     * 
     * Perform a LastModifiedOperation on the path, adhering to all macro instructions
     * 
     * @param path the full name of the resource
     * @return the last modification time of the resource in the first applicable parent
     */
    protected long lastModifiedImpl(String path, boolean exists) {
        class LastModifiedOperation implements Operation {
            public Object perform(ResourceManager resourceManager, String path) {
                // exists comes from the enclosing method's parameter.
                return new Long(resourceManager.lastModified(path, exists));
            }
        }
        Long lastModified = (Long)apply(new LastModifiedOperation(), path);
        return lastModified.longValue();
    }

    /**
     * Perform the operation GetRealPathOperation
     * 
     * Perform a GetRealPathOperation on the path, adhering to all macro instructions
     * 
     * @param path the full name of the resource
     * @return the real path of the resource in the first applicable parent
     */
    public String getRealPath(String path) {
        class GetRealPathOperation implements Operation {
            public Object perform(ResourceManager resourceManager, String path) {
                return resourceManager.getRealPath(path);
            }
        }
        return (String)apply(new GetRealPathOperation(), path);
    }

    /** This ResourceManager is read-only */
    public boolean canWrite(String s) {
        return false;
    }

    /**
     * Since this ResourceManager is read-only, this method always throws an OXFException
     */
    public Writer getWriter(String s) {
        throw new OXFException("Write Operation not supported");
    }

    /**
     * Since this ResourceManager is read-only, this method always throws an OXFException
     */
    public OutputStream getOutputStream(String s) {
        throw new OXFException("Write Operation not supported");
    }

    /**
     * Generic class that performs an Operation on a ResourceManager instance as specified by the
     * Operation class
     */
    protected static interface Operation {
        public Object perform(ResourceManager resourceManager, String path);
    }

    /**
     * Apply an operation on the resource path
     * 
     * Apply the operation to a path on all generations, sorted by their generation value. The first
     * operation that succeeds will be the returned value. If all operations on all parents fail,
     * then this operation fails and this method will throw a ResourceNotFoundException. The reason
     * for the failure of the first ResourceManager will be used as cause for this Exception.
     * <p>
     * The path can end in one or more ".parent" suffixes: each suffix is removed and skips one
     * more generation in which the operation on the remaining path succeeded.
     * 
     * @param operation the operation to perform
     * @param path the full path of the resource
     * @return the value of the operation
     */
    protected Object apply(Operation operation, String path) {
        String basename = path;
        int distance = 0;

        // Every trailing ".parent" is removed and counted. "a.xml.parent.parent" gives basename
        // "a.xml" and distance 2.
        while (basename.endsWith(".parent")) {
            basename = basename.substring(0, basename.length() - ".parent".length());
            ++distance;
        }
        ResourceNotFoundException cause = null;
        int distanceRemain = distance;
        // Only generations where the operation succeeds use up distance. With distance 1 and the
        // resource in generations 1, 3 and 4, generation 3's value is returned.
        for (Iterator iterator = generations.values().iterator(); iterator.hasNext(); ) {
            ResourceManager resourceManager = (ResourceManager)iterator.next();
            try {
                Object value = operation.perform(resourceManager, basename);
                if (distanceRemain == 0) return value;
                --distanceRemain;
            } catch (ResourceNotFoundException e) {
                // Only the first failure is kept. The cause stays null when there are no
                // generations, or when every generation succeeded but fewer than distance + 1 did.
                if (cause == null) cause = e;
            }
        }
        String message = "Unable to locate";
        if (distance > 0) message += " the " + distance + "th descendant of";
        message += " '" + basename + "'.";
        throw new ResourceNotFoundException(message, cause);
    }

}
