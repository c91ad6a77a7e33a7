/*
 * Shows the music stream volume on a seek bar, opens a custom screen or a music player from two
 * buttons, and draws the audio output through the app-wide visualizer held by BaseApplication.
 * onCreateView wires the controls and calls addDelayedVisualizer, which after 500 ms adds a hidden
 * VisualizerView to addVisLayout and makes it the capture listener. The top and next buttons share
 * one listener that replaces the drawn view with a line view or a new VisualizerView in turn. Both
 * capture listeners write lastSample, and onDestroyView drops pending posts and stops capture.
 */
package com.elmerio.musicvolumeeq.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.activity.AdManager;
import com.elmerio.musicvolumeeq.activity.MainActivity;
import com.elmerio.musicvolumeeq.base.BaseApplication;
import com.elmerio.musicvolumeeq.databinding.VisoundBinding;
import com.elmerio.musicvolumeeq.view.VisualizerView;
import com.elmerio.musicvolumeeq.view.VisualizerView_Line;

import timber.log.Timber;

public class Vissound extends Fragment {
    VisoundBinding binding;
    MainActivity mainActivity;
    AudioManager audioManager;
    VisualizerView visualizerView;
    VisualizerView_Line visualizerLineView;
    /**
     * Every delayed step in this class is posted through this one handler, so onDestroyView can
     * remove all of them with a single call.
     */
    Handler handler =  new Handler();
    /**
     * Chooses what the next toggle click builds: true builds the line view, and each click flips
     * it, so clicks alternate line view, VisualizerView, line view.
     */
    boolean useLineView = true;

    BaseApplication app = BaseApplication.getInstance();

    /**
     * First byte of the previous waveform capture, shared by both capture listeners. It starts at
     * 0, so a first 1024-byte capture whose first byte is 0 already counts as a repeat and stays
     * hidden.
     */
    private int lastSample = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.visound,container,false);
        mainActivity = (MainActivity) getActivity();
        audioManager =(AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range matches the music stream's volume steps, so a progress value can go
        // straight to setStreamVolume.
        binding.sound.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        binding.sound.setVisibility(View.VISIBLE);
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The current volume reaches the seek bar 600 ms later. Because onProgressChanged ignores
        // fromUser, this also writes the same volume back to the stream.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.sound.setProgress(currentVolume);
                binding.sound.onSeekBarChanged();
                binding.sound.postInvalidate();
            }
        },600);
        Timber.e("MaxVolumn"+audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)+". CurrentVolumn:"+currentVolume);
        binding.sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Timber.e("音量调整为 "+progress);
                // Runs for programmatic changes as well as drags. Flags 0 changes the volume
                // without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.gotoCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mainActivity.gotoCustom();
            }
        });

        addDelayedVisualizer();

        binding.gotoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is opened only from the ad callback, whatever resultCode it passes.
                AdManager.showAd(getActivity(), false, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int resultCode) {
                        try {
                            // Tries the MUSIC_PLAYER action first. If startActivity throws, for
                            // example because no app handles it, the fallback asks for an app in
                            // the music category, which needs API 15 or later; below that nothing
                            // opens.
                            Intent mIntent = new Intent("android.intent.action.MUSIC_PLAYER");
                            getActivity().startActivity(mIntent);
                        } catch (Exception ex) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    Intent mIntent = new Intent(Intent.ACTION_MAIN);
                                    mIntent.addCategory(Intent.CATEGORY_APP_MUSIC);
                                    getActivity().startActivity(mIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        binding.top.setOnClickListener(toggleClickListener);
        binding.next.setOnClickListener(toggleClickListener);

        return binding.getRoot();
    }

    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Capture stops while the old views are removed and the listener is replaced, and
            // restarts at the end of this method.
            app.visualizer.setEnabled(false);
            binding.addVisLayout.removeAllViews();

            // Both fields are cleared before one is rebuilt. The listener below reads them on each
            // capture, so it feeds only the view added on this click.
            visualizerLineView = null;
            visualizerView = null;

            if (useLineView) {
                visualizerLineView = new VisualizerView_Line(getActivity());
                visualizerLineView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                binding.addVisLayout.addView(visualizerLineView);

            } else {
                // Sized from the container's measured size at click time.
                visualizerView = new VisualizerView(getActivity(), binding.addVisLayout.getMeasuredWidth(), binding.addVisLayout.getMeasuredHeight());
                binding.addVisLayout.addView(visualizerView);

            }

            // The rate is half the platform maximum, with waveform capture on and FFT capture off,
            // so only onWaveFormDataCapture is called.
            app.visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                  int samplingRate) {
                    if (visualizerLineView != null)
                        visualizerLineView.updateVisualizer(bytes);
                    if (visualizerView != null) {
                        // Hide the view while the first sample repeats
                        if (bytes != null && bytes.length == 1024 && bytes[0] == lastSample) {
                            visualizerView.setVisibility(View.GONE);
                        } else {
                            visualizerView.setVisibility(View.VISIBLE);
                            visualizerView.setFitData(app.visualizer, bytes);
                        }
                        // Stored after the check, so the next capture is compared with this one.
                        // For example, two captures both starting with 5 hide the view, and a
                        // following capture starting with 7 shows and draws it.
                        lastSample = bytes[0];
                    }
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                             int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            app.visualizer.setEnabled(true);

            useLineView = !useLineView;

        }
    };
    /**
     * Stops capture now and, 500 ms later, builds the first VisualizerView, adds it to
     * addVisLayout and starts capture with a listener bound to it. The container's size is read
     * when the post runs, after onCreateView has returned the layout.
     */
    private void addDelayedVisualizer() {
        app.visualizer.setEnabled(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final VisualizerView delayedView = new VisualizerView(getActivity(), binding.addVisLayout.getMeasuredWidth(), binding.addVisLayout.getMeasuredHeight());
                // Starts hidden; the first capture that does not repeat lastSample makes it
                // visible.
                delayedView.setVisibility(View.GONE);
                delayedView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                binding.addVisLayout.addView(delayedView);

                app.visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                      int samplingRate) {
                        // Uses the same repeat rule as the toggle listener and shares lastSample
                        // with it, so the comparison carries across a switch of views.
                        if (bytes != null && bytes.length == 1024 && bytes[0] == lastSample) {
                            delayedView.setVisibility(View.GONE);
                        } else {
                            delayedView.setVisibility(View.VISIBLE);
                            delayedView.setFitData(app.visualizer, bytes);
                        }

                        lastSample = bytes[0];
                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                                 int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
                app.visualizer.setEnabled(true);

            }
        }, 500);

    }

    /**
     * The visualizer is app-wide, so its capture and listener are released with this view, and
     * posts not yet run are dropped. onCreateView starts them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        app.visualizer.setEnabled(false);
        app.visualizer.setDataCaptureListener(null, 0, false, false);
    }
}
