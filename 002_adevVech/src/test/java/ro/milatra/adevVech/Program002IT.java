/*
 * Gives ProgramJobs a version string and contract-row fixtures, then runs the program against a
 * natural-person employer database. It checks that the generated Word document is filled with that
 * employer's name, address and CNP and with the expected person's name.
 */
package ro.milatra.adevVech;

import java.io.FileInputStream;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;

public class Program002IT extends ProgramJobs {

	@Override
	protected String version() {
		return "v0.20230125";
	}

	@Override
	protected List<String> oneContractRows() {
		return rows("Incheiere contract 2080", "Modificare contract 2500");
	}

	@Override
	protected List<String> endedContractRows() {
		return rows("Incheiere contract 1800", "Incetare contract 1800");
	}

	@Test
	public void naturalPersonEmployer() throws Exception {
		String natural = "1700101120033";
		String output = model("docx");
		// A folder: searchByCui and the repository both look the employer up by its CNP.
		run(database("pf", "../stubs/revisal_pf.sql", OTHER_EMPLOYERS).getParent(), CNP_ONE_CONTRACT, natural, output);
		// Try-with-resources closes the document once its text has been checked.
		try (XWPFDocument doc = new XWPFDocument(new FileInputStream(output))) {
			assertFilled(docxText(doc), "Georgescu Vasile PFA", "Cluj-Napoca, Str. Memorandumului nr. 10, Jud: CLUJ", natural, "Ionescu Maria");
		}
	}
}
