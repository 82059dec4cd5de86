/*
 * Represents one row as an ordered sequence of TableCell objects that can also be looked up by
 * cell name, with a delimiter used when printing. Only add updates list, map and count together,
 * so after edits the map may hold cells no longer in the list. Equality compares cells position by
 * position.
 */
package ro.milatra.commons.dataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Cells kept twice, in order in valuesList and by name in values; nrOfElement counts the cells in
 * valuesList.
 */
public class TableRow {
	private Map<String, TableCell<?>> values;
	private List<TableCell<?>> valuesList;
	private int nrOfElement = 0;
	private char delimiter = ',';
	
	public TableRow() {
		this.values = new HashMap<>();
		this.valuesList = new ArrayList<>();
	}

	public TableRow(List<TableCell<?>> cells) {
		this();
		extractCells(cells);
	}

	private void extractCells(List<TableCell<?>> cells) {
		for(TableCell<?> cell : cells) {
			add(cell);
		}
	}

	public void add(TableCell<?> value)  {
		valuesList.add(value); 
		// A repeated name overwrites the earlier map entry while the list keeps both, so name
		// lookup returns the last cell added under that name.
		values.put(value.getCellName(), value);
		nrOfElement++;
	}

	public void modifyElement(int index, TableCell<?> newElement) {
		// set throws on an out-of-range index; the map is updated only when the old slot held a
		// non-null cell and the new name is not blank, and the old name's entry stays.
		if (valuesList.set(index, newElement) != null) {
			if(StringUtils.isNotBlank(newElement.getCellName())) {
				values.put(newElement.getCellName(), newElement);
			}
		}
	}

	/**
	 * Removes from the list only; the name map is unchanged.
	 */
	public void deleteElement(int index) {
		valuesList.remove(index);
		nrOfElement--;
	}

	public void deleteElement(TableCell<?> element) {
		if(valuesList.remove(element)) {
			nrOfElement--;
		}
	}

	public TableCell<?> getValue(String columnName) {
		if(values.containsKey(columnName)) {
			return values.get(columnName);
		}
		return null;
	}

	public TableCell<?> getValue(int index) {
		if(index >= 0 && index < valuesList.size()) {
			return valuesList.get(index);
		}
		return null;
	}

	public ArrayList<String> getColumnNames() {
		// Names come from the map, so their order is the HashMap's rather than the cell order, and
		// a duplicate name appears once.
		return new ArrayList<>(values.keySet());
	}

	public char getDelimiter() {
		return delimiter;
	}
	
	public void setDelimiter(char delimiter) {
		this.delimiter = delimiter;
	}	
	
	public int getNrOfElement() {
		return nrOfElement;
	}

	public List<TableCell<?>> getValues() {
		return valuesList;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof TableRow) {
			TableRow row = (TableRow) obj;
			if(row.getNrOfElement() == this.nrOfElement) {
				for(int i = 0; i < row.getNrOfElement(); i++) {
					if(!row.getValue(i).equals(this.getValue(i))) {
						return false; 
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Every cell, including the last, is followed by the delimiter; for example, cells 1 and 2
	 * with ',' give "1,2,".
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		char[] sep = {delimiter};
		for(TableCell<?> cell : valuesList) {
			result.append(cell.getCellValue() + new String(sep));
		}
		return result.toString();
	}
}
