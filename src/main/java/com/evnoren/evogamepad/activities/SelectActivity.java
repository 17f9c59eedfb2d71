/*
 * Shows a horizontal carousel of controller models and sends the user to the next setup screen for
 * whichever card is tapped. Two parallel lists, display names and drawable ids, feed
 * SelectEgpAdapter, and this activity registers itself as the adapter's item-click listener. A
 * click looks up the drawable id at that position: three of the ids open PairingModeActivity with
 * a "model" extra, and the fourth opens BluetoothHelp. Every route finishes this screen. The next
 * and previous arrows move the list one position from the first visible item.
 */
package com.evnoren.evogamepad.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.adapters.SelectEgpAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectActivity extends Activity implements SelectEgpAdapter.OnItemClickListener {
	ImageView nextButton, previousButton;
	/**
	 * modelNames and modelImages are parallel, so index i in each must describe the same model;
	 * reordering one list without the other mislabels cards and sends clicks to the wrong screen.
	 */
	ArrayList<String> modelNames = new ArrayList(
			Arrays.asList("EVO GAMEPAD PRO 4", "EVO GAMEPAD PRO 3",
					"EVO GAMEPAD GO", "EVO GAMEPAD PRO 2"));
	ArrayList<Integer> modelImages = new ArrayList(
			Arrays.asList(R.drawable.select_egpp4, R.drawable.select_egpp3,
					R.drawable.select_egpg, R.drawable.select_egp2_new));
	RecyclerView recyclerView;

	@Override
	public void onItemClick(View v, int position) {
		// Routing keys off the drawable id, not the raw position, so it survives reordering as
		// long as both lists move together; the Integer from get is unboxed, so == compares
		// values, and an id matching no branch does nothing and leaves the screen open.
		if (modelImages.get(position) == R.drawable.select_egpp4) {

			Intent modeIntent = new Intent(this, PairingModeActivity.class);
			modeIntent.putExtra("model", "EGP4");
			startActivity(modeIntent);
			// finish drops the selection screen from the back stack, so Back from the next screen
			// does not return here.
			finish();

		} else if (modelImages.get(position) == R.drawable.select_egpp3) {

			Intent modeIntent = new Intent(this, PairingModeActivity.class);
			modeIntent.putExtra("model", "EGPP");
			startActivity(modeIntent);
			finish();

		} else if (modelImages.get(position) == R.drawable.select_egpg) {

			Intent modeIntent = new Intent(this, PairingModeActivity.class);
			modeIntent.putExtra("model", "EGPG");
			startActivity(modeIntent);
			finish();

		} else if (modelImages.get(position) == R.drawable.select_egp2_new){
			Intent bHelpIntent = new Intent(this, BluetoothHelp.class);
			startActivity(bHelpIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.egpa_wired_selection);

		nextButton = (ImageView) findViewById(R.id.select_iv1);
		previousButton = (ImageView) findViewById(R.id.select_iv2);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		recyclerView.setHasFixedSize(true);

		// lman is captured by both arrow listeners below, so it must stay effectively final.
		LinearLayoutManager lman = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(lman);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		SelectEgpAdapter adapter = new SelectEgpAdapter(this, modelNames, modelImages);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: if item 1 is the first visible card, this asks for position 2.
				int firstVisible = lman.findFirstVisibleItemPosition();

				recyclerView.getLayoutManager().scrollToPosition(firstVisible + 1);
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int firstVisible = lman.findFirstVisibleItemPosition();

				// Example: if item 2 is the first visible card, this asks for position 1.
				recyclerView.getLayoutManager().scrollToPosition(firstVisible - 1);
			}
		});
	}
}
