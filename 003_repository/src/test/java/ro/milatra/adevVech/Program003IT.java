package ro.milatra.adevVech;

/**
 * 001's Main with 003's AdevVechRepository.
 */
public class Program003IT extends ProgramJobs {
}
