/*
 * Loads a .docx model into memory and can append copies of its whole body so that each copy
 * becomes one page. It then fills placeholders page by page and repeats table pattern rows, and
 * finally writes the result. The page size is the model's body element count, taken before any
 * copy is added, and every page offset is derived from it. Paragraph filling works on one page's
 * slice of body elements, while table filling uses an index across all tables of the document.
 */
package ro.milatra.commons.document.wordDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBody;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRow;

import ro.milatra.commons.document.Dictionary;
import ro.milatra.commons.document.FieldElement;
import ro.milatra.commons.document.ReproducibleElement;

/**
 * Fills the placeholders of a .docx model. Page 0 is the model's body, page i its i-th copy.
 */
public class WordDocumentReplacer {
	private XWPFDocument xdoc;
	/**
	 * The body elements of the model alone: page i starts at i times this value, so with 10
	 * elements page 2 is elements 20 to 29.
	 */
	private int nrOfBodyElementOnFirstPage;

	public WordDocumentReplacer(String filePath) throws IOException {
		// The whole file is read here, so the same path can be written over at the end.
		try (InputStream fis = new FileInputStream(filePath)) {
			xdoc = new XWPFDocument(fis);
		}
		nrOfBodyElementOnFirstPage = xdoc.getBodyElements().size();
	}

	public WordDocumentReplacer(String filePath, int nrOfCopies) throws IOException {
		this(filePath);
		CTBody body = xdoc.getDocument().getBody();
		List<IBodyElement> firstPage = xdoc.getBodyElements();
		// Only paragraphs and tables are copied, nrOfCopies times, each time in model order at the
		// end of the body; zero copies leaves the body as loaded.
		for (int i = 0; i < nrOfCopies; i++) {
			for (IBodyElement element : firstPage) {
				if (element instanceof XWPFParagraph) {
					body.addNewP().set(((XWPFParagraph) element).getCTP());
				} else if (element instanceof XWPFTable) {
					body.addNewTbl().set(((XWPFTable) element).getCTTbl());
				}
			}
		}
		// Reopened so that the copies have their paragraphs and tables too.
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		xdoc.write(copy);
		xdoc = new XWPFDocument(new ByteArrayInputStream(copy.toByteArray()));
	}

	public void replaceParagraphs(Dictionary<String, FieldElement<?>> dictionary, int pageIndex) {
		// Example: 12 elements per page and page 3 give start 36 and end 48, exclusive. A page
		// past the last copy makes subList throw IndexOutOfBoundsException.
		int start = pageIndex * nrOfBodyElementOnFirstPage;
		for (IBodyElement element : xdoc.getBodyElements().subList(start, start + nrOfBodyElementOnFirstPage)) {
			// Tables on the page are left alone here; their rows are filled through
			// replaceTableRows.
			if (element instanceof XWPFParagraph) {
				// Each key is searched for exactly as given, with no braces added, and is replaced
				// by the toString of its field element.
				for (String key : dictionary.keySet()) {
					XWPFCommons.replaceParagraph((XWPFParagraph) element, key, dictionary.get(key).toString());
				}
			}
		}
	}

	public void replaceParagraphs(Dictionary<String, FieldElement<?>> dictionary) {
		replaceParagraphs(dictionary, 0);
	}

	/**
	 * The row holding the keys, written {KEY}, is copied once for each element, in order; key j
	 * takes the element's j-th data. The pattern row does not remain.
	 */
	public void replaceTableRows(List<String> keys, List<ReproducibleElement> elements, int tableIndex) {
		// The index counts every table of the document, across all pages.
		XWPFTable table = xdoc.getTables().get(tableIndex);
		int patternIndex = 0;
		// The table must hold a row naming every key; with an empty key list, row 0 matches.
		while (!isPatternRow(table.getRow(patternIndex), keys)) {
			patternIndex++;
		}
		XWPFTableRow pattern = table.getRow(patternIndex);
		int rowIndex = patternIndex;
		for (ReproducibleElement element : elements) {
			XWPFTableRow row = new XWPFTableRow((CTRow) pattern.getCtRow().copy(), table);
			for (XWPFTableCell cell : row.getTableCells()) {
				for (XWPFParagraph paragraph : cell.getParagraphs()) {
					for (int j = 0; j < keys.size(); j++) {
						// Each element must have at least keys.size() data entries, and every
						// value is trimmed before it goes in.
						XWPFCommons.replaceParagraph(paragraph, "{" + keys.get(j) + "}", element.getDatas()[j].toString().trim());
					}
				}
			}
			// The pre-increment puts the first copy just below the pattern and each later copy
			// below the previous one, so the elements keep their order. Removing the pattern then
			// shifts them up: a pattern at row 1 with two elements gives rows 2 and 3, then rows 1
			// and 2.
			table.addRow(row, ++rowIndex);
		}
		table.removeRow(patternIndex);
	}

	private boolean isPatternRow(XWPFTableRow row, List<String> keys) {
		StringBuilder text = new StringBuilder();
		// Cell texts are joined with nothing between them, and each key is looked up wrapped in
		// braces.
		for (XWPFTableCell cell : row.getTableCells()) {
			text.append(cell.getText());
		}
		for (String key : keys) {
			if (!text.toString().contains("{" + key + "}")) {
				return false;
			}
		}
		return true;
	}

	public void writeAndClose(String outputPath) throws IOException {
		try (OutputStream out = new FileOutputStream(outputPath)) {
			xdoc.write(out);
		}
		xdoc.close();
	}
}
