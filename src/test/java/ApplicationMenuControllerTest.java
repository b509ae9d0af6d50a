/*
 * Exercises ApplicationMenuController against the shared project. Open reads a comma-separated
 * file through ImportDialog, and cancel keeps the old table. Export writes tab-separated text, and
 * exportSamples takes its output path from the system clipboard. Help shows the readme. The menu
 * is built once for the class on the event dispatch thread, so all tests share it and the project,
 * and a table loaded by one test is still there in the next.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ApplicationMenuControllerTest {

	static ApplicationMenuController menu;
	static Project project = AppContext.getInstance().getProject();

	@TempDir
	File dir;

	@BeforeAll
	static void build() throws Exception {
		SwingUtilities.invokeAndWait(() -> menu = new ApplicationMenuController(new JMenuBar()));
	}

	@Test
	void openItemLoadsTheChosenTableAndCancelKeepsIt() throws Exception {
		File file = new File(dir, "in.csv");
		// Comma-separated input; the second row's x must read back as the text "3.5".
		Files.writeString(file.toPath(), "id,x\n1,2.5\n2,3.5\n");
		MenuTestSupport.clickLater(menu.openItem);
		ImportDialog chooser = MenuTestSupport.find(ImportDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		MenuTestSupport.closed();
		DataTable3 table = project.getTable();
		assertEquals(2, table.getRowCount());
		assertEquals("3.5", table.getText(1, 1));

		MenuTestSupport.clickLater(menu.openItem);
		ImportDialog again = MenuTestSupport.find(ImportDialog.class);
		SwingUtilities.invokeAndWait(again::cancelSelection);
		MenuTestSupport.closed();
		// Cancel must keep the very same table object, not a reloaded copy.
		assertSame(table, project.getTable());
	}

	@Test
	void exportItemWritesTheTableToTheChosenFile() throws Exception {
		File in = new File(dir, "t.txt");
		// Semicolon-separated input must come out tab-separated.
		Files.writeString(in.toPath(), "id;v\n4;x\n");
		project.load(in);
		File out = new File(dir, "out.txt");
		MenuTestSupport.clickLater(menu.exportItem);
		ExportDialog chooser = MenuTestSupport.find(ExportDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(out);
			chooser.approveSelection();
		});
		MenuTestSupport.closed();
		// Carriage returns are dropped so the check holds whatever line separator the writer uses.
		assertEquals("id\tv\n4\tx\n", Files.readString(out.toPath()).replace("\r", ""));
	}

	@Test
	void sampleExportStoppedByTheModeFlagIsWritten() throws Exception {
		File out = new File(dir, "tiles.txt");
		// exportSamples reads its output path from here.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(out.getPath()), null);
		AppContext.getInstance().primaryTable = TaskRunSupport.columnTable("", 1, 2);
		TaskRunSupport.traceTable(1, 2);
		DebugFlags2.mode = 1;
		try {
			menu.exportSamples();
		} finally {
			DebugFlags2.mode = 0;
		}
		assertEquals(2, Files.readAllLines(out.toPath()).size());
	}

	@Test
	void helpItemShowsTheReadme() throws Exception {
		MenuTestSupport.clickLater(menu.helpItem);
		HelpDialog help = MenuTestSupport.find(HelpDialog.class);
		assertTrue(help.text.getText().startsWith("# Trace tool"));
		// Disposing the help window keeps a later find from seeing it.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(help).dispose());
		MenuTestSupport.closed();
	}
}
