/*
 * Robolectric tests that start from the home activity SlidingTilePuzzle, click grid cells, take
 * the Intent each click started from the activity's shadow and build the next activity from it.
 * Native graphics mode gives real bitmap pixels, so a test can compare a tile's colour with the
 * picture it fed in. The helpers chain: clickCell taps and returns the started Intent, start
 * builds the puzzle, and colourOfPicture reads tile 4.
 */
package com.velmedex.slidingtilepuzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.os.Process;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlidingTilePuzzleTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets a fresh, fully set-up home
	 * activity.
	 */
	SlidingTilePuzzle home = Robolectric.buildActivity(SlidingTilePuzzle.class).setup().get();

	GridView grid(Activity activity) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Puzzle and gallery screens set the GridView as their content; otherwise the grid is
		// looked up by home_grid.
		return (GridView) (view instanceof GridView ? view : view.findViewById(R.id.home_grid));
	}

	Intent clickCell(Activity activity, int position) {
		grid(activity).performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	PuzzleActivity start(Intent intent) {
		return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
	}

	TextView cell(PuzzleActivity puzzle, int cell) {
		return (TextView) grid(puzzle).getAdapter().getView(cell, null, grid(puzzle));
	}

	/** The middle of tile 4 is the middle of the picture. */
	int colourOfPicture(PuzzleActivity puzzle) {
		// The board is shuffled, so indexOf finds the cell holding tile 4. For a 90x60 picture,
		// tiles are 20 square and tile 4's centre sits at 30,30, the middle of the 60x60 crop.
		Bitmap tile = ((BitmapDrawable) cell(puzzle, Arrays.asList(puzzle.board).indexOf(4)).getBackground()).getBitmap();
		return tile.getPixel(tile.getWidth() / 2, tile.getHeight() / 2);
	}

	byte[] png(int colour) {
		// Being wider than tall, it makes the puzzle crop to 60x60; PNG is lossless, so the
		// decoded colour stays exact.
		Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void homeScreenShowsTitleAndSixCells() {
		assertEquals("Sliding Tile Puzzle", home.getSupportActionBar().getTitle());
		GridView grid = grid(home);
		String captions = "";
		for (int i = 0; i < grid.getCount(); i++)
			captions += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_item_text)).getText() + ",";
		// Five captions and one empty sixth, each followed by a comma.
		assertEquals("Numbers,Gallery,Take Photo,Wonders,Apps,,", captions);
	}

	@Test
	public void shareOpensChooserOverSend() {
		ArrayList<View> found = new ArrayList<View>();
		home.getWindow().getDecorView().findViewsWithText(found, "Share", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(home.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(home.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void networkErrorShowsDialog() {
		home.displayErrorMesssage();
		assertEquals("Unable to connect to network. Please check network settings",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backEndsTheProcess() {
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void blankCellStartsNothing() {
		assertNull(clickCell(home, 5));
	}

	@Test
	public void photoWithoutFolderShowsToast() throws Exception {
		// A plain file takes the photo folder's name, so making the folder fails and no camera
		// starts.
		new File(Environment.getExternalStorageDirectory(), "example.android.ntilepuzzle").createNewFile();
		assertNull(clickCell(home, 2));
		assertEquals(home.getString(R.string.error_could_not_create_directory_to_store_photo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appsCellAndMoreAppsOpenAppsPage() {
		Intent intent = clickCell(home, 4);
		home.findViewById(R.id.more_apps).performClick();
		// Both routes start the same component; the intent from the cell then builds the web view.
		assertEquals(intent.getComponent(), shadowOf(home).getNextStartedActivity().getComponent());
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(MyWebView.class, intent).setup().get().findViewById(android.R.id.content);
		assertEquals(home.getString(R.string.apps_url), shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void numbersCellStartsNumberedPuzzle() {
		PuzzleActivity puzzle = start(clickCell(home, 0));
		String[] numbers = new String[9];
		for (int i = 0; i < 9; i++)
			numbers[puzzle.board[i]] = cell(puzzle, i).getText().toString();
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", ""), Arrays.asList(numbers));
		assertEquals(Color.parseColor("#455A64"), colourOfPicture(puzzle));
	}

	@Test
	public void galleryPickStartsPuzzleOfThatPicture() {
		Intent pick = clickCell(home, 1);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A cancelled pick starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Registering the PNG under a content URI sends loadPicture down its ContentResolver
		// branch.
		shadowOf(home.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png(Color.GREEN)));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(Color.GREEN, colourOfPicture(start(shadowOf(home).getNextStartedActivity())));
	}

	@Test
	public void photoStartsPuzzleOfThatPhoto() throws Exception {
		// Below R the platform hands a file:// output to the media scanner, which Robolectric lacks.
		home.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		clickCell(home, 2);
		// The camera is started for a result, so it is read with getNextStartedActivityForResult
		// rather than from clickCell.
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		// Writes the photo where the camera would, at the EXTRA_OUTPUT path.
		OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.write(png(Color.BLUE));
		out.close();
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Color.BLUE, colourOfPicture(start(shadowOf(home).getNextStartedActivity())));
	}

	@Test
	public void wonderPickedStartsPuzzleOfThatWonder() {
		ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class, clickCell(home, 3)).setup().get();
		// Seven items, one per entry of WONDERS.
		assertEquals(7, grid(gallery).getAdapter().getCount());
		// Position 2 picks wonder3.
		assertEquals(Color.parseColor("#0D47A1"), colourOfPicture(start(clickCell(gallery, 2))));
	}

	@Test
	public void shuffledBoardIsSolvableButNotSolved() {
		Integer[] board = start(clickCell(home, 0)).board;
		// Three wide, a board with an odd number of inversions cannot be solved.
		int inversions = 0;
		for (int i = 0; i < 9; i++)
			for (int j = i + 1; j < 9; j++)
				if (board[i] != 8 && board[j] != 8 && board[i] > board[j])
					inversions++;
		assertEquals(0, inversions % 2);
		// Zero inversions with the empty tile last is only the solved board.
		assertFalse(inversions == 0 && board[8] == 8);
	}

	@Test
	public void onlyTilesBesideTheEmptyCellSlideUntilSolved() {
		PuzzleActivity puzzle = start(clickCell(home, 0));
		// Empty cell 6, with tiles 6 and 7 in cells 7 and 8: two moves from solved.
		Integer[] board = { 0, 1, 2, 3, 4, 5, 8, 6, 7 };
		System.arraycopy(board, 0, puzzle.board, 0, 9);
		clickCell(puzzle, 5); // next in the list, but at the end of the row above
		clickCell(puzzle, 2);
		// Neither cell 5 nor cell 2 is beside empty cell 6, so nothing moved.
		assertArrayEquals(board, puzzle.board);
		clickCell(puzzle, 7);
		// Cell 7 slid tile 6 into cell 6, shown as 7; the board is not yet solved, so no toast.
		assertEquals("7", cell(puzzle, 6).getText().toString());
		assertNull(ShadowToast.getLatestToast());
		clickCell(puzzle, 8);
		assertEquals(puzzle.getString(R.string.puzzle_solved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadablePictureClosesTheScreen() {
		// Pointing imageURI at a missing file makes opening fail, so the puzzle finishes with a
		// toast.
		PuzzleActivity puzzle = start(clickCell(home, 0).putExtra("imageURI", "file:///nowhere/missing.png"));
		assertTrue(puzzle.isFinishing());
		assertEquals(puzzle.getString(R.string.error_could_not_open_picture), ShadowToast.getTextOfLatestToast());
	}
}
