/*
 * Runs the packaged jar from a copy of target whose lib folder has no sqlite-jdbc jar. It expects
 * the output to name that missing library and to stop before the version line is printed.
 */
package ro.milatra.adevVech;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class Program001IT extends ProgramJobs {

	@Test
	public void libCheckNamesMissingJar() throws Exception {
		File copy = folder.newFolder("program");
		FileUtils.copyFileToDirectory(new File("target/adevVech.jar"), copy);
		FileUtils.copyDirectoryToDirectory(new File("target/lib"), copy);
		for (File jar : new File(copy, "lib").listFiles((dir, name) -> name.startsWith("sqlite-jdbc"))) {
			jar.delete();
		}
		String output = runIn(copy);
		assertTrue(output, output.contains("Urmatorul lib-uri nu a gasit") && output.contains("'sqlite-jdbc-"));
		assertTrue(output, !output.contains("Versiuna actuala"));
	}
}
