/*
 * One row of a reproducible table. The constructor takes six FieldElement cells and keeps them
 * both as fields and, in a fixed column order, in the array that getDatas returns.
 */
package ro.milatra.adevVech.model;

import ro.milatra.commons.document.FieldElement;
import ro.milatra.commons.document.ReproducibleElement;

public class Mutatii implements ReproducibleElement
{
    private FieldElement<?>   id;
    private FieldElement<?>   nrCrt;
    private FieldElement<?>   mutatia;
    private FieldElement<?>   data;
    private FieldElement<?>   salar;
    private FieldElement<?>   id_salariat;
    private FieldElement<?>   meseria;

    private FieldElement<?>   nrAct;

    /**
     * Built once in the constructor from the same references as the fields, so it and the getters
     * see the same elements.
     */
    private FieldElement<?>[] datas;

    public Mutatii(FieldElement<?> nrCrt, FieldElement<?> mutatia, FieldElement<?> data, FieldElement<?> meseria, FieldElement<?> salar, FieldElement<?> nrAct)
    {
	this.nrCrt = nrCrt;
	this.mutatia = mutatia;
	this.data = data;
	this.salar = salar;
	this.meseria = meseria;
	this.nrAct = nrAct;
	
	// column order of the reproduced row
	this.datas = new FieldElement<?>[] { this.nrCrt
		                            , this.mutatia
		                            , this.data
		                            , this.meseria
		                            , this.salar
		                            , this.nrAct
	};

    }

    /**
     * Returns the array itself, so a caller that replaces an entry changes this row's cells.
     */
    @Override
    public FieldElement<?>[] getDatas()
    {
	return datas;
    }

    public FieldElement<?> getId()
    {
	return id;
    }

    public FieldElement<?> getNrCrt()
    {
	return nrCrt;
    }

    public FieldElement<?> getMutatia()
    {
	return mutatia;
    }

    public FieldElement<?> getData()
    {
	return data;
    }

    public FieldElement<?> getSalar()
    {
	return salar;
    }

    public FieldElement<?> getId_salariat()
    {
	return id_salariat;
    }

    /**
     * Lists the six cells in the same order as datas, one per line.
     */
    @Override
    public String toString()
    {
	return String.format("NRCT: %s,\nMUTATIA: %s,\nDATA: %s,\nFUNC: %s,\nSALAR: %s\nNR.ACT: %s\n",
	          this.nrCrt,
	          this.mutatia,
	          this.data,
	          this.meseria,
	          this.salar,
	          
	          this.nrAct);
    }

}
