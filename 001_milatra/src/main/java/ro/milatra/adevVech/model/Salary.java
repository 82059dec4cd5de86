/*
 * Employee data for a fixed-width document, built the same way as the employer record. Setters
 * fill the fields, and getDictionary copies fifteen of them into a Dictionary under SALARIAT.*
 * keys, each as a FieldElement with a width. Null string fields, and the three int type codes when
 * set to -1, are replaced by an empty string padded to that width. The int codes are turned into
 * text through the maps in Constants. getDictionary does not read salaryID or salaryEmp.
 */
package ro.milatra.adevVech.model;

import ro.milatra.adevVech.commons.Constants;
import ro.milatra.commons.document.Dictionary;
import ro.milatra.commons.document.DictionaryException;
import ro.milatra.commons.document.FieldElement;
import ro.milatra.commons.document.FieldElementException;
import ro.milatra.commons.strings.TextNormalizer;

public class Salary {
	private Dictionary<String, FieldElement<?>> dictionary = new Dictionary<>();

	/**
	 * Each call puts all fifteen rules on the current dictionary and returns that instance;
	 * non-null strings are passed unchanged, so a value longer than its width reaches FieldElement
	 * as is.
	 */
	public Dictionary<String, FieldElement<?>> getDictionary() throws DictionaryException, FieldElementException {

		this.dictionary.putRule("SALARIAT.LOCALITATE",
				new FieldElement<>(this.salaryLoc != null ? this.salaryLoc
						: TextNormalizer.padStringRight("", 30), 30, 0));

		this.dictionary.putRule("SALARIAT.CNP",
				new FieldElement<>(this.salaryCnp != null ? this.salaryCnp
						: TextNormalizer.padStringRight("", 13), 13, 0));

		this.dictionary.putRule("SALARIAT.FUNCTIA",
				new FieldElement<>(this.salaryFunc != null ? this.salaryFunc
						: TextNormalizer.padStringRight("", 30), 30, 0));

		this.dictionary.putRule("SALARIAT.DOMICILIU",
				new FieldElement<>(this.salaryDom != null ? this.salaryDom
						: TextNormalizer.padStringRight("", 30), 30, 0));

		// Same null rule as the other string fields, at width 30.
		this.dictionary.putRule("SALARIAT.NUME",
				new FieldElement<>(this.salaryName != null ? this.salaryName
						: TextNormalizer.padStringRight("", 30), 30, 0));

		// Unlike the employer's county, this one is already text, so only null triggers the blank
		// fallback.
		this.dictionary.putRule("SALARIAT.JUDET",
				new FieldElement<>(this.salaryCounty != null ? this.salaryCounty
						: TextNormalizer.padStringRight("", 20), 20, 0));

		// The -1 check picks the blank; any other code is looked up in Constants.tipDurMap, so a
		// code of 2 gives tipDurMap.get(2) at width 30.
		this.dictionary.putRule("SALARIAT.TIPDUR",
				new FieldElement<>(this.salaryTipDur == -1 ? TextNormalizer.padStringRight("", 30)
						: Constants.tipDurMap.get(this.salaryTipDur), 30, 0));

		// Both dates share width 21, which the contract date below also uses.
		this.dictionary.putRule("SALARIAT.DATAINCEPIND",
				new FieldElement<>(
						this.salaryDataIncepind != null ? this.salaryDataIncepind
								: TextNormalizer.padStringRight("", 21),
						21, 0));

		this.dictionary.putRule("SALARIAT.DATAINCETARE",
				new FieldElement<>(
						this.salaryDataIncetare != null ? this.salaryDataIncetare
								: TextNormalizer.padStringRight("", 21),
						21, 0));

		// Same sentinel rule as TIPDUR, using Constants.tipNorMap.
		this.dictionary.putRule("SALARIAT.TIPNOR",
				new FieldElement<>(this.salaryTipNor == -1 ? TextNormalizer.padStringRight("", 30)
						: Constants.tipNorMap.get(this.salaryTipNor), 30, 0));

		this.dictionary.putRule("SALARIAT.TIPINT",
				new FieldElement<>(this.salaryTipInt != null ? this.salaryTipInt
						: TextNormalizer.padStringRight("", 30), 30, 0));

		this.dictionary.putRule("SALARIAT.TIPMDU",
				new FieldElement<>(this.salaryTipMDU != null ? this.salaryTipMDU
						: TextNormalizer.padStringRight("", 15), 15, 0));

		// Same sentinel rule, using Constants.tipConMap; the MDU fields above are plain strings
		// and follow the null rule instead.
		this.dictionary.putRule("SALARIAT.TIPCON",
				new FieldElement<>(this.salaryTipCon == -1 ? TextNormalizer.padStringRight("", 30)
						: Constants.tipConMap.get(this.salaryTipCon), 30, 0));

		this.dictionary.putRule("SALARIAT.NRCONTRACT",
				new FieldElement<>(this.salaryNrContr != null ? this.salaryNrContr
						: TextNormalizer.padStringRight("", 19), 19, 0));

		this.dictionary.putRule("SALARIAT.DATACONTRACT",
				new FieldElement<>(
						this.salaryDataContr != null ? this.salaryDataContr
								: TextNormalizer.padStringRight("", 21),
						21, 0));

		// Returns the held instance rather than a copy, so the caller and this object share it.
		return this.dictionary;
	}

	/**
	 * Later getDictionary calls add their rules to the dictionary given here.
	 */
	public void setDictionary(Dictionary<String, FieldElement<?>> dictionary) {
		this.dictionary = dictionary;
	}

	/**
	 * Used only through its accessors; getDictionary reads neither this field nor salaryEmp.
	 */
	private String salaryID;
	// CNP
	private String salaryCnp;
	private String salaryName;
	// Localitate
	private String salaryLoc;
	// Domiciliu
	private String salaryDom;
	// Angajator
	private String salaryEmp;
	// Functie
	private String salaryFunc;
	// Judet
	private String salaryCounty;
	// Data_incetare
	private String salaryDataIncetare;
	// Data_incepind
	private String salaryDataIncepind;
	// Tip_durata
	private int salaryTipDur;
	// Tip_normalizat
	private int salaryTipNor;
	// Tip_contract
	private int salaryTipCon;
	// Tip_intermediar_MDU
	private String salaryTipInt;
	// Tip_MDU
	private String salaryTipMDU;

	/**
	 * Contract number and date feed NRCONTRACT at width 19 and DATACONTRACT at width 21.
	 */
	private String salaryNrContr;
	private String salaryDataContr;

	public String getSalaryID() {
		return this.salaryID;
	}

	public void setSalaryID(String salaryID) {
		this.salaryID = salaryID;
	}

	// CNP
	public String getSalaryCnp() {
		return this.salaryCnp;
	}

	public void setSalaryCnp(String salaryCnp) {
		this.salaryCnp = salaryCnp;
	}

	public String getSalaryName() {
		return this.salaryName;
	}

	public void setSalaryName(String salaryName) {
		this.salaryName = salaryName;
	}

	// Localitate
	public String getSalaryLoc() {
		return this.salaryLoc;
	}

	public void setSalaryLoc(String salaryLoc) {
		this.salaryLoc = salaryLoc;
	}

	// Domiciliu
	public String getSalaryDom() {
		return this.salaryDom;
	}

	public void setSalaryDom(String salaryDom) {
		this.salaryDom = salaryDom;
	}

	// Angajator
	public String getSalaryEmp() {
		return this.salaryEmp;
	}

	public void setSalaryEmp(String salaryEmp) {
		this.salaryEmp = salaryEmp;
	}

	// Functie
	public String getSalaryFunc() {
		return this.salaryFunc;
	}

	public void setSalaryFunc(String salaryFunc) {
		this.salaryFunc = salaryFunc;
	}

	// Judet
	public String getSalaryCounty() {
		return this.salaryCounty;
	}

	/**
	 * Stored as text and written to SALARIAT.JUDET as given, not mapped like the int codes.
	 */
	public void setSalaryCounty(String salaryCounty) {
		this.salaryCounty = salaryCounty;
	}

	// Data_incetare
	public String getSalaryDataIncetare() {
		return this.salaryDataIncetare;
	}

	public void setSalaryDataIncetare(String salaryDataIncetare) {
		this.salaryDataIncetare = salaryDataIncetare;
	}

	// Data_incepind
	public String getSalaryDataIncepind() {
		return this.salaryDataIncepind;
	}

	public void setSalaryDataIncepind(String salaryDataIncepind) {
		this.salaryDataIncepind = salaryDataIncepind;
	}

	// Tip_durata
	public int getSalaryTipDur() {
		return this.salaryTipDur;
	}

	/**
	 * -1 makes TIPDUR blank; any other value must be one that tipDurMap can look up when
	 * getDictionary runs.
	 */
	public void setSalaryTipDur(int salaryTipDur) {
		this.salaryTipDur = salaryTipDur;
	}

	// Tip_normalizat
	public int getSalaryTipNor() {
		return this.salaryTipNor;
	}

	/**
	 * Same rule as setSalaryTipDur, checked against Constants.tipNorMap.
	 */
	public void setSalaryTipNor(int salaryTipNor) {
		this.salaryTipNor = salaryTipNor;
	}

	// Tip_contract
	public int getSalaryTipCon() {
		return this.salaryTipCon;
	}

	/**
	 * Same rule, checked against Constants.tipConMap.
	 */
	public void setSalaryTipCon(int salaryTipCon) {
		this.salaryTipCon = salaryTipCon;
	}

	// Tip_intermediar_MDU
	public String getSalaryTipInt() {
		return this.salaryTipInt;
	}

	public void setSalaryTipInt(String salaryTipInt) {
		this.salaryTipInt = salaryTipInt;
	}

	// Tip_MDU
	public String getSalaryTipMDU() {
		return this.salaryTipMDU;
	}

	public void setSalaryTipMDU(String salaryTipMDU) {
		this.salaryTipMDU = salaryTipMDU;
	}

	public String getSalaryNrContr() {
		return this.salaryNrContr;
	}

	public void setSalaryNrContr(String salaryNrContr) {
		this.salaryNrContr = salaryNrContr;
	}

	public String getSalaryDataContr() {
		return this.salaryDataContr;
	}

	public void setSalaryDataContr(String salaryDataContr) {
		this.salaryDataContr = salaryDataContr;
	}

}
