/*
 * Command-line entry point that checks library dependencies, reads four positional arguments,
 * opens an SQLite database and fills a DOCX or ODT template with one employee's contract data.
 * When the database argument is a directory, searchByCui scans it for matching database files and
 * keeps the newest one that contains the employer; otherwise the path is opened directly. The
 * opened table goes into an AdevVechRepository, whose contracts extractDocument then writes
 * through the library replacer chosen by the output file's extension. Every handled error prints a
 * message, waits for one line of input and exits with status 1.
 */
package ro.milatra.adevVech;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.io.FilenameUtils;

import ro.milatra.adevVech.commons.Constants;
import ro.milatra.adevVech.commons.Utils;
import ro.milatra.adevVech.exceptions.AdevException;
import ro.milatra.adevVech.model.Contract;
import ro.milatra.adevVech.repository.AdevVechRepository;
import ro.milatra.commons.document.FieldElementException;
import ro.milatra.commons.document.odtDocument.OdtDocumentExtractor;
import ro.milatra.commons.document.wordDocument.WordDocumentReplacer;
import ro.milatra.commons.parameterParser.Parameter;
import ro.milatra.commons.parameterParser.ProgramParameterParser;
import ro.milatra.commons.sqliteTable.SQLiteTable;
import ro.milatra.commons.utils.ClassPathUtils;
import ro.milatra.commons.utils.FileWalker;

public class Main {

	/**
	 * Prompt printed before the blocking read of one line from standard input, on success and on
	 * most error paths.
	 */
	private static final String CONTINUE_TEXT = "Tastati orice pentru continuare...";

	/**
	 * Names under which the four positional arguments are registered and later looked up in the
	 * parser.
	 */
	private static final String DB_PATH = "dbPath";

	private static final String CNP = "cnp";

	private static final String CIF = "cif";

	private static final String OUTPUT_FILE = "outputFile";

	public static void main(String[] args) {
		try {

			System.out.println("Verificare bibliotecii..");
			// The path passed on is the current working directory joined with the program file
			// name, so it depends on where the program is started, not where the jar lives.
			ClassPathUtils.checkDependencies(new File("").getAbsolutePath() + File.separator + Constants.PROGRAM_NAME);

			List<Parameter> parameters = new ArrayList<Parameter>();

			// Positions 0 to 3 fix the argument order (database path, CNP, CIF, output file), the
			// same order as the usage text in Constants.HELP.
			parameters.add(new Parameter(DB_PATH, "Path-ul fisier sau catalogul Revisal", 0, true));
			parameters.add(new Parameter(CNP, "Numar cnp", 1, true));
			parameters.add(new Parameter(CIF, "Cif-ul angajator", 2, true));
			parameters.add(new Parameter(OUTPUT_FILE, "Fisier output", 3, true));

			ProgramParameterParser parser = new ProgramParameterParser(parameters);

			// With no arguments only the help text is printed and main returns without waiting for
			// input.
			if (args.length == 0) {
				parser.printHelpMessage("", Constants.PROGRAM_NAME, Constants.VERSION);
			} else {
				parser.parse(args);

				SQLiteTable sqliteFileReader;
				String dbFilePath = FilenameUtils.normalize(parser.getSpecificParameter(DB_PATH).getValue().toString());
				String cnp = parser.getSpecificParameter(CNP).getValue().toString();
				String cif = parser.getSpecificParameter(CIF).getValue().toString();
				String outputPath = FilenameUtils.normalize(parser.getSpecificParameter(OUTPUT_FILE).getValue().toString());
				// The template format comes from the output path's extension, e.g. report.DOCX
				// gives DOCX, which extractDocument compares case-insensitively.
				String modelType = FilenameUtils.getExtension(outputPath);

				// A directory triggers a search by CIF across the database files below it; any
				// other path is opened as a single database without checking that it holds the
				// employer.
				if ((new File(dbFilePath).isDirectory())) {
					sqliteFileReader = searchByCui(cif, cnp, dbFilePath);
				} else {
					sqliteFileReader = new SQLiteTable(dbFilePath);
				}

				AdevVechRepository adevVechRepository = new AdevVechRepository(cif, cnp, sqliteFileReader);

				System.out.println("Creare fisier " + FilenameUtils.getBaseName(outputPath) + "." + FilenameUtils.getExtension(outputPath));
				// The same path is passed as both template and output, so the file named on the
				// command line is read as the model and then overwritten with the filled result.
				extractDocument(outputPath, outputPath, modelType, adevVechRepository);

				System.out.println("Terminat");
				System.out.println(CONTINUE_TEXT);
				// Blocks until one line is entered; main then returns normally.
				new Scanner(System.in).nextLine();
			}

		} catch (AdevException e) {
			// AdevException, SQLException and IOException are reported the same way: message,
			// prompt, one line of input, then exit status 1.
			System.out.println("-----------------\nEroare: " + e.getMessage());
			System.out.println(CONTINUE_TEXT);
			new Scanner(System.in).nextLine();
			System.exit(1);
		} catch (SQLException e) {
			System.out.println("-----------------\nEroare: " + e.getMessage());
			System.out.println(CONTINUE_TEXT);
			new Scanner(System.in).nextLine();
			System.exit(1);
		} catch (IOException e) {
			System.out.println("-----------------\nEroare: " + e.getMessage());
			System.out.println(CONTINUE_TEXT);
			new Scanner(System.in).nextLine();
			System.exit(1);
		} catch (ParseException e) {

			// A ParseException prints only its message, with no prompt, before waiting and
			// exiting.
			System.out.println(e.getMessage());
			new Scanner(System.in).nextLine();
			System.exit(1);
		} catch (FieldElementException e) {
			// For a FieldElementException its message is not shown; only a generic execution error
			// is printed.
			System.out.println("-----------------\nEroare executare program.");
			new Scanner(System.in).nextLine();
			System.exit(1);
		} catch (Exception e) {
			// Any other exception thrown outside extractDocument, runtime ones included, lands
			// here; its message may be null.
			System.out.println("-----------------\nEroare: " + e.getMessage());
			new Scanner(System.in).nextLine();
			System.exit(1);
		}

	}

	/**
	 * Extractor pentru document pentru diferite formate: docx, odt
	 * 
	 * @param modelDocPath
	 * @param outputDocPath
	 * @param modelType
	 * @param repo
	 * @throws AdevException
	 */
	@SuppressWarnings("resource")
	private static void extractDocument(String modelDocPath, String outputDocPath, String modelType, AdevVechRepository repo) throws AdevException {
		try {

			// toLowerCase makes the test case-insensitive, so DOCX and docx both select this
			// branch.
			if (modelType.toLowerCase().equals("docx")) {
				// verifica daca fisierul model poate fi deschis
				InputStream fis = new FileInputStream(modelDocPath);
				// A missing or unreadable template fails here as an IOException and is reported as
				// a read error by the handler at the end.
				fis.close();
				if (!FilenameUtils.getExtension(modelDocPath).toLowerCase().equals("docx")) {
					throw new AdevException("Fisier invalida: " + modelDocPath);
				}

				WordDocumentReplacer replacer = null;
				// Column keys for the change rows, passed to replaceTableRows together with each
				// contract's getMutatii list.
				List<String> mutatiiKeys = new ArrayList<>();
				mutatiiKeys.add("NR");
				mutatiiKeys.add("MUTATIA");
				mutatiiKeys.add("DATA");
				mutatiiKeys.add("MESERIA");
				mutatiiKeys.add("SLR");
				mutatiiKeys.add("NRACT");
				// With two or more contracts the replacer is created with the count minus one,
				// e.g. 3 contracts give 2, and each contract's dictionaries are applied with its
				// own index i starting at 0.
				if (repo.getContracts().size() > 1) {
					replacer = new WordDocumentReplacer(modelDocPath, repo.getContracts().size() - 1);
					int i = 0;
					for (Contract contr: repo.getContracts()) {
						replacer.replaceParagraphs(contr.getEmployer().getDictionary(), i);
						replacer.replaceParagraphs(contr.getSalary().getDictionary(), i);
						// The table index is 2i+1: contracts 0, 1 and 2 fill tables 1, 3 and 5.
						replacer.replaceTableRows(mutatiiKeys, contr.getMutatii(), 2 * i + 1);
						i++;
					}
				} else {
					replacer = new WordDocumentReplacer(modelDocPath);
					// This branch runs for one contract or none; an empty list makes get(0) throw,
					// and the general handler turns that into an AdevException.
					Contract contr = repo.getContracts().get(0);
					replacer.replaceParagraphs(contr.getEmployer().getDictionary());
					replacer.replaceParagraphs(contr.getSalary().getDictionary());
					// The single contract fills table index 1, the same table the first contract
					// uses in the multi-contract branch.
					replacer.replaceTableRows(mutatiiKeys, contr.getMutatii(), 1);
				}

				replacer.writeAndClose(outputDocPath);
				
			} else if (modelType.toLowerCase().equals("odt")) {
				if (!FilenameUtils.getExtension(modelDocPath).toLowerCase().equals("odt")) {
					throw new AdevException("Fisier invalida: " + modelDocPath);
				}
				OdtDocumentExtractor odtReplacer = null;

				// The ODT branch mirrors the DOCX one but passes the plain contract index i for
				// the change rows instead of 2i+1, and uses no column key list.
				int nrOfContract = repo.getContracts().size();
				int i = 0;
				if (nrOfContract > 1) {
					odtReplacer = new OdtDocumentExtractor(modelDocPath, nrOfContract - 1);
					for (Contract contr: repo.getContracts()) {
						odtReplacer.searchAndReplaceParagraphSpanTexts(contr.getEmployer().getDictionary(), i);
						odtReplacer.searchAndReplaceParagraphSpanTexts(contr.getSalary().getDictionary(), i);
						odtReplacer.searcAndReplaceTableRowTexts(contr.getMutatii(), i);
						i++;
					}
				} else {
					Contract contr = repo.getContracts().get(0);
					odtReplacer = new OdtDocumentExtractor(modelDocPath);
					odtReplacer.searchAndReplaceParagraphSpanTexts(contr.getEmployer().getDictionary());
					odtReplacer.searchAndReplaceParagraphSpanTexts(contr.getSalary().getDictionary());
					odtReplacer.searcAndReplaceTableRowTexts(contr.getMutatii());
				}

				odtReplacer.saveDocument(outputDocPath);
			} else {
				throw new AdevException("Fisier invalida: " + modelDocPath);
			}

		} catch (IOException e) {
			// Any IOException, from opening the template or from the library calls, is reported
			// with the template path rather than its own message.
			throw new AdevException("Eroare citire fiser: '" + modelDocPath + "'");
		} catch (Exception e) {
			// Other exceptions print a stack trace and are rethrown as AdevException carrying only
			// the original message.
			e.printStackTrace();
			throw new AdevException(e.getMessage());
		}
	}

	/**
	 * 
	 * Cautare in toate fisierele din cataloagele unde se afla Revisal dupa cui
	 * 
	 * @param cui
	 * @param folderPath
	 * @throws AdevException
	 * @throws SQLException
	 * @throws IOException
	 */
	private static SQLiteTable searchByCui(String cui, String cnp, String folderPath) throws AdevException, SQLException, IOException {
		List<File> dbFiles;
		SQLiteTable sqliteFileReader = null;
		// Name passed to FileWalker.walkDirectory to pick the database files under folderPath.
		String wildcard = "Revisal.db";
		// Modification time of the file kept so far; starting at 0 means a match whose
		// lastModified is 0 is never kept, because the test below is strict.
		long date = 0L;
		dbFiles = FileWalker.walkDirectory(folderPath, wildcard);

		if (dbFiles.isEmpty()) {
			throw new AdevException("*** Nu exista nici un fisier " + wildcard + ".");
		}

		System.out.println("Cautare angajator: " + cui);

		for (File dbFile : dbFiles) {
			SQLiteTable tmpSqlLiteReader = new SQLiteTable(dbFile.getCanonicalPath());
			ResultSet result = tmpSqlLiteReader.executeQuery(Utils.getEmployerQuery(cui));

			// Any row returned by the employer query counts as a match. A database that is not
			// kept is closed.
			if (result.next()) {
				// gasirea angajatorului
				if (date < dbFile.lastModified()) {
					// A newer match replaces the kept one, whose connection is closed first;
					// continue skips the close below so the new connection stays open. E.g.
					// matches dated 100, 200, 150 keep 100, switch to 200 closing 100, then close
					// 150.
					if (sqliteFileReader != null) sqliteFileReader.getConn().close();
					sqliteFileReader = tmpSqlLiteReader;
					date = dbFile.lastModified();
					continue;
				}
			}
			tmpSqlLiteReader.getConn().close();
		}

		// No database file returned a row for the CIF, so the search fails.
		if (sqliteFileReader == null) {
			throw new AdevException("*** Angajator negasit");
		}

		System.out.println("Angajator gasit");
		// The returned connection is still open and is handed to the caller.
		return sqliteFileReader;
	}
}
