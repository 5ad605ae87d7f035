package cn.draritro.gamesdk.fuse.entity;

import org.json.JSONObject;

/**
 * 微信分享内容，分享接口按分享ID下发
 */
public class ShareData {
    public int shareType;
    public int source;
    public String shareId;
    public String contentId;
    public String shareLocation;
    public int type;
    public int scene;
    public String text;
    public String title;
    public String description;
    public String url;
    public String webpageUrl;
    public String videoUrl;
    public String imageUrl;
    public String imagePath;
    public String thumbUrl;
    public String thumbPath;
    public String baseUrl;
    public String shareUrl;

    public static ShareData fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            ShareData data = new ShareData();
            data.shareId = obj.optString("share_id");
            data.contentId = obj.optString("content_id");
            data.source = obj.optInt("source");
            data.type = obj.optInt("type");
            data.scene = obj.optInt("scene");
            data.text = obj.optString("text");
            data.title = obj.optString("title");
            data.description = obj.optString("description");
            data.url = obj.optString("url");
            data.videoUrl = obj.optString("video_url");
            data.imageUrl = obj.optString("image_url");
            data.thumbUrl = obj.optString("thumb_url");
            data.baseUrl = obj.optString("base_url");
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
