/*
 * Contract for objects that expose their contents as an array of FieldElement values.
 */
package ro.milatra.commons.document;

public interface ReproducibleElement {
	public FieldElement<?>[] getDatas();
}
