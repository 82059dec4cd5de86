/*
 * Holds one positional command-line parameter: its name, its description, its position, whether it
 * is required, and the value filled in later through setValue.
 */
package ro.milatra.commons.parameterParser;

/**
 * A positional command-line parameter. Its name is shown as &lt;name&gt; when required and [name]
 * when optional.
 */
public class Parameter {
	private String name;
	private String description;
	private int parameterNumber;
	private boolean required;
	private Object value;

	public Parameter(String name, String description, int parameterNumber, boolean required) {
		this.name = name;
		this.description = description;
		this.parameterNumber = parameterNumber;
		this.required = required;
	}

	public String getName() {
		// The brackets are part of the returned name: a required dbPath gives <dbPath>, and an
		// optional one gives [dbPath].
		return required ? "<" + name + ">" : "[" + name + "]";
	}

	public String getDescription() {
		return description;
	}

	public int getParameterNumber() {
		return parameterNumber;
	}

	public boolean isRequired() {
		return required;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
