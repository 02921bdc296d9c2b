/*
 * Robolectric tests of the add-channel form. Each test starts MainActivity, switches its tab host
 * to index 1, drains the main looper so the form's views exist, and opens a LocalDatabaseHandler
 * on the same activity to read what was stored. add fills the title and channel id fields and
 * clicks the add button. The tests then check the stored rows, the toasts, the photo chosen
 * through the picker and the handler's two delete methods.
 */
package org.cydelix.Tibetannews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.cydelix.database.LocalDatabaseHandler;
import org.cydelix.javafiles.Video;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddChannelTest {

	private Activity activity;
	private LocalDatabaseHandler handler;

	@Before
	public void openAddChannelTab() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).setCurrentTab(1);
		// Switching tabs adds the fragment through a transaction that runs on the looper; without
		// this idle, findViewById would find no form views.
		shadowOf(Looper.getMainLooper()).idle();
		handler = new LocalDatabaseHandler(activity);
	}

	private void add(String title, String channelId) {
		((EditText) activity.findViewById(R.id.edtTitle)).setText(title);
		((EditText) activity.findViewById(R.id.edtChannelID)).setText(channelId);
		activity.findViewById(R.id.btnAdd).performClick();
	}

	@Test
	public void addStoresTheChannelWithTheDefaultImage() {
		// The title is given with spaces around it and is expected back trimmed. 96 is the
		// expected width of the default image stored when no photo was picked.
		add(" News ", "UC123");

		List<Video> channels = handler.getAllChannel();
		assertEquals(1, channels.size());
		assertEquals("News", channels.get(0).getTitle());
		assertEquals("UC123", channels.get(0).getVideoId());
		assertEquals(96, channels.get(0).getImage().getWidth());
	}

	@Test
	public void missingTitleOrIdIsToldAndNothingStored() {
		// A title of only spaces counts as missing. Each failed add shows its own toast, and the
		// texts, including the trailing space of the second, are matched exactly.
		add("  ", "UC123");
		assertEquals("Please enter Channel's Title", ShadowToast.getTextOfLatestToast());
		add("News", "");
		assertEquals("Please enter Channel's Id ", ShadowToast.getTextOfLatestToast());
		// Zero rows shows that neither failed add wrote anything.
		assertEquals(0, handler.getAllChannel().size());
	}

	@Test
	public void pickedPhotoIsShownAndStoredScaledDownByTheNextAdd() throws Exception {
		// The picture is registered in MediaStore first to get both a content URI for the pick
		// result and a DATA file path. A 4000 by 3000 PNG is then written at that path.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor row = activity.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File picture = new File(row.getString(0));
		row.close();
		// The path's folders may not exist yet, and ImageIO.write would fail without them.
		picture.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", picture);

		ImageView image = activity.findViewById(R.id.imgChannelImage);
		image.performClick();
		// Clicking the image must start an ACTION_PICK intent. receiveResult then feeds the picked
		// URI back as if the picker returned RESULT_OK.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// From 4000 wide, the shown bitmap is expected at 500 wide. The next add must store that
		// same width, not the 96 of the default image.
		assertEquals(500, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		add("Mine", "UC9");
		assertEquals(500, handler.getAllChannel().get(0).getImage().getWidth());
	}

	@Test
	public void deleteChannelRemovesOneChannelAndDeleteSaveChannelAll() {
		// UC1 is added twice under two titles. After deleteChannel("UC1"), only the UC2 row may
		// remain, whether or not the second UC1 add stored a row.
		add("One", "UC1");
		add("Two", "UC2");
		add("One again", "UC1");

		handler.deleteChannel("UC1");
		List<Video> channels = handler.getAllChannel();
		assertEquals(1, channels.size());
		assertEquals("UC2", channels.get(0).getVideoId());

		// deleteSaveChannel is expected to empty the whole table, not just one channel.
		handler.deleteSaveChannel();
		assertEquals(0, handler.getAllChannel().size());
	}
}
