// Stand-in for the native ffmpeg library for Android (no registry serves it): the answers of
// Jni.FFmpegCmd.exec.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress: the part of the duration done, 0..1. */
    void onProgress(float progress);
}
