/*
 * Hosts two tabbed search pages in a ViewPager, the Turkish search fragment at position 0 and the
 * Arabic one at position 1, and can route a preset query to one of them. A caller sets srcQuery
 * before the view is built, as query text and a mode joined by '#'. The mode picks the tab shown
 * first, and the pager adapter passes the text to the matching child when that page is built. Tab
 * titles and the page count both come from tabPageNameList, so it is filled before the adapter is
 * attached.
 */
package net.daltafen.quranresearchenglish.fragments.a_search_both_tr_arb_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.fragments.arabic.ArabicSearchMainFragment;
import net.daltafen.quranresearchenglish.fragments.turkish.TurkishSearchMainFragment;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class SearchBothTrAndArbFragment extends Fragment
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrgPagerAdapter frgPagerAdapter;
    private List<String> tabPageNameList;
    private RelativeLayout parentLayout;
    /**
     * Read as "text#mode"; when non-empty it needs a non-empty part after '#', since element 1 of
     * the split is read unchecked.
     */
    public String srcQuery;

    public SearchBothTrAndArbFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.main_fragment_arb_and_tr, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.search_fragments_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.search_fragments_viewpager);
        parentLayout = view.findViewById(R.id.search_both_tr_and_arb_parent_lyt);

        // Order here fixes page order: Turkish title first, Arabic second, matching getItem
        // positions 0 and 1.
        tabPageNameList = new ArrayList<>();
        tabPageNameList.add(getContext().getResources().getString(R.string.turkish_main_frg_title));
        tabPageNameList.add(getContext().getResources().getString(R.string.arabic_main_frg_title));

        // With this behavior only the page on screen is resumed; other pages created by the pager
        // stay started but not resumed.
        frgPagerAdapter = new FrgPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        viewPager.setAdapter(frgPagerAdapter);

        if (!stringNullOrEmpty(srcQuery))
        {
            String splitArray[] = srcQuery.split("#");

            // The three Arabic modes open page 1 and any other mode opens page 0, so
            // "word#arabic_harekeli" opens the Arabic tab and "word#other" the Turkish tab.
            if ((!stringNullOrEmpty(srcQuery) && splitArray[1].equals("arabic_harekesiz")) || splitArray[1].equals("arabic_harekeli") || splitArray[1].equals("arabic_tecvitli"))
            {
                viewPager.setCurrentItem(1, true);
            }
            else if (!stringNullOrEmpty(srcQuery))
            {
                viewPager.setCurrentItem(0, true);
            }
        }

        // A limit of 2 covers both pages, so switching tabs keeps each child fragment and its
        // entered query alive.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.colorBlack), getContext().getResources().getColor(R.color.colorWhite));
        tabLayout.setTextAlignment(TabLayout.TEXT_ALIGNMENT_CENTER);

        // tabLayout ile viewPager baglaniyor
        tabLayout.setupWithViewPager(viewPager);

        // The theme setting is split on '#' and its first part is used as a color resource name,
        // resolved to an id in this app's package.
        int id = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), id));

        return view;
    }

    private boolean stringNullOrEmpty(String string)
    {
        return string == null || string.isEmpty();
    }

    /**
     * Both child fragments are created once with the adapter and the same instances are returned
     * on every getItem call, so a query set on one stays on it.
     */
    public class FrgPagerAdapter extends FragmentPagerAdapter
    {
        TurkishSearchMainFragment turkishSearchMainFragment = new TurkishSearchMainFragment();
        ArabicSearchMainFragment arabicSearchMainFragment = new ArabicSearchMainFragment();

        public FrgPagerAdapter(FragmentManager fm, int behavior)
        {
            super(fm, behavior);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabPageNameList.get(position);
        }

        @Override
        public Fragment getItem(int position)
        {
            if (position == 0) // TURKISH
            {
                if (!stringNullOrEmpty(srcQuery))
                {
                    String splitArray[] = srcQuery.split("#");

                    // The Turkish page takes the text only when it is non-empty and the mode is
                    // none of the three Arabic modes, mirroring the tab choice in onCreateView.
                    if (!stringNullOrEmpty(splitArray[0]) && !splitArray[1].equals("arabic_harekesiz") && !splitArray[1].equals("arabic_harekeli") && !splitArray[1].equals("arabic_tecvitli"))
                    {
                        turkishSearchMainFragment.srcQuery = splitArray[0];
                    }
                }
                return turkishSearchMainFragment;
            }

            else if (position == 1) // ARABIC
            {
                if (!stringNullOrEmpty(srcQuery))
                {
                    String splitArray[] = srcQuery.split("#");

                    if (!stringNullOrEmpty(splitArray[0]) && (splitArray[1].equals("arabic_harekesiz") || splitArray[1].equals("arabic_harekeli") || splitArray[1].equals("arabic_tecvitli")))
                    {
                        arabicSearchMainFragment.srcQuery = splitArray[0];
                    }
                }
                return arabicSearchMainFragment;
            }

            // Only positions 0 and 1 map to fragments; getCount keeps the pager within them.
            return null;
        }

        @Override
        public int getCount()
        {
            return tabPageNameList.size();
        }
    }

    /**
     * Scans characters in order and returns true at the first one in the basic Arabic Unicode
     * block; an empty string gives false and a null argument throws.
     */
    public static boolean textContainsArabic(String text)
    {

        for (char ch : text.toCharArray())
        {
            if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC)
            {
                return true;
            }
        }

        return false;
    }

}
