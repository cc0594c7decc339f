/*
 * Static progress counters shared across the process. GzipTask adds each copied chunk to
 * bytesDone, and resetProgress sets every field back to zero.
 */
package sodu.aonika.comaowayun.util;

public class Progress {
    public static long bytesToProcess;
    public static int percentDone;
    public static float percent;
    public static double totalBytes, bytesDone;

    public static void resetProgress() {
        bytesToProcess = 0;
        percentDone = 0;
        percent = 0;
        totalBytes = bytesDone = 0;
    }
}
