/*
 * Builds a Simulation from a two-line model file against tables stored in a database session. It
 * checks the bin values written back to both tables and how reduceOverflow moves values within a
 * row.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimulationTest {

	@TempDir
	Path dir;

	// a table whose one column has the blank (hidden) name that Simulation reads phase and shortfall from
	static ColumnTable table(String name, double... values) {
		ColumnTable t = new ColumnTable();
		t.setName(name);
		t.addColumn("", ColumnType.Double);
		for (double v : values)
			t.setValue(t.addRow(), 0, v);
		return t;
	}

	@AfterEach
	void after() {
		DatabaseConnectorTest.end();
	}

	@Test
	void writesTheBinColumnsOfBothTablesToTheDatabase() throws Exception {
		// Both tables are added to the database, so refreshAll's writes can be read back with SQL.
		DbAccess db = DatabaseConnectorTest.session(dir);
		AppContext context = AppContext.getInstance();
		context.primaryTable = table("P", 1, 2, 3);
		context.secondaryTable = table("S", 4);
		db.addTable(context.primaryTable);
		db.addTable(context.secondaryTable);
		// Each line is one bin, so two lines give binCount 2.
		Path model = Files.writeString(dir.resolve("model"), "1 0 1000 10 0.5 100 2\n1 1000 2000 20 0.5 200 2\n");
		Simulation simulation = new Simulation(model.toString(), context);
		assertEquals(2, simulation.getParameters().binCount());
		simulation.refreshAll();
		// ColumnNames gives radius, offset, amplitude and timestamp of bin k one name, so the radius is written
		DataTable2 p = db.queryRows("Q", "SELECT \"1\", \"2\" FROM \"P\" ORDER BY _ROWID_", 10);
		// The expected values equal the bin's fourth field plus its fifth times the row's value:
		// 10 + 0.5·1 = 10.5, 20 + 0.5·3 = 21.5, and 20 + 0.5·4 = 22.0 for S.
		assertEquals(10.5, p.getDouble(0, 0));
		assertEquals(21.5, p.getDouble(2, 1));
		assertEquals(22.0, db.queryRows("Q", "SELECT \"2\" FROM \"S\"", 10).getDouble(0, 0));
	}

	@Test
	void reduceOverflowKeepsOffsetsApart() throws Exception {
		DatabaseConnectorTest.session(dir);
		Path model = Files.writeString(dir.resolve("model"), "1 0 1000 10 0.5 100 2\n1 1000 2000 20 0.5 200 2\n");
		Simulation simulation = new Simulation(model.toString(), AppContext.getInstance());
		ColumnTable t = new ColumnTable();
		for (String c : new String[] { "0", "1", "2" })
			t.addColumn(c, ColumnType.Double);
		t.addRow();
		t.setValue(0, 0, 100);
		t.setValue(0, 1, 100);
		t.setValue(0, 2, 50);
		// reduceOverflow returns true here. Column 0 drops from 100 to 80 and column 2 rises from
		// 50 to 101.
		assertTrue(simulation.reduceOverflow(t));
		assertEquals(80.0, t.getValue(0, 0));
		assertEquals(101.0, t.getValue(0, 2));
	}
}
