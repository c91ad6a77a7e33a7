/*
 * Drives the audio-effects screen: five equalizer sliders, a preset spinner, and rotary bass-boost
 * and virtualizer controls, each pushing values into the shared BaseApplication and persisting
 * them through SaveManage. onCreateView builds the binding, then runs setupVolumnBars,
 * setupEqualizerViews, loadEffects and setupSwitches in that order, because loadEffects needs the
 * adapter and equalizerRange made by setupEqualizerViews. The effects list is filled in place by
 * loadEffects, shown by the spinner and indexed by selectEffect. Turning the equalizer or bass
 * boost on or off, opening a player and saving a preset all wait for AdManager.showAd to call back
 * before acting.
 */
package com.elmerio.musicvolumeeq.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.activity.AdManager;
import com.elmerio.musicvolumeeq.activity.MainActivity;
import com.elmerio.musicvolumeeq.adapter.CustomEffectAdapter;
import com.elmerio.musicvolumeeq.base.BaseApplication;
import com.elmerio.musicvolumeeq.bean.Effect;
import com.elmerio.musicvolumeeq.databinding.CustomBinding;
import com.elmerio.musicvolumeeq.manage.SaveManage;
import com.elmerio.musicvolumeeq.widgets.VolumnBar;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Custom extends Fragment {
    CustomBinding binding;
    MainActivity mainActivity;
    private CustomEffectAdapter effectAdapter;
    /**
     * Runs the delayed UI steps on the main thread; onDestroyView drops whatever is still queued.
     */
    Handler handler = new Handler();

    /**
     * Converts between a rotary bar's float progress and the stored integer strength: a bar at
     * 0.35 gives 350, and a stored 350 puts the bar back at 0.35.
     */
    final float progressScale = 1000f;
    /**
     * Span of the equalizer level range, set in setupEqualizerViews and used as the max of every
     * band slider and as the divisor when a preset is saved.
     */
    private int equalizerRange;
    /**
     * Saved presets first, then the nine built-in ones, with a copy of the stored selection
     * inserted at index 0; it is rebuilt in place and the adapter is notified after each rebuild.
     */
    List<Effect> effects = new ArrayList<>();
    BaseApplication app = BaseApplication.getInstance();


    /**
     * 设置均衡器的监听
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress runs from 0 to equalizerRange, so adding the minimum gives an absolute
            // level: with a minimum of -1500 and a range of 3000, progress 1500 becomes level 0.
            // The slider id picks the band index from 0 to 4.
            int level = app.minEqualizer + progress;
            switch (seekBar.getId()) {
                case R.id.seekbar60:
                    app.setEqualizer(0, level);
                    break;
                case R.id.seekbar230:
                    app.setEqualizer(1, level);
                    break;
                case R.id.seekbar910:
                    app.setEqualizer(2, level);
                    break;
                case R.id.seekbar3k:
                    app.setEqualizer(3, level);
                    break;
                case R.id.seekbar14k:
                    app.setEqualizer(4, level);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * 控件设置
     */
    private void setupEqualizerViews() {
        //均衡器数据设置
        effectAdapter = new CustomEffectAdapter(getActivity(), effects);
        binding.spinner.setAdapter(effectAdapter);
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Any row pick, including the ones caused by setSelection, applies that preset and
            // saves its index, then rebuilds the list so the copy at index 0 is the stored preset
            // again.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) view.findViewById(R.id.text)).setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultcolor));

                // Stores the position (row 0 keeps the stored one), then rebuilds the list so that
                // the stored entry is copied to the front.
                selectEffect(i);
                loadEffects();
            }

            // Greys the row text again when the spinner loses its selection.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.findViewById(R.id.text)).setTextColor(Color.parseColor("#969696"));
            }
        });
        //均衡器范围
        equalizerRange = app.maxEqualizer - app.minEqualizer;
        // Every band slider shares one max, so the same progress means the same level on each
        // band.
        binding.seekbar60.setMax(equalizerRange);
        binding.seekbar230.setMax(equalizerRange);
        binding.seekbar910.setMax(equalizerRange);
        binding.seekbar3k.setMax(equalizerRange);
        binding.seekbar14k.setMax(equalizerRange);

        binding.seekbar60.setVisibility(View.VISIBLE);
        binding.seekbar230.setVisibility(View.VISIBLE);
        binding.seekbar910.setVisibility(View.VISIBLE);
        binding.seekbar3k.setVisibility(View.VISIBLE);
        binding.seekbar14k.setVisibility(View.VISIBLE);
        binding.seekbar60.setOnSeekBarChangeListener(seekBarListener);
        binding.seekbar230.setOnSeekBarChangeListener(seekBarListener);
        binding.seekbar910.setOnSeekBarChangeListener(seekBarListener);
        binding.seekbar3k.setOnSeekBarChangeListener(seekBarListener);
        binding.seekbar14k.setOnSeekBarChangeListener(seekBarListener);

        // The band labels are filled 100 ms later, and only when the equalizer reports exactly
        // five bands; any other band count leaves the labels as they are.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (app.bands == 5) {
                    binding.eqtext1.setText(app.bandsHz[0] + "HZ");
                    binding.eqtext2.setText(app.bandsHz[1] + "HZ");
                    binding.eqtext3.setText(app.bandsHz[2] + "HZ");
                    // The two highest bands are shown divided by 1000 with a "k" suffix.
                    binding.eqtext4.setText(app.bandsHz[3] / 1000 + "k HZ");
                    binding.eqtext5.setText(app.bandsHz[4] / 1000 + "k HZ");
                }
            }
        }, 100);
    }

    /**
     * Builds the list as saved presets, then the nine built-ins, then puts a copy of the stored
     * entry at the front. The built-ins pass values from 0 to 100 in the same argument positions
     * as the percentages that the save handler builds.
     */
    private void loadEffects() {
        effects.clear();
        // Saved presets come first, so the index of each built-in moves up by one for every saved
        // preset.
        effects.addAll(SaveManage.getneweffectJson(getActivity(), equalizerRange));
        Effect normal = new Effect(getString(R.string.normal), equalizerRange, 70, 60, 50, 60, 70);
        Effect hip_hop = new Effect(getString(R.string.hippop), equalizerRange, 80, 70, 50, 60, 70);
        Effect rock = new Effect(getString(R.string.rock), equalizerRange, 80, 70, 45, 70, 80);
        Effect dance = new Effect(getString(R.string.dance), equalizerRange, 85, 50, 60, 70, 55);
        Effect pop = new Effect(getString(R.string.popul), equalizerRange, 45, 60, 75, 55, 40);
        Effect latin = new Effect(getString(R.string.latin), equalizerRange, 80, 60, 35, 55, 90);
        Effect metal = new Effect(getString(R.string.matel), equalizerRange, 70, 55, 95, 65, 50);
        Effect classical = new Effect(getString(R.string.classical), equalizerRange, 75, 65, 40, 70, 70);
        Effect bass = new Effect(getString(R.string.bass), equalizerRange, 50, 50, 50, 50, 50);
        effects.add(normal);
        effects.add(hip_hop);
        effects.add(rock);
        effects.add(dance);
        effects.add(pop);
        effects.add(latin);
        effects.add(metal);
        effects.add(classical);
        effects.add(bass);
        // The stored index counts the front copy, so one is taken away to find the same entry
        // before the copy is inserted. Example with no saved presets: a stored 3 gives index 2,
        // which is rock; after the insert, rock is also at index 3. A stored 0 or a missing value
        // is clamped to the first entry.
        int position = SaveManage.getEffectposition(getActivity()) - 1;
        if (position < 0) {
            position = 0;
        }
        // Inserting at index 0 shifts every entry up by one, which is why stored indexes are one
        // higher than the list they were read from.
        effects.add(0, effects.get(position));
        // Must follow the rebuild so the spinner shows the new contents and size.
        effectAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the five band sliders to the preset's values. A SeekBar reports a changed progress to
     * its listener, so each band is also pushed to the application through seekBarListener.
     */
    private void applyEffect(Effect effect) {
        binding.seekbar60.setProgress(effect.getEffect1());
        binding.seekbar230.setProgress(effect.getEffect2());
        binding.seekbar910.setProgress(effect.getEffect3());
        binding.seekbar3k.setProgress(effect.getEffect4());
        binding.seekbar14k.setProgress(effect.getEffect5());
        // Each slider refreshes its own drawing after the programmatic change.
        binding.seekbar60.onSeekBarChanged();
        binding.seekbar60.postInvalidate();
        binding.seekbar230.onSeekBarChanged();
        binding.seekbar230.postInvalidate();
        binding.seekbar910.onSeekBarChanged();
        binding.seekbar910.postInvalidate();
        binding.seekbar3k.onSeekBarChanged();
        binding.seekbar3k.postInvalidate();
        binding.seekbar14k.onSeekBarChanged();
        binding.seekbar14k.postInvalidate();
    }

    /**
     * Applies the entry at this index of the current list to the sliders and the application; the
     * index must be valid for effects, which loadEffects must have filled first.
     */
    private void selectEffect(int position) {
        Effect effect = effects.get(position);
        applyEffect(effect);
        // Sends all five values at once as well, even when setProgress left a slider unchanged and
        // fired no per-band update.
        BaseApplication.getInstance().setEqualizer(new int[]{effect.getEffect1(), effect.getEffect2(), effect.getEffect3(), effect.getEffect4(), effect.getEffect5()});
        // Saves the index in the current list, which includes the copied entry at index 0. That
        // copy is the stored entry, so choosing it keeps the stored index.
        if (position > 0) {
            SaveManage.setEffectposition(getActivity(), position);
        }
    }

    /**
     * Restores the saved switch states and strengths and wires the three toggles. The setChecked
     * calls are made after the listeners are set, so a restored "on" state runs the same enable
     * path as a user tap. CompoundButton calls its listener only when the state actually changes.
     */
    private void setupSwitches() {
        Timber.e("load setting");
        int position = SaveManage.getEffectposition(getActivity());
        Timber.e("effect position is " + position);
        // The stored spinner index is applied 100 ms later; that selection then runs
        // onItemSelected as well.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.spinner.setSelection(position);
            }
        }, 100);
        binding.equalizerOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The equalizer state is saved and applied only after the ad step calls back,
                // whatever resultCode it reports.
                AdManager.showAd(getActivity(), false, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int resultCode) {
                        SaveManage.setCustomEffect(getActivity(), isChecked);
                        if (isChecked) {
                            if (BaseApplication.getInstance().equalizer != null) {
                                BaseApplication.getInstance().equalizer.setEnabled(true);
                            }
                            // Reapplies the stored index as an index into the current list, where
                            // the copy at 0 shifts entries up by one.
                            int effectposition = SaveManage.getEffectposition(getActivity());
                            selectEffect(effectposition);
                        } else {
                            if (BaseApplication.getInstance().equalizer != null) {
                                BaseApplication.getInstance().equalizer.setEnabled(false);
                            }
                        }

                    }
                });


            }
        });
        binding.bassboostOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,final boolean isChecked) {
                AdManager.showAd(getActivity(), false, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int resultCode) {
                        SaveManage.setBassboost(getActivity(), isChecked);
                        if (isChecked) {
                            if (BaseApplication.getInstance().bassBoost != null) {
                                BaseApplication.getInstance().bassBoost.setEnabled(true);
                            }
                            // The stored strength is an integer in progress-scale units: 500 moves
                            // the bar to 0.5 and is sent as 500.
                            float values = SaveManage.getBassboostValues(getActivity());
                            float v = values / progressScale;
                            if (binding != null && binding.bassboost != null) {
                                binding.bassboost.setProgress(v);
                            }
                            BaseApplication.getInstance().setBassBoost((int) values);
                        } else {
                            if (BaseApplication.getInstance().bassBoost != null) {
                                BaseApplication.getInstance().bassBoost.setEnabled(false);
                            }
                        }
                    }
                });
            }
        });
        // Unlike the other two toggles, this one saves and applies at once without the ad step.
        // The stored strength is read and applied 500 ms after enabling.
        binding.virtualizertOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveManage.setVirtualizer(getActivity(), isChecked);
                if (isChecked) {
                    if (BaseApplication.getInstance().virtualizer != null) {
                        BaseApplication.getInstance().virtualizer.setEnabled(true);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            float values = SaveManage.getVirtualizerValues(getActivity());
                            float v = values / progressScale;
                            BaseApplication.getInstance().setVirtualizer((int) values);
                            // The view may already be gone when the delayed post runs, so the
                            // binding is checked first.
                            if (binding != null && binding.virtualizer != null) {
                                binding.virtualizer.setProgress(v);
                            }
                        }
                    }, 500);
                } else {
                    if (BaseApplication.getInstance().virtualizer != null) {
                        BaseApplication.getInstance().virtualizer.setEnabled(false);
                    }

                }
            }
        });

        // Restoring states here runs the listeners above whenever a stored value differs from the
        // switch's current state.
        binding.equalizerOpen.setChecked(SaveManage.getCustomEffect(getActivity()));
        binding.bassboostOpen.setChecked(SaveManage.getBassboost(getActivity()));
        binding.virtualizertOpen.setChecked(SaveManage.getVirtualizer(getActivity()));
        binding.virtualizer.setProgress(SaveManage.getVirtualizerValues(getActivity()) / progressScale);
        binding.bassboost.setProgress(SaveManage.getBassboostValues(getActivity()) / progressScale);
        // Strengths are pushed directly as well, because the toggle listeners only run when a
        // switch state changes.
        BaseApplication.getInstance().setBassBoost(SaveManage.getBassboostValues(getActivity()));
        BaseApplication.getInstance().setVirtualizer(SaveManage.getVirtualizerValues(getActivity()));
    }

    /**
     * Sets up the two rotary bars with the same look and arc, starting at 0; setupSwitches later
     * moves them to the stored strengths.
     */
    private void setupVolumnBars() {
        binding.bassboost.setValidateProgressRes(R.drawable.volumbar_line);
        binding.bassboost.setIndicatorRes(R.drawable.volumebar_center);
        // The arc starts at 130 degrees and sweeps up to 280 degrees.
        binding.bassboost.setStartAngle(130);
        binding.bassboost.setMaxSweepAngle(280);
        binding.bassboost.setProgress(0);
        binding.bassboost.setEnable(true);
        binding.bassboost.setOnVolumnBarRotatedListener(new VolumnBar.OnVolumnBarRotatedListener() {
            @Override
            public void onVolumnUpdate(float volumn) {
                Timber.e("重低音为" + (int) (volumn * progressScale));
                // A bar reports a float that is scaled to an integer and truncated: 0.4567 becomes
                // 456. That value is applied and persisted on every update.
                int bassboost = (int) (volumn * progressScale);
                BaseApplication.getInstance().setBassBoost(bassboost);
                SaveManage.setBassboostValues(getActivity(), bassboost);
            }
        });


        binding.virtualizer.setValidateProgressRes(R.drawable.volumbar_line);
        binding.virtualizer.setIndicatorRes(R.drawable.volumebar_center);
        binding.virtualizer.setStartAngle(130);
        binding.virtualizer.setMaxSweepAngle(280);
        binding.virtualizer.setProgress(0);
        binding.virtualizer.setEnable(true);


        binding.virtualizer.setOnVolumnBarRotatedListener(new VolumnBar.OnVolumnBarRotatedListener() {
            @Override
            public void onVolumnUpdate(float volumn) {
                Timber.e("环绕音为" + (int) (volumn * progressScale));
                // Same scaling as bass boost: the float is multiplied by progressScale and
                // truncated before being applied and stored.
                int virtualizer = (int) (volumn * progressScale);
                BaseApplication.getInstance().setVirtualizer(virtualizer);
                SaveManage.setVirtualizerValues(getActivity(), virtualizer);

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is inflated without attaching to the container; the fragment returns its
        // root at the end.
        binding = DataBindingUtil.inflate(inflater, R.layout.custom, container, false);
        mainActivity = (MainActivity) getActivity();

        binding.gotovis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoVis();
            }
        });

        // setupEqualizerViews must run before loadEffects, since loadEffects uses effectAdapter
        // and equalizerRange; setupSwitches comes last because selectEffect reads the list that
        // loadEffects fills.
        setupVolumnBars();
        setupEqualizerViews();
        loadEffects();
        setupSwitches();

        binding.gotoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showAd(getActivity(), false, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int resultCode) {
                        try {
                            // Tries the music-player action first; startActivity throws when
                            // nothing handles it, and that throw leads to the fallback.
                            Intent playIntent = new Intent("android.intent.action.MUSIC_PLAYER");
                            getActivity().startActivity(playIntent);
                        } catch (Exception e) {
                            try {
                                // The fallback is an ACTION_MAIN intent with CATEGORY_APP_MUSIC,
                                // tried only on API 15 and above; if it also fails, only a stack
                                // trace is printed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_APP_MUSIC);
                                    getActivity().startActivity(intent);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                        }
                    }
                });
            }
        });
        binding.savecustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAd(getActivity(), false, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int resultCode) {
                        // Asks for a name, then stores the current slider positions as a new
                        // preset.
                        AlertDialog.Builder playBuilder = new AlertDialog.Builder(getActivity());
                        playBuilder.setTitle(getString(R.string.savecustom));
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_addplaylistname, null);
                        final TextInputEditText inputName = view.findViewById(R.id.inputplayname);
                        inputName.setHint(getString(R.string.pleaseinputname));
                        playBuilder.setView(view);
                        playBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        playBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String text = inputName.getText().toString();
                                // An empty name only shows a toast; the dialog still closes
                                // because its buttons dismiss it.
                                if (TextUtils.isEmpty(text)) {
                                    Toast.makeText(getActivity(), getString(R.string.cantnull), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Each band is stored as a percentage of the range, truncated:
                                    // progress 1500 with a range of 3000 gives 50. The float
                                    // multiply keeps integer division from rounding every value
                                    // below full range down to 0.
                                    int seekbar60 = (int) (100.0f * binding.seekbar60.getProgress() / equalizerRange);
                                    int seekbar230 = (int) (100.0f * binding.seekbar230.getProgress() / equalizerRange);
                                    int seekbar910 = (int) (100.0f * binding.seekbar910.getProgress() / equalizerRange);
                                    int seekbar3k = (int) (100.0f * binding.seekbar3k.getProgress() / equalizerRange);
                                    int seekbar14k = (int) (100.0f * binding.seekbar14k.getProgress() / equalizerRange);
                                    Effect effect = new Effect(text, equalizerRange, seekbar60, seekbar230, seekbar910, seekbar3k, seekbar14k);

                                    SaveManage.setnewEffectJson(getActivity(), effect);
                                    // Stores the new effect's position (1, the first saved entry
                                    // after the copy) and reloads, so the new effect appears in
                                    // the list and is copied to the front, then selects that entry.
                                    SaveManage.setEffectposition(getActivity(), 1);
                                    loadEffects();
                                    // Index 0 now holds the copy of the new preset, so selecting
                                    // it runs onItemSelected for that preset.
                                    binding.spinner.setSelection(0);
                                }

                            }
                        });
                        playBuilder.show();
                    }
                });

            }
        });
        // The caller attaches this root to the container.
        return binding.getRoot();
    }

    /**
     * Posts not yet run would reach this view and its activity after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending post and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }


}
