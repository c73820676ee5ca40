/*
 * Holds one frame's raw bytes, width and height, storing the array reference as given.
 */
package model;

public class FrameData {
    public byte[] data;
    public int width;
    public int height;

    public FrameData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
