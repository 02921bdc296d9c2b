/*
 * Screen where the user enters a channel title and identifier, with an optional picture, and saves
 * them through LocalDatabaseHandler. Tapping the image starts a gallery pick. onActivityResult
 * resolves the picked item to a file path and decodes a scaled-down bitmap into bitmapImage.
 * Tapping add checks both fields, builds a Video using bitmapImage or a default drawable, saves it
 * and resets the form. Banner and interstitial ads are requested when the view is built.
 */
package org.cydelix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.cydelix.Tibetannews.R;
import org.cydelix.database.LocalDatabaseHandler;
import org.cydelix.javafiles.Video;

public class AddChannelFragment extends Fragment implements View.OnClickListener {

	private EditText editTitle;
	private EditText editChannelId;

	private Button add;
	private ImageView imageView;

	/**
	 * Request code sent with the gallery pick, and checked again in onActivityResult to recognise
	 * the reply.
	 */
	private static final int SELECT_PHOTO = 100;
	private static final int MAX_IMAGE_SIZE = 512;

	private LocalDatabaseHandler handler;
	/**
	 * Holds the last picked and scaled picture until the next successful add clears it.
	 */
	private Bitmap bitmapImage;
	private List<Video> listDetails;
	public InterstitialAd interstitial;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.add_channel, container, false);
		AdView adView = v.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(getActivity().getBaseContext());
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitial.loadAd(adRequest);
		editTitle=v.findViewById(R.id.edtTitle);
		editChannelId=v.findViewById(R.id.edtChannelID);
		imageView=v.findViewById(R.id.imgChannelImage);
		imageView.setOnClickListener(this);
		add = v.findViewById(R.id.btnAdd);
		add.setOnClickListener(this);
		handler = new LocalDatabaseHandler(getActivity());
		listDetails = new ArrayList<Video>();
		return v;
	}
	@Override
	public void onClick(View v) {
		// One listener serves both the image and the add button, told apart by view id.
		switch (v.getId()) {
		case R.id.imgChannelImage:
			chooseImage();
			break;
		case R.id.btnAdd:
			loadChannel();
			break;
	
		default:
			break;
		}
	}
	private void loadChannel() {
		String title = editTitle.getText().toString();
		String channelId = editChannelId.getText().toString();
		// The title is checked before the identifier, so only one message shows at a time. Input
		// that is all spaces counts as empty and the field is cleared.
		if (title.trim().equals("")) {
			editTitle.setText("");
			Toast.makeText(getActivity().getBaseContext(),
					"Please enter Channel's Title", Toast.LENGTH_SHORT)
					.show();
		} else if (channelId.trim().equals("")) {
			editChannelId.setText("");
			Toast.makeText(getActivity().getBaseContext(),
					"Please enter Channel's Id ", Toast.LENGTH_SHORT).show();

		} else {
			Video details = new Video();
			details.setTitle(title.trim());
			details.setVideoId(channelId.trim());
			if (bitmapImage != null) {
				Log.i("image", "loading..");
				details.setImage(bitmapImage);
			} else {
				// With no pick, the bundled adele1 drawable is saved as the channel picture, so
				// every saved row gets an image.
				Bitmap icon = BitmapFactory.decodeResource(
						getActivity().getResources(),
						R.drawable.adele1);
				details.setImage(icon);
			}
			listDetails.add(details);
			// Saving fails quietly inside the handler, so the success toast below shows either
			// way.
			handler.saveChannelDetail(details);
			Toast.makeText(getActivity().getBaseContext(),
					"Channel successfully added", Toast.LENGTH_SHORT)
					.show();
			// The form is reset, picture too, so a later add without a new pick stores adele1.
			bitmapImage = null;
			editTitle.setText("");
			editChannelId.setText("");
			imageView.setImageResource(R.drawable.adele1);

		}

	}
	private void chooseImage() {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, SELECT_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns a result other than RESULT_OK and is ignored, so any earlier
		// picture stays.
		if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
			String imagePath = getPathFromCameraData(data,getActivity());
			Log.i("PICTURE", "Path: " + imagePath);
			// With no file path for the picked item, nothing changes.
			if (imagePath != null) {
				setFullImageFromFilePath(imagePath);
			}

		}
	}

	/**
	 * Decodes the file in ARGB_8888, halved until no side is over MAX_IMAGE_SIZE, so a 4000x3000
	 * photo becomes 500x375 and its stored blob fits a cursor window.
	 */
	private void setFullImageFromFilePath(String imagePath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// The first decode only reads the image's size into outWidth and outHeight, so a large
		// photo is never loaded at full size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = 1;
		// Doubles the sample size while the longer side, divided by it, is still over 512. For
		// 1000x800, 1000/1 = 1000 is too big, then 1000/2 = 500 fits, so the result is 500x400. If
		// the bounds cannot be read, both sides are -1, so the loop stops at once and the decode
		// below returns null.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
			options.inSampleSize *= 2;
		}
		// The second pass decodes real pixels at the chosen sample size.
		options.inJustDecodeBounds = false;
		bitmapImage = BitmapFactory.decodeFile(imagePath, options);
		imageView.setImageBitmap(bitmapImage);
	}

	/**
	 * Asks the content resolver for the MediaStore DATA column of the picked Uri and returns the
	 * first row's value as a file path.
	 */
	public static String getPathFromCameraData(Intent data, Context context) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		// The cursor is closed before returning, since only the single string is kept.
		cursor.close();
		return picturePath;
	}

}
