/*
 * Supplies the SQL text for reading employers, employees, contracts and their audit history from
 * the SQLite database. Each builder depends only on its arguments and shares no state. The
 * repository runs the returned text and reads the result columns by the names and aliases chosen
 * here, so renaming a column means changing both sides. escape is called with the same quote
 * character that wraps each value: a double quote in most builders and a single quote in
 * selectContractDatasByCnpAndNrContract.
 */
package ro.milatra.adevVech.commons;

/**
 * Builds the SQL text for the SQLite lookups. Values are put inside quoted literals after escape,
 * except selectDataIncetare, which leaves ? placeholders for the caller to bind.
 */
public class Utils {
	// Doubles the quote character so a value cannot close the SQL literal it is placed in
	private static String escape(String value, String quote) {
		// A null value is passed through, and the caller's string concatenation then places the
		// four letters null between the quotes.
		if (value == null) {
			return null;
		}
		// With a double quote as quote, the text A"B becomes A""B, which SQL reads back as A"B
		// inside the literal.
		return value.replace(quote, quote + quote);
	}

	/**
	 * Looks up an employer that is a legal person by its CUI. The detail row is linked to its
	 * employer, and the employer to its locality, through equality conditions in WHERE rather than
	 * JOIN clauses. setEmployer reads these column names and the LocNum alias, so renaming one
	 * here means changing the matching getObject call.
	 */
	public static String selectEmployerQuery(String cif) {
		return "Select DetaliiAngajatorPersoanaJuridica.Cui,\r\n"
				+ " DetaliiAngajator.Nume,\r\n"
				+ " Angajator.ContactTelefon,\r\n"
				+ " Angajator.ContactFax,\r\n"
				+ " Localitate.Judet,\r\n"
				+ " Localitate.Nume as LocNum,\r\n"
				+ " Angajator.Adresa,\r\n"
				+ " Angajator.ContactReprezentantLegal\r\n"
				+ " FROM\r\n"
				+ " DetaliiAngajatorPersoanaJuridica,\r\n"
				+ " Angajator, DetaliiAngajator,\r\n"
				+ " Localitate \r\n"
				+ " WHERE \r\n"
				+ " DetaliiAngajatorPersoanaJuridica.Cui=\"" +  escape(cif, "\"") + "\" AND DetaliiAngajatorPersoanaJuridica.DetaliiAngajatorId=DetaliiAngajator.Id\r\n"
				+ " AND DetaliiAngajator.AngajatorId=Angajator.Id AND Angajator.LocalitateId=Localitate.Id";
	}
	

	/**
	 * Has the same columns as selectEmployerQuery, except that the first is Cnp from the
	 * physical-person detail table. setEmployer runs this only when the legal-person query returns
	 * no row, and it then reads the remaining columns by the same names.
	 */
	public static String selectEmployerQueryFizic(String cif) {
		return "select DetaliiAngajatorPersoanaFizica.Cnp,\r\n" + 
				"   DetaliiAngajator.Nume,\r\n" + 
				"   Angajator.ContactTelefon,\r\n" + 
				"   Angajator.ContactFax,\r\n" + 
				"   Angajator.Adresa,\r\n" + 
				"   Angajator.ContactReprezentantLegal,\r\n" + 
				"   Localitate.Judet,\r\n" + 
				"   Localitate.Nume as LocNum \r\n" + 
				"FROM \r\n" + 
				"   DetaliiAngajatorPersoanaFizica,\r\n" + 
				"   DetaliiAngajator,\r\n" + 
				"   Angajator,\r\n" + 
				"   Localitate \r\n" + 
				"WHERE \r\n" + 
				"  DetaliiAngajatorPersoanaFizica.Cnp=\"" + escape(cif, "\"") + "\" AND DetaliiAngajatorPersoanaFizica.DetaliiAngajatorId=DetaliiAngajator.Id\r\n" + 
				"  AND DetaliiAngajator.AngajatorId=Angajator.Id AND Angajator.LocalitateId=Localitate.Id;";
	}
	
	/**
	 * Reads four columns from the ContractAuditView view for one CNP, one row per view row, with
	 * no ordering.
	 */
	public static String selectMutatiiQuery(String cnp) {
		return "Select NumarContract, DataConsemnare, CorNume, Salariu FROM ContractAuditView WHERE Cnp=\"" + escape(cnp, "\"") + "\"";
	}

	/**
	 * DISTINCT leaves one row per contract number even when ContractAudit keeps several audit rows
	 * for that contract. collectDatas runs the detailed contract query once per row, so without
	 * DISTINCT the same contract would be built several times.
	 */
	public static String selectContractsBySalaryCnp(String cnp) {
		return "Select distinct\r\n" + 
				"    ContractAudit.NumarContract,\r\n" + 
				"    Salariat.Cnp\r\n" + 
				"From\r\n" + 
				"    ContractAudit,\r\n" + 
				"    Salariat\r\n" + 
				"where\r\n" + 
				"   ContractAudit.SalariatId=Salariat.Id and Salariat.CNP=\"" + escape(cnp, "\"") + "\"";
	}

	
	/**
	 * Returns one row per audit entry of the contract, in no set order since there is no ORDER BY.
	 * collectContract numbers the rows as they arrive and treats the first as the contract's
	 * start. Procent is always 0 and TipRd always 1. Rows with TipActualizare 1 are left out, and
	 * the INNER JOIN drops audit rows whose current state has no ContractStareAudit entry.
	 */
	public static String selectContractDatasByCnpAndNrContract(String cnp, String nrContract) {
		// NrAct takes the first WHEN that holds, so the order of the branches matters: with
		// TipOperatie 11, a suspension audit entry wins over an active-state one, and rows
		// matching no branch take DataConsemnare. WHERE filters on CNP and NrContract, which name
		// Salariat.Cnp and ContractAudit.NumarContract, so an audit row without a matching
		// employee is dropped despite the LEFT JOIN. DetaliiMutareTipMutare is NULL when no move
		// row exists or its type is not 0, 1 or 2.
		return "SELECT \r\n" + 
				"     0                           as Procent,\r\n" + 
				"     1                           as TipRd, \r\n" + 
				"     Salariat.Cnp                as CNP, \r\n" + 
				"     ContractAudit.NumarContract as NrContract,\r\n" + 
				"     ContractAudit.DataContract  as DataContract,  \r\n" + 
				"     Cor.Nume                    as Denumire,\r\n" + 
				"     ContractAudit.TipActualizare,\r\n" + 
				"     ContractStareAudit.TipOperatie,\r\n" + 
				"     ContractAudit.AuditTimestamp,\r\n" + 
				"     CASE\r\n" + 
				"         WHEN ContractStareSuspendareAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 10 THEN ContractStareSuspendareAudit.[DataInceput]  -- Suspendare contract                \r\n" + 
				"         WHEN ContractStareSuspendareAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 11 THEN ContractStareSuspendareAudit.[DataInceput]  -- Corectie suspendare contract, corectie suspendare\r\n" + 
				"         WHEN ContractStareActivAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 11 THEN ContractStareAudit.[DataIncetareSuspendare]      -- Corectie suspendare contract, corectie incetare suspendare     \r\n" + 
				"         WHEN ContractStareSuspendareAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 12 THEN ContractStareSuspendareAudit.[DataInceput]  -- Modificare suspendare contract        \r\n" + 
				"         WHEN ContractStareSuspendareAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 13 THEN ContractStareSuspendareAudit.[DataIncetare] -- Incetare suspendare contract            \r\n" + 
				"         WHEN ContractStareDetasareAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 15 THEN ContractStareDetasareAudit.[DataInceput]  -- Detasare contract                \r\n" + 
				"         WHEN ContractStareDetasareAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 16 THEN ContractStareDetasareAudit.[DataInceput]  -- Corectie detasare contract, corectie detasare\r\n" + 
				"         WHEN ContractStareDetasareAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 25 THEN ContractStareDetasareAudit.[DataSfarsit]  -- Modificare detasare contract (prelungire detasare)\r\n" + 
				"         WHEN ContractStareActivAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 16 THEN ContractStareAudit.[DataIncetareDetasare]    -- Corectie detasare contract, corectie incetare detasare            \r\n" + 
				"         WHEN ContractStareDetasareAudit.ContractStareAuditId IS NOT NULL AND ContractStareAudit.TipOperatie == 18 THEN ContractStareDetasareAudit.[DataIncetare] -- Incetare detasare contract            \r\n" + 
				"         WHEN ContractStareMutareAudit.ContractStareAuditId IS NOT NULL THEN ContractStareMutareAudit.[DataMutare] -- Transfer sau schimbare loc munca sau schimbare gestiune registru         \r\n" + 
				"         WHEN ContractStareIncetareAudit.ContractStareAuditId IS NOT NULL THEN ContractStareIncetareAudit.[DataIncetare] -- Incetare contract\r\n" + 
				"         WHEN ContractStareReactivareAudit.ContractStareActivAuditId IS NOT NULL AND (ContractStareAudit.TipOperatie == 7 OR ContractStareAudit.TipOperatie == 26)  THEN ContractStareReactivareAudit.[DataReactivare] -- Reactivare contract\r\n" + 
				"         WHEN ContractAudit.DetaliiMutareId IS NOT NULL AND (ContractStareAudit.TipOperatie == 19 OR ContractStareAudit.TipOperatie == 21 OR ContractStareAudit.TipOperatie == 23) THEN ContractMutareDetaliiAudit.[DataImport] -- Contract preluat prin mutare\r\n" + 
				"         ELSE ContractAudit.DataConsemnare\r\n" + 
				"     END AS NrAct, \r\n" + 
				"     ContractAudit.DataInceputContract,\r\n" + 
				"     ContractAudit.DataSfarsitContract,  \r\n" + 
				"     ContractAudit.Salariu,\r\n" + 
				"     CASE \r\n" + 
				"     WHEN ContractMutareDetaliiAudit.TipMutare == 0 THEN 'Transfer'\r\n" + 
				"     WHEN ContractMutareDetaliiAudit.TipMutare == 1 THEN 'Schimbare loc munca'\r\n" + 
				"     WHEN ContractMutareDetaliiAudit.TipMutare == 2 THEN 'Schimbare gestiune registru'\r\n" + 
				"     END AS DetaliiMutareTipMutare,\r\n" + 
				"     ContractMutareDetaliiAudit.AngajatorSursaCui AS DetaliiMutareAngajatorSursaCui\r\n" + 
				" FROM\r\n" + 
				"     ContractAudit   \r\n" + 
				" INNER JOIN ContractStareAudit\r\n" + 
				"     ON ContractAudit.StareCurentaId = ContractStareAudit.AuditId \r\n" + 
				" LEFT OUTER JOIN Salariat \r\n" + 
				"     ON ContractAudit.SalariatId=Salariat.Id \r\n" + 
				" LEFT OUTER JOIN Cor \r\n" + 
				"     ON ContractAudit.CorId=Cor.Id \r\n" + 
				" LEFT OUTER JOIN ContractMutareDetaliiAudit\r\n" + 
				"     ON ContractAudit.DetaliiMutareId=ContractMutareDetaliiAudit.AuditId \r\n" + 
				" LEFT OUTER JOIN ContractStareActivAudit \r\n" + 
				"     ON ContractStareAudit.AuditId=ContractStareActivAudit.ContractStareAuditId \r\n" + 
				" LEFT OUTER JOIN ContractStareDetasareAudit \r\n" + 
				"     ON ContractStareAudit.AuditId=ContractStareDetasareAudit.ContractStareAuditId\r\n" + 
				" LEFT OUTER JOIN ContractStareSuspendareAudit \r\n" + 
				"     ON ContractStareAudit.AuditId=ContractStareSuspendareAudit.ContractStareAuditId  \r\n" + 
				" LEFT OUTER JOIN ContractStareMutareAudit \r\n" + 
				"     ON ContractStareAudit.AuditId=ContractStareMutareAudit.ContractStareAuditId \r\n" + 
				" LEFT OUTER JOIN ContractStareIncetareAudit \r\n" + 
				"     ON ContractStareAudit.AuditId=ContractStareIncetareAudit.ContractStareAuditId\r\n" + 
				" LEFT OUTER JOIN ContractStareReactivareAudit \r\n" + 
				"     ON ContractStareAudit.AuditId=ContractStareReactivareAudit.ContractStareActivAuditId\r\n" + 
				"     \r\n" + 
				" WHERE CNP='" + escape(cnp, "'") + "' and NrContract='" + escape(nrContract, "'") + "' and ContractAudit.TipActualizare!=1;\r\n" + 
				"";
	}
	
	/**
	 * Returns at most one row. All the joins are inner, so the employee needs matching Cor,
	 * Contract and Localitate rows, and ORDER BY DataConsemnare DESC with LIMIT 1 keeps the most
	 * recently recorded audit entry. createSalary reads this row by the aliases given here, such
	 * as Meseria, CorCod, Dom and Inceput_Data_Rd1.
	 */
	public static String selectSalaryDatasByCnpAndNrContract(String cnp, String nrContract) {
		// TipDurata, TipNorma, TipContract, TimpMuncaIntervalTimp and DataInceputContract come
		// from the live Contract row, matched by employee and contract number. The salary, job and
		// working-time figures come from the audit row.
		return "select Salariat.Cnp as CNP, Salariat.Nume as SalNume, Salariat.Prenume as SalPreNume,\r\n" + 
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
				"\t   ContractAudit.TimpMuncaDurata, \r\n" + 
				"      ContractAudit.TimpMuncaNorma, \r\n" + 
				"\t   Contract.DataInceputContract \r\n" + 
				"  from ContractAudit \r\n" + 
				" join  Salariat on Salariat.Id==ContractAudit.SalariatId \r\n" + 
				" join  Cor on Cor.Id== ContractAudit.CorId \r\n" + 
				" join  Contract on Contract.SalariatId==Salariat.ID and Contract.NumarContract==ContractAudit.NumarContract \r\n" + 
				" join  Localitate on Localitate.Id==Salariat.LocalitateId \r\n" + 
				" where Salariat.CNP=\"" + escape(cnp, "\"") + "\" and ContractAudit.NumarContract = \"" + escape(nrContract, "\"") + "\" \r\n" + 
				"order by Salariat.Cnp, ContractAudit.NumarContract, ContractAudit.DataConsemnare DESC LIMIT 1;";
	}
	
	/**
	 * HEX on both sides compares the ids by their bytes, so a BLOB and a TEXT holding the same
	 * bytes still match. The caller binds the CNP and the contract number to the ? placeholders.
	 */
	public static String selectDataIncetare() {
		// DataIncetare must stay the first column because getDataIncetare reads it by index 1. The
		// placeholders are bound in order: the CNP first, then the contract number.
		return "SELECT \r\n" + 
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
	}
	
	
}
