/*
 * Loads from an SQLite database the employer found by a fiscal code and every contract of one
 * employee found by personal code, and turns each contract's audit history into numbered rows for
 * a document. The constructor does all the work at once. setEmployer fills the single shared
 * Employer first. collectDatas then lists the employee's distinct contract numbers, and for each
 * one runs a union query that collectContract turns into Mutatii rows through createMutatii. Each
 * contract also gets a Salary from createSalary, which calls getDataIncetare. getContracts reads
 * the result, and AdevException signals a missing employer or employee.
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
	 * Filled by collectDatas with one Contract per distinct contract number, in the order the
	 * query returns them.
	 */
	private List<Contract> contracts;
	private String cif;
	private String cnp;
	private SQLiteTable databaseConnector;
	private Salary salary;
	/**
	 * One instance that setEmployer fills and every Contract built here references.
	 */
	private Employer employer;
	
	/**
	 * The employer query runs before any employee query, so an unknown fiscal code stops
	 * construction before the contract lookups start.
	 */
	public AdevVechRepository(String cif, String cnp, SQLiteTable databaseConnector) throws SQLException, AdevException, FieldElementException, ParseException {
		this.cif = cif;
		this.cnp = cnp;
		this.databaseConnector = databaseConnector;
		this.contracts = new ArrayList<>();
		this.salary = new Salary();
		this.employer = new Employer();
		setEmployer(sendQuery(Utils.getEmployerQuery(this.cif)));
		collectDatas();
	}
	
	private void collectDatas() throws SQLException, FieldElementException, ParseException, AdevException {
		String contractQuery = "Select distinct\r\n" + 
				"    ContractAudit.NumarContract,\r\n" + 
				"    Salariat.Cnp\r\n" + 
				"From\r\n" + 
				"    ContractAudit,\r\n" + 
				"    Salariat\r\n" + 
				"where\r\n" + 
				"   ContractAudit.SalariatId=Salariat.Id and Salariat.CNP=?";
		
		// Binds the employee's personal code to the single placeholder; each row carries one
		// distinct contract number.
		ResultSet contractsQ = sendQuery(contractQuery, cnp);
		
		System.out.println("Colectare date salariat");
		while (contractsQ.next()) {
			String nrContract =  contractsQ.getObject("NumarContract").toString();
			// TipRd 1 rows come from the contract audit with occupation name, salary, Procent 0
			// and the two contract dates. TipRd 2 rows are bonuses with their value and percentage
			// flag, and NULL dates. Sorting by NrAct then TipRd puts a contract row ahead of the
			// bonus rows of the same consignment date.
			String query = new StringBuilder("SELECT \r\n") 
			.append("    1 as TipRd,\r\n")
			.append("    Salariat.Cnp as CNP, \r\n")
			.append("    ContractAudit.NumarContract as NrContract, \r\n")
			.append("    ContractAudit.DataConsemnare as NrAct, \r\n")
			.append("    Cor.Nume as Denumire,\r\n")
			.append("    ContractAudit.Salariu as Salariu,\r\n")
			.append("    0 as Procent,\r\n")
			.append("    ContractAudit.DataContract as DataContract ,\r\n")
			.append("    ContractAudit.DataInceputContract as DataInceputContract\r\n")
			.append("  from ContractAudit\r\n") 
			.append(" join  Salariat on Salariat.Id==ContractAudit.SalariatId\r\n") 
			.append(" join  Cor on Cor.Id== ContractAudit.CorId\r\n") 
			.append(" where Salariat.Cnp = ? and ContractAudit.NumarContract=?\r\n")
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
			.append(" \tSalariat.Cnp = ? and ContractAudit.NumarContract=? and\r\n")
			.append("    SporAudit.ContractAuditId=ContractAudit.AuditId and\r\n")
			.append(" \tContractAudit.SalariatId = Salariat.Id and\r\n")
			.append(" \tSpor.TipId=TipSpor.Id and\r\n")
			.append(" \tTipSporPredefinit.TipSporId=TipSpor.Id and\r\n")
			.append(" \tSporAudit.TipId=Spor.TipId \r\n")
			.append(" order by CNP, NrContract, NrAct, TipRd;")
			.toString();
			// Four arguments because each half of the union has its own personal-code and
			// contract-number placeholders, bound in that order.
			ResultSet rs = sendQuery(query, this.cnp, nrContract, this.cnp, nrContract);
			contracts.add(collectContract(rs));
		}
		// No contract rows for the personal code means the employee is unknown, so construction
		// fails instead of returning an empty list.
		if (contracts.isEmpty()) throw new AdevException("*** Salariat negasit.");
	}
	
	/**
	 * Numbers the rows from 1 in query order, and the number decides the label createMutatii gives
	 * a contract row. With no rows, the Contract comes back without employer, salary or mutatii
	 * set.
	 */
	private Contract collectContract(ResultSet rs) throws ParseException, SQLException, FieldElementException, AdevException {
		Contract contract = new Contract();
		List<Mutatii> mutatii = new ArrayList<>();
		int nrCrt = 1;
		// Keeps the progress message to one print per contract rather than one per row.
		boolean isWrited = false;
		while (rs.next()) {
			String tipRd = rs.getObject("TipRd").toString();
			String cnp = rs.getObject("CNP").toString();
			String nrContract = rs.getObject("NrContract").toString();
			String nrAct = TextNormalizer.formatDate(rs.getObject("NrAct").toString());
			String denumire = rs.getObject("Denumire").toString();
			String salariu = rs.getObject("Salariu").toString();
			String procent = rs.getObject("Procent").toString();
			String dataContract = "", dataInceputContract ="";
			if (!isWrited) {
				System.out.println("Colectare date mutatii, nr. contract: " + nrContract);
				isWrited= true;
			}
			// Bonus rows have NULL for both dates, so they get "" here instead of a formatted
			// date.
			if (rs.getObject("DataContract") != null) {
				dataContract =  TextNormalizer.formatDate(rs.getObject("DataContract").toString());
			} else dataContract = "";
			
			if (rs.getObject("DataInceputContract") != null) {
				dataInceputContract = TextNormalizer.formatDate(rs.getObject("DataInceputContract").toString());
			} else dataInceputContract = "";
			 
			// The same list object is set again each pass, so the Contract sees every row added
			// afterwards.
			contract.setMutatii(mutatii);
			contract.setEmployer(employer);
			// Runs for every row with the same personal code and contract number, so the query
			// repeats and the last Salary built is the one kept.
			contract.setSalary(createSalary(cnp, nrContract));
			// createMutatii returns null for any TipRd other than 1 or 2, and that null would go
			// into the list. This query only produces 1 and 2.
			mutatii.add(createMutatii(tipRd, cnp, nrContract, nrAct, denumire, salariu, procent, dataContract, dataInceputContract, nrCrt));
			contract.setMutatii(mutatii);
			nrCrt++;
		}
		
		return contract;
		
	}
	
	// TipRd "1" is a contract row (first one is the signing, later ones are changes), "2" is a bonus (spor) row
	private Mutatii createMutatii(String tipRd, String cnp, String nrContract, String nrAct, String denumire, String salariu, String procent, String dataContract, String dataInceputContract, int nrCrt) throws FieldElementException {
		FieldElement<String> counter;
		FieldElement<String> mut;
		FieldElement<String> data;
		FieldElement<String> mes;
		FieldElement<String> salar;
		FieldElement<String> nrActF;
		// Only a contract row that is also the first row of the result is labelled as the signing.
		// The rows are ordered by NrAct, a contract row before a spor row of the same date.
		if (tipRd.equals("1") && nrCrt == 1) {
			counter =  new FieldElement<String>(String.valueOf(nrCrt), 2, 0);
			mut = new FieldElement<String>("Incheiere contract", 30, 0);
			data = new FieldElement<String>(dataContract, 10, 0);
			mes =  new FieldElement<String>(denumire, 30, 0);
			salar = new FieldElement<String>(salariu, 4, 0);
			nrActF =  new FieldElement<String>(dataInceputContract, 10, 0);
		} else if (tipRd.equals("1") && nrCrt > 1) {
			counter =  new FieldElement<String>(String.valueOf(nrCrt), 2, 0);
			mut = new FieldElement<String>("Modificare contract", 30, 0);
			data = new FieldElement<String>("", 10, 0);
			mes =  new FieldElement<String>(denumire, 30, 0);
			salar = new FieldElement<String>(salariu, 4, 0);
			nrActF =  new FieldElement<String>("Consemnare: " + nrAct, 10, 0);
		} else if (tipRd.equals("2")) {
			counter =  new FieldElement<String>(String.valueOf(nrCrt), 2, 0);
			mut = new FieldElement<String>("Spor", 30, 0);
			data = new FieldElement<String>("", 10, 0);
			mes =  new FieldElement<String>(denumire, 30, 0);
			// The flag is compared as text, so a Procent of "1" with Salariu "15" gives "15%". Any
			// other flag keeps the bare value.
			if (procent.equals("1")) salar = new FieldElement<String>(salariu + "%", 4, 0);
				else salar = new FieldElement<String>(salariu, 4, 0);
			nrActF =  new FieldElement<String>("Consemnare: " + nrAct, 10, 0);
		} else return null;
		
		return new Mutatii(counter, mut, data, mes, salar, nrActF);
		
	}
	
	/**
	 * Reads only the latest audit record of the contract (DataConsemnare DESC LIMIT 1), joined
	 * with employee, occupation, contract and locality. Columns that are null keep the defaults
	 * declared below.
	 */
	private Salary createSalary(String cnp, String nrContract) throws ParseException, SQLException, AdevException {
		Salary salary = new Salary();
		String nume = "", prenume = "", addresa = "", judet = "", functia = "", domiciliu = "",  dataIncepind = null, dataContract = null, dataIncetare =  "";
		Integer tipDur = 0, tipCon = 0, tipINT = 0, tipMDUR = 0, tipNOR = 0;
		String query = new StringBuilder("select Salariat.Cnp as CNP, Salariat.Nume as SalNume, Salariat.Prenume as SalPreNume,\r\n" + 
						"       ContractAudit.NumarContract as NrContract,\r\n" + 
						"       ContractAudit.DataConsemnare as Consemnare_NrAct_Rd2, ContractAudit.DataContract as Conract_NrAct_Rd1 , ContractAudit.DataInceputContract as Inceput_Data_Rd1,\r\n" + 
						"       Cor.Nume as Meseria,\r\n" + 
						"	   Cor.Cod as CorCod,\r\n" + 
						"       ContractAudit.Salariu, \r\n" + 
						"	   Localitate.Nume as Dom, \r\n" + 
						"	   Localitate.Judet, \r\n" + 
						"	   Salariat.Adresa, \r\n" + 
						"	   Contract.TipDurata, \r\n" + 
						"	   Contract.TipNorma,\r\n" + 
						"      Contract.TipContract,\r\n" + 
						"	   Contract.TimpMuncaIntervalTimp, \r\n" + 
						"	   ContractAudit.TimpMuncaDurata, \r\n" + 
						"      ContractAudit.TimpMuncaNorma, \r\n" + 
						"	   Contract.DataInceputContract \r\n" + 
						"  from ContractAudit \r\n" + 
						" join  Salariat on Salariat.Id==ContractAudit.SalariatId \r\n" + 
						" join  Cor on Cor.Id== ContractAudit.CorId \r\n" + 
						" join  Contract on Contract.SalariatId==Salariat.ID  \r\n" + 
						" join  Localitate on Localitate.Id==Salariat.LocalitateId \r\n" + 
						" where Salariat.CNP=? and ContractAudit.NumarContract = ? and Contract.NumarContract == ContractAudit.NumarContract\r\n")
						.append("order by Salariat.Cnp, ContractAudit.NumarContract, ContractAudit.DataConsemnare DESC LIMIT 1;")
						.toString();

		
		ResultSet rs = sendQuery(query, cnp, nrContract);
		this.salary = new Salary();
		rs.next();
		if (rs.getObject("Adresa") != null) addresa = rs.getObject("Adresa").toString();
		if (rs.getObject("Cnp") != null) cnp = rs.getObject("Cnp").toString();
		if (rs.getObject("SalNume") != null) nume = rs.getObject("SalNume").toString();
		if (rs.getObject("Meseria") != null) {
			// With a code present the function reads as the code, a space, then the occupation
			// name. Without a code it is only the name.
			if (rs.getObject("CorCod") !=  null) functia = rs.getObject("CorCod").toString() + " " + rs.getObject("Meseria").toString();
				else functia = rs.getObject("Meseria").toString();
		}
		if (rs.getObject("SalPreNume") != null) prenume = rs.getObject("SalPreNume").toString();
		if (rs.getObject("Dom") != null) domiciliu = rs.getObject("Dom").toString();
		if (rs.getObject("Judet") != null) judet = rs.getObject("Judet").toString();
		if (rs.getObject("TipDurata") != null) tipDur = rs.getInt("TipDurata");
		if (rs.getObject("TipNorma") != null) tipNOR = rs.getInt("TipNorma");
		if (rs.getObject("TipContract") != null) tipCon = rs.getInt("TipContract");
		// tipINT holds the TimpMuncaNorma column and tipMDUR holds TimpMuncaDurata. The names do
		// not match the columns.
		if (rs.getObject("TimpMuncaNorma") != null) tipINT = rs.getInt("TimpMuncaNorma");
		if (rs.getObject("TimpMuncaDurata") != null) tipMDUR = rs.getInt("TimpMuncaDurata");
		// dataContract and dataIncepind stay null rather than "" when the contract or start date is missing.
		if (rs.getObject("Conract_NrAct_Rd1") != null) dataContract = TextNormalizer.formatDate(rs.getObject("Conract_NrAct_Rd1").toString());
		if (rs.getObject("Inceput_Data_Rd1") != null) dataIncepind = TextNormalizer.formatDate(rs.getObject("Inceput_Data_Rd1").toString());
		
		// getDataIncetare gives "" for a contract that is not terminated, and the line filled with
		// dots below is used for that case.
		dataIncetare = getDataIncetare(cnp, nrContract);
		
		
		
		salary.setSalaryLoc(addresa);
		salary.setSalaryCnp(cnp);
		salary.setSalaryFunc(functia);
		salary.setSalaryDom(domiciliu);
		// If both name columns are null this leaves a single space.
		salary.setSalaryName(nume + " " + prenume);
		// Judet must hold an integer key of Constants.judete. If the column is null, judet stays
		// "" and the county is left blank.
		if (!judet.equals("")) salary.setSalaryCounty(Constants.judete.get(Integer.parseInt(judet)).toUpperCase());
		salary.setSalaryTipDur(tipDur);
		salary.setSalaryDataIncepind(dataIncepind);
		salary.setSalaryNrContr(nrContract);
		salary.setSalaryDataContr(dataContract);
		if (!dataIncetare.equals("")) salary.setSalaryDataIncetare(dataIncetare); else salary.setSalaryDataIncetare("...............");
		salary.setSalaryTipNor(tipNOR);
		// With a TipNorma of 0, no duration is shown and the interval text comes from
		// tipDurTmpParMap keyed by the TimpMuncaNorma value. Otherwise the duration is printed as
		// a number and the interval comes from tipINTMap.
		if (tipNOR == 0) {
			salary.setSalaryTipMDU("");
			salary.setSalaryTipInt(Constants.tipDurTmpParMap.get(tipINT));
		}
		else {
			salary.setSalaryTipMDU(String.valueOf(tipMDUR));
			// The key is the raw object from getObject, so it only matches when the driver's type
			// for that column equals the map's key type.
			salary.setSalaryTipInt(Constants.tipINTMap.get(rs.getObject("TimpMuncaIntervalTimp")));
		}
		salary.setSalaryTipCon(tipCon);
		return salary;
	}
	
	/**
	 * Walks every row of the employer query, setting only fields whose columns are non-null, so a
	 * later row overwrites values from an earlier one. The address reads as locality, street
	 * address, then "Jud: " and the upper-cased county name from Constants.judete.
	 */
	private void setEmployer(ResultSet rs) throws AdevException {
		System.out.println("Colectare date angajator");
		String cif="", nume="", tel="", fax="", addresa="", reprz = "";
		try {
			while (rs.next()) {
				if (rs.getObject("Adresa") != null) {
					addresa = rs.getObject("LocNum").toString() + ", " + rs.getObject("Adresa").toString() + ", Jud: " + Constants.judete.get(Integer.parseInt(rs.getObject("Judet").toString())).toUpperCase();
					this.employer.setEmployerLoc(addresa); 
					this.employer.setEmployerCounty(Integer.parseInt(rs.getObject("Judet").toString()));
				}
				if (rs.getObject("Cui") != null) {
					cif = rs.getObject("Cui").toString();
					this.employer.setEmployerCif(cif);
				}
				if (rs.getObject("Nume") != null) {
					nume = rs.getObject("Nume").toString();
					this.employer.setEmployerDen(nume);
				}
				if (rs.getObject("ContactFax") != null) {
					fax = rs.getObject("ContactFax").toString();
					this.employer.setEmployerFax(fax);
				}
				if (rs.getObject("ContactTelefon") != null) {
					tel = rs.getObject("ContactTelefon").toString();
					this.employer.setEmployerTel(tel);
				}
				if (rs.getObject("ContactReprezentantLegal") != null) {
					reprz = rs.getObject("ContactReprezentantLegal").toString();
					this.employer.setEmployerRepr(reprz);
				}
			}
			// cif stays "" when the query returns no rows or every Cui is null, and either case
			// means the employer was not found.
			if (StringUtils.isEmpty(cif)) throw new AdevException("*** Angajator negasit");
		}catch (Exception e) {
			throw new AdevException(e.getMessage());
		}
		
	}
	
	
	/**
	 * Plain form for queries with no placeholders, used for the employer query built by Utils.
	 */
	private ResultSet sendQuery(String query) throws SQLException {
		return databaseConnector.executeQuery(query);
	}
	
	/**
	 * The strings are passed on to SQLiteTable in order, one for each ? in the query.
	 */
	private ResultSet sendQuery(String query, String ... args) throws SQLException {
		return databaseConnector.executeQuery(query, args);
	}
	
	/**
	 * Returns the formatted end date of the employee's contract with this number, or "" when that
	 * contract is not terminated.
	 */
	public String getDataIncetare(String cnp, String nrContract) throws SQLException, ParseException {
		// Finds the termination record by comparing the hex form of the contract's current state
		// id with the termination state ids, for this employee and contract number.
		String sql = "SELECT \r\n"
				+ "	ContractStareIncetare.DataIncetare,\r\n"
				+ "	Salariat.Cnp \r\n"
				+ "FROM \r\n"
				+ "	Contract,\r\n"
				+ "	ContractStareIncetare,\r\n"
				+ "	Salariat\r\n"
				+ "WHERE\r\n"
				+ "	HEX(Contract.StareCurentaId) = HEX(ContractStareIncetare.ContractStareId)\r\n"
				+ "	AND\r\n"
				+ "	Salariat.Cnp = ?\r\n"
				+ "	AND \r\n"
				+ "	Contract.SalariatId = Salariat.Id AND Contract.NumarContract = ?"; 
		ResultSet rs = sendQuery(sql, cnp, nrContract);
		// Only the first matching row is read. Any further matches are ignored.
		if (rs.next()) {
			return TextNormalizer.formatDate(rs.getString(1));
		}
		return "";
	}
	
	/**
	 * Returns the list this object holds, so a change a caller makes to it also changes what later
	 * calls return.
	 */
	public List<Contract> getContracts(){
		return this.contracts;
	}
	
}
