/*
 * Reports device storage and RAM figures and formats byte counts as text. Storage sizes come from
 * StatFs on the data directory or the external storage directory, multiplying block size by a
 * block count. The external queries first check that storage is mounted and return -1 otherwise.
 * Total RAM is read as text from /proc/meminfo, available RAM comes from ActivityManager, and the
 * two formatters scale bytes by powers of 1024.
 */
package com.cyvara.cloud.patient.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;

/** 
 * 内存状态监测
 *  
 */  
public class MemoryStatusUtil {

    public static final String TAG = "MemoryStatusUtil";
	
	/** 
	 * 判断存储卡是否可以用 
	 *  
	 * @return  外部存储是否可用 
	 */  
	public static boolean externalMemoryIsAvailable() {  
	    // Only the plain mounted state counts as available; read-only mounts and every other state
	    // return false.
	    return Environment.getExternalStorageState().equals(  
	            Environment.MEDIA_MOUNTED);  
	}  

	/** 
	 * 获取当前手机上面的可用大小 
	 * 
	 * @return 存储空间的容量,单位字节 
	 */  
	public static long getAvailInternalMemorySize() {  
	    // getDataDirectory is the internal data partition, and the available blocks are those free
	    // for applications rather than every free block.
	    File path = Environment.getDataDirectory();// 内存的路径  
	    StatFs stat = new StatFs(path.getPath());  
	    // 取出每个block的大小  
	    long blockSize = stat.getBlockSize();  
	    // 取出所有可用block的数量  
	    long availableBlocks = stat.getAvailableBlocks();  
	    // 可用空间的大小  
	    return availableBlocks * blockSize;  
	}  

	/** 
	 * 返回手机内存的总容量(非外存大小) 
	 * @return 存储空间的容量,单位字节 
	 */  
	public static long getTotalInternalMemorySize() {  
	    File path = Environment.getDataDirectory();  
	    StatFs stat = new StatFs(path.getPath());  
	    // 取出每个block的大小  
	    long blockSize = stat.getBlockSize();  
	    // 取出总共的block数量  
	    long totalBlocks = stat.getBlockCount();  
	    // 所有内存的容量  
	    return totalBlocks * blockSize;  
	}  

	/** 
	 * 获取总的外部存储的大小 
	 * 
	 * @return 存储空间容量，单位字节 
	 */  
	public static long getTotalExternalMemorySize() {  
	    if (externalMemoryIsAvailable()) {  
	        File path = Environment.getExternalStorageDirectory();  
	        StatFs stat = new StatFs(path.getPath());  
	        // 取出每个block的大小  
	        long blockSize = stat.getBlockSize();  
	        // 取出总共的block数量  
	        long totalBlocks = stat.getBlockCount();  
	        // 所有内存的容量  
	        return totalBlocks * blockSize;  
	    } else {  
	        // -1 stands apart from any real size, which is zero or more.
	        return -1;  
	    }  
	}  

	/** 
	 * 获取外部存储可用空间的大小,假如没有外存返回-1 
	 * 
	 * @return 存储空间容量，单位字节 
	 */  
	public static long getAvailExternalMemorySize() {  
	    if (externalMemoryIsAvailable()) {  
	        File path = Environment.getExternalStorageDirectory();  
	        StatFs stat = new StatFs(path.getPath());  
	        // 取出每个block的大小  
	        long blockSize = stat.getBlockSize();  
	        // 取出所有可用block的数量  
	        long availableBlocks = stat.getAvailableBlocks();  
	        // 可用空间的大小  
	        return availableBlocks * blockSize;  
	    } else {  
	        return -1;  
	    }  
	}  

	/** 
	 * 将字节转换成Kb 或者M 
	 *  
	 * @param size 文件的大小 
	 * @return 字节转换后的大小字符串 ,主要单位包括B/KB/MB/GB 
	 */  
	public static String format2KBOrMB(float size) {  
	    String s = null;  
	    // Each range picks one unit: 1536 becomes 1536 / 1024 = 1.5 and prints "1.50KB", since the
	    // #0.00 pattern keeps two decimals.
	    if (size >= 0F && size < 1024F) {  
	        s = "B";  
	    } else if (size >= 1024F && size < 1024F * 1024F) {  
	        size = size / 1024F;  
	        s = "KB";  
	    } else if (size >= 1024F * 1024F && size < 1024F * 1024F * 1024F) {  
	        size = size / 1024F / 1024F;  
	        s = "MB";  
	    } else if (size >= 1024F * 1024F * 1024F) {  
	        size = size / 1024F / 1024F / 1024F;  
	        s = "GB";  
	    }  

	    DecimalFormat df = new DecimalFormat("#0.00");  
	    StringBuilder result = new StringBuilder(df.format(size));  

	    result.append(s);  

	    return result.toString();  
	}  
	
	public static String getRAMTotalMemory() {
        String memTotal = "";
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        try {
            fr = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(fr, 8192);
            String[] arrayOfString;
        	String tmpLine;
            // Lines in /proc/meminfo take the form "MemTotal:  ... kB". The text after the colon
            // is trimmed and returned with its unit, and the loop stops at the first match.
            while ((tmpLine = localBufferedReader.readLine()) != null) {  
                arrayOfString = tmpLine.split(":");  
				if (arrayOfString[0].contains("MemTotal")) {
					memTotal = arrayOfString[1].trim();
					break;
				}
            }  
        } catch (Exception e) {
            // A read error is printed and leaves memTotal empty, which is also the result when no
            // MemTotal line exists.
            e.printStackTrace();  
        } finally {
        	try {
        		if (localBufferedReader != null) {
        			localBufferedReader.close();
        		}
				if (fr != null) {
				    fr.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return memTotal;
    }
	
    public static long getRAMAvailMemory(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes.
        return mi.availMem;
    }
	
	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @return
	 */
	public static String formatSize(long size) {
		float value;
		String unit;
		// The unit steps up only while the value reaches 1024 again, and #0.## drops trailing
		// zeros: 1536 gives "1.5KB", 1048576 gives "1MB", and 500 gives "500B".
		if (size >= 1024) {
			// 浮点除法得到KB值
			value = size / 1024F;
			if (value >= 1024) {
				value /= 1024;
				unit = "MB";
			} else {
				unit = "KB";
			}
			if (value >= 1024) {
				value /= 1024;
				unit = "GB";
			}
			if (value >= 1024) {
				value /= 1024;
				unit = "TB";
			}
		} else {
			value = size;
			unit = "B";
		}
		DecimalFormat df = new DecimalFormat("#0.##");// 格式化小数
		return new StringBuilder(df.format(value)).append(unit).toString();
	}

}
