// Stand-in for the yychosesdk Photo entity, written for this project: a picked image copied to a file.
package com.youyi.yychosesdk.models.album.entity;

import android.net.Uri;

public class Photo {
    public String name;
    public Uri uri;
    public String path;

    public Photo(String name, Uri uri, String path) {
        this.name = name;
        this.uri = uri;
        this.path = path;
    }
}
