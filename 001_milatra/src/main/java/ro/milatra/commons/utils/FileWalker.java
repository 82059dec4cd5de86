package ro.milatra.commons.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

public class FileWalker {

	/**
	 * Returneaza fisierele din catalog, la orice adancime, al caror nume se potriveste cu wildcard
	 * (de ex. "*.jar").
	 */
	public static List<File> walkDirectory(String folderPath, String wildcard) throws IOException {
		try (Stream<Path> paths = Files.walk(Paths.get(folderPath))) {
			return paths.filter(Files::isRegularFile).map(Path::toFile)
					.filter(file -> FilenameUtils.wildcardMatch(file.getName(), wildcard)).collect(Collectors.toList());
		}
	}
}
