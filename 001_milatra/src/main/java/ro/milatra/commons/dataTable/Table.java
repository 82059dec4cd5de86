/*
 * Holds a list of TableRow objects plus column names and a CodePage that is only stored and
 * returned. Rows are appended, inserted, replaced or removed by index or by equality, and columns
 * are read across rows by position or by cell name. Index-based delete and set do nothing for an
 * out-of-range index (via isExistIndex), while insert and get rely on the list's own bounds
 * checks. Equality compares rows pairwise in order and ignores column names and code page.
 */
package ro.milatra.commons.dataTable;

import java.util.ArrayList;
import java.util.List;

import ro.milatra.commons.utils.CodePage;

public class Table {
	protected List<String> columnNames;
	
	protected List<TableRow> rows;

	protected CodePage codePage;
	
	public Table(List<String> columnNames) {
		this.columnNames = columnNames;
		this.rows = new ArrayList<>();
	}
	
	public Table() {
		this.columnNames = new ArrayList<>();
		this.rows = new ArrayList<>();
	}
	
	public void addRow(TableRow row) {
		rows.add(row);
	}
	
	public void insertRow(int index, TableRow row) {
		rows.add(index, row);
	}
	
	public boolean deleteRow(TableRow row) {
		return rows.remove(row);
	}	
	
	public void deleteRow(int index) throws IndexOutOfBoundsException {
		if(isExistIndex(index)) {
			rows.remove(index);
		}
	}
	
	public void setRow(int index, TableRow row) {
		if(isExistIndex(index)) {
			rows.set(index, row);
		} 
	}

	/**
	 * Width comes from the first row's cell count, not from columnNames, so an empty table throws
	 * IndexOutOfBoundsException here.
	 */
	public int getColumnNumber() {
		return rows.get(0).getNrOfElement();
	}

	public String getColumName(int index) {
		return columnNames.get(index);
	}
	
	public List<String> getColumnNames() {
		return columnNames;
	}

	public int getRowNumber() {
		return rows.size();
	}

	public TableRow getTableRow(int index) {
		return rows.get(index);
	}
	
	public List<TableRow> getRows() {
		return rows;
	}

	public CodePage getCodePage() {
		return codePage;
	}

	public void setCodePage(CodePage codePage) {
		this.codePage = codePage;
	}

	/**
	 * Returns an empty list when the table has no rows or index is outside the first row's width; a
	 * shorter row contributes null.
	 */
	public List<TableCell<?>> getColumn(int index) {
		List<TableCell<?>> column = new ArrayList<>();
		if(index >= 0 && !rows.isEmpty() && index < rows.get(0).getNrOfElement()) {
			for(TableRow row : rows) {
				column.add(row.getValue(index));
			}
			return column;
		} else {
			return column;
		}
	}
	
	/**
	 * Looks each row up by cell name; a row without that name contributes null, so the list has
	 * one entry per row.
	 */
	public List<TableCell<?>> getColumn(String columnName) {
		List<TableCell<?>> column = new ArrayList<>();
		for(TableRow row : rows) {
			column.add(row.getValue(columnName));
		}
		return column;
	}

	private boolean isExistIndex(int index) {
		if(index >= 0 && index < rows.size()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Appends the other table's row objects themselves, so both tables then hold the same row
	 * instances.
	 */
	public void extractTable(Table table) {
		for(TableRow row : table.getRows()) {
			this.addRow(row);
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Table) {
			Table table = (Table) obj;
			if(table.getRowNumber() != this.getRowNumber()) {
				return false;
			}
			for(int i = 0; i < table.getRowNumber(); i++) {
				if(!table.getTableRow(i).equals(this.getTableRow(i))) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Puts each row on its own line, formatted by TableRow.toString.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for(TableRow row : rows) {
			result.append((row.toString()) + System.lineSeparator());
		}
		return result.toString();
	}
}
