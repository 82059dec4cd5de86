/*
 * Runs a command-line tool that reads four positional parameters, opens a SQLite database and
 * builds an AdevVechRepository from the employer cif and the employee cnp. The database is either
 * the file given, or, for a directory, the most recently modified Revisal.db under it that
 * contains the employer (searchByCui). extractDocument then fills a docx or odt template with each
 * contract's employer, salary and mutation data and writes the output file. Every failure ends in
 * a console message, a wait for one line of input and exit status 1.
 */
package ro.milatra.adevVech;

import java.io.File;
import java.io.IOException;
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
import ro.milatra.commons.utils.FileWalker;

public class Main {
    /**
     * Printed before each blocking read of a line from standard input, on success and on the
     * AdevException, SQLException and IOException paths.
     */
    private static final String CONTINUE_TEXT = "Tastati orice pentru continuare...";
    /**
     * These four keys both register the parameters and look them up after parsing, so each pair
     * must stay identical.
     */
    private static final String DB_PATH = "dbPath";
    private static final String CNP = "cnp";
    private static final String CIF = "cif";
    private static final String OUTPUT_FILE = "outputFile";

    public static void main(String[] args) {
        try {
            System.out.println("Verificare bibliotecii..");
            List<Parameter> parameters = new ArrayList<>();
            // The third argument is the position, 0 to 3, in the same order as the usage line in
            // Constants.HELP.
            parameters.add(new Parameter(DB_PATH, "Path-ul fisier sau catalogul Revisal", 0, true));
            parameters.add(new Parameter(CNP, "Numar cnp", 1, true));
            parameters.add(new Parameter(CIF, "Cif-ul angajator", 2, true));
            parameters.add(new Parameter(OUTPUT_FILE, "Fisier output", 3, true));

            ProgramParameterParser parser = new ProgramParameterParser(parameters);
            // With no arguments only the help text is printed and main returns normally, without
            // waiting for input or exiting with 1.
            if (args.length == 0) {
                parser.printHelpMessage("", Constants.PROGRAM_NAME, Constants.VERSION);
            } else {
                parser.parse(args);
                String dbFilePath = FilenameUtils.normalize(parser.getSpecificParameter(DB_PATH).getValue().toString());
                String cnp = parser.getSpecificParameter(CNP).getValue().toString();
                String cif = parser.getSpecificParameter(CIF).getValue().toString();
                String outputPath = FilenameUtils.normalize(parser.getSpecificParameter(OUTPUT_FILE).getValue().toString());
                // The document type comes from the output file's extension, e.g. "out/Adev.DOCX"
                // gives "DOCX", which extractDocument compares in lower case.
                String modelType = FilenameUtils.getExtension(outputPath);

                SQLiteTable sqliteFileReader;
                // A directory triggers the search for the newest database holding the employer; a
                // file path is opened directly, with no employer check here.
                if (new File(dbFilePath).isDirectory()) {
                    sqliteFileReader = searchByCui(cif, cnp, dbFilePath);
                } else {
                    sqliteFileReader = new SQLiteTable(dbFilePath);
                }
                AdevVechRepository adevVechRepository = new AdevVechRepository(cif, cnp, sqliteFileReader);

                System.out.println("Creare fisier " + FilenameUtils.getBaseName(outputPath) + "." + FilenameUtils.getExtension(outputPath));
                extractDocument(outputPath, outputPath, modelType, adevVechRepository);
                System.out.println("Terminat");
                System.out.println(CONTINUE_TEXT);
                // Blocks until a line is entered, so the final messages stay readable before the
                // program ends.
                new Scanner(System.in).nextLine();
            }
        } catch (AdevException e) {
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
            System.out.println(e.getMessage());
            new Scanner(System.in).nextLine();
            System.exit(1);
        } catch (FieldElementException e) {
            System.out.println("-----------------\nEroare executare program.");
            new Scanner(System.in).nextLine();
            System.exit(1);
        } catch (Exception e) {
            System.out.println("-----------------\nEroare: " + e.getMessage());
            new Scanner(System.in).nextLine();
            System.exit(1);
        }
    }

    /**
     * Chooses the docx or odt path by modelType and requires the template path to have the same
     * extension. IOExceptions become an AdevException naming the template. Any other exception has
     * its stack trace printed and is rethrown as an AdevException carrying its message.
     */
    private static void extractDocument(String modelDocPath, String outputDocPath, String modelType, AdevVechRepository repo) throws AdevException {
        try {
            if (modelType.toLowerCase().equals("docx")) {
                if (!(FilenameUtils.getExtension(modelDocPath).toLowerCase().equals("docx")))
                    throw new AdevException("Fisier invalida: " + modelDocPath);
                WordDocumentReplacer replacer = null;

                // Column keys passed with every contract's mutation rows to replaceTableRows, in
                // both the multi-contract and the single-contract branch.
                List<String> mutatiiKeys = new ArrayList<>();
                mutatiiKeys.add("NR");
                mutatiiKeys.add("MUTATIA");
                mutatiiKeys.add("DATA");
                mutatiiKeys.add("MESERIA");
                mutatiiKeys.add("SLR");
                mutatiiKeys.add("NRACT");

                // With more than one contract the replacer receives the count minus one, e.g. 3
                // contracts give 2. Paragraphs for contract i are then replaced at index i.
                if (repo.getContracts().size() > 1) {
                    replacer = new WordDocumentReplacer(modelDocPath, repo.getContracts().size() - 1);
                    int i = 0;
                    for (Contract contr : repo.getContracts()) {
                        replacer.replaceParagraphs(contr.getEmployer().getDictionary(), i);
                        replacer.replaceParagraphs(contr.getSalary().getDictionary(), i);
                        // The table index is 2*i+1: contracts 0, 1 and 2 fill tables 1, 3 and 5.
                        replacer.replaceTableRows(mutatiiKeys, contr.getMutatii(), 2 * i + 1);
                        i++;
                    }
                } else {
                    // A single contract uses the constructor without a count and fills table 1,
                    // the same index 2*0+1 that the loop gives its first contract. An empty
                    // contract list reaches get(0), whose IndexOutOfBoundsException the generic
                    // catch turns into an AdevException.
                    replacer = new WordDocumentReplacer(modelDocPath);
                    Contract contr = repo.getContracts().get(0);
                    replacer.replaceParagraphs(contr.getEmployer().getDictionary());
                    replacer.replaceParagraphs(contr.getSalary().getDictionary());
                    replacer.replaceTableRows(mutatiiKeys, contr.getMutatii(), 1);
                }
                replacer.writeAndClose(outputDocPath);
            } else if (modelType.toLowerCase().equals("odt")) {
                if (!(FilenameUtils.getExtension(modelDocPath).toLowerCase().equals("odt")))
                    throw new AdevException("Fisier invalida: " + modelDocPath);

                OdtDocumentExtractor odtReplacer = null;
                // Unlike the docx branch, the odt branch passes i itself as the table index and
                // supplies no column keys for the mutation rows.
                int nrOfContract = repo.getContracts().size();
                int i = 0;
                if (nrOfContract > 1) {
                    odtReplacer = new OdtDocumentExtractor(modelDocPath, nrOfContract - 1);
                    for (Contract contr : repo.getContracts()) {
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
                // Any extension other than docx or odt, including none, is rejected.
                throw new AdevException("Fisier invalida: " + modelDocPath);
            }
        } catch (IOException e) {
            throw new AdevException("Eroare citire fiser: '" + modelDocPath + "'");
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdevException(e.getMessage());
        }
    }

    /**
     * Cauta angajatorul in fisierele Revisal.db din directorul dat.
     * Returneaza baza de date cea mai recenta in care exista angajatorul.
     */
    private static SQLiteTable searchByCui(String cui, String cnp, String folderPath) throws AdevException, SQLException, IOException {
        // Every file FileWalker returns for this pattern is opened as a candidate database.
        String wildcard = "Revisal.db";
        List<File> dbFiles = FileWalker.walkDirectory(folderPath, wildcard);
        SQLiteTable sqliteFileReader = null;
        // File.lastModified returns 0 when the time cannot be read, and the strict comparison
        // below never picks such a file. For example, with files dated 100 and 250 that both hold
        // the employer, the one dated 250 is kept and the other is closed.
        long date = 0;

        if (dbFiles.isEmpty())
            throw new AdevException("*** Nu exista nici un fisier Revisal.db.");

        System.out.println("Cautare angajator: " + cui);

        for (File dbFile : dbFiles) {
            // The canonical path is used, so each candidate opens at a resolved absolute location.
            SQLiteTable tmpSqlLiteReader = new SQLiteTable(dbFile.getCanonicalPath());
            ResultSet rs = tmpSqlLiteReader.executeQuery(Utils.selectEmployerQuery(cui));

            // The employer query runs first; selectEmployerQueryFizic is tried only when it
            // returns no row. A database that is not kept is closed.
            if (!rs.next()) {
                rs = tmpSqlLiteReader.executeQuery(Utils.selectEmployerQueryFizic(cui));
                if (!rs.next()) {
                    tmpSqlLiteReader.getConn().close();
                    continue;
                }
            }

            // Vrem baza de date cel mai actual.
            if (date < dbFile.lastModified()) {
                // The previous best is closed before it is replaced, so at most one kept
                // connection stays open. On equal modification times the earlier file wins.
                if (sqliteFileReader != null)
                    sqliteFileReader.getConn().close();
                sqliteFileReader = tmpSqlLiteReader;
                date = dbFile.lastModified();
            } else
                tmpSqlLiteReader.getConn().close();
        }

        // Still null when no file held the employer, or when every match had a modification time
        // of 0.
        if (sqliteFileReader == null)
            throw new AdevException("*** Angajator negasit");

        System.out.println("Angajator gasit");
        return sqliteFileReader;
    }
}
