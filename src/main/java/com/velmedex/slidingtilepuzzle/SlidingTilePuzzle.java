/*
 * Home screen that shows a grid of puzzle sources and opens the puzzle from the one chosen. A grid
 * tap sets static flags on PuzzleActivity and then starts the next screen. The image reaches
 * PuzzleActivity as an "imageURI" string extra, in one of three ways: straight from the tap
 * (numbers), after a gallery pick (request 0), or after a camera capture (request 1). The last two
 * come back through onActivityResult. Camera shots go to a fixed photo.jpg in a directory that
 * both takePicture and onActivityResult compute the same way.
 */
package com.velmedex.slidingtilepuzzle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;

import java.io.File;

public class SlidingTilePuzzle extends SherlockActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener, AdListener{

	/**
	 * icons and labels are parallel arrays indexed by grid position, and onItemClick's case
	 * numbers follow this same order. The adapter's count is icons.length, so labels needs at
	 * least as many entries; the last cell is blank.
	 */
	private int icons[]=new int[] { R.drawable.number, R.drawable.gallery, R.drawable.camera, R.drawable.wonder_icon, R.drawable.apps, R.drawable.empty };

	private String labels[] = new String[]{"Numbers", "Gallery", "Take Photo", "Wonders", "Apps", ""};
	private TextView moreApps;
	private GridView gridView;
	private ProgressDialog mProgressDialog;
	private Display display;

	/**
	 * Only message code 1 does anything here: it shows the network error dialog on the thread that
	 * created this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				displayErrorMesssage();
				break;
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the inflated views pick it
		// up.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_math);
		gridView = (GridView) findViewById(R.id.home_grid);
		moreApps = (TextView) findViewById(R.id.more_apps);
		moreApps.setOnClickListener(this);
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Sliding Tile Puzzle");
		
		// The ad helper is kept in a static field on RhymeConstants, so other classes reach it
		// from there.
		RhymeConstants.adUtils = new AdUtils(this);
		// While this screen is in front, the volume keys change the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is attached on every resume, so the grid is rebuilt each time the screen
		// returns.
		this.gridView.setAdapter(new HomeImageAdapter(this));
		this.gridView.setOnItemClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) 
	{

		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		

		// The item is matched by its title text, which must stay equal to the string added in
		// onCreateOptionsMenu. Every item is reported as handled, matched or not.
		if(item.getTitle().equals("Share"))
		{
			Intent i = new Intent(Intent.ACTION_SEND); 
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	}

	

	/**
	 * The dialog can only be closed with OK, and that button does nothing else. Sending message 1
	 * to the handler is one way to trigger it.
	 */
	public void displayErrorMesssage() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Unable to connect to network. Please check network settings")
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * Grid item click listener
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		Intent intent;
		// Position 5, the blank cell, matches no case, so tapping it does nothing. The flags are
		// static, so they keep their values until another tap changes them. Wonders resets
		// SELECTED_PUZZLE but leaves CUSTOM_PUZZLE_IMAGE as it was.
		switch(position)
		{
		case 0: // Numbers

			PuzzleActivity.NUMBER_PUZZLE = true;
			PuzzleActivity.CUSTOM_PUZZLE_IMAGE = false;
			intent = new Intent(SlidingTilePuzzle.this, PuzzleActivity.class);
			// Number mode still passes an image URI, here a bundled asset.
			intent.putExtra("imageURI", "file:///android_asset/bg.png");
			startActivity(intent);
			break;
		case 1: // Gallery
			PuzzleActivity.NUMBER_PUZZLE = false;
			PuzzleActivity.CUSTOM_PUZZLE_IMAGE = false;
			selectImage();
			break;
		case 2: // Camera
			PuzzleActivity.NUMBER_PUZZLE = false;
			PuzzleActivity.CUSTOM_PUZZLE_IMAGE = false;
			takePicture();
			break;
		case 3: // Wonders
			PuzzleActivity.NUMBER_PUZZLE = false;
			PuzzleActivity.SELECTED_PUZZLE = 0;
			intent = new Intent(SlidingTilePuzzle.this, ImageGallery.class);
			startActivity(intent);
			break;
		case 4: // Apps
			intent = new Intent(SlidingTilePuzzle.this, MyWebView.class);
			startActivity(intent);
			break;

		}

	}

	@Override
	public void onClick(View v) {		
		// Only moreApps registers this listener, so any click that arrives here opens the web
		// view.
		Intent intent = new Intent(SlidingTilePuzzle.this, MyWebView.class);
		startActivity(intent);
	}

	/**
	 * getItem returns null and getItemId returns 0, so the grid relies only on positions. Recycled
	 * views are refilled instead of inflated again.
	 */
	public class HomeImageAdapter extends BaseAdapter{


		Context mContext;

		public HomeImageAdapter(Context _MyContext)
		{
			mContext=_MyContext;
		}
		public int getCount() {

			return icons.length;
		}
		public Object getItem(int pos)
		{
			return null;
		}
		public long getItemId(int pos) {
			return 0;
		}
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			View MyView;
	        if (convertView == null)
	        {
	        	MyView = getLayoutInflater().inflate(R.layout.grid_item, null);
	        }
	        else
	        {
	            MyView = convertView;
	        }
	        
			TextView tv = (TextView) MyView.findViewById(R.id.grid_item_text);
			tv.setText(labels[pos]);
			// Labels with at most one non-space character get no background; for example, the
			// empty label trims to length 0, so the blank cell shows no purple strip.
			if(labels[pos].trim().length()<=1){
				tv.setBackgroundColor(Color.TRANSPARENT);
			}
			else
				tv.setBackgroundResource(R.drawable.bg_purple1);

			ImageView iv = (ImageView) MyView.findViewById(R.id.grid_item_image);

			iv.setImageResource(icons[pos]);
			return MyView;

		}
	}

	/**
	 * The ad callbacks are empty, so ad events cause no reaction on this screen.
	 */
	@Override
	public void onAdExpanded(AdLayout adLayout) {

	}
	@Override
	public void onAdCollapsed(AdLayout adLayout) {
		
	}
	@Override
	public void onAdLoaded(AdLayout adLayout, AdProperties adProperties) {
		
	}
	@Override
	public void onAdFailedToLoad(AdLayout view, AdError error) {

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {                
		// The back key kills the app's whole process instead of just finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception err) {}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	  private void takePicture() {
		  	File dir = getSaveDirectory();
			// If the photo directory is missing and can't be created, a toast is shown and the
			// camera never opens.
			if (dir == null) 
				Toast.makeText(this, getString(R.string.error_could_not_create_directory_to_store_photo), Toast.LENGTH_SHORT).show();
			else {
				File file = new File(dir, "photo.jpg");
		    	Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);        
		    	// The camera is told to write the full image to that file, and request code 1
		    	// routes the result back to the camera branch.
		    	photoPickerIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		    	startActivityForResult(photoPickerIntent, 1);
			}
	    }
	 
	 
	 private File getSaveDirectory() {
			File root = new File(Environment.getExternalStorageDirectory().getPath());
			File dir = new File(root, "example.android.ntilepuzzle/photo");
			// The directory is created only when the storage root exists. If neither the directory
			// exists nor creation succeeds, null is returned.
			if (dir.exists() || (root.exists() && dir.mkdirs()))
				return dir;			
			else
				return null;
	 }
	 
	 
	 private void selectImage() {
		// Lets display the dialog to get the image from the phone gallery
		  Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		  // Request code 0 sends the picked image to the gallery branch of onActivityResult.
		  startActivityForResult(photoPickerIntent, 0);
	 }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
	     super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
	     Intent intent;
	     switch(requestCode) { 
	     	case 0: // gallery photo
	     		if(resultCode == RESULT_OK){  
	     			// The gallery hands back a content URI, which is passed on unchanged as a
	     			// string.
	     			Uri selectedImage = imageReturnedIntent.getData();
	     			intent = new Intent(SlidingTilePuzzle.this, PuzzleActivity.class);
		     		intent.putExtra("imageURI", selectedImage.toString());
		     		startActivity(intent);
	     		}
	     		break;
	     	case 1: // camera photo
	     		if(resultCode == RESULT_OK)
	     		{
					// The path is rebuilt the same way takePicture built it. The puzzle opens only
					// if the file is actually there, so a cancelled or failed capture leads
					// nowhere.
					File imageFile = new File(getSaveDirectory(), "photo.jpg");
					if(imageFile.exists())
					{
		     			Uri selectedImage = Uri.fromFile(imageFile);
		     			if(selectedImage != null) {
			     			intent = new Intent(SlidingTilePuzzle.this, PuzzleActivity.class);
			     			intent.putExtra("imageURI", selectedImage.toString());
			     			startActivity(intent);
		     			}	
					}
	     		}
	     		break;
	     }
	 }


}
