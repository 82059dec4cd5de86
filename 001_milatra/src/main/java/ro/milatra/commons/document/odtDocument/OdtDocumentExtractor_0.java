/*
 * Loads an .odt file and fills it in place: placeholder keys in the spans of the top-level
 * paragraphs are replaced with values, and the rows of the document's first table are filled from
 * a list of elements, one element per row. The document is loaded in the constructor, the two fill
 * methods both change the same loaded document, and saving writes the result. There are no page or
 * table positions here, so the whole body is searched as one page.
 */
package ro.milatra.commons.document.odtDocument;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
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

public class OdtDocumentExtractor_0 {
	private String filePath;
	private TextDocument odt;
	private OfficeTextElement contentRoot;

	public OdtDocumentExtractor_0(String filePath) throws Exception {
		this.filePath = filePath;
		openDocument();
	}
	
	private void openDocument() throws Exception{
		// The extension check ignores case, so "Report.ODT" is accepted; any other extension is
		// rejected before loading is tried.
		if( FilenameUtils.getExtension(filePath).toLowerCase().equals("odt")){
			odt = TextDocument.loadDocument(new File(filePath));
			contentRoot = odt.getContentRoot();
		}else{
			throw new Exception("Fisier invalida: "+filePath);
		}
	}
	
	public void searchAndReplaceParagraphSpanTexts(Dictionary<String, FieldElement<?>> fieldsForReport){
		NodeList nodes = contentRoot.getChildNodes();
		int nodeCount = nodes.getLength();
		
		List<OdfTextParagraph> paragraphs = new ArrayList<OdfTextParagraph>();
		// Scans only top-level children, so paragraphs inside tables or sections are not reached.
		for(int i = 0 ; i < nodeCount ; i++){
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
						// "{name}" becomes "name". Key and value are replaced as plain text.
						String keyReference = key.substring(1,key.length()-1).trim();
						if(content.contains(keyReference)){
							content = content.replace(keyReference, fieldsForReport.get(key).toString().trim());
							// With key "{name}" and value "Ana", the span text "{name}" becomes
							// "{Ana}" and then "Ana". Every brace in the span is removed, and keys
							// need at least two characters for the substring call.
							content = content.replaceAll("\\{", "");
							content = content.replaceAll("\\}", "");
							spanNode.setTextContent(content);
						}
					}
					// Runs even when no key matched, blanking spans that hold only a lone brace,
					// as when a placeholder's braces sit in spans of their own.
					if(spanNode.getTextContent().equals("}") || spanNode.getTextContent().equals("{") ){
						spanNode.setTextContent("");
					}
				}
			}
		}
	}
	
	public void searcAndReplaceTableRowTexts(List<ReproducibleElement> insertableElements){
		// Always the first table in the document, whatever its style.
		Table table = odt.getTableList().get(0);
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

	public void saveDocument(String outputPath) throws Exception{
		try {
			odt.save(new File(outputPath));
		} finally {
			odt.close();
		}
	}
	public void saveDocument(OutputStream outputStream) throws Exception{
		// Unlike the path overload, this leaves the document open, so the instance can still be
		// used afterwards.
		odt.save(outputStream);
	}
	
	
}
