/*
 * Holds one inventory record: barcode, description, quantity and last-update date. Main writes it
 * as a CSV line through getCSV and reads it back through fromCSV.
 */
package fr.rennolix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UneChose {
	/**
	 * Set once when the class loads; gives the example entry its date.
	 */
	static Date dateexemple =new Date();
	public String codbar;
	public String description;
	public int quantite;
	public Date datemaj;

	public UneChose(String uncodbar,String unedescription,int unequantite,Date unedate)
	{
		codbar=uncodbar;
		description=unedescription;
		quantite=unequantite;
		datemaj=unedate;
	}
	
	/**
	 * Stamps the record with the current time, so every save from the OK button refreshes its
	 * date.
	 */
	public UneChose(String uncodbar,String unedescription,int unequantite)
	{
		codbar=uncodbar;
		description=unedescription;
		quantite=unequantite;
		datemaj=new Date();
	}
	
	public static ArrayList<UneChose> getAListOfChose() { 
		ArrayList<UneChose> listChose = new ArrayList<UneChose>();
		listChose.add(new UneChose("ex0001","exemple",1,dateexemple));
		return listChose;
		}

		public String getCodBar() { 
			return codbar; 
			} 
		
		public String getCSV() { 
		// same date format as the one parsed back by fromCSV
		SimpleDateFormat leformat = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");
		// Fields are quoted and joined by the three characters "," and fromCSV splits on them, so
		// codbar and description must not contain that sequence.
		return "\""+
		codbar + "\",\"" +  description + "\",\"" +  quantite + "\",\"" +  leformat.format(datemaj) +"\""; 
		} 
		/**
		 * Splitting the line "A1","pen","3","X" gives four fields. The first keeps its opening
		 * quote, which substring(1) removes. The last keeps its closing quote, which the date
		 * parse ignores because parse(String) stops after the matched text. Fewer than four fields
		 * or a non-numeric quantity throw a RuntimeException, which Main's loaders catch. An
		 * unparsable date becomes the current time.
		 */
		public static UneChose fromCSV(String ligne)
		{
			SimpleDateFormat leformat = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");
			
			
			String[] champs=ligne.split("\",\"", -1);
			String lecodbar=champs[0].substring(1);
			
			String ladescription=champs[1];
			// quantite is written inside quotes, but the split leaves the middle fields bare, so
			// parseInt sees only the digits.
			int laquantite=Integer.parseInt(champs[2]);  
			Date ladatemaj=new Date();
			try {
				
				ladatemaj= leformat.parse(champs[3]);
			} catch (ParseException e) {
				e.printStackTrace();
				ladatemaj=new Date();
			}
		return new UneChose(lecodbar,ladescription,laquantite,ladatemaj);
	}
}
