/*
 * Data categories that FieldElement assigns from a value's Java class at construction.
 */
package ro.milatra.commons.document;

public enum VariableType {
	NUMERIC, REAL, CHARACTER , LOGICAL, DATE;
}
