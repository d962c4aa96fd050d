package org.dalbemex.generations;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Copy;
import org.apache.tools.ant.taskdefs.Replace;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.util.FileUtils;

/**
 * This class is an &lt;inherit&gt; Task for Ant.
 * <p>
 * This task copies the files of each generation into a destination directory.
 * When a file of a generation has the same name as a file already in the destination,
 * the existing file is saved as a &lt;filename&gt;.parent file.
 * <p>
 * Afterwards, the macro "@parent@" in every file of the destination is replaced with
 * the name of that file followed by ".parent".
 */
public class InheritTask extends Task {
    /** The list of directory this task inherits */
    private List generations = new LinkedList();

    /** The destination of the Ant Task */
    private File destination = null;

    /*****************************************************************************************
     * 
     * These methods of the ANT Task are called by Ant for the attributes and nested
     * elements of the task in a build file.
     * For example to add a directory to inherit from, that is named "system", one can do:
     * <code>
     * &lt;inherit destination="${basedir}/dest"&gt;
     * &#09;&lt;generation dir="system" /&gt;
     * &lt;/inherit&gt;
     * </code>
     * 
     *****************************************************************************************/

    /**
     * Adds a new generation directory to the generations
     * 
     * The directory to add is specified by a fileset
     * 
     * This method is called by ANT, when an &lt;inherit&gt; task with a &lt;generation&gt;
     * sub tag is called in a Build file.
     * 
     * @param files the files to add
     */
    public void addConfiguredGeneration(FileSet files) {
        // Inserting at the front reverses declaration order. The first declared generation is
        // copied last and keeps the plain names, while later-declared files become ".parent". This
        // matches the lowest number winning in GenerationsResourceManagerImpl.
        this.generations.add(0, files);
    }

    /**
     * Sets the destination directory
     * 
     * This method is called when a &lt;inherit&gt; task with a "destination" attribute is
     * called in a Build file.
     * 
     * @param destination the destination directory
     */
    public void setDestination(File destination) {
        this.destination = destination;
    }

    /**
     * Executes the Task
     * 
     * This method is called when a &lt;inherit&gt; task is called in a Build file.
     */
    public void execute() throws BuildException {
        try {
            // On a clean first build the destination does not exist yet, and the scanner below needs it.
            destination.mkdirs();
            for (Iterator generationIterator = generations.iterator(); generationIterator.hasNext(); ) {
                FileSet generation = (FileSet)generationIterator.next();

                // The destination is rescanned every round because the previous renames and copy
                // changed it.
                DirectoryScanner scanner = new DirectoryScanner();
                scanner.setBasedir(destination);
                scanner.scan();
                String files[] = scanner.getIncludedFiles();

                Set old = new HashSet(Arrays.asList(files));

                scanner = generation.getDirectoryScanner(this.getProject());
                scanner.scan();
                files = scanner.getIncludedFiles();

                // Only relative paths present both in the destination and in this generation are
                // renamed.
                old.retainAll(Arrays.asList(files));

                for (Iterator o = old.iterator(); o.hasNext(); ) {
                    String file = (String)o.next();
                    // Renaming before the copy leaves no destination file. Copy therefore writes
                    // every file of this generation, rather than skipping targets that are newer.
                    parentize(new File(destination, file));
                }
                Copy copy = new Copy();
                copy.setTaskName(this.getTaskName());
                // Tasks created in code need their project set before execute.
                copy.setProject(this.getProject());
                copy.setTodir(destination);

                copy.addFileset(generation);
                copy.execute();
            }

            DirectoryScanner scanner = new DirectoryScanner();
            scanner.setBasedir(destination);
            scanner.scan();
            String files[] = scanner.getIncludedFiles();

            // This runs once, after all generations are in place, so ".parent" files are expanded
            // too.
            for (int i = 0; i < files.length; i++) {
                File file = new File(destination, files[i]);
                Replace replace = new Replace();
                replace.setProject(this.getProject());
                replace.setFile(file);
                replace.setToken("@parent@");
                // Only the file's own name is used, not its path relative to the destination.
                // "dir/a.xml.parent" gets "a.xml.parent.parent".
                replace.setValue(file.getName() + ".parent");
                replace.execute();
            }

        } catch (IOException e) {
            // Rename failures are reported at this task's location in the build file.
            throw new BuildException(e, this.getLocation());
        }
    }

    /**
     * Method that makes a file a parent file
     * 
     * This method takes a file and makes it a ".parent" file.
     * <p>
     * This change is made recursively, where if there is already a "parent" file,
     * this one is also parentized.
     *
     * @param file the file to parentize
     */
    private void parentize(File file) throws IOException {
        if (file.exists()) {
            // Recursing first frees the target name. With x and x.parent present, x.parent becomes
            // x.parent.parent, then x becomes x.parent.
            File newFile = new File(file.getParent(), file.getName() + ".parent");
            parentize(newFile);
            FileUtils.getFileUtils().rename(file, newFile);
        }
    }

}
