// Stand-in for the native ffmpeg library for Android (no registry serves it): runs the command
// with Debian's ffmpeg.
package Jni;

import VideoHandle.OnEditorListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

    /**
     * Runs cmds (cmds[0] is "ffmpeg") on a thread of its own. Each time= that ffmpeg prints is
     * told as a part of duration (microseconds); then onSuccess on exit code 0, else onFailure.
     */
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        new Thread(() -> {
            int exitCode;
            try {
                Process process = new ProcessBuilder(cmds).redirectErrorStream(true).start();
                process.getOutputStream().close();
                BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder line = new StringBuilder();
                // ffmpeg ends its progress lines with '\r'
                for (int c = output.read(); c != -1; c = output.read()) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    Matcher time = TIME.matcher(line);
                    if (time.find()) {
                        double seconds = Integer.parseInt(time.group(1)) * 3600
                                + Integer.parseInt(time.group(2)) * 60 + Double.parseDouble(time.group(3));
                        listener.onProgress((float) (seconds * 1000000 / duration));
                    }
                    line.setLength(0);
                }
                exitCode = process.waitFor();
            } catch (Exception e) {
                exitCode = -1;
            }
            if (exitCode == 0) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }).start();
    }
}
