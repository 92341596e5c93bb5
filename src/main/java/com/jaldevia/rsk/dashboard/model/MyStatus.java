package com.jaldevia.rsk.dashboard.model;

/**
 * Reply of app_version.php. No screen reads it yet.
 */
public class MyStatus {
}
