/*
 * Drives each command-line job of the program end to end. A test builds a SQLite database in a
 * temporary folder and copies a model into it, then runs the jar in a child JVM. It reads the
 * filled .docx or .odt back and compares its text and table rows. runIn stores the child's exit
 * code in exitCode for assertError to check. The version and the expected rows come from
 * overridable methods, so a subclass can run the same tests with other expectations.
 */
package ro.milatra.adevVech;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.odftoolkit.simple.TextDocument;
import org.odftoolkit.simple.table.Table;

/**
 * The jobs of a program, run as users start it: the packaged jar from the part's target folder, on
 * a database made from stubs/revisal.sql and a copy of a model from model/. Each part runs them
 * against its own jar.
 */
public abstract class ProgramJobs {
	/**
	 * These are the identifiers the sample data from stubs/revisal.sql is expected to hold: the
	 * employer's CIF, and the CNPs of an employee with one contract and of one with two.
	 */
	protected static final String CIF = "12345678";
	protected static final String CNP_ONE_CONTRACT = "2800101120011";
	protected static final String CNP_TWO_CONTRACTS = "1850202120022";
	/** Two more employers, one before and one after the sample's in every table. */
	protected static final String OTHER_EMPLOYERS = "INSERT INTO Angajator VALUES (0, 2, 'Str. Avram Iancu nr. 2', '0264000000', NULL, 'Marin Ana'),"
			+ " (2, 2, 'Str. Republicii nr. 1', '0264999999', NULL, 'Ionescu Dan');"
			+ " INSERT INTO DetaliiAngajator VALUES (0, 0, 'SC PRIMA SRL'), (2, 2, 'SC ALTA SRL');"
			+ " INSERT INTO DetaliiAngajatorPersoanaJuridica VALUES (0, '11111111'), (2, '87654321');";

	/**
	 * A fresh folder for each test, removed after it; every database, model copy and output is
	 * kept here.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The exit code of the last runIn call, which assertError compares with 1.
	 */
	protected int exitCode;

	/** The first version's (001's Main); a later version overrides them. */
	protected String version() {
		return "v0.20190205";
	}

	/** Mutatia and salary of each row of the one-contract employee's table. */
	protected List<String> oneContractRows() {
		// Each string is the mutation text of cell 1 and the salary of cell 4, joined by a space,
		// as docxRows and odtRows build them.
		return rows("Incheiere contract 2080", "Modificare contract 2500", "Spor 10%");
	}

	/** The same for contract 5, ended, of the employee with two contracts. */
	protected List<String> endedContractRows() {
		return rows("Incheiere contract 1800", "Modificare contract 1800");
	}

	/** Revisal.db in a new folder: stubs/revisal.sql, then the scripts and statements given. */
	protected File database(String name, String... sql) throws Exception {
		// The file is named Revisal.db, the name the error test shows the program reporting when a
		// folder holds none.
		File db = new File(folder.newFolder(name), "Revisal.db");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db); Statement statement = connection.createStatement()) {
			// The stub schema and data always come first; after them, each argument ending in .sql
			// is read as a script file and any other is run as SQL text, in the order given.
			statement.executeUpdate(read("../stubs/revisal.sql"));
			for (String script : sql) {
				statement.executeUpdate(script.endsWith(".sql") ? read(script) : script);
			}
		}
		return db;
	}

	private static String read(String path) throws Exception {
		// Relative paths resolve against the working directory of the test JVM, and the file is
		// decoded as UTF-8.
		return new String(Files.readAllBytes(Paths.get(path)), UTF_8);
	}

	/** A copy of model/adeverinta.EXT: the output file is the model too. */
	protected String model(String extension) throws Exception {
		File copy = new File(folder.getRoot(), "adeverinta." + extension);
		// REPLACE_EXISTING lets a test call model twice with the same extension and start from a
		// fresh copy each time.
		Files.copy(Paths.get("../model/adeverinta." + extension), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return copy.getPath();
	}

	/** Starts java -jar adevVech.jar in the folder given, answers its Enter and returns its output. */
	protected String runIn(File folder, String... args) throws Exception {
		// Uses the java binary of the JVM running the tests; the jar is named relative to the
		// working directory set below, so the folder given must hold adevVech.jar.
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-jar", "adevVech.jar"));
		command.addAll(Arrays.asList(args));
		// Merging stderr into stdout lets a single read collect every message, errors included.
		Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
		// The newline answers the program's wait for Enter, and closing stdin gives it end of
		// input instead of more waiting.
		process.getOutputStream().write('\n');
		process.getOutputStream().close();
		// Reading to the end before waitFor drains the pipe, so a child with a lot of output can't
		// stall on a full buffer.
		String output = IOUtils.toString(process.getInputStream(), UTF_8);
		exitCode = process.waitFor();
		return output;
	}

	protected String run(String... args) throws Exception {
		return runIn(new File("target"), args);
	}

	protected static List<String> rows(String... rows) {
		return Arrays.asList(rows);
	}

	protected static String docxText(XWPFDocument doc) {
		StringBuilder text = new StringBuilder();
		// Only body paragraphs are joined, one per line, so text inside table cells is left out.
		for (XWPFParagraph paragraph : doc.getParagraphs()) {
			text.append(paragraph.getText()).append('\n');
		}
		return text.toString();
	}

	private static List<String> docxRows(XWPFTable table) {
		List<String> rows = new ArrayList<>();
		// Row 0 is skipped as the header; columns 1 and 4 give the mutation and the salary.
		for (XWPFTableRow row : table.getRows().subList(1, table.getRows().size())) {
			rows.add(row.getCell(1).getText() + " " + row.getCell(4).getText());
		}
		return rows;
	}

	private static List<String> odtRows(Table table) {
		List<String> rows = new ArrayList<>();
		// Builds the same rows from an ODF table, starting at row 1.
		for (int i = 1; i < table.getRowCount(); i++) {
			rows.add(table.getCellByPosition(1, i).getDisplayText() + " " + table.getCellByPosition(4, i).getDisplayText());
		}
		return rows;
	}

	protected void assertFilled(String text, String... values) {
		// Any { left over means a placeholder stayed unfilled, and the whole text goes into the
		// failure message.
		assertFalse(text, text.contains("{"));
		for (String value : values) {
			assertTrue(value + " in:\n" + text, text.contains(value));
		}
	}

	@Test
	public void helpShowsVersion() throws Exception {
		String output = run();
		assertTrue(output, output.contains("Versiuna actuala: " + version()));
		// The usage line shows required parameters in angle brackets, as Parameter.getName
		// decorates them.
		assertTrue(output, output.contains("<dbPath> <cnp> <cif> <outputFile>"));
	}

	@Test
	public void docxOneContract() throws Exception {
		String output = model("docx");
		// Terminat in the output marks a run that reached its end; assertError checks that it is
		// absent.
		assertTrue(run(database("db").getPath(), CNP_ONE_CONTRACT, CIF, output).contains("Terminat"));
		try (XWPFDocument doc = new XWPFDocument(new FileInputStream(output))) {
			assertFilled(docxText(doc), "SC EXEMPLU SRL", "Cluj-Napoca, Str. Memorandumului nr. 10, Jud: CLUJ", "12345678", "0264123456",
					"Popescu Ion", "Ionescu Maria", CNP_ONE_CONTRACT, "Turda", "nr. 12 ", "din 01.03.2019", "nedeterminata", "norma intreaga",
					"8/40", "251201 Programator", "de la 04.03.2019", "pana la ...............");
			// Index 1 is the model's second table, the one holding the mutation rows.
			assertEquals(oneContractRows(), docxRows(doc.getTables().get(1)));
		}
	}

	@Test
	public void docxSeveralContracts() throws Exception {
		String output = model("docx");
		run(database("db").getPath(), CNP_TWO_CONTRACTS, CIF, output);
		try (XWPFDocument doc = new XWPFDocument(new FileInputStream(output))) {
			String text = docxText(doc);
			assertFilled(text, "Pop Andrei", "pana la 30.06.2018");
			// Contract 5's page must come before contract 31's page.
			assertTrue(text, text.indexOf("nr. 5 ") < text.indexOf("nr. 31 "));
			// Contract 31's page: its own terms, start and end, not those of ended contract 5.
			assertFilled(text.substring(text.indexOf("nr. 31 ")), "nedeterminata", "de la 03.09.2018", "pana la ...............");
			// With two tables per page, tables 1 and 3 hold the rows of contracts 5 and 31.
			assertEquals(4, doc.getTables().size());
			assertEquals(endedContractRows(), docxRows(doc.getTables().get(1)));
			assertEquals(rows("Incheiere contract 2200"), docxRows(doc.getTables().get(3)));
		}
	}

	@Test
	public void odtOneContract() throws Exception {
		String output = model("odt");
		assertTrue(run(database("db").getPath(), CNP_ONE_CONTRACT, CIF, output).contains("Terminat"));
		TextDocument odt = TextDocument.loadDocument(output);
		assertFilled(odt.getContentRoot().getTextContent(), "SC EXEMPLU SRL", "Ionescu Maria", CNP_ONE_CONTRACT, "8/40", "Popescu Ion");
		assertEquals(oneContractRows(), odtRows(odt.getTableList().get(0)));
	}

	@Test
	public void odtSeveralContracts() throws Exception {
		String output = model("odt");
		run(database("db").getPath(), CNP_TWO_CONTRACTS, CIF, output);
		TextDocument odt = TextDocument.loadDocument(output);
		String text = odt.getContentRoot().getTextContent();
		// The working time of part-time contract 5 from the database, in SALARIAT.TIPMDU and TIPINT.
		assertFilled(text, "Pop Andrei", "pana la 30.06.2018", "4 ore");
		assertTrue(text, text.indexOf("nr. 5 ") < text.indexOf("nr. 31 "));
		// Here the rows tables of contracts 5 and 31 are the first and second tables of the
		// document.
		assertEquals(endedContractRows(), odtRows(odt.getTableList().get(0)));
		assertEquals(rows("Incheiere contract 2200"), odtRows(odt.getTableList().get(1)));
	}

	@Test
	public void employerAmongSeveralAndEmployeeWithoutCounty() throws Exception {
		String output = model("docx");
		// The extra employers sit on both sides of the sample's ids, and locality 2 loses its
		// county.
		run(database("db", OTHER_EMPLOYERS, "UPDATE Localitate SET Judet = NULL WHERE Id = 2").getPath(), CNP_ONE_CONTRACT, CIF, output);
		try (XWPFDocument doc = new XWPFDocument(new FileInputStream(output))) {
			String text = docxText(doc);
			// With no county, the label stays followed by empty space, hence judetul and two
			// spaces.
			assertFilled(text, "SC EXEMPLU SRL", "Cluj-Napoca, Str. Memorandumului nr. 10", "0264123456", "Popescu Ion", "Turda", "judetul  ");
			assertFalse(text, text.contains("Ionescu Dan") || text.contains("Marin Ana"));
		}
	}

	@Test
	public void folderSearchTakesNewestDatabaseWithTheEmployer() throws Exception {
		// Modification times rise from a to c. c is the newest, but its CUI no longer matches CIF,
		// so b, renamed to SC NOUA SRL, must be the database used.
		database("revisal/a").setLastModified(1_600_000_000_000L);
		database("revisal/b", "UPDATE DetaliiAngajator SET Nume = 'SC NOUA SRL'").setLastModified(1_650_000_000_000L);
		database("revisal/c", "UPDATE DetaliiAngajatorPersoanaJuridica SET Cui = '999'").setLastModified(1_700_000_000_000L);
		String output = model("docx");
		// A folder, not a file, is passed as the database path.
		run(new File(folder.getRoot(), "revisal").getPath(), CNP_ONE_CONTRACT, CIF, output);
		try (XWPFDocument doc = new XWPFDocument(new FileInputStream(output))) {
			assertFilled(docxText(doc), "SC NOUA SRL", "Ionescu Maria");
		}
	}

	@Test
	public void errorPathsEndWithTheirMessage() throws Exception {
		String db = database("db").getPath();
		String docx = model("docx");
		assertError("Lipsa parametru: <outputFile>", db, CNP_ONE_CONTRACT, CIF);
		// An extra argument must fail with exit code 1, with no message text required.
		assertError("", db, CNP_ONE_CONTRACT, CIF, docx, "prea multe");
		assertError("Fisier invalida", db, CNP_ONE_CONTRACT, CIF, docx.replace(".docx", ".pdf"));
		assertError("Eroare citire fiser", db, CNP_ONE_CONTRACT, CIF, docx.replace("adeverinta", "lipsa"));
		// An empty folder holds no Revisal.db to search.
		assertError("*** Nu exista nici un fisier Revisal.db.", folder.newFolder("gol").getPath(), CNP_ONE_CONTRACT, CIF, docx);
		assertError("*** Angajator negasit", db, CNP_ONE_CONTRACT, "999", docx);
		// The unknown employer is checked both with the file and with its folder as the path.
		assertError("*** Angajator negasit", new File(db).getParent(), CNP_ONE_CONTRACT, "999", docx);
		assertError("*** Salariat negasit.", db, "1111111111111", CIF, docx);
	}

	private void assertError(String message, String... args) throws Exception {
		String output = run(args);
		// Every failure must end without Terminat and with exit code 1.
		assertTrue(output, output.contains(message) && !output.contains("Terminat"));
		assertEquals(1, exitCode);
	}
}
