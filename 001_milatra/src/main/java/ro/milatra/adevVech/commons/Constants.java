/*
 * Holds shared string constants and lookup tables: program name, version and usage text,
 * placeholder keys of the form TABLE.COLUMN, database table names, and maps from integer contract
 * codes to Romanian labels. The collections are public, mutable and filled once by the static
 * initializer when the class is first loaded; nothing here guards later changes. tokens collects a
 * subset of the placeholder keys plus the #INCEPUT and #RIND markers.
 */
package ro.milatra.adevVech.commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {

	public static final String PROGRAM_NAME = "adevVech.jar";

	public static final String PROGRAM_DESC = "";

	public static final String VERSION = "v0.20190205";

	/**
	 * The four arguments appear in the same order as the positions registered in Main.
	 */
	public static final String HELP = "Mod de utilizare: \n > java -jar adevVech.jar <BAZE_DE_DATE.DB> <CNP> <CIF> <FISIER.DOCX>";

	/**
	 * Placeholder keys named TABLE.COLUMN; the Java name does not always match the text, e.g.
	 * ANGAJATOR_DENUMIRE holds ANGAJATOR.NUME and SALARIAT_FUNCTION holds SALARIAT.FUNCTIA.
	 */
	public static final String ANGAJATOR_ID = "ANGAJATOR.ID";
	public static final String ANGAJATOR_CIF = "ANGAJATOR.CIF";
	public static final String ANGAJATOR_DENUMIRE = "ANGAJATOR.NUME";
	public static final String ANGAJATOR_LOCALITATE = "ANGAJATOR.LOCALITATE";
	public static final String ANGAJATOR_JUDET = "ANGAJATOR.JUDET";
	public static final String ANGAJATOR_TEL = "ANGAJATOR.TEL";
	public static final String ANGAJATOR_FAX = "ANGAJATOR.FAX";
	public static final String ANGAJATOR_REPRZ = "ANGAJATOR.REPRZ";

	public static final String MUTATII_ID = "MUTATII.ID";
	public static final String MUTATII_NRCT = "MUTATII.NRCT";
	public static final String MUTATII_MUTATIA = "MUTATII.MUTATIA";
	public static final String MUTATII_DATA = "MUTATII.DATA";
	public static final String MUTATII_SALAR = "MUTATII.SALAR";
	public static final String MUTATII_SALARIAT = "MUTATII.ID_SALARIAT";

	public static final String SALARIAT_ID = "SALARIAT.ID";
	public static final String SALARIAT_CNP = "SALARIAT.CNP";
	public static final String SALARIAT_NUME = "SALARIAT.NUME";
	public static final String SALARIAT_LOCALITATE = "SALARIAT.LOCALITATE";
	public static final String SALARIAT_DOMICILIU = "SALARIAT.DOMICILIU";
	public static final String SALARIAT_ANGAJATOR = "SALARIAT.ID_ANGAJATOR";
	public static final String SALARIAT_FUNCTION = "SALARIAT.FUNCTIA";
	public static final String SALARIAT_JUDET = "SALARIAT.JUDET";
	public static final String SALARIAT_DATA_INCEPIND = "SALARIAT.DATAINCEPIND";
	public static final String SALARIAT_DATA_INCETARE = "SALARIAT.DATAINCETARE";
	public static final String SALARIAT_TIPDUR = "SALARIAT.TIPDUR";
	public static final String SALARIAT_TIPNOR = "SALARIAT.TIPNOR";
	public static final String SALARIAT_TIPCON = "SALARIAT.TIPCON";
	public static final String SALARIAT_TIPINT = "SALARIAT.TIPINT";
	public static final String SALARIAT_TIPMDU = "SALARIAT.TIPMDU";
	public static final String SALARIAT_NRCONTRACT = "SALARIAT.NRCONTRACT";
	public static final String SALARIAT_DATACONTRACT = "SALARIAT.DATACONTRACT";

	/**
	 * Each map turns a stored integer code into display text; a code with no entry gives null from
	 * get, e.g. tipDurMap.get(2).
	 */
	public static final Map<Integer, String> tipDurMap = new HashMap<Integer, String>();
	public static final Map<Integer, String> tipNorMap = new HashMap<Integer, String>();
	public static final Map<Integer, String> tipConMap = new HashMap<Integer, String>();
	public static final Map<Integer, String> tipINTMap = new HashMap<Integer, String>();
	public static final Map<Integer, String> tipDurTmpParMap = new HashMap<Integer, String>();

	public static final String TABLE_ANGAJATOR = "Angajator";
	/**
	 * Same table name as TABLE_DETALII_ANGAJATOR_PERSOANA_JURIDICA below; either constant gives
	 * DetaliiAngajatorPersoanaJuridica.
	 */
	public static final String TABLE_DETALII_ANGAJATOR = "DetaliiAngajatorPersoanaJuridica";
	public static final String TABLE_SALARIAT = "Salariat";
	public static final String TABLE_CONTRACT = "Contract";
	public static final String TABLE_CONTRACTAUDIT = "ContractAuditView";
	public static final String TABLE_DETALII_ANGAJATOR_PERSOANA_JURIDICA = "DetaliiAngajatorPersoanaJuridica";
	
	/**
	 * Marker strings starting with #, added to tokens after the field keys.
	 */
	public static final String RIND = "#RIND";
	public static final String INCEPUT = "#INCEPUT";

	/**
	 * Final only as a reference; the list itself stays modifiable by any caller.
	 */
	public static final List<String> tokens = new ArrayList<>();

	/**
	 * Not final, so unlike tokens the reference itself can also be reassigned.
	 */
	public static List<String> judete = new ArrayList<>();

	static {

		// Inregistrare judete
		judete.add("ALBA");
		// Together with ALBA above, the list holds 42 upper-case names without diacritics, in
		// alphabetical order.
		judete.add("ARAD");
		judete.add("ARGES");
		judete.add("BACAU");
		judete.add("BIHOR");
		judete.add("BISTRITA-NASAUD");
		judete.add("BOTOSANI");
		judete.add("BRAILA");
		judete.add("BRASOV");
		judete.add("BUCURESTI");
		judete.add("BUZAU");
		judete.add("CALARASI");
		judete.add("CARAS-SEVERIN");
		judete.add("CLUJ");
		judete.add("CONSTANTA");
		judete.add("COVASNA");
		judete.add("DAMBOVITA");
		judete.add("DOLJ");
		judete.add("GALATI");
		judete.add("GIURGIU");
		judete.add("GORJ");
		judete.add("HARGHITA");
		judete.add("HUNEDOARA");
		judete.add("IALOMITA");
		judete.add("IASI");
		judete.add("ILFOV");
		judete.add("MARAMURES");
		judete.add("MEHEDINTI");
		judete.add("MURES");
		judete.add("NEAMT");
		judete.add("OLT");
		judete.add("PRAHOVA");
		judete.add("SALAJ");
		judete.add("SATU MARE");
		judete.add("SIBIU");
		judete.add("SUCEAVA");
		judete.add("TELEORMAN");
		judete.add("TIMIS");
		judete.add("TULCEA");
		judete.add("VALCEA");
		judete.add("VASLUI");
		judete.add("VRANCEA");

		// O lista de denumiri de pe acte
		tokens.add(ANGAJATOR_ID);
		// Only four of the eight ANGAJATOR keys and five of the seventeen SALARIAT keys go into
		// tokens, while all six MUTATII keys do, giving 17 entries with the two markers.
		tokens.add(ANGAJATOR_CIF);
		tokens.add(ANGAJATOR_DENUMIRE);
		tokens.add(ANGAJATOR_LOCALITATE);

		tokens.add(MUTATII_ID);
		tokens.add(MUTATII_NRCT);
		tokens.add(MUTATII_MUTATIA);
		tokens.add(MUTATII_DATA);
		tokens.add(MUTATII_SALAR);
		tokens.add(MUTATII_SALARIAT);
		
		tokens.add(SALARIAT_ID);
		tokens.add(SALARIAT_CNP);
		tokens.add(SALARIAT_NUME);
		tokens.add(SALARIAT_LOCALITATE);
		tokens.add(SALARIAT_ANGAJATOR);
		
		tokens.add(INCEPUT);
		tokens.add(RIND);

		// Codes start at 0 in every map: tipDurMap, tipConMap and tipNorMap hold codes 0 and 1,
		// tipINTMap and tipDurTmpParMap 0 to 2.
		tipDurMap.put(0, "nedeterminata");
		tipDurMap.put(1, "determinata");
		

		tipConMap.put(0, "contract individual de munca");
		tipConMap.put(1, "contract de munca la domiciliu");
		

		tipINTMap.put(0, "ore/zi");
		tipINTMap.put(1, "ore/saptamana");
		tipINTMap.put(2, "ore/luna");

		tipNorMap.put(0, "norma intreaga");
		tipNorMap.put(1, "cu timp partial");
		

		// Values here are plain text such as 8/40, not numbers, and are returned as they stand.
		tipDurTmpParMap.put(0, "8/40");
		tipDurTmpParMap.put(1, "6/30");
		tipDurTmpParMap.put(2, "legi speciale");
	}

}
