// Stand-in for the host's share library: the share payload.
package com.calbedor.ahshare;

import android.graphics.Bitmap;

public class ShareInfoBean {
    public String title;
    public String desc;
    public String contentUrl;
    public Bitmap image;

    public ShareInfoBean(String title, String desc, String contentUrl, Bitmap image) {
        this.title = title;
        this.desc = desc;
        this.contentUrl = contentUrl;
        this.image = image;
    }
}
