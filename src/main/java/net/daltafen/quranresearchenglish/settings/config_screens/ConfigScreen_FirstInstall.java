/*
 * Runs a first-install setup walkthrough as a dialog, advancing one step per tap on the next
 * button, with the current step kept in donusNo. Taps at steps -1, 0 and 7 to 11 change the screen
 * and step directly. Taps at steps 1 to 6 open a separate settings dialog and leave donusNo
 * unchanged; the inner broadcast receiver moves it forward when that dialog's result action
 * arrives. The last step clears the static walkthrough flags on MainActivity, opens the fab menu
 * and dismisses this dialog.
 */
package net.daltafen.quranresearchenglish.settings.config_screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.fab_menu.FragmentFabMenu;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.MealSelectDialogGenel;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.TefsirSelectDialogGenel;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.menus.MenuDataModel;
import net.daltafen.quranresearchenglish.settings.menus.MenuMainListViewAndOkCancel;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentHatim;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentScreenOn;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class ConfigScreen_FirstInstall extends DialogFragment  {


	TextView descriptionTextView ;
	TextView sonrakiBtn ;
	/**
	 * Current walkthrough step, starting at -1; the tap switch covers -1 through 11, and the
	 * receiver sets 2 through 7.
	 */
	int donusNo=-1;
	ImageView videoImg, yenilikImgVw;
	/**
	 * True while the first scale animation on videoImg is running; taps during that time show a
	 * toast instead of advancing.
	 */
	boolean animResuming=false;


	/**
	 * Assigned and registered only in onCreateView when MainActivity.configReferans is
	 * "configuration"; unregistered in case 11 and again in onDestroy.
	 */
	private BroadcastReceiver localBroadcastReceiver;


	public ConfigScreen_FirstInstall() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Uses the application context, as the registration in onCreateView does, so both calls
		// reach the same LocalBroadcastManager instance.
		LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View rootView = inflater.inflate(R.layout.x_ilk_tercihler_dialog_fragment, container, false);




		descriptionTextView = (TextView) rootView.findViewById(R.id.ilk_giris_description_txVw);
		sonrakiBtn = (TextView) rootView.findViewById(R.id.ilk_giris_menu_okey_btnTv);
		videoImg = (ImageView) rootView.findViewById(R.id.ilk_giris_video_imgvw);
		yenilikImgVw= (ImageView) rootView.findViewById(R.id.yenilikler_full_screen_imgvw);
		// Starting layout: the video image and first warning text are shown, and the full-screen
		// image stays hidden until steps 7 to 9.
		yenilikImgVw.setVisibility(View.GONE);
		videoImg.setVisibility(View.VISIBLE);
		descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_video_uyari_ilk));



		// Shrinks the image from full size to 80% on both axes, pivoting at 80% of its own width
		// and height; 1000 ms per run.
		ScaleAnimation sAnim = new ScaleAnimation(1.0f, .8f, 1.0f, .8f,ScaleAnimation.RELATIVE_TO_SELF, .8f,ScaleAnimation.RELATIVE_TO_SELF, .8f);
		sAnim.setDuration(1000);
		// A repeat count of 2 gives three runs, about 3 s, during which animResuming keeps the
		// next button blocked.
		sAnim.setRepeatCount(2);
		sAnim.setAnimationListener(new  Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animResuming=true;

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				animResuming=false;

			}
		});
		videoImg.startAnimation(sAnim);



		sonrakiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Shows the toast at the top with a 300 px vertical offset and leaves donusNo
				// unchanged, so the tap is simply dropped.
				if(animResuming){

					MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.wait_animation_end_warn), Gravity.TOP, 0, 300);
				}else{

					// Each tap moves the first-install walkthrough to its next step
					switch (donusNo) {

						case -1:

							// Hides the video image and shows the app name with its version,
							// followed by the settings intro text.
							videoImg.setVisibility(View.GONE);
							descriptionTextView.setText(getResources().getString(R.string.conf_screen_app_name_text)+" (V."+SettingsParameters._app_Version_Name+")"+"\n\n"+getResources().getString(R.string.conf_screen_ayar_giris_uyari));
							donusNo=0;

							break;

						case 0:

							descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_select_meal_display));
							donusNo=1;

							break;

						case 1:

							// The static mode string is set before the dialog is built. donusNo
							// stays 1, so another tap reopens this dialog until the
							// display-selection broadcast sets it to 2.
							MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Display";
							MealSelectDialogGenel xmealSearchDialog = new MealSelectDialogGenel();
							xmealSearchDialog.setStyle(MealSelectDialogGenel.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
							// Not cancelable, so the user must make a choice in the dialog.
							xmealSearchDialog.setCancelable(false);
							xmealSearchDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "_meallerTo_Display");


							break;

						case 2:

							// Same dialog in search mode. The step stays 2 until the
							// search-selection broadcast sets 3.
							MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Search";
							xmealSearchDialog = new MealSelectDialogGenel();
							xmealSearchDialog.setStyle(MealSelectDialogGenel.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
							xmealSearchDialog.setCancelable(false);
							xmealSearchDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "_meallerTo_Search");

							break;


						case 3:

							// Opens the commentary dialog in display mode. The step stays 3 until
							// its broadcast sets 4.
							TefsirSelectDialogGenel.meallerDisplaySearchRef = "_tefsirlerTo_Display";
							TefsirSelectDialogGenel xtefsirSearchDialog = new TefsirSelectDialogGenel();
							xtefsirSearchDialog.setStyle(TefsirSelectDialogGenel.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
							xtefsirSearchDialog.setCancelable(false);

							xtefsirSearchDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(),
									"_tefsirlerTo_Display");

							break;

						case 4:

							SettingsDialogFragmentScreenOn mScreenOnTimeSelectionDialogFragment = new SettingsDialogFragmentScreenOn();
							mScreenOnTimeSelectionDialogFragment.setStyle(SettingsDialogFragmentScreenOn.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
							// Cancelable, unlike the selection dialogs. Unless its result
							// broadcast arrives, donusNo stays 4 and the next tap opens it again.
							mScreenOnTimeSelectionDialogFragment.setCancelable(true);

							mScreenOnTimeSelectionDialogFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "help");

							break;

						case 5:

							MenuMainListViewAndOkCancel settingsDialogFragment = new MenuMainListViewAndOkCancel();

							ArrayList<MenuDataModel> dataModels = new ArrayList<MenuDataModel>();

							// Records are separated by "~" and their fields by "#". For example,
							// "a#b#c~d#e#f" gives two models, (a,b,c) and (d,e,f). Any record with
							// fewer than three fields makes the [1] or [2] index throw.
							String[] temalarZeminColorArr = new MenuArrays().temalarZeminColorArray.split("~");
							for(int kt=0; kt<temalarZeminColorArr.length; kt++){

								dataModels.add(new MenuDataModel(temalarZeminColorArr[kt].split("#")[0],
										temalarZeminColorArr[kt].split("#")[1],
										temalarZeminColorArr[kt].split("#")[2]));

							}
							settingsDialogFragment.setDataModels(dataModels);

							settingsDialogFragment.setStyle(MenuMainListViewAndOkCancel.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
							settingsDialogFragment.setCancelable(true);

							settingsDialogFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "_temalarZeminColor");

							break;

						case 6:

							// The step stays 6 until the reader-selection broadcast sets it to 7.
							SettingsDialogFragmentHatim mSettingsHatimDialog = new SettingsDialogFragmentHatim();
							mSettingsHatimDialog.setStyle(SettingsDialogFragmentHatim.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
							mSettingsHatimDialog.setCancelable(true);
							mSettingsHatimDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "hatim");


							break;

						case 7:

							// Steps 7, 8 and 9 each show one full-screen image in turn, with the
							// text and video hidden.
							descriptionTextView.setVisibility(View.GONE);
							videoImg.setVisibility(View.GONE);

							yenilikImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.yeni_ozl));
							yenilikImgVw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							yenilikImgVw.setVisibility(View.VISIBLE);
							donusNo=8;

							break;

						case 8:


							descriptionTextView.setVisibility(View.GONE);
							videoImg.setVisibility(View.GONE);

							yenilikImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.yenilik_2));
							yenilikImgVw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							yenilikImgVw.setVisibility(View.VISIBLE);
							donusNo=9;


							break;

						case 9:

							descriptionTextView.setVisibility(View.GONE);
							videoImg.setVisibility(View.GONE);

							yenilikImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.yenilik_3));
							yenilikImgVw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							yenilikImgVw.setVisibility(View.VISIBLE);
							donusNo=10;


							break;

						case 10:

							// Brings the text and video back and relabels the button as the finish
							// button for the last tap.
							yenilikImgVw.setVisibility(View.GONE);

							descriptionTextView.setVisibility(View.VISIBLE);
							videoImg.setVisibility(View.VISIBLE);

							descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_cikis_video_uyari));

							sonrakiBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_ok_btn_finish_text));

							ScaleAnimation sAnim = new ScaleAnimation(1.0f, .8f, 1.0f, .8f,ScaleAnimation.RELATIVE_TO_SELF, .8f,ScaleAnimation.RELATIVE_TO_SELF, .8f);
							sAnim.setDuration(1000);
							// A repeat count of 6 gives seven runs, about 7 s. This animation has
							// no listener, so animResuming stays false and taps are not blocked
							// while it plays.
							sAnim.setRepeatCount(6);
							videoImg.startAnimation(sAnim);

							donusNo=11;

							break;



						case 11:

							// Unregisters the receiver first, so no late result broadcast can
							// change donusNo after the walkthrough ends.
							LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);

							// Only the in-memory value is set here; the stored preference was
							// already written to 1 when the screen opened in onCreateView.
							SettingsParameters._ilk_giris_tercih_referans=1;
							// Leaving "configuration" also makes the receiver ignore any later
							// broadcasts, through its check on configReferans.
							MainActivity.configReferans="nothing";

							MainActivity.configScreenVisible=false;

							FragmentFabMenu fabDialogFragment = new FragmentFabMenu();
							fabDialogFragment.setStyle(FragmentFabMenu.STYLE_NORMAL , R.style.Style_Fab_menu_DialogFragment);
							fabDialogFragment.setCancelable(true);
							fabDialogFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "fab");

							// The fab menu is shown before this dialog dismisses itself, both
							// through the activity's fragment manager.
							ConfigScreen_FirstInstall.this.dismiss();

							break;

					} // end switch
				}
			}
		});




		// The six result actions sent by the settings dialogs are registered only in this mode. In
		// any other mode nothing advances donusNo past step 1.
		if(MainActivity.configReferans.equals("configuration")){

			localBroadcastReceiver = new LocalBroadastReceiver();

			IntentFilter mIntentFilter = new IntentFilter(LocalBroadastReceiver.ILK_GIRIS_MEAL_DISPLAY_SECIMI_DONUS);
			mIntentFilter.addAction(LocalBroadastReceiver.ILK_GIRIS_MEAL_SEARCH_SECIMI_DONUS);
			mIntentFilter.addAction(LocalBroadastReceiver.ILK_GIRIS_TEFSIR_DISPLAY_SECIMI_DONUS);
			mIntentFilter.addAction(LocalBroadastReceiver.ILK_GIRIS_EKRAN_ACIK_KALMA_SURESI_SECIMI_DONUS);
			mIntentFilter.addAction(LocalBroadastReceiver.ILK_GIRIS_UYGULAMA_ARKA_PLAN_RENGI_SECIMI_DONUS);
			mIntentFilter.addAction(LocalBroadastReceiver.ILK_GIRIS_HATIM_OKUYUCU_SECIMI_DONUS);

			LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver, mIntentFilter);

			// The first-install preference is saved as 1 as soon as the screen is created, not
			// when the user finishes step 11.
			PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity().getApplicationContext(), "_ilk_giris_tercih_referans", 1);

		}




		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {



		super.onViewCreated(view, savedInstanceState);



	}






	/**
	 * An inner, non-static class, so onReceive can write donusNo and the views of the enclosing
	 * fragment directly. Each action string equals its constant's name, and senders must broadcast
	 * exactly these strings.
	 */
	public  class LocalBroadastReceiver  extends BroadcastReceiver {


		public static final String ILK_GIRIS_MEAL_DISPLAY_SECIMI_DONUS="ILK_GIRIS_MEAL_DISPLAY_SECIMI_DONUS";
		public static final String ILK_GIRIS_MEAL_SEARCH_SECIMI_DONUS="ILK_GIRIS_MEAL_SEARCH_SECIMI_DONUS";
		public static final String ILK_GIRIS_TEFSIR_DISPLAY_SECIMI_DONUS="ILK_GIRIS_TEFSIR_DISPLAY_SECIMI_DONUS";
		public static final String ILK_GIRIS_EKRAN_ACIK_KALMA_SURESI_SECIMI_DONUS="ILK_GIRIS_EKRAN_ACIK_KALMA_SURESI_SECIMI_DONUS";
		public static final String ILK_GIRIS_UYGULAMA_ARKA_PLAN_RENGI_SECIMI_DONUS="ILK_GIRIS_UYGULAMA_ARKA_PLAN_RENGI_SECIMI_DONUS";
		public static final String ILK_GIRIS_HATIM_OKUYUCU_SECIMI_DONUS="ILK_GIRIS_HATIM_OKUYUCU_SECIMI_DONUS";


		public LocalBroadastReceiver() {

		}
		@Override
		public void onReceive(Context context, Intent intent) {

			// Drops null intents or actions, and any broadcast received once configReferans is no
			// longer "configuration".
			if(intent!=null && intent.getAction()!=null && MainActivity.configReferans.equals("configuration")){


				// Each result action moves the step one past the dialog that sent it and shows the
				// prompt for the next choice: display to 2, search to 3, commentary to 4,
				// screen-on time to 5, background colour to 6.
				if(intent.getAction().equals(LocalBroadastReceiver.ILK_GIRIS_MEAL_DISPLAY_SECIMI_DONUS)){

					donusNo=2;
					descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_select_meal_search));

				}else if(intent.getAction().equals(LocalBroadastReceiver.ILK_GIRIS_MEAL_SEARCH_SECIMI_DONUS)){

					donusNo=3;
					descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_select_tefsir));

				}else if(intent.getAction().equals(LocalBroadastReceiver.ILK_GIRIS_TEFSIR_DISPLAY_SECIMI_DONUS)){

					donusNo=4;
					descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_ekran_acik_kalma_suresi));

				}else if(intent.getAction().equals(LocalBroadastReceiver.ILK_GIRIS_EKRAN_ACIK_KALMA_SURESI_SECIMI_DONUS)){

					donusNo=5;
					descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_zemin_rengi));

				}else if(intent.getAction().equals(LocalBroadastReceiver.ILK_GIRIS_UYGULAMA_ARKA_PLAN_RENGI_SECIMI_DONUS)){

					donusNo=6;
					descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_hafiz_secme));

				} else if(intent.getAction().equals(LocalBroadastReceiver.ILK_GIRIS_HATIM_OKUYUCU_SECIMI_DONUS)){



					// After the last setting, the text is made visible again with the version and
					// the new-features note, and step 7 begins the image sequence.
					descriptionTextView.setVisibility(View.VISIBLE);
					descriptionTextView.setText(getResources().getString(R.string.conf_screen_app_name_text)+" (V."+SettingsParameters._app_Version_Name+") \n\n"+
							getResources().getString(R.string.conf_screen_first_install_yenilik_bilgi));
					videoImg.setVisibility(View.GONE);
					donusNo=7;
				}
			}
		}
	} // end class LocalBroadastReceiver







}
