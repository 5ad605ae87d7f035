package cn.draritro.apm.datasdk.protocol;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cn.draritro.apm.datasdk.LogFileManager;
import cn.draritro.apm.datasdk.Logger;

/**
 * ck3logan动态库加载不到时使用的日志文件：写入先缓存，flush时追加到文件，上传成功后删除文件
 */
public class ProtocolFileImpl implements LogFileManager {

    private final StringBuilder buffer = new StringBuilder();
    private String dir;
    private int maxSize;
    private File file;

    @Override
    public void init(String dir, int maxCount) {
        this.dir = dir;
        maxSize = maxCount;
    }

    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void openFile(String name) {
        if (dir != null && name != null) file = new File(dir, name);
    }

    @Override
    public void writeLog(String message) {
        if (file == null || message.isEmpty()) return;
        if (file.length() + buffer.length() > maxSize) {
            Logger.error("写入失败，超过文件最大值");
            return;
        }
        buffer.append(message).append('\n');
    }

    @Override
    public void flush() {
        if (file == null || buffer.length() == 0) return;
        try (FileWriter out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            out.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            Logger.error("flush日志失败，" + e.getMessage());
        }
    }

    @Override
    public String getCurrentFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    @Override
    public int getPendingCount() {
        return file == null ? 0 : (int) file.length();
    }

    @Override
    public void upload() {
        if (file != null) file.delete();
    }
}
