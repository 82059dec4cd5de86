/*
 * Employer data for a fixed-width document. The setters and getters hold the employer's fields,
 * and getDictionary copies them into a Dictionary under ANGAJATOR.* keys, each as a FieldElement
 * with a width. A null string field, or a county of -1, becomes an empty string padded to that
 * width. Each object holds one dictionary instance that setDictionary can swap, and getDictionary
 * writes into whichever instance is current at call time.
 */
package ro.milatra.adevVech.model;

import ro.milatra.adevVech.commons.Constants;
import ro.milatra.commons.document.Dictionary;
import ro.milatra.commons.document.DictionaryException;
import ro.milatra.commons.document.FieldElement;
import ro.milatra.commons.document.FieldElementException;
import ro.milatra.commons.strings.TextNormalizer;

public class Employer
{
    private Dictionary<String, FieldElement<?>> dictionary = new Dictionary<String, FieldElement<?>>();

    /**
     * Calls putRule for seven keys on the held dictionary and returns that same object; a second
     * call puts the same keys again rather than building a fresh dictionary.
     */
    public Dictionary<String, FieldElement<?>> getDictionary() throws DictionaryException, FieldElementException
    {
	// The second FieldElement argument matches the padding width used for the null case, 39 here;
	// a non-null value is passed as given, without padding or cutting at this point.
	this.dictionary.putRule("ANGAJATOR.LOCALITATE", new FieldElement<String>(
	          this.employerLoc != null ? this.employerLoc : TextNormalizer.padStringRight("", 39),
	          39, 0));

	// County is looked up in Constants.judete and uppercased; -1 gives 20 padded blanks, while any
	// other value goes straight to get, so it must be one judete accepts.
	this.dictionary.putRule("ANGAJATOR.JUDET",
	          new FieldElement<String>(this.employerCounty == -1 ? TextNormalizer.padStringRight("", 20) : Constants.judete.get(this.employerCounty).toUpperCase(),
	                    20, 0));

	this.dictionary.putRule("ANGAJATOR.CIF", new FieldElement<String>(
	          this.employerCif != null ? this.employerCif : TextNormalizer.padStringRight("", 13),
	          13, 0));

	this.dictionary.putRule("ANGAJATOR.NUME", new FieldElement<String>(
	          this.employerDen != null ? this.employerDen : TextNormalizer.padStringRight("", 30),
	          30, 0));

	this.dictionary.putRule("ANGAJATOR.FAX", new FieldElement<String>(
	          this.employerFax != null ? this.employerFax : TextNormalizer.padStringRight("", 13),
	          13, 0));

	this.dictionary.putRule("ANGAJATOR.TEL", new FieldElement<String>(
	          this.employerTel != null ? this.employerTel : TextNormalizer.padStringRight("", 13),
	          13, 0));

	this.dictionary.putRule("ANGAJATOR.REPRZ", new FieldElement<String>(
	          this.employerRepr != null ? this.employerRepr : TextNormalizer.padStringRight("", 30),
	          30, 0));

	return this.dictionary;
    }

    /**
     * Replaces the target of later getDictionary calls, which then add their rules to the
     * dictionary passed in here.
     */
    public void setDictionary(Dictionary<String, FieldElement<?>> dictionary)
    {
	this.dictionary = dictionary;
    }

    private String employerID;
    private String employerCif;
    private String employerDen;
    private String employerLoc;
    /**
     * Used as the lookup value into Constants.judete; -1 means no county.
     */
    private int    employerCounty;
    private String employerTel;
    private String employerFax;
    private String employerRepr;

    public String getEmployerID()
    {
	return this.employerID;
    }

    public void setEmployerID(String employerID)
    {
	this.employerID = employerID;
    }

    public String getEmployerCif()
    {
	return this.employerCif;
    }

    public void setEmployerCif(String employerCif)
    {
	this.employerCif = employerCif;
    }

    public String getEmployerDen()
    {
	return this.employerDen;
    }

    public void setEmployerDen(String employerDen)
    {
	this.employerDen = employerDen;
    }

    public String getEmployerLoc()
    {
	return this.employerLoc;
    }

    public void setEmployerLoc(String employerLoc)
    {
	this.employerLoc = employerLoc;

    }

    public int getEmployerCounty()
    {
	return this.employerCounty;
    }

    public void setEmployerCounty(int employerCounty)
    {
	this.employerCounty = employerCounty;

    }

    public String getEmployerTel()
    {
	return this.employerTel;
    }

    public void setEmployerTel(String employerTel)
    {
	this.employerTel = employerTel;

    }

    public String getEmployerFax()
    {
	return this.employerFax;
    }

    public void setEmployerFax(String employerFax)
    {
	this.employerFax = employerFax;

    }

    public String getEmployerRepr()
    {
	return this.employerRepr;
    }

    public void setEmployerRepr(String employerRepr)
    {
	this.employerRepr = employerRepr;

    }

}
