/*
 * Shows a list of chapter audio files and plays the chosen one from internal storage with
 * MediaPlayer, downloading it first when the file is absent. A row tap goes through playPauseSound
 * to playMp3File, which calls playMedia directly or after mp3IndirSonraCal finishes the download.
 * playMedia acts as a toggle, so a call made while playing stops and saves instead of starting.
 * The fields mp, playing, clickedItemPos and timeElapsed link the player, the seekbars, the row
 * icons and the sleep timer. The last row and millisecond offset are written as "row#ms" on stops,
 * timer end, the volume-button broadcast and destroy, and read back in onCreate to offer resuming.
 */
package net.daltafen.quranresearchenglish.fragments.meal_dinle;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerDownloader;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerHelper;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

/**
 * The inner adapter, view holder and layout manager are non-static, so they read and write this
 * fragment's fields directly, for example viewHolders, soundImagePos, clickedItemPos and
 * clickedItemPosToSave.
 */
public class MealDinleMainFragment extends Fragment {
    ImageView muteUnmuteBtn;
    SeekBar volSeekBar, posSeekBar;
    TextView durationTimeTv, elapsedTimeTv, dateTV, mushafNuzulBtn, stopBtn, timerStopStartBtn, counterTV;
    ImageView helpVidBtn;
    EditText stopTimerEdText;
    TextClock timerTextClock;
    FrameLayout counterScreenParent;
    ConstraintLayout parentLayout;

    /**
     * Player volume from 0 to 1. The volume seekbar holds it as tenths, so 0.8 appears as progress
     * 8, and every progress change sets it back to progress / 10.
     */
    float mainVolume = 0.8f;
    /**
     * Last non-zero volume, restored by the unmute tap. Muting sets progress 0 but leaves this
     * value untouched, because the seekbar listener updates it only for progress above 0.
     */
    float oldVolume = 0.8f;
    /**
     * Either "mushaf" or "nuzul". It selects which MenuArrays list feeds the adapter, and the
     * toggle button flips it.
     */
    String mushafNuzulRef = "mushaf";
    /**
     * Length in milliseconds of the file last loaded by playMedia, read right after
     * MediaPlayer.create. It sets the position seekbar maximum and the duration label.
     */
    long soundDuration = 0;

    /**
     * Runs updateSeekBarTime every 100 ms. It is created with the fragment, so its callbacks run
     * on the looper of the thread that constructed the fragment.
     */
    private Handler durationHandler = new Handler();
    /**
     * Playback position in milliseconds, last copied from the player by updateSeekBarTime. Every
     * save path stores this value as the resume offset.
     */
    private long timeElapsed = 0;

    /**
     * Binds one row for each entry of the list it is given, where each entry is a "number#title"
     * string split on '#'. Building an adapter replaces the fragment's viewHolders array with a
     * new one sized to the list, so holders from an earlier adapter are no longer reachable by
     * position.
     */
    public class SoundsRvAdapter extends RecyclerView.Adapter<SoundsViewHolder> {

        List<String> soundsList;
        MealDinleMainFragment.SoundRvClickListener soundRvClickListener;

        public SoundsRvAdapter(List<String> soundsList,
                               MealDinleMainFragment.SoundRvClickListener soundRvClickListener) {
            this.soundsList = soundsList;
            this.soundRvClickListener = soundRvClickListener;
            // Assigns the outer field. Entries stay null until their row is bound, so a lookup by
            // position returns null for a row never shown.
            viewHolders = new RecyclerView.ViewHolder[soundsList.size()];
        }

        @NonNull
        @Override
        public SoundsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_meal_dinle_sound_rv_item, parent,
                    false);
            return new SoundsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SoundsViewHolder holder, final int pos) {
            // Stores the holder by position so click handlers and completion can reach a row's
            // views later. An entry keeps whichever holder was bound last at that position.
            viewHolders[pos] = holder;
            // Reset on every bind, because holders are recycled between rows and a bar left
            // visible from a download would otherwise appear on another row.
            holder.progressBar.setVisibility(View.GONE);
            // An entry "N#title" gives the file name "N.mp3" and the label "N-title". The whole
            // entry is stored as the label's tag, and the file name as the play button's tag,
            // which playPauseSound and deleteSound read to build the path and the download link.
            String[] splitted = soundsList.get(pos).split("#");
            String file_name_for_downloads = splitted[0] + ".mp3";
            holder.soundNameTv.setText(splitted[0] + "-" + splitted[1]);
            holder.soundNameTv.setTag(soundsList.get(pos));
            holder.playPauseSoundBtn.setTag(file_name_for_downloads);
            holder.soundNameTv.setTextColor(MainActivity.getMainActivity().getApplicationContext().getResources().getColor(R.color.textBlack));
            holder.soundDeleteBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.delete_black));

            // downloadedSoundList holds "fileName&absolutePath" strings. A match on the name part
            // marks the row as downloaded, with a red label and the other delete icon. The scan is
            // linear and stops at the first match, and rows without a match keep the black
            // defaults set above.
            for (int i = 0; i < downloadedSoundList.size(); i++) {
                String s = downloadedSoundList.get(i).split("&")[0];
                if (s.equals(splitted[0] + ".mp3")) {
                    holder.soundNameTv.setTextColor(MainActivity.getMainActivity().getApplicationContext().getResources().getColor(R.color.textMealDinleRed));
                    holder.soundDeleteBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.delete));
                    break;
                }
            }
            // soundImagePos is the row whose icon follows the player. Only that row shows pause,
            // and only while playing is true, so a refresh after a stop turns it back to play.
            if (pos == soundImagePos && playing) {
                holder.playPauseSoundBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.pause_meal));
            } else {
                holder.playPauseSoundBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
            }

            holder.playPauseSoundBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scales the button to 90% around a point at 80% of its width and height for
                    // 100 ms as tap feedback. With no fill-after, the view returns to full size.
                    ScaleAnimation scale = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    scale.setDuration(100);
                    v.startAnimation(scale);

                    // pos is the adapter position captured when the row was bound. clickedItemPos
                    // is the row whose position the player saves on the next stop.
                    clickedItemPos = pos;
                    // While the resume flag is set and a non-zero row was saved, the tap first
                    // asks whether to resume. A saved row of 0 skips the prompt. onPrepared still
                    // seeks to the saved offset when row 0 itself is tapped, so a saved "0#90000"
                    // plus a tap on row 0 resumes at 90 s.
                    if (ilkGirisKalinanYerSorgu) {
                        if (clickedItemPosToSave != 0) {
                            YesNoDialog yesNoDialog = new YesNoDialog();
                            yesNoDialog.setDialogTitle(
                                    MainActivity.getMainActivity().getResources().getString(R.string.meal_dinleme_saved_pos_warn_text),
                                    MainActivity.getMainActivity().getResources().getString(R.string.meal_dinleme_saved_pos_warn_text));
                            yesNoDialog.clickRef = "calismalar_fragment";
                            yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                                @Override
                                public void onFinishYesNoDialog(boolean yesNoDialogRespond) {
                                    // Yes plays the saved row, whichever row was tapped.
                                    // onPrepared then seeks to the saved offset, because
                                    // clickedItemPos now equals clickedItemPosToSave and the flag
                                    // is still set.
                                    if (yesNoDialogRespond) {
                                        clickedItemPos = clickedItemPosToSave;
                                        // The saved row may be off screen, where
                                        // findViewHolderForAdapterPosition returns null. A
                                        // detached holder is then created and bound so playMp3File
                                        // has a progress bar to drive if a download is needed.
                                        MealDinleMainFragment.SoundsViewHolder holder = (MealDinleMainFragment.SoundsViewHolder) soundsRecylerView.findViewHolderForAdapterPosition(clickedItemPosToSave);
                                        if (holder == null) {
                                            holder = soundsRvAdapter.createViewHolder(soundsRecylerView, 0);
                                            soundsRvAdapter.bindViewHolder(holder, clickedItemPosToSave);
                                        }
                                        playPauseSound(holder);
                                    } else {
                                        // No clears the flag. The tapped row then starts from the
                                        // beginning, and later taps skip the prompt until a stop
                                        // path sets the flag again.
                                        ilkGirisKalinanYerSorgu = false;
                                        MealDinleMainFragment.SoundsViewHolder holder = (MealDinleMainFragment.SoundsViewHolder) viewHolders[clickedItemPos];
                                        playPauseSound(holder);
                                    }
                                }

                                @Override
                                public void onFinishGetEditText(String getEdText) {

                                }
                            };
                            // Non-cancelable, so the prompt ends only through its yes or no
                            // answer, and playback starts in that answer's handler.
                            yesNoDialog.setCancelable(false);
                            yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                            yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

                        } else {
                            // With no saved row to offer, the tap toggles the tapped row through
                            // playPauseSound.
                            clickedItemPos = pos;
                            MealDinleMainFragment.SoundsViewHolder holder = (MealDinleMainFragment.SoundsViewHolder) viewHolders[pos];
                            playPauseSound(holder);
                        }
                    } else {
                        // With the flag already cleared, a tap plays the tapped row or stops the
                        // current playback. playPauseSound decides which by checking playing.
                        clickedItemPos = pos;
                        MealDinleMainFragment.SoundsViewHolder holder = (MealDinleMainFragment.SoundsViewHolder) viewHolders[pos];
                        playPauseSound(holder);
                    }
                }
            });
            // Delete acts on the tapped row. deleteSound refuses while anything is playing, so the
            // file cannot be removed from under the player.
            holder.soundDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScaleAnimation scale = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    scale.setDuration(100);
                    v.startAnimation(scale);

                    // deleteSound refreshes clickedItemPos after a deletion, so it must point at
                    // this row before the call.
                    clickedItemPos = pos;
                    MealDinleMainFragment.SoundsViewHolder holder = (MealDinleMainFragment.SoundsViewHolder) viewHolders[pos];
                    deleteSound(holder);
                }
            });

            // Highlights the saved row when it is bound while a resume prompt is pending. The
            // background fades from the theme button colour to 0, which is fully transparent, over
            // 1000 ms. A repeat count of 2 runs it three times in total.
            if (pos == clickedItemPosToSave) {
                if (ilkGirisKalinanYerSorgu) {
                    int colorFrom = getResources().getColor(R.color.temaGreyActiveButtonsColor);
                    int colorTo = 0;
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimation.setDuration(1000); // milliseconds
                    colorAnimation.setRepeatCount(2);
                    colorAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The mushaf/nuzul toggle is disabled on a tap while a resume prompt
                            // is pending. It is re-enabled here, after the highlight animation
                            // ends.
                            mushafNuzulBtn.setEnabled(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    // Each frame looks up viewHolders[clickedItemPosToSave] again. The colour goes
                    // to whatever holder is stored for that row at that moment, not necessarily
                    // the holder being bound.
                    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            ((MealDinleMainFragment.SoundsViewHolder) viewHolders[clickedItemPosToSave]).animationLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                        }
                    });
                    colorAnimation.start();
                }
            }
        }

        @Override
        public int getItemCount() {
            return soundsList.size();
        }
    }

    /**
     * Looks up the row views once for each inflated row: the label, the play and delete buttons,
     * the download progress bar, and the layout that the highlight animation colours.
     */
    public class SoundsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout animationLayout;
        TextView soundNameTv;
        ImageView playPauseSoundBtn, soundDeleteBtn;
        ProgressBar progressBar;

        public SoundsViewHolder(View itemView) {
            super(itemView);
            animationLayout = itemView.findViewById(R.id.meal_dinle_animation_layout);
            soundNameTv = itemView.findViewById(R.id.meal_dinle_tefsir_name_tv);
            soundDeleteBtn = itemView.findViewById(R.id.meal_dinle_rv_delete_imgvw);
            playPauseSoundBtn = itemView.findViewById(R.id.meal_dinle_rv_play_btn_imgvw);
            progressBar = itemView.findViewById(R.id.meal_dinle_down_progressbar);
        }
    }

    /**
     * Callback type passed to each adapter, which stores it. The adapters built in this class pass
     * empty implementations.
     */
    public interface SoundRvClickListener {
        void onItemClick(String item);
    }

    RecyclerView soundsRecylerView;
    SoundsRvAdapter soundsRvAdapter;

    /**
     * Indexed by adapter position of the current adapter. It is reallocated each time a new
     * adapter is built, which happens in onCreateView and on every order toggle.
     */
    private RecyclerView.ViewHolder[] viewHolders;
    /**
     * Rows currently shown, as "number#title" entries from MenuArrays split on '~', in either
     * mushaf or nuzul order. rowOfMp3 and continuous play read row order from this list.
     */
    List<String> sureList;
    /**
     * Files present in the download folder, as "name&absolutePath" strings sorted by name. It is
     * rebuilt in onCreate, after each playback start and after each delete.
     */
    List<String> downloadedSoundList;

    /**
     * clickedItemPos is the current row. clickedItemPosToSave and timeElapsedToSave are the saved
     * row and millisecond offset, written to and read from the position file.
     */
    int clickedItemPos, clickedItemPosToSave = 0, timeElapsedToSave = 0;
    /**
     * When true, the next tap may prompt to resume, and the next start seeks to the saved offset.
     * The broadcast receiver, the timer's stop button and the timer's end set it again. It is
     * cleared after one start or by a no answer.
     */
    boolean ilkGirisKalinanYerSorgu = true;
    /**
     * Built when the fragment is constructed, so MainActivity.getMainActivity() must already
     * return the activity at that point. It names the same file that the read and write helpers
     * use.
     */
    String lastPosFile = MainActivity.getMainActivity().getFilesDir().toString() + "/MealDinleLastPos.txt";
    /**
     * Holds one entry "row#ms", for example "12#45000" for row 12 resumed at 45 s.
     */
    List<String> positionSaveList;

    /**
     * Leaving the screen stops and releases the player without saving a position. It also
     * unregisters the volume-button receiver and cancels the timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (playing) {
            mp.stop();
            mp.release();
            mp = null;
            playing = false;
        }
        // Cleared on every pause, even when nothing was playing.
        MainActivity.soundPlayingIsActive = false;

        // The flag keeps unregister from running twice, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (stopSoundRegistered) {
            stopSoundRegistered = false;
            MainActivity.getMainActivity().unregisterReceiver(stopSoundBroadCastReceiver);
        }

        // Cancelling here keeps the countdown from running its end steps after the screen has
        // gone.
        if (isCountDownTimerRunning) {
            ertelemeCountDownTimer.cancel();
            isCountDownTimerRunning = false;
            Log.d("ÇIKTI", "onPause: ");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!stopSoundRegistered) {
            stopSoundRegistered = true;
            MainActivity.getMainActivity().registerReceiver(stopSoundBroadCastReceiver,
                    new IntentFilter("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"));
        }
    }

    /**
     * Saves the current row and offset before the player is released, so the next onCreate can
     * offer to resume there.
     */
    @Override
    public void onDestroy() {

        clickedItemPosToSave = clickedItemPos;
        timeElapsedToSave = (int) timeElapsed;
        String positionString = clickedItemPosToSave + "#" + timeElapsedToSave;
        positionSaveList = new ArrayList<>();
        positionSaveList.add(positionString);

        Log.e("ÇIKTI", "onDestroy: " + positionSaveList.get(0));
        MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "MealDinleLastPos.txt", positionSaveList);
        MainActivity.soundPlayingIsActive = false;
        if (playing) {
            mp.stop();
            mp.release();
            mp = null;
            playing = false;
        }

        if (isCountDownTimerRunning) {
            ertelemeCountDownTimer.cancel();
            isCountDownTimerRunning = false;
            Log.d("ÇIKTI", "onDestroy: ");
        }

        if (stopSoundRegistered) {
            stopSoundRegistered = false;
            MainActivity.getMainActivity().unregisterReceiver(stopSoundBroadCastReceiver);
        }

        super.onDestroy();
    }

    /**
     * True for null or "". The timer button uses it to reject an empty minutes field.
     */
    private boolean stringNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Maps a file name to its row in the shown list by comparing the part before the first dot
     * with each entry's number. With no match it falls back to that number minus one, so "7.mp3"
     * gives row 6. A prefix that is not a number throws NumberFormatException from the fallback.
     */
    private int rowOfMp3(String mp3No) {
        String no = mp3No.split("\\.")[0];
        for (int i = 0; i < sureList.size(); i++) {
            if (sureList.get(i).split("#")[0].equals(no)) {
                return i;
            }
        }
        return Integer.parseInt(no) - 1;
    }

    public MealDinleMainFragment() {
    }

    /**
     * Characters the timer field rejects. '#', '&' and '~' are also the separators used in the
     * stored strings in this class.
     */
    private String characters = "~#^|$%&*!\n";
    /**
     * Tests the whole inserted chunk as one substring, not each character. A typed "#" is
     * contained in characters and is replaced with "", while a pasted "#5" is not a substring and
     * passes. Returning null keeps the input as typed.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && characters.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    /**
     * Row whose play button shows pause while playing. It is set from rowOfMp3 whenever playback
     * starts or stops.
     */
    int soundImagePos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.getMainActivity().registerReceiver(stopSoundBroadCastReceiver,
                new IntentFilter("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"));
        stopSoundRegistered = true;

        MenuArrays arrays = new MenuArrays();
        sureList = new ArrayList<>(Arrays.asList(arrays.sureNamesMushaf.split("~")));
        downloadedSoundList = new ArrayList<>();

        // Creates the download folder on first run; otherwise it lists the files sorted by name. A
        // null listing makes Arrays.sort throw, and the catch logs it.
        final File folder = new File(MainActivity.getMainActivity().getFilesDir() + File.separator +
                "kerem_aydin_meal_sure" + File.separator);
        if (!folder.exists()) {
            folder.mkdirs();
        } else {
            try {
                File[] files = folder.listFiles();
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    downloadedSoundList.add(files[i].getName() + "&" + files[i].getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reads the saved "row#ms" line if the file exists, and otherwise creates an empty file.
        // With no line, both saved values stay 0.
        positionSaveList = new ArrayList<>();
        File positionReaderFile = new File(lastPosFile);
        if (positionReaderFile.exists()) {
            positionSaveList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "MealDinleLastPos.txt");
        } else {
            try {
                positionReaderFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (positionSaveList.size() > 0) {
            // posSplitted[0] is the row, and posSplitted[1] is the offset in milliseconds.
            String[] posSplitted = positionSaveList.get(0).split("#");
            clickedItemPosToSave = Integer.parseInt(posSplitted[0]);
            timeElapsedToSave = Integer.parseInt(posSplitted[1]);
        }
    }

    /**
     * Number of the file that continuous play moves to. It keeps its value between completions.
     */
    int newMp3No = 0;
    /**
     * True while the receiver is registered. It guards registering in onResume and unregistering
     * in onPause and onDestroy.
     */
    boolean stopSoundRegistered = false;
    /**
     * Handles the volume-button broadcast. It saves the position, sets the flag so the next tap
     * prompts to resume, then stops playback and the timer and hides the counter overlay.
     */
    BroadcastReceiver stopSoundBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("net.daltafen.quranresearchenglish.VOLUME_BUTTONS")) {
                clickedItemPosToSave = clickedItemPos;
                timeElapsedToSave = (int) timeElapsed;
                String positionString = clickedItemPosToSave + "#" + timeElapsedToSave;
                positionSaveList = new ArrayList<>();
                positionSaveList.add(positionString);
                MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "MealDinleLastPos.txt", positionSaveList);
                ilkGirisKalinanYerSorgu = true;

                // If playing is set but mp is null, the method returns before the timer and
                // overlay are touched.
                if (playing) {
                    if (mp == null) {
                        return;
                    }
                    mp.stop();
                    mp.release();
                    mp = null;
                    playing = false;
                }
                // counterScreenParent is assigned only in startCounter. Before the timer is first
                // started it is null, and the resulting exception is swallowed here.
                try {
                    MainActivity.soundPlayingIsActive = false;
                    if (isCountDownTimerRunning) {
                        ertelemeCountDownTimer.cancel();
                        isCountDownTimerRunning = false;
                    }

                    if (counterScreenParent.getVisibility() == View.VISIBLE) {
                        counterScreenParent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Wires all views and listeners. The list adapter is built last, after its layout manager
        // is set.
        final View view = inflater.inflate(R.layout.main_fragment_meal_dinle, container, false);

        parentLayout = view.findViewById(R.id.meal_dinle_main_root_llyt);

        muteUnmuteBtn = view.findViewById(R.id.meal_dinle_sound_mute);
        volSeekBar = view.findViewById(R.id.meal_dinle_volume_seekbar);

        durationTimeTv = view.findViewById(R.id.meal_dinleme_sound_duration_tv);
        elapsedTimeTv = view.findViewById(R.id.meal_dinleme_sound_elapsed_time_tv);
        mushafNuzulBtn = view.findViewById(R.id.meal_dinle_nuzul_mushaf_tv);
        surekliOkumaChkBox = view.findViewById(R.id.meal_dinle_surekli_okuma_checkbox);
        posSeekBar = view.findViewById(R.id.meal_dinle_position_seekbar);

        helpVidBtn = view.findViewById(R.id.meal_dinle_main_search_video_btn);
        // Opens a video link limited to one app package. If that app is missing, startActivity
        // throws and the tap is ignored.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/54r4HsTmxCo"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        // Minutes for the sleep timer. The filter strips separator characters, and the keyboard
        // shows a Done action.
        stopTimerEdText = view.findViewById(R.id.meal_dinle_timer_editText);
        stopTimerEdText.setFilters(new InputFilter[]{filter});
        stopTimerEdText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Picks the 24-hour or 12-hour pattern according to the device setting.
        timerTextClock = view.findViewById(R.id.meal_dinleme_counter_text_clock);
        if (timerTextClock.is24HourModeEnabled()) {
            timerTextClock.setFormat24Hour("kk.mm");
        } else {
            timerTextClock.setFormat12Hour("hh.mm.");
        }

        timerStopStartBtn = view.findViewById(R.id.meal_dinleme_start_timer_btn_tv);
        // Starts the sleep timer only while playing and only with minutes entered; 15 gives 15 *
        // 60000 = 900000 ms. Continuous play is switched on so that the timer, not the end of one
        // file, stops playback. The soft keyboard is hidden in every case.
        timerStopStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playing) {
                    MainActivity.showToast(getResources().getString(R.string.meal_dinleme_timer_warn_text), Gravity.TOP, 0, 300);
                } else {
                    if (stringNullOrEmpty(stopTimerEdText.getText().toString())) {
                        MainActivity.showToast(getResources().getString(R.string.meal_dinleme_timer_no_time_text), Gravity.TOP, 0, 300);
                    } else {
                        if (!surekliOkumaChkBox.isChecked()) {
                            surekliOkumaChkBox.setChecked(true);
                        }
                        int duration = Integer.parseInt(stopTimerEdText.getText().toString());
                        long millisInputTime = duration * 60000L;
                        startCounter(view, millisInputTime);

                        MainActivity.soundPlayingIsActive = true;
                    }
                }

                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


        mushafNuzulBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a resume prompt is pending it stays disabled until the highlight animation
                // ends, which guards against rapid re-taps while the adapter is replaced.
                mushafNuzulBtn.setEnabled(!ilkGirisKalinanYerSorgu);
                // Each toggle swaps sureList for the other order and builds a new adapter, which
                // resets viewHolders to an empty array of the new size. The button text then names
                // the order not being shown.
                MenuArrays arrays = new MenuArrays();
                if (mushafNuzulRef.equals("mushaf")) {
                    mushafNuzulRef = "nuzul";
                    mushafNuzulBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.meal_read_mushaf_btn_text));
                    sureList = new ArrayList<>(Arrays.asList(arrays.sureNamesNuzul.split("~")));
                    soundsRvAdapter = new SoundsRvAdapter(sureList,
                            new SoundRvClickListener() {
                                @Override
                                public void onItemClick(String item) {

                                }
                            });
                    soundsRecylerView.setAdapter(soundsRvAdapter);
                } else {
                    mushafNuzulRef = "mushaf";
                    mushafNuzulBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.meal_read_nuzul_btn_text));
                    sureList = new ArrayList<>(Arrays.asList(arrays.sureNamesMushaf.split("~")));
                    soundsRvAdapter = new SoundsRvAdapter(sureList,
                            new SoundRvClickListener() {
                                @Override
                                public void onItemClick(String item) {

                                }
                            });
                    soundsRecylerView.setAdapter(soundsRvAdapter);
                }
            }
        });

        // Tints the track and thumb of both seekbars with the theme button colour.
        volSeekBar.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor),
                PorterDuff.Mode.SRC_IN);
        volSeekBar.getThumb().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor),
                PorterDuff.Mode.SRC_IN);
        posSeekBar.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor),
                PorterDuff.Mode.SRC_IN);
        posSeekBar.getThumb().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor),
                PorterDuff.Mode.SRC_IN);

        // soundDuration is 0 until a file loads, so the bar starts with a maximum of 0.
        posSeekBar.setMax((int) soundDuration);

        posSeekBar.setClickable(true);
        posSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Only user drags seek the player. Updates from updateSeekBarTime have fromUser
                // false, so they never seek the player back.
                if (fromUser && playing) {
                    mp.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Progress is the volume in tenths: 0.8 gives 8, and reading it back gives 0.8 again.
        volSeekBar.setProgress((int) (mainVolume * 10));
        mainVolume = volSeekBar.getProgress() / 10f;
        oldVolume = mainVolume;
        volSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // On every branch, mainVolume ends as progress / 10, and the player volume is set only
            // while playing. oldVolume follows only non-zero progress, so muting to 0 keeps the
            // level to restore. The icon follows the new progress: unmute above 0, mute at 0.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar.getProgress() > 0) {
                    oldVolume = seekBar.getProgress() / 10f;
                    muteUnmuteBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.meal_dinle_unmute));
                }
                if (seekBar.getProgress() == 0) {
                    muteUnmuteBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.meal_dinle_mute));
                }
                if (fromUser && playing) {
                    mainVolume = progress / 10f;
                    mp.setVolume(mainVolume, mainVolume);
                } else {
                    if (playing) {
                        mainVolume = progress / 10f;
                        mp.setVolume(mainVolume, mainVolume);
                    } else {
                        mainVolume = progress / 10f;
                    }

                    if (fromUser) {
                        mainVolume = progress / 10f;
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

        // Toggles between 0 and the last non-zero level. At progress 6 a tap sets 0, and a second
        // tap restores 6 from oldVolume 0.6. setProgress runs the listener above when the value
        // changes, and that listener sets the icon from the new progress after
        // muteUnmuteViewChange has flipped it.
        muteUnmuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScaleAnimation scale = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scale.setDuration(100);
                v.startAnimation(scale);

                muteUnmuteViewChange(muteUnmuteBtn);

                if (volSeekBar.getProgress() > 0) {
                    int prog = 0;
                    volSeekBar.setProgress(prog);
                    mainVolume = prog;
                } else {
                    int prog = (int) (oldVolume * 10);
                    volSeekBar.setProgress(prog);
                    mainVolume = oldVolume;
                }
            }
        });

        // _temalarZeminColor holds a colour resource name before its first '#', looked up at run
        // time. An unknown name gives id 0, and ContextCompat.getColor then throws.
        int tempaZeminResourceId = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color",
                getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), tempaZeminResourceId));

        soundsRecylerView = view.findViewById(R.id.meal_dinle_listened_sounds_recyclerView);
        // This layout manager can turn scrolling off. Here it is left enabled.
        final CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(),
                RecyclerView.VERTICAL, false);

        soundsRecylerView.setLayoutManager(layoutManager);
        soundsRvAdapter = new SoundsRvAdapter(sureList,
                new SoundRvClickListener() {
                    @Override
                    public void onItemClick(String item) {

                    }
                });
        soundsRecylerView.setAdapter(soundsRvAdapter);
        // Scrolls to the saved row so that its highlight, started when the row is bound, is
        // visible. Row 0 is already at the top.
        if (clickedItemPosToSave > 0) {
            soundsRecylerView.smoothScrollToPosition(clickedItemPosToSave);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Linear layout manager whose scrolling can be switched off. Both axes report no scrolling
     * while isScrollEnabled is false.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        public boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        /**
         * An IndexOutOfBoundsException during layout is swallowed, so that layout pass is skipped
         * instead of ending the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Switches between the start and cancel labels on each call, with isPressed recording which
     * label is shown.
     */
    private void stopTimerTextChange(TextView stopBtn) {
        if (isPressed) {
            stopBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.meal_dinleme_timer_btn_text));
        } else {
            stopBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.meal_dinleme_timer_btn_cancel_text));
        }
        isPressed = !isPressed;
    }

    boolean isPressed = false;

    /**
     * Flips the mute icon on each call. isPressedM tracks this state separately from the seekbar.
     */
    private void muteUnmuteViewChange(ImageView mute) {
        if (isPressedM) {
            mute.setImageResource(R.drawable.meal_dinle_unmute);
        } else {
            mute.setImageResource(R.drawable.meal_dinle_mute);
        }
        isPressedM = !isPressedM;
    }

    boolean isPressedM = false;

    /**
     * Shared path for row taps. While playing, it saves the position and stops the seekbar
     * updater, and playMp3File then ends in playMedia. playMedia stops playback if the tapped file
     * is present; if it is absent, the player is stopped and the tapped file is downloaded. When
     * not playing, it starts the tapped file and the seekbar updater. Exceptions are ignored.
     */
    private void playPauseSound(MealDinleMainFragment.SoundsViewHolder holder) {
        if (playing) {
            Log.w("ÇIKTI", "playPauseSound: PLAYING ");
            try {
                clickedItemPosToSave = clickedItemPos;
                timeElapsedToSave = (int) timeElapsed;
                String positionString = clickedItemPosToSave + "#" + timeElapsedToSave;
                positionSaveList = new ArrayList<>();
                positionSaveList.add(positionString);
                Log.e("ÇIKTI", "stop: " + positionSaveList.get(0));
                MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "MealDinleLastPos.txt", positionSaveList);

                MainActivity.soundPlayingIsActive = false;
                durationHandler.removeCallbacks(updateSeekBarTime);
                // The sixth '#'-separated field of SERVER_LINK is the download base. The file name
                // from the play button's tag is appended to it.
                String tknLink = SERVER_LINK.split("#")[5];
                String offlineLink = tknLink + holder.playPauseSoundBtn.getTag().toString();
                playMp3File(holder.playPauseSoundBtn.getTag().toString(), offlineLink, holder);
            } catch (Exception ignored) {
            }

        } else {
            Log.w("ÇIKTI", "playPauseSound: ELSE ");
            try {
                String tknLink = SERVER_LINK.split("#")[5];
                String offlineLink = tknLink + holder.playPauseSoundBtn.getTag().toString();
                playMp3File(holder.playPauseSoundBtn.getTag().toString(), offlineLink, holder);
                MainActivity.soundPlayingIsActive = true;
                durationHandler.postDelayed(updateSeekBarTime, 100);
                // After a local start, playMedia has already set soundDuration, so the label and
                // seekbar maximum match the new file. For a download, downloadCompleted sets them
                // again once the file plays.
                durationTimeTv.setText(getTime(soundDuration));
                posSeekBar.setMax((int) soundDuration);
                posSeekBar.setProgress((int) timeElapsed);
                MainActivity.soundPlayingIsActive = true;
                durationHandler.postDelayed(updateSeekBarTime, 100);
                durationTimeTv.setText(getTime(soundDuration));
                posSeekBar.setMax((int) soundDuration);
                posSeekBar.setProgress((int) timeElapsed);

            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Refuses while anything plays, then asks for confirmation before deleting the row's file. A
     * missing file only shows a toast.
     */
    private void deleteSound(MealDinleMainFragment.SoundsViewHolder holder) {

        if (playing) {
            MainActivity.showToast(getResources().
                            getString(R.string.meal_dinleme_will_delete_playing_warn),
                    Gravity.TOP, 0, 300);
            return;
        }
        final File fl = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator +
                "kerem_aydin_meal_sure" + File.separator + (holder.playPauseSoundBtn.getTag().toString()));
        if (fl.exists()) {
            YesNoDialog yesNoDialog = new YesNoDialog();
            yesNoDialog.setDialogTitle(
                    MainActivity.getMainActivity().getResources().getString(R.string.meal_dinleme_will_delete_text),
                    MainActivity.getMainActivity().getResources().getString(R.string.meal_dinleme_will_delete_text));
            yesNoDialog.clickRef = "favorites";
            yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean yesNoDialogRespond) {
                    if (yesNoDialogRespond) {
                        // After deletion the folder is listed again and the row refreshed, which
                        // turns its label back to black and its delete icon back to the default.
                        fl.delete();

                        downloadedSoundList = new ArrayList<>();
                        final File folder = new File(MainActivity.getMainActivity().getFilesDir() + File.separator +
                                "kerem_aydin_meal_sure" + File.separator);
                        if (folder.exists()) {
                            try {
                                File[] files = folder.listFiles();
                                Arrays.sort(files);
                                for (int i = 0; i < files.length; i++) {
                                    downloadedSoundList.add(files[i].getName() + "&" + files[i].getAbsolutePath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            soundsRvAdapter.notifyItemChanged(clickedItemPos);
                        }
                    }
                }

                @Override
                public void onFinishGetEditText(String getEdText) {

                }
            };
            yesNoDialog.setCancelable(false);
            yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
            yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

        } else {
            MainActivity.showToast(getResources().
                            getString(R.string.meal_dinleme_will_delete_not_found_text),
                    Gravity.TOP, 0, 300);
        }

    }

    /**
     * Formats milliseconds as hh:mm:ss. For 3725000 ms: 1 h, then the remainder 125000 gives 2
     * min, and 5000 gives 5 s, so the result is "01:02:05". Hours are not capped at 24.
     */
    private String getTime(long duration) {
        StringBuffer buf = new StringBuffer();
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));
        return buf.toString();
    }

    /**
     * Reposts itself every 100 ms while playing, copying the player position into timeElapsed, the
     * elapsed label and the seekbar. Once playing turns false, it stops reposting.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            if (playing) {

                timeElapsed = mp.getCurrentPosition();
                elapsedTimeTv.setText(getTime(timeElapsed));

                posSeekBar.setProgress((int) timeElapsed);
                durationHandler.postDelayed(this, 100);
            } else {
                durationHandler.removeCallbacks(updateSeekBarTime);
            }
        }
    };

    /**
     * Plays the file from the download folder when it is there. Otherwise it stops any current
     * playback and downloads the file, which plays when the download completes.
     */
    private void playMp3File(String fileNameToDownload, String linkToDownload, SoundsViewHolder holder) {

        if (holder.progressBar.getVisibility() == View.VISIBLE) {
            holder.progressBar.setVisibility(View.GONE);
        }

        if (DaltafenMediaPlayerHelper.isMealMp3FileExist(MainActivity.getMainActivity().
                getApplicationContext(), "kerem_aydin_meal_sure",
                fileNameToDownload)) {

            String filePath = MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator +
                    "kerem_aydin_meal_sure" + File.separator + fileNameToDownload;
            playMedia(filePath, false, holder, fileNameToDownload);

        } else {
            if (playing) {
                mp.stop();
                mp.release();
                playing = false;
            }
            mp3IndirSonraCal("kerem_aydin_meal_sure", linkToDownload, fileNameToDownload, holder);
        }
    }

    /**
     * Downloads downLink to the file name inside klasorAdi under the app files directory, showing
     * progress in the row's bar. The listener reports connectivity, completion and progress.
     */
    private void mp3IndirSonraCal(String klasorAdi, final String downLink, final String fileName, final MealDinleMainFragment.SoundsViewHolder holder) {
        String downloadLink = downLink;
        String mp3No = fileName;
        String nereye = MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + klasorAdi +
                File.separator + mp3No;
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        DaltafenMediaPlayerDownloader downloader = new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.
                DownloadListener() {
            @Override
            public void internetExist(boolean exist) {
                // The connectivity callbacks post to the UI thread before showing toasts or
                // touching views.
                if (exist) {
                    MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait), Gravity.TOP, 0, 300);
                        }
                    });
                } else {
                    Log.e("ÇIKTI", "İnternet yoktur ");
                    MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.showToast(getResources().getString(R.string.download_mp3_no_internet), Gravity.TOP, 0, 300);
                            try {
                                holder.progressBar.setVisibility(View.GONE);
                                // The row is where the file appears in the shown list. A name
                                // that does not start with a number is ignored by the catch.
                                soundImagePos = rowOfMp3(mp3No);
                                soundsRvAdapter.notifyItemChanged(soundImagePos);
                            } catch (Exception ignored) {

                            }
                        }
                    });
                }
            }

            @Override
            public void downloadCompleted(boolean downloadCompleted) {
                // On success the file plays through playMedia, and the seekbar updater and labels
                // are set from the new soundDuration. On failure only a log line is written, and
                // the progress bar stays visible.
                if (downloadCompleted) {
                    String filePath = MainActivity.getMainActivity().getApplicationContext().
                            getFilesDir() + File.separator + klasorAdi + File.separator + mp3No;
                    playMedia(filePath, false, holder, mp3No);

                    holder.progressBar.setVisibility(View.GONE);
                    durationHandler.postDelayed(updateSeekBarTime, 100);
                    durationTimeTv.setText(getTime(soundDuration));
                    posSeekBar.setMax((int) soundDuration);
                    posSeekBar.setProgress((int) timeElapsed);
                } else {
                    Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
                }
            }

            @Override
            public void downloadProgress(int progress) {
                holder.progressBar.setProgress(progress);
            }
        });
        downloader.execute(downloadLink, nereye);
    }

    /**
     * stop is called on mp only when playing is true. mp is set to null after most explicit stops.
     */
    public MediaPlayer mp;
    public boolean playing = false;

    /**
     * Works as a toggle. While playing, it stops and releases the player, saves "row#ms",
     * refreshes the row and returns without opening path. Otherwise it creates a player for path,
     * records its duration, and starts it in onPrepared.
     */
    public void playMedia(final String path, boolean fadeIn, final MealDinleMainFragment.SoundsViewHolder holder, final String mp3No) {
        try {

            if (playing) {
                clickedItemPosToSave = clickedItemPos;
                timeElapsedToSave = (int) timeElapsed;
                mp.stop();
                mp.release();
                mp = null;
                playing = false;
                String positionSave = clickedItemPosToSave + "#" + timeElapsedToSave;
                positionSaveList = new ArrayList<>();
                positionSaveList.add(positionSave);
                MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "MealDinleLastPos.txt", positionSaveList);

                soundImagePos = rowOfMp3(mp3No);
                soundsRvAdapter.notifyItemChanged(soundImagePos);
                return;
            }

            // MediaPlayer.create returns a prepared player, so getDuration is valid at once. If
            // create fails it returns null, and the next line throws into the catch.
            mp = MediaPlayer.create(getContext(), Uri.parse(path));
            soundDuration = mp.getDuration();

            mp.setLooping(false);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // playing is set to true only here, after start, so the stop paths and the
                    // seekbar updater see it only once sound has begun.
                    playing = true;
                    mp.setVolume(mainVolume, mainVolume);
                    // The saved millisecond offset is applied only once, on the first start after
                    // the flag is set and only for the saved row, and the flag is cleared right after.
                    if (ilkGirisKalinanYerSorgu) {
                        if (clickedItemPos == clickedItemPosToSave) {
                            mp.seekTo(timeElapsedToSave);
                        }
                        ilkGirisKalinanYerSorgu = false;
                    }

                    // Rescans the folder so a freshly downloaded file marks its row as downloaded,
                    // then refreshes the playing row to show the pause icon.
                    downloadedSoundList = new ArrayList<>();
                    final File folder = new File(MainActivity.getMainActivity().getFilesDir() + File.separator +
                            "kerem_aydin_meal_sure" + File.separator);
                    if (folder.exists()) {
                        try {
                            File[] files = folder.listFiles();
                            Arrays.sort(files);
                            for (int i = 0; i < files.length; i++) {
                                downloadedSoundList.add(files[i].getName() + "&" + files[i].getAbsolutePath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        soundImagePos = rowOfMp3(mp3No);

                        soundsRvAdapter.notifyItemChanged(soundImagePos);
                    }

                }
            });
            // Releases the player. With continuous play checked, it moves to the next row of the
            // shown list, playing that row's file if present or downloading it first.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    mp.release();
                    playing = false;

                    Log.e("ÇIKTI", "Meal dinle fragment Finished: 4");
                    if (surekliOkumaChkBox.isChecked()) {
                        durationHandler.removeCallbacks(updateSeekBarTime);
                        // Row index is where the file appears in the shown list, so mushaf and
                        // nuzul order both map to the row on screen.
                        int pos = rowOfMp3(mp3No);

                        MealDinleMainFragment.SoundsViewHolder holder = (MealDinleMainFragment.SoundsViewHolder) viewHolders[pos];
                        soundImagePos = pos;
                        soundsRvAdapter.notifyItemChanged(soundImagePos);

                        // Continuous play ends after the last row of the shown list, before a
                        // next number is computed.
                        if (pos + 1 >= sureList.size()) {
                            return;
                        }

                        // The next file number is the one on the next row of the shown list. In
                        // mushaf order, "5.mp3" gives newMp3No 6, file "6.mp3" and holder index 5.
                        // For a number outside 1..114, newMp3No keeps its previous value.
                        final String[] splittedPlayNextSound = mp3No.split("\\.");
                        if (Integer.parseInt(splittedPlayNextSound[0]) < 115 && Integer.parseInt(splittedPlayNextSound[0]) > 0) {
                            newMp3No = Integer.parseInt(sureList.get(pos + 1).split("#")[0]);
                        }

                        // Checks the download folder for the next file. If it is present it plays
                        // at once; if not, it is downloaded first.
                        if (DaltafenMediaPlayerHelper.isMealMp3FileExist(MainActivity.getMainActivity().
                                        getApplicationContext(), "kerem_aydin_meal_sure",
                                String.valueOf(newMp3No) + ".mp3")) {

                            String filePath = MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator +
                                    "kerem_aydin_meal_sure" + File.separator + String.valueOf(newMp3No) + ".mp3";

                            // playMedia does not read its holder argument, so the next file plays
                            // even when the entry for an unbound row is null.
                            MealDinleMainFragment.SoundsViewHolder holderNew = (MealDinleMainFragment.SoundsViewHolder) viewHolders[pos + 1];
                            clickedItemPos = pos + 1;
                            playMedia(filePath, false, holderNew, String.valueOf(newMp3No) + ".mp3");
                            durationHandler.postDelayed(updateSeekBarTime, 100);
                            durationTimeTv.setText(getTime(soundDuration));
                            posSeekBar.setMax((int) soundDuration);
                            posSeekBar.setProgress((int) timeElapsed);
                            soundImagePos = newMp3No;
                        } else {
                            MealDinleMainFragment.SoundsViewHolder holderNew = (MealDinleMainFragment.SoundsViewHolder) viewHolders[pos + 1];
                            // A row never scrolled into view has no holder yet; the download needs
                            // one for its progress bar, so one is bound off screen.
                            if (holderNew == null) {
                                holderNew = soundsRvAdapter.createViewHolder(soundsRecylerView, 0);
                                soundsRvAdapter.bindViewHolder(holderNew, pos + 1);
                            }
                            String t = SERVER_LINK.split("#")[5];
                            String downLink = t + String.valueOf(newMp3No) + ".mp3";
                            mp3IndirSonraCal("kerem_aydin_meal_sure", downLink, String.valueOf(newMp3No) + ".mp3", holderNew);
                            // clickedItemPos moves to the next row before the download ends, so a
                            // stop during the download saves that row.
                            clickedItemPos = pos + 1;
                        }
                    } else {

                        // Without continuous play only the finished row is refreshed, and its icon
                        // turns back to play because playing is now false.
                        soundImagePos = rowOfMp3(mp3No);
                        soundsRvAdapter.notifyItemChanged(soundImagePos);
                    }
                }
            });

        } catch (Exception e) {
            Log.e("ÇIKTI", "EXCEPT");
        }
    }

    /**
     * Sleep timer. isCountDownTimerRunning guards each cancel.
     */
    private CountDownTimer ertelemeCountDownTimer;
    private boolean isCountDownTimerRunning = false;

    /**
     * Shows the counter overlay with today's date and a stop button, then counts down
     * countDownTimeMiliseconds in one-second ticks. Both the stop button and the timer's end save
     * the position and set the flag so the next tap prompts to resume.
     */
    private void startCounter(View view, long countDownTimeMiliseconds) {

        counterScreenParent = view.findViewById(R.id.meal_dinleme_counter_parent_layout);
        counterScreenParent.setVisibility(View.VISIBLE);

        counterTV = view.findViewById(R.id.meal_dinleme_counter_tv);
        dateTV = view.findViewById(R.id.meal_dinleme_counter_date_tv);
        Calendar mcurrentTime = Calendar.getInstance();
        // Date in the device locale, as day, full month name and year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        Date date = mcurrentTime.getTime();
        dateTV.setText(sdf.format(date));
        isCountDownTimerRunning = true;

        stopBtn = view.findViewById(R.id.meal_dinleme_counter_stop_btn_tv);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops playback and the timer only when playing. The position is saved and the
                // overlay hidden either way.
                if (playing) {
                    mp.stop();
                    mp.release();
                    mp = null;
                    playing = false;
                    if (isCountDownTimerRunning) {
                        ertelemeCountDownTimer.cancel();
                        isCountDownTimerRunning = false;
                    }
                    MainActivity.soundPlayingIsActive = false;
                    if (counterScreenParent.getVisibility() == View.VISIBLE) {
                        counterScreenParent.setVisibility(View.GONE);
                    }
                    MealDinleMainFragment.SoundsViewHolder holder = (MealDinleMainFragment.SoundsViewHolder) viewHolders[clickedItemPos];

                }

                clickedItemPosToSave = clickedItemPos;
                timeElapsedToSave = (int) timeElapsed;
                String positionString = clickedItemPosToSave + "#" + timeElapsedToSave;
                positionSaveList = new ArrayList<>();
                positionSaveList.add(positionString);
                MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "MealDinleLastPos.txt", positionSaveList);
                // Setting the flag makes the next tap offer to continue from the saved row.
                ilkGirisKalinanYerSorgu = true;

                if (counterScreenParent.getVisibility() == View.VISIBLE) {
                    counterScreenParent.setVisibility(View.GONE);
                }

                // Refreshes the row so its icon goes back to play.
                soundsRvAdapter.notifyItemChanged(clickedItemPos);
            }
        });
        ertelemeCountDownTimer = new CountDownTimer(countDownTimeMiliseconds, 1000) {
            public void onTick(long millisUntilFinished) {

                // sec holds the whole minutes left and min the seconds within the minute, so the
                // label reads minutes:seconds. For 125000 ms, sec is 2 and min is 5, shown as
                // "02:05".
                int sec = (int) millisUntilFinished / 60000;
                int min = (int) ((millisUntilFinished / 1000) % 60);

                // The stop button alternates zoom in and zoom out on even and odd seconds, so it
                // pulses once per tick.
                if (min % 2 == 0) {
                    Animation anim = AnimationUtils.
                            loadAnimation(MainActivity.getMainActivity(), R.anim.zoom_in);
                    stopBtn.startAnimation(anim);
                } else {
                    Animation anim = AnimationUtils.
                            loadAnimation(MainActivity.getMainActivity(), R.anim.zoom_out);
                    stopBtn.startAnimation(anim);
                }

                String secString = String.valueOf(sec);
                String minString = String.valueOf(min);

                if (sec < 10) {
                    secString = "0" + secString;
                }
                if (min < 10) {
                    minString = "0" + minString;
                }
                counterTV.setText(secString + ":" + minString);

            }

            // At the end it stops playback, saves "row#ms", sets the resume flag, hides the
            // overlay and refreshes the row. Exceptions are ignored.
            public void onFinish() {
                try {
                    if (playing) {

                        mp.stop();
                        mp.release();
                        mp = null;
                        playing = false;
                    }

                    if (isCountDownTimerRunning) {
                        ertelemeCountDownTimer.cancel();
                        isCountDownTimerRunning = false;
                    }
                    MainActivity.soundPlayingIsActive = false;
                    clickedItemPosToSave = clickedItemPos;
                    timeElapsedToSave = (int) timeElapsed;
                    String positionString = clickedItemPosToSave + "#" + timeElapsedToSave;
                    positionSaveList = new ArrayList<>();
                    positionSaveList.add(positionString);
                    Log.e("ÇIKTI", "onCompletion: " + positionSaveList.get(0));
                    MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "MealDinleLastPos.txt", positionSaveList);
                    ilkGirisKalinanYerSorgu = true;
                    if (counterScreenParent.getVisibility() == View.VISIBLE) {
                        counterScreenParent.setVisibility(View.GONE);
                    }

                    soundsRvAdapter.notifyItemChanged(clickedItemPos);
                } catch (Exception ignored) {
                }
            }
        }.start();
    }

    /**
     * Continuous play checkbox. When checked, a finished file leads to the next row, and starting
     * the timer checks it.
     */
    CheckBox surekliOkumaChkBox;
    /**
     * A '#'-separated record. Only field 5, the download base, is read in this class.
     */
    String SERVER_LINK = "sure#meal#Kuran Meali#Kerem Aydin#kerem_aydin_meal_sure#http://www.quranaudio.example/programlar2015/systemsCommon/sureHatimVeMealler/kerem_aydin_meal_sure/";
}
