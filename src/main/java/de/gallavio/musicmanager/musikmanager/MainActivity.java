package de.gallavio.musicmanager.musikmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * Consiste the user Interface of file explorer and possibility for click on MP3file.
 *
 */
public class MainActivity extends Activity {

    /**
     * Directory whose entries itemList shows; the explorer navigates by resetting it.
     */
    private File currentDir;
	private final ArrayList<ListModel> itemList = new ArrayList<ListModel>();
    private MyExplorerAdapter adapter;
    /**
     * Extra keys read by MP3TaggerActivity; both must be set on every intent that starts it.
     */
    public final static String EXTRA_DIR_NAME = "DIR_NAME";
    public final static String EXTRA_DIR_PATH = "DIR_PATH";
    private AdRequest adRequest;
    private AdView adview;
    private ViewFlipper mViewFlipper;
	private ListView explorerView;
	private ProgressBar logoView;
	private PopupWindow popupWindow;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        createFileExplorer();
       
        
        AdMobManager adMob = new AdMobManager();
        adMob.createAdvert(this, findViewById(R.id.advertLayout));

	}
	
	/**
	 * Building GUI by generating new explorer adapter and expand main view.
	 */
	private void createFileExplorer() {
		// Without mounted external storage nothing is listed, and adapter and currentDir stay null.
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            getDirectory(Environment.getExternalStorageDirectory()); // root of sdcard directory
            adapter = new MyExplorerAdapter(this, itemList);
            explorerView = findViewById(R.id.explorerView);
            explorerView.setAdapter(adapter);
        	
        }
	}
	
    /**
     * When an item is long clicked, jump to the MP3TaggerActivity.
     * Fill Intent with Extras (Filepath, Filename)
     * @param pos The selected item in the view
     */
	public void onItemLongClick(int pos){

		Intent intent = new Intent(this, MP3TaggerActivity.class);
		
		intent.putExtra(MainActivity.EXTRA_DIR_NAME, itemList.get(pos).getTitle());
		// The path is built by string joining, so it must match what onItemClick builds for the
		// same entry.
		intent.putExtra(MainActivity.EXTRA_DIR_PATH,currentDir +"/"+ itemList.get(pos).getTitle());
		startActivity(intent);
		
	}

    /**
     * When an item is clicked, choose from different behaviour.
     * If item is directory, read this directory in explorer view.
     * if item is music file, jump into the MP3TaggerActivity.
     * Fill Intent with Extras (Filepath, Filename)
     * @param position The selected item in the view
     */
	 public void onItemClick(int position) {   	
		 File childDir= new File(currentDir +"/"+ itemList.get(position).getTitle());  
		// When clicked on an item with a folder icon

		 if(childDir.isDirectory()) {
			 getDirectory(childDir); 
			 adapter.notifyDataSetChanged();
			 }
		 // When an MP3file is clicked, instantiate MP3TaggerActivity and jump into.
		 else if(FileChecker.isMediaFile(childDir)) {
			 Intent intent = new Intent(this, MP3TaggerActivity.class);
			 intent.putExtra(MainActivity.EXTRA_DIR_NAME, itemList.get(position).getTitle());
			 intent.putExtra(MainActivity.EXTRA_DIR_PATH,currentDir +"/"+ itemList.get(position).getTitle());
			 startActivity(intent);
		 }
	 }
	   
	 /**
	  * Reads a directory and retrieves a list of subfolders and media files. Hidden entries won't be shown
	  * @param f Diretcory to read.
	  */
	 private void getDirectory(File f) {
		 File shownDir = currentDir;
		 currentDir = f;

		 File[] userDir =  f.listFiles( new FileFilter () {
			 public boolean accept(File file) {
				 // Hidden entries, whose names start with a dot, and non-media files are never
				 // listed.
				 return !file.getName ().startsWith (".") && ( file.isDirectory() || FileChecker.isMediaFile(file) );
			 }
		 });

		 // listFiles returns null when the directory cannot be read; the list then keeps its old
		 // entries and currentDir goes back to the directory they are from.
		 if(userDir != null){

			 FileChecker.sortDirectory(userDir, 0, userDir.length - 1);
			 FileChecker.getSortedDirectory();
			 TextView pathText = findViewById(R.id.pathText);
			 pathText.setText(f.getAbsolutePath());

			 itemList.clear();
			 for(int i=0;i < userDir.length; i++) {
				 if(userDir[i].isDirectory()) { // if this is a directory
					 itemList.add(new ListModel(R.drawable.folder, userDir[i].getName()));
				 }
				 else { // this is a file
					 itemList.add(new ListModel(R.drawable.musicnote, userDir[i].getName()));
				 }
			 }
		 }
		 else
		 {
			 // Before the first listing nothing is shown, and currentDir falls back to the parent.
			 currentDir = shownDir != null ? shownDir : new File(f.getParent());
			 Toast.makeText(this, getResources().getString(R.string.read_error), Toast.LENGTH_SHORT).show();
		 }
	 }

	 /**
	  * Override Method which is called when back Button pressed.
	  */
	 @Override
	 public void onBackPressed(){
		 // Back climbs one level and stops at the file system root, or does nothing when no
		 // storage was listed; it never closes the activity.
		 if(currentDir != null && !currentDir.equals(new File("/"))) {
			 getDirectory(currentDir.getParentFile());
			 adapter.notifyDataSetChanged();
		 }
	 }
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	    	Intent intentHelp, intentAbout;
	    	int id = item.getItemId();
	        switch (id) {
	        
	            case R.id.action_help:
	            	intentHelp = new Intent(this, HelpActivity.class);		
	            	startActivity(intentHelp);		
	            	break;
	            case R.id.action_about:
	            	intentAbout = new Intent(this, AboutActivity.class);     
	            	startActivity(intentAbout);
	            	break;
	            default:
	                break;
	        }

	        return super.onOptionsItemSelected(item);
	    }
    
	 
}
