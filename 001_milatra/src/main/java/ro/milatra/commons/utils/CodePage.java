package ro.milatra.commons.utils;

/**
 * Code pages of the text files read and written through FileUtils.
 */
public enum CodePage {
	OEM852, OEM437, UTF_8, ANSI;
}
