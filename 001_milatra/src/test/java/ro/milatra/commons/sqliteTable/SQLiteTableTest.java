/*
 * Builds a three-row SQLite table and checks what SQLiteTable makes of a query with a bound
 * parameter: the result's column names, rows in query order, and empty text for NULL.
 */
package ro.milatra.commons.sqliteTable;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SQLiteTableTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void queryRowsFillTheTableAndNullGivesAnEmptyCell() throws Exception {
		File db = folder.newFile("test.db");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db); Statement statement = connection.createStatement()) {
			statement.executeUpdate("CREATE TABLE Salariat (Cnp TEXT, Nume TEXT, Adresa TEXT); "
					+ "INSERT INTO Salariat VALUES ('1', 'Pop', NULL), ('2', 'Ion', 'Str. Horea'), ('3', 'Ana', NULL);");
		}
		// The ? takes 2, so rows 1 and 3 remain, ordered by Cnp, with Pop at 0 and Ana at 1.
		SQLiteTable table = new SQLiteTable(db.getPath(), "SELECT * FROM Salariat WHERE Cnp <> ? ORDER BY Cnp", "2");
		assertEquals(Arrays.asList("Cnp", "Nume", "Adresa"), table.getColumnNames());
		assertEquals(2, table.getRowNumber());
		assertEquals("Ana", table.getTableRow(1).getValue("Nume").getCellValue());
		// Pop's Adresa is NULL in the database and must come back as an empty string.
		assertEquals("", table.getTableRow(0).getValue("Adresa").getCellValue());
	}
}
