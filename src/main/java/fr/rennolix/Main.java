/*
 * Keeps an inventory of barcoded items in memory, shows it in a ListView through ChoseAdapter, and
 * edits it from a barcode field, a description field and a quantity picker. onCreate first fills
 * listC from the app's private invent.csv via retrouve, then wires the widgets. Every change to
 * listC is followed by notifyDataSetChanged so the list view redraws. The menu can export the list
 * to invent/invent.csv on external storage, import that file back through a merge-or-replace
 * dialog, or append the list to the private file with sauve and close the activity. The OK button,
 * the barcode click handler and both loaders find items with indexOfLaChose.
 */
package fr.rennolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Main extends Activity {
	/**
	 * Index of the last barcode looked up or saved. It is -1 at start and after an append. The
	 * barcode click handler compares against it to detect a repeated scan.
	 */
	int indexprecedent=-1;
	/**
	 * Holds the folder chosen by the import menu item, because the dialog listener runs importe
	 * later, after onOptionsItemSelected has returned.
	 */
	String lespath;
	ChoseAdapter adapter;

	/**
	 * Starts with one example entry, which retrouve replaces if the private file can be opened.
	 */
	ArrayList<UneChose> listC = UneChose.getAListOfChose();
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				//Yes button clicked
				importe(lespath,1);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				//No button clicked
				importe(lespath,0);
				break;
			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Scans the whole collection and keeps the last position whose barcode equals quelleref, so
	 * with duplicates the later one wins. Returns -1 if nothing matches. quelleref must not be
	 * null. The position comes from indexOf on the matched object, so the collection must be an
	 * ArrayList for the cast.
	 */
	public static int indexOfLaChose(Collection<? extends UneChose> collection,String quelleref) {
		int position=-1;

		for(UneChose chose : collection){
			if (quelleref.equals(chose.getCodBar()))
				position=((ArrayList<UneChose>)collection).indexOf(chose);
		}

		return position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Loading runs before the adapter is built, so the ListView shows the loaded entries from
		// its first draw.
		retrouve();
		setContentView(R.layout.activity_main); 
		final TextView vReference = (TextView) findViewById(R.id.textView2);
		final EditText vCodeBarre = (EditText) findViewById(R.id.editref);
		final NumberPicker vQuantite = (NumberPicker) findViewById(R.id.numberPicker1);
		final EditText vDescription = (EditText) findViewById(R.id.editdesc);
		final EditText vDateMaj = (EditText) findViewById(R.id.editdate);

		vQuantite.setMinValue(0);
		vQuantite.setMaxValue(99);
		vQuantite.setWrapSelectorWheel(true);

		adapter = new ChoseAdapter(this, listC); 

		final ListView list = (ListView)findViewById(R.id.listView1); 
		list.setAdapter(adapter); 
		Button vOk = (Button) findViewById(R.id.button2); 
		vOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lecodbar=vCodeBarre.getText().toString();
				// Saving a barcode that is already listed replaces that entry with a new one dated
				// now; a new barcode is appended.
				int indexnouveau=indexOfLaChose(listC, lecodbar);
				UneChose nouveau=new UneChose(lecodbar,vDescription.getText().toString(),vQuantite.getValue());
				if (indexnouveau>-1){
					listC.set(indexnouveau, nouveau);
				}else{
				listC.add(nouveau);
				}
				adapter.notifyDataSetChanged();
				// After an append, indexnouveau is still -1, so indexprecedent becomes -1 rather
				// than the new entry's index.
				indexprecedent=indexnouveau;
				vReference.setText(lecodbar);
				vCodeBarre.selectAll();
				vCodeBarre.requestFocus();
			}
		});
		vCodeBarre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lecodbar=vCodeBarre.getText().toString();

				int indexnouveau=indexOfLaChose(listC, lecodbar);
				UneChose retour=new UneChose(vCodeBarre.getText().toString(),"?",0);
				if (indexnouveau>-1)
					retour=listC.get(indexnouveau);
				// A barcode not in the list shows "?" and 0, not the previous entry's fields.
				vDescription.setText(retour.description);
				vQuantite.setValue(retour.quantite);
				// The pattern kk gives hours 1 to 24; UneChose uses the same pattern for the CSV
				// date.
				SimpleDateFormat leformat = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");
				vDateMaj.setText(leformat.format(retour.datemaj));
				// A second click on the same barcode raises the shown quantity by one: an item
				// with quantite 3 shows 3, then 4. Only the picker changes; the list keeps 3 until
				// OK is pressed. Every absent barcode gives -1, so one clicked while
				// indexprecedent is already -1 shows 1 instead of 0. That happens at start, after
				// an append, or after another absent barcode.
				if (indexnouveau==indexprecedent)
					vQuantite.setValue(retour.quantite+1);
				indexprecedent=indexnouveau;
				vReference.setText(lecodbar);
				vCodeBarre.selectAll();
				vCodeBarre.requestFocus();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean retour=true;
		switch (item.getItemId()) {
		case R.id.item1:
			// When external storage is not mounted, the item does nothing but still returns true.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String lepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "invent/";
				File dir = new File(lepath);
				// The result of mkdirs is not checked; if the folder cannot be made, exporte
				// prints the resulting exception.
				dir.mkdirs();
				exporte(lepath);
			}
			break;
		case R.id.item3:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				lespath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "invent/";
				File fichier = new File(lespath+"invent.csv");
				if (fichier.exists())
				{ 
					// show() returns at once: the chosen button runs importe, Oui merging (1) and
					// Non replacing the list (0).
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Fusionner les données ?")
					.setPositiveButton("Oui", dialogClickListener)
					.setNegativeButton("Non", dialogClickListener)
					.show();
				}
			}
			break;
		case R.id.item2:
			// The list is written to private storage before finish, so the next onCreate reloads
			// it through retrouve.
			sauve();
			this.finish();
			break;

		default:
			// Unknown items return false so the framework can handle them.
			retour= false;
		}
		return retour;
	}

	/**
	 * Appends every entry as one CSV line to the private invent.csv. Because of MODE_APPEND, each
	 * save adds the full list again. retrouve copes with this by letting later lines replace
	 * earlier ones with the same barcode, so the last save wins.
	 */
	public void sauve()
	{
		FileOutputStream fOut = null;
		try {
			fOut = this.openFileOutput("invent.csv", MODE_APPEND);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		OutputStreamWriter osw      = new OutputStreamWriter(fOut);
		BufferedWriter bwriter = new BufferedWriter(osw);
		Iterator<UneChose> it = listC.iterator();
		while (it.hasNext()) {
			UneChose o = it.next();
			String datasauve=o.getCSV();
			try {
				bwriter.write(datasauve);
				bwriter.newLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			bwriter.flush();
			osw.flush();
			bwriter.close();
			osw.close();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the list to datapath/invent.csv, one line per entry ending in \n. Unlike sauve,
	 * FileWriter replaces any earlier content. I/O errors are printed, not thrown.
	 */
	public void exporte(String datapath)
	{
		File    fOut  = new File(datapath,"invent.csv");
		try {
			fOut.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			FileWriter     osw      = new FileWriter(fOut);
			Iterator<UneChose> it = listC.iterator();
			while (it.hasNext()) {
				UneChose o = it.next();
				String datasauve=o.getCSV();
				osw.write(datasauve);
				osw.write("\n");
			}
			osw.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Reads datapath/invent.csv line by line. Mode 0 clears listC only after the file has opened,
	 * so a missing file leaves the list intact; any other mode merges. Each line either replaces
	 * the entry with the same barcode or is appended, so for a repeated barcode the last line
	 * wins. The caller must refresh the adapter.
	 */
	public void importe(String lepath,int mode)
	{
		String ligne;
		BufferedReader br=null;
		try {
			File    fIn  = new File(lepath,"invent.csv");
			InputStreamReader  isr= new FileReader(fIn);
			br       = new BufferedReader(isr);
			if (mode==0){listC.clear();}
			while (( ligne = br.readLine()) != null)
			{
				try {
					UneChose nouveau=UneChose.fromCSV(ligne);
					String lecodbar=nouveau.getCodBar();
					int indexnouveau=indexOfLaChose(listC,lecodbar);
					if (indexnouveau>-1)
						listC.set(indexnouveau,nouveau);
					else listC.add(nouveau);
				} catch (RuntimeException e) {
					// a malformed line is skipped and the next ones are still read
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// closing br also closes the readers under it, even after a read error
			try {
				if (br!=null) br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the same way as importe in replace mode, but from the app's private file. If that file
	 * does not exist, openFileInput throws before clear, so the example entry stays.
	 */
	public void retrouve()
	{
		String ligne;
		BufferedReader br=null;
		try {	
			FileInputStream fIn = openFileInput("invent.csv");
			InputStreamReader  isr= new InputStreamReader(fIn);
			br       = new BufferedReader(isr);
			listC.clear();
			while (( ligne = br.readLine()) != null)
			{
				try {
					UneChose nouveau=UneChose.fromCSV(ligne);
					String lecodbar=nouveau.getCodBar();
					int indexnouveau=indexOfLaChose(listC,lecodbar);
					if (indexnouveau>-1)
						listC.set(indexnouveau,nouveau);
					else listC.add(nouveau);
				} catch (RuntimeException e) {
					// a malformed line is skipped and the next ones are still read
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// closing br also closes the readers under it, even after a read error
			try {
				if (br!=null) br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
