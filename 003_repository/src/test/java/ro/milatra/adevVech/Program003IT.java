package ro.milatra.adevVech;

import java.util.List;

/**
 * 001's Main with 003's AdevVechRepository.
 */
public class Program003IT extends ProgramJobs {

	@Override
	protected String version() {
		return "v0.20190205";
	}

	@Override
	protected List<String> oneContractRows() {
		return rows("Incheiere contract 2080", "Modificare contract 2500", "Spor 10%");
	}

	@Override
	protected List<String> endedContractRows() {
		return rows("Incheiere contract 1800", "Modificare contract 1800");
	}
}
