package cn.draritro.apm.datasdk.protocol;

import android.text.TextUtils;

import cn.draritro.apm.datasdk.LogFileManager;
import cn.draritro.apm.datasdk.Logger;
import cn.draritro.apm.datasdk.NativeResultChecker;

public class ProtocolNativeImpl implements LogFileManager {

    public static boolean libraryLoaded = false;
    public boolean initialized = false;
    public boolean logOpened = false;

    public static ProtocolNativeImpl instance;

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    static {
        try {
            System.loadLibrary("ck3logan");
            libraryLoaded = true;

            Logger.debug("加载动态库成功");
        } catch (Throwable throwable) {
            Logger.debug("加载动态库异常，"+throwable.getMessage());
            throwable.printStackTrace();
            libraryLoaded = false;
        }
    }

    public static ProtocolNativeImpl getInstance() {
        if (instance == null) {
            synchronized (ProtocolNativeImpl.class) {
                if (instance == null) {
                    instance = new ProtocolNativeImpl();
                }
            }
        }
        return instance;
    }

    public static LogFileManager newInstance() {
        return isLibraryLoaded() ? getInstance() : new ProtocolFileImpl();
    }


    private native int clog_init(String intervalPath, int hourCount);

    private native int clog_write(String str);

    private native int clog_open(String dirPath);

    private native int clog_flush();

    private native void clog_debug(boolean enable);

    private native String clog_get_log_path();

    private native int clog_get_log_file_size();

    private native String clog_delete_log();

    @Override
    public void init(String intervalPath, int hourCount) {
        if (initialized) return;

        if (!isLibraryLoaded()) {
            Logger.error("调用init方法失败，动态库未加载成功");
            return;
        }

        try {
            int code = clog_init(intervalPath, hourCount);
            initialized = NativeResultChecker.checkInitCode(code);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error("jni找不到对应C函数clog_init");
        }
    }

    @Override
    public void writeLog(String str) {
        if (TextUtils.isEmpty(str)) return;

        if (!isLibraryLoaded()) {
            Logger.error("调用write方法失败，动态库未加载成功");
            return;
        }

        if (!logOpened) {
            Logger.error("调用write方法失败，未调用clog_open打开文件");
            return;
        }

        try {
            int code = clog_write(str);
            NativeResultChecker.checkWriteCode(code);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error("jni找不到对应C函数clog_write");
        }
    }

    @Override
    public void openFile(String dirPath) {
        if (!isLibraryLoaded()) {
            Logger.error("调用open方法失败，动态库未加载成功");
            return;
        }

        if (!initialized) {
            Logger.error("调用open方法失败，调用clog_init未成功");
            return;
        }

        if (logOpened) return;

        try {
            int code = clog_open(dirPath);
            logOpened = NativeResultChecker.checkOpenCode(code);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error("jni找不到对应C函数clog_init");
        }
    }

    @Override
    public void flush() {
        if (!isLibraryLoaded()) {
            Logger.error("调用flush方法失败，动态库未加载成功");
            return;
        }

        if (!logOpened) {
            Logger.error("调用flush方法失败，未调用clog_open打开文件");
            return;
        }

        try {
            int code = clog_flush();
            NativeResultChecker.checkFlushCode(code);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error("jni找不到对应C函数clog_flush");
        }
    }

    @Override
    public void setDebug(boolean debug) {
        if (!isLibraryLoaded()) {
            Logger.debug("调用debug方法失败，动态库未加载成功");
            return;
        }

        try {
            clog_debug(debug);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error("jni找不到对应C函数clog_debug");
        }
    }

    @Override
    public String getCurrentFilePath() {
        if (!isLibraryLoaded()) {
            Logger.error("调用getLogPath方法失败，动态库未加载成功");
            return null;
        }

        try {
            String path = clog_get_log_path();
            return path;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error("jni找不到对应C函数clog_get_log_path");
            return null;
        }
    }

    @Override
    public int getPendingCount() {
        if (!isLibraryLoaded()) {
            Logger.error("调用getLogFileSize方法失败，动态库未加载成功");
            return 0;
        }

        try {
            int size = clog_get_log_file_size();
            return size;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error("jni找不到对应C函数clog_delete_log");
            return 0;
        }
    }

    @Override
    public void upload() {
        if (!isLibraryLoaded()) {
            Logger.error("调用deleteLog方法失败，动态库未加载成功");
            return;
        }

        try {
            clog_delete_log();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error("jni找不到对应C函数clog_delete_log");
        }
    }
}
