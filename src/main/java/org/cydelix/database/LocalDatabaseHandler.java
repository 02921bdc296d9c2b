/*
 * Stores user-added channels in a single SQLite table named channel, one row per channel. Each row
 * holds an id, a title, the channel identifier and an optional PNG image blob. saveChannelDetail
 * turns a Video into a row, turning its bitmap into PNG bytes. getAllChannel reads every row back
 * into a Video, decoding the blob with getImage. Rows are deleted either by channel identifier or
 * all at once.
 */
package org.cydelix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cydelix.javafiles.Video;

public class LocalDatabaseHandler extends SQLiteOpenHelper {

	
	public static final String KEY_CHANNEL_ID = "channelid";
	public static final String KEY_CHANNEL_IMAGE = "image";
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "youtube";

	// Channel table name
	private static final String TABLE_CHANNEL = "channel";

	// Channel table column names
	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";

	public LocalDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here is id, title, channelid, image. getAllChannel reads columns by
		// position 0 to 3, so the two must stay in step.
		String CREATE_CHANNEL_TABLE = " CREATE TABLE " + TABLE_CHANNEL + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT," + KEY_CHANNEL_ID
				+ " TEXT," + KEY_CHANNEL_IMAGE + " BLOB )";

		db.execSQL(CREATE_CHANNEL_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);

	}

	// Adding new channel details
	public void saveChannelDetail(Video details) {

		// Any failure while building or inserting the row is only printed, so the caller gets no
		// sign that nothing was saved.
		try {

			// Get Writable Database
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(KEY_TITLE, details.getTitle());

			// The Video's videoId is what fills the channelid column, and deleteChannel matches on
			// it later.
			cv.put(KEY_CHANNEL_ID, details.getVideoId());
			// Without a bitmap the image column stays NULL. getBlob then returns null on read and
			// getImage passes that null through.
			if (details.getImage() != null) {
				cv.put(KEY_CHANNEL_IMAGE, getBitmapAsByteArray(details.getImage()));
			}
			// Inserting Row
			db.insert(TABLE_CHANNEL, null, cv);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Getting all channel details
	public List<Video> getAllChannel() {

		List<Video> allDetails = new ArrayList<Video>();

		// No ORDER BY is given, so rows come back in whatever order SQLite returns them.
		String selectQuery = "SELECT  * FROM " + TABLE_CHANNEL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				try {

					Video detail = new Video();
					// Positional reads that match the CREATE TABLE column order.
					detail.setId(cursor.getInt(0));
					detail.setTitle(cursor.getString(1));
					detail.setVideoId(cursor.getString(2));

					// The blob is decoded here and then decoded again for the setter. A blob that
					// does not decode leaves the Video without an image.
					if (getImage(cursor.getBlob(3)) != null) {
						detail.setImage(getImage(cursor.getBlob(3)));
					}
					// A row whose read throws is skipped and the loop goes on to the next row.
					allDetails.add(detail);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} while (cursor.moveToNext());
		}
		cursor.close();

		return allDetails;
	}

	/**
	 * Removes every row with this channel identifier, so duplicate saves of the same id are all
	 * deleted together.
	 */
	public  void deleteChannel( String channelID) {
		
			SQLiteDatabase db = this.getWritableDatabase();
			 db.delete(TABLE_CHANNEL, KEY_CHANNEL_ID + " =?",
			 new String[] { String.valueOf(channelID)});

		
	}
	
	
	public  int  deleteSaveChannel() {
		SQLiteDatabase db = this.getWritableDatabase();
		// "1" as the where clause makes delete return the number of rows removed.
		return db.delete(TABLE_CHANNEL, "1", null);
	}

	// convert from bitmap to byte array
	public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 0 has no effect and the bitmap round-trips
		// through getImage unchanged.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
		Log.i("byte length", "" + outputStream.toByteArray().length);
		return outputStream.toByteArray();
	}

	/**
	 * decodeByteArray returns null for bytes it cannot decode, so callers must handle a null
	 * result either way.
	 */
	public Bitmap getImage(byte[] image) {
		if (image != null) {
			return BitmapFactory.decodeByteArray(image, 0, image.length);
		} else {
			return null;
		}
	}

}
