/*
 * Installs a process-wide handler for uncaught exceptions that writes a crash report to a
 * timestamped "crash-…txt" file and then passes the exception on to the handler installed before
 * it. init must run first: it records the context, puts the external and internal report
 * directories into static fields, and swaps itself in as the default handler. Without a context,
 * crashes are passed straight on. On a crash, handleException starts a thread that builds the
 * report (app and device details, memory sizes and the stack trace) and writes it, logs the same
 * details, and uncaughtException joins that thread before delegating. getCrashReport() lists the
 * saved report paths from both directories.
 */
package com.cyvara.cloud.patient.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyvara.cloud.patient.R;

import lib.log.core.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,
 * 由该类来接管程序,并把错误报告写入本地文件（每条错误日志信息都记录到一个 .txt文件中）
 */
public class CrashHandler implements UncaughtExceptionHandler {

	/** Debug Log tag */
	public static final String TAG = CrashHandler.class.getSimpleName();
	/** 系统默认的UncaughtException处理类 */
	public UncaughtExceptionHandler mDefaultHandler;
	/** CrashHandler实例 */
	public static final CrashHandler instance = new CrashHandler();
	/** 上下文 */
	public Context mContext;

	/**
	 * Appended to both base directories with a trailing separator, so file names can be
	 * concatenated directly onto these paths.
	 */
	public static final String CRASH_DIR_NAME = "crash";
	/**
	 * Both paths are set only by init. The SD path stays null when getExternalFilesDir returns
	 * null, and every SD branch checks for that.
	 */
	public static String FILE_DIR_PATH_ROM;
	public static String FILE_DIR_PATH_SD;
	/**
	 * Read by the save thread, so handleException assigns it before starting that thread.
	 */
	public Throwable throwable;
	/** Thread that writes the latest crash report */
	private volatile Thread mSaveThread;

	public static final String TIME_MODE_1 = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Includes milliseconds so that two crashes in the same second get distinct names. If the name
	 * already exists, saveCrashReportToFile returns the existing file without writing.
	 */
	public static final String TIME_MODE_2 = "yyyy-MM-dd-HH-mm-ss-SSS";

	public static final String EMAIL = "reports@mail.example";

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		// Created eagerly when the class loads, so every caller shares one handler and its fields.
		return instance;
	}

	/**
	 * 初始化CrashHandler
	 */
	public void init(Context context) {
		// handleException checks this field, so a crash before init is not recorded.
		mContext = context;
		// 获取SD卡路径
		File externalStorageDir = context.getExternalFilesDir(null);
		if (externalStorageDir != null) {
			FILE_DIR_PATH_SD = externalStorageDir.getAbsolutePath() +File.separator + CRASH_DIR_NAME + File.separator;
		}
		// 获取ROM路径
		FILE_DIR_PATH_ROM = context.getFilesDir().getAbsolutePath() + File.separator + CRASH_DIR_NAME + File.separator;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// When the crash is handled here, the report is written first and the previous handler is
		// then called so the process still ends.
		boolean handled = handleException(ex);
		// Read once into a local so the null check and the join act on the same thread even if the
		// volatile field is reassigned.
		Thread saveThread = mSaveThread;
		if (handled && saveThread != null) {
			try {
				// Blocks the crashing thread until the report is written; otherwise the next
				// handler could end the process before the file exists.
				saveThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag and continues straight to delegation.
				Thread.currentThread().interrupt();
			}
		}
		// If init found no earlier handler, nothing further runs here after the report is saved.
		if (mDefaultHandler != null) {
			// 再交给系统默认的异常处理器处理
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并保存错误报告.
	 *
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null || mContext == null) {
			// Returning false makes uncaughtException skip the join and delegate at once.
			return false;
		}

		this.throwable = ex;

		// The writer thread builds its own copy of the app info and stack trace while the two log
		// calls below run on the crashing thread.
		startThreadSaveCrashReportToFile();

		LogUtils.log(getAppInfo(mContext));
		LogUtils.log(getCrashInfo(ex));

		return true;
	}
	
	public void startThreadSaveCrashReportToFile() {
		Thread saveThread = new Thread() {
			@Override
			public void run() {
				// The thread ends once the file is written, which uncaughtException waits for.
				saveCrashReportToFile(mContext, throwable);
			}
		};
		// Published before start so that uncaughtException, which runs right after handleException
		// returns, can join it.
		mSaveThread = saveThread;
		saveThread.start();
	}

	/**
	 * 获取程序的版本号信息、软件信息
	 */
	private String getAppInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		String pkName = context.getPackageName();
		StringBuffer content = new StringBuffer();
		// Any exception ends collection early, and the partial text gathered so far is returned.
		try {
			content.append("App_Name: " + context.getResources().getString(R.string.app_name));
			content.append("\n");
			content.append("时间日期: " + getDateTime(TIME_MODE_1));
			content.append("\n");

			//跟获取到版本有关vesionName版本名 ,versionCode版本号
			PackageInfo pi = pm.getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				content.append("App_Version: " + pi.versionName + "(" + pi.versionCode +")");
				content.append("\n");

				content.append("Android_SDK: " + android.os.Build.VERSION.RELEASE + "(MODEL:" + android.os.Build.MODEL + ")");
				content.append("\n");
			}
			//得到了android机器属性
			Field[] fields = Build.class.getDeclaredFields();
			// This reads every static field of Build. A field whose value is null is written as
			// "null".
			for (Field field : fields) {
				// setAccessible lets non-public fields be read.
				field.setAccessible(true);
				content.append(field.getName() + " : " + String.valueOf(field.get(null)));
				content.append("\n");
			}

			String totalMemory = MemoryStatusUtil.getRAMTotalMemory();
			String availableMemory = MemoryStatusUtil.format2KBOrMB(MemoryStatusUtil.getRAMAvailMemory(context));// 系统的可用内存
			content.append("RAM总大小：" + totalMemory);// 系统的总内存
			content.append("\n");
			content.append("RAM剩余可用大小：" + availableMemory);
			content.append("\n");

			String totalInternalSize = MemoryStatusUtil.formatSize(MemoryStatusUtil.getTotalInternalMemorySize());
			String availInternalSize = MemoryStatusUtil.format2KBOrMB(MemoryStatusUtil.getAvailInternalMemorySize());
			content.append("内部空间总大小：" + totalInternalSize);
			content.append("\n");
			content.append("内部空间可用大小：" + availInternalSize);
			content.append("\n");

			if (MemoryStatusUtil.externalMemoryIsAvailable()) {
				String totalExternalSize = MemoryStatusUtil.format2KBOrMB(MemoryStatusUtil.getTotalExternalMemorySize());
				String availExternalSize = MemoryStatusUtil.format2KBOrMB(MemoryStatusUtil.getAvailExternalMemorySize());
				content.append("外部sdCard空间总大小：" + totalExternalSize);
				content.append("\n");
				content.append("外部sdCard空间可用大小：" + availExternalSize);
				content.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  content.toString();
	}

	private String getCrashInfo(Throwable ex) {
		Writer writer = null;
		PrintWriter printWriter = null;
		try {
			writer = new StringWriter();
			printWriter = new PrintWriter(writer);
			// Writes the full trace, including causes, into the in-memory writer. The finally
			// block runs before the result is returned, and "" is returned only if this throws.
			ex.printStackTrace(printWriter);
			String result = writer.toString();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
				if (printWriter != null) {
					printWriter.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * The report is the app info, a blank line, a separator line, and then the stack trace.
	 */
	private String getCrashReport(Context context, Throwable ex) {
		StringBuffer content = new StringBuffer();
		content.append(getAppInfo(context)).append("\n");
		// 错误信息
		content.append("----------异常信息如下----------");
		content.append("\n");
		content.append(getCrashInfo(ex));
		return content.toString();
	}

	public static boolean deleteFile(File file) {
		boolean hasDeleted = false;
		// Returns false for a missing path or a directory; only a regular file is deleted.
		if (!file.exists()) {
			LogUtils.log("需要删除的错误报告文件已不存在");
			return false;
		}
		if (file.isFile()) {
			//the path is file
			hasDeleted = file.delete();
			LogUtils.log("删除错误报告文件情况：" + hasDeleted);
		}
		return hasDeleted;
	}

	private Map<String,String[]> getCrashReportFileNames() {
		Map<String,String[]> crashReportFiles=new HashMap<String, String[]>();
		//文件名必须是.txt结尾的文件
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File file, String name) {
				// A name must both end in ".txt" and contain "crash-", which matches the names
				// saveCrashReportToFile creates.
				boolean accept = name.endsWith(".txt") && name.contains("crash-");
				return accept;
			}
		};

		// File.list returns null when the directory is absent or unreadable, so the value stored
		// here can be null.
		crashReportFiles.put("ROM_DIR",new File(FILE_DIR_PATH_ROM).list(filter));
		// The SD entry is present only while external storage is available and its path is known,
		// so a map size of 2 means both directories were listed.
		if (FILE_DIR_PATH_SD != null && MemoryStatusUtil.externalMemoryIsAvailable()) {
			crashReportFiles.put("SDCARD_DIR", new File(FILE_DIR_PATH_SD).list(filter));
		}
		return crashReportFiles;
	}

	/**
	 * 保存错误信息到文件中
	 *
	 * @return 返回保存的文件
	 */
	private File saveCrashReportToFile(Context context, Throwable ex) {
		StringBuffer sb = new StringBuffer();

		FileOutputStream fos = null;
		File crashReportFile = null;
		try {
			String dirPath = null;
			// External storage is preferred when its path is known and it is available; otherwise
			// the internal files directory is used.
			if (FILE_DIR_PATH_SD != null && MemoryStatusUtil.externalMemoryIsAvailable()) {// 优先保存到SD卡中
				dirPath = FILE_DIR_PATH_SD;
			} else {// 如果SD卡不存在或无法使用，则保存到ROM中
				dirPath = FILE_DIR_PATH_ROM;
			}
			File dir = new File(dirPath);
			if (!dir.exists()) {
				// The result of mkdirs is not checked. If it fails, createNewFile throws, the
				// exception is caught, and the returned File is only a path.
				dir.mkdirs();
			}
			String time = getDateTime(TIME_MODE_2);

			String fileName = "crash-" + time + ".txt";
			crashReportFile = new File(dirPath + fileName);
			if (crashReportFile.exists()) {
				return crashReportFile;
			} else {
				crashReportFile.createNewFile();
			}
			fos = new FileOutputStream(dirPath + fileName);
			sb.append(getCrashReport(context, ex));
			// The bytes use the platform default charset.
			fos.write(sb.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		// Null only when an exception occurs before the file name is built, e.g. when init never
		// set the internal path.
		return crashReportFile;
	}

	private String getDateTime(String timeMode) {
		// A fixed locale keeps the digits and layout of file names and report times the same on
		// every device.
		SimpleDateFormat format = new SimpleDateFormat(timeMode, Locale.CANADA);
		return format.format(new Date());
	}

	public static boolean isOverFileSize(File file) {
		boolean isOverFileSize = false;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// Integer division gives whole kilobytes, so a file is over the limit from 1025 KB:
			// 1,049,599 bytes gives 1024 (not over) and 1,049,600 gives 1025 (over). Any exception
			// yields false.
			if ( (fis.available() / 1024) > (1024 * 1)) {//文件超过1M
				isOverFileSize = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isOverFileSize;
	}

	/**
	 * 获取本地保存的崩溃日志文件（crash-日期.txt）的路径
	 * @return 返回日志本地路径
	 */
	public List<String> getCrashReport() {
		List<String> crashReportList = new ArrayList<String>();
		Map<String,String[]> mapFileNames = getCrashReportFileNames();
		// The map always has the ROM entry, even with a null value, so this check always passes.
		if (!mapFileNames.isEmpty()) {
			String[] fileNames = mapFileNames.get("ROM_DIR");
			if (fileNames != null && fileNames.length > 0) {
				for (String fileName : fileNames) {
					LogUtils.log("ROM_DIR-文件名：" + fileName);
					// Internal paths come before external ones. Each path is the directory with
					// its trailing separator plus the bare file name.
					crashReportList.add(FILE_DIR_PATH_ROM + fileName);
				}
			}
			if (mapFileNames.size() == 2) {
				String[] fileNamesSD = mapFileNames.get("SDCARD_DIR");
				if (fileNamesSD != null && fileNamesSD.length > 0) {
					for (String fileName : fileNamesSD) {
						LogUtils.log("SDCARD_DIR-文件名：" + fileName);
						crashReportList.add(FILE_DIR_PATH_SD + fileName);
					}
				}
			}
		}
		return crashReportList;
	}

}
