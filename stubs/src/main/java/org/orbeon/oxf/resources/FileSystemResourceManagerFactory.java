// Stand-in for Orbeon OXF's file-system resource manager (the pipeline engine is not on any
// registry): serves the files under the folder named by the "root" property.
package org.orbeon.oxf.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class FileSystemResourceManagerFactory implements ResourceManagerFactoryFunctor {

    private final Map properties;

    public FileSystemResourceManagerFactory(Map properties) {
        this.properties = properties;
    }

    public ResourceManager makeInstance() {
        final File root = new File((String)properties.get("root"));
        return new ResourceManagerBase(properties) {
            File file(String path) {
                File file = new File(root, path);
                if (!file.isFile()) throw new ResourceNotFoundException("Cannot find " + file, null);
                return file;
            }

            public InputStream getContentAsStream(String path) {
                try {
                    return new FileInputStream(file(path));
                } catch (IOException e) {
                    throw new ResourceNotFoundException("Cannot read " + path, e);
                }
            }

            public int length(String path) {
                return (int)file(path).length();
            }

            // The exists flag is ignored in this stub, so a missing file always throws
            // ResourceNotFoundException; Orbeon's resource managers take that flag as a request
            // not to throw for a missing resource.
            protected long lastModifiedImpl(String path, boolean exists) {
                return file(path).lastModified();
            }

            public String getRealPath(String path) {
                return file(path).getPath();
            }
        };
    }
}
