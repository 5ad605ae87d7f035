/*
 * Keeps a small key-value table, always carrying a "guid" entry, in compressed files on shared
 * external storage. loadGuid fills the static mPersist cache once, trying the storage-root file,
 * then the file in the hidden directory, then the Downloads file, and starts a fresh table with a
 * new identifier when none yields a non-empty guid. Every getter and setter calls loadGuid first.
 * Setters then change the cache and call Save, which writes the same table to each location it can
 * reach and succeeds if any one write did.
 */
package net.mellalor.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.UUID;

import net.mellalor.sdk.SDK;
import net.mellalor.util.Encryption;
import net.mellalor.util.JsonTable;
import net.mellalor.util.StringUtil;

public class MellalorPersist {
	
	private static final String mFileNameDir						= "sdk.dat";
	private static final String DIR 								= ".net.mellalor";
	private static final String mFileNameDown	= ".sys_jwg";
	private static String mFileNameRoot 						= ".22f3096be1806fbd5c61029101e6562f";

	private static final String FN_GUID = "guid";

	/**
	 * Process-wide cache that stays null until a load succeeds; once set, loadGuid returns true
	 * without touching the files again.
	 */
	private static JsonTable mPersist 								= null;

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static String getGuid() {
		loadGuid();
		if (mPersist==null) {
			return "";
		}
		return mPersist.getString(FN_GUID);
	}
	
	/**
	 * Null or empty keys give 0 without loading; a false loadGuid (no location could be written on
	 * first load) also gives 0 even though the cache may already be filled.
	 */
	public static float getPersistFloat(String key) {
		if (key == null || key.isEmpty()) {
			return 0;
		}
		
		if (loadGuid()) {
			return mPersist.getFloat(key);
		}
		return 0;
	}

	public static int getPersistInt(String key) {
		if (key == null || key.isEmpty()) {
			return 0;
		}
		
		if (loadGuid()) {
			return mPersist.getInt(key);
		}
		return 0;
	}

	public static long getPersistLong(String key) {
		if (key == null || key.isEmpty()) {
			return 0;
		}
		
		if (loadGuid()) {
			return mPersist.getLong(key);
		}
		return 0;
	}

	public static String getPersistString(String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		
		if (loadGuid()) {
			return mPersist.getString(key);
		}
		return null;
	}

	/**
	 * On the first call the result is whether Save reached at least one location, so it can be
	 * false while mPersist is filled; later calls see the cache and return true.
	 */
	private static boolean loadGuid() {
		if (mPersist!=null) {
			return true;
		}
		
		File f = null;
		boolean hasPermission = false;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
		{
			File rootFile = android.os.Environment.getExternalStorageDirectory ();
			// The storage-root copy wins; the hidden-directory copy is tried only when the root
			// one is missing, empty, unreadable or has no guid.
			if (readFromFile(new File(rootFile, mFileNameRoot))) {
				hasPermission = true;
			}
			else {
				
				// 尝试在Android sdcard 上找
				f = new File(rootFile, DIR);
				if (f.exists()) {
					f = new File(f, MellalorPersist.mFileNameDir);
						
					if (readFromFile(f)) {
						hasPermission = true;
					}
				}
			}
		}
		else {
			// Shared storage not mounted: a write-permission request is issued and the search
			// falls through to Downloads.
			SDK.RequestPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		}

		if (!hasPermission) {
			File downloaddir = null;
			// On API 21 and later the Downloads volume's own state is checked before reading;
			// older versions read the file directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// 读取 Download目录
				downloaddir = android.os.Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS);
				
				// Check weather the external storage media is available for download directory.
				if (!android.os.Environment.getExternalStorageState(downloaddir).equals(
						android.os.Environment.MEDIA_MOUNTED))  {
					
				}
				else if (readFromFile(new File(downloaddir, MellalorPersist.mFileNameDown))) {
					hasPermission = true;
				}
			}
			else {
				downloaddir = android.os.Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS);
				
				if (readFromFile(new File(downloaddir, MellalorPersist.mFileNameDown))) {
					hasPermission = true;
				}
			}
		}
		
		
		// No location gave a table with a guid, so a new table with a fresh identifier starts here
		// and values from unreadable files are not carried over.
		if (!hasPermission) {
			mPersist = new JsonTable(0, 8);
			mPersist.set(FN_GUID, generateUUID());
		}
		
		// Saving right after a read writes the table back everywhere reachable, so a copy found
		// only in Downloads is also written to the root and hidden directory.
		return Save();
	}

	/**
	 * On API 29 and later without READ_PHONE_STATE a random UUID is returned at once; otherwise
	 * the TelephonyManager device id is used unless it is null, empty or "unknown". Any exception,
	 * such as a SecurityException or a null current activity, falls back to a random UUID.
	 */
	private static String generateUUID() 
    { 
	    try 
	    {
	    	
	        String szImeiDeviceId = null;
	
	        if (Build.VERSION.SDK_INT >= 29) { // >= Android Q
	        	if (ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
	                return UUID.randomUUID().toString();
	            }
	        }

	        
	        TelephonyManager mTelephonyManager = (TelephonyManager)UnityPlayer.currentActivity.getSystemService( Context.TELEPHONY_SERVICE );
	        szImeiDeviceId = mTelephonyManager.getDeviceId();
	        if (szImeiDeviceId!=null && !szImeiDeviceId.isEmpty() && !szImeiDeviceId.equals("unknown")) {
	        	return szImeiDeviceId;
	        }
	    } catch (Exception e) {
	    }
	    
	    return UUID.randomUUID().toString(); 
    }

	
	/**
	 * The guid key is refused so the identifier can't be overwritten; true only when the value was
	 * set and Save reached at least one location.
	 */
	public static boolean setPersistFloat(String key, float value) {
		if (key == null || key.isEmpty() || key.equals(FN_GUID)) {
			return false;
		}
		
		if (loadGuid()) {
			mPersist.set(key, value);
			return Save();
		}
		return false;
	}

	public static boolean setPersistInt(String key, int value) {
		if (key == null || key.isEmpty() || key.equals(FN_GUID)) {
			return false;
		}
		
		if (loadGuid()) {
			mPersist.set(key, value);
			return Save();
		}
		return false;
	}

	public static boolean setPersistLong(String key, long value) {
		if (key == null || key.isEmpty() || key.equals(FN_GUID)) {
			return false;
		}
		
		if (loadGuid()) {
			mPersist.set(key, value);
			return Save();
		}
		return false;
	}

	public static boolean setPersistString(String key, String value) {
		if (key == null || key.isEmpty() || key.equals(FN_GUID)) {
			return false;
		}
		
		if (loadGuid()) {
			if (mPersist == null) {
				return false;
			}
			mPersist.set(key, value);
			return Save();
		}
		return false;
	}

	
	/**
	 * Each location is tried independently and failures are only logged, so for example a failed
	 * root write with a successful Downloads write still returns true.
	 */
	private static boolean Save() {
		if (mPersist==null) {
			return false;
		}
		
		byte[] datas = Encryption.CompressStr(mPersist.toJson(), 16);
		
		boolean root = false;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
		{
			File rootFile = android.os.Environment.getExternalStorageDirectory ();
			// 写入顶层目录
			root = writeToFile(new File(rootFile, mFileNameRoot), datas);
			
			File f = new File(rootFile, DIR);
			// If the directory is absent and mkdir fails, f becomes null and that copy is skipped.
			if (!f.exists() && !f.mkdir()) {
				f = null;
			}

			if (f != null && writeToFile(new File(f, MellalorPersist.mFileNameDir), datas)) {
				root = true;
			}
		}
		else {
			SDK.RequestPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		}
		
		boolean downloads = false;
		File downloaddir = android.os.Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Check weather the external storage media is available for download directory.
			if (android.os.Environment.getExternalStorageState(downloaddir).equals(
					android.os.Environment.MEDIA_MOUNTED))  {
				downloads = writeToFile(new File(downloaddir, MellalorPersist.mFileNameDown), datas);
			}
		}
		else {
			downloads = writeToFile(new File(downloaddir, MellalorPersist.mFileNameDown), datas);
		}
		
		return root || downloads;
	}
	
	/**
	 * Reads the whole file in 1024-byte chunks, decompresses it and parses it into mPersist. A
	 * table whose guid is null or empty is dropped (cache reset to null) and counts as a miss so
	 * the caller keeps searching. Empty files and exceptions return false; exceptions other than
	 * FileNotFoundException are logged.
	 */
	private static boolean readFromFile(File f)
	{
		if (!f.exists()) {
			return false;
		}
		
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(f);
			if (fin.available() <= 0) {
				return false;
			}
			int cnt = 1024;
			byte[] buffer = new byte[cnt];
			
			ByteArrayOutputStream out = new ByteArrayOutputStream(cnt);
			int keyCtr = -1;
			while ((keyCtr = fin.read(buffer)) != -1) {
				out.write(buffer, 0, keyCtr);
			}
			if (out.size() <= 0) {
				return false;
			}
			
			mPersist = new JsonTable(Encryption.DecompressStr(out.toByteArray(), 16));

			String guid = mPersist.getString(FN_GUID);

			if (StringUtil.isEmptyOrNull(guid)) {
				mPersist = null;
				return false;
			}
			return true;
			
			
		} catch (FileNotFoundException e) {
			// a missing file simply means nothing was stored there
		} catch (Exception e) {
			Log.e(SDK.LOG_TAG, "read guid from " + f.toString() + " get error : ", e);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
			
	}
	
	/**
	 * Returns false for null data; otherwise overwrites f with the compressed JSON of the current
	 * mPersist and flushes. Errors are logged and give false, and the stream is closed in finally
	 * either way.
	 */
	private static boolean writeToFile(File f, byte[] data) {
		if (data == null) {
			return false;
		}
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(f);
			fout.write(Encryption.CompressStr(mPersist.toJson(), 16));
			fout.flush();
			return true;
		} catch (Exception e) {
			Log.e(SDK.LOG_TAG, "write guid to " + f.toString() + " get error : ", e);
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	

}
