/*
 * Holds shared static data: program name, version and usage text, placeholder keys of the form
 * TABLE.FIELD for employer, mutation and employee fields, database table names, and lookup maps
 * from integer codes to display text. The collections are declared empty and filled by the static
 * initializer when the class is first used, so their contents exist before any caller reads them.
 * Main uses PROGRAM_NAME and VERSION for its help message.
 */
package ro.milatra.adevVech.commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {
    public final static String PROGRAM_NAME = "adevVech.jar";
    public final static String PROGRAM_DESC = "";
    public final static String VERSION = "v0.20230125";
    /**
     * Lists four positional arguments, matching parameter positions 0 to 3 as Main registers them.
     */
    public final static String HELP = "Mod de utilizare: \n > java -jar adevVech.jar <BAZE_DE_DATE.DB> <CNP> <CIF> <FISIER.DOCX>";

    public final static String ANGAJATOR_ID = "ANGAJATOR.ID";
    public final static String ANGAJATOR_CIF = "ANGAJATOR.CIF";
    /**
     * The constant's value ends in NUME, not DENUMIRE, so any text matched against it must use the
     * value.
     */
    public final static String ANGAJATOR_DENUMIRE = "ANGAJATOR.NUME";
    public final static String ANGAJATOR_LOCALITATE = "ANGAJATOR.LOCALITATE";
    public final static String ANGAJATOR_JUDET = "ANGAJATOR.JUDET";
    public final static String ANGAJATOR_TEL = "ANGAJATOR.TEL";
    public final static String ANGAJATOR_FAX = "ANGAJATOR.FAX";
    public final static String ANGAJATOR_REPRZ = "ANGAJATOR.REPRZ";

    /**
     * Keys for the mutation fields; MUTATII_SALARIAT's value ends in ID_SALARIAT.
     */
    public final static String MUTATII_ID = "MUTATII.ID";
    public final static String MUTATII_NRCT = "MUTATII.NRCT";
    public final static String MUTATII_MUTATIA = "MUTATII.MUTATIA";
    public final static String MUTATII_DATA = "MUTATII.DATA";
    public final static String MUTATII_SALAR = "MUTATII.SALAR";
    public final static String MUTATII_SALARIAT = "MUTATII.ID_SALARIAT";

    /**
     * Keys for the employee fields; SALARIAT_ANGAJATOR's value ends in ID_ANGAJATOR and
     * SALARIAT_FUNCTION's in FUNCTIA.
     */
    public final static String SALARIAT_ID = "SALARIAT.ID";
    public final static String SALARIAT_CNP = "SALARIAT.CNP";
    public final static String SALARIAT_NUME = "SALARIAT.NUME";
    public final static String SALARIAT_LOCALITATE = "SALARIAT.LOCALITATE";
    public final static String SALARIAT_DOMICILIU = "SALARIAT.DOMICILIU";
    public final static String SALARIAT_ANGAJATOR = "SALARIAT.ID_ANGAJATOR";
    public final static String SALARIAT_FUNCTION = "SALARIAT.FUNCTIA";
    public final static String SALARIAT_JUDET = "SALARIAT.JUDET";
    public final static String SALARIAT_DATA_INCEPIND = "SALARIAT.DATAINCEPIND";
    public final static String SALARIAT_DATA_INCETARE = "SALARIAT.DATAINCETARE";
    public final static String SALARIAT_TIPDUR = "SALARIAT.TIPDUR";
    public final static String SALARIAT_TIPNOR = "SALARIAT.TIPNOR";
    public final static String SALARIAT_TIPCON = "SALARIAT.TIPCON";
    public final static String SALARIAT_TIPINT = "SALARIAT.TIPINT";
    public final static String SALARIAT_TIPMDU = "SALARIAT.TIPMDU";
    public final static String SALARIAT_NRCONTRACT = "SALARIAT.NRCONTRACT";
    public final static String SALARIAT_DATACONTRACT = "SALARIAT.DATACONTRACT";

    /**
     * Only the map references are final; their entries are added with put in the static block and
     * can still change. A code without an entry, e.g. tipDurMap.get(2), returns null.
     */
    public final static Map<Integer, String> tipDurMap = new HashMap<>();
    public final static Map<Integer, String> tipNorMap = new HashMap<>();
    public final static Map<Integer, String> tipConMap = new HashMap<>();
    /**
     * Declared here but given no entries in the static block below, so every lookup in it returns
     * null.
     */
    public final static Map<Integer, String> tipINTMap = new HashMap<>();
    public final static Map<Integer, String> tipDurTmpParMap = new HashMap<>();

    public final static String TABLE_ANGAJATOR = "Angajator";
    /**
     * Holds the same string as TABLE_DETALII_ANGAJATOR_PERSOANA_JURIDICA, so either name resolves
     * to one table.
     */
    public final static String TABLE_DETALII_ANGAJATOR = "DetaliiAngajatorPersoanaJuridica";
    public final static String TABLE_SALARIAT = "Salariat";
    public final static String TABLE_CONTRACT = "Contract";
    public final static String TABLE_CONTRACTAUDIT = "ContractAuditView";
    public final static String TABLE_DETALII_ANGAJATOR_PERSOANA_JURIDICA = "DetaliiAngajatorPersoanaJuridica";
    /**
     * These two markers start with '#' rather than using the dotted form, and both are added to
     * tokens.
     */
    public final static String RIND = "#RIND";
    public final static String INCEPUT = "#INCEPUT";

    /**
     * Ends up with 17 entries: four ANGAJATOR keys, all six MUTATII keys, five SALARIAT keys and
     * the two '#' markers. The remaining ANGAJATOR and SALARIAT keys are not in it.
     */
    public final static List<String> tokens = new ArrayList<>();
    /**
     * Not final, so the list can be replaced as well as modified. It is filled with 42 upper-case
     * names without diacritics, some containing a hyphen or a space.
     */
    public static List<String> judete = new ArrayList<>();
    /**
     * A public non-final static, so any class can change the value 2 at runtime.
     */
    public static int MAX_MUTATII_IN_ONE_PAGE = 2;

    static {
        judete.add("ALBA");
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

        tokens.add(ANGAJATOR_ID);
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

        // Duration codes: 0 and 1 are the only codes with a label.
        tipDurMap.put(0, "nedeterminata");
        tipDurMap.put(1, "determinata");

        // Contract-type codes 0 to 6, each mapped to one label.
        tipConMap.put(0, "Contract individual de munca");
        tipConMap.put(1, "Contract de ucenice la locul de munca");
        tipConMap.put(2, "Contract de munca la domiciliu");
        tipConMap.put(3, "Contract de munca temporara");
        tipConMap.put(4, "COntract individual de munca tineri dezavantajati (Legea 189/2018)");
        tipConMap.put(5, "Contract individual de munca cu clauza de telemunca");
        tipConMap.put(6, "Contract de munca temporara cu clauza de telemunca");

        // Codes 0 to 2 select the time unit: day, week or month.
        tipINTMap.put(0, "ore/zi");
        tipINTMap.put(1, "ore/saptamana");
        tipINTMap.put(2, "ore/luna");

        // Work-time codes: 0 and 1 only.
        tipNorMap.put(0, "norma intreaga");
        tipNorMap.put(1, "cu timp partial");

        // Three codes; 0 and 1 map to hour ratios written as text, and 2 to a label.
        tipDurTmpParMap.put(0, "8/40");
        tipDurTmpParMap.put(1, "6/30");
        tipDurTmpParMap.put(2, "legi speciale");
    }
}
