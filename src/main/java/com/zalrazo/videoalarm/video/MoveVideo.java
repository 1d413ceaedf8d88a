/*
 * Lists the .mp4, .mp3 and .3gp files of a folder on external storage. When one is tapped, it
 * records the file's type for the slot index passed in the intent, hands the file to
 * FileUtils.zipFile on a background thread, and closes. getFiles builds the sorted FileInfo list,
 * GoodsAdapter draws each name and fills the per-position path array, and onItemClick reads that
 * array. The slot index comes from the "videoIDBL" extra.
 */
package com.zalrazo.videoalarm.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.entity.FileInfo;
import com.zalrazo.videoalarm.utils.FileComparator;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MoveVideo extends Activity  implements AdapterView.OnItemClickListener {

	/**
	 * Inflates a new row on every call. Drawing a row fills its entry in pathStringsString and
	 * videoStrings, and a row can only be clicked once it has been drawn.
	 */
	public class GoodsAdapter extends BaseAdapter
	{
		public int getCount()
		{
			return aList.size();
		}
		
		
		public Object getItem(int i)
		{
			return i;
		}

		
		public long getItemId(int i)
		{
			return i;
		}

	
		public View getView(int position, View view, ViewGroup viewgroup)
		{
			View view1 = getLayoutInflater().inflate(R.layout.listvideo_item, null);
			FileInfo fileInfo=new FileInfo();
			fileInfo=aList.get(position);
			mGoodsListItemCache[position].myimageView = (ImageView)view1.findViewById(R.id.imageViewVideoimg);
			mGoodsListItemCache[position].mytextView = (TextView)view1.findViewById(R.id.textViewVideotx);
			
			try {
				String voidenameString=fileInfo.getVoideoName();
				String pathString=fileInfo.getPathAndName();
				pathStringsString[position]=pathString;
				videoStrings[position]=voidenameString;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mGoodsListItemCache[position].mytextView.setText(videoStrings[position]);
			return view1;
		}
		

	}
	
	public class GoodsListItemCache
	{
		public ImageView myimageView;
		public TextView mytextView;
	}
	/**
	 * One holder per list entry, sized to aList in stepViews.
	 */
	public GoodsListItemCache mGoodsListItemCache[];
	
	public ListView mListView;
	
	public ArrayList<FileInfo> aList=new ArrayList<FileInfo>();
	private String videoPath="";
	FileUtils fileUtils=new FileUtils();
	JsonUtils jsonUtils=new JsonUtils();
	/**
	 * Both arrays are indexed by list position and sized to aList in onCreate.
	 */
	private String[] pathStringsString;
	private String[] videoStrings;
	private int videoId;
	private Bundle bundleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.listvideo);
		String pathsString=Environment.getExternalStorageDirectory()+"/"+"Baby37"+"/"+"myvoides";
		aList=getFiles(pathsString);
		// getFiles returns null when the folder cannot be listed. An empty list then gives empty
		// arrays and an empty view.
		if(aList==null){
			aList=new ArrayList<FileInfo>();
		}
		pathStringsString=new String[aList.size()];
		videoStrings=new String[aList.size()];
		Intent intentId = this.getIntent();
		bundleId= intentId.getExtras(); 
		videoId=bundleId.getInt("videoIDBL");
		stepViews();
	}

	private void stepViews()
	{
		mGoodsListItemCache = new GoodsListItemCache[aList.size()];
		for(int i=0; i< aList.size(); i++)
			mGoodsListItemCache[i]= new GoodsListItemCache();
		
		mListView = (ListView)findViewById(R.id.listViewVideo);
		mListView.setAdapter(new GoodsAdapter());
		mListView.setOnItemClickListener(this);
	}
	 
	/**
	 * Keeps only files whose extension, as returned by fetchStr, is .mp4, .mp3 or .3gp. IsMP34 is
	 * true for .mp4 and .3gp and false for .mp3. Returns null, not an empty list, when listFiles
	 * yields null.
	 */
	public static ArrayList<FileInfo> getFiles(String path){
		File f = new File(path); 
	    File[] files=f.listFiles(); 
	   
	    if(files!=null)
	    {       
	     ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
	     FileUtils fileUtils=new FileUtils();
	     for(int i =0;i<files.length;i++){
	     File file = files[i];
	     FileInfo fileInfo = new FileInfo();
	     fileInfo.setVoideoName(file.getName());
	     fileInfo.IsDirectory = file.isDirectory();
	     fileInfo.Path = file.getPath();
	     fileInfo.setPathAndName(file.getPath());
	     fileInfo.Size = file.length();
	     String videoString=fileUtils.fetchStr(file.getPath(), ".");
	     if(videoString.equals(".mp4")||videoString.equals(".mp3")||videoString.equals(".3gp")){
	    		fileInfo.IsMP34=true;
		    	 if(videoString.equals(".mp3")){
		    		 fileInfo.IsMP34=false;
		    	 }
		    	 fileList.add(fileInfo);
	      }
	     }      
	     // Ordering is whatever FileComparator defines, applied after filtering.
	     Collections.sort(fileList,new FileComparator()); 
	   
	     return fileList;
	     }else{
	      return null;
	    }
	  
	}


	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		System.out.println("全名字 字段"+pathStringsString[position]);
		videoPath="";
		videoPath=pathStringsString[position];
		// The path is held in a field because moveAlarmVideo reads it on another thread after this
		// method returns.
		if(!videoPath.equals("")){
			String videoString=fileUtils.fetchStr(videoPath, ".");
			String[] leixingStrings=jsonUtils.readLeixing();
			
			// Only .mp3 rewrites the slot's type. Other types leave the stored entry as it was.
			if(videoString.equals(".mp3")){
				leixingStrings[videoId]="mp3";
				jsonUtils.WriteLeixing(leixingStrings);
			}
			Thread threadimport = new Thread(   
					 moveAlarmVideo);  		
				 threadimport.start();
		}
		// The activity closes at once, whether or not a path was found. The import continues on
		// its own thread.
		finish();
	}
	
	 
	Runnable moveAlarmVideo=new Runnable() {
		@Override
		public void run() {
			
			File f=new File(videoPath); 
			if(f!=null){
				FileInputStream ins;
				try {
					// A missing or unreadable file throws here. The exception is only logged and
					// nothing is imported.
					ins = new FileInputStream(f);
					fileUtils.zipFile(ins,videoId);
					ins.close();
				} catch (IOException e) {
				   e.printStackTrace();
				}	
			}
		}
	};
	

}
