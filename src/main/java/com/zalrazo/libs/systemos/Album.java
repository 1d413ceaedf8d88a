/*
 * Activity that opens the system content picker for images as soon as it is created. When a choice
 * comes back, it looks up the picked image's file path through a media query on the returned URI.
 * The path goes back to the caller as the selectedImagePath extra with RESULT_OK. The activity
 * finishes after the result whether or not a path was found.
 */
package com.zalrazo.libs.systemos;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;

public class Album extends Activity {
	private final String TAG = "zalrazo.systemos.Album";
	private final String IMAGE_TYPE = "image/*";
	// 自定义返回操作码
	private final int IMAGE_CODE = 0xCAFE;
	private Bitmap selectedBitmap = null;
	private String selectedImagePath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 打开文件选择器
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType(IMAGE_TYPE); 
		startActivityForResult(getAlbum, IMAGE_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// A cancelled or failed pick closes the activity without calling setResult, so the caller
		// sees the default cancelled result.
		if (resultCode != RESULT_OK) {
			Log.e("", "ActivityResult resultCode error");
			finish();
			return;
		}
		ContentResolver resolver = getContentResolver();
		if (requestCode == IMAGE_CODE) {
			try {
				Uri originalUri = data.getData();
				// If decoding the URI throws, the catch below skips the path lookup and no result
				// is set.
				MediaStore.Images.Media.getBitmap(resolver, originalUri);
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				// Only the media store gives a row with the file path; any other picker cancels.
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					selectedImagePath = cursor.getString(column_index);
					setResult(RESULT_OK, new Intent().putExtra("selectedImagePath", selectedImagePath));
				}
			}
			catch (IOException | IllegalArgumentException e) {
				Log.e(TAG, e.toString());
			} 
		} 
		finish();
	}
}
