/*
 * Stand-in for Glide's RequestOptions (Glide is served only as an AAR whose support-fragment
 * dependency is not served): the options the app sets, read by the Glide stand-in.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private boolean centerCrop;
    private int placeholderId;
    private int errorId;

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions priority(Priority priority) {
        return this;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }
}
