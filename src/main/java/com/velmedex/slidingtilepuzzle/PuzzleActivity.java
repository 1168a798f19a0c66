/*
 * Plays a 3x3 sliding puzzle. onCreate loads a picture, either the wonder chosen through the
 * static fields or the stream named by the imageURI extra, cuts it into nine square tiles and
 * shuffles board with random legal moves. The grid draws each cell from board and tiles, and a tap
 * calls move, redraws and checks isSolved.
 */
package com.velmedex.slidingtilepuzzle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class PuzzleActivity extends SherlockActivity implements AdapterView.OnItemClickListener {

	public static boolean NUMBER_PUZZLE;
	/**
	 * When true, the imageURI extra is ignored; being static, it keeps its value for later
	 * puzzles.
	 */
	public static boolean CUSTOM_PUZZLE_IMAGE;
	public static int SELECTED_PUZZLE;

	private static final String ASSET = "file:///android_asset/";
	private static final int SIZE = 3;
	/** The last tile is left out, as the empty cell. */
	private static final int EMPTY = SIZE * SIZE - 1;

	/** board[cell] is the tile in that cell. */
	Integer[] board = new Integer[SIZE * SIZE];
	/**
	 * Indexed by tile number, not by cell, and never changed after onCreate.
	 */
	private Bitmap[] tiles = new Bitmap[SIZE * SIZE];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		Bitmap picture = loadPicture();
		if (picture == null) {
			Toast.makeText(this, R.string.error_could_not_open_picture, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Tiles are cut from the top-left square of the shorter edge: a 90x60 picture gives side
		// 20, and tile 5 starts at x 40, y 20.
		int side = Math.min(picture.getWidth(), picture.getHeight()) / SIZE;
		for (int i = 0; i < board.length; i++) {
			board[i] = i;
			tiles[i] = Bitmap.createBitmap(picture, i % SIZE * side, i / SIZE * side, side, side);
		}
		// Legal moves only, so that the board can always be solved.
		Random random = new Random();
		// Moves to cells not beside the empty one are rejected, so fewer than 100 apply; the loop
		// repeats only if the shuffle ends solved.
		while (isSolved())
			for (int n = 0; n < 100; n++)
				move(random.nextInt(board.length));

		GridView gridView = new GridView(this);
		gridView.setNumColumns(SIZE);
		gridView.setAdapter(new ArrayAdapter<Integer>(this, 0, board) {
			public View getView(int pos, View convertView, ViewGroup parent) {
				TextView tile = new TextView(PuzzleActivity.this);
				tile.setLayoutParams(new AbsListView.LayoutParams(-1, getResources().getDisplayMetrics().widthPixels / SIZE));
				tile.setGravity(Gravity.CENTER);
				// Tile 8 is the empty cell, so it gets neither picture nor number.
				if (board[pos] != EMPTY) {
					tile.setBackgroundDrawable(new BitmapDrawable(getResources(), tiles[board[pos]]));
					if (NUMBER_PUZZLE)
						tile.setText("" + (board[pos] + 1));
				}
				return tile;
			}
		});
		gridView.setOnItemClickListener(this);
		setContentView(gridView);
	}

	private Bitmap loadPicture() {
		if (CUSTOM_PUZZLE_IMAGE)
			return BitmapFactory.decodeResource(getResources(), ImageGallery.WONDERS[SELECTED_PUZZLE]);
		String uri = getIntent().getStringExtra("imageURI");
		try {
			// Asset addresses are opened by the path after the prefix; anything else goes through
			// the ContentResolver.
			InputStream in = uri.startsWith(ASSET) ? getAssets().open(uri.substring(ASSET.length()))
					: getContentResolver().openInputStream(Uri.parse(uri));
			try {
				// decodeStream gives null for undecodable data, which onCreate handles like a
				// failed open.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Slides the tile at cell into the empty cell when the two are side by side. */
	private boolean move(int cell) {
		int empty = 0;
		while (board[empty] != EMPTY)
			empty++;
		// Side by side means a distance of 1 in rows plus columns. Cell 5 with empty cell 6 gives
		// 1 + 2 = 3, so rows don't wrap, and the empty cell itself gives 0.
		if (Math.abs(cell / SIZE - empty / SIZE) + Math.abs(cell % SIZE - empty % SIZE) != 1)
			return false;
		board[empty] = board[cell];
		board[cell] = EMPTY;
		return true;
	}

	private boolean isSolved() {
		for (int i = 0; i < board.length; i++)
			if (board[i] != i)
				return false;
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (move(position)) {
			((GridView) parent).invalidateViews();
			if (isSolved())
				Toast.makeText(this, R.string.puzzle_solved, Toast.LENGTH_LONG).show();
		}
	}
}
