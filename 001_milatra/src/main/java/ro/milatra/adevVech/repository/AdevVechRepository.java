/*
 * Loads, for one employer tax code and one employee CNP, the employer details and every contract
 * of that employee from an SQLite database, and builds a list of Contract objects while the
 * repository is being constructed. The constructor first fills the shared Employer from the
 * employer query. Then collectDatas lists the employee's distinct contract numbers and, for each
 * one, runs a union query of contract audit rows and bonus rows that collectContract turns into
 * numbered Mutatii lines. For each of those rows, createSalary runs its own query for the employee
 * and contract details, and asks getDataIncetare for a termination date. Every query goes through
 * the two sendQuery overloads to the SQLiteTable passed in, and a failed employer or employee
 * lookup ends in an AdevException.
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

/**
 * All the work happens in the constructor; once it returns, getContracts hands back the finished
 * list.
 */
public class AdevVechRepository {
	/**
	 * Filled only by collectDatas during construction, and returned as the same list object by
	 * getContracts.
	 */
	private List<Contract> contracts;
	private String cif;
	private String cnp;
	private SQLiteTable databaseConnector;
	private Salary salary;
	/**
	 * One Employer object, filled by setEmployer and set on every Contract, so all the contracts
	 * share it.
	 */
	private Employer employer;
	
	public AdevVechRepository(String cif, String cnp, SQLiteTable databaseConnector) throws SQLException, AdevException, FieldElementException, ParseException {
		this.cif = cif;
		this.cnp = cnp;
		this.databaseConnector = databaseConnector;
		this.contracts = new ArrayList<>();
		this.salary = new Salary();
		this.employer = new Employer();
		// The employer must be loaded before collectDatas, because collectContract attaches this
		// employer to each contract it builds; an employer with no Cui stops construction here.
		setEmployer(sendQuery(Utils.getEmployerQuery(this.cif)));
		collectDatas();
	}
	
	/**
	 * Adds one Contract per contract number of the CNP, in the order the first query returns the
	 * numbers.
	 */
	private void collectDatas() throws SQLException, FieldElementException, ParseException, AdevException {
		// Get contract numbers
		String contractQuery = "Select distinct\r\n" + 
				"    ContractAudit.NumarContract,\r\n" + 
				"    Salariat.Cnp\r\n" + 
				"From\r\n" + 
				"    ContractAudit,\r\n" + 
				"    Salariat\r\n" + 
				"where\r\n" + 
				"   ContractAudit.SalariatId=Salariat.Id and Salariat.CNP=?";
		
		// First pass: one row per distinct contract number of this CNP, and each number then
		// drives its own detail query.
		ResultSet contractsQ = sendQuery(contractQuery, cnp);
		System.out.println("Colectare date salariat");
		boolean isWrited = false;
		while(contractsQ.next()) {
			if (!isWrited) {
				System.out.println("Colectare date mutatii");
			}
			String nrContract = contractsQ.getObject("NumarContract").toString();
			
			// TipRd 1 rows come from the contract audit, and TipRd 2 rows come from its bonuses.
			// Sorting by NrAct interleaves the two kinds by consignment date, a contract row before
			// a bonus of the same date, and that order decides the row numbering in collectContract.
			String query = new StringBuilder("SELECT \r\n" + 
					"    1 as TipRd,\r\n" + 
					"    Salariat.Cnp as CNP, \r\n" + 
					"    ContractAudit.NumarContract as NrContract, \r\n" + 
					"    ContractAudit.DataConsemnare as NrAct, \r\n" + 
					"    Cor.Nume as Denumire,\r\n" + 
					"    ContractAudit.Salariu as Salariu,\r\n" + 
					"    0 as Procent,\r\n" + 
					"    ContractAudit.DataContract as DataContract ,\r\n" + 
					"    ContractAudit.DataInceputContract as DataInceputContract\r\n" + 
					"  from ContractAudit\r\n" + 
					" join  Salariat on Salariat.Id==ContractAudit.SalariatId\r\n" + 
					" join  Cor on Cor.Id== ContractAudit.CorId\r\n" + 
					" where Salariat.Cnp = ?")
			.append(" and ContractAudit.NumarContract=?")
			.append("\r\n")
			
			.append(" union \r\n")
			
			.append(" SELECT distinct\r\n")
			.append("    2 as TipRd,\r\n")
			.append("    Salariat.CNP as CNP,\r\n")
			.append("    ContractAudit.NumarContract as NrContract,\r\n")
			.append("    ContractAudit.DataConsemnare as NrAct,\r\n")
			.append("    TipSporPredefinit.Nume as Denumire,\r\n")
			.append("    SporAudit.Valoare as Salariu,\r\n")
			.append("    SporAudit.isProcent as Procent,\r\n")
			.append("    NULL as DataContract,\r\n")
			.append("    NULL as DataInceputContract\r\n")
			.append(" FROM\r\n")
			.append("    SporAudit,\r\n")
			.append("    ContractAudit,\r\n") 
			.append(" \tSalariat,\r\n")
			.append(" \tTipSporPredefinit,\r\n")
			.append(" \tTipSpor,\r\n")
			.append(" \tSpor\r\n")
			.append(" WHERE\r\n")
			.append(" \tSalariat.Cnp = ?")
			.append(" and ContractAudit.NumarContract=? and\r\n")
			.append("    SporAudit.ContractAuditId=ContractAudit.AuditId and\r\n")
			.append(" \tContractAudit.SalariatId = Salariat.Id and\r\n")
			.append(" \tSpor.TipId=TipSpor.Id and\r\n")
			.append(" \tTipSporPredefinit.TipSporId=TipSpor.Id and\r\n")
			.append(" \tSporAudit.TipId=Spor.TipId \r\n")
			.append(" order by CNP, NrContract, NrAct, TipRd;").toString();
			
		    // The four arguments fill the placeholders in order: CNP and contract number for the
		    // contract half of the union, then again for the bonus half.
		    ResultSet rs = sendQuery(query, cnp, nrContract, cnp, nrContract);
		    contracts.add(collectContract(rs));
		}
		// No contract numbers for the CNP means the employee was not found.
		if (contracts.isEmpty()) {
			throw new AdevException("*** Salariat negasit.");
		}
	}
	
	/**
	 * Turns the sorted rows of one contract into its Mutatii list, numbering the rows from 1 in
	 * result order; a result with no rows gives a Contract on which no setter was called.
	 */
	private Contract collectContract(ResultSet rs) throws ParseException, SQLException, FieldElementException, AdevException {
		Contract contract = new Contract();
		List<Mutatii> mutatii = new ArrayList<>();
		int nrCrt = 1;
		
		while (rs.next()) {
			// TipRd is read back as text, so it compares as "1" or "2" in createMutatii.
			String tipRd = rs.getObject("TipRd").toString();
			String cnp = rs.getObject("CNP").toString();
			String nrContract = rs.getObject("NrContract").toString();
			String nrAct = TextNormalizer.formatDate(rs.getObject("NrAct").toString());
			String denumire = rs.getObject("Denumire").toString();
			String salariu = rs.getObject("Salariu").toString();
			String procent = rs.getObject("Procent").toString();
			// Bonus rows select NULL for both dates, so for them both strings end up empty here.
			String dataContract = "";
			if (rs.getObject("DataContract")!=null)
				dataContract = TextNormalizer.formatDate(rs.getObject("DataContract").toString());
			else
				dataContract = "";
			String dataInceputContract = "";
			if (rs.getObject("DataInceputContract")!=null)
				dataInceputContract = TextNormalizer.formatDate(rs.getObject("DataInceputContract").toString());
			else
				dataInceputContract = "";
			
			contract.setMutatii(mutatii);
			contract.setEmployer(employer);
			// createSalary runs a new query on every row; each call asks for the same contract's
			// details, and the last one set is the one that stays.
			contract.setSalary(createSalary(cnp, nrContract));
			mutatii.add(createMutatii(tipRd, cnp, nrContract, nrAct, denumire, salariu, procent, dataContract, dataInceputContract, nrCrt));
			contract.setMutatii(mutatii);
			// nrCrt counts every row, contract and bonus alike, so createMutatii sees 1 only for
			// the first row of the result.
			nrCrt ++;
		}
		return contract;
	}
	
	/**
	 * Chooses the wording of one line from its row kind and its position. Example: rows sorted as
	 * (1, date A), (2, date A), (1, date B) become 1 Incheiere contract, 2 Spor, 3 Modificare
	 * contract. A first row of kind 2 is still labelled Spor, and any kind other than 1 or 2
	 * returns null.
	 */
	private Mutatii createMutatii(String tipRd, String cnp, String nrContract, String nrAct, 
			String denumire, String salariu, String procent, String dataContract, String dataInceputContract,
			int nrCrt) throws FieldElementException {
		FieldElement<String> counter;
		FieldElement<String> mut;
		FieldElement<String> data;
		FieldElement<String> mes;
		FieldElement<String> salar;
		FieldElement<String> nrActF;
		// Only the first row of kind 1 shows the contract date and puts the start date in the last
		// field; later kind 1 rows show the consignment date there instead.
		if (tipRd.equals("1")&&(nrCrt==1)) {
			counter = new FieldElement<String>(String.valueOf(nrCrt), 2 , 0);
			mut = new FieldElement<String>("Incheiere contract", 30,0);
			data = new FieldElement<String>(dataContract, 10,0);
			mes = new FieldElement<String>(denumire, 30,0);
			salar = new FieldElement<String>(salariu, 4,0);
			nrActF = new FieldElement<String>(dataInceputContract, 10,0);
		} else if (tipRd.equals("1")&&(nrCrt > 1)){
			counter = new FieldElement<String>(String.valueOf(nrCrt), 2 , 0);
			mut = new FieldElement<String>("Modificare contract", 30,0);
			data = new FieldElement<String>("", 10,0);
			mes = new FieldElement<String>(denumire, 30,0);
			salar = new FieldElement<String>(salariu, 4,0);
			nrActF = new FieldElement<String>("Consemnare: " + nrAct, 10,0);
		} else if (tipRd.equals("2")) {
			counter = new FieldElement<String>(String.valueOf(nrCrt), 2 , 0);
			mut = new FieldElement<String>("Spor", 30,0);
			data = new FieldElement<String>("", 10,0);
			mes = new FieldElement<String>(denumire, 30,0);
			// Procent carries the isProcent column for bonus rows; a value of 1 marks the amount
			// as a percentage, so 5 is shown as 5%.
			if (procent.equals("1")) {
				salar = new FieldElement<String>(salariu + "%", 4,0);
			} else {
				salar = new FieldElement<String>(salariu, 4,0);
			}
			nrActF = new FieldElement<String>("Consemnare: " + nrAct, 10,0);
		} else 
			return null;
		return new Mutatii(counter, mut, data, mes, salar, nrActF);
	}
	
	/**
	 * Builds the employee details for one contract, with that contract's termination date.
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
				
				String query = new StringBuilder("select Salariat.Cnp as CNP, Salariat.Nume as SalNume, Salariat.Prenume as SalPreNume,\r\n" + 
						"       ContractAudit.NumarContract as NrContract,\r\n" + 
						"       ContractAudit.DataConsemnare as Consemnare_NrAct_Rd2, ContractAudit.DataContract as Conract_NrAct_Rd1 , ContractAudit.DataInceputContract as Inceput_Data_Rd1,\r\n" + 
						"       Cor.Nume as Meseria,\r\n" + 
						"\t   Cor.Cod as CorCod,\r\n" + 
						"       ContractAudit.Salariu, \r\n" + 
						"\t   Localitate.Nume as Dom, \r\n" + 
						"\t   Localitate.Judet, \r\n" + 
						"\t   Salariat.Adresa, \r\n" + 
						"\t   Contract.TipDurata, \r\n" + 
						"\t   Contract.TipNorma,\r\n" + 
						"      Contract.TipContract,\r\n" + 
						"\t   Contract.TimpMuncaIntervalTimp, \r\n" + 
						"\t   Contract.TimpMuncaDurata, \r\n" + 
						"\t   Contract.DataInceputContract \r\n" + 
						"  from ContractAudit \r\n" + 
						" join  Salariat on Salariat.Id==ContractAudit.SalariatId \r\n" + 
						" join  Cor on Cor.Id== ContractAudit.CorId \r\n" + 
						" join  Contract on Contract.SalariatId==Salariat.ID and Contract.NumarContract==ContractAudit.NumarContract \r\n" + 
						" join  Localitate on Localitate.Id==Salariat.LocalitateId \r\n" + 
						" where Salariat.CNP=?").
						append(" and ContractAudit.NumarContract = ?").
						append("\r\n").
						append("order by Salariat.Cnp, ContractAudit.NumarContract, ContractAudit.DataConsemnare;").toString();

				 ResultSet rs = sendQuery(query, cnp, nrContract);
				 this.salary = new Salary();
				 // Only the first row of the result is read; ordered by consignment date, it is
				 // the contract's earliest audit entry, so the name, job and working time come
				 // from that row.
				 rs.next();

					if (rs.getObject("Adresa")!=null) addresa = rs.getObject("Adresa").toString();
					if (rs.getObject("Cnp")!=null) cnp = rs.getObject("Cnp").toString();
					if (rs.getObject("SalNume")!=null) nume = rs.getObject("SalNume").toString();
					if (rs.getObject("Meseria")!=null) {
						if (rs.getObject("CorCod")!=null) {
							// The job text is the COR code, a space, then the job name; without a
							// code it is the name alone.
							functia = rs.getObject("CorCod").toString() + " " + rs.getObject("Meseria").toString();
						} 
						else functia = rs.getObject("Meseria").toString();
					}
					if (rs.getObject("SalPreNume")!=null) prenume = rs.getObject("SalPreNume").toString();
					if (rs.getObject("Dom")!=null) domiciliu = rs.getObject("Dom").toString();
					if (rs.getObject("Judet")!=null) judet = rs.getObject("Judet").toString();
					if (rs.getObject("TipDurata")!=null) tipDur = rs.getInt("TipDurata");
					if (rs.getObject("TipNorma")!=null) tipNOR = rs.getInt("TipNorma");
					if (rs.getObject("TipContract")!=null) tipCon = rs.getInt("TipContract");
					if (rs.getObject("TimpMuncaIntervalTimp")!=null) tipINT = rs.getInt("TimpMuncaIntervalTimp");
					if (rs.getObject("TimpMuncaDurata")!=null) tipMDUR = rs.getInt("TimpMuncaDurata");
					// If a column is null, its date stays null: the contract date, then the start date.
					if (rs.getObject("Conract_NrAct_Rd1")!=null) dataContract = TextNormalizer.formatDate(rs.getObject("Conract_NrAct_Rd1").toString());
					if (rs.getObject("Inceput_Data_Rd1")!=null) dataIncepind = TextNormalizer.formatDate(rs.getObject("Inceput_Data_Rd1").toString());
					// Empty when the contract's current state has no termination record, in which
					// case a dotted placeholder is stored below.
					dataIncetare = getDataIncetare(cnp, nrContract);
					salary.setSalaryLoc(addresa);
					salary.setSalaryCnp(cnp);
					salary.setSalaryFunc(functia);
					salary.setSalaryDom(domiciliu);
					salary.setSalaryName(nume + " " + prenume);
					// Judet is used as an integer key into Constants.judete. If the column was
					// null, judet is still "", and the county is left blank.
					if (!judet.equals(""))
						salary.setSalaryCounty(Constants.judete.get(Integer.parseInt(judet)).toUpperCase());
					salary.setSalaryTipDur(tipDur);
					salary.setSalaryDataIncepind(dataIncepind);
					salary.setSalaryNrContr(nrContract);
					salary.setSalaryDataContr(dataContract);
					if (!dataIncetare.equals(""))
						salary.setSalaryDataIncetare(dataIncetare);
					else 
						salary.setSalaryDataIncetare("...............");
					
					salary.setSalaryTipNor(tipNOR);
				
					// A norm type of 0 looks up the text by duration type and leaves the amount
					// blank. Otherwise a nonzero work duration is shown in hours, so 4 gives "
					// ore" and "4". With a zero duration, the interval type is looked up instead
					// and the amount is "0".
					if (tipNOR == 0) {
						salary.setSalaryTipInt(Constants.tipDurTmpParMap.get(tipDur));
						salary.setSalaryTipMDU(" ");
					} else if (tipMDUR != 0) {
						salary.setSalaryTipInt(" ore");
						salary.setSalaryTipMDU(String.valueOf(tipMDUR));
					}
					else {
						salary.setSalaryTipInt(Constants.tipINTMap.get(tipINT));
						salary.setSalaryTipMDU(String.valueOf(tipMDUR));
					}
					// tip contract
					salary.setSalaryTipCon(tipCon);
					return salary;
	}

	/**
	 * Reads every employer row, and each non-null column overwrites the value from the row before,
	 * so the last row wins. Any failure, including the not-found case below, is rethrown as an
	 * AdevException that keeps only the original message.
	 */
	private void setEmployer(ResultSet rs) throws AdevException {
		System.out.println("Colectare date angajator");
		String cif = "";
		String nume = "";
		String tel = "";
		String fax = "";
		String addresa = "";
		String reprz = "";
		try {
			while (rs.next()) {
				if (rs.getObject("Adresa")!=null) {
					// The address is LocNum, Adresa and the uppercased county name found by the
					// integer Judet value, so Judet must hold a number whenever Adresa is set.
					addresa = rs.getObject("LocNum").toString() + ", " + rs.getObject("Adresa").toString() + ", Jud: " + Constants.judete.get(Integer.parseInt(rs.getObject("Judet").toString())).toUpperCase();
					employer.setEmployerLoc(addresa);
					employer.setEmployerCounty(Integer.parseInt(rs.getObject("Judet").toString()));
				}
				if (rs.getObject("Cui")!=null) {
					cif = rs.getObject("Cui").toString();
					employer.setEmployerCif(cif);
				}
				if (rs.getObject("Nume")!=null) {
					nume = rs.getObject("Nume").toString();
					employer.setEmployerDen(nume);
				}
				if (rs.getObject("ContactFax")!=null) {
					fax = rs.getObject("ContactFax").toString();
					employer.setEmployerFax(fax);
				}
				if (rs.getObject("ContactTelefon")!=null) {
					tel = rs.getObject("ContactTelefon").toString();
					employer.setEmployerTel(tel);
				}
				if (rs.getObject("ContactReprezentantLegal")!=null) {
					reprz = rs.getObject("ContactReprezentantLegal").toString();
					employer.setEmployerRepr(reprz);
				}
			}
			// Cui is the only column checked: without it the employer counts as not found.
			if (StringUtils.isEmpty(cif))
				throw new AdevException("*** Angajator negasit");
		} catch (Exception e) {
			throw new AdevException(e.getMessage());
		}
	}

	/**
	 * Runs a query with no parameters, as used for the employer query.
	 */
	private ResultSet sendQuery(String query) throws SQLException {
		return databaseConnector.executeQuery(query);
	}
	
	/**
	 * Passes the values for the query's ? marks; callers list them in the order the marks appear.
	 */
	private ResultSet sendQuery(String query, String... args) throws SQLException {
		return databaseConnector.executeQuery(query, args);
	}

	/**
	 * Returns the formatted termination date of the employee's contract with this number, or ""
	 * when its current state has no termination record. Ids are compared through HEX on both sides.
	 */
	public String getDataIncetare(String cnp, String nrContract) throws SQLException, ParseException {
		String query = "SELECT \r\n" + 
				"\tContractStareIncetare.DataIncetare,\r\n" + 
				"\tSalariat.Cnp \r\n" + 
				"FROM \r\n" + 
				"\tContract,\r\n" + 
				"\tContractStareIncetare,\r\n" + 
				"\tSalariat\r\n" + 
				"WHERE\r\n" + 
				"\tHEX(Contract.StareCurentaId) = HEX(ContractStareIncetare.ContractStareId)\r\n" + 
				"\tAND\r\n" + 
				"\tSalariat.Cnp = ?\r\n" + 
				"\tAND \r\n" + 
				"\tContract.SalariatId = Salariat.Id AND Contract.NumarContract = ?";
		
		ResultSet rs = sendQuery(query,cnp, nrContract);
		// Only the first matching row is used, and column 1 is DataIncetare.
		if (rs.next()) {
			return TextNormalizer.formatDate(rs.getString(1));
		}
		return "";
	}

	/**
	 * Returns the list itself, not a copy, so changes made by the caller show in this repository.
	 */
	public List<Contract> getContracts() {
		return this.contracts;
	}
	
}
