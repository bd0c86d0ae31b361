/*
 * Shows a two-tab pager holding ReadMealMainSureFragment and ReadMealMainSayfaFragment, colours
 * its background from the theme setting, and can show a help dialog on entry. onCreateView fills
 * tabPageNameList before creating FrgPagerAdapter, because the adapter reads that list for tab
 * titles and page count. The adapter builds both child fragments up front and returns the same
 * instances for positions 0 and 1.
 */
package net.daltafen.quranresearchenglish.fragments.read_meal;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;

public class ReadMealAnaSelectionFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout parentLayout;


    private List<String> tabPageNameList;
    private FrgPagerAdapter frgPagerAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_fragment_read_meal_selector_frg, container, false);

        //tanımlamalar burada yapılacak

        tabLayout = view.findViewById(R.id.read_meal_selection_screen_tabs);
        viewPager = view.findViewById(R.id.read_meal_selection_screen_viewpager);
        parentLayout = view.findViewById(R.id.read_meal_selection_screen_parent_lyt);


        //TABBAŞLIKLARI
        tabPageNameList = new ArrayList<>();

        tabPageNameList.add(getContext().getResources().getString(R.string.meal_read_main_fragment_title_sure_olarak));
        tabPageNameList.add(getContext().getResources().getString(R.string.meal_read_main_fragment_title_sayfa_halinde));


        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is resumed;
        // the other stays started.
        frgPagerAdapter = new FrgPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        viewPager.setAdapter(frgPagerAdapter);
        viewPager.setCurrentItem(0, true);
        // There are two pages, so a limit of 2 keeps both alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);


        // The first colour is for unselected tab text, the second for the selected tab.
        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.colorBlack),
                getContext().getResources().getColor(R.color.colorWhite));
        tabLayout.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


        // After this call the tab labels come from the adapter's getPageTitle, and tab taps move
        // the pager.
        tabLayout.setupWithViewPager(viewPager);


        //background color ayarlanıyor
        int dynamicColor = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0],
                "color", getContext().getPackageName());

        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), dynamicColor));


        boolean _mealOkumaGirisHelpDialogShow = PreferenceManager.getDefaultSharedPreferences
                (getContext()).getBoolean("_mealOkumaGirisHelp", false);


        // The dialog is shown only while the "_mealOkumaGirisHelp" preference is false (its
        // default) and no dialog tagged "tmmDlg" is already attached. The tag check stops a second
        // copy after the view is re-created.
        if (!_mealOkumaGirisHelpDialogShow && getChildFragmentManager().findFragmentByTag("tmmDlg") == null) {

            YesNoDialogDoNotShowAgain dialogFragment = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean helpShow) {


                }
            });

            dialogFragment.titleString = getString(R.string.meal_read_giris_description);
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            // The same preference key read above is passed to the dialog as dialogReferans.
            dialogFragment.dialogReferans = "_mealOkumaGirisHelp";
            // Not cancelable, so back presses and outside taps do not close it.
            dialogFragment.setCancelable(false);
            dialogFragment.show(getChildFragmentManager(), "tmmDlg");


        }


        return view;
    }


    /**
     * getCount follows tabPageNameList, which holds two titles, so getItem is asked only for
     * positions 0 and 1.
     */
    public class FrgPagerAdapter extends FragmentPagerAdapter {

        ReadMealMainSureFragment readMealMainSureFragment;
        ReadMealMainSayfaFragment readMealMainSayfaFragment;


        public FrgPagerAdapter(FragmentManager fm, int behavior) {

            super(fm, behavior);

            readMealMainSureFragment = new ReadMealMainSureFragment();
            readMealMainSayfaFragment = new ReadMealMainSayfaFragment();

        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            // The position indexes straight into tabPageNameList: 0 is the first title added, 1
            // the second.
            return tabPageNameList.get(position);

        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            switch (position) {

                case 0:
                    fragment = readMealMainSureFragment;
                    break;

                case 1:
                    fragment = readMealMainSayfaFragment;
                    break;


            }

            return fragment;
        }

        @Override
        public int getCount() {

            return tabPageNameList.size();

        }
    }


    //metin arapça karakter içeriyor mu kontrolü
    public static boolean textContainsArabic(String text) {

        // Returns true at the first character in the Unicode ARABIC block (U+0600 to U+06FF).
        // Characters in other Arabic-related blocks, such as presentation forms, do not count, and
        // an empty string gives false.
        char[] charArray = text.toCharArray();

        for (char ch : charArray) {

            if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC)
                return true;
        }

        return false;
    }


    /**
     * True only for null or "".
     */
    private boolean stringNullOrEmpty(String input) {
        return (input == null || input.isEmpty());
    }

}
