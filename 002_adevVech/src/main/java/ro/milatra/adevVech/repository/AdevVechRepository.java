/*
 * Loads, at construction, the data describing one employee's contracts with one employer, using
 * the query builders in Utils. The constructor runs setEmployer before collectDatas because
 * collectContract attaches the one Employer object it fills to every Contract. collectDatas lists
 * the employee's distinct contract numbers. For each one, collectContract turns the audit rows
 * into numbered Mutatii entries through createMutatii and builds a Salary through createSalary,
 * which asks getDataIncetare for the termination date. Either step throws AdevException when
 * nothing is found, so a constructed repository holds at least one contract.
 */
package ro.milatra.adevVech.repository;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import ro.milatra.adevVech.commons.Constants;
import ro.milatra.adevVech.commons.Utils;
import ro.milatra.adevVech.exceptions.AdevException;
import ro.milatra.adevVech.model.Contract;
import ro.milatra.adevVech.model.Employer;
import ro.milatra.adevVech.model.Mutatii;
import ro.milatra.adevVech.model.Salary;
import ro.milatra.commons.document.FieldElement;
import ro.milatra.commons.document.FieldElementException;
import ro.milatra.commons.sqliteTable.SQLiteTable;
import ro.milatra.commons.strings.TextNormalizer;

public class AdevVechRepository {

	/**
	 * Filled once by collectDatas, with one Contract per distinct contract number of the employee.
	 */
	private List<Contract> contracts;
	private Salary salary;
	/**
	 * The one Employer instance shared by every Contract; setEmployer fills it field by field.
	 */
	private Employer employer;
	/**
	 * Searched first as a legal person's CUI and, when that finds nothing, as a physical person's
	 * CNP.
	 */
	private String cif;
	private String cnp;
	private SQLiteTable databaseConnector;
	
	public AdevVechRepository(String cif, String cnp, SQLiteTable databaseConnector) throws SQLException, AdevException, FieldElementException, ParseException {
		this.cif = cif;
		this.cnp = cnp;
		this.databaseConnector = databaseConnector;
		contracts = new ArrayList<Contract>();
		salary = new Salary();
		employer = new Employer();
		// Must run before collectDatas so the employer is filled before contracts reference it,
		// and so a missing employer fails before any employee query runs.
		setEmployer();
		collectDatas();
	}


	
	private void collectDatas() throws SQLException, FieldElementException, ParseException, AdevException {
		String contractQuery = Utils.selectContractsBySalaryCnp(this.cnp);
		ResultSet contractsQ = sendQuery(contractQuery);

		System.out.println("Collectare date salariat");
		// A separate detail query runs for each contract number while this outer result set is
		// still being read.
		while (contractsQ.next()) {
			String nrContract = contractsQ.getObject("NumarContract").toString();
			String query = Utils.selectContractDatasByCnpAndNrContract(this.cnp, nrContract);
			ResultSet rs = sendQuery(query);
			this.contracts.add(collectContract(rs));
		}
		// Reached when the CNP has no contract rows at all, which covers an unknown CNP.
		if (this.contracts.isEmpty()) {
			throw new AdevException("*** Salariat negasit.");
		}
	}
	
	/**
	 * Walks the contract's audit rows in the order returned, numbering them from 1 in nrCrt;
	 * createMutatii uses that number to decide whether a row is the contract's start. On an empty
	 * result the Contract is returned with no mutations, employer or salary set.
	 */
	private Contract collectContract(ResultSet rs) throws ParseException, SQLException, FieldElementException, AdevException {
		String tipRd; 
		String tipOperatie;
		String cnp;
		String nrContract;
		String nrAct;
		String denumire;
		String salariu;
		String procent;
		String dataContract;
		String dataInceputContract;
		boolean isWrited = false;
		int nrCrt = 1;
		Contract contract = new Contract();
		List<Mutatii> mutatii = new ArrayList<Mutatii>();

		while (rs.next()) {
		
			tipRd = rs.getObject("TipRd").toString();
			tipOperatie = rs.getObject("TipOperatie").toString();
			cnp = rs.getObject("CNP").toString();
			nrContract = rs.getObject("NrContract").toString();
			// NrAct is the date chosen by the CASE in the contract query; it becomes the action
			// date of later entries.
			nrAct = TextNormalizer.formatDate(rs.getObject("NrAct").toString());
			denumire = rs.getObject("Denumire").toString();
			salariu = rs.getObject("Salariu").toString();
			procent = rs.getObject("Procent").toString();
			dataContract = "";
			if (!isWrited) {
				System.out.println("Colectare date mutatii, nr. contract: " + nrContract);
				isWrited = true;
			}
			// DataContract and DataInceputContract may be NULL, so each falls back to an empty
			// string instead of being formatted.
			if (rs.getObject("DataContract") != null)
				dataContract = TextNormalizer.formatDate(rs.getObject("DataContract").toString());
			else
				dataContract = "";
			dataInceputContract = "";
			if (rs.getObject("DataInceputContract") != null)
				dataInceputContract = TextNormalizer.formatDate(rs.getObject("DataInceputContract").toString());
			else
				dataInceputContract = "";
			
			//add date mut
			contract.setMutatii(mutatii);
			contract.setEmployer(employer);
			// Runs again for every row with the same CNP and contract number, repeating the salary
			// and termination queries each time.
			contract.setSalary(createSalary(cnp, nrContract));
			//add 1 mutatie
			mutatii.add(createMutatii(tipRd, tipOperatie, cnp, nrContract, nrAct, denumire, salariu, procent, dataContract, dataInceputContract, nrCrt));
			//add cu mutatie
			contract.setMutatii(mutatii);
			// nrCrt advances on every row, including rows for which createMutatii returned null
			// and that null went into the list.
			nrCrt++;
		}
		return contract;
	}
	
	/**
	 * Chooses the entry by TipRd and position. With TipRd 1, the first row is always Incheiere
	 * contract whatever its TipOperatie, dated with DataContract and carrying DataInceputContract
	 * in the last field. Later rows are Incetare contract when TipOperatie is 6 and Modificare
	 * contract otherwise, both dated with NrAct. Any TipRd other than 1 or 2 returns null.
	 */
	private Mutatii createMutatii(String tipRd, String tipOperatie, String cnp, String nrContract, String nrAct,
			String denumire, String salariu, String procent, String dataContract, String dataInceputContract, int nrCrt) throws FieldElementException { 

		FieldElement<String> counter, mut, data, mes, salar, nrActF;
		if (tipRd.equals("1") && nrCrt == 1) { // cand incepe contractul
			counter = new FieldElement<String>(String.valueOf(nrCrt), 2, 0);
			mut = new FieldElement<String>("Incheiere contract", 30, 0);
			data = new FieldElement<String>(dataContract, 10, 0);
			mes = new FieldElement<String>(denumire, 30, 0);
			salar = new FieldElement<String>(salariu, 4, 0);
			nrActF = new FieldElement<String>(dataInceputContract, 10, 0);
		} else if (tipRd.equals("1") && nrCrt > 1 && !tipOperatie.equals("6")) { // cand se modifica datele contractului
			counter = new FieldElement<String>(String.valueOf(nrCrt), 2, 0);
			mut = new FieldElement<String>("Modificare contract", 30, 0);
			data = new FieldElement<String>(nrAct, 10, 0);
			mes = new FieldElement<String>(denumire, 30, 0);
			salar = new FieldElement<String>(salariu, 4, 0);
			nrActF = new FieldElement<String>("Consemnare: " + nrAct, 10, 0);
		} else if (tipRd.equals("1") && nrCrt > 1 && tipOperatie.equals("6")) { // cand inceteaza contractul
			counter = new FieldElement<String>(String.valueOf(nrCrt), 2, 0);
			mut = new FieldElement<String>("Incetare contract", 30, 0);
			data = new FieldElement<String>(nrAct, 10, 0);
			mes = new FieldElement<String>(denumire, 30, 0);
			salar = new FieldElement<String>(salariu, 4, 0);
			nrActF = new FieldElement<String>("Consemnare: " + nrAct, 10, 0);
		} else if (tipRd.equals("2")) { // spor
			counter = new FieldElement<String>(String.valueOf(nrCrt), 2, 0);
			mut = new FieldElement<String>("Spor", 30, 0);
			data = new FieldElement<String>("", 10, 0);
			mes = new FieldElement<String>(denumire, 30, 0);
			// A procent of 1 marks the value as a percentage, so a salariu of 15 is shown as 15%.
			if (procent.equals("1"))
				salar = new FieldElement<String>(salariu + "%", 4, 0);
			else
				salar = new FieldElement<String>(salariu, 4, 0);
			nrActF = new FieldElement<String>("Consemnare: " + nrAct, 10, 0);
		} else {
			return null;
		}
		
		return new Mutatii(counter, mut, data, mes, salar, nrActF);

	}
	
	/**
	 * Missing text columns become empty strings and missing integers become 0. dataIncepind stays
	 * null when Inceput_Data_Rd1 is absent, and dataContract when Conract_NrAct_Rd1 is.
	 */
	private Salary createSalary(String cnp, String nrContract) throws ParseException, SQLException, AdevException {
		Salary salary = new Salary();
		String nume = "";
		String prenume = "";
		String addresa = "";
		String judet = "";
		String functia = "";
		String domiciliu = "";
		String dataIncepind = null;
		String dataContract = null;
		String dataIncetare = "";
		Integer tipDur = 0;
		Integer tipCon = 0;
		Integer tipINT = 0;
		Integer tipMDUR = 0;
		Integer tipNOR = 0;
		
		String query = Utils.selectSalaryDatasByCnpAndNrContract(cnp, nrContract);
		ResultSet rs = sendQuery(query);
		this.salary = new Salary();
		// Takes the first row without checking the result; the query's LIMIT 1 makes it the newest
		// audit entry of the contract.
		rs.next();
		
		if (rs.getObject("Adresa") != null)
			addresa = rs.getObject("Adresa").toString();
		// Replaces the cnp parameter with the stored value, which getDataIncetare then receives.
		if (rs.getObject("Cnp") != null)
			cnp = rs.getObject("Cnp").toString();
		if (rs.getObject("SalNume") != null)
			nume = rs.getObject("SalNume").toString();
		if (rs.getObject("Meseria") != null) {
			// With a COR code the job text is the code, a space and the job name; without one it
			// is just the name.
			if (rs.getObject("CorCod") != null)
				functia = rs.getObject("CorCod").toString() + " " + rs.getObject("Meseria").toString();
			else 
				functia = rs.getObject("Meseria").toString();
		}
		if (rs.getObject("SalPreNume") != null)
			prenume = rs.getObject("SalPreNume").toString();
		if (rs.getObject("Dom") != null)
			domiciliu = rs.getObject("Dom").toString();
		if (rs.getObject("Judet") != null)
			judet = rs.getObject("Judet").toString();
		if (rs.getObject("TipDurata") != null) {
			tipDur = rs.getInt("TipDurata");
		}
		if (rs.getObject("TipNorma") != null) {
			tipNOR = rs.getInt("TipNorma");
		}
		if (rs.getObject("TipContract") != null) {
			tipCon = rs.getInt("TipContract");
		}
		if (rs.getObject("TimpMuncaNorma") != null) {
			tipINT = rs.getInt("TimpMuncaNorma");
		}
		if (rs.getObject("TimpMuncaDurata") != null) {
			tipMDUR = rs.getInt("TimpMuncaDurata");
		}
		if (rs.getObject("Conract_NrAct_Rd1") != null) {
			dataContract = TextNormalizer.formatDate(rs.getObject("Conract_NrAct_Rd1").toString());
		}
		if (rs.getObject("Inceput_Data_Rd1") != null) {
			dataIncepind = TextNormalizer.formatDate(rs.getObject("Inceput_Data_Rd1").toString());
		}
		
		// An empty result means the contract has no termination row; it is replaced below by a
		// dotted placeholder.
		dataIncetare = getDataIncetare(cnp, nrContract);
		
		salary.setSalaryLoc(addresa);
		salary.setSalaryCnp(cnp);
		salary.setSalaryFunc(functia);
		salary.setSalaryDom(domiciliu);
		// Both parts default to empty, so when name and surname are both missing this gives a
		// single space.
		salary.setSalaryName(nume + " " + prenume);
		// judet is parsed as an int key into Constants.judete. When the column is missing, judet
		// stays empty and the county is left blank.
		if (!judet.equals(""))
			salary.setSalaryCounty(Constants.judete.get(Integer.parseInt(judet)).toUpperCase());
		salary.setSalaryTipDur(tipDur);
		salary.setSalaryDataIncepind(dataIncepind);
		salary.setSalaryNrContr(nrContract);
		salary.setSalaryDataContr(dataContract);
		if (!dataIncetare.equals("")) {
			salary.setSalaryDataIncetare(dataIncetare);
		} else {
			salary.setSalaryDataIncetare("...............");
		}
		
		salary.setSalaryTipNor(tipNOR);
		// With TipNorma 0, no duration is shown and the interval text comes from tipDurTmpParMap
		// keyed by TimpMuncaNorma. Otherwise the duration is TimpMuncaDurata as text, and the
		// interval comes from tipINTMap keyed by the raw TimpMuncaIntervalTimp value of the same
		// row.
		if (tipNOR == 0) {  // cu timp partial
			salary.setSalaryTipMDU("");
			salary.setSalaryTipInt(Constants.tipDurTmpParMap.get(tipINT));
		} else { // cu ore integral
			salary.setSalaryTipMDU(String.valueOf(tipMDUR));
			salary.setSalaryTipInt(Constants.tipINTMap.get(rs.getObject("TimpMuncaIntervalTimp")));
		}
		salary.setSalaryTipCon(tipCon);
		
		return salary;
	}
	
	/**
	 * Runs the physical-person query only when the legal-person query returns no row, reassigning
	 * rs so the remaining columns are read from whichever query found the employer.
	 */
	private void setEmployer() throws AdevException, SQLException {
		System.out.println("Colectare date angajator");
		try {
			String cif = "";
			String nume = "";
			String tel = "";
			String fax = "";
			String addresa = "";
			String reprz = "";
					
			ResultSet rs = sendQuery(Utils.selectEmployerQuery(this.cif));
			
			if (rs.next()) { 
				if (rs.getObject("Cui") != null) {
					cif = rs.getObject("Cui").toString();
					employer.setEmployerCif(cif);
				}
			} else { // daca nu a gasit date este persoana fizica
				rs = sendQuery(Utils.selectEmployerQueryFizic(this.cif));
				if (rs.next() && rs.getObject("Cnp") != null) {
					cif = rs.getObject("Cnp").toString();
					employer.setEmployerCif(cif);
				}
			}
			if (StringUtils.isEmpty(cif)) { // daca si asa nu gaseste nimic atunci da eroare
				throw new AdevException("*** Angajator negasit");
			}
			// Builds the address as locality, address and upper-case county name, for example
			// LocNum, Adresa, Jud: followed by the county. Judet is parsed as an int key into
			// Constants.judete and is also stored as the county code.
			if (rs.getObject("Adresa") != null) {
				addresa = rs.getObject("LocNum").toString() + ", " + rs.getObject("Adresa").toString() + ", Jud: " + Constants.judete.get(Integer.parseInt(rs.getObject("Judet").toString())).toUpperCase();
				employer.setEmployerLoc(addresa);
				employer.setEmployerCounty(Integer.parseInt(rs.getObject("Judet").toString()));
			}
			if (rs.getObject("Nume") != null) {
				nume = rs.getObject("Nume").toString();
				employer.setEmployerDen(nume);
			}
			if (rs.getObject("ContactFax") != null) {
				fax = rs.getObject("ContactFax").toString();
				employer.setEmployerFax(fax);
			}
			if (rs.getObject("ContactTelefon") != null) {
				tel = rs.getObject("ContactTelefon").toString();
				employer.setEmployerTel(tel);
			}
			if (rs.getObject("ContactReprezentantLegal") != null) {
				reprz = rs.getObject("ContactReprezentantLegal").toString();
				employer.setEmployerRepr(reprz);
			}
		} catch (Exception e) {
			// Every exception, including the not-found one above, leaves as an AdevException
			// carrying only the original message.
			throw new AdevException(e.getMessage());
		}
	}
	
	/**
	 * Passes the query text as built, with its values already placed in it by Utils.
	 */
	private ResultSet sendQuery(String query) throws SQLException {
		return databaseConnector.executeQuery(query);
	}


	/**
	 * Used for queries with ? placeholders, here the CNP and contract number for selectDataIncetare.
	 */
	private ResultSet sendQuery(String query, String... args) throws SQLException {
		return databaseConnector.executeQuery(query, args);
	}
	

	/**
	 * Returns the formatted termination date of the employee's contract with this number, or ""
	 * when it has none.
	 */
	public String getDataIncetare(String cnp, String nrContract) throws SQLException, ParseException {
		String query = Utils.selectDataIncetare();
		ResultSet rs = sendQuery(query, cnp, nrContract);
		// Only the first matching row is used.
		if (rs.next()) {
		  return TextNormalizer.formatDate(rs.getString(1));
		}
		return "";
	}

	/**
	 * Returns the list held by the repository itself, filled during construction.
	 */
	public List<Contract> getContracts() {
		return contracts;
	}
}
