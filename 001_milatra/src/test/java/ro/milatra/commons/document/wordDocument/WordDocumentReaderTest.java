/*
 * Writes small .docx files with POI and checks what WordDocumentReader gives back: body
 * paragraphs, the default header and footer text, and tables turned into dataTable rows. It also
 * checks that a document with no header or footer gives empty strings.
 */
package ro.milatra.commons.document.wordDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.milatra.commons.dataTable.Table;

public class WordDocumentReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsParagraphsHeaderFooterAndTables() throws Exception {
		File docx = folder.newFile("test.docx");
		try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
			doc.createParagraph().createRun().setText("Adeverinta");
			XWPFHeaderFooterPolicy policy = doc.createHeaderFooterPolicy();
			// The default header and footer are the ones whose text the reader is expected to
			// return.
			policy.createHeader(XWPFHeaderFooterPolicy.DEFAULT).createParagraph().createRun().setText("Antet");
			policy.createFooter(XWPFHeaderFooterPolicy.DEFAULT).createParagraph().createRun().setText("Subsol");
			XWPFTable table = doc.createTable(2, 2);
			table.getRow(1).getCell(1).setText("b2");
			doc.write(out);
		}
		WordDocumentReader reader = new WordDocumentReader(docx.getPath());
		assertTrue(reader.getParagraphs().contains("Adeverinta"));
		// Only the text without surrounding whitespace is compared.
		assertEquals("Antet", reader.getHeaderText().trim());
		assertEquals("Subsol", reader.getFooterText().trim());
		Table table = reader.getTables().get(0);
		assertEquals(2, table.getRowNumber());
		// Row and cell indexes start at 0, so value 1 of row 1 is the cell set to b2 above.
		assertEquals("b2", table.getTableRow(1).getValue(1).getCellValue());
	}

	@Test
	public void headerAndFooterOfADocumentWithoutThemAreEmpty() throws Exception {
		File docx = folder.newFile("simplu.docx");
		try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
			doc.createParagraph().createRun().setText("Adeverinta");
			doc.write(out);
		}
		WordDocumentReader reader = new WordDocumentReader(docx.getPath());
		// With no header-footer policy, both texts must be empty strings, not null.
		assertEquals("", reader.getHeaderText());
		assertEquals("", reader.getFooterText());
	}
}
