package ro.milatra.adevVech;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class Program001IT extends ProgramJobs {

	@Override
	protected String version() {
		return "v0.20190205";
	}

	@Override
	protected List<String> oneContractRows() {
		return rows("Incheiere contract 2080", "Modificare contract 2500", "Spor 10%");
	}

	@Override
	protected List<String> endedContractRows() {
		return rows("Incheiere contract 1800", "Modificare contract 1800");
	}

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
