/*
 * Builds the three SQL query strings used against the database: the employer by CIF, the
 * employee's contracts by CNP and the contract change rows by CNP. Each value is placed between
 * double quotes after escape doubles any double quote inside it.
 */
package ro.milatra.adevVech.commons;

public class Utils {

	public static String getEmployerQuery(String cif) {

		// Joins four tables through their id columns; a matching CIF yields one row per join
		// combination, and the search in Main counts any row as found.
		return "Select " + Constants.TABLE_DETALII_ANGAJATOR + ".Cui,\r\n" + " DetaliiAngajator.Nume,\r\n" + " Angajator.ContactTelefon,\r\n"
				+ " Angajator.ContactFax,\r\n" + " Localitate.Judet,\r\n" + " Localitate.Nume as LocNum,\r\n" + " Angajator.Adresa,\r\n"
				+ " Angajator.ContactReprezentantLegal\r\n" + " FROM\r\n" + " DetaliiAngajatorPersoanaJuridica," + "\r\n " + Constants.TABLE_ANGAJATOR
				+ ", DetaliiAngajator,\r\n Localitate \r\n WHERE \r\n DetaliiAngajatorPersoanaJuridica.Cui=\"" + escape(cif)
				+ "\" AND DetaliiAngajatorPersoanaJuridica.DetaliiAngajatorId=DetaliiAngajator.Id AND DetaliiAngajator.AngajatorId=Angajator.Id"
				+ " AND Angajator.LocalitateId=Localitate.Id";

	}

	public static String getSalaryQuery(String cnp) {

		// Salariat to Localitate and Contract to Cor are matched on the HEX rendering of their
		// ids, while Contract to Salariat compares ids directly.
		return "SELECT " + Constants.TABLE_SALARIAT + ".CNP, Salariat.NUME, Salariat.PRENUME, Localitate.Nume as Dom, Localitate.Judet, Salariat.Adresa, "
				+ "Contract.SALARIU, Contract.DataContract, Cor.Nume as Meseria, Cor.Cod as CorCod, " + "Contract.TipDurata, Contract.TipNorma, "
				+ "Contract.TipContract, Contract.TimpMuncaIntervalTimp, Contract.TimpMuncaDurata, Contract.DataInceputContract " + "FROM "
				+ Constants.TABLE_SALARIAT + "," + Constants.TABLE_CONTRACT + ", Localitate, Cor " + "WHERE Salariat.Cnp=\"" + escape(cnp)
				+ "\" AND HEX(Salariat.LocalitateId)=HEX(Localitate.Id) " + "AND HEX(Contract.CorId)=HEX(Cor.Id) AND Contract.SalariatId=Salariat.Id;";
	}
	
	/**
	 * Interogare pentru mutatiile contractului unui salariat
	 * 
	 * @param cnp
	 * @return
	 */
	public static String getMutatiiQuery(String cnp) {
		// Reads rows from a view filtered by CNP, with no ORDER BY, so row order is whatever
		// SQLite returns.
		return 	"Select NumarContract, DataConsemnare, CorNume, Salariu FROM " + Constants.TABLE_CONTRACTAUDIT + " WHERE Cnp=\"" + escape(cnp) + "\"";
	}

	/**
	 * Dubleaza ghilimelele pentru a folosi valoarea intre ghilimele in interogare
	 */
	private static String escape(String value) {
		// A null value stays null, and string concatenation then inserts the text null between the
		// quotes; e.g. ab"c becomes ab""c.
		return value == null ? null : value.replace("\"", "\"\"");
	}

}
