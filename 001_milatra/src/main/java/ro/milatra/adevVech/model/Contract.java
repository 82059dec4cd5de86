/*
 * Holds one contract of an employee as a plain bean: its employer, its salary and its list of
 * mutations, which is handed out as reproducible elements.
 */
package ro.milatra.adevVech.model;

import java.util.ArrayList;
import java.util.List;

import ro.milatra.commons.document.ReproducibleElement;

/**
 * One contract of the employee: its employer, its salary details and its mutations.
 */
public class Contract {
	private Employer employer;
	private Salary salary;
	private List<Mutatii> mutatii = new ArrayList<>();

	public Employer getEmployer() {
		return this.employer;
	}

	public void setEmployer(Employer employer) {
		this.employer = employer;
	}

	public Salary getSalary() {
		return this.salary;
	}

	public void setSalary(Salary salary) {
		this.salary = salary;
	}

	/**
	 * Returns a new list on each call, so callers can't change the stored one, though its elements
	 * are the same objects, typed as ReproducibleElement.
	 */
	public List<ReproducibleElement> getMutatii() {
		return new ArrayList<>(this.mutatii);
	}

	/**
	 * Stores the list given, not a copy, so later changes to the caller's list show through
	 * getMutatii.
	 */
	public void setMutatii(List<Mutatii> mutatii) {
		this.mutatii = mutatii;
	}
}
