// Stand-in for Orbeon OXF's OXFProperties (the pipeline engine is not on any registry): the property
// set is read from oxf.properties on the class path (the player ships it); a system property of the
// same name wins over the file.
package org.orbeon.oxf.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.orbeon.oxf.common.OXFException;

public class OXFProperties {

    private static OXFProperties instance;

    private final PropertySet propertySet = new PropertySet();

    public static synchronized OXFProperties instance() {
        if (instance == null) {
            instance = new OXFProperties();
        }
        return instance;
    }

    private OXFProperties() {
        try (InputStream in = OXFProperties.class.getResourceAsStream("/oxf.properties")) {
            propertySet.properties.load(in);
        } catch (IOException e) {
            throw new OXFException(e);
        }
    }

    public PropertySet getPropertySet() {
        return propertySet;
    }

    public static class PropertySet {

        private final Properties properties = new Properties();

        public String getString(String name) {
            return System.getProperty(name, properties.getProperty(name));
        }

        public Integer getInteger(String name) {
            String value = getString(name);
            return value == null ? null : Integer.valueOf(value);
        }
    }
}
