package org.dalbemex.generations;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.orbeon.oxf.resources.FileSystemResourceManagerFactory;
import org.orbeon.oxf.resources.ResourceManager;
import org.orbeon.oxf.resources.ResourceNotFoundException;

class GenerationsTest {
    @TempDir
    Path tmp;

    private Path dir(String name, String... files) throws Exception {
        Path dir = Files.createDirectories(tmp.resolve(name));
        for (int i = 0; i < files.length; i += 2) Files.writeString(dir.resolve(files[i]), files[i + 1]);
        return dir;
    }

    private static ResourceManager manager(Map<String, String> properties, Object... generations) {
        for (int i = 0; i < generations.length; i += 2) {
            String key = "oxf.resources.generation." + generations[i];
            properties.put(key, FileSystemResourceManagerFactory.class.getName());
            if (generations[i + 1] != null) properties.put(key + ".root", generations[i + 1].toString());
        }
        return new GenerationsResourceManagerFactory(properties).makeInstance();
    }

    private static String read(ResourceManager manager, String path) throws Exception {
        try (InputStream in = manager.getContentAsStream(path)) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    void managerReadsThroughTwoGenerations() throws Exception {
        Path first = dir("first", "a.xml", "<a href=\"@parent@\"/>");
        Path second = dir("second", "a.xml", "<b/>", "c.xml", "<c/>");
        ResourceManager manager = manager(new HashMap<>(), 1, first, 2, second);
        assertEquals("<a href=\"a.xml.parent\"/>", read(manager, "a.xml"));
        assertEquals("<b/>", read(manager, "a.xml.parent"));
        assertEquals("<c/>", read(manager, "c.xml"));
        assertEquals(20, manager.length("a.xml"));
        assertEquals(first.resolve("a.xml").toFile().lastModified(), manager.lastModified("a.xml", true));
    }

    @Test
    void parentSkipsOnlyGenerationsHoldingTheResource() throws Exception {
        ResourceManager manager = manager(new HashMap<>(), 1, dir("g1", "a", "1"), 2, dir("g2"),
                3, dir("g3", "a", "3"), 4, dir("g4", "a", "4@parent@"));
        assertEquals("3", read(manager, "a.parent"));
        assertEquals("4a.parent.parent.parent", read(manager, "a.parent.parent"));
        ResourceNotFoundException e = assertThrows(ResourceNotFoundException.class,
                () -> manager.length("a.parent.parent.parent"));
        assertEquals("Unable to locate the 3th descendant of 'a'.", e.getMessage());
    }

    @Test
    void generationsAreSearchedByNumber() throws Exception {
        ResourceManager manager = manager(new HashMap<>(), 10, dir("ten", "a", "10"), 2, dir("two", "a", "2"));
        assertEquals("2", read(manager, "a"));
        assertEquals("10", read(manager, "a.parent"));
    }

    @Test
    void subPropertiesAreStrippedAndOverrideTopLevelOnes() throws Exception {
        Map<String, String> properties = new HashMap<>();
        properties.put("root", dir("top", "a", "top").toString());
        ResourceManager manager = manager(properties, 1, dir("own", "a", "own"), 2, null);
        assertEquals("own", read(manager, "a"));
        assertEquals("top", read(manager, "a.parent"));
    }

    @Test
    void missingResourceKeepsTheFirstFailureAsCause() throws Exception {
        ResourceManager manager = manager(new HashMap<>(), 1, dir("g1"), 2, dir("g2"));
        ResourceNotFoundException e = assertThrows(ResourceNotFoundException.class,
                () -> manager.getContentAsStream("missing.xml"));
        assertEquals("Unable to locate 'missing.xml'.", e.getMessage());
        assertTrue(e.getCause().getMessage().contains("g1"));
    }

    @Test
    void keywordCutByTheEndOfTheStreamIsKept() throws Exception {
        InputStream in = new ReplaceInputStream(new ByteArrayInputStream("@parent@x@@pare".getBytes()),
                "@parent@".getBytes(), "P".getBytes());
        assertEquals("Px@@pare", new String(in.readAllBytes()));
        in = new ReplaceInputStream(new ByteArrayInputStream("x\u00e9y".getBytes(StandardCharsets.UTF_8)),
                "\u00e9".getBytes(StandardCharsets.UTF_8), "e".getBytes());
        assertEquals("xey", new String(in.readAllBytes()));
    }

    @Test
    void inheritTaskRunsInAnt() throws Exception {
        dir("first", "a.xml", "1 @parent@");
        Files.createDirectories(tmp.resolve("first/sub"));
        Files.writeString(tmp.resolve("first/sub/s.xml"), "@parent@");
        dir("second", "a.xml", "2 @parent@", "b.xml", "b");
        File build = tmp.resolve("build.xml").toFile();
        Files.writeString(build.toPath(), "<project default='go'>"
                + "<taskdef name='inherit' classname='" + InheritTask.class.getName() + "'/>"
                + "<target name='go'><inherit destination='dest'>"
                + "<generation dir='first'/><generation dir='second'/></inherit></target></project>");
        Project project = new Project();
        project.init();
        project.setBaseDir(tmp.toFile());
        ProjectHelper.configureProject(project, build);
        project.executeTarget("go");
        Path dest = tmp.resolve("dest");
        assertEquals("1 a.xml.parent", Files.readString(dest.resolve("a.xml")));
        assertEquals("2 a.xml.parent.parent", Files.readString(dest.resolve("a.xml.parent")));
        assertEquals("b", Files.readString(dest.resolve("b.xml")));
        assertEquals("s.xml.parent", Files.readString(dest.resolve("sub/s.xml")));
    }
}
