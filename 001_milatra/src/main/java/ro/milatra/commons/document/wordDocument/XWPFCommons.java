/*
 * Static helpers that change an XWPFDocument in place, either by removing body paragraphs or by
 * replacing placeholder text run by run. replacePOI walks the document's top-level body elements
 * and passes each paragraph to replaceParagraph. deleteParagraphWhereConstains finds matching
 * paragraphs and removes each one through deleteParagraph.
 */
package ro.milatra.commons.document.wordDocument;

import java.util.List;

import org.apache.poi.xwpf.usermodel.BodyElementType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class XWPFCommons {

	/**
	 * Finds the paragraph's position among the body elements and removes the element at that
	 * position; the result is whatever removeBodyElement returns.
	 */
	public static boolean deleteParagraph(XWPFParagraph p) {
		XWPFDocument doc = p.getDocument();
		int pPos = doc.getPosOfParagraph(p);
		return doc.removeBodyElement(pPos);
	}

	public static boolean deleteParagraphWhereConstains(XWPFDocument xdoc, String text) {
		int pNumber = xdoc.getParagraphs().size() - 1;
		boolean isDeleted = false;
		// Walks from the last paragraph to the first, so removing one paragraph does not shift the
		// indexes still to be visited.
		for (; pNumber >= 0; pNumber--) {
			XWPFParagraph p = xdoc.getParagraphs().get(pNumber);
			if (p.getParagraphText().contains(text)) {
				isDeleted = deleteParagraph(p);
			}
		}
		return isDeleted;
	}

	public static boolean replaceParagraph(XWPFParagraph paragraph, String placeHolder, String replaceText) {
		boolean isReplaced = false;
		// Only the first text slot of each run is checked, so a placeholder split across two runs
		// is not matched.
		for (XWPFRun r : paragraph.getRuns()) {
			String text = r.getText(0);

			if (text != null && text.contains(placeHolder)) {
				text = text.replace(placeHolder, replaceText);
				r.setText(text, 0);
				isReplaced = true;
			}
		}

		return isReplaced;
	}

	public static boolean replacePOI(XWPFDocument doc, String placeHolder, String replaceText) {
		return replaceAllBodyElements(doc.getBodyElements(), placeHolder, replaceText);
	}

	private static boolean replaceAllBodyElements(List<IBodyElement> bodyElements, String placeHolder, String replaceText) {
		boolean isReplaced = false;
		for (IBodyElement bodyElement : bodyElements) {
			if (bodyElement.getElementType().compareTo(BodyElementType.PARAGRAPH) == 0) {
				isReplaced |= replaceParagraph((XWPFParagraph) bodyElement, placeHolder, replaceText);
			}
		}

		return isReplaced;
	}

}
