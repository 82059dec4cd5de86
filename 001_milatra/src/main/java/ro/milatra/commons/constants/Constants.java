/*
 * Holds shared string constants for the library: its version, jar name, program name and version
 * fields, and a default font family.
 */
package ro.milatra.commons.constants;

public class Constants {
	public static final String COMMONS_LIB_VERSION = "v0.20190204";
	public static final String COMMONS_LIB_NAME = "milatraCommons.jar";
	public static final String PROGRAM_NAME = "";
	public static final String PROGRAM_VERISON = "";
	public static final String DEFAULT_FONT_FAMILY = "Courier New";
}
