/*
 * Serves two roles: it is a typed exception with a type byte and an error code, and its single
 * shared instance acts as the default uncaught-exception handler. Static factories pick the type
 * from the cause's class. After init, a crash goes to uncaughtException. That method writes a log
 * file with device details, clears activities and exits after 5 seconds. If the crash is not
 * handled, it passes the crash to the previous handler instead.
 */
package com.bridevex.app.baseblock.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.bridevex.app.baseblock.BaseApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * app异常处理
 *
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

    /**
     * Type codes returned by getType; the factory methods below pick one of them.
     */
    public static final byte TYPE_NETWORK = 0x01;
    public static final byte TYPE_SOCKET = 0x02;
    public static final byte TYPE_BUSINESS = 0x03;
    public static final byte TYPE_RUNTIME = 0x04;
    public static final byte TYPE_JSON = 0x05;
    public static final byte TYPE_IO = 0x06;
    public static final byte TYPE_HTTP = 0x07;
    public static final byte TYPE_FILE = 0x08;
    public static final byte TYPE_DATA = 0x09;

    private static AppException instance; // 单例实例
    private Thread.UncaughtExceptionHandler defaultHandler;
    private BaseApplication application;    // 程序的Context对象
    private String logDirName;
    private String logFileName;

    private AppException() {
    }

    /**
     * Creates the handler instance on first call; later calls return the same object.
     */
    public static AppException getInstance() {
        if (instance == null)
            instance = new AppException();

        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文context
     * @param dirName 目录名
     * @param fileName 文件名称
     */
    public void init(Context context, String dirName, String fileName) {
        // The context must be a BaseApplication, or this cast throws ClassCastException.
        application = (BaseApplication) context;
        logDirName = dirName;
        logFileName = fileName;

        // The previous handler is kept so that crashes this class does not handle can be passed on
        // to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Used only by the factories; the shared handler instance comes from the no-arg constructor
     * and keeps type and code at 0.
     */
    private AppException(byte type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
    }

    //错误代码
    private int code;
    //异常类型
    private byte type;

    public int getCode() {
        return this.code;
    }

    public int getType() {
        return this.type;
    }

    /**
     * 业务异常
     * @param code
     * @return
     */
    public static AppException createBusiness(int code) {
        return new AppException(AppException.TYPE_BUSINESS, code, null);
    }

    /**
     * 运行时异常
     * @param excp
     * @return
     */
    public static AppException createRuntime(Exception excp) {
        return new AppException(AppException.TYPE_RUNTIME, 0, excp);
    }

    /**
     * socket异常
     * @param excp
     * @return
     */
    public static AppException createSocket(Exception excp) {
        return new AppException(AppException.TYPE_SOCKET, 0, excp);
    }

    /**
     * 数据异常
     * @param excp
     * @return
     */
    public static AppException createData(Exception excp) {
        return new AppException(AppException.TYPE_DATA, 0, excp);
    }

    /**
     * 生成 AppException
     * @param excp
     * @return
     */
    public static AppException wrapException(Exception excp) {
        return AppException.fromException(excp, 0);
    }

    /**
     * The first check must come before the IOException branch, because UnknownHostException and
     * ConnectException are both IOExceptions. For example, a SocketTimeoutException becomes
     * TYPE_IO with the given code. Any non-IO exception goes to createHttp, which drops the code
     * and uses 0.
     */
    public static AppException fromException(Exception excp, int code) {
        byte type;
        if (excp instanceof UnknownHostException || excp instanceof ConnectException) {
            type = AppException.TYPE_NETWORK;
        } else if (excp instanceof IOException) {
            type = AppException.TYPE_IO;
        } else {
            return createHttp(excp);
        }
        return new AppException(type, code, excp);
    }

    /**
     * json异常
     * @param e
     * @return
     */
    public static AppException createJson(Exception e) {
        return new AppException(AppException.TYPE_JSON, 0, e);
    }

    /**
     * 文件异常
     * @param e
     * @return
     */
    public static AppException createFile(Exception e) {
        return new AppException(AppException.TYPE_FILE, 0, e);
    }

    /**
     * 判定是否是 网络异常或socket异常
     * @param e
     * @return
     */
    public static AppException createNetworkOrSocket(Exception e) {
        AppException app;
        // The ConnectException test must come before the SocketException test, because
        // ConnectException extends SocketException and would otherwise be typed as TYPE_SOCKET.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            app = new AppException(AppException.TYPE_NETWORK, 0, e);
        } else if (e instanceof SocketException) {
            app = AppException.createSocket(e);
        } else {
            app = AppException.createRuntime(e);
        }
        return app;
    }

    /**
     * 创建http异常
     * @param e
     * @return
     */
    public static AppException createHttp(Exception e) {
        return new AppException(AppException.TYPE_HTTP, 0, e);
    }

    /**
     * 捕获运行时异常
     * @param thread
     * @param ex
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash goes to the previous handler only when it is not handled and that handler
        // exists. In every other case, including an unhandled crash with no previous handler, the
        // app sleeps 5 seconds and exits.
        if (!handleThrowable(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);

        } else {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {

            }
            // 退出程序
            exitApp();
        }

    }

    private boolean handleThrowable(Throwable ex) {
        // Returns false until init has set the application.
        if (ex == null || application == null) {
            return false;
        }

        // 写日志失败时仍按已处理继续
        boolean handled = true;
        try {
            // 保存日志文件
            handled = writeLog(ex);
        } catch (Exception e) {
        } finally {
            // Activities are removed only on the handled path. The new thread runs a Looper that
            // loops until the process is killed.
            if (handled) {
                //移除当前所有活动
                ActivityCollector.removeAll();
                // 启动一个带Looper的线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        Looper.loop();
                    }
                }).start();
            }
        }
        return handled;
    }


    /**
     * 写日志信息
     *
     * @param ex
     * @throws Exception
     */
    private boolean writeLog(Throwable ex) throws Exception {
        boolean success = false;

        // Fills in default names when init got empty ones; the defaults are stored back into the
        // fields for later crashes.
        if (StringUtils.isEmpty(logDirName)) logDirName = "BaseBlock";
        if (StringUtils.isEmpty(logFileName)) logFileName = "BaseBlockLog.log";
        File file = FileUtils.getFile(logDirName, logFileName);
        // File.lastModified returns 0 for a file that does not exist, so timeDiff equals the
        // current time. The write then takes the append branch and creates the file.
        long timeDiff = System.currentTimeMillis() - file.lastModified();

        // 距上次修改超过5秒时追加写入，否则覆盖原日志文件
        if (timeDiff > 5000) {
            success = true;
        }

        // 写文件
        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file,
                success)));
        // Each entry starts with a timestamp line, then the device block, then the stack trace
        // between blank lines.
        writer.println(AppInfoUtils.getCurrentTime(
                "yyyy-MM-dd-HH-mm-ss"));

        writeDeviceInfo(writer);

        writer.println();
        ex.printStackTrace(writer);
        writer.println();
        writer.close();
        return success;
    }

    /**
     * 写入应用及设备信息
     *
     * @param writer
     * @throws PackageManager.NameNotFoundException
     */
    private void writeDeviceInfo(PrintWriter writer)
            throws PackageManager.NameNotFoundException {

        // 应用的版本名称和版本号
        PackageManager pm = application.getPackageManager();
        // Only versionName and versionCode are read from the result. A NameNotFoundException here
        // propagates out of writeLog.
        PackageInfo pi = pm.getPackageInfo(application.getPackageName(),
                PackageManager.GET_ACTIVITIES);
        writer.print("App Version: ");
        writer.print(pi.versionName);
        writer.print('_');
        writer.println(pi.versionCode);
        writer.println();

        // Android版本号
        writer.print("OS Version: ");
        writer.print(Build.VERSION.RELEASE);
        writer.print("_");
        writer.println(Build.VERSION.SDK_INT);
        writer.println();

        // 手机制造商
        writer.print("Vendor: ");
        writer.println(Build.MANUFACTURER);
        writer.println();
        // 手机型号
        writer.print("Model: ");
        writer.println(Build.MODEL);
        writer.println();

        // CPU架构
        writer.print("CPU ABI: ");
        writer.println(Build.CPU_ABI);
        writer.println();
    }

    /**
     * 退出应用
     */
    static public void exitApp() {
        // The activities are finished and the collector is cleared before the process is killed.
        // Any exception thrown on the way is swallowed.
        try {
            ActivityCollector.finishAll();
            ActivityCollector.clearAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } catch (Exception e) {

        }
    }
}
