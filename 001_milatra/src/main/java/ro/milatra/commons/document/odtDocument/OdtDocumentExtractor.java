/*
 * Loads an .odt template, can append copies of its body so it holds several pages, and records
 * where each page and its "Table1" table start among the top-level nodes. The fill methods then
 * use those positions to replace placeholder keys in one page's paragraph spans and to write one
 * row per element into that page's table. Construction order is fixed: load, then copy, then
 * index, so the copies are indexed too. Saving closes the document, so it must be the last call.
 */
package ro.milatra.commons.document.odtDocument;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextHeading;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextParagraph;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextSpan;
import org.odftoolkit.simple.TextDocument;
import org.odftoolkit.simple.style.Font;
import org.odftoolkit.simple.style.StyleTypeDefinitions;
import org.odftoolkit.simple.table.Cell;
import org.odftoolkit.simple.table.Row;
import org.odftoolkit.simple.table.Table;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ro.milatra.commons.document.Dictionary;
import ro.milatra.commons.document.FieldElement;
import ro.milatra.commons.document.ReproducibleElement;

public class OdtDocumentExtractor{
	private String filePath;
	private TextDocument odt;
	private OfficeTextElement contentRoot;
	/**
	 * -1 when built without a copy count; setPageIndexes then uses the whole body as a single page
	 * window.
	 */
	private int nrOfCopyFromFirstPage;
	/**
	 * Child-node positions of every top-level paragraph whose style matches the first paragraph's
	 * style; entry k is where page k starts.
	 */
	private List<Integer> pagesIndexes;
	/**
	 * Child-node positions of top-level tables styled "Table1", in document order, one per page.
	 */
	private List<Integer> tableIndexes;
	/**
	 * Number of child nodes scanned from a page start when filling placeholders; stays -1 until
	 * setPageIndexes runs.
	 */
	private int nrOfBodyElementOnFirstPage;
	
	public OdtDocumentExtractor(String filePath) throws Exception {
		nrOfCopyFromFirstPage = -1;
		nrOfBodyElementOnFirstPage = -1;
		this.filePath = filePath;
		pagesIndexes = new ArrayList<Integer>();
		tableIndexes = new ArrayList<Integer>();
		openDocument();
		setPageIndexes();
	}

	public OdtDocumentExtractor(String filePath,int nrOfCopyFromFirstPage) throws Exception {
		nrOfBodyElementOnFirstPage = -1;
		this.nrOfCopyFromFirstPage = nrOfCopyFromFirstPage;
		this.filePath = filePath;
		pagesIndexes = new ArrayList<Integer>();
		tableIndexes = new ArrayList<Integer>();
		openDocument();
		createPagesFormFirstPage(this.nrOfCopyFromFirstPage);
		setPageIndexes();
	}
	
	private void openDocument() throws Exception{
		// The extension check ignores case, so "Report.ODT" is accepted; any other extension is
		// rejected before loading is tried.
		if( FilenameUtils.getExtension(filePath).toLowerCase().equals("odt"))
		{
			odt = TextDocument.loadDocument(new File(filePath));
			contentRoot = odt.getContentRoot();
		}else{
			throw new Exception("Fisier invalida: "+filePath);
		}
	}

	// Appends nrOfCopy copies of the document's top-level paragraphs, tables and headings.
	public void createPagesFormFirstPage(int nrOfCopy){
		int nrOfNodes = contentRoot.getChildNodes().getLength();
		// Clones are collected first, so the original nodes are not moved and the nodes appended
		// below are not scanned again; top-level nodes of other kinds are not copied.
		List<Node> nextPage = new ArrayList<Node>();
		pagesIndexes = new ArrayList<Integer>();
		for(int i= 0 ; i< nrOfNodes; i++){
			Node node = contentRoot.getChildNodes().item(i);
			if(node instanceof TextPElement){
				nextPage.add(node.cloneNode(true));
			}else if(node instanceof TableTableElement){
				nextPage.add(node.cloneNode(true));
			}else if(node instanceof OdfTextHeading){
				nextPage.add(node.cloneNode(true));
			}
		}

		for(int i =0 ; i < nrOfCopy ; i++){
			for (Node node : nextPage) {
				// Each append clones again, because a DOM node can sit in only one place; with
				// nrOfCopy 2 and 3 collected nodes, 6 nodes are appended.
				contentRoot.appendChild(node.cloneNode(true));
			}
		}
	}
	
	// A page starts at each paragraph styled like the first one; tables styled "Table1" are the per-page tables.
	private void setPageIndexes() {
		int nrOfNodes = contentRoot.getChildNodes().getLength();
		boolean firstParagraphFound = false;
		String styleName ="" ;
		for(int i= 0 ; i< nrOfNodes; i++){
			Node node = contentRoot.getChildNodes().item(i);
			if(node instanceof TextPElement){
				if(!firstParagraphFound){
					styleName = ((TextPElement)node).getTextStyleNameAttribute();
					firstParagraphFound = true;
				}
				if(((TextPElement)node).getTextStyleNameAttribute().equals(styleName)){
					pagesIndexes.add(i);
				}
			}else if(node instanceof TableTableElement){
				if(((TableTableElement)node).getTableStyleNameAttribute().equals("Table1")){
					tableIndexes.add(i);					
				}
			}
		}

		// With copies, the window length is the node position of the second page start: if pages
		// start at 0 and 5, each page spans 5 nodes. This needs at least two matching paragraphs.
		if(nrOfCopyFromFirstPage == -1){
			nrOfBodyElementOnFirstPage = nrOfNodes;
		}else{
			nrOfBodyElementOnFirstPage = pagesIndexes.get(1);
		}
	}
	
	public void searchAndReplaceParagraphSpanTexts(Dictionary<String, FieldElement<?>> fieldsForReport,int pageIndex){
		NodeList nodes = contentRoot.getChildNodes();
		
		List<OdfTextParagraph> paragraphs = new ArrayList<OdfTextParagraph>();
		// The window can run past the last child; NodeList.item returns null there and the
		// instanceof check skips it. Headings are not OdfTextParagraph, so they are not filled.
		for(int i = pagesIndexes.get(pageIndex) ; i < pagesIndexes.get(pageIndex) + nrOfBodyElementOnFirstPage ; i++){
			if(nodes.item(i) instanceof OdfTextParagraph){
				paragraphs.add((OdfTextParagraph) nodes.item(i));
			}
		}
		
		for (OdfTextParagraph p : paragraphs) {
			NodeList childs = p.getChildNodes();
			int childCount = childs.getLength();
			
			for(int i=0; i< childCount; i++ ){
				if(childs.item(i) instanceof OdfTextSpan){
					OdfTextSpan span= (OdfTextSpan)childs.item(i);
					NodeList spanNodes = span.getChildNodes();
					// The text is read from a span nested first in the span, or else from the span itself.
					Node spanNode = spanNodes.item(0) instanceof OdfTextSpan ? spanNodes.item(0) : span;
					
					String content = spanNode.getTextContent();
					for(String key : fieldsForReport.keySet() ){
						// The key's first and last characters are dropped, so "{name}" becomes
						// "name". Key and value are replaced as plain text.
						String keyReference = key.substring(1,key.length()-1).trim();
						if(content.contains(keyReference) ){
							content = content.replace(keyReference, fieldsForReport.get(key).toString().trim());
							// With key "{name}" and value "Ana", the span text "{name}" becomes
							// "{Ana}" and then "Ana". Every brace in the span is removed, not only
							// those around the key, and keys need at least two characters for the
							// substring call.
							content = content.replaceAll("\\{", "");
							content = content.replaceAll("\\}", "");
							spanNode.setTextContent(content);
						}
					}
					// Runs even when no key matched, blanking spans that hold only a lone brace,
					// as happens when a placeholder's braces sit in spans of their own.
					if(spanNode.getTextContent().equals("}") || spanNode.getTextContent().equals("{") ){
						spanNode.setTextContent("");
					}
				}
			}
		}
	}
	public void searchAndReplaceParagraphSpanTexts(Dictionary<String, FieldElement<?>> fieldsForReport){
		searchAndReplaceParagraphSpanTexts( fieldsForReport, 0);
	}

	public void searcAndReplaceTableRowTexts(List<ReproducibleElement> insertableElements,int pageIndex){
		NodeList nodes = contentRoot.getChildNodes();
		int nodeCount = nodes.getLength();
		List<TableTableElement> tables = new ArrayList<TableTableElement>();
		// Collects every table from this page's "Table1" position to the end of the body; only the
		// first one is filled.
		for(int i = tableIndexes.get(pageIndex) ; i < nodeCount ; i++){
			if(nodes.item(i) instanceof TableTableElement){
				tables.add((TableTableElement) nodes.item(i));
			}

		}

		// The table is the page's own: the first one from the page's "Table1" table on.
		Table table = Table.getInstance(tables.get(0));
		// The column count comes from the first element, so the list must not be empty and every
		// element needs at least that many values.
		int insertableColumnCount = insertableElements.get(0).getDatas().length;
		// Row 0 is left unchanged; element k is written to row k+1.
		int i = 1;
		Font font = new Font("Times New Roman",StyleTypeDefinitions.FontStyle.REGULAR,8);
		for (ReproducibleElement element : insertableElements) {
			for( int j = 0 ; j < insertableColumnCount ; j++){
				Row rowReference = table.getRowByIndex(i); 
				Cell cell = rowReference.getCellByIndex(j);
				rowReference.setHeight(10, true);
				String value = element.getDatas()[j].toString().trim();
				cell.setStringValue(value);
				cell.setFont(font);
				// Column 4 is right-aligned, column 0 centred and every other column left-aligned.
				if(j == 4){
					cell.setHorizontalAlignment(StyleTypeDefinitions.HorizontalAlignmentType.RIGHT);
				}else if(j == 0){
					cell.setHorizontalAlignment(StyleTypeDefinitions.HorizontalAlignmentType.CENTER);
				}else{
					cell.setHorizontalAlignment(StyleTypeDefinitions.HorizontalAlignmentType.LEFT);
				}
			}
			i++;
		}

	}
	
	public void searcAndReplaceTableRowTexts(List<ReproducibleElement> insertableElements){
		searcAndReplaceTableRowTexts(insertableElements,0);

	}

	/**
	 * The document is closed after saving, or after a failed save, so this instance cannot be used
	 * again.
	 */
	public void saveDocument(String outputPath) throws Exception{
		try {
			odt.save(new File(outputPath));
		} finally {
			odt.close();
		}
	}
	public void saveDocument(OutputStream outputStream) throws Exception{
		try {
			odt.save(outputStream);
		} finally {
			odt.close();
		}
	}

	/**
	 * Returns -1 when the instance was built without a copy count.
	 */
	public int getNrOfCopyFromFirstPage() {
		return nrOfCopyFromFirstPage;
	}
	
}
