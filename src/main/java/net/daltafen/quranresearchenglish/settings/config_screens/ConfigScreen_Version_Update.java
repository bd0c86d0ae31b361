/*
 * Shows a dialog that steps the user through a fixed series of pages and ends by marking the
 * first-entry reference as done. The pages are an animated image with a description, a text page,
 * three full-screen images, and then the animated image again with a finish label. caseNo holds
 * the current page, and each tap of the button reads it, changes the views and moves it on. When
 * MainActivity.configReferans is "configuration", a local receiver listens for the two actions
 * that MealSelectDialogGenel sends, and it can move caseNo to 3 or 4. The receiver is unregistered
 * on the final tap or in onDestroyView.
 */
package net.daltafen.quranresearchenglish.settings.config_screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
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

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class ConfigScreen_Version_Update extends DialogFragment {

    TextView descriptionTextView, sonrakiBtn;
    ImageView videoImg, yenilikImgVw;

    /**
     * Current page of the dialog. Button taps move it 0→3→4→5→6→7, and the receiver can set it to
     * 3 or 4. A value with no matching case makes a tap do nothing.
     */
    int caseNo = 0;
    private BroadcastReceiver localBroadcastReceiver;
    /**
     * True from the start of the first scale animation until its last repeat ends. The button
     * refuses taps while it is set.
     */
    boolean animResuming = false;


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
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        // The receiver exists only when the dialog was built in "configuration" mode. Setting it
        // to null afterwards stops a second unregister from here.
        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
            localBroadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_ilk_tercihler_dialog_fragment, container, false);

        descriptionTextView = view.findViewById(R.id.ilk_giris_description_txVw);
        sonrakiBtn = view.findViewById(R.id.ilk_giris_menu_okey_btnTv);
        videoImg = view.findViewById(R.id.ilk_giris_video_imgvw);
        yenilikImgVw = view.findViewById(R.id.yenilikler_full_screen_imgvw);

        videoImg.setVisibility(View.VISIBLE);
        yenilikImgVw.setVisibility(View.GONE);

        descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_video_uyari_ilk));

        // Shrinks the image from full size to 80% on both axes around a pivot at 80% of its width
        // and height. With one repeat it plays twice, so about 2 seconds pass before
        // onAnimationEnd clears animResuming.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        scaleAnimation.setDuration(1000); // in ms
        scaleAnimation.setRepeatCount(1);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animResuming = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onAnimationEnd fires only after the final repeat, so the flag stays true through
                // both runs.
                animResuming = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        videoImg.startAnimation(scaleAnimation);

        sonrakiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a toast and ignores the tap until the opening animation has finished, so
                // pages cannot be skipped while it runs.
                if (animResuming){
                    MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.wait_animation_end_warn),Gravity.TOP,0,300);
                    return;
                }
                switch (caseNo) {
                    case 0:
                        videoImg.setVisibility(View.GONE);
                        descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_version_update_descrp));

                        // Moves straight to step 3, so the next tap shows the first full-screen
                        // image.
                        caseNo = 3;
                        break;
                    case 1:
                        descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_version_update_selc_meal_display));

                        caseNo = 3;
                        break;
                    case 3:
                        // Steps 3 to 5 hide the text and the video image and show one drawable
                        // each in the full-screen view, scaled with CENTER_INSIDE so it fits
                        // without cropping.
                        descriptionTextView.setVisibility(View.GONE);
                        videoImg.setVisibility(View.GONE);

                        yenilikImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.yeni_ozl));
                        yenilikImgVw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        yenilikImgVw.setVisibility(View.VISIBLE);

                        caseNo = 4;
                        break;
                    case 4:
                        descriptionTextView.setVisibility(View.GONE);
                        videoImg.setVisibility(View.GONE);

                        yenilikImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.yenilik_2));
                        yenilikImgVw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        yenilikImgVw.setVisibility(View.VISIBLE);

                        caseNo = 5;
                        break;
                    case 5:
                        descriptionTextView.setVisibility(View.GONE);
                        videoImg.setVisibility(View.GONE);

                        yenilikImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.yenilik_3));
                        yenilikImgVw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        yenilikImgVw.setVisibility(View.VISIBLE);

                        caseNo = 6;
                        break;
                    // Shows the video image and text again and relabels the button as the finish
                    // action.
                    case 6: //  uygulamayı tanıtan video'ya dön
                        yenilikImgVw.setVisibility(View.GONE);

                        videoImg.setVisibility(View.VISIBLE);
                        descriptionTextView.setVisibility(View.VISIBLE);
                        descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_version_update_cikis_video_uyari));
                        sonrakiBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_ok_btn_finish_text));

                        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                                Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                        scaleAnimation2.setDuration(1000); // in ms
                        // Six repeats make seven runs of 1 second each. No listener is attached
                        // here, so animResuming stays false and the final tap is accepted during
                        // this animation.
                        scaleAnimation2.setRepeatCount(6);
                        videoImg.startAnimation(scaleAnimation2);

                        caseNo = 7;
                        break;
                    case 7: //  kapat

                        // Stops listening for the selection-dialog broadcasts before the dialog
                        // closes.
                        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
                        // Sets the in-memory first-entry reference and clears MainActivity's
                        // config flags, so the main screen no longer treats a config screen as
                        // showing.
                        SettingsParameters._ilk_giris_tercih_referans = 1;
                        MainActivity.configReferans = "nothing";
                        MainActivity.configScreenVisible = false;
                        dismiss();

                        break;
                }
            }
        });

        // The receiver is registered and the preference is saved only in "configuration" mode. The
        // preference is written as soon as the view is built, before the user reaches the last
        // page.
        if (MainActivity.configReferans.equals("configuration")) {
            localBroadcastReceiver = new LocalBroadastReceiver();
            // These action strings must match the ones MealSelectDialogGenel broadcasts from its
            // OK and cancel buttons.
            IntentFilter intentFilter = new IntentFilter("ILK_GIRIS_MEAL_DISPLAY_SECIMI_DONUS");
            intentFilter.addAction("ILK_GIRIS_MEAL_SEARCH_SECIMI_DONUS");

            LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver, intentFilter);

            PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity().getApplicationContext(), "_ilk_giris_tercih_referans", 1);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Receives the result of the selection dialog and moves the page flow on without a button tap.
     */
    public class LocalBroadastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {

                Log.e("ÇIKTI", "caseNo: " + caseNo);

                // The mode is checked again because configReferans is static and can change after
                // registration.
                if (MainActivity.configReferans.equals("configuration")) {
                    // After the display choice returns, the text is replaced and caseNo is set to
                    // 3, so the next tap shows the first full-screen image.
                    if (intent.getAction().equals("ILK_GIRIS_MEAL_DISPLAY_SECIMI_DONUS")) {
                        descriptionTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.conf_screen_version_update_meal_search));
                        caseNo = 3;
                    } else if (intent.getAction().equals("ILK_GIRIS_MEAL_SEARCH_SECIMI_DONUS")) {

                        descriptionTextView.setVisibility(View.GONE);
                        videoImg.setVisibility(View.GONE);

                        yenilikImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.yeni_ozl));
                        yenilikImgVw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        yenilikImgVw.setVisibility(View.VISIBLE);

                        caseNo = 4;
                    }
                }
            }
        }
    }

}
