/*
 * Builds a small .odt whose first table is a one-cell title and whose second holds the data row,
 * fills it with OdtDocumentExtractor and reads it back. The placeholder sits in a span placed
 * straight in its paragraph.
 */
package ro.milatra.commons.document.odtDocument;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.odftoolkit.odfdom.dom.element.text.TextParagraphElementBase;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextSpan;
import org.odftoolkit.simple.TextDocument;
import org.odftoolkit.simple.table.Table;

import ro.milatra.commons.document.Dictionary;
import ro.milatra.commons.document.FieldElement;
import ro.milatra.commons.document.ReproducibleElement;

public class OdtDocumentExtractorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fillsAPageWhoseTitleIsATableAndWhosePlaceholderIsAPlainSpan() throws Exception {
		String odt = new File(folder.getRoot(), "test.odt").getPath();
		TextDocument doc = TextDocument.newTextDocument();
		// A new text document already holds paragraph 0, so the filled paragraph is read back at
		// index 1.
		doc.getParagraphByIndex(0, false).getOdfElement().setTextStyleNameAttribute("P1");
		doc.addTable(1, 1).getOdfElement().setTableStyleNameAttribute("Titlu");
		OdfTextSpan placeholder = new OdfTextSpan(doc.getContentDom());
		placeholder.setTextContent("{SALARIU}");
		TextParagraphElementBase paragraph = doc.addParagraph("Salariu: ").getOdfElement();
		paragraph.setTextStyleNameAttribute("P2");
		paragraph.appendChild(placeholder);
		doc.addTable(1, 2).getOdfElement().setTableStyleNameAttribute("Table1");
		doc.save(odt);

		Dictionary<String, FieldElement<?>> dictionary = new Dictionary<>();
		dictionary.putRule("SALARIU", new FieldElement<>("1.500 $", 10, 0));
		FieldElement<?>[] datas = { new FieldElement<>("1", 2, 0), new FieldElement<>("01.03.2019", 10, 0) };
		// The lambda supplies getDatas, returning one value for each of the two columns of the
		// data table.
		ReproducibleElement row = () -> datas;
		OdtDocumentExtractor extractor = new OdtDocumentExtractor(odt);
		extractor.searchAndReplaceParagraphSpanTexts(dictionary);
		extractor.searcAndReplaceTableRowTexts(Arrays.asList(row));
		extractor.saveDocument(odt);

		TextDocument filled = TextDocument.loadDocument(odt);
		assertEquals("Salariu: 1.500 $", filled.getParagraphByIndex(1, false).getTextContent());
		// The title table must keep its single row, while the second table gains one row holding
		// the date in column 1 of row 1.
		assertEquals(1, filled.getTableList().get(0).getRowCount());
		Table table = filled.getTableList().get(1);
		assertEquals(2, table.getRowCount());
		assertEquals("01.03.2019", table.getCellByPosition(1, 1).getDisplayText());
	}
}
