/*
 * Checks the file helpers on a temporary folder: existence tests, counts, size text, content
 * reading, deletion, and readers and writers for each code page.
 */
package ro.milatra.commons.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void checksCountsSizeAndContent() throws IOException {
		File text = folder.newFile("a.txt");
		// 15 bytes: two lines of 7 characters with a newline between them.
		Files.write(text.toPath(), "linia 1\nlinia 2".getBytes());
		File sub = folder.newFolder("sub");
		// A 2048-byte file in a subfolder, so the folder holds 2 files at any depth and 1
		// directory.
		Files.write(new File(sub, "b.bin").toPath(), new byte[2048]);
		String root = folder.getRoot().getPath();

		assertTrue(FileUtils.fileExist(text.getPath()));
		// fileExist must be false for a directory, while dirExist is true.
		assertFalse(FileUtils.fileExist(root));
		assertTrue(FileUtils.dirExist(root));
		assertTrue(FileUtils.testRelativePath(root + File.separator, "sub" + File.separator + "b.bin"));
		assertEquals(2, FileUtils.getFileNumber(folder.getRoot()));
		assertEquals(1, FileUtils.getDirNumber(folder.getRoot()));
		assertEquals(2, FileUtils.numberOfFilesInFolder(root));
		assertFalse(FileUtils.folderIsEmpty(root));
		// Below one kilobyte the size is the bare byte count, while 2048 bytes give 2.0 kb with
		// the count in brackets.
		assertEquals("15", FileUtils.fileSize(text.getPath()));
		assertEquals("2.0 kb (2048 byte)", FileUtils.fileSize(new File(sub, "b.bin").getPath()));
		// getFileContent ends every line with \n, the last one too, while safeRead returns the
		// bytes unchanged.
		assertEquals("linia 1\nlinia 2\n", FileUtils.getFileContent(text.getPath()));
		assertArrayEquals("linia 1\nlinia 2".getBytes(), FileUtils.safeRead(text));
	}

	@Test(expected = IOException.class)
	public void getFileContentRefusesAnEmptyFile() throws IOException {
		// A file with no bytes is refused with IOException.
		FileUtils.getFileContent(folder.newFile("gol.txt").getPath());
	}

	@Test
	public void safeDeleteRemovesTheFileAndRefusesAMissingOne() throws IOException {
		File file = folder.newFile("a.txt");
		FileUtils.safeDelete(file);
		assertFalse(file.exists());
		try {
			// The second delete finds no file and must throw an IOException whose message begins
			// with Lipsa fisier.
			FileUtils.safeDelete(file);
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Lipsa fisier"));
			return;
		}
		throw new AssertionError("IOException expected");
	}

	@Test
	public void readerAndWriterUseTheCodePage() throws IOException {
		// The Java charset each code page is expected to use; ANSI means ISO-8859-2 here.
		Map<CodePage, String> charsets = new EnumMap<>(CodePage.class);
		charsets.put(CodePage.OEM852, "IBM852");
		charsets.put(CodePage.OEM437, "IBM437");
		charsets.put(CodePage.UTF_8, "UTF-8");
		charsets.put(CodePage.ANSI, "ISO-8859-2");
		for (Map.Entry<CodePage, String> charset : charsets.entrySet()) {
			String path = folder.newFile(charset.getKey() + ".txt").getPath();
			try (BufferedWriter writer = FileUtils.getOutputStream(path, charset.getKey())) {
				writer.write("café");
			}
			// The written bytes must equal café encoded in that charset, and reading them back
			// must give the same text.
			assertArrayEquals(charset.getKey().name(), "café".getBytes(charset.getValue()), Files.readAllBytes(new File(path).toPath()));
			try (BufferedReader reader = FileUtils.getInputStream(path, charset.getKey())) {
				assertEquals("café", reader.readLine());
			}
		}
	}
}
