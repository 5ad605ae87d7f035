package cn.draritro.gamesdk.fuse.entity;

/**
 * 强更配置，初始化接口下发并缓存在本地
 */
public class UpdateInfo {
    private String lastAppVersion;
    private String updateUrl;
    private int isUpdate;
    private int isAutoCfg;
    private int oldPackageId;
    private int updateType;
    private int taskId;
    private String title;
    private String content;

    public String getLastAppVersion() { return lastAppVersion; }
    public void setLastAppVersion(String lastAppVersion) { this.lastAppVersion = lastAppVersion; }
    public String getUpdateUrl() { return updateUrl; }
    public void setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; }
    public int getIsUpdate() { return isUpdate; }
    public void setIsUpdate(int isUpdate) { this.isUpdate = isUpdate; }
    public int getIsAutoCfg() { return isAutoCfg; }
    public void setIsAutoCfg(int isAutoCfg) { this.isAutoCfg = isAutoCfg; }
    public int getOldPackageId() { return oldPackageId; }
    public void setOldPackageId(int oldPackageId) { this.oldPackageId = oldPackageId; }
    public int getUpdateType() { return updateType; }
    public void setUpdateType(int updateType) { this.updateType = updateType; }
    public int getTaskId() { return taskId; }
    public void setTaskId(int taskId) { this.taskId = taskId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
