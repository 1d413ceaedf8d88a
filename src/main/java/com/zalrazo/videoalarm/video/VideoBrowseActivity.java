/*
 * Shows a 40-cell grid of videos, each cell drawn from a status code held in statusArray and
 * persisted through JsonUtils. On create and on every resume, readData reloads the statuses,
 * raises a per-day unlock count, and matches the first cells against files under Baby37/. Tapping
 * a cell acts on its status: it plays the video, starts or pauses a download through
 * GridViewDownsService, or shows a tip image. MyReceiver takes progress broadcasts from the
 * download side, updates the same status array and the per-cell progress data, writes the array
 * back when a status changed, and redraws the grid. Long-pressing a cell above 19 opens
 * VideoOnLongCLMenus, and the grid refreshes when that returns.
 */
package com.zalrazo.videoalarm.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syterio.videoalarm.R;
import com.zalrazo.clientlogin.Config;
import com.zalrazo.clientlogin.DialogUtil;
import com.zalrazo.clientlogin.LogUtil;
import com.zalrazo.videoalarm.management.PlayVideoActivity;
import com.zalrazo.videoalarm.management.TellMeImgActivity;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.util.Calendar;

/**
 * 视频列表页面，以GridView显示各个视频及其下载状态
 */
public class VideoBrowseActivity extends Activity implements OnScrollListener, OnTouchListener{
	/**
	 * Status codes stored per cell in statusArray and in the persisted status file; getView picks
	 * the cell's look from them and the click listener picks the action.
	 */
	public static final int NODOWNLOAD = 0, DOWNLOADING = 1, DOWNLOADNOPLAY = 2, DOWNLOADANDPLAY = 3, DOWNLOADTOPUASE = 4;
	public static final int DOWNLOAD_LOCK = 5;
	public static final int ADV_PAY_COIN = 6;
	public static final int SETINT = 19, SETINTS = 20;
	GridView mGridMenu;
	TextView mPagetextView;
	private VideoListAdapter mGridMenuAdapter;
	/**
	 * Indexed by grid position; readData replaces this initial array with whatever JsonUtils
	 * reads, so its real length comes from that file.
	 */
	public int[] statusArray=new int[40];
	public int viewId = 0;
	MyReceiver receiver;
	String fileNa;
	String fileEx;
	private Context mContext;
	String filename;
	FileUtils fileUtils = new FileUtils();
	JsonUtils jsonUtils = new JsonUtils();
    /**
     * Per-cell type strings, also replaced in readData; getView compares the entry with "mp3" for
     * downloaded cells above 19.
     */
    String leixingString[] = new String[40];
    public boolean paused = false;
    int fileSize = 0,downLoadFileSize = 0;
    int mRunCntRecord = 0;
    Handler handlerRecord = new Handler();
    int mTimeStep = 300;
    /**
     * Last touch-down position in the grid, set by onTouch and passed to TellMeImgActivity as
     * "scx"/"scy".
     */
    private int scx=0,scy=0;
    private int cpaCoins = 0;
	/**
	 * Overlay images chosen by the imgID sent in a download broadcast; ImageProgressHdl shows
	 * imgInt[imgID] only when imgID is between 0 and 8.
	 */
	final int[] imgInt = {R.drawable.map_stataus_downloading, R.drawable.map_stataus_downloading_h1,
								R.drawable.map_stataus_downloading, R.drawable.map_stataus_downloading_h1,
								R.drawable.map_stataus_downloading, R.drawable.map_stataus_pause, R.drawable.map_stataus_pause_h1,
								R.drawable.map_stataus_pause, R.drawable.map_stataus_pause_h1 };
    private VideoListItemData[] mVideoListData;
	/**
	 * Default cell images, 20 heads plus 20 slot images; their 40 entries set getCount and the
	 * size of every adapter-side array.
	 */
	private int[] mThumbIds = { 
			//20都是常驻图片。
  				R.drawable.head0,
			     R.drawable.head1, R.drawable.head2, R.drawable.head3,
			     R.drawable.head4, R.drawable.head5, R.drawable.head6,
			     R.drawable.head7, R.drawable.head8, R.drawable.head9,
			     R.drawable.head10, R.drawable.head11, R.drawable.head12,
			     R.drawable.head13, R.drawable.head14, R.drawable.head15,
			     R.drawable.head16, R.drawable.head17, R.drawable.head18,
			     R.drawable.head19,  R.drawable.menu_long_morning,  R.drawable.menu_long_none,  R.drawable.menu_long_after,  R.drawable.menu_long_evening,
			     R.drawable.menu_long_morning,  R.drawable.menu_long_none,  R.drawable.menu_long_after,  R.drawable.menu_long_evening, 
			     R.drawable.menu_long_morning,  R.drawable.menu_long_none,  R.drawable.menu_long_after,  R.drawable.menu_long_evening,
			     R.drawable.menu_long_morning,  R.drawable.menu_long_none,  R.drawable.menu_long_after,  R.drawable.menu_long_evening,
			     R.drawable.menu_long_morning,  R.drawable.menu_long_none,  R.drawable.menu_long_after,  R.drawable.menu_long_evening
			     
			     };
	/**
	 * Images used once a cell is downloaded; the first 20 match mThumbIds and the rest share one
	 * image.
	 */
	private int[] mThumbIds1 = { 
			     R.drawable.head0, R.drawable.head1,
			     R.drawable.head2, R.drawable.head3, R.drawable.head4,
			     R.drawable.head5, R.drawable.head6, R.drawable.head7,
			     R.drawable.head8, R.drawable.head9, R.drawable.head10,
			     R.drawable.head11, R.drawable.head12, R.drawable.head13,
			     R.drawable.head14, R.drawable.head15, R.drawable.head16,
			     R.drawable.head17, R.drawable.head18, R.drawable.head19,
			     R.drawable.matrix_random2,  R.drawable.matrix_random2,  R.drawable.matrix_random2, R.drawable.matrix_random2,
			     R.drawable.matrix_random2,  R.drawable.matrix_random2,  R.drawable.matrix_random2, R.drawable.matrix_random2,
			     R.drawable.matrix_random2,  R.drawable.matrix_random2,  R.drawable.matrix_random2, R.drawable.matrix_random2,
			     R.drawable.matrix_random2,  R.drawable.matrix_random2,  R.drawable.matrix_random2, R.drawable.matrix_random2,
			     R.drawable.matrix_random2,  R.drawable.matrix_random2,  R.drawable.matrix_random2, R.drawable.matrix_random2
			  };
	String fileName = "";
	/**
	 * Replaced in readData; ispay[0] equal to "iskanguo" means the scroll prompt in onScroll has
	 * already been shown, so it is never launched again.
	 */
	String[] ispay = { "",""};

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		System.out.println("VideoBrowseActivity被创建了");
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_grid_menu);
		// The receiver is registered here and unregistered in onDestroy, so progress broadcasts
		// reach the grid only while this activity exists.
		IntentFilter filter = new IntentFilter();	
		receiver = new MyReceiver();
		filter.addAction("android.intent.action.test");	
		 registerReceiver(receiver, filter);		
		// readData must run before stepView so statusArray and leixingString are loaded before the
		// adapter first draws cells.
		readData();
		stepView();
	}

	/**
	 * 初始化页面的各种视图元裤
	 * 将GridView等与Adapter绑定
	 */
	private void stepView(){
		mGridMenuAdapter = new VideoListAdapter(mContext, this);
		mGridMenu = (GridView) this.findViewById(R.id.videoGridView);
		mGridMenu.setAdapter(mGridMenuAdapter);
		mGridMenu.setOnScrollListener(this);
		mGridMenu.setOnTouchListener(this);
		mGridMenu.setOnItemClickListener(gridViewItemLs);
		mGridMenu.setOnItemLongClickListener(gridItemLongClickListener);
		mGridMenuAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		readData();//将写入文件中的数据读入到本地。
		mGridMenuAdapter.updateView();
	}
	

	
	/**
	 * Reloads the statuses, then fixes the cells below the unlock count by checking the disk, and
	 * saves the result so later reads see the corrected codes.
	 */
	private void readData(){
 		ispay = jsonUtils.readIsPayMoeny();
		statusArray = jsonUtils.ReadVideoStaut();
		leixingString = jsonUtils.readLeixing();		
		//这块处理解锁判断。
		 Calendar calendarinti = Calendar.getInstance();
		 // Calendar.MONTH is zero-based, so 5 March gives "25" as mytoday; it is only compared
		 // against the stored day string.
		 int moth = calendarinti.get(Calendar.MONTH);
		 System.out.println(moth);
		 int daye=calendarinti.get(Calendar.DATE);
		 System.out.println(daye);
		 String mytoday = moth+""+daye;
		 String weekState = jsonUtils.readJiesuoString();
		 System.out.println("weekState"+ weekState);
		 System.out.println("mytoday"+ mytoday);
		 int iijiji=jsonUtils.readJiesuoShuzi();
		 // The count is raised only once per distinct day string: a stored 1 becomes 2, a stored 3
		 // becomes 4 and then 6, a stored 19 becomes 22, and a stored 20 becomes 21, which is
		 // capped to 20.
		 if(!weekState.equals(mytoday)){
			 iijiji=jsonUtils.readJiesuoShuzi();
			 System.out.println("iijiji"+ iijiji);
			 if(++iijiji>20){
				 iijiji= 20;
			 }else if(iijiji>=3){//正常状态				
				 iijiji+=2;
			 }		
				 jsonUtils.WritejiesuoFile(mytoday, iijiji);
		 }
		
		// A cell whose file exists and whose status is above DOWNLOADING becomes DOWNLOADANDPLAY;
		// NODOWNLOAD and DOWNLOADING stay as they are. A missing file resets the cell to
		// NODOWNLOAD unless it is ADV_PAY_COIN.
		for(int j=0;j<iijiji;j++){				 	// 根据本地文件是否存在更新对应的状态。
				String pathsString ="Baby37/"+j+".mp4";
				if(fileUtils.isFileExist(pathsString)){
					if (statusArray[j] > 1 ){					
						statusArray[j] =DOWNLOADANDPLAY;	
					}
				}else{
					if(statusArray[j] != ADV_PAY_COIN){
					statusArray[j] = NODOWNLOAD;							
					}			
				}			
		}
		jsonUtils.WriteVideoStaut(statusArray);
	}
	//添加处理返回数据的情况
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("VideoBrowse  onActivityResult");
		// SETINTS is the request code the long-press menu is started with, so only that result
		// redraws the grid.
		if(requestCode == SETINTS){
			LogUtil.e("VideoBrowse  onActivityResult  update adapter");
			mGridMenuAdapter.updateView();
		}
	}	
	/*显示一张不让播放的提示图片*/
	private void noPlayVideo(){
		Intent intent = new Intent(VideoBrowseActivity.this,TellMeImgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("istype", "tishi");
		bundle.putInt("scx", scx);
		bundle.putInt("scy", scy);
		intent.putExtras(bundle);
		startActivity(intent);		
	}
	//根据视频id决定播放竖屏还是横屏
	private void DownPlay(int fileId) {		
		final String path =fileId+".mp4";
		if(fileUtils.isFileExist("Baby37/"+path)){//如果存在该视频
				if(fileId >= 20){//id大于等于20的视频竖屏播放
					Intent intent = new Intent(VideoBrowseActivity.this,PlayVideoActivity.class);
					Bundle bundlepath = new Bundle();
					bundlepath.putString("myvoide", path);
					bundlepath.putInt("voideId", 1);
					bundlepath.putString("videoTypeCall", "shuping");
					intent.putExtras(bundlepath);
					startActivity(intent);			
			}else{
				Intent intent = new Intent(VideoBrowseActivity.this,PlayVideoActivity.class);
				Bundle bundlepath = new Bundle();
				bundlepath.putString("myvoide", path);
				bundlepath.putInt("voideId", 1);
				bundlepath.putString("videoTypeCall", "hengping");
				intent.putExtras(bundlepath);
				startActivity(intent);
			}			
		}else{
			Toast.makeText(mContext, "抱歉，您没有添加任何视频！", Toast.LENGTH_SHORT).show();
		}		
	}

	/**
	 * Asks GridViewDownsService to fetch this id; isNoDown false means start, and viewId keeps the
	 * most recent id requested.
	 */
	private void DownStart(final int fileId) {
		viewId = fileId;
		Intent intentvideoIntent = new Intent(
				VideoBrowseActivity.this,
				GridViewDownsService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fileNameId", fileId);
		bundle.putBoolean("isNoDown", false);
		intentvideoIntent.putExtras(bundle);
		startService(intentvideoIntent);
		paused = false;
	}
	
	/**
	 * Sends the same service request as DownStart but with isNoDown true, which the click listener
	 * uses to pause a cell that is DOWNLOADING.
	 */
	private void DownPuas(int fileId){

		Intent intentvideoIntent = new Intent(
				VideoBrowseActivity.this,
				GridViewDownsService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fileNameId", fileId);
		bundle.putBoolean("isNoDown", true);
		intentvideoIntent.putExtras(bundle);
		startService(intentvideoIntent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**
	 * getView inflates a new item view on each call, and cache keeps the last views built for each
	 * position so later progress calls can change them directly.
	 */
	class VideoListAdapter extends BaseAdapter {

		private VideoBrowseActivity mService;
		public int[] mImageProgressId = new int[mThumbIds.length];
		public int[] mLoadProgress = new int[mThumbIds.length];
		
		private GoodsListItemCache[] cache;

		/**
		 * Also allocates mVideoListData, which MyReceiver writes into, so broadcasts can only be
		 * handled once this adapter exists.
		 */
		public VideoListAdapter(Context c, VideoBrowseActivity service) {
			mService = service;
			cache = new GoodsListItemCache[mThumbIds.length];
			for (int i = 0; i < mThumbIds.length; i++) {
				cache[i] = new GoodsListItemCache();
				mImageProgressId[0] = 0;
				mLoadProgress[0] = 0;
			}
			 mVideoListData = new VideoListItemData[mThumbIds.length];
			for (int i = 0; i < mThumbIds.length; i++) {
				mVideoListData[i] = new VideoListItemData();
				mVideoListData[i].percent = 0;
				mVideoListData[i].imgID = 0;
			}		
		}
		
		
		

	    
		@Override
		public int getCount() {
			return mThumbIds.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by position; the per-cell data lives in statusArray,
			// mVideoListData and the cache.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Loops over imgInt but acts only when the index equals imageID, so an id outside 0..8
		 * leaves the overlay unchanged.
		 */
		public void ImageProgressHdl(int viewid,int imageID)
		{			
			for(int i = 0; i < imgInt.length; i ++){
				if(i==imageID){
					cache[viewid].videoIconImageView1.setVisibility(View.VISIBLE);
					cache[viewid].videoIconImageView1.setImageResource(imgInt[imageID]);
				}
			}
			
			int length = imgInt.length;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			
			// Draws the default image first and then lets the status switch override images and
			// visibility; a DOWNLOADING cell shows its broadcast percent, e.g. "37%".
			int cashPos = position;		
			int arrayStuas = 1;
			arrayStuas = statusArray[cashPos];

			View view = mService.getLayoutInflater().inflate(
					R.layout.video_grid_menu_item, null);

			cache[cashPos].videoIconImageView = (ImageView) view
					.findViewById(R.id.videoIconImageView);
			cache[cashPos].videoIconImageView.setScaleType(ScaleType.FIT_XY);
			cache[cashPos].videoIconImageView
					.setImageResource(mThumbIds[cashPos]);
			cache[cashPos].progressBarDownLode = (ProgressBar) view
					.findViewById(android.R.attr.theme);
			cache[cashPos].textViewPross = (TextView) view.findViewById(R.id.textViewProsstext);
			cache[cashPos].progressBarDownLode.setMax(100);
			cache[cashPos].progressBarDownLode.setProgress(0);
			cache[cashPos].videoIconImageView1 = (ImageView) view
					.findViewById(R.id.videoIconImageView1);
			cache[cashPos].videoIconImageView1.setScaleType(ScaleType.FIT_XY);	
			cache[cashPos].videoIconlocked = (ImageView) view.findViewById(R.id.imageViewstatauslocked);
			
			// Cells above 19 start with the lock and overlay hidden, but a later switch case such
			// as NODOWNLOAD can make the overlay visible again.
			if(cashPos > 19 ){
				cache[cashPos].videoIconlocked.setVisibility(View.GONE);
				cache[cashPos].videoIconImageView1.setVisibility(View.GONE);		
			}
			
			// 通过status决定显示的视频icon状态
			switch (arrayStuas) {
				case NODOWNLOAD:// 未下载
					cache[cashPos].videoIconImageView1
							.setImageResource(R.drawable.map_stataus_downloading);														
					cache[cashPos].videoIconImageView1.setVisibility(View.VISIBLE);
					cache[cashPos].progressBarDownLode.setVisibility(View.GONE);
					cache[cashPos].textViewPross.setVisibility(View.GONE);
					break;
				 case DOWNLOADING:// 正在下载
						System.out.println("yijing下载");
						cache[cashPos].videoIconImageView1.setImageResource(R.drawable.map_stataus_downloading);
						cache[cashPos].videoIconImageView1.setVisibility(View.VISIBLE);
						cache[cashPos].textViewPross.setVisibility(View.VISIBLE);
						ImageProgressHdl(cashPos, mVideoListData[cashPos].imgID);
						cache[cashPos].progressBarDownLode.setProgress(mLoadProgress[cashPos]);
						cache[cashPos].textViewPross.setText(mVideoListData[cashPos].percent + "%");
						break;		 
				
				case DOWNLOADNOPLAY:// 下载完成，但是不能播放
					cache[cashPos].videoIconImageView
							.setImageResource(mThumbIds1[cashPos]);
					cache[cashPos].videoIconImageView1.setImageResource(R.drawable.map_stataus_downloading_h1);
					cache[cashPos].videoIconImageView1.setVisibility(View.VISIBLE);
					
					cache[cashPos].progressBarDownLode.setVisibility(View.GONE);
					cache[cashPos].textViewPross.setVisibility(View.GONE);
					break;
				// For cells above 19 the image changes only if the file still exists: an "mp3"
				// type gets the music image and any other type gets mThumbIds1; otherwise the
				// default image stays.
				case DOWNLOADANDPLAY:// 下载完成，可以播放
					cache[cashPos].videoIconlocked.setImageResource(R.drawable.map_stataus_locked_h1);
					cache[cashPos].videoIconImageView1.setImageResource(R.drawable.map_stataus_downloading_h1);
					cache[cashPos].progressBarDownLode.setVisibility(View.GONE);
					cache[cashPos].textViewPross.setVisibility(View.GONE);
					if(cashPos > 19 ){
						String pathsString ="Baby37/"+cashPos+".mp4";
						if(fileUtils.isFileExist(pathsString)){
							if(leixingString[cashPos].equals("mp3")){
								System.out.println("设置图片");
								cache[cashPos].videoIconImageView.setImageResource(R.drawable.music_random2);
							}else{
								cache[cashPos].videoIconImageView.setImageResource(mThumbIds1[cashPos]);
							}
						}
					}else{
						cache[cashPos].videoIconImageView.setImageResource(mThumbIds1[cashPos]);
					}
					break;
				case DOWNLOADTOPUASE:
					cache[cashPos].videoIconlocked.setImageResource(R.drawable.map_stataus_locked_h1);
					cache[cashPos].videoIconImageView.setImageResource(mThumbIds1[cashPos]);
					cache[cashPos].videoIconImageView1.setImageResource(R.drawable.map_stataus_pause);
					cache[cashPos].videoIconImageView1.setVisibility(View.VISIBLE);	
					cache[cashPos].textViewPross.setVisibility(View.VISIBLE);
				break;
				case DOWNLOAD_LOCK:
					cache[cashPos].videoIconlocked.setImageResource(R.drawable.map_stataus_locked_h1);
					cache[cashPos].videoIconImageView.setImageResource(mThumbIds1[cashPos]);
					cache[cashPos].videoIconImageView1.setImageResource(R.drawable.map_stataus_pause);
					cache[cashPos].videoIconImageView1.setVisibility(View.VISIBLE);	
					cache[cashPos].textViewPross.setVisibility(View.VISIBLE);
				break;
				default:
					cache[cashPos].videoIconImageView1
					.setImageResource(R.drawable.map_stataus_downloading);
					cache[cashPos].progressBarDownLode.setVisibility(View.GONE);	
					cache[cashPos].textViewPross.setVisibility(View.GONE);							
					break;
			}
			return view;
		}

		/**
		 * Updates memory and redraws only; nothing is written to the status file here.
		 */
		public void ChangeStatus(int idx, int status) {
			statusArray[idx] = status;
			notifyDataSetChanged();
		}

		/**
		 * Edits the cached text directly without notifying the adapter; at 100 or more the text is
		 * hidden but still set.
		 */
		public void SetDownloadProgress(int idx, int val) {
			if(val >=  100)
			{
				cache[idx].textViewPross.setVisibility(View.GONE);
			}
			cache[idx].textViewPross.setText(val + "%");
		}

		public void SetImageProgress(int idx, int val) {
			mImageProgressId[idx] = val;
			notifyDataSetChanged();
		}
		
		/**
		 * Resets the cached views of a finished cell, then asks for a full redraw, which rebuilds
		 * them from statusArray.
		 */
		public void SetLoadFinish(int voideID)
		{
			cache[voideID].videoIconImageView.setAlpha(255);
			cache[voideID].videoIconImageView.setImageResource(mThumbIds1[voideID]);
			cache[voideID].videoIconImageView1.setImageResource(R.drawable.map_stataus_downloading_h1);
			cache[voideID].progressBarDownLode.setVisibility(View.GONE);	
			cache[voideID].textViewPross.setVisibility(View.GONE);			
			notifyDataSetChanged();
		}
		
       public void updateView(){
        	notifyDataSetChanged();
        }
       
	}

	class GoodsListItemCache {
		public ImageView videoIconImageView;
		public ImageView videoIconImageView1;
		public ProgressBar progressBarDownLode;
		public TextView textViewPross;
		public ImageView videoIconlocked;
	}

	// 接收下载服务发来的进度广播
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
			Bundle bundle = intent.getExtras();
			int downFileSize = bundle.getInt("downFileSize");
			int downFileVideo = bundle.getInt("viewId");//得到正在下载视频的id。	
			int downImgID = bundle.getInt("imgID");
			boolean iszhengc = bundle.getBoolean("zhengc");			
			// The status before this broadcast is kept so the file is rewritten only when the
			// status actually changes.
			isdownstat = statusArray[downFileVideo];
			
			// Tracks the largest cell id seen in any broadcast.
			if(downFileVideo>highestDownId){
				highestDownId = downFileVideo;
			}
			if(iszhengc){
				statusArray[downFileVideo] = DOWNLOADING;
			}else{
				statusArray[downFileVideo] = NODOWNLOAD;
			}
			mVideoListData[downFileVideo].percent = downFileSize;
			mVideoListData[downFileVideo].imgID = downImgID;
			// 8000 must be tested before the >= 100 branch, since it would match that branch too;
			// it resets the cell to NODOWNLOAD and shows a connection toast.
			if (downFileSize == 8000) {
				statusArray[downFileVideo] = NODOWNLOAD;
				Toast.makeText(VideoBrowseActivity.this, "网络连接失败....", Toast.LENGTH_SHORT).show();
			} else if (downFileSize >= 100) {
				statusArray[downFileVideo] = DOWNLOADNOPLAY;
				mGridMenuAdapter.SetLoadFinish(downFileVideo);
				mVideoListData[downFileVideo].imgID = 1;
				mVideoListData[downFileVideo].percent = 0;
				// A finished cell becomes playable only if its id is below the stored unlock
				// count, e.g. id 5 with count 6 is DOWNLOADANDPLAY while id 7 stays
				// DOWNLOADNOPLAY.
				int iijiji=jsonUtils.readJiesuoShuzi();
				 if(downFileVideo<iijiji){
						statusArray[downFileVideo] = DOWNLOADANDPLAY;
				 }
			} else {
				statusArray[downFileVideo] = DOWNLOADING;
			}
			//先判断下载数据前后的状态如果一致。则不写入配置文件。有则写入配置文件。
			if(isdownstat!=statusArray[downFileVideo]){
				System.out.println("gaibianz");
				jsonUtils.WriteVideoStaut(statusArray);
			}		
			mGridMenuAdapter.notifyDataSetChanged();
			}catch (Exception e) {
				System.out.println("通知异常");			}
		}
	}
	int highestDownId = 0;
	 int isdownstat = -1;
	 @Override
	 public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when row item 12 becomes the first visible one; canShowPromo limits it to once
			// per activity instance, and the saved "iskanguo" flag limits it to once across runs.
			if(firstVisibleItem ==12  &&canShowPromo){
				canShowPromo = false;
				if(!ispay[0].equals("iskanguo")){					
					ispay[0] = "iskanguo";
					jsonUtils.WriteIspayJsonFile(ispay[0], ispay[1]);
					Intent intent = new Intent(VideoBrowseActivity.this,TellMeImgActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("istype", "zidingyi");
					bundle.putInt("scx", scx);
					bundle.putInt("scy", scy);
					intent.putExtras(bundle);
					startActivity(intent);		
				}
			}
	}

	boolean canShowPromo = true;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			
	}
	  private OnItemLongClickListener gridItemLongClickListener = new OnItemLongClickListener(){
	        @Override
	        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	        	//只有id大于19的视频才弹出长按菜单
	        	if(arg2 > 19){
				Intent intent = new Intent(VideoBrowseActivity.this,VideoOnLongCLMenus.class);
				Bundle videoIDBunble = new Bundle();
				videoIDBunble.putInt("videoIDBL", arg2);
				intent.putExtras(videoIDBunble);
				intent.putExtra("cpaCoins", cpaCoins);
				videoIDBunble.putInt("videoStatus", statusArray[arg2]);
			startActivityForResult(intent,SETINTS);					
			return true;
	       	}  
	        	return false;        
	        }
	    };
	   
	    
	    // 设置监听单击事件(列表)
		private OnItemClickListener gridViewItemLs = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,long arg3) {
				LogUtil.e("Gridview  coin=="+cpaCoins + "   statusArray=="+statusArray[arg2] + "   id=="+arg2);
			// Dispatch follows the cell status; DOWNLOADTOPUASE and codes not listed here do
			// nothing on tap.
			if(statusArray[arg2] == DOWNLOADANDPLAY){
				DownPlay(arg2);
			}else if(statusArray[arg2] == NODOWNLOAD){
				// When Config.PAY_OR_ADV is false, every cell but 0 needs cpaCoins above zero to
				// start; with zero coins a dialog opens whose two buttons only dismiss it.
				if(!Config.PAY_OR_ADV){
					if(arg2 > 0){
						if(cpaCoins == 0){
							DialogUtil.showDialog(mContext, "免费获取金币",
									"您现在有 "+cpaCoins+" 个金币,下载该视频需要1金币，是否免费获取金币？",
									"确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									},
									"取消", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
						}else{
							DownStart(arg2);
						}
					}else{
						DownStart(arg2);
					}
				}else{
				DownStart(arg2);
				}
			}else if (statusArray[arg2] == DOWNLOADING){
				DownPuas(arg2);//表示正在下载点击后暂停。
			}else if(statusArray[arg2] == DOWNLOADNOPLAY){
				noPlayVideo();
			}else if(statusArray[arg2] == DOWNLOAD_LOCK){
				Toast.makeText(mContext, "已经锁定，不能播放", Toast.LENGTH_SHORT).show();
			}else if(statusArray[arg2] == ADV_PAY_COIN){
				Toast.makeText(mContext, "抱歉，您没有添加任何视频！111", Toast.LENGTH_SHORT).show();
			}
		}
		};
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_DOWN records a position; the fall-through into default has no effect.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 当触屏开始
				scx = (int) event.getX();
				scy = (int) event.getY();
			default:
					break;
			}
		// Returning false leaves the event to the grid, so scrolling, clicks and long presses
		// still work.
		return false;
	}
	
	/**
	 * Per-cell progress written by MyReceiver: percent is the last reported value and imgID
	 * indexes imgInt for the overlay.
	 */
	private class VideoListItemData {
		public int percent;
		public int imgID;
	}
}
