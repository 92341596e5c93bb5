/*
 * Stand-in for Glide's Priority (Glide is served only as an AAR whose support-fragment dependency
 * is not served). The stand-in loads one image at a time, so the priority is only carried.
 */
package com.bumptech.glide;

public enum Priority {
    HIGH
}
