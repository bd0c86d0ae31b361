/*
 * Shows the result pages of a memorisation search in a swipeable pager and holds the shared audio
 * controls for them. onCreate loads the bookmark list and several "~"-separated lists into static
 * fields of C_EzberSayfaMainFragment. onCreateView wires the repeat-count box, volume and position
 * seek bars, font buttons and checkboxes. onViewCreated attaches the pager and jumps to the
 * model's page. The static playMedia drives a single shared MediaPlayer whose position is polled
 * every 100 ms into positionSeekbar; setDataModel must run before the view is built, because the
 * title and every pager page read the static model.
 */
package net.daltafen.quranresearchenglish.fragments.ezber_arabic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentHatim;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.ClearableEditText;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.CustomViewPagerDetectionSwipe;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;

/**
 * Most player and control state is static so that the static playMedia and updateSeekBarTime can
 * reach it; that state outlives any one instance and is shared by all of them.
 */
public class C_EzberSayfaResultFragment extends Fragment {

    HatimPagerAdapter hatimPagerAdapter;

    public static CustomViewPagerDetectionSwipe customViewPager;

    LinearLayout parentLayout;
    ImageView iconImgVw;
    /**
     * True while parentPanel is visible; each PANEL_SHOW_HIDE broadcast flips it along with the
     * panel's visibility.
     */
    public static boolean panelOnOffRef = true;
    LinearLayout parentPanel;
    ImageView muteUnmuteBtn;
    SeekBar volSeekbar;
    /**
     * The one player used by every page; the stop paths release it and set it to null.
     */
    public static MediaPlayer mp;
    private LocalBroadcastReceiver localBroadcastReceiver;
    public static Handler durationHandler = new Handler();
    /**
     * playing becomes true only in onPrepared and is cleared by every stop path and on completion;
     * it gates seeking, volume changes and the seek-bar polling loop.
     */
    public static boolean playing, playbackInProgress;
    /**
     * Both values are in milliseconds; timeElapsed is the last position read by updateSeekBarTime.
     */
    static double timeElapsed = 0, finalTime = 0;
    /**
     * Duration in milliseconds of the sound last passed to playMedia, used as the maximum of
     * positionSeekbar.
     */
    public static long soundDuration = 0;
    public static SeekBar positionSeekbar;
    /**
     * Volume from 0 to 1, always set as volume seek bar progress divided by 10, so progress 8
     * gives 0.8; oldVolume keeps the last non-zero value so unmuting can restore it.
     */
    public static float mainVolume = .8f;
    public static float oldVolume = .8f;
    public int sayfaNo;
    public int rvItemPos = 0;
    /**
     * Static, so setDataModel on any instance changes what every instance shows.
     */
    public static ResultDataModel model;
    /**
     * Kept at 1 or more for the inputs the text watcher handles: empty, a blank, "0" or a value
     * with a separator all give 1.
     */
    public static int tekrarSayisi = 1;
    private ClearableEditText ezberTekrarEditText;
    TextView okuyucuSecBtn, titleTv;
    CheckBox trGosterChkBox, ayetiTekrarEtChkBox;
    ImageView helpVidBtn;
    ImageView fontIncrease, fontDecrease;

    public void setDataModel(ResultDataModel dataModel) {
        model = dataModel;
    }

    private boolean stringNullOrEmpty(String strNullOrEmpty){
        return strNullOrEmpty == null || strNullOrEmpty.isEmpty();
    }

    /**
     * Registers the local receiver for both actions each time the fragment resumes, and
     * re-registers the volume-button receiver only if onPause removed it, so it is never
     * registered twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("EZBER_RETURN");
        intentFilter.addAction("PANEL_SHOW_HIDE");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext())
                .registerReceiver(localBroadcastReceiver, intentFilter);

        if (!stopSoundRegistered) {
            stopSoundRegistered = true;
            MainActivity.getMainActivity().registerReceiver(stopSoundBroadCastReceiver, new IntentFilter("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"));
        }
    }

    /**
     * Same teardown as onPause: stops any playing sound, clears the flags and removes the polling
     * callback before the player is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ÇIKTI", "Read HAtim onDestroy: ");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext())
                .unregisterReceiver(localBroadcastReceiver);

        if (playing) {
            mp.stop();
            mp.release();
            mp = null;
            playing = false;
            playbackInProgress = false;
            durationHandler.removeCallbacks(updateSeekBarTime);
        }
        MainActivity.soundPlayingIsActive = false;

        if (stopSoundRegistered) {
            stopSoundRegistered = false;
            MainActivity.getMainActivity().unregisterReceiver(stopSoundBroadCastReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("ÇIKTI", "Read HAtim onPause: ");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext())
                .unregisterReceiver(localBroadcastReceiver);

        if (playing) {
            mp.stop();
            mp.release();
            mp = null;
            playing = false;
            playbackInProgress = false;
            durationHandler.removeCallbacks(updateSeekBarTime);
        }
        MainActivity.soundPlayingIsActive = false;

        if (stopSoundRegistered) {
            stopSoundRegistered = false;
            MainActivity.getMainActivity().unregisterReceiver(stopSoundBroadCastReceiver);
        }
    }

    /**
     * Tracks the mute icon state that muteUnmuteViewChange flips on each press; it starts false,
     * so the first press shows the mute icon.
     */
    boolean isPressedM = false;

    /**
     * Registers the volume-button receiver here and sets the flag so that onResume skips
     * registering it again. It then fills the static lists that the pager and other fragments
     * read.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        localBroadcastReceiver = new LocalBroadcastReceiver();
        MainActivity.getMainActivity().registerReceiver(stopSoundBroadCastReceiver, new IntentFilter("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"));
        stopSoundRegistered = true;

        //Kaldığı yerin bookmark listelerini yükle
        C_EzberSayfaMainFragment.bookmarkList = new ArrayList<>();
        File checkBookmarkFile = new File(requireContext().getFilesDir().getAbsolutePath() + "/Ezberbookmark.txt");
        // If the bookmark file exists its lines become the list; otherwise an empty file is
        // created and the list stays empty. An IOException is only printed.
        if (checkBookmarkFile.exists()) {
            C_EzberSayfaMainFragment.bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(requireContext(),
                    "Ezberbookmark.txt");
        } else {
            try {
                checkBookmarkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //Kısa sure isimleri listesi
        MenuArrays menuArrays = new MenuArrays();
        // Each list is one menu string split on "~", one entry per item.
        C_EzberSayfaMainFragment.surelerList = new ArrayList<>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));
        //Türkçe sure isimleri listesi
        C_EzberSayfaMainFragment.surelerTurkishList = new ArrayList<>(Arrays.asList(menuArrays.sureNamesMushaf.split("~")));
        //Arapça sure isimleri listesi
        C_EzberSayfaMainFragment.surelerArabicList = new ArrayList<>(Arrays.asList(menuArrays.hatimArabicSurahName.split("~")));

        //Cüz içindeki sayfa ve sure numaralari listesi
        C_EzberSayfaMainFragment.cuzlerList = new ArrayList<>(Arrays.asList(menuArrays.hatimCuzSayfalaraGore.split("~")));

        C_EzberSayfaMainFragment.hatimSayfalarList = new ArrayList<>(Arrays.asList(menuArrays.hatimSayfaListesi.split("~")));
        // Reversed so that index 0 holds the last entry of the source string; onViewCreated uses
        // the index in this order as the pager position.
        Collections.reverse(C_EzberSayfaMainFragment.hatimSayfalarList);

        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment_ezber,
                container, false);

        customViewPager = view.findViewById(R.id.hatim_dialog_fragment_viewpager);
        parentLayout = view.findViewById(R.id.read_hatim_parent_layout);
        iconImgVw = view.findViewById(R.id.read_hatim_icon_imgview);
        titleTv = view.findViewById(R.id.ezber_result_frg_title_tv);
        parentPanel = view.findViewById(R.id.read_hatim_parent_panel);
        muteUnmuteBtn = view.findViewById(R.id.read_hatim_sound_mute);
        volSeekbar = view.findViewById(R.id.read_hatim_volume_seekbar);
        positionSeekbar = view.findViewById(R.id.read_hatim_position_seekbar);
        ezberTekrarEditText = view.findViewById(R.id.fihrist_main_ezber_tekrar_edittext);

        ezberTekrarEditText.setText("1");
        tekrarSayisi = 1;
        // Recomputes tekrarSayisi after each edit. For example, "3" gives 3 and "" gives 1 but
        // leaves the box empty. "2.5" resets the box to "1", and that setText runs the watcher
        // again with "1", which parses to 1.
        ezberTekrarEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(".") || s.toString().contains(",")) {
                    ezberTekrarEditText.setText("1");
                    tekrarSayisi = 1;
                } else if (s.length() == 0 || s.toString().equals(" ") || s.toString().equals("0")) {
                    tekrarSayisi = 1;
                } else {
                    tekrarSayisi = Integer.parseInt(s.toString());
                }
            }
        });
        if (stringNullOrEmpty(ezberTekrarEditText.getText().toString())) {
            ezberTekrarEditText.setText("1");
        }

        // Needs model to be set already, or this line fails.
        titleTv.setText(model.tabName);

        helpVidBtn = view.findViewById(R.id.ezber_result_video_btn);
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the YouTube app is missing, startActivity throws; the exception is swallowed
                // and the button does nothing.
                try {
                    // Opens the help video in the YouTube app only
                    Intent intentYt = new Intent(Intent.ACTION_VIEW);
                    intentYt.setData(Uri.parse("https://youtu.be/" + "Bh986pjUaFY"));
                    intentYt.setPackage("com.google.android.youtube");
                    startActivity(intentYt);
                } catch (Exception e) {
                }

            }
        });

        fontIncrease = view.findViewById(R.id.read_hatim_font_increase);
        fontDecrease = view.findViewById(R.id.read_hatim_font_decrease);

        // Setting the volume bar's progress here fires its change listener, which sets mainVolume,
        // the player volume and the icon. For example, with oldVolume 0.6, unmuting sets progress
        // 6 and volume 0.6, while muting sets progress 0 and leaves oldVolume at 0.6.
        muteUnmuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimButtons = new ScaleAnimation(1, .9f, 1, .9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimButtons.setDuration(100);
                view.startAnimation(scaleAnimButtons);

                muteUnmuteViewChange(muteUnmuteBtn);
                if (volSeekbar.getProgress() > 0) {
                    volSeekbar.setProgress(0);
                    mainVolume = 0;
                } else {
                    int oldVol = (int) (oldVolume * 10);
                    volSeekbar.setProgress(oldVol);
                    mainVolume = oldVolume;
                }
            }
        });

        fontIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimButtons = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimButtons.setDuration(100);
                view.startAnimation(scaleAnimButtons);

                // Font changes are not applied here; they are sent as a string step ("2" or "-2")
                // to receivers of EZBER_PAGES_RETURN.
                Intent intent = new Intent();
                intent.setAction("EZBER_PAGES_RETURN");
                intent.putExtra("fontSize", "2");
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
            }
        });
        fontDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same grow animation as the increase button.
                ScaleAnimation scaleAnimButtons = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimButtons.setDuration(100);
                view.startAnimation(scaleAnimButtons);

                Intent intent = new Intent();
                intent.setAction("EZBER_PAGES_RETURN");
                intent.putExtra("fontSize", "-2");
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
            }
        });

        volSeekbar.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor), PorterDuff.Mode.SRC_IN);
        volSeekbar.getThumb().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor), PorterDuff.Mode.SRC_IN);
        // Starts the bar from the static mainVolume, so a new instance keeps the last volume.
        // mainVolume is then read back from the bar so that it matches the tenth step the bar
        // holds.
        int oldVol = (int) (mainVolume * 10);
        volSeekbar.setProgress(oldVol);

        mainVolume = volSeekbar.getProgress() / 10f;
        oldVolume = mainVolume;
        // Every branch sets mainVolume to progress divided by 10, and only while a sound is
        // playing is it also applied to the player. oldVolume changes only for non-zero progress,
        // so dragging to 0 still leaves a volume to restore.
        volSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (seekBar.getProgress() > 0) {
                    oldVolume = seekBar.getProgress() / 10f;
                    muteUnmuteBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.meal_dinle_unmute));
                }
                if (seekBar.getProgress() == 0) {
                    muteUnmuteBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.meal_dinle_mute));
                }

                if (b && playing) {
                    mainVolume = i / 10f;
                    mp.setVolume(mainVolume, mainVolume);
                } else if (playing) {
                    mainVolume = i / 10f;
                    mp.setVolume(mainVolume, mainVolume);
                } else {
                    mainVolume = i / 10f;
                    if (b) {
                        mainVolume = i / 10f;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        positionSeekbar.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor), PorterDuff.Mode.SRC_IN);
        positionSeekbar.getThumb().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor), PorterDuff.Mode.SRC_IN);
        // Uses the duration known when the view is built; onPrepared in playMedia sets the maximum
        // again for each new sound.
        positionSeekbar.setMax((int) soundDuration);
        positionSeekbar.setClickable(true);
        positionSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Seeks only on user drags, so the programmatic setProgress calls from
                // updateSeekBarTime do not seek the player back to its own position.
                if (b && playing) {
                    mp.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        okuyucuSecBtn = view.findViewById(R.id.ezber_pages_okuyucu_sec_btn);
        okuyucuSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any playing sound before the reciter settings dialog opens.
                if (playing) {
                    mp.stop();
                    mp.release();
                    mp = null;
                    playing = false;
                    playbackInProgress = false;
                    durationHandler.removeCallbacks(updateSeekBarTime);
                }

                SettingsDialogFragmentHatim dialogSettingsFragmentHatimKazanim = new SettingsDialogFragmentHatim();
                dialogSettingsFragmentHatimKazanim.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                dialogSettingsFragmentHatimKazanim.setCancelable(true);
                dialogSettingsFragmentHatimKazanim.show(requireActivity().getSupportFragmentManager(), "hatim");
            }
        });

        trGosterChkBox = view.findViewById(R.id.ezber_pages_tr_goster_checkbox);
        // Copies the checkbox's starting state into the static flag that the page fragments read.
        if (trGosterChkBox.isChecked()) {
            C_EzberSayfaResultFragmentPages.trOkunusuGosterChecked = true;
        } else {
            C_EzberSayfaResultFragmentPages.trOkunusuGosterChecked = false;
        }
        // Both branches send the same EZBER_PAGES_TR_CHECKBOX broadcast; receivers tell the new
        // state from the static flag set just before it.
        trGosterChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                if (isChecked) {
                    C_EzberSayfaResultFragmentPages.trOkunusuGosterChecked = true;
                    Intent intent = new Intent();
                    intent.setAction("EZBER_PAGES_TR_CHECKBOX");
                    LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);

                } else {
                    C_EzberSayfaResultFragmentPages.trOkunusuGosterChecked = false;
                    Intent intent = new Intent();
                    intent.setAction("EZBER_PAGES_TR_CHECKBOX");
                    LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                }
            }
        });

        ayetiTekrarEtChkBox = view.findViewById(R.id.ezber_pages_ayeti_tekrar_et_checkbox);
        if (ayetiTekrarEtChkBox.isChecked()) {
            C_EzberSayfaResultFragmentPages.ayetiTekrarEtChecked = true;
        } else {
            C_EzberSayfaResultFragmentPages.ayetiTekrarEtChecked = false;
        }
        // Only sets the static flag; playMedia's failure path checks it before reporting
        // completion.
        ayetiTekrarEtChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                if (isChecked) {
                    C_EzberSayfaResultFragmentPages.ayetiTekrarEtChecked = true;
                } else {
                    C_EzberSayfaResultFragmentPages.ayetiTekrarEtChecked = false;
                }
            }
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean _ezberBolumHelp = sharedPreferences.getBoolean("_sonucSayafalariEzberBolumHelp", false);

        // The help dialog appears whenever the stored flag is false, which is also the default
        // when the key is absent; dialogReferans hands the dialog that same key.
        if (!_ezberBolumHelp) {
            YesNoDialogDoNotShowAgain yesNoDialog = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean _bool) {
                }
            });
            yesNoDialog.titleString = getString(R.string.ezber_touch_menu_help);
            yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            yesNoDialog.dialogReferans = "_sonucSayafalariEzberBolumHelp";
            yesNoDialog.setCancelable(false);
            yesNoDialog.show(getChildFragmentManager(), "tmmDlg");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Uses the child fragment manager so the page fragments are tied to this fragment's
        // lifecycle.
        hatimPagerAdapter = new HatimPagerAdapter(getChildFragmentManager());

        customViewPager.setAdapter(hatimPagerAdapter);
        // Any swipe to another page stops the current sound and clears the playback flags.
        customViewPager.setOnSwipeOutListener(new CustomViewPagerDetectionSwipe.OnSwipeOutListener() {
            @Override
            public void onPageSwiped() {
                if (playing) {
                    mp.stop();
                    mp.release();
                    mp = null;
                    playing = false;
                    playbackInProgress = false;
                    durationHandler.removeCallbacks(updateSeekBarTime);
                    MainActivity.soundPlayingIsActive = false;
                    playbackInProgress = false;
                }
            }

            @Override
            public void onFirstPage() {
            }

            @Override
            public void onLastPage() {
            }
        });
        // Keeps up to three pages on each side of the current one alive.
        customViewPager.setOffscreenPageLimit(3);

        // The theme setting's text before the first "#" is used as a color resource name and
        // looked up by name.
        String backgroundColor = SettingsParameters._temalarZeminColor.split("#")[0];
        int backgroundResourceColor = getContext().getResources().getIdentifier(backgroundColor, "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundResourceColor));

        // Finds the first hatimSayfalarList entry whose part before "*" equals the model's first
        // page number and moves the pager to that index; for example, if index 5 starts with "12*"
        // and the page is 12, item 5 is shown. If no entry matches, the pager stays where it is.
        sayfaNo = Integer.parseInt(model.dataList.get(0));
        for (int i = 0; i < C_EzberSayfaMainFragment.hatimSayfalarList.size(); i++) {
            int currentPageNo = Integer.parseInt(C_EzberSayfaMainFragment.hatimSayfalarList.get(i).split("\\*")[0]);
            if (sayfaNo == currentPageNo) {
                customViewPager.setCurrentItem(i);
                break;
            }
        }

        if (SettingsParameters._helpBilgilendirmeOnOff) {
            MainActivity.showToast(getResources().getString(R.string.ezber_main_giris_description), Gravity.TOP, 0, 300);
        }
    }

    /**
     * Chooses the icon from the state before the flip, then flips it.
     */
    private void muteUnmuteViewChange(ImageView view) {
        if (isPressedM) {
            view.setImageResource(R.drawable.meal_dinle_unmute);
        } else {
            view.setImageResource(R.drawable.meal_dinle_mute);
        }
        isPressedM = !isPressedM;
    }

    /**
     * Reads the player position into the seek bar and posts itself again every 100 ms while
     * playing is true. Once playing is false, the next run does not post again, so the loop stops
     * by itself.
     */
    private static Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            if (playing) {
                timeElapsed = mp.getCurrentPosition();
                positionSeekbar.setProgress((int) timeElapsed);

                durationHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Sesleri oynat.
     * @param fileUrl : Sesi oynatılacak dosyanın url'i
     */
    public static void playMedia(String fileUrl, boolean loop, SoundCompletionListener listener) {

        try {
            // Maps a repeat count of 0 or -1 to 1.
            if (tekrarSayisi == 0 || tekrarSayisi == -1) {
                tekrarSayisi = 1;
            }
        } catch (Exception e) {
            tekrarSayisi = 1;
        }

        try {
            if (playing) {
                playing = false;
                durationHandler.removeCallbacks(updateSeekBarTime);
                mp.stop();
                mp.release();
                mp = null;
                listener.onCompleted();
            } else {
                Log.i("ÇIKTI", "READ HATIM playMedia fileName: " + fileUrl);

                // If create returns null, getDuration throws. The catch below logs it and, unless the
                // verse repeats, reports completion, so nothing plays but the caller's sequence moves on.
                mp = MediaPlayer.create(MainActivity.getMainActivity().getApplicationContext(), Uri.parse(fileUrl));
                soundDuration = mp.getDuration();
                mp.setLooping(false);
                // Starts playback, applies the current volume, sets playing, begins the polling
                // loop and sizes the seek bar to the new duration. timeElapsed still holds the
                // previous sound's last position until the first poll 100 ms later.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setVolume(mainVolume, mainVolume);
                    playing = true;
                    durationHandler.postDelayed(updateSeekBarTime, 100);
                    positionSeekbar.setMax((int) soundDuration);
                    positionSeekbar.setProgress((int) timeElapsed);
                }
                });

                // Clears playing and releases the player before calling the listener, so the
                // caller can start the next sound through playMedia without hitting the stop
                // branch.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.i("ÇIKTI", "READ HATIM Media Finished: 4");
                    playing = false;
                    mediaPlayer.release();
                    listener.onCompleted();
                }
                });
            }
        } catch (final Exception e) {
            Log.i("ÇIKTI", "EXCEPT READ HATIM");
            if (listener != null && mp == null && !C_EzberSayfaResultFragmentPages.ayetiTekrarEtChecked) {
                listener.onCompleted();
            }
        }
    }

    /**
     * Each page is built from the static model.
     */
    class HatimPagerAdapter extends FragmentStatePagerAdapter {

        public HatimPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            C_EzberSayfaResultFragmentPages c_ezberSayfaResultFragmentPages = new C_EzberSayfaResultFragmentPages();

            String sayfaNumarasi = model.dataList.get(0);
            String[] ayetArray = model.regexPattern.split(" ");
            String ayetler = "";
            for (int i = 0; i < ayetArray.length; i++) {
                String ayetNo = ayetArray[i].split("\\.")[1];
                String sureNo = ayetArray[i].split("\\.")[0];
                if (ayetNo.equals("1")) {
                    ayetler += "1.1" + " " + ayetArray[i] + " ";
                } else {
                    ayetler += ayetArray[i] + " ";
                }
            }
            Log.w("ÇIKTI", "ayetler: " + ayetler);
            // Drops the trailing space left by the loop so the split gives no empty last item.
            ayetler = ayetler.substring(0, ayetler.length() - 1);

            c_ezberSayfaResultFragmentPages.ayetlerList = new ArrayList<>(Arrays.asList(ayetler.split(" ")));
            c_ezberSayfaResultFragmentPages.firstAyetNo = c_ezberSayfaResultFragmentPages.ayetlerList.get(0);
            c_ezberSayfaResultFragmentPages.sayfaNo = Integer.parseInt(sayfaNumarasi);
            c_ezberSayfaResultFragmentPages.ezberTitle = model.tabName;

            return c_ezberSayfaResultFragmentPages;
        }

        @Override
        public int getCount() {
            // One page per entry in the model's data list.
            return model.dataList.size();
        }
    }


    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // An EZBER_RETURN broadcast only reads its extras. A PANEL_SHOW_HIDE broadcast flips
            // the panel between gone and visible, using the static panelOnOffRef as the current
            // state.
            if (intent == null || intent.getAction() == null) {
                return;
            } else if (intent.getAction().equals("EZBER_RETURN")) {
                Bundle b = intent.getExtras();
            } else if (intent.getAction().equals("PANEL_SHOW_HIDE")) {
                if (panelOnOffRef) {
                    parentPanel.setVisibility(View.GONE);
                    panelOnOffRef = false;
                } else {
                    parentPanel.setVisibility(View.VISIBLE);
                    panelOnOffRef = true;
                }
            }
        }
    }

    /**
     * Tracks whether stopSoundBroadCastReceiver is registered on the activity, so onCreate,
     * onResume, onPause and onDestroy register and unregister it in pairs.
     */
    boolean stopSoundRegistered = false;
    /**
     * A volume-button broadcast stops and releases a playing sound without calling any completion
     * listener, so a playback sequence ends there. The polling loop ends on its next run because
     * playing is now false.
     */
    BroadcastReceiver stopSoundBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("net.daltafen.quranresearchenglish.VOLUME_BUTTONS")) {

                if (playing) {
                    if (mp != null) {
                        mp.stop();
                        mp.release();
                        mp = null;
                        playing = false;
                        playbackInProgress = false;
                    }
                }
            }
        }
    };

    /**
     * Called by playMedia when a sound finishes, when a playing sound is stopped by calling
     * playMedia again, or when loading fails and the ayeti repeat flag is not set.
     */
    public interface SoundCompletionListener {
        void onCompleted();
    }
}
