/*
 * Lists the two reasons capture fails to start: missing permission, unavailable camera.
 */
package model;

public enum CameraError { CAMERA_NOT_AVAILABLE, CAMERA_NO_PERMISSION }
