/*
 * Hosts a swipeable set of memorization pages for one chosen range of verses, with a control panel
 * for audio volume, playback position, font size, a repeat count and two page options. The model
 * must be set through setDataModel before onCreate, which reads it and also fills the page and
 * sura lookup lists held as static fields by the main ezber fragment. One MediaPlayer and its play
 * state live in static fields, so the static playMedia, the seek-bar updater and the instance
 * controls all act on the same player. Font size and option changes go to the pages as local
 * broadcasts, and a local PANEL_SHOW_HIDE broadcast toggles the panel. A system broadcast from the
 * volume buttons, and swiping, pausing or destroying, all stop playback.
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
import android.text.TextUtils;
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

public class B_EzberBolumResultFragment extends Fragment
{
	LinearLayout parentLayout, parentPanel;
    ImageView iconImgVw, fontIncrease, fontDecrease, muteUnmuteBtn, helpVidBtn;
    TextView titleTv, okuyucuSecBtn;
    SeekBar volSeekbar;
	/**
	 * sayfaNo is taken in onViewCreated from the first entry of model.dataList; rvItemPos stays 0
	 * unless the model's regexPattern holds only digits.
	 */
	public int sayfaNo, rvItemPos = 0;

    /**
     * The single player shared by every instance and by playMedia; it is null after any stop, and
     * every use is guarded by checking playing first.
     */
    public static MediaPlayer mp;

    HatimPagerAdapter hatimPagerAdapter;
    public static CustomViewPagerDetectionSwipe customViewPager;


    /**
     * Number of repeats typed by the user; it is forced back to 1 when the view is built and
     * whenever the text is empty, zero or holds a decimal separator.
     */
    public static int tekrarSayisi = 1;

	public static SeekBar positionSeekbar;
	public static Handler durationHandler = new Handler();
	/**
	 * timeElapsed keeps the last polled position in milliseconds and is shown again on the
	 * position bar when the next clip starts.
	 */
	static double timeElapsed = 0, finalTime = 0;
	/**
	 * Duration in milliseconds of the last created player; it also sets the position bar's maximum
	 * when a new view is built.
	 */
	public static long soundDuration = 0;

    CheckBox trGosterChkBox, ayetiTekrarEtChkBox;

    /**
     * playing becomes true only once a player is started in onPrepared and is cleared by every
     * stop path and by completion, so it tells whether mp is safe to use.
     */
    public static boolean playing, playbackInProgress = false;

    /**
     * Polls the player every 100 ms while playing is true; once playing turns false it simply does
     * not post itself again, so the loop ends by itself.
     */
    private static Runnable updateSeekBarTime = new Runnable()
	{
		public void run()
		{
			if(playing)
			{
				//get current position
				timeElapsed = mp.getCurrentPosition();
				//set seekbar progress
				positionSeekbar.setProgress((int) timeElapsed);

				//repeat yourself that again in 100 miliseconds
				durationHandler.postDelayed(this, 100);
			}
		}
	};

	//new BroadcastReceiver object to get return param
    private BroadcastReceiver localBroadcastReceiver;

    /**
     * Static, so it is already set when onCreate and the pager adapter read it; the adapter builds
     * every page from it.
     */
    public static ResultDataModel model;

    private ClearableEditText ezberTekrarEditText;



    /**
     * Volumes range from 0 to 1 and map to the volume bar as tenths of its progress; oldVolume
     * remembers the last non-zero level for unmuting.
     */
    public static float mainVolume = 0.8f, oldVolume = 0.8f;
    /**
     * Static, so the panel's shown or hidden state persists across instances of this fragment.
     */
    public static boolean panelOnOffRef = true;

    @Override
    public void onResume()
    {
        super.onResume();
        //Fragment'dan gelen return degerini alabilmek icin
        IntentFilter filter = new IntentFilter("EZBER_RETURN");
        filter.addAction("PANEL_SHOW_HIDE");
        // Registered on every resume and unregistered in onPause, so panel and return broadcasts
        // are handled only while the fragment is in front.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver, filter);

        // onCreate already registers and sets the flag, so this only re-registers after onPause
        // has unregistered; registering twice would deliver each volume-button broadcast twice.
        if(!stopSoundRegistered)
        {
            stopSoundRegistered = true;
            MainActivity.getMainActivity().registerReceiver(stopSoundBroadCastReceiver, new IntentFilter("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"));
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Log.e("ÇIKTI", "Read HAtim onDestroy: ");

        //en son calisma bittiginde receiveri kaldirmak icin unregister yapildi
	    LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        // Stop comes before release, the player is nulled so later guarded code cannot touch a
        // released object, and the updater is removed so it does not poll a missing player.
        if(playing)
        {
            mp.stop();
            mp.release();
            mp = null;
            playing = false;
            playbackInProgress = false;
            durationHandler.removeCallbacks(updateSeekBarTime);
        }
        MainActivity.soundPlayingIsActive = false;

        // The flag keeps the system receiver from being unregistered twice, which would throw.
        if(stopSoundRegistered)
        {
            stopSoundRegistered = false;
            MainActivity.getMainActivity().unregisterReceiver(stopSoundBroadCastReceiver);
        }
    }

    //When the fragment goes into background, all local broadcasts are canceled
	@Override
	public void onPause()
	{
		super.onPause();

		Log.e("ÇIKTI", "Read HAtim onPause: ");

		LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
		if(playing)
		{
			mp.stop();
			mp.release();
			mp = null;
			playing = false;
			playbackInProgress = false;
			durationHandler.removeCallbacks(updateSeekBarTime);
		}
        MainActivity.soundPlayingIsActive = false;

        if(stopSoundRegistered)
        {
            stopSoundRegistered = false;
            MainActivity.getMainActivity().unregisterReceiver(stopSoundBroadCastReceiver);
        }
	}

	/**
	 * Must be called before the fragment is created, since onCreate and the adapter read the
	 * static model directly.
	 */
	public void setDataModel(ResultDataModel dataModel)
	{
		model = dataModel;
	}

	/**
	 * playMedia calls it when a clip finishes, when a second call stops a playing clip, and when a
	 * clip cannot be loaded without the repeat-verse option set.
	 */
	public interface SoundCompletionListener
	{
		public void onCompleted();
	}

	private boolean stringNullOrEmpty(String string)
	{
		return TextUtils.isEmpty(string);
	}

    @Override
    public void onCreate(Bundle state)
    {
	    //create local broadcast receiver object
	    localBroadcastReceiver = new B_EzberBolumResultFragment.LocalBroadcastReceiver();

        // Registered here without a check and marked with the flag, so the first onResume skips
        // registering again.
        MainActivity.getMainActivity().registerReceiver(stopSoundBroadCastReceiver, new IntentFilter("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"));
        stopSoundRegistered = true;

        // The bookmark list starts empty; if the file exists it is loaded, otherwise an empty file
        // is created so later reads find it.
        B_EzberBolumMainFragment.bookmarkList = new ArrayList<>();
        File f = new File(getContext().getFilesDir().getAbsolutePath() + "/Ezberbookmark.txt");

        if (f.exists())
            B_EzberBolumMainFragment.bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Ezberbookmark.txt");
        else
        {
            try
            {
                f.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        MenuArrays ma = new MenuArrays();
        // Each lookup string from MenuArrays is split on "~" into a mutable list shared through
        // the main ezber fragment's static fields.
        B_EzberBolumMainFragment.surelerList = new ArrayList<>(Arrays.asList(ma.suraNamesNumbersShort.split("~")));
        B_EzberBolumMainFragment.surelerTurkishList = new ArrayList<>(Arrays.asList(ma.sureNamesMushaf.split("~")));
        B_EzberBolumMainFragment.surelerArabicList = new ArrayList<>(Arrays.asList(ma.hatimArabicSurahName.split("~")));
        B_EzberBolumMainFragment.cuzlerList = new ArrayList<>(Arrays.asList(ma.hatimCuzSayfalaraGore.split("~")));
        B_EzberBolumMainFragment.hatimSayfalarList = new ArrayList<>(Arrays.asList(ma.hatimSayfaListesi.split("~")));

        //Hatim listesi yukaridan asagiya siralanirken, surenin ilk sayfasina ulasmak icin listeyi ters siraladik
        Collections.reverse(B_EzberBolumMainFragment.hatimSayfalarList);

        // Only an all-digit pattern is read as a list position; otherwise rvItemPos keeps its
        // default of 0.
        if(TextUtils.isDigitsOnly(model.regexPattern)) //Bu boluma RecyclerView'in tiklanan barindiginin Item Position degeri geliyor
            rvItemPos = Integer.parseInt(model.regexPattern);

        super.onCreate(state);
    }


	boolean isPressedM = false;
    boolean stopSoundRegistered = false;
    /**
     * Stops any running clip when the volume-button broadcast arrives; the seek-bar updater is not
     * removed here but ends at its next tick because it checks playing.
     */
    BroadcastReceiver stopSoundBroadCastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"))
            {
                if(playing)
                {
                    // Guards the case where playing is still set but the player was already
                    // released and nulled.
                    if (mp == null)
                        return;

                    mp.stop();
                    mp.release();
                    mp = null;
                    playing = false;
                    playbackInProgress = false;
                }
            }
        }
    };

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle state)
	{


		View rootView = inflater.inflate(R.layout.result_fragment_ezber, container, false);

		customViewPager = rootView.findViewById(R.id.hatim_dialog_fragment_viewpager);


		parentLayout = rootView.findViewById(R.id.read_hatim_parent_layout);
		iconImgVw = rootView.findViewById(R.id.read_hatim_icon_imgview);
		titleTv = rootView.findViewById(R.id.ezber_result_frg_title_tv);

		parentPanel = rootView.findViewById(R.id.read_hatim_parent_panel);

		muteUnmuteBtn = rootView.findViewById(R.id.read_hatim_sound_mute);

		volSeekbar = rootView.findViewById(R.id.read_hatim_volume_seekbar);

		positionSeekbar = rootView.findViewById(R.id.read_hatim_position_seekbar);

		ezberTekrarEditText = rootView.findViewById(R.id.fihrist_main_ezber_tekrar_edittext);
		// The box and the static repeat count both start at 1 for every new view, whatever a
		// previous instance held.
		ezberTekrarEditText.setText("1");
        tekrarSayisi = 1;

		ezberTekrarEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Whole numbers are parsed as typed, e.g. "12" gives 12; text with "." or "," such
				// as "3.5" is replaced by "1", which fires this watcher again with "1".
				if (!s.toString().contains(".") && !s.toString().contains(","))
				{
					// Empty, a single space or "0" all mean one repeat, so the count is never left
					// at zero.
					if (s.length() == 0 || s.toString().equals(" ") || s.toString().equals("0"))
                        tekrarSayisi = 1;
					else
                        tekrarSayisi = Integer.parseInt(s.toString());
				}
				else
				{
					ezberTekrarEditText.setText("1");
                    tekrarSayisi = 1;
				}

			}
		});

		// Catches the case where the box is empty after setup, so it always shows a count.
		if (stringNullOrEmpty(ezberTekrarEditText.getText().toString()))
		{
			ezberTekrarEditText.setText("1");
		}


        titleTv.setText(model.tabName);

		helpVidBtn = rootView.findViewById(R.id.ezber_result_video_btn);
		// Opens a help video in a specific app package; any failure, such as that app not being
		// installed, is caught and ignored.
		helpVidBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://youtu.be/Bh986pjUaFY"));
					i.setPackage("com.google.android.youtube");
					startActivity(i);
				}
				catch (Exception e)
				{
				}
			}
		});

		fontIncrease = rootView.findViewById(R.id.read_hatim_font_increase);
		fontDecrease = rootView.findViewById(R.id.read_hatim_font_decrease);

		// Mute-UnMute butonu
		muteUnmuteBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A short 100 ms shrink animation gives press feedback.
				ScaleAnimation growAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
				growAnim.setDuration(100);
				v.startAnimation(growAnim);

				muteUnmuteViewChange(muteUnmuteBtn);

				// Setting progress to 0 fires the volume bar listener, which sets mainVolume,
				// mutes a running player and shows the mute icon; oldVolume keeps its value
				// because it is only updated for progress above 0.
				if (volSeekbar.getProgress() > 0)
				{
					volSeekbar.setProgress(0);
					mainVolume = 0;
				}
				else
				{
					// Unmuting restores the remembered level, e.g. an oldVolume of 0.6 becomes
					// progress 6 and mainVolume 0.6.
					int ovv = (int) (oldVolume * 10);
					volSeekbar.setProgress(ovv);
					mainVolume = oldVolume;
				}
			}
		});

		fontIncrease.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ScaleAnimation growAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
				growAnim.setDuration(100);
				v.startAnimation(growAnim);

				// Font changes are sent as a signed step as text in a local broadcast for the
				// pages to apply; the decrease button sends "-2".
				Intent at = new Intent();
				at.setAction("EZBER_PAGES_RETURN");
				at.putExtra("fontSize", "2");
				LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(at);
			}
		});

		fontDecrease.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ScaleAnimation growAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
				growAnim.setDuration(100);
				v.startAnimation(growAnim);

				Intent at = new Intent();
				at.setAction("EZBER_PAGES_RETURN");
				at.putExtra("fontSize", "-2");
				LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(at);
			}
		});

		volSeekbar.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor), PorterDuff.Mode.SRC_IN);
		volSeekbar.getThumb().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor), PorterDuff.Mode.SRC_IN);

		// mainVolume 0.8 gives progress 8; reading the progress back then stores the level the bar
		// actually accepted into both volumes.
		int ovv = (int) (mainVolume * 10);
		volSeekbar.setProgress(ovv);

		oldVolume = mainVolume = ((float) volSeekbar.getProgress()) / 10;

		volSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Any non-zero level is remembered as the unmute target and shows the unmute icon;
				// zero shows the mute icon.
				if (seekBar.getProgress() > 0)
				{
					oldVolume = ((float) seekBar.getProgress()) / 10;
					muteUnmuteBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.meal_dinle_unmute));
				}

				if (seekBar.getProgress() == 0)
					muteUnmuteBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.meal_dinle_mute));

				// Every branch leaves mainVolume at progress/10, and a playing player gets the new
				// level at once whether the change came from the user or from code.
				if (fromUser && playing)
				{
					mainVolume = (float) progress / 10;
					mp.setVolume(mainVolume, mainVolume);
				}
				else
				{
					if (playing)
					{
						mainVolume = (float) progress / 10;
						mp.setVolume(mainVolume, mainVolume);
					}
					else
					{
						mainVolume = (float) progress / 10;
					}

					if (fromUser)
						mainVolume = (float) progress / 10;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});

		positionSeekbar.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor), PorterDuff.Mode.SRC_IN);
		positionSeekbar.getThumb().setColorFilter(getContext().getResources().getColor(R.color.temaGreyActiveButtonsColor), PorterDuff.Mode.SRC_IN);
		// The maximum comes from the last clip's duration and is set again when a clip is
		// prepared.
		positionSeekbar.setMax((int) soundDuration);
		positionSeekbar.setClickable(true);
		positionSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags seek, and only while playing, so progress set by the updater
				// does not seek the player back.
				if (fromUser && playing)
				{
					mp.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});

		okuyucuSecBtn = rootView.findViewById(R.id.ezber_pages_okuyucu_sec_btn);
		okuyucuSecBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Playback is stopped before the reciter settings dialog opens, so no clip keeps
				// playing while the choice changes.
				if(playing)
				{
					mp.stop();
					mp.release();
					mp = null;
					playing = false;
					playbackInProgress = false;
					durationHandler.removeCallbacks(updateSeekBarTime);
				}

				SettingsDialogFragmentHatim fragment = new SettingsDialogFragmentHatim();
				fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
				fragment.setCancelable(true);
				fragment.show(requireActivity().getSupportFragmentManager(), "hatim");
			}
		});

		trGosterChkBox = rootView.findViewById(R.id.ezber_pages_tr_goster_checkbox);
		// The static flags on the pages fragment start from the checkboxes' state in the layout,
		// so pages built later read the current choice.
		if (trGosterChkBox.isChecked())
			B_EzberBolumResultFragmentPages.trOkunusuGosterChecked = true;
		else
			B_EzberBolumResultFragmentPages.trOkunusuGosterChecked = false;

		trGosterChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Both branches broadcast the same action; the pages read the new state from the
				// static flag rather than from the intent.
				if (isChecked)
				{
					B_EzberBolumResultFragmentPages.trOkunusuGosterChecked = true;

					Intent at = new Intent();
					at.setAction("EZBER_PAGES_TR_CHECKBOX");

					LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(at);
				}
				else
				{
					B_EzberBolumResultFragmentPages.trOkunusuGosterChecked = false;

					Intent at = new Intent();
					at.setAction("EZBER_PAGES_TR_CHECKBOX");

					LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(at);
				}
			}
		});

		ayetiTekrarEtChkBox = rootView.findViewById(R.id.ezber_pages_ayeti_tekrar_et_checkbox);
		if (ayetiTekrarEtChkBox.isChecked())
			B_EzberBolumResultFragmentPages.ayetiTekrarEtChecked = true;
		else
			B_EzberBolumResultFragmentPages.ayetiTekrarEtChecked = false;

		ayetiTekrarEtChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The repeat-verse flag is only stored here; playMedia reads it when a clip fails
				// to load.
				if (isChecked)
					B_EzberBolumResultFragmentPages.ayetiTekrarEtChecked = true;
				else
					B_EzberBolumResultFragmentPages.ayetiTekrarEtChecked = false;
			}
		});

		// Ayarlar'in bu secenegi goster secenegine baglidir
		SharedPreferences _pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The help dialog appears until the preference under this key is true.
		boolean showDialogDontShowAgain = _pref.getBoolean("_sonucSayafalariEzberBolumHelp", false);

		if (!showDialogDontShowAgain)
		{
			YesNoDialogDoNotShowAgain myDoNotShowAgainDialog = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener()
			{
				@Override
				public void onFinishYesNoDialog(boolean isOn)
				{

				}
			});
			myDoNotShowAgainDialog.titleString = getString(R.string.ezber_touch_menu_help);
			myDoNotShowAgainDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
			// The dialog is given the same preference key that decides whether it is shown.
			myDoNotShowAgainDialog.dialogReferans = "_sonucSayafalariEzberBolumHelp";
			myDoNotShowAgainDialog.setCancelable(false);
			myDoNotShowAgainDialog.show(getChildFragmentManager(), "tmmDlg");
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Child fragment manager is used because the pages are nested inside this fragment.
		hatimPagerAdapter = new HatimPagerAdapter(getChildFragmentManager());

		customViewPager.setAdapter(hatimPagerAdapter);
		// Only a page swipe acts here: it stops any running clip so audio never carries over to
		// another page.
		customViewPager.setOnSwipeOutListener(new CustomViewPagerDetectionSwipe.OnSwipeOutListener()
		{
			@Override
			public void onFirstPage()
			{
			}

			@Override
			public void onLastPage()
			{
			}

			@Override
			public void onPageSwiped()
			{
				// Stop playback when the page changes
				if (playing)
				{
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
		});
		// Keeps three pages on each side alive so nearby pages do not rebuild on each swipe.
		customViewPager.setOffscreenPageLimit(3);

		// Tema Degistirme
		String bgColor = SettingsParameters._temalarZeminColor;

		// The theme setting is split on "#" and the part before the first "#" is used as a color
		// resource name, looked up by name at runtime.
		String[] bgColorArray = bgColor.split("#");

		bgColor = bgColorArray[0];

		int resID = getContext().getResources().getIdentifier(bgColor, "color", getContext().getPackageName());

		parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), resID));

        // Orginial arama sonuclarinda ilk ayetin oldugu sayfayi buluyoruz
        sayfaNo = Integer.parseInt(model.dataList.get(0));
		// Each entry of the reversed page list starts with a page number before "*"; the index of
		// the first entry matching the first result page becomes the pager position, and with no
		// match the pager stays on its default item.
		for (int i = 0; i < B_EzberBolumMainFragment.hatimSayfalarList.size(); i++)
		{
			int st = Integer.parseInt(B_EzberBolumMainFragment.hatimSayfalarList.get(i).split("\\*")[0]);

			if (sayfaNo == st)
			{
				customViewPager.setCurrentItem(i);
				break;
			}
		}

		// The intro hint is shown as a toast near the top only when the help setting is on.
		if(SettingsParameters._helpBilgilendirmeOnOff)
		{
			MainActivity.showToast(getResources().getString(R.string.ezber_main_giris_description), Gravity.TOP, 0, 300);
		}
	}

	//receiver class to get fragment returned parameters
	public class LocalBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null && intent.getAction() != null)
			{
				if(intent.getAction().equals("EZBER_RETURN"))
				{
					Bundle b = intent.getExtras();

				}
				else if (intent.getAction().equals("PANEL_SHOW_HIDE"))
				{
					// Each broadcast flips the panel between gone and visible and records the new
					// state in the static flag.
					if(panelOnOffRef)
					{
						parentPanel.setVisibility(View.GONE);
						panelOnOffRef = false;
					}
					else
					{
						parentPanel.setVisibility(View.VISIBLE);
						panelOnOffRef = true;
					}
				}
			}
		}
	}

    /**
     * Flips the icon and the pressed flag on each call; when the click also changes the volume
     * bar's progress, the bar's listener then sets the icon from the new level.
     */
    private void muteUnmuteViewChange(ImageView iv)
    {
        if (isPressedM)
            iv.setImageResource(R.drawable.meal_dinle_unmute);
        else
            iv.setImageResource(R.drawable.meal_dinle_mute);

        isPressedM = !isPressedM;
    }



	/**
	 * Builds one memorization page per entry of model.dataList; every page gets the same verse
	 * list and differs only in its page number.
	 */
	class HatimPagerAdapter extends FragmentStatePagerAdapter
	{
		public HatimPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return model.dataList.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			B_EzberBolumResultFragmentPages hatimFragmentPages = new B_EzberBolumResultFragmentPages();

            // Each dataList entry is a page number as text and is parsed into the page's sayfaNo.
            String curentPage = model.dataList.get(position);

			// The sura number and first verse come from totalFound as "sura.verse"; only the verse
			// part of totalAyahFound is used, as the last verse.
			String[] surahAyat = model.totalFound.split("\\.");
			String sureNo = surahAyat[0];

			int start = Integer.parseInt(model.totalFound.split("\\.")[1]);
			int stop = Integer.parseInt(model.totalAyahFound.split("\\.")[1]);

			// For totalFound "2.5" and totalAyahFound "2.7" the loop gives "2.5 2.6 2.7 " and the
			// trailing space is cut off.
			String list = "";
			for(int c = start; c <= stop; c++)
				list += sureNo + "." + c + " ";

			list = list.substring(0, list.length()-1);

			String[] ezberListesi = list.split(" ");

			boolean first = false;
			// Verse 1.1 is placed first whenever the range does not already contain it, so the
			// example becomes "1.1 2.5 2.6 2.7".
			for(int i = 0; i < ezberListesi.length; i++)
			{
				if(ezberListesi[i].equals("1.1"))
					first = true;
			}
			if(!first)
			{
				list = "1.1" + " " + list;
			}

			hatimFragmentPages.ayetlerList = new ArrayList<>(Arrays.asList(list.split(" ")));
			// The first verse is the head of the final list, which is "1.1" when it was prepended.
			hatimFragmentPages.firstAyetNo = hatimFragmentPages.ayetlerList.get(0);

			hatimFragmentPages.sayfaNo = Integer.parseInt(curentPage);
			hatimFragmentPages.ezberTitle = model.tabName;
			hatimFragmentPages.regexPattern = model.regexPattern;

			// The stored list position is passed through only when positive; otherwise the page
			// gets 0.
			if(rvItemPos > 0)
				hatimFragmentPages.rvItemPosition = rvItemPos;
			else
				hatimFragmentPages.rvItemPosition = 0;

			return hatimFragmentPages;
		}
	}

	/**
	 * Works as a toggle: a call while playing stops and releases the player, reports completion
	 * and returns, so the same button both starts and stops a clip.
	 */
	public static void playMedia(String soundUrl, boolean repeat, SoundCompletionListener listener)
    {
        try
        {
            // A count of 0 or -1 is treated as one repeat.
            if (tekrarSayisi == 0 || tekrarSayisi == -1)
                tekrarSayisi = 1;
        } 
        catch (Exception e)
        {
            tekrarSayisi = 1;
        }


        try
        {
            if(playing)
            {
                playing = false;
                durationHandler.removeCallbacks(updateSeekBarTime);

                mp.stop();
                mp.release();
                mp = null;
                listener.onCompleted();
                return;
            }

            Log.e("ÇIKTI", "READ HATIM playMedia fileName: " + soundUrl);

            // The player is built from the URI with the application context; when loading fails
            // the result is null and the next call throws into the catch below.
            mp = MediaPlayer.create(MainActivity.getMainActivity().getApplicationContext(), Uri.parse(soundUrl));
            // The duration is stored right away so the prepared callback and newly built views can
            // size the position bar.
            soundDuration = mp.getDuration();

            mp.setLooping(false);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer)
                {
                    // Playback starts at the current mainVolume, playing is set and the 100 ms
                    // position polling begins; the bar's maximum is also refreshed here.
                    mediaPlayer.start();
                    mediaPlayer.setVolume(mainVolume, mainVolume);
                    playing = true;
                    durationHandler.postDelayed(updateSeekBarTime, 100);
                    positionSeekbar.setMax((int) soundDuration);
                    positionSeekbar.setProgress((int) timeElapsed);
                }
            });

            // On a natural end the player is released and the listener is told, so the caller can
            // move to the next verse or repeat.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    Log.e("ÇIKTI", "READ HATIM Media Finished: 4");

                    playing = false;
                    mediaPlayer.release();
                    listener.onCompleted();
                }
            });
        }
        catch (Exception e)
        {
            Log.e("ÇIKTI", "EXCEPT READ HATIM");
            // A clip that failed to load reports completion so the caller can carry on, except
            // when the repeat-verse option is checked.
            if (mp == null && !B_EzberBolumResultFragmentPages.ayetiTekrarEtChecked)
                listener.onCompleted();
        }
    }
}
