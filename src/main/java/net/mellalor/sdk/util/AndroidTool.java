package net.mellalor.sdk.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AndroidTool
{
	public static final String LOG_TAG = "SDK-AndroidTool";

	/**
	 * The copy runs on the UI thread because a Toast needs a looper thread, so this call returns
	 * before the copy happens. The text is trimmed first, and tip is shown as a short toast.
	 */
	public static void CopyToClipboard(final String txt, final String tip)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.i(LOG_TAG, "CopyText");

				ClipboardManager ClipboardObject = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipboardObject.setText(txt.trim());
				Toast.makeText(UnityPlayer.currentActivity,tip,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * A missing key or an absent meta-data bundle throws a NullPointerException inside the try, so
	 * both cases return "", as does any lookup failure.
	 */
	public static String GetActivityMetaData(final String key){
		try {
			return UnityPlayer.currentActivity.getPackageManager().getActivityInfo(UnityPlayer.currentActivity.getComponentName(), PackageManager.GET_META_DATA).metaData.get(key).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Same as GetActivityMetaData, but it reads the application-level meta-data of this package.
	 */
	public static String GetApplicationMetaData(final String key){
		try {
			return UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The buffer is sized from available(), which for an asset stream gives the asset's length.
	 * Returns null if the asset cannot be opened.
	 */
	public static byte[] GetAssetsData(final String name)
	{
		try {
			InputStream stream = UnityPlayer.currentActivity.getAssets().open(name);
			int len = stream.available();
			byte[] buf = new byte[len];
			stream.read(buf);
			stream.close();
			return buf;
		} catch (Exception e) {}
		return null;
	}

	/**
	 * Returns 0 both for a missing asset and for an empty one, so callers cannot tell the two
	 * apart.
	 */
	public static int GetAssetsDataLength(final String name)
	{
		try {
			InputStream stream = UnityPlayer.currentActivity.getAssets().open(name);
			int len = stream.available();
			stream.close();
			return len;
		} catch (Exception e) {}
		return 0;
	}

	public static int GetBatteryLevel() 
	{
		// BatteryManager.getIntProperty needs API 21, so older devices report a fixed 100.
		if (android.os.Build.VERSION.SDK_INT < 21)
			return 100;
		// BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage.
		return ((BatteryManager)(UnityPlayer.currentActivity.getSystemService(Context.BATTERY_SERVICE))).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY); 
	}

	public static String GetBundleIdentifier() 
	{ 
		return UnityPlayer.currentActivity.getPackageName(); 
	}

	public static String GetCountryCode() 
	{ 
		String code = getLocale().getCountry();
		
		return null == code ? "" : code;
	}

	public static String GetDeviceId() 
	{ 
		return MellalorPersist.getGuid();
	}

	/**
	 * Returns an empty string when external storage is not mounted, for example when it is removed
	 * or shared.
	 */
	public static String GetDownloadPath() 
	{
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState))
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
		return "";
	}

	public static byte[] GetFileData(final String path)
	{
		InputStream is = null;
		ZipFile file = null;
		try {
			int pos = path.lastIndexOf('!');
			int ofs = 0;
			if (path.startsWith("jar:file://")) 
				ofs = 11;
			else if (path.startsWith("file://")) 
				ofs = 7;
			if (pos < 0) {
				File f = new File(0 == ofs ? path : path.substring(ofs));
				if (!f.exists())
					return null;
				is = new FileInputStream(f);
			} else {
				File f = new File(path.substring(ofs, pos));
				if (!f.exists())
					return null;
				file = 11 == ofs ? new JarFile(f) : new ZipFile(f);
				ZipEntry entry = file.getEntry(path.substring(pos + 2));
				if (null == entry)
					return null;
				is = file.getInputStream(entry);
			}
			// The length comes from available(). readFully keeps reading until that many bytes are
			// filled or the stream ends.
			int len = is.available();
			return readFully(is, len);
		} catch (Exception e) {
		} finally {
			// Both handles are closed here on every exit, including the early null returns inside
			// the try. A caught exception falls through to the final null.
			if (null != is) {
				try {
					is.close();
				} catch (Exception e) {
					Log.e(LOG_TAG, "GetStreamData", e);
				}
			}
			if (null != file) {
				try {
					file.close();
				} catch (Exception e) {
					Log.e(LOG_TAG, "GetStreamData", e);
				}
			}
		}
		return null;
	}

	/**
	 * Uses the same path parsing as GetFileData but only measures. It gives a plain file's length
	 * or an entry's size from ZipEntry.getSize, cast to int, and 0 for a missing file, a missing
	 * entry or any error.
	 */
	public static int GetFileLength(final String path)
	{
		ZipFile file = null;
		try {
			int pos = path.lastIndexOf('!');
			int ofs = 0;
			if (path.startsWith("jar:file://")) 
				ofs = 11;
			else if (path.startsWith("file://")) 
				ofs = 7;
			if (pos < 0) {
				File f = new File(0 == ofs ? path : path.substring(ofs));
				return f.exists() ? (int) f.length() : 0;
			} else {
				File f = new File(path.substring(ofs, pos));
				if (!f.exists())
					return 0;
				file = 11 == ofs ? new JarFile(f) : new ZipFile(f);
				ZipEntry entry = file.getEntry(path.substring(pos + 2));
				return null != entry ? (int) entry.getSize() : 0;
			}
		} catch (Exception e) {
			return 0;
		} finally {
			if (null != file) {
				try {
					file.close();
				} catch (Exception e) {
					Log.e(LOG_TAG, "GetStreamLength", e);
				}
			}
		}
	}

	public static String GetLanguage()
	{
		String code = getLocale().getLanguage();
		return null == code ? "" : code;
	}

	/**
	 * Returns "total,available,pss", all in bytes, for example "3900000000,1200000000,204800000".
	 * Returns null if any step throws.
	 */
	public static String GetMemoryInfo() 
	{
		String memoryInfo = null;
		try {
			ActivityManager activityManager = (ActivityManager)(UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE));
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(info);
			long availableMem = info.availMem;
			long totalMem = info.totalMem;
			Debug.MemoryInfo[] meminfos = activityManager.getProcessMemoryInfo(new int[] { Process.myPid() });
			// getTotalPss reports kilobytes, so multiplying by 1024 gives bytes and matches the
			// other two values.
			long nativeMemTotal = meminfos[0].getTotalPss() * 1024;
			memoryInfo = totalMem + "," + availableMem + "," + nativeMemTotal;
		} catch (Exception e) {
			Log.i(LOG_TAG, "GetMemoryInfo Error" + e);
		}

		return memoryInfo;
	}

	/**
	 * Gives text such as "Android OS 13 / API-33".
	 */
	public static String GetOsInfo() 
	{ 
		return "Android OS " + android.os.Build.VERSION.RELEASE + " / API-" + android.os.Build.VERSION.SDK_INT; 
	}

	public static float GetPersistFloat(String key)
	{
		return MellalorPersist.getPersistFloat(key);
	}

	public static int GetPersistInt(String key)
	{
		return MellalorPersist.getPersistInt(key);
	}

	public static long GetPersistLong(String key)
	{
		return MellalorPersist.getPersistLong(key);
	}

	public static String GetPersistString(String key)
	{
		return MellalorPersist.getPersistString(key);
	}

	/**
	 * Returns "0" rather than null when READ_PHONE_STATE is not granted or no number is available.
	 */
	public static String GetPhoneNum() 
	{ 
		if (ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			String number = ((TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			if (null != number && !number.isEmpty())
				return number;
		}
		return "0";
	}

	/**
	 * Needs an archive opened by SetStreamAssetPath. name is looked up under mStreamAssetDir, so
	 * "a.bin" with dir "assets/" reads the entry "assets/a.bin".
	 */
	public static int GetStreamAssetLength(String name)
	{
		if (null == mStreamAsset) {
			Log.e(LOG_TAG, "GetStreamAssetLength you must call SetStreamPath correct first");
			return 0;
		}
		if (null == name || name.isEmpty())
			return 0;
		try {
			ZipEntry entry = mStreamAsset.getEntry(mStreamAssetDir + name);
			return null != entry ? (int) entry.getSize() : 0;
		} catch (Exception e) {
			Log.e(LOG_TAG, "GetStreamAssetLength", e);
		}
		return 0;
	}

	/**
	 * Returns 0 when the query throws.
	 */
	public static long GetSystemAvailableMemory()
	{
		long availableMem = 0;
		try {
			ActivityManager activityManager = (ActivityManager)(UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE));
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(info);
			availableMem = info.availMem;
		} catch (Exception e) {
			Log.i(LOG_TAG, "GetSystemAvailableMemory Error" + e);
		}

		return availableMem;
	}

	public static int GetVersionCode()
	{
		try {
			PackageInfo pi = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			return pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String GetVersionName()
	{
		try {
			PackageInfo pi = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Only the fully enabled state counts, so the enabling, disabling and unknown states all give
	 * false.
	 */
	public static boolean GetWifiEnabled() 
	{
		return ((WifiManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	public static void InstallAPK(final String path)
	{
		// The system installer is started from the UI thread with a view intent typed as an APK
		// archive.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					File apkFile = new File(path);
					Intent toInstall = new Intent(Intent.ACTION_VIEW);
					toInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (android.os.Build.VERSION.SDK_INT >= 24) { // android 7.0
						try {
							Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, GetBundleIdentifier() + ".fileprovider", apkFile);
							toInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							toInstall.setDataAndType(uri, "application/vnd.android.package-archive");
							UnityPlayer.currentActivity.startActivity(toInstall);
							return;
						} catch (Exception e) {
							Log.e(LOG_TAG, "InstallAPK Error", e);
						}
					}
					// This is reached below API 24, or when the FileProvider path throws, for
					// example when no provider with that authority is declared or the file is
					// outside its configured paths.
					Uri uri = Uri.fromFile(apkFile);
					toInstall.setDataAndType(uri, "application/vnd.android.package-archive");
					UnityPlayer.currentActivity.startActivity(toInstall);
				} catch (Exception e) {
					Log.e(LOG_TAG, "InstallAPK Error", e);
				}
			}
		});
	}

	/**
	 * Reads an entry of the archive opened by SetStreamAssetPath, resolved under mStreamAssetDir.
	 * Returns null when no archive is open, the name is null or empty, the entry is absent or the
	 * read fails.
	 */
	public static byte[] LoadStreamAsset(String name)
	{
		if (null == mStreamAsset) {
			Log.e(LOG_TAG, "LoadStreamAsset you must call SetStreamPath correct first");
			return null;
		}
		if (null == name || name.isEmpty())
			return null;
		InputStream is = null;
		try {
			ZipEntry entry = mStreamAsset.getEntry(mStreamAssetDir + name);
			if (null == entry)
				return null;
			is = mStreamAsset.getInputStream(entry);
			int len = is.available();
			return readFully(is, len);
		} catch (Exception e) {
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (Exception e) {
					Log.e(LOG_TAG, "LoadStreamAsset", e);
				}
			}
		}
		return null;
	}

	/**
	 * The persist setters forward to MellalorPersist and return its result unchanged.
	 */
	public static boolean SetPersistFloat(String key, float value)
	{
		return MellalorPersist.setPersistFloat(key, value);
	}

	public static boolean SetPersistInt(String key, int value)
	{
		return MellalorPersist.setPersistInt(key, value);
	}

	public static boolean SetPersistLong(String key, long value)
	{
		return MellalorPersist.setPersistLong(key, value);
	}

	public static boolean SetPersistString(String key, String value)
	{
		return MellalorPersist.setPersistString(key, value);
	}

	/**
	 * The last path given to SetStreamAssetPath, compared on each call to skip reopening the same
	 * archive.
	 */
	private static String mStreamAssetPath = null;
	/**
	 * The open archive shared by LoadStreamAsset and GetStreamAssetLength. It is null before any
	 * path is set, after a null or empty path, or after a failed open.
	 */
	private static ZipFile mStreamAsset = null;
	/**
	 * The entry prefix inside the archive, ending in File.separatorChar, or "" when the path had
	 * no '!'.
	 */
	private static String mStreamAssetDir;

	public static void SetStreamAssetPath(String path)
	{
		// A repeated call with the same string, or two nulls in a row, changes nothing.
		if (path == mStreamAssetPath || (null != path && path.equals(mStreamAssetPath)))
			return;

		// The previous archive is closed before the new path is recorded.
		if (null != mStreamAsset) {
			try {
				mStreamAsset.close();
				mStreamAsset = null;
			} catch (Exception e) {
				Log.e(LOG_TAG, "SetStreamAssetPath", e);
			}
		}
		mStreamAssetPath = path;
		// A null or empty path only closes the previous archive and opens nothing.
		if (null == path || path.isEmpty())
			return;
		try {
			int pos = path.lastIndexOf('!');
			int ofs = 0;
			if (path.startsWith("jar:file://")) 
				ofs = 11;
			else if (path.startsWith("file://")) 
				ofs = 7;
			mStreamAssetDir = pos < 0 ? "" : (path.substring(pos + 2) + File.separatorChar);
			String file = pos < 0 ? path.substring(ofs) : path.substring(ofs, pos);
			mStreamAsset = 11 == ofs ? new JarFile(file) : new ZipFile(file);
			Log.i(LOG_TAG, "SetStreamAssetPath success " + file);
		} catch (Exception e) {
			Log.e(LOG_TAG, "SetStreamAssetPath", e);
		}
	}

	/**
	 * Runtime permission checks exist from API 23. Below that, permissions are granted at install,
	 * so true is returned.
	 */
	public static boolean checkSelfPermission(String permission)
	{
		if (Build.VERSION.SDK_INT >= 23) // android 6.0
			return UnityPlayer.currentActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		return true;
	}

	@SuppressWarnings("deprecation")
	private static Locale getLocale()
	{
		// Before API 24 the single locale field is read. Later versions take the first entry of
		// the locale list, which is the user's top preference.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			return UnityPlayer.currentActivity.getResources().getConfiguration().locale;
		return UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0);
	}

	// a single read of an inflating stream may return fewer bytes than asked
	private static byte[] readFully(InputStream is, int len) throws IOException
	{
		// The buffer always holds len bytes. If the stream ends early, the remaining tail stays
		// zero-filled.
		byte[] buf = new byte[len];
		int off = 0;
		while (off < len) {
			int n = is.read(buf, off, len - off);
			if (n < 0)
				break;
			off += n;
		}
		return buf;
	}

}
