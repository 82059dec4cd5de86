/*
 * Holds one named value together with a length, a decimal position and a single-character dbf type
 * code, as the cell unit stored in a TableRow. The constructors differ only in which of these they
 * set; fields left unset keep Java defaults (zero, or the null char). Equality looks only at name
 * and value.
 */
package ro.milatra.commons.dataTable;

public class TableCell<T> {
	private String cellName; 
	private T cellValue;
	private int length;
	private int decimalPosition;
	private char dbfType;

	public TableCell(String cellName, int length, int decimalPosition, T value) {
		this.cellName = cellName;
		this.length = length;
		this.cellValue = value; 
		this.decimalPosition = decimalPosition;
	}

	public TableCell(String cellName, int length, int decimalPosition, T value, char dbfType) {
		this.cellName = cellName;
		this.length = length;
		this.cellValue = value; 
		this.decimalPosition = decimalPosition;
		this.dbfType = dbfType;
	}

	public TableCell(String cellName, int length, T value) {
		this.cellName = cellName;
		this.length = length;
		this.cellValue = value; 
		this.decimalPosition = 0;
	}

	public TableCell(String cellName, int length, T value, char dbfType) {
		this.cellName = cellName;
		this.length = length;
		this.cellValue = value; 
		this.decimalPosition = 0;
		this.dbfType = dbfType;
	}

	public TableCell(int length, T value) {
		this.cellName = "";
		this.length = length;
		this.cellValue = value; 
	}

	public String getCellName() {
		return cellName;
	}

	public T getCellValue() {
		return cellValue;
	}
	
	public void setCellValue(T value) {
		this.cellValue = value;
	}	

	public int getLength() {
		return length;
	}
	
	public void setCellName(String cellName) {
		this.cellName = cellName;
	}	

	public int getDecimalPosition() {
		return decimalPosition;
	}	
	
	/**
	 * Calls equals on the other cell's name and value, so a null name or value in obj throws
	 * NullPointerException; length, decimals and dbf type are ignored, so cells differing only in
	 * width compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof TableCell) {
			if(((TableCell<?>) obj).getCellName().equals(this.cellName)) {
				TableCell<?> cell = (TableCell<?>) obj;
				if(cell.getCellValue().equals(this.cellValue)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public char getDbfType() {
		return dbfType;
	}

	/**
	 * Gives a multi-line description of name, length and value; decimals and dbf type are not
	 * shown.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("CellName:   " + cellName + System.lineSeparator());
		result.append("CellLength: " + length + System.lineSeparator());
		result.append("CellValue:   " + cellValue + System.lineSeparator());
		return result.toString();
	}
}
