/*
 * Drives Main under Robolectric the way a user would: it starts the activity, types into its
 * fields, clicks the button, menu items and dialog buttons, then reads back the rows of listView1
 * or the exported file. The helpers wrap each gesture so that each test reads as a scenario. The
 * tests cover loading the private invent.csv at startup, scan lookups, OK replacing or adding a
 * row, saving on close, the CSV round trip, and the two kinds of import.
 */
package fr.rennolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Uses the same pattern as ChoseAdapter, so expected dates compare equal to the text shown on
	 * screen.
	 */
	static final SimpleDateFormat FORMAT = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");

	static Main demarre() {
		// setup() takes the activity through create, start and resume, so whatever Main loads at
		// startup is already in place.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static String texte(Main m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	static void saisit(Main m, int id, String valeur) {
		((TextView) m.findViewById(id)).setText(valeur);
	}

	static int quantite(Main m) {
		return ((NumberPicker) m.findViewById(R.id.numberPicker1)).getValue();
	}

	static void valide(Main m, String codbar, String description) {
		saisit(m, R.id.editref, codbar);
		saisit(m, R.id.editdesc, description);
		m.findViewById(R.id.button2).performClick();
	}

	static void scanne(Main m, String codbar) {
		saisit(m, R.id.editref, codbar);
		// The click on editref, not the text change, is what makes Main look the code up.
		m.findViewById(R.id.editref).performClick();
	}

	static void importe(Main m, int bouton) {
		// item3 opens a dialog only when there is a file to import, so getLatestAlertDialog is
		// null otherwise.
		shadowOf(m).clickMenuItem(R.id.item3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
	}

	/** The rows of listView1 as laid out on screen, each as "ref|descr|qte". */
	static String lignes(Main m) {
		// Runs pending main-looper work so the ListView lays out its children; only laid-out rows
		// are counted by getChildCount.
		shadowOf(Looper.getMainLooper()).idle();
		ListView liste = m.findViewById(R.id.listView1);
		StringBuilder lignes = new StringBuilder();
		for (int i = 0; i < liste.getChildCount(); i++) {
			TextView ref = liste.getChildAt(i).findViewById(R.id.TV_ref);
			TextView descr = liste.getChildAt(i).findViewById(R.id.TV_descr);
			TextView qte = liste.getChildAt(i).findViewById(R.id.TV_qte);
			lignes.append(ref.getText()).append('|').append(descr.getText()).append('|').append(qte.getText()).append('\n');
		}
		return lignes.toString();
	}

	@Test
	public void demarrageMontreLExemplePuisLeFichierPrive() throws Exception {
		// With no private file, the list starts with the single example row.
		assertEquals("ex0001|exemple|1\n", lignes(demarre()));
		try (FileOutputStream f = RuntimeEnvironment.getApplication().openFileOutput("invent.csv", 0)) {
			// The line "mauvaise" is skipped, and the second a1 line replaces the first one in its
			// place, so a1 stays first with "un bis", 5 and the later date.
			f.write(("\"a1\",\"un\",\"3\",\"01/02/2026 10:00:00\"\nmauvaise\n\"b2\",\"deux\",\"4\",\"01/02/2026 10:00:00\"\n"
					+ "\"a1\",\"un bis\",\"5\",\"02/02/2026 10:00:00\"\n").getBytes());
		}
		Main m = demarre();
		assertEquals("a1|un bis|5\nb2|deux|4\n", lignes(m));
		ListView liste = m.findViewById(R.id.listView1);
		assertEquals("02/02/2026 10:00:00", ((TextView) liste.getChildAt(0).findViewById(R.id.TV_datemaj)).getText().toString());
	}

	@Test
	public void scanRemplitLesChampsEtCompteLesRepetitions() {
		Main m = demarre();
		scanne(m, "ex0001");
		assertEquals("exemple", texte(m, R.id.editdesc));
		assertEquals(FORMAT.format(UneChose.dateexemple), texte(m, R.id.editdate));
		assertEquals(1, quantite(m));
		// Scanning the same code again adds 1 to the picker, while an unknown code sets the
		// description to "?" and the quantity to 0.
		scanne(m, "ex0001");
		assertEquals(2, quantite(m));
		assertEquals("ex0001", texte(m, R.id.textView2));
		scanne(m, "inconnu");
		assertEquals("?", texte(m, R.id.editdesc));
		assertEquals(0, quantite(m));
	}

	@Test
	public void okRemplaceSurPlaceOuAjoute() {
		Main m = demarre();
		// Rounded down to the whole second, so the check still holds if datemaj keeps no
		// milliseconds.
		long avant = new Date().getTime() / 1000 * 1000;
		((NumberPicker) m.findViewById(R.id.numberPicker1)).setValue(7);
		valide(m, "ex0001", "change");
		valide(m, "n1", "nouveau");
		assertEquals("ex0001|change|7\nn1|nouveau|7\n", lignes(m));
		assertTrue(m.listC.get(0).datemaj.getTime() >= avant);
	}

	@Test
	public void fermerSauvePuisLeDemarrageSuivantRelit() {
		Main m = demarre();
		((NumberPicker) m.findViewById(R.id.numberPicker1)).setValue(3);
		valide(m, "n1", "nouveau");
		// item2 finishes the activity after saving, so the next start reads n1 back.
		shadowOf(m).clickMenuItem(R.id.item2);
		assertTrue(m.isFinishing());
		assertEquals("ex0001|exemple|1\nn1|nouveau|3\n", lignes(demarre()));
	}

	@Test
	public void csvRendLaMemeChoseALaSeconde() throws Exception {
		// The added 678 ms must be lost, since the CSV keeps whole seconds; the quote and the
		// comma test the escaping.
		Date date = new Date(FORMAT.parse("31/12/2026 00:05:09").getTime() + 678);
		UneChose relue = UneChose.fromCSV(new UneChose("c\"1", "desc, \"x\"", 42, date).getCSV());
		assertEquals("c\"1", relue.codbar);
		assertEquals("desc, \"x\"", relue.description);
		assertEquals(42, relue.quantite);
		assertEquals(date.getTime() / 1000, relue.datemaj.getTime() / 1000);
	}

	@Test
	public void exportPuisImportFusionneOuRemplace() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Main m = demarre();
		shadowOf(m).clickMenuItem(R.id.item3);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		valide(m, "n1", "nouveau");
		shadowOf(m).clickMenuItem(R.id.item1);
		File export = new File(Environment.getExternalStorageDirectory(), "invent/invent.csv");
		// Export writes one getCSV line per item, each ending in "\n", in the order of listC.
		assertEquals(m.listC.get(0).getCSV() + "\n" + m.listC.get(1).getCSV() + "\n",
				new String(Files.readAllBytes(export.toPath())));

		valide(m, "ex0001", "change");
		valide(m, "n2", "autre");
		// Positive merges: rows from the file overwrite the same codes (ex0001 goes back to
		// exemple), and n2, which is not in the file, is kept.
		importe(m, AlertDialog.BUTTON_POSITIVE);
		assertEquals("ex0001|exemple|1\nn1|nouveau|0\nn2|autre|0\n", lignes(m));
		Files.write(export.toPath(), "mauvaise\n\"b2\",\"deux\",\"4\",\"01/02/2026 10:00:00\"\n".getBytes(), StandardOpenOption.APPEND);
		importe(m, AlertDialog.BUTTON_NEGATIVE);
		// Negative replaces the whole list with the file: n2 is gone, "mauvaise" is skipped and b2
		// is added.
		assertEquals("ex0001|exemple|1\nn1|nouveau|0\nb2|deux|4\n", lignes(m));
	}
}
