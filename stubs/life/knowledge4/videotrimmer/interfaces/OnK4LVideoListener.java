// Stand-in for the K4L video trimmer library (no registry serves it): told once the video is
// known.
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
