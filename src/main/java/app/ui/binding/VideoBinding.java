/*
 * Inflates the full-screen video layout and keeps its frame root, its progress bar and its video
 * view. Callers then get typed access to the player and the loading indicator.
 */
package app.ui.binding;

import android.view.LayoutInflater;

import ie.golfireland.getintogolf.R;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;

public final class VideoBinding implements ViewBinding {

  public final FrameLayout root;
  public final ProgressBar progressBar;
  public final VideoView videoView;

  public VideoBinding(FrameLayout frameLayout, ProgressBar progressBar1, VideoView videoView1) {
    this.root = frameLayout;
    this.progressBar = progressBar1;
    this.videoView = videoView1;
  }

  /** Inflates the full-screen video layout. */
  public static VideoBinding inflate(LayoutInflater inflater) {
    FrameLayout root = (FrameLayout) inflater.inflate(R.layout.video_fullscreen, null, false);
    // Both lookups are made without a null check, so a missing id leaves that field null. The root
    // must be a FrameLayout, or the cast throws.
    return new VideoBinding(root, (ProgressBar) root.findViewById(R.id.progressBar), (VideoView) root.findViewById(R.id.videoView));
  }

  @Override
  public final FrameLayout getRoot() {
    return root;
  }
}
