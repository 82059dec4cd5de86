/*
 * Maps positional command-line arguments onto a caller-supplied list of Parameter objects and
 * stores each matched argument through setValue. parse chooses a branch by comparing the number of
 * arguments with the number of parameters. When there are fewer arguments, checkRequiredParameters
 * reports any required parameter still without a value. printHelpMessage writes a usage text to
 * standard output, and the getSpecificParameter lookups find a parameter by its name or by its
 * position.
 */
package ro.milatra.commons.parameterParser;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import ro.milatra.commons.strings.TextNormalizer;

public class ProgramParameterParser {
	private List<String> args;
	private List<Parameter> parameters;

	public ProgramParameterParser(List<Parameter> parameters) {
		this.parameters = parameters;
	}

	/**
	 * Keeps the arguments as a fixed-size list view, used by the index checks below and returned
	 * by getArgs.
	 */
	public void parse(String[] args) throws ParseException {
		this.args = Arrays.asList(args);

		// With exactly as many arguments as parameters, every parameter must have an index; one
		// still at -1 stops parsing.
		if (args.length == parameters.size()) { // numarul de parametri primit corespunzator numarului necesar...
			for (Parameter param : parameters) {
				if (param.getParameterNumber() == -1) {
					throw new ParseException("Index parametru nu este setat: " + param.getName(), 0);
				}
				param.setValue(args[param.getParameterNumber()]);
			}
		} else if (args.length > parameters.size()) {
			// More arguments than parameters is rejected at once, with an empty message.
			throw new ParseException("", 0);
		} else if (args.length < parameters.size()) {
			// With fewer arguments, each parameter whose index falls inside the list gets its
			// value, while a required parameter whose index lies past the end fails at once and an
			// optional one is left unchanged; for example, with indexes 0 and 2 and two arguments,
			// index 0 is set and index 2 either fails or is skipped.
			for (Parameter param : parameters) {
				if (param.isRequired()) { // parametru obligatoriu
					if (param.getParameterNumber() < this.args.size()) {
						param.setValue(this.args.get(param.getParameterNumber()));
					} else {
						throw new ParseException("Lipsa parametru: " + param.getName(), 0);
					}
				} else { // parametrul nu este obligatoriu
					if (param.getParameterNumber() < this.args.size()) {
						param.setValue(this.args.get(param.getParameterNumber()));
					} else {
						continue;
					}
				}
			}
			checkRequiredParameters();
		} else {
			throw new ParseException("Eroare la parametrii..", 0);
		}

		return;

	}

	/**
	 * Joins the names of required parameters that still hold null as "a, b, " and cuts the final
	 * comma and space before throwing, so the message reads "a, b".
	 */
	private void checkRequiredParameters() throws ParseException {
		StringBuilder missingRequiredParams = new StringBuilder();
		for (Parameter parameter : parameters) {
			if (parameter.getValue() == null && parameter.isRequired()) {
				missingRequiredParams.append(parameter.getName());
				missingRequiredParams.append(", ");
			}
		}
		if (StringUtils.isNotEmpty(missingRequiredParams.toString())) {
			throw new ParseException(
					"Parametru " + missingRequiredParams.toString().substring(0, missingRequiredParams.toString().length() - 2) + " nu gasit..", 0);
		}
	}

	public void printHelpMessage(String programDescription, String programName, String programVersion) {
		StringBuilder sb = new StringBuilder();

		sb.append(programDescription);
		sb.append(System.lineSeparator());
		sb.append("Versiuna actuala: ");
		sb.append(programVersion);
		sb.append(System.lineSeparator());
		sb.append("Utilizati: ");
		sb.append(System.lineSeparator());
		sb.append(" > java -jar ");
		sb.append(programName);
		sb.append(" ");
		for (Parameter param : parameters) {
			sb.append(param.getName());
			sb.append(" ");
		}
		sb.append(System.lineSeparator());

		// padSize becomes the length of the longest name; each line below passes padSize minus its
		// own name length plus one to padStringLeft, which gives 3 for a 3-character name when the
		// longest name has 5.
		int padSize = 0;
		for (Parameter param : parameters) {
			if (param.getName().length() > padSize) {
				padSize = param.getName().length();
			}
		}

		for (Parameter param : parameters) {
			sb.append(TextNormalizer.padStringRight("", 6));
			sb.append(param.getName());
			sb.append(" ");
			sb.append(TextNormalizer.padStringLeft("-", padSize - param.getName().length() + 1));
			sb.append(" ");
			sb.append(param.getDescription());
			sb.append(System.lineSeparator());
		}
		sb.append(System.lineSeparator());
		sb.append(" <*> - Obligatorui");
		sb.append(System.lineSeparator());
		sb.append(" [*] - Optional");

		System.out.println(sb.toString());
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public Parameter getSpecificParameter(String name) {
		for (Parameter param : parameters) {
			// the stored name is wrapped in one enclosing character on each side
			if (param.getName().substring(1, param.getName().length() - 1).equals(name)) {
				return param;
			}
		}

		return null;
	}

	/**
	 * Returns the first parameter whose index equals the given number, or null when there is none.
	 */
	public Parameter getSpecificParameter(int parameterNumber) {
		for (Parameter param : parameters) {
			if (param.getParameterNumber() == parameterNumber) {
				return param;
			}
		}

		return null;
	}

	public List<String> getArgs() {
		return args;
	}

	public void setArgs(List<String> args) {
		this.args = args;
	}

}
