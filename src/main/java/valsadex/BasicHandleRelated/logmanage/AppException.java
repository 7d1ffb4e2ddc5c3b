/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it writes the throwable
 * through LogWD, cancels the player notification, clears the activities tracked by a lifecycle
 * callback object and then kills the process. getInstance must be called once with the Application
 * to create the single instance. Its constructor registers those callbacks and makes the instance
 * the thread default handler.
 */
package valsadex.BasicHandleRelated.logmanage;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;

import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 应用程序异常捕捉
 */

public class AppException implements UncaughtExceptionHandler {

    private static AppException instance;
    private static Lock mLock = new ReentrantLock();
    private UncaughtExceptionHandler mDefaultHandler;
    private Application mApplication;
    private ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks();

    private AppException(Application application) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        Thread.setDefaultUncaughtExceptionHandler(this);
        init();
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists. Later calls return
     * the first instance and ignore their argument.
     */
    public static AppException getInstance(Application application) {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new AppException(application);
            }
            mLock.unlock();
        }
        return instance;
    }

    private void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so every non-null crash takes
        // the else branch and ends the process instead of reaching the delegate.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            mActivityLifecycleCallbacks.removeAllActivities();
            Process.killProcess(Process.myPid());
            System.exit(1);
            System.gc();
        }
    }

    /**
     * 自定义错误处理,记录异常信息.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        System.out.println("AppException Exit");
        if (ex == null) {
            return false;
        }
        //保存异常信息
        LogWD.writeMsg(ex);
        //取消通知栏
        cancelMiniplayer();
        return true;
    }

    /**
     * 取消通知栏
     */
    private void cancelMiniplayer() {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            // Failures here are caught and printed, so a missing service or a failed cancel cannot
            // throw out of handleException before the process is killed.
            notificationManager.cancel(IMusicPlayerActivity.NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
