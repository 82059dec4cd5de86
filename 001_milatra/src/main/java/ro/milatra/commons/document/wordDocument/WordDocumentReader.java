/*
 * Loads a .docx file once, when the object is built, using Apache POI. It keeps the body
 * paragraphs, the default header and footer, and a copy of every body table in the project's
 * Table, TableRow and TableCell types. The constructor calls readDocument, which opens the package
 * and takes the header and footer from the header/footer policy. It then collects the paragraphs
 * and builds the tables. The getters only read this cached state and never open the file again.
 */
package ro.milatra.commons.document.wordDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import ro.milatra.commons.dataTable.Table;
import ro.milatra.commons.dataTable.TableCell;
import ro.milatra.commons.dataTable.TableRow;

public class WordDocumentReader {
	private String filePath;
	private List<Table> wordDocumentTables = new ArrayList<>();
	private List<XWPFParagraph> paragraphs;
	private XWPFDocument xdoc;
	private XWPFHeaderFooterPolicy policy;
	private XWPFHeader header;
	private XWPFFooter footer;

	/**
	 * The path is normalized before use, and the file is read at once, so an unreadable or
	 * malformed file makes the constructor fail instead of a later getter.
	 */
	public WordDocumentReader(String filePath) throws InvalidFormatException, IOException {
		this.filePath = FilenameUtils.normalize(filePath);
		readDocument();
	}

	private void readDocument() throws InvalidFormatException, IOException {
		// The stream is closed as soon as the XWPFDocument is built; every later step works on the
		// in-memory document.
		try (FileInputStream fis = new FileInputStream(new File(filePath))) {
			xdoc = new XWPFDocument(OPCPackage.open(fis));
		}
		policy = new XWPFHeaderFooterPolicy(xdoc);
		header = policy.getDefaultHeader();
		footer = policy.getDefaultFooter();

		paragraphs = xdoc.getParagraphs();

		readTables();
	}

	/**
	 * Builds a new list that holds the plain text of each body paragraph, in document order.
	 */
	public List<String> getParagraphs() {
		List<String> paragraphs = new ArrayList<>();
		for (XWPFParagraph paragraph : this.paragraphs) {
			paragraphs.add(paragraph.getText());
		}

		return paragraphs;
	}

	/**
	 * Turns each table into a Table with one TableRow per row and one TableCell per cell, with an
	 * empty column name and the text length as its size; for example, a cell reading "Total"
	 * becomes a cell of size 5.
	 */
	private void readTables() {
		for (XWPFTable tbl : xdoc.getTables()) {
			Table table = new Table();
			for (XWPFTableRow row : tbl.getRows()) {
				TableRow tableRow = new TableRow();
				for (XWPFTableCell cell : row.getTableCells()) {
					String value = cell.getText();
					int size = value.length();
					tableRow.add(new TableCell<String>("", size, value));
				}
				table.addRow(tableRow);
			}
			wordDocumentTables.add(table);
		}
	}

	/**
	 * Returns the list filled during construction, not a copy, so a caller's changes show up in
	 * later calls.
	 */
	public List<Table> getTables() {
		return wordDocumentTables;
	}

	/**
	 * A document without a default header or footer gives "".
	 */
	public String getHeaderText() {
		return header == null ? "" : header.getText();
	}

	public String getFooterText() {
		return footer == null ? "" : footer.getText();
	}
}
