package pny.wd.testsupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.wd.jnibean.WiFiDiskDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOpt;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh session and disk folder per test, as a new process would have,
 * the phone's network, and waiting for the device's worker threads.
 */
public class DeviceTestSupport {
	private static final String[] SINGLETONS = {
			"valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance",
			"valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance",
			"valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance",
			"valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance",
			"com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager",
			"valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance",
			"com.SelvoTro.newmusicplayer.utils.MusicDatarTempSave",
			"com.SelvoTro.newContactBackup.contacthandler.ContactsFileDownload",
			"com.SelvoTro.newContactBackup.contacthandler.ContactsFileUpload",
			"com.SelvoTro.setting.model.LogUploadDevcieHandler",
			"com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager",
			"com.SelvoTro.newphonebackup.database.DatabaseManager",
			"com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager",
			"com.SelvoTro.newphonebackup.transfer.BackupTransferManager",
			"valsadex.BasicHandleRelated.transfer.TransferTaskQueue",
	};

	/** A new app session and a new disk folder with the given disks; the disk runs. */
	public static File freshDisk(String... disks) throws Exception {
		WiFiDiskDevice.getInstance().stop();
		for (String name : SINGLETONS) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		File root = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "wifidisk").toFile();
		for (String disk : disks) {
			new File(root, disk).mkdirs();
		}
		System.setProperty("wifidisk.root", root.getPath());
		System.clearProperty("wifidisk.password");
		WiFiDiskDevice.getInstance().setDiskDamaged(Boolean.getBoolean("wifidisk.damaged"));
		WiFiDiskDevice.getInstance().start();
		return root;
	}

	/** The home screen, once it says that it is logged in to the disk. */
	public static HomePageSmartHDDActivity startOnline() throws Exception {
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		waitFor(() -> ((TextView) home.findViewById(R.id.tv_homeView_top_connectStatus_tip)).getText().toString()
				.equals(home.getString(R.string.SmartHDD_Home_Msg_LoginTip)));
		return home;
	}

	/** The screen started last, which must be of this class, built and shown. */
	public static <T extends Activity> T openNext(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Writes a red picture of that size, in the format its name ends with (jpg, png). */
	public static void writePicture(File file, int width, int height) throws Exception {
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics paint = picture.getGraphics();
		paint.setColor(java.awt.Color.RED);
		paint.fillRect(0, 0, width, height);
		ImageIO.write(picture, file.getName().substring(file.getName().lastIndexOf('.') + 1), file);
	}

	/** The observers that the logged-in disk's file list data source tells. */
	public static List<?> dataObservers() throws Exception {
		Field observers = FileListDataSourceOpt.class.getDeclaredField("mObservers");
		observers.setAccessible(true);
		return (List<?>) observers.get(RegistDeviceUserInfoInStance.getInstance().getOpt());
	}

	/** Whether the view's image (the end of a fade) is a red picture as writePicture makes, not a placeholder. */
	public static boolean showsPicture(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof TransitionDrawable) {
			drawable = ((TransitionDrawable) drawable).getDrawable(1).getCurrent();
		}
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
				: drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
		if (bitmap == null) {
			return false;
		}
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Color.red(pixel) > 240 && Color.green(pixel) < 15 && Color.blue(pixel) < 15;
	}
}
