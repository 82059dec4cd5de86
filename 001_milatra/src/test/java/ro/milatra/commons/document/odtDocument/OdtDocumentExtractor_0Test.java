/*
 * Fills a small .odt with OdtDocumentExtractor_0 and reads it back. The document has one
 * placeholder nested in a span inside another span and one in a span of its own, and two copies of
 * a data row are added to its first table.
 */
package ro.milatra.commons.document.odtDocument;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextParagraph;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextSpan;
import org.odftoolkit.simple.TextDocument;
import org.odftoolkit.simple.table.Table;

import ro.milatra.commons.document.Dictionary;
import ro.milatra.commons.document.FieldElement;
import ro.milatra.commons.document.ReproducibleElement;

public class OdtDocumentExtractor_0Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fillsParagraphPlaceholdersAndTheFirstTable() throws Exception {
		String odt = new File(folder.getRoot(), "test.odt").getPath();
		TextDocument doc = TextDocument.newTextDocument();
		OdfTextParagraph paragraph = (OdfTextParagraph) doc.addParagraph("Nume: ").getOdfElement();
		OdfTextSpan span = new OdfTextSpan(doc.getContentDom());
		OdfTextSpan placeholder = new OdfTextSpan(doc.getContentDom());
		placeholder.setTextContent("{SALARIAT.NUME}");
		span.appendChild(placeholder);
		// The label text stays outside the spans, so the filled paragraph must read the label
		// followed by the value.
		paragraph.appendChild(span);
		// A placeholder in a span of its own.
		OdfTextSpan plain = new OdfTextSpan(doc.getContentDom());
		plain.setTextContent("{SALARIU}");
		doc.addParagraph("Salariu: ").getOdfElement().appendChild(plain);
		doc.addTable(1, 2);
		doc.save(odt);

		Dictionary<String, FieldElement<?>> dictionary = new Dictionary<>();
		dictionary.putRule("SALARIAT.NUME", new FieldElement<>("Pop Andrei", 30, 0));
		dictionary.putRule("SALARIU", new FieldElement<>("1.500 lei", 10, 0));
		// Each row element supplies one value for each column of the 1x2 table.
		FieldElement<?>[] datas = { new FieldElement<>("1", 2, 0), new FieldElement<>("01.03.2019", 10, 0) };
		ReproducibleElement row = () -> datas;
		OdtDocumentExtractor_0 extractor = new OdtDocumentExtractor_0(odt);
		extractor.searchAndReplaceParagraphSpanTexts(dictionary);
		// The same element is passed twice, so two identical rows are expected after the original
		// one.
		extractor.searcAndReplaceTableRowTexts(Arrays.asList(row, row));
		extractor.saveDocument(odt);

		TextDocument filled = TextDocument.loadDocument(odt);
		// Index 0 is the paragraph every new text document starts with, so the two filled
		// paragraphs are 1 and 2.
		assertEquals("Nume: Pop Andrei", filled.getParagraphByIndex(1, false).getTextContent());
		assertEquals("Salariu: 1.500 lei", filled.getParagraphByIndex(2, false).getTextContent());
		Table table = filled.getTableList().get(0);
		// One original row plus two added rows gives 3, and row 2, the second copy, holds the date
		// in column 1.
		assertEquals(3, table.getRowCount());
		assertEquals("01.03.2019", table.getCellByPosition(1, 2).getDisplayText());
	}
}
