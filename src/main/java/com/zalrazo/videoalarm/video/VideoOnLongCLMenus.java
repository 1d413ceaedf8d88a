/*
 * Shows a four-button menu for one video slot, whose index, status and coin count arrive as extras
 * in the launching Intent. Record opens the system camera for a result, import and replace pass
 * the same extras on to MoveVideo, and cancel deletes the slot's file under Baby37. When a
 * recorded clip comes back, a background thread copies it to Baby37/myvoides/<id>.mp4 while a
 * dialog asks whether to use it as the alarm. Agreeing starts a second thread that first waits for
 * the copy, then hands the copied file to FileUtils with the slot index. Both threads share the
 * ins, urisd and threadsave fields.
 */
package com.zalrazo.videoalarm.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.syterio.videoalarm.R;
import com.zalrazo.clientlogin.Config;
import com.zalrazo.clientlogin.DialogUtil;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * GridView 长按弹出的影像界面
 */
public class VideoOnLongCLMenus extends Activity {
	private Context mContext;
	private int videoId;
	private Bundle bundleId;
	private int videoStatus;
	private Button[] buttons;
	/**
	 * Request code that links the result in onActivityResult to the camera capture started by the
	 * record button.
	 */
	private final static int VIDEO_CODE = 0x5393e;
	FileUtils fileUtils = new FileUtils();
	JsonUtils jsonUtils = new JsonUtils();
	/**
	 * This initializer runs at construction, before onResume sets videoId, so it names 0.mp4.
	 * onActivityResult and the save dialog rebuild it with the real index before any thread reads
	 * it.
	 */
	String urisd = Environment.getExternalStorageDirectory()
			+ "/Baby37/myvoides/" + videoId + ".mp4";
	/**
	 * Opened on the UI thread in onActivityResult and closed by the moveAlarmVideo thread once its
	 * copy is done.
	 */
	FileInputStream ins = null;
	/**
	 * Kept so that moveAlarmVideoalarm can join it. It is set only after a capture returns.
	 */
	Thread threadsave = null;
	private int cpaCoins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_onlong_cl_menus);
		mContext = this;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read again on every resume. Because onActivityResult runs before the
		// activity resumes, videoId already holds the launch value when a capture result arrives.
		Intent intentId = getIntent();
		bundleId = intentId.getExtras();
		videoId = bundleId.getInt("videoIDBL");
		videoStatus = intentId.getIntExtra("videoStatus", 0);
		cpaCoins = intentId.getIntExtra("cpaCoins", 0);

		stepViews();
	}

	private void stepViews() {
		buttons = new Button[4];
		buttons[0] = (Button) findViewById(R.id.imageButtonrecording);
		buttons[0].setOnClickListener(recordingonClickListener);
		buttons[1] = (Button) findViewById(R.id.imageButtonimporting);
		buttons[1].setOnClickListener(importingonClickListener);
		buttons[2] = (Button) findViewById(R.id.imageButtonreplace);
		buttons[2].setOnClickListener(replaceonClickListener);
		buttons[3] = (Button) findViewById(R.id.imageButtoncancel);
		buttons[3].setOnClickListener(cancelonClickListener);

		String path = "Baby37/" + videoId + ".mp4";// 获取视频的路径
		// With no file for this slot there is nothing to replace or cancel, so those two buttons
		// get greyed drawables and are disabled. Record and import stay active.
		if (!fileUtils.isFileExist(path)) {
			buttons[2].setBackgroundResource(R.drawable.video_replace_undo);
			buttons[3].setBackgroundResource(R.drawable.video_cancel_undo);
			buttons[2].setEnabled(false);
			buttons[3].setEnabled(false);
		}

	}

	/**
	 * onClick点击事件
	 */
	// 录制
	private View.OnClickListener recordingonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Coins matter only when Config.PAY_OR_ADV is false, ADV_TYPE is 2 and this slot's
			// status is 0. Every other combination goes straight to the camera.
			if (!Config.PAY_OR_ADV && videoStatus == 0
					&& Config.ADV_TYPE == 2) {
				if (cpaCoins < 1) {
					// Both dialog buttons only dismiss the dialog, so with fewer than one coin
					// nothing is recorded and the menu stays open.
					DialogUtil.showDialog(mContext, "免费获取金币", "您现在有 "
							+ cpaCoins + " 个金币,录制视频需要1金币，是否免费获取金币？",
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, "取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					
				} else {
					// Before capture, the slot's entry in the stored status array is set to 6.
					// videoId is the array index, so slot 3 writes int_status[3].
					int[] int_status = jsonUtils.ReadVideoStaut();
					int_status[videoId] = 6;
					jsonUtils.WriteVideoStaut(int_status);
					Intent videoCaptureIntent = new Intent(
							MediaStore.ACTION_VIDEO_CAPTURE);
					VideoOnLongCLMenus.this.startActivityForResult(
							videoCaptureIntent, VIDEO_CODE);
				}
			}else{
				Intent videoCaptureIntent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				VideoOnLongCLMenus.this.startActivityForResult(
						videoCaptureIntent, VIDEO_CODE);
				
			}
		}
	};
	// 导入
	private View.OnClickListener importingonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Same coin gate as recording. Once it is passed, the stored status becomes 6,
			// MoveVideo receives the original extras including videoIDBL, and this menu closes.
			if (!Config.PAY_OR_ADV && videoStatus == 0
					&& Config.ADV_TYPE == 2) {
				if (cpaCoins < 1) {
					DialogUtil.showDialog(mContext, "免费获取金币", "您现在有 "
							+ cpaCoins + " 个金币,导入视频需要1金币，是否免费获取金币？",
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, "取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

				} else {
					int[] int_status = jsonUtils.ReadVideoStaut();
					int_status[videoId] = 6;
					jsonUtils.WriteVideoStaut(int_status);
					Intent intent = new Intent(VideoOnLongCLMenus.this,
							MoveVideo.class);
					intent.putExtras(bundleId);
					VideoOnLongCLMenus.this.startActivity(intent);
					VideoOnLongCLMenus.this.finish();
				}
			}else{
				Intent intent = new Intent(VideoOnLongCLMenus.this, MoveVideo.class);
				intent.putExtras(bundleId);
				VideoOnLongCLMenus.this.startActivity(intent);
				VideoOnLongCLMenus.this.finish();
			}
		}
	};
	// 替换
	private View.OnClickListener replaceonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(VideoOnLongCLMenus.this, MoveVideo.class);
			intent.putExtras(bundleId);
			VideoOnLongCLMenus.this.startActivity(intent);
			VideoOnLongCLMenus.this.finish();
		}
	};
	// 取消
	private View.OnClickListener cancelonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The file is checked again after deletion, so the toast reports whether it is really
			// gone. The menu closes either way, unless deleteSDFile throws, in which case the
			// trace is printed and the menu stays open.
			try {
				fileUtils.deleteSDFile("Baby37/" + videoId + ".mp4");
				if (fileUtils.isFileExist("Baby37/" + videoId + ".mp4")) {
					Toast.makeText(VideoOnLongCLMenus.this, "取消视频失败",
							Toast.LENGTH_LONG).show();

					VideoOnLongCLMenus.this.finish();
				} else {
					Toast.makeText(VideoOnLongCLMenus.this, "取消视频成功",
							Toast.LENGTH_LONG).show();
					VideoOnLongCLMenus.this.finish();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VIDEO_CODE) {
			System.out.println("VIDEO_CODE");
			// A null data Intent leaves nothing to copy, so the menu stays open and no save dialog
			// appears.
			if (data != null) {
				try {
					AssetFileDescriptor videoAsset = getContentResolver()
							.openAssetFileDescriptor(data.getData(), "r");
					// The stream outlives this method because a thread consumes it. moveAlarmVideo
					// closes it after the copy.
					ins = videoAsset.createInputStream();

					urisd = Environment.getExternalStorageDirectory()
							+ "/Baby37/myvoides/" + videoId + ".mp4";
					threadsave = new Thread(moveAlarmVideo);
					threadsave.start();

					// The dialog is shown at once, without waiting for threadsave to finish.
					saveAlarmVideo();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

	}

	// 视频闹钟保存功能
	public void saveAlarmVideo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.alarmlogo);
		builder.setTitle("温馨提示");
		builder.setMessage("是否设置该视频为闹钟？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						urisd = Environment.getExternalStorageDirectory()
								+ "/Baby37/myvoides/" + videoId + ".mp4";
						Thread threadcopy = new Thread(moveAlarmVideoalarm);
						threadcopy.start();

						// Finishing the activity straight after start does not stop the copy
						// thread, which carries on by itself.
						VideoOnLongCLMenus.this.finish();

					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				VideoOnLongCLMenus.this.finish();
			}
		});
		builder.show();
	}

	Runnable moveAlarmVideo = new Runnable() {

		@Override
		public void run() {

			try {
				// Writes the stream opened in onActivityResult to whatever path urisd holds when
				// the thread runs.
				fileUtils.zipFile(ins, urisd);
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	Runnable moveAlarmVideoalarm = new Runnable() {

		@Override
		public void run() {
			File file1 = new File(urisd);
			FileInputStream insalarm;
			if (file1 != null) {
				try {
					// The recorded video is read only once its save to myvoides has ended.
					threadsave.join();
					insalarm = new FileInputStream(file1);
					System.out.println(insalarm);
					// This overload takes the slot index instead of a destination path, so
					// FileUtils decides where this copy goes.
					fileUtils.zipFile(insalarm, videoId);
					insalarm.close();

				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

}
