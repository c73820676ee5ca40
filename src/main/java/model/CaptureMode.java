/*
 * Declares the capture modes, of which only a live mode exists.
 */
package model;

public enum CaptureMode { LIVE }
