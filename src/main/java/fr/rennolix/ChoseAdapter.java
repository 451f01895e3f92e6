/*
 * Binds each UneChose of the given list to one row of the choselayout layout, showing its codbar,
 * description, quantite and datemaj.
 */
package fr.rennolix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Shows listC itself in listView1, one choselayout row per UneChose, so that
 * notifyDataSetChanged shows what Main changed in it.
 */
public class ChoseAdapter extends ArrayAdapter<UneChose> {

	public ChoseAdapter(Context context, ArrayList<UneChose> listeChoses)
	{
		super(context, R.layout.choselayout, listeChoses);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View ligne = convertView;
		// A recycled row is reused as it is, and a new one is inflated only when convertView is
		// null; false leaves attaching the row to the ListView.
		if (ligne == null)
			ligne = LayoutInflater.from(getContext()).inflate(R.layout.choselayout, parent, false);
		UneChose lachose = getItem(position);
		// kk counts hours from 1 to 24, so a time just after midnight such as 00:05:09 shows as
		// 24:05:09.
		SimpleDateFormat leformat = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");
		((TextView) ligne.findViewById(R.id.TV_ref)).setText(lachose.codbar);
		((TextView) ligne.findViewById(R.id.TV_descr)).setText(lachose.description);
		((TextView) ligne.findViewById(R.id.TV_qte)).setText(String.valueOf(lachose.quantite));
		((TextView) ligne.findViewById(R.id.TV_datemaj)).setText(leformat.format(lachose.datemaj));
		return ligne;
	}
}
