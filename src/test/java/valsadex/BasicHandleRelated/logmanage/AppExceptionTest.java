/*
 * Builds the home screen and posts a notification, then lets a worker thread die of an uncaught
 * exception while a SecurityManager refuses System.exit, so the crash handling runs without ending
 * the test JVM. The test then checks that the crash log names the exception, the notification is
 * gone and the screen is finishing.
 */
package valsadex.BasicHandleRelated.logmanage;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppExceptionTest {

	@Test
	@SuppressWarnings("removal")
	public void crashOnAnyThreadIsLoggedAndClosesTheApp() throws Exception {
		HomePageSmartHDDActivity activity = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 7 is checked at the end, where it must have been cancelled.
		manager.notify(7, new Notification.Builder(RuntimeEnvironment.getApplication()).setContentTitle("mini player").build());

		SecurityManager previous = System.getSecurityManager();
		// The handler ends the process; here the exit is refused so that the test can look on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Left empty so every other check passes, including restoring the previous manager in
			// the finally block.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			Thread worker = new Thread() {
				@Override
				public void run() {
					throw new IllegalStateException("worker broke");
				}
			};
			worker.start();
			// Joining waits until the uncaught exception has been handled, before the exit refusal
			// is lifted.
			worker.join();
		} finally {
			System.setSecurityManager(previous);
		}
		// Runs main-looper work the handler posted, such as finishing the activity, before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();

		String log = new String(Files.readAllBytes(new File(AppPathInfo.getLogPath(), LogWD.CRASH_LOG_NAME).toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("IllegalStateException: worker broke"));
		assertNull(shadowOf(manager).getNotification(7));
		assertTrue(activity.isFinishing());
	}
}
