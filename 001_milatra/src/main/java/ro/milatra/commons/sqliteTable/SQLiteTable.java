/*
 * Loads rows from an SQLite database file into the inherited Table over a JDBC connection opened
 * on the normalized file path. The query constructors connect, run the query, and copy the
 * result's column names into the inherited columnNames list. Each result row becomes a TableRow of
 * string cells. The connection stays open and is available through getConn, and executeQuery can
 * run further statements on it, with or without string arguments bound in order.
 */
package ro.milatra.commons.sqliteTable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import ro.milatra.commons.dataTable.Table;
import ro.milatra.commons.dataTable.TableCell;
import ro.milatra.commons.dataTable.TableRow;

public class SQLiteTable extends Table {
	private String tableName;
	private String filePath;
	private Statement stmt;
	private Connection conn;
	private String query;
	private List<String> args;

	/**
	 * Sets up only the column structure through Table and opens no connection.
	 */
	public SQLiteTable(List<String> columnNames) {
		super(columnNames);
	}
	
	/**
	 * Connects but runs no query, so no rows are read here.
	 */
	public SQLiteTable(String filePath) throws SQLException {
		this.filePath = filePath;
		this.tableName = filePath;
		createConnection(this.filePath);
	}
	

	public SQLiteTable(String filePath, String query) throws SQLException {
		this.query = query;
		this.filePath = filePath;
		createConnection(this.filePath);
		createTableStructureByResultSet(executeQuery(query));
	}

	public SQLiteTable(String filePath, String query, String... args) throws SQLException {
		this.query = query;
		this.filePath = filePath;
		createConnection(this.filePath);
		createTableStructureByResultSet(executeQuery(query, args));
	}

	public void createConnection(String filePath) throws SQLException {
		String url = "jdbc:sqlite:" + FilenameUtils.normalize(filePath);
		conn = DriverManager.getConnection(url);
	}

	/**
	 * Column names come from the metadata in column order, starting at index 1. They go into a
	 * local list used to read each row and also into the inherited columnNames list.
	 */
	private void createTableStructureByResultSet(ResultSet rs) throws SQLException {
		List<String> columnNames = new ArrayList<>();
		ResultSetMetaData rsmd = rs.getMetaData();
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			columnNames.add(rsmd.getColumnName(i));
			this.columnNames.add(rsmd.getColumnName(i));
		}
		while (rs.next()) {
			TableRow row = new TableRow();
			for (String name : columnNames) {
				// Values are stored as their toString text; a SQL NULL gives an empty cell.
				String value = rs.getObject(name) != null ? rs.getObject(name).toString() : "";
				int size = value.length();
				row.add(new TableCell<String>(name, size, value, 'C'));
			}
			addRow(row);
		}
	}

	public ResultSet executeQuery(String query) throws SQLException {
		return conn.prepareStatement(query).executeQuery();
	}

	/**
	 * Binds each argument as a string to the placeholders in order, starting at index 1; for
	 * example, the arguments "a" and "b" fill the first and second ?.
	 */
	public ResultSet executeQuery(String query, String... args) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(query);
		if (args.length > 0) {
			int index = 1;
			for (String arg : args) {
				ps.setString(index++, arg);
			}
		}
		return ps.executeQuery();
	}

	public String getTableName() {
		return tableName;
	}

	public String getFilePath() {
		return filePath;
	}

	public Statement getStmt() {
		return stmt;
	}

	public Connection getConn() {
		return conn;
	}

	public String getQuery() {
		return query;
	}

	public List<String> getArgs() {
		return args;
	}

}
