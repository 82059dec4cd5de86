/*
 * Wraps a value with a field length and decimal count, classifying it into a VariableType from its
 * runtime class at construction. The type drives getJavaType, which maps it to a format conversion
 * letter. It also drives toString, which left-justifies the value to length characters and formats
 * dates with the pattern given to the four-argument constructor.
 */
package ro.milatra.commons.document;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FieldElement<T> {
	private T value;
	private int length = 0;
	private int decimals = 0;
	private VariableType type;
	private String dateFormatPattern;
	
	public FieldElement(T value, int length, int decimals) throws FieldElementException {
		initialize(value, length, decimals);
	}
	
	public FieldElement(T value, int length, int decimals, String dateFormatPattern) throws FieldElementException {
		initialize(value, length, decimals);
		this.dateFormatPattern = dateFormatPattern;
	}
	
	private void initialize(T value, int length, int decimals) throws FieldElementException {
		this.value = value;
		this.length = length;
		this.decimals = decimals;		
		// Double and Float both map to REAL; any other class, including a null value, raises
		// FieldElementException, so a constructed element always has a type.
		if(value instanceof String) {
			type = VariableType.CHARACTER;
		} else if(value instanceof Boolean) {
			type = VariableType.LOGICAL;
		} else if(value instanceof Integer) {
			type = VariableType.NUMERIC;
		} else if(value instanceof Double) {
			type = VariableType.REAL;
		} else if(value instanceof Float) {
			type = VariableType.REAL;
		} else if(value instanceof Date) {
			type = VariableType.DATE;
		} else {
			throw new FieldElementException("Invalid type..");
		} 
	}
	
	public T getValue() {
		return value;
	}
	
	public VariableType getType() {
		return type;
	}
	
	/**
	 * DATE yields "s" like CHARACTER, matching toString, which renders dates as text.
	 */
	public String getJavaType() {
		switch(type) {
			case NUMERIC:
				return "d";
			case REAL:
				return "f";
			case CHARACTER:
				return "s";
			case LOGICAL:
				return "b";
			case DATE:
				return "s";
			default:
				return "";
		}		
	}
	
	public int getLength() {
		return length;
	}
	
	public int getDecimals() {
		return decimals;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FieldElement<?>) {
			FieldElement<?> newElement = (FieldElement<?>) obj;
			// Type and dateFormatPattern are not compared, so a null value in obj throws
			// NullPointerException.
			if (newElement.length == this.length && newElement.getDecimals() == this.decimals && newElement.getValue().equals(this.value)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		String data;
		if(this.getType() == VariableType.DATE) {
			// Needs the pattern from the four-argument constructor; with the three-argument one
			// the pattern is null and SimpleDateFormat throws NullPointerException.
			SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
			data = String.format("%-" + this.length + "s", dateFormat.format(value));
		} else {
			// The %-Ns format pads on the right but never truncates: length 5 with value 42 gives
			// "42   ", while a longer value is kept whole.
			data = String.format("%-" +  this.length + "s", String.valueOf(value));
		}
		return data;
	}
}
