/*
 * Stand-in for Glide's DiskCacheStrategy (Glide is served only as an AAR whose support-fragment
 * dependency is not served). The stand-in keeps no disk cache, so the strategy is only carried.
 */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL
}
