/*
 * Shows the mushaf pages of a hatim reading tab in a swipeable pager and hosts the controls that
 * all pages share: font steps, volume and position bars, reciter choice and three playback check
 * boxes. onCreate rebuilds the static sura, cuzler and page lists of ReadHatimMainFragment and
 * loads the bookmarks. onViewCreated maps the requested page number to its index in the reversed
 * page list, picks the start index and attaches HatimPagerAdapter, whose getItem turns each
 * "page*ayets" entry into a page fragment. Settings reach the pages through local broadcasts and
 * static flags, while playMedia and sesiDurdur drive one static MediaPlayer whose position a 100
 * ms runnable mirrors on the seek bar. Receivers are registered on resume, and the sound is
 * stopped on pause and destroy.
 */
package net.daltafen.quranresearchenglish.fragments.read_hatim;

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
import android.os.Looper;
import android.preference.PreferenceManager;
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
import androidx.viewpager.widget.ViewPager;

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
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.CustomViewPagerDetectionSwipe;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;

/**
 * Hatim reading screen: a pager over the 604 mushaf pages with one ReadHatimResultFragmentPages
 * each. ReadHatimMainFragment.hatimSayfalarList is reversed, so pager index 0 is page 604 and the
 * next page is the current index minus one (swipes run right to left). The ayet audio plays
 * through the static player of this class; the pages turn the pager themselves during continuous
 * playback.
 */
public class ReadHatimResultFragment extends Fragment {

    /**
     * Recreated in each onViewCreated; getItem reads rvItemPos, sayfaNo, tabsLastPosition and
     * _arabicFontSize when a page is built, so a later change only reaches pages built after it.
     */
    HatimPagerAdapter hatimPagerAdapter;

    /**
     * Static so code outside this fragment can reach the pager; each onCreateView overwrites it,
     * so the view created last wins.
     */
    public static CustomViewPagerDetectionSwipe customViewPager;
    /**
     * onCreate reads model.regexPattern and onViewCreated reads dataList and tabFilePath, so
     * setDataModel must run before the fragment is created.
     */
    public static ResultDataModel model;
    /**
     * Set by ReadHatimMainFragment when it reuses an open hatim tab: the page in the model then
     * wins over the saved position once.
     */
    public static boolean fragmentIsExist = false;
    /**
     * Open state of the quick-access panel inside every page.
     */
    public static boolean isPressedQA = true;
    /**
     * Visibility of the title panel, flipped by PANEL_SHOW_HIDE and applied in onCreateView; true
     * means shown.
     */
    public static boolean panelOnOffRef = true;
    /**
     * One player is shared by every page. It is null whenever nothing is playing.
     */
    public static MediaPlayer mp;
    /**
     * playing is true only from onPrepared until completion, a stopping playMedia call or
     * sesiDurdur; this class only ever clears playbackInProgress, and sesiDurdur does so on every
     * call.
     */
    public static boolean playing, playbackInProgress;
    /**
     * Bound to the main looper, so updateSeekBarTime touches the seek bar on the UI thread even
     * though the handler is made when the class loads.
     */
    public static Handler durationHandler = new Handler(Looper.getMainLooper());
    /**
     * Last player position in milliseconds, read by updateSeekBarTime.
     */
    static double timeElapsed = 0;
    /**
     * Duration in milliseconds of the file last opened by playMedia; it becomes the position bar's
     * maximum, also for a view created while a file plays.
     */
    public static long soundDuration = 0;
    /**
     * Static so the static updater and onPrepared can reach it; they check for null, which covers
     * the time before any view exists.
     */
    public static SeekBar positionSeekbar;
    /**
     * Player volume from 0 to 1 in steps of 0.1, mirroring the 0-10 volume bar; oldVolume keeps
     * the last nonzero level, e.g. bar at 6 gives 0.6, and mute then unmute brings the bar back to
     * 6.
     */
    public static float mainVolume = .8f;
    public static float oldVolume = .8f;

    /**
     * Page number taken from model.dataList.get(0), 0 when it cannot be parsed; getItem compares
     * it with each page so that only the requested page gets rvItemPos.
     */
    public int sayfaNo;
    /**
     * Index of sayfaNo in the reversed list; it stays 0, the last page, when no entry matches.
     */
    int tersSayfaNo = 0;
    /**
     * Pager index being shown; it starts at tersSayfaNo or the saved position and then follows
     * onPageSelected.
     */
    int tabsLastPosition = 0;
    /**
     * Scroll target for the page opened from the model: a sura number (sura list) or a row index
     * (bookmark), taken from a digit-only regexPattern.
     */
    int rvItemPos = 0;
    LinearLayout parentLayout;
    LinearLayout parentPanel;
    ImageView iconImgVw, helpVidBtn, fontIncrease, fontDecrease, muteUnmuteBtn;
    TextView titleTv, okuyucuSecBtn;
    SeekBar volSeekbar;
    CheckBox trGosterChkBox, ayetiTekrarEtChkBox, sayfayiTekrarEtChkBox;
    private LocalBroadcastReceiver localBroadcastReceiver;
    /**
     * Guards the activity-level receiver, so it is registered once per resume and unregistered
     * only while registered; Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    boolean stopSoundRegistered = false;
    /**
     * Current Arabic font size, handed to every new page so that pages made after a +/- keep it.
     */
    String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];

    /**
     * The model is static, so all instances share it and the last call wins.
     */
    public void setDataModel(ResultDataModel dataModel) {
        model = dataModel;
    }

    private boolean stringNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel receiver is registered on each resume and unregistered on each pause, so the
        // panel only toggles while this screen is in front.
        IntentFilter intentFilter = new IntentFilter("PANEL_SHOW_HIDE");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver, intentFilter);
        // The volume-buttons action arrives as a regular broadcast registered on MainActivity, not
        // through LocalBroadcastManager.
        if (!stopSoundRegistered) {
            stopSoundRegistered = true;
            MainActivity.getMainActivity().registerReceiver(stopSoundBroadCastReceiver, new IntentFilter("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        // Playback never survives leaving the screen.
        sesiDurdur();
        if (stopSoundRegistered) {
            stopSoundRegistered = false;
            MainActivity.getMainActivity().unregisterReceiver(stopSoundBroadCastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the pause cleanup; the stopSoundRegistered check skips the activity unregister
        // when onPause already did it.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        sesiDurdur();
        if (stopSoundRegistered) {
            stopSoundRegistered = false;
            MainActivity.getMainActivity().unregisterReceiver(stopSoundBroadCastReceiver);
        }
    }

    /**
     * Stops and releases the shared player and ends continuous playback.
     */
    static void sesiDurdur() {
        // Only a player that reached onPrepared (playing true) is stopped and released;
        // playbackInProgress and MainActivity.soundPlayingIsActive are cleared in every case, so a
        // call with nothing playing still ends a continuous run.
        if (playing) {
            if (mp != null) {
                mp.stop();
                mp.release();
            }
            mp = null;
            playing = false;
            // Drops the pending bar update; the runnable would also stop by itself now that
            // playing is false.
            durationHandler.removeCallbacks(updateSeekBarTime);
        }
        playbackInProgress = false;
        MainActivity.soundPlayingIsActive = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        localBroadcastReceiver = new LocalBroadcastReceiver();

        // A tab reopened from the side bar or a saved work never passes through
        // ReadHatimMainFragment, so the lists the pages read are rebuilt here.
        MenuArrays mArrays = new MenuArrays();
        // Each list comes from one '~'-separated string of MenuArrays, split into entries.
        ReadHatimMainFragment.surelerList = new ArrayList<>(Arrays.asList(mArrays.suraNamesNumbersShort.split("~")));
        ReadHatimMainFragment.surelerTurkishList = new ArrayList<>(Arrays.asList(mArrays.sureNamesMushaf.split("~")));
        ReadHatimMainFragment.surelerArabicList = new ArrayList<>(Arrays.asList(mArrays.hatimArabicSurahName.split("~")));
        ReadHatimMainFragment.cuzlerList = new ArrayList<>(Arrays.asList(mArrays.hatimCuzSayfalaraGore.split("~")));
        ReadHatimMainFragment.hatimSayfalarList = new ArrayList<>(Arrays.asList(mArrays.hatimSayfaListesi.split("~")));
        // After this reverse pager index 0 is the last page, so pages run right to left.
        Collections.reverse(ReadHatimMainFragment.hatimSayfalarList);

        ReadHatimMainFragment.bookmarkList = new ArrayList<>();
        // A missing bookmark file is created empty, and bookmarkList then stays empty; a failed
        // create is only printed.
        File file = new File(requireContext().getFilesDir().getAbsolutePath() + "/Hatimbookmark.txt");
        if (file.exists()) {
            ReadHatimMainFragment.bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(requireContext(), "Hatimbookmark.txt");
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A digit-only regexPattern is the scroll target of the requested page.
        rvItemPos = 0;
        // The digit check keeps names and search patterns away from parseInt, e.g. "36" gives 36;
        // a digit run too long for an int throws, and the catch turns it into 0.
        if (!stringNullOrEmpty(model.regexPattern) && model.regexPattern.matches("[0-9]+")) {
            try {
                rvItemPos = Integer.parseInt(model.regexPattern);
            } catch (NumberFormatException e) {
                rvItemPos = 0;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment_hatim_read, container, false);

        customViewPager = view.findViewById(R.id.hatim_dialog_fragment_viewpager);
        parentLayout = view.findViewById(R.id.read_hatim_parent_layout);
        iconImgVw = view.findViewById(R.id.read_hatim_icon_imgview);
        titleTv = view.findViewById(R.id.read_hatim_result_title_tv);
        parentPanel = view.findViewById(R.id.read_hatim_parent_panel);
        muteUnmuteBtn = view.findViewById(R.id.read_hatim_sound_mute);
        volSeekbar = view.findViewById(R.id.read_hatim_volume_seekbar);
        positionSeekbar = view.findViewById(R.id.read_hatim_position_seekbar);
        fontIncrease = view.findViewById(R.id.read_hatim_font_increase);
        fontDecrease = view.findViewById(R.id.read_hatim_font_decrease);
        helpVidBtn = view.findViewById(R.id.read_hatim_result_video_btn);
        okuyucuSecBtn = view.findViewById(R.id.read_hatim_okuyucu_sec_btn);
        trGosterChkBox = view.findViewById(R.id.read_hatim_tr_goster_checkbox);
        ayetiTekrarEtChkBox = view.findViewById(R.id.read_hatim_ayeti_tekrar_et_checkbox);
        sayfayiTekrarEtChkBox = view.findViewById(R.id.read_hatim_sayfayi_tekrar_et_checkbox);

        titleTv.setText(model.tabName);
        iconImgVw.setImageResource(R.drawable.read_hatim);
        // Applies the static panel state, so a new instance opens with the panel as it was last
        // toggled.
        parentPanel.setVisibility(panelOnOffRef ? View.VISIBLE : View.GONE);

        // Opens a help video through an ACTION_VIEW intent limited to one package; any failure,
        // such as that app being absent, is swallowed.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse("https://youtu.be/bGAFQbnW2rM"));
                    appIntent.setPackage("com.google.android.youtube");
                    startActivity(appIntent);
                } catch (Exception e) {
                }
            }
        });

        // The pages listen for READ_HATIM_PAGES_FONT_RETURN with a signed step string.
        fontIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 100 ms growth to 1.3 around a pivot at 80% of the view's width and height, as
                // click feedback; without fillAfter the view returns to its size.
                ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnim.setDuration(100);
                view.startAnimation(scaleAnim);
                // A step of +2 per tap, e.g. 24 becomes 26 in _arabicFontSize.
                fontBoyutuGonder("2");
            }
        });
        fontDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnim.setDuration(100);
                view.startAnimation(scaleAnim);
                fontBoyutuGonder("-2");
            }
        });

        muteUnmuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnim = new ScaleAnimation(1, .9f, 1, .9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnim.setDuration(100);
                view.startAnimation(scaleAnim);
                // Muting sets the bar to 0; unmuting restores oldVolume on the 0-10 scale. The
                // bar's listener changes the icon.
                if (volSeekbar.getProgress() > 0) {
                    // setProgress(0) also fires onProgressChanged, which sets mainVolume and the
                    // player volume; the assignment below repeats that.
                    volSeekbar.setProgress(0);
                    mainVolume = 0;
                } else {
                    volSeekbar.setProgress((int) (oldVolume * 10));
                    mainVolume = oldVolume;
                }
            }
        });

        int seekColor = ContextCompat.getColor(requireContext(), R.color.temaGreyActiveButtonsColor);
        volSeekbar.getProgressDrawable().setColorFilter(seekColor, PorterDuff.Mode.SRC_IN);
        volSeekbar.getThumb().setColorFilter(seekColor, PorterDuff.Mode.SRC_IN);
        // Sets the bar from the static volume and reads it back, so mainVolume sits on the 0-10
        // steps, e.g. 0.8 → 8 → 0.8; no listener is attached yet, so no callback runs.
        volSeekbar.setProgress((int) (mainVolume * 10));
        mainVolume = volSeekbar.getProgress() / 10f;
        if (mainVolume > 0) oldVolume = mainVolume;
        muteUnmuteBtn.setImageResource(mainVolume > 0 ? R.drawable.meal_dinle_unmute : R.drawable.meal_dinle_mute);
        volSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only nonzero levels go into oldVolume, so unmuting never restores silence.
                if (i > 0) {
                    oldVolume = i / 10f;
                    muteUnmuteBtn.setImageResource(R.drawable.meal_dinle_unmute);
                } else {
                    muteUnmuteBtn.setImageResource(R.drawable.meal_dinle_mute);
                }
                mainVolume = i / 10f;
                // Volume is applied live only to a started player; a file still preparing gets
                // mainVolume in onPrepared.
                if (playing && mp != null) {
                    mp.setVolume(mainVolume, mainVolume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        positionSeekbar.getProgressDrawable().setColorFilter(seekColor, PorterDuff.Mode.SRC_IN);
        positionSeekbar.getThumb().setColorFilter(seekColor, PorterDuff.Mode.SRC_IN);
        // Uses the last playMedia duration, so a view made during playback starts with the right
        // scale; onPrepared sets the maximum again for each new file.
        positionSeekbar.setMax((int) soundDuration);
        positionSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek; the 100 ms updater must not feed back into seekTo.
                if (b && playing && mp != null) {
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

        okuyucuSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new reciter never overlaps the old playback.
                sesiDurdur();
                // The reciter dialog is shown on the activity's fragment manager, so it belongs to
                // the activity rather than to this fragment.
                SettingsDialogFragmentHatim dialogHatim = new SettingsDialogFragmentHatim();
                dialogHatim.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                dialogHatim.setCancelable(true);
                dialogHatim.show(requireActivity().getSupportFragmentManager(), "hatim");
            }
        });

        // The boxes start from the pages' static flags, so a reopened tab keeps the choices.
        trGosterChkBox.setChecked(ReadHatimResultFragmentPages.trOkunusuGosterChecked);
        trGosterChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The pages reload their rows with or without the transliteration rows.
                ReadHatimResultFragmentPages.trOkunusuGosterChecked = isChecked;
                Intent intent = new Intent();
                intent.setAction("READ_HATIM_TR_CHECKBOX");
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
            }
        });
        ayetiTekrarEtChkBox.setChecked(ReadHatimResultFragmentPages.ayetiTekrarEtChecked);
        ayetiTekrarEtChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the static flag changes and no broadcast goes out; the choice takes effect
                // wherever the pages next read the flag.
                ReadHatimResultFragmentPages.ayetiTekrarEtChecked = isChecked;
            }
        });
        sayfayiTekrarEtChkBox.setChecked(ReadHatimResultFragmentPages.sayfayiTekrarEtChecked);
        sayfayiTekrarEtChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ReadHatimResultFragmentPages.sayfayiTekrarEtChecked = isChecked;
            }
        });

        // The touch-menu help appears until the preference _hatimOkumaTouchMenuHelp is true; the
        // dialog gets that key through dialogReferans.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (!sharedPreferences.getBoolean("_hatimOkumaTouchMenuHelp", false)) {
            YesNoDialogDoNotShowAgain yesNoDialog = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean _bool) {
                }
            });
            yesNoDialog.titleString = getString(R.string.meal_okuma_sayfa_touch_menu_help);
            yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            yesNoDialog.dialogReferans = "_hatimOkumaTouchMenuHelp";
            yesNoDialog.setCancelable(false);
            yesNoDialog.show(getChildFragmentManager(), "tmmDlg");
        }
        return view;
    }

    /**
     * Sends one font step to the pages and keeps the sum for the pages made later.
     */
    private void fontBoyutuGonder(String adim) {
        // A non-numeric stored size leaves _arabicFontSize unchanged while the step is still
        // broadcast, so open pages change but pages built later keep the old size.
        try {
            _arabicFontSize = String.valueOf(Integer.parseInt(_arabicFontSize) + Integer.parseInt(adim));
        } catch (NumberFormatException e) {
        }
        Intent intent = new Intent();
        intent.setAction("READ_HATIM_PAGES_FONT_RETURN");
        intent.putExtra("fontSize", adim);
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The theme color name before '#' is turned into a color resource id by name;
        // getIdentifier returns 0 for an unknown name.
        String backgroundColor = SettingsParameters._temalarZeminColor.split("#")[0];
        int backgroundResourceColor = requireContext().getResources().getIdentifier(backgroundColor, "color", requireContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), backgroundResourceColor));

        // The requested page is dataList.get(0); its index in the reversed list is tersSayfaNo.
        sayfaNo = 0;
        try {
            // Any failure here, including an empty dataList or a non-numeric entry, leaves sayfaNo
            // at 0.
            sayfaNo = Integer.parseInt(model.dataList.get(0).trim());
        } catch (Exception e) {
            sayfaNo = 0;
        }
        tersSayfaNo = 0;
        for (int i = 0; i < ReadHatimMainFragment.hatimSayfalarList.size(); i++) {
            // Only the part of each entry before '*' is compared, as text; e.g. sayfaNo 1 matches
            // the entry starting "1*", which sits at index 603 of the 604 once the list is
            // reversed.
            if (String.valueOf(sayfaNo).equals(ReadHatimMainFragment.hatimSayfalarList.get(i).split("\\*")[0])) {
                tersSayfaNo = i;
                break;
            }
        }

        // A saved "tabFilePath#position" wins unless it is 0 or the main screen reused this tab
        // for a new page (fragmentIsExist).
        tabsLastPosition = tersSayfaNo;
        if (!stringNullOrEmpty(model.tabFilePath)) {
            // The first entry containing tabFilePath is used; the number after its last '#' is the
            // saved pager index.
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                String entry = MainActivity.mainTabsInTabPagesLastPositionList.get(i);
                if (entry.contains(model.tabFilePath)) {
                    int kayitli = 0;
                    try {
                        kayitli = Integer.parseInt(entry.substring(entry.lastIndexOf('#') + 1));
                    } catch (NumberFormatException e) {
                        kayitli = 0;
                    }
                    // The saved index must lie between 1 and size-1, e.g. 603 with 604 pages; 0,
                    // an out-of-range value or a reused tab keeps tersSayfaNo.
                    if (kayitli > 0 && kayitli < ReadHatimMainFragment.hatimSayfalarList.size() && !fragmentIsExist) {
                        tabsLastPosition = kayitli;
                    }
                    break;
                }
            }
        }
        // The flag applies once: clearing it here lets the next creation of this screen use the
        // saved position again.
        fragmentIsExist = false;

        hatimPagerAdapter = new HatimPagerAdapter(getChildFragmentManager());
        customViewPager.setAdapter(hatimPagerAdapter);
        // One page is kept on each side of the current one; the others are destroyed and later
        // rebuilt through getItem.
        customViewPager.setOffscreenPageLimit(1);
        // setCurrentItem runs before the listener is added, so the starting page neither triggers
        // onPageSelected nor saves a position.
        customViewPager.setCurrentItem(tabsLastPosition);

        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both the field and MainActivity's list follow the index shown, so pages built
                // later and a reopened tab start from here.
                tabsLastPosition = position;
                sonPozisyonuKaydet(position);
                // Every resumed page sets its quick-access panel from isPressedQA and marks its
                // own row.
                Intent intent = new Intent();
                intent.setAction("QUICK_ACCESS_SHOW_HIDE");
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a drag by the user stops the sound; the page turns of continuous playback
                // come from setCurrentItem and never drag.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && playing) {
                    sesiDurdur();
                }
            }
        });

        if (SettingsParameters._helpBilgilendirmeOnOff) {
            MainActivity.showToast(getResources().getString(R.string.hatim_giris_description), Gravity.TOP, 0, 300);
        }
    }

    /**
     * Replaces this tab's entry in MainActivity.mainTabsInTabPagesLastPositionList with the new
     * pager index, the same way the pages do when they are created.
     */
    private void sonPozisyonuKaydet(int position) {
        // Only an existing entry is replaced, and the new one goes to the end of the list, e.g.
        // "path#12" is removed and "path#11" appended; a tab without an entry gets none here.
        if (stringNullOrEmpty(model.tabFilePath)) return;
        for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
            if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(model.tabFilePath)) {
                MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
                MainActivity.mainTabsInTabPagesLastPositionList.add(model.tabFilePath + "#" + position);
                break;
            }
        }
    }

    /**
     * Runs every 100 ms while playing and stops by itself once playing is cleared.
     */
    private static Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            // The loop only continues by reposting itself, so clearing playing or losing the
            // player ends it; an exception from a released player also ends it without a repost.
            if (playing && mp != null) {
                try {
                    // getCurrentPosition gives milliseconds, on the same scale as the bar's
                    // maximum, soundDuration.
                    timeElapsed = mp.getCurrentPosition();
                    if (positionSeekbar != null) positionSeekbar.setProgress((int) timeElapsed);
                } catch (Exception e) {
                    return;
                }
                durationHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Plays one ayet file. The call toggles: while something plays it only stops that sound and
     * reports completion; filePath is not played then. At the natural end playing is cleared
     * before the listener runs, so the listener can start the next file.
     */
    public static void playMedia(String filePath, boolean loop, SoundCompletionListener listener) {
        try {
            // Stop branch: playing is cleared before the listener runs synchronously, so a
            // listener that calls playMedia again starts a new file.
            if (playing) {
                playing = false;
                durationHandler.removeCallbacks(updateSeekBarTime);
                mp.stop();
                mp.release();
                mp = null;
                listener.onCompleted();
            } else {
                Log.i("ÇIKTI", "READ HATIM playMedia fileName: " + filePath);
                // MediaPlayer.create returns null when the file cannot be opened; the exception at
                // getDuration is then caught and only logged, and playing stays false.
                mp = MediaPlayer.create(MainActivity.getMainActivity().getApplicationContext(), Uri.parse(filePath));
                // The duration is read here, so both soundDuration and the bar maximum are known
                // before the first update.
                soundDuration = mp.getDuration();
                mp.setLooping(loop);
                // Raised as soon as a player exists; sesiDurdur clears it.
                MainActivity.soundPlayingIsActive = true;
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        mediaPlayer.setVolume(mainVolume, mainVolume);
                        // playing becomes true only here, so sesiDurdur and the volume bar act on
                        // a player only after it has started.
                        playing = true;
                        timeElapsed = 0;
                        if (positionSeekbar != null) {
                            positionSeekbar.setMax((int) soundDuration);
                            positionSeekbar.setProgress(0);
                        }
                        // The first bar update comes 100 ms after start and then repeats every 100
                        // ms.
                        durationHandler.postDelayed(updateSeekBarTime, 100);
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playing = false;
                        durationHandler.removeCallbacks(updateSeekBarTime);
                        mediaPlayer.release();
                        // mp is cleared only if it still points at this player, so a newer player
                        // made in the meantime is kept.
                        if (mp == mediaPlayer) mp = null;
                        listener.onCompleted();
                    }
                });
            }
        } catch (Exception e) {
            Log.i("ÇIKTI", "EXCEPT READ HATIM");
        }
    }

    /**
     * One page per entry of the reversed ReadHatimMainFragment.hatimSayfalarList ("page*s.a s.a").
     * The pages rely on setUserVisibleHint, so the legacy adapter behaviour is kept.
     */
    class HatimPagerAdapter extends FragmentStatePagerAdapter {

        public HatimPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // An entry "page*s.a s.a" splits into the page number and space-separated ayets, e.g.
            // "5*2.25 2.26" gives page 5 with ayets 2.25 and 2.26, first ayet 2.25.
            String[] liste = ReadHatimMainFragment.hatimSayfalarList.get(position).split("\\*");
            ReadHatimResultFragmentPages hatimPage = new ReadHatimResultFragmentPages();
            hatimPage.sayfaNo = Integer.parseInt(liste[0]);
            hatimPage.ayetlerList = new ArrayList<>(Arrays.asList(liste[1].split(" ")));
            hatimPage.firstAyetNo = hatimPage.ayetlerList.get(0);
            // The scroll target belongs to the requested page only; the page turns a sura number
            // into the row of that sura's besmele.
            if (rvItemPos > 0 && hatimPage.sayfaNo == sayfaNo) {
                hatimPage.rvItemPosition = rvItemPos;
                rvItemPos = 0;
            } else {
                hatimPage.rvItemPosition = 0;
            }
            hatimPage.regexPattern = model.regexPattern;
            hatimPage.tabFilePath = model.tabFilePath;
            // The index current when this page is built, not this page's own index, passed as a
            // string.
            hatimPage.tabsLastPosition = String.valueOf(tabsLastPosition);
            // Pages built after a font step get the summed size.
            hatimPage._arabicFontSize = _arabicFontSize;
            return hatimPage;
        }

        @Override
        public int getCount() {
            return ReadHatimMainFragment.hatimSayfalarList.size();
        }
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action is ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("PANEL_SHOW_HIDE")) {
                // panelOnOffRef is static, so the panel state carries over to the next instance.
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
     * Registered on MainActivity in onResume; a volume-buttons broadcast stops the sound through
     * the same sesiDurdur used when leaving the screen.
     */
    BroadcastReceiver stopSoundBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("net.daltafen.quranresearchenglish.VOLUME_BUTTONS".equals(intent.getAction())) {
                sesiDurdur();
            }
        }
    };

    /**
     * playMedia calls it both at a natural end and when a call stops the current sound, each time
     * after playing is false and the player is released.
     */
    public interface SoundCompletionListener {
        void onCompleted();
    }
}
