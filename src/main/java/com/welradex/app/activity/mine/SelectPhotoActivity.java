/*
 * A two-button picker whose labels and actions depend on the "income" extra. For REQUESTCODE_SEX
 * it returns the tapped button's label. For REQUESTCODE_PHOTO it opens the camera, writing to a
 * timestamped file under FILE_PIC_SCREENSHOT, or the gallery; the image path is then either sent
 * to CropImageActivity or downscaled to about screen size and saved as a JPEG under FILE_LOCAL.
 * The final path goes back under SELECT_VALUE with RESULT_OK, and a crop result arriving under
 * FLAG_MODIFY_FINISH is passed on unchanged. The big-image button appears only when both the
 * nickName and avatarURL extras are present.
 */
package com.welradex.app.activity.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.cropimage.CropImageActivity;
import com.welradex.app.util.ImageUtils;
import com.welradex.app.util.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SelectPhotoActivity extends RootActivity implements View.OnClickListener {
	private Button itemOneBtn;
	private Button itemTwoBtn;
	private Button cancelBtn;
	/**
	 * Extra key that callers such as PublishPhotoActivity use to read the returned value; both
	 * sides must use this constant.
	 */
	public static final String SELECT_VALUE = "sleect_value";
	private int income;
	/**
	 * Request codes for the three sub-flows: FLAG_CHOOSE_IMG is the gallery pick,
	 * FLAG_CHOOSE_PHONE is the camera capture and FLAG_MODIFY_FINISH is the crop. They must stay
	 * distinct for onActivityResult to route results.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private boolean isCropImage;
	private static final int FLAG_MODIFY_FINISH = 7;
	/**
	 * Also the extra key that carries the image path to CropImageActivity.
	 */
	private final String TAG = "path";
	/**
	 * Static so the name chosen before the camera launches is still known when the result arrives.
	 * It is also kept in the saved state, because a new process loads the class again.
	 */
	private static String localTempImageFileName = "phtotImg";
	/**
	 * FILE_PIC_SCREENSHOT holds camera captures, while saveToLocal writes its downscaled copies
	 * straight into FILE_LOCAL.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, "clzx");
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	private Button bigImageBtn;
	private String nickName;
	private String avatarURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			// Keeps the current name when the saved state has no such key.
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName", localTempImageFileName);
		}
		setContentView(R.layout.activity_select);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	protected void initView() {
		itemOneBtn = (Button) findViewById(R.id.btn_itemOne);
		itemTwoBtn = (Button) findViewById(R.id.btn_itemTwo);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		bigImageBtn = (Button) findViewById(R.id.btn_see_bigImage);
	}

	protected void initButtonEvent() {
		itemOneBtn.setOnClickListener(this);
		itemTwoBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		bigImageBtn.setOnClickListener(this);
	}

	protected void initViewData() {
		Intent intent = getIntent();
		if (null != intent) {
			income = intent.getIntExtra("income", 0);
			isCropImage = intent.getBooleanExtra("isCropImage", false);
			nickName = intent.getStringExtra("nickName");
			avatarURL = intent.getStringExtra("avatarURL");
			// The button stays hidden unless both extras are non-null.
			if (null != nickName && null != avatarURL) {
				bigImageBtn.setVisibility(View.VISIBLE);
			}
			// Any other income value keeps the labels from the layout.
			if (income == KeyConstants.REQUESTCODE_SEX) {
				itemOneBtn.setText(R.string.boy);
				itemTwoBtn.setText(R.string.girl);
			} else if (KeyConstants.REQUESTCODE_PHOTO == income) {
				itemOneBtn.setText(R.string.take_picture);
				itemTwoBtn.setText(R.string.choose_phone);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_see_bigImage:
			UIUtils.gotoBigImageActivity(SelectPhotoActivity.this, nickName, avatarURL);
			finish();
			break;
		case R.id.btn_itemOne:
			if (KeyConstants.REQUESTCODE_PHOTO == income) {
				// 拍照
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The millisecond time plus ".png" gives a new file for each capture. The
						// name must be stored before launching the camera, because the result
						// branch rebuilds the File from it instead of reading the returned Intent.
						localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							// mkdirs also creates any missing parent directories, including
							// FILE_LOCAL.
							filePath.mkdirs();
						}
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						File imageFile = new File(filePath, localTempImageFileName);
						Uri imageUri = Uri.fromFile(imageFile);
						intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
					}
				}
				break;
			} else if (KeyConstants.REQUESTCODE_SEX == income) {
				Intent intent = new Intent();
				// Returns the label text itself, so the value is whatever R.string.boy or
				// R.string.girl shows in the current locale.
				intent.putExtra(SELECT_VALUE, itemOneBtn.getText().toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.btn_itemTwo:
			if (KeyConstants.REQUESTCODE_PHOTO == income) {
				// 从相册中选择
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
				break;
			} else if (KeyConstants.REQUESTCODE_SEX == income) {
				Intent intent = new Intent();
				intent.putExtra(SELECT_VALUE, itemTwoBtn.getText().toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is looked up in the MediaStore DATA column to get a file
				// path. Without one, the URI's own path is used, and when no crop is asked for it
				// is returned as is, skipping the downscale and save done for the lookup case.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);

					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Log.i(TAG, "path=" + path);

					if (isCropImage) {
						Intent intent = new Intent(SelectPhotoActivity.this, CropImageActivity.class);
						intent.putExtra(TAG, path);
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					} else {
						Intent intent = new Intent();
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int screenWidth = dm.widthPixels;
						int screenHeight = dm.heightPixels;
						// The height and width are passed in that order, matching createBitmap's
						// parameters, which compare the image width with screenHeight and its
						// height with screenWidth.
						Bitmap mBitmap = createBitmap(path, screenHeight, screenWidth);
						path = saveToLocal(mBitmap);
						intent.putExtra(SELECT_VALUE, path);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} else {
					Log.i(TAG, "path=" + uri.getPath());
					if (isCropImage) {
						Intent intent = new Intent(SelectPhotoActivity.this, CropImageActivity.class);
						intent.putExtra(TAG, uri.getPath());
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					} else {
						String path = uri.getPath();
						Intent intent = new Intent();
						intent.putExtra(SELECT_VALUE, path);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
			// The camera wrote to the EXTRA_OUTPUT file, so the path is rebuilt from the
			// remembered name and data is not read.
			File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			if (isCropImage) {
				Intent intent = new Intent(SelectPhotoActivity.this, CropImageActivity.class);
				intent.putExtra(TAG, file.getAbsolutePath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			} else {
				String path = file.getAbsolutePath();
				Intent intent = new Intent();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				Bitmap mBitmap = createBitmap(path, screenHeight, screenWidth);
				path = saveToLocal(mBitmap);
				intent.putExtra(SELECT_VALUE, path);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// CropImageActivity returns its output path under the "path" key, which is passed
				// on under SELECT_VALUE.
				String path = data.getStringExtra("path");
				Intent intent = new Intent();
				intent.putExtra(SELECT_VALUE, path);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * A first decode with inJustDecodeBounds reads only the dimensions. If the width is below
	 * screenHeight or the height is below screenWidth, be stays 0 and inSampleSize is 1, so the
	 * image loads at full size. Otherwise be is the longer side divided by its screen bound.
	 * Example: a 4000x3000 image on a 1080x1920 screen gives be = 4000/1920 ≈ 2.08 and
	 * inSampleSize 3, which the decoder rounds down to the power of two 2, yielding 2000x1500. Any
	 * exception is logged and null is returned.
	 */
	public Bitmap createBitmap(String thumbFilePath, int screenHeight, int screenWidth) {
		Bitmap mBitmap = null;
		try {
			// 先加载图片信息作判断
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(thumbFilePath, options);
			int width = options.outWidth;// 原始图片宽、高
			int height = options.outHeight;
			double be = 0;
			if (width < screenHeight || height < screenWidth) {
			} else if (width > height) {
				be = (double) width / screenHeight;
				width = screenHeight;
				height = (int) (height / be);
			} else {
				be = (double) height / screenWidth;
				height = screenWidth;
				width = (int) (width / be);
			}
			// 重新加载图片
			BitmapFactory.Options newOpt = new BitmapFactory.Options();
			newOpt.inSampleSize = (int) be + 1;
			newOpt.inJustDecodeBounds = false;
			newOpt.outHeight = height;
			newOpt.outWidth = width;
			mBitmap = BitmapFactory.decodeFile(thumbFilePath, newOpt);
		} catch (Exception e) {
			Log.i("tag", e.getMessage());
		}
		return mBitmap;
	}

	/**
	 * Writes the bitmap as JPEG at quality 50 and returns the file path. Returns null if the bitmap
	 * is null (decoding failed) or the file cannot be opened or written, and that null is what the
	 * caller passes back under SELECT_VALUE.
	 */
	public String saveToLocal(Bitmap mBitmap) {
		if (null == mBitmap) {
			return null;
		}
		// The copy gets a name from ImageUtils.getTempFileName plus ".jpg" and is written directly
		// into FILE_LOCAL.
		String path = FILE_LOCAL + File.separator + ImageUtils.getTempFileName() + ".jpg";
		try {
			FileOutputStream fout = new FileOutputStream(path);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout);
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			path = null;
		} catch (IOException e) {
			e.printStackTrace();
			path = null;
		}
		return path;
	}
}
