/*
 * Shows the seven wonder drawables in a two-column grid. A tap stores the position in
 * PuzzleActivity's static fields and then starts PuzzleActivity, which cuts that drawable into
 * tiles.
 */
package com.velmedex.slidingtilepuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;

public class ImageGallery extends SherlockActivity implements AdapterView.OnItemClickListener {

	/** PuzzleActivity.SELECTED_PUZZLE is a position in this list. */
	public static final Integer[] WONDERS = { R.drawable.wonder1, R.drawable.wonder2, R.drawable.wonder3,
			R.drawable.wonder4, R.drawable.wonder5, R.drawable.wonder6, R.drawable.wonder7 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		GridView gridView = new GridView(this);
		gridView.setNumColumns(2);
		// Resource id 0 is never inflated, because getView is overridden to build each image view
		// itself.
		gridView.setAdapter(new ArrayAdapter<Integer>(this, 0, WONDERS) {
			public View getView(int pos, View convertView, ViewGroup parent) {
				ImageView iv = new ImageView(ImageGallery.this);
				iv.setAdjustViewBounds(true);
				iv.setImageResource(WONDERS[pos]);
				return iv;
			}
		});
		gridView.setOnItemClickListener(this);
		setContentView(gridView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions index WONDERS directly, so the third image gives 2 and wonder3. The fields
		// must be set before startActivity, because the puzzle reads them in onCreate.
		PuzzleActivity.SELECTED_PUZZLE = position;
		PuzzleActivity.CUSTOM_PUZZLE_IMAGE = true;
		startActivity(new Intent(ImageGallery.this, PuzzleActivity.class));
	}
}
