/*
 * Checks the in-memory data table: rows added, inserted and deleted, columns read by index and by
 * name, equality, and text form.
 */
package ro.milatra.commons.dataTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class TableTest {

	/**
	 * Each row gets its index as text for Cnp and a name from the arguments, so table("Pop",
	 * "Ion") has Cnp 0 and 1.
	 */
	private static Table table(String... names) {
		Table table = new Table(Arrays.asList("Cnp", "Nume"));
		for (int i = 0; i < names.length; i++) {
			table.addRow(new TableRow(Arrays.asList(new TableCell<>("Cnp", 13, String.valueOf(i)), new TableCell<>("Nume", 30, names[i]))));
		}
		return table;
	}

	@Test
	public void rowsAndColumnsByIndexAndByName() {
		Table table = table("Pop", "Ion");
		table.insertRow(0, new TableRow(Arrays.asList(new TableCell<>("Nume", 30, "Ana"))));
		// Deleting row 7 of three is expected to change nothing, so the count stays 3.
		table.deleteRow(7);
		assertEquals(3, table.getRowNumber());
		assertEquals("Ion", table.getColumn("Nume").get(2).getCellValue());
		// The inserted row has no Cnp cell, so its entry in the Cnp column is null, and Ion has
		// moved from row 1 to row 2.
		assertNull(table.getColumn("Cnp").get(0));
		assertEquals("1", table.getColumn(0).get(2).getCellValue());
		assertEquals(0, table.getColumn(5).size());
		assertEquals("Nume", table.getColumName(1));
	}

	@Test
	public void equalityComparesRowsAndTextListsValues() {
		assertEquals(table("Pop", "Ion"), table("Pop", "Ion"));
		assertNotEquals(table("Pop", "Ion"), table("Pop", "Ana"));
		assertNotEquals(table("Pop"), table("Pop", "Ion"));
		// Each cell value is followed by a comma, and each row by the line separator.
		assertEquals("0,Pop," + System.lineSeparator() + "1,Ion," + System.lineSeparator(), table("Pop", "Ion").toString());
		// A row less one cell equals the row without it.
		TableRow row = table("Pop").getTableRow(0);
		row.deleteElement(1);
		assertEquals(new TableRow(Arrays.asList(new TableCell<>("Cnp", 13, "0"))), row);
	}
}
