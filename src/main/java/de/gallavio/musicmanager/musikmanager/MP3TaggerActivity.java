/*
 * Lets the user edit tags for one music file or for every music file below a directory, then
 * writes them in parallel. The path and display name come from MainActivity's intent extras. For a
 * single file, the current tags are read into the edit fields. Two mutually exclusive checkboxes
 * can fill the fields from folder and file names, using the tree depth reported by
 * DirectorySearch. Saving starts one RunnableTagging thread per file and blocks until all have
 * finished. The threads share the view fields and countDestroyedFiles, which the save handler
 * reads once every thread has been joined.
 */
package de.gallavio.musicmanager.musikmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MP3TaggerActivity extends Activity {

	private Switch switchAutoTag;
	private EditText editArtist;
	private EditText editAlbum;
	private EditText editTitle;
	private EditText editAlbArt;
	private EditText editTrackNr;
	private EditText editYear;
	private CheckBox checkTrack;
	private CheckBox checkTitle;
	private CheckBox checkBOXIT;
	private CheckBox checkBOXIAT;
	private ProgressBar progressBarTagging;
	private PopupWindow popupWindow;
	/**
	 * Either a single music file or a directory; several branches test isDirectory to choose
	 * between the two modes.
	 */
	private File currentFilePath;
	/**
	 * The last path element as MainActivity passes it, e.g. "03 Song.mp3" or "Album", without any
	 * directory part.
	 */
	private String currentFileName;
	private DirectoryStruct dirStruct;
	private boolean isBackPressed = false;
	/**
	 * Atomic because every tagging thread may increment it when its file fails; the save handler
	 * reads it on the UI thread after the threads are joined.
	 */
	private AtomicInteger countDestroyedFiles = new AtomicInteger(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mp3_tagger);
		Intent intent = getIntent();
		currentFileName = intent.getStringExtra(MainActivity.EXTRA_DIR_NAME);
		currentFilePath = new File(
				intent.getStringExtra(MainActivity.EXTRA_DIR_PATH));

		AdMobManager adMob = new AdMobManager();
		adMob.createAdvert(this, findViewById(R.id.advertTagLayout));

		// initViews must run first, because readCurrentTags writes into the edit fields that
		// initViews looks up.
		initViews();
		readCurrentTags();

	}

	/**
	 * Reading the current tags of MP3 file and setting them in text view.
	 */
	private void readCurrentTags() {
		// For a single file the stored tags fill the fields; any exception is only logged, so the
		// fields then stay empty.
		if (!currentFilePath.isDirectory()) {
			try {
				MP3TagManager mp3tag = new MP3TagManager(currentFilePath);
				MP3Data data = mp3tag.readMP3FileAndGetTags();
				editArtist.setText(data.getArtist());
				editAlbum.setText(data.getAlbum());
				editAlbArt.setText(data.getAlbumArtist());
				editYear.setText(data.getYear());
				editTitle.setText(data.getTitle());
				editTrackNr.setText(data.getTrack());
			} catch (Exception e) {
				Log.d("ReadMP3", Log.getStackTraceString(e));
			}
		} else {

			// A directory without music files has nothing to tag, so the screen shows a message
			// and closes at once.
			if (DirectorySearch.getMusicFileList(currentFilePath).size() == 0) {
				Toast.makeText(this,
						getResources().getString(R.string.noMp3File),
						Toast.LENGTH_SHORT).show();
				onBackPressed();
			}

		}
	}

	/**
	 * Initialize all main views.
	 */
	private void initViews() {

		switchAutoTag = findViewById(R.id.switchAutoTag);
		checkBOXIAT = findViewById(R.id.checkBoxIAT);
		checkBOXIT = findViewById(R.id.checkBoxIT);
		checkTitle = findViewById(R.id.checkBoxTitle);
		checkTrack = findViewById(R.id.checkBoxTrack);
		editArtist = findViewById(R.id.editInterpreter);
		editAlbArt = findViewById(R.id.editAlbInt);
		editTrackNr = findViewById(R.id.editTrackNr);
		editAlbum = findViewById(R.id.editAlbum);
		editTitle = findViewById(R.id.editTitle);
		editYear = findViewById(R.id.editYear);
		final TextView textTrackNr = findViewById(R.id.textTrackNr);
		final TextView textTitle = findViewById(R.id.textTitle);
		final TextView textAlbum = findViewById(R.id.textAlbum);
		final TextView textInterpreter = findViewById(R.id.textInterpreter);
		final TextView textAlbInt = findViewById(R.id.textAlbInt);
		final TextView textFileName = findViewById(R.id.textMP3TagFile);
		final TextView deleteArt = findViewById(R.id.deleteInt);
		final TextView deleteAlbArt = findViewById(R.id.deleteAlbInt);
		final TextView deleteAlb = findViewById(R.id.deleteAlb);
		final TextView deleteTit = findViewById(R.id.deleteTitle);
		final TextView deleteYear = findViewById(R.id.deleteYear);
		final TextView deleteTrackNr = findViewById(R.id.deleteTrackNr);
		final TextView textAutoComp = findViewById(R.id.textAutoComp);

		Button saveBtn = findViewById(R.id.buttonSave);

		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup is anchored to the save button, whose window gives it its token.
				popupWindow.showAtLocation(
						v,
						Gravity.CENTER, 0, 0);
				// Returns once every tagging thread has finished, so the error count checked next
				// includes their failures.
				saveMP3TagsFromInputOverThreads();
				// The message is the failed-file count followed by the error string, e.g. "2" plus
				// the tag_write_error text.
				if (countDestroyedFiles.get() > 0) {
					Toast.makeText(
							v.getContext(),
							countDestroyedFiles.get()
									+ getResources().getString(R.string.tag_write_error),
							Toast.LENGTH_LONG).show();
					popupWindow.dismiss();
				} else {
					Toast.makeText(v.getContext(),
							getResources().getString(R.string.tag_write_complete),
							Toast.LENGTH_SHORT).show();
				}
				// Leaves the screen once tagging is done.
				onBackPressed();
			}
		});

		// The popup is inflated once here and reused by the save button; its only shown content is
		// the progress bar.
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.layout_progressbar,
				null);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		progressBarTagging = popupView.findViewById(R.id.progressBarTagging);
		textFileName.setSelected(true);
		// In directory mode one title or track number cannot fit every file, so those fields are
		// hidden. The title and track checkboxes stay visible and derive these values from each
		// file's own name instead.
		if (currentFilePath.isDirectory()) { // Einlesen der Dateinamen

			textFileName.setText(currentFileName);

			textTitle.setVisibility(View.INVISIBLE);
			editTitle.setVisibility(View.INVISIBLE);
			deleteTit.setVisibility(View.INVISIBLE);
			textTrackNr.setVisibility(View.INVISIBLE);
			editTrackNr.setVisibility(View.INVISIBLE);
			deleteTrackNr.setVisibility(View.INVISIBLE);
		} else { // lese nur den Titel der Datei ein
			// The shown name drops everything from the last dot, e.g. "03 Song.mp3" becomes "03
			// Song".
			textFileName.setText(currentFileName.substring(0,
					currentFileName.lastIndexOf(".")));

			textAutoComp.setVisibility(View.INVISIBLE);
			checkTitle.setVisibility(View.INVISIBLE);
			checkTrack.setVisibility(View.INVISIBLE);

		}
		// The minimum tree size chooses which folder and file names the two autocomplete
		// checkboxes copy into the fields.
		dirStruct = DirectorySearch.getMinMaxTreeSize(currentFilePath);
		// Turning the switch on enables both checkboxes and checks IAT, whose listener then fills
		// the fields. Turning it off unchecks both and clears the fields, except the year field,
		// which clearEditFields leaves alone.
		switchAutoTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {

				if (isOn) {
					checkBOXIAT.setEnabled(true);
					checkBOXIT.setEnabled(true);
					checkBOXIAT.setChecked(true);
					if (currentFilePath.isDirectory()) {
						checkTitle.setChecked(true);
						checkTrack.setChecked(true);
					}
				} else {
					checkBOXIAT.setEnabled(false);
					checkBOXIAT.setChecked(false);
					checkBOXIT.setEnabled(false);
					checkBOXIT.setChecked(false);
					if (currentFilePath.isDirectory()) {
						checkTitle.setChecked(false);
						checkTrack.setChecked(false);
					}
					clearEditFields();

				}
			}
		});

		checkBOXIAT
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {

						if (isChecked) {
							// Unchecking IT first runs IT's listener, which clears the fields, and
							// only afterwards does the switch below fill them.
							checkBOXIT.setChecked(false);
							switch (dirStruct.getMinTreeSize()) {
							// Case 0 treats the path as artist/album/file. Example:
							// /Music/Artist/Album/03 Song.mp3 gives artist and album artist
							// "Artist", album "Album", title "03 Song" and track "03".
							case 0:
								// ArtistANDAlbumArtist
								editArtist.setText(currentFilePath
										.getParentFile().getParentFile()
										.getName());
								// Album
								editAlbum.setText(currentFilePath
										.getParentFile().getName());

								editTitle
										.setText(currentFileName.substring(0,
												currentFileName
														.lastIndexOf(".")));

								editAlbArt
										.setText(currentFilePath
												.getParentFile()
												.getParentFile().getName());
								
								// Uses the same digit scan as getTrackNumberFromFileName; a name
								// with no leading digit leaves the track field unchanged.
								if (isaNumber(currentFileName.substring(0, 1))) {

									int j = 2;
									for (int i = 1; isaNumber(currentFileName
											.substring(i, j));) {

										i++;
										j++;
									}
									editTrackNr.setText(currentFileName
											.substring(0, j - 1));

								}
								break;
							// Case 1 treats the path as artist/album. Selecting
							// /Music/Artist/Album gives artist and album artist "Artist" and album
							// "Album".
							case 1:
								// ArtistANDAlbumArtist
								editArtist.setText(currentFilePath
										.getParentFile().getName());

								// Album
								editAlbum.setText(currentFileName);

								editAlbArt
										.setText(currentFilePath
												.getParentFile().getName());
								break;
							// At any other depth only the selected name is used, as artist and
							// album artist.
							default:
								// ArtistANDAlbumArtist
								editArtist.setText(currentFileName);
								editAlbArt.setText(currentFileName);
								break;
							}

						} else {
							clearEditFields();
						}
					}
				});

		checkBOXIT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					// Unchecking IAT clears the fields through its listener before this branch
					// fills them again.
					checkBOXIAT.setChecked(false);

					switch (dirStruct.getMinTreeSize()) {
					// Case 0 copies the parent folder name into artist, album artist and album.
					// Example: /Music/Album/03 Song.mp3 gives "Album" for all three, with title
					// "03 Song" and track "03".
					case 0:
						// ArtistANDAlbumArtist
						editArtist.setText(currentFilePath.getParentFile()
								.getName());

						// albumArtist
						editAlbArt.setText(currentFilePath.getParentFile()
								.getName());
						// Album
						editAlbum.setText(currentFilePath.getParentFile()
								.getName());

						editTitle.setText(currentFileName.substring(0,
								currentFileName.lastIndexOf(".")));
						editTrackNr
								.setText(getTrackNumberFromFileName(currentFileName));

						break;
					// At any other depth the selected name goes into artist, album artist and
					// album.
					default:
						// ArtistANDAlbumArtist
						editArtist.setText(currentFileName);
						// albumArtist
						editAlbArt.setText(currentFileName);
						// Album
						editAlbum.setText(currentFileName);
						break;
					}
				} else {
					clearEditFields();
				}
			}
		});
		deleteArt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editArtist.setText("");
			}
		});

		deleteAlbArt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAlbArt.setText("");
			}
		});

		deleteAlb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAlbum.setText("");
			}
		});

		deleteTit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editTitle.setText("");
			}
		});

		deleteTrackNr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editTrackNr.setText("");
			}
		});

		deleteYear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editYear.setText("");
			}
		});

	}

	/**
	 * Get Tracknumber from the fileName, if this doesnt exist the return value is empty
	 * @param fileName The name where the tracknumber should be.
	 * @return The Tracknumber which is recognized.
	 */
	private String getTrackNumberFromFileName(String fileName) {
		// An empty string is returned when the name does not start with a digit.
		String retVal = "";
		if (isaNumber(fileName.substring(0, 1))) {
			int j = 2;
			// The scan grows a one-character window until a non-digit appears. For "03 Song.mp3":
			// "3" at index 1 is a digit, " " at index 2 is not, so j is 3 and the result is
			// substring(0, 2), "03".
			for (int i = 1; isaNumber(fileName.substring(i, j));) {
				i++;
				j++;
			}
			retVal= fileName.substring(0, j - 1);
		}
		return retVal;
	}

	/**
	 * Method to check if c is a number.
	 * @param c is the char which should be a number.
	 * @return result of request
	 */
	private boolean isaNumber(String c) {

		// True only for a one-character string from "0" to "9"; longer strings and the empty
		// string give false.
		return (c.equals("0") || c.equals("1") || c.equals("2")
				|| c.equals("3") || c.equals("4") || c.equals("5")
				|| c.equals("6") || c.equals("7") || c.equals("8") || c
					.equals("9")) ? true : false;
	}

	/**
	 * Method to clear all edit fields.
	 */
	private void clearEditFields() {
		editArtist.setText("");
		editTrackNr.setText("");
		editAlbum.setText("");
		editTitle.setText("");
		editAlbArt.setText("");
	}

	/**
	 * Override Method which is called when back Button pressed.
	 */
	@Override
	public void onBackPressed() {
		// This only delegates; the default implementation finishes the activity. The save handler
		// and the empty-directory check rely on that to leave the screen.
		super.onBackPressed();
	}


	/**
	 * Override Method which is called when Activity stoped 
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Starts one tagging thread per music file, if any field has input or a title or track box is
	 * checked, and waits for them all.
	 */
	private void saveMP3TagsFromInputOverThreads() {

		// With every field empty and neither title nor track box checked no thread starts.
		if (editArtist.getText().length() != 0
				|| editAlbum.getText().length() != 0
				|| editAlbArt.getText().length() != 0
				|| editTitle.getText().length() != 0
				|| editTrackNr.getText().length() != 0
				|| editYear.getText().length() != 0
				|| checkTitle.isChecked() || checkTrack.isChecked()) {

			List<File> fileList = DirectorySearch
					.getMusicFileList(currentFilePath);
			int i = 0;
			// Every thread is started before any join, so all files are tagged concurrently. The
			// calling UI thread then blocks until each thread has finished.
			Thread t[] = new Thread[fileList.size()];
			for (File f : fileList) {
				t[i] = new Thread(new RunnableTagging(f));
				i++;
			}
			for (int j = 0; j < t.length; j++) {
				t[j].start();
			}
			try {
				for (int j = 0; j < t.length; j++) {
					t[j].join();
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag. Threads not yet joined are then no longer waited
				// for.
				Thread.currentThread().interrupt();
			}
		}

	}

	/**
	 * Class RunnableTagging implements Runnable
	 * Represents a complete single tag process o on MP3 file.
	 * Counts the file as destroyed when an error has occurred.
	 *
	 */
	private class RunnableTagging implements Runnable {

		/**
		 * Each runnable owns one file, but reads the shared edit fields and checkboxes at the
		 * moment it runs.
		 */
		private File musicFile;

		public RunnableTagging(File f) {
			this.musicFile = f;
		}

		@Override
		public void run() {
			MP3TagManager mp3Man;
			try {
				mp3Man = new MP3TagManager(musicFile);

				// When getIsNew reports true, the file is written and scanned once, then reopened.
				// The tag writes below therefore act on a fresh manager for the updated file.
				if (mp3Man.getIsNew()) {
					mp3Man.updateMP3File();
					scanFile();
					mp3Man = new MP3TagManager(musicFile);
				}

				// Es werden alle Tags geschrieben, bei denen das Bit auf 1
				// gesetzt ist
				if (checkTitle.isChecked()) {
					mp3Man.writeTagTitle(musicFile.getName().substring(0,
							musicFile.getName().lastIndexOf(".")));
				}
				if (checkTrack.isChecked()) {
					// The track number comes from this file's own name, so every file in a
					// directory can get a different value. The result is empty when the name has
					// no leading digits.
					mp3Man.writeTagTrackNumber(getTrackNumberFromFileName(musicFile
							.getName()));
				}
			
				// The typed fields are written after the name-derived title and track, so a
				// non-empty title or track field overrides them. An empty field writes nothing for
				// that tag.
				if (editArtist.getText().length() != 0) {
					mp3Man.writeTagArtist(editArtist.getText().toString());
				}
				if (editAlbum.getText().length() != 0) {
					mp3Man.writeTagAlbum(editAlbum.getText().toString());
				}
				if (editTitle.getText().length() != 0) {
					mp3Man.writeTagTitle(editTitle.getText().toString());
				}
				if (editAlbArt.getText().length() != 0) {
					mp3Man.writeTagAlbumArtist(editAlbArt.getText()
							.toString());
				}
				if (editTrackNr.getText().length() != 0) {
					mp3Man.writeTagTrackNumber(editTrackNr.getText()
							.toString());
				}
				if (editYear.getText().length() != 0) {
					mp3Man.writeTagYear(editYear.getText().toString());
				}

				// Nothing reaches the file until this call; any exception raised before or during
				// it counts the file as failed.
				mp3Man.updateMP3File();
				scanFile();
				
			} catch (Exception e) {
				countDestroyedFiles.incrementAndGet();
			}
		}
		
		/**
		 * Method to notify the media scanner about the changed music file.
		 */
		private void scanFile() {

			// The broadcast asks the media scanner to re-read this file, so other apps can see the
			// new tags.
			Uri contentUri = Uri.fromFile(musicFile);
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			mediaScanIntent.setData(contentUri);

			sendBroadcast(mediaScanIntent);
		}
	}

	


	private void buildAlertDialog() {

		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setMessage(countDestroyedFiles.get()
				+ " destroyed ID3 Tags! Cannot write in MP3 files.");

		adb.setCancelable(true);
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		adb.create();
		adb.show();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mp3_tagger, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
