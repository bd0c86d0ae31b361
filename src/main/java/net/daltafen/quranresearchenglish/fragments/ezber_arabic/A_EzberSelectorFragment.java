/*
 * Hosts a two-tab ViewPager whose pages are a B_EzberBolumMainFragment and a
 * C_EzberSayfaMainFragment, with tab titles taken from string resources. If srcQuery is set before
 * the view is created, the first page is chosen by whether the query has Arabic characters. The
 * adapter creates its two page fragments once and serves the same instances for its lifetime. The
 * layout background comes from a color resource named in the theme settings.
 */
package net.daltafen.quranresearchenglish.fragments.ezber_arabic;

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
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class A_EzberSelectorFragment extends Fragment {

    private FrgPagerAdapter frgPagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabPageNameList;
    /**
     * Read only in onCreateView, so it must be assigned before the view is created to affect the
     * starting tab.
     */
    public String srcQuery;
    private RelativeLayout parentLayout;

    public A_EzberSelectorFragment() {
    }

    private boolean stringNullOrEmpty(String bosKontrolEdilecekString)
    {
        return bosKontrolEdilecekString==null|| bosKontrolEdilecekString.isEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ezberFragmentView= inflater.inflate(R.layout.main_fragment_ezber_switcher, container, false);
        tabLayout =(TabLayout) ezberFragmentView.findViewById(R.id.search_fragments_tabs);
        viewPager =(ViewPager) ezberFragmentView.findViewById(R.id.search_fragments_viewpager);
        parentLayout =(RelativeLayout) ezberFragmentView.findViewById(R.id.search_both_tr_and_arb_parent_lyt);

        tabPageNameList = new ArrayList<>();
        tabPageNameList.add(getContext().getResources().getString(R.string.ezber_main_fragment_title_short_1));
        tabPageNameList.add(getContext().getResources().getString(R.string.ezber_main_fragment_title_short_2));

        // With this behavior only the visible page is resumed, and the other stays at most
        // started.
        frgPagerAdapter =new FrgPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(frgPagerAdapter);

        // Arabic text selects page 1 and other non-empty text selects page 0. A null or empty
        // query leaves the pager on its default page.
        if(!stringNullOrEmpty(srcQuery)&&textContainsArabic(srcQuery))
            viewPager.setCurrentItem(1,true);

        else if(!stringNullOrEmpty(srcQuery)&&!textContainsArabic(srcQuery))
            viewPager.setCurrentItem(0,true);

        // With only two pages, this limit keeps both pages alive.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.colorBlack),getContext().getResources().getColor(R.color.colorWhite));
        tabLayout.setTextAlignment(TabLayout.TEXT_ALIGNMENT_CENTER);
        tabLayout.setupWithViewPager(viewPager);

        // The part of the setting before '#' is looked up as a color resource name in this
        // package.
        int resId=getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), resId));

        return ezberFragmentView;
    }

    public class FrgPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both pages are created with the adapter, so getItem returns the same instance every time
         * it is asked.
         */
        B_EzberBolumMainFragment b_ezberIntervalMainFragment = new B_EzberBolumMainFragment();
        C_EzberSayfaMainFragment c_ezberSayfaMainFragment = new C_EzberSayfaMainFragment();

        public FrgPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabPageNameList.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position)
            {
                case 0:
                    return b_ezberIntervalMainFragment;
                case 1:
                    return c_ezberSayfaMainFragment;
            }
            // Only positions 0 and 1 exist, because getCount is the size of the two-title list.
            return null;
        }

        @Override
        public int getCount() {
            return tabPageNameList.size();
        }

    }

    /**
     * Returns true as soon as any char is in the basic Arabic Unicode block. Characters in other
     * Arabic blocks, such as presentation forms, do not count, and a null argument would throw.
     */
    public static boolean textContainsArabic(String txt)
    {
        char txtDizisi[]=txt.toCharArray();

        for (char TuplenecekKarakter : txtDizisi)
            if(Character.UnicodeBlock.of(TuplenecekKarakter)==Character.UnicodeBlock.ARABIC)
                return true;

        return false;
    }
}
