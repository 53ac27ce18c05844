// Stand-in for the native ffmpeg library for Android (no registry serves it): asks Debian's
// ffprobe.
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoUitls {
    /** The video's duration in microseconds, or 0 when ffprobe can't read it. */
    public static long getDuration(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration", "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            String seconds = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            return process.waitFor() == 0 ? (long) (Double.parseDouble(seconds) * 1000000) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
