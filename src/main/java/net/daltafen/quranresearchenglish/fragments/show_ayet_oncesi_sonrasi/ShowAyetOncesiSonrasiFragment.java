/*
 * Shows one or more ayet pages in a swipeable dialog. onCreate copies the string arguments into
 * fields. onCreateView sets the title, icon and theme background, then rebuilds itemTagList from
 * itemTag according to tabRef before attaching the pager. The inner adapter reads that list and
 * turns each entry into a child page fragment. Because the adapter reads itemTagList directly, the
 * list must be complete before the adapter is attached to the pager.
 */
package net.daltafen.quranresearchenglish.fragments.show_ayet_oncesi_sonrasi;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class ShowAyetOncesiSonrasiFragment extends DialogFragment {

    LinearLayout parentLayout;
    ImageView titleIconImgVw;
    TextView titleTextView;
    ImageView titleCloseBtnImgVw;

    String titleRef, tabRef, iconRef, itemTag, gectigiAyetler;
    ViewPager pager;
    MyAdapter adapter;

    List<String> itemTagList;

    /**
     * Holds a one-element placeholder until onCreateView splits the sure list on "~". Each entry
     * is then read as "#"-separated fields: field 0 is the sure number and field 2 is its ayet
     * count.
     */
    String [] sureNamesArr = {""};

    /**
     * Used only by the fihrist branch, to fall back to the default title when no titleRef was
     * passed.
     */
    private boolean stringNullOrEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Starts with the raw itemTag as the only page. The four tabRef branches in onCreateView
        // replace this list, so any other tabRef shows just this single tag.
        itemTagList = new ArrayList<>();

        // The arguments must be present, and tabRef and iconRef are compared with equals later, so
        // callers are expected to supply both keys.
        Bundle bundle = getArguments();
        titleRef = bundle.getString("titleRef");
        tabRef = bundle.getString("tabRef");
        iconRef = bundle.getString("iconRef");
        itemTag = bundle.getString("itemTag");
        Log.w("ÇIKTI", "itemTag: " + itemTag);
        gectigiAyetler = bundle.getString("gectigiAyetler");

        itemTagList.add(itemTag);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.x_show_ayet_dialog_fragment, container, false);

        parentLayout = rootView.findViewById(R.id.show_ayet_parent);

        titleIconImgVw = rootView.findViewById(R.id.show_ayet_title_icon);
        titleTextView = rootView.findViewById(R.id.dictionar_show_ayet_title_tv);
        titleCloseBtnImgVw = rootView.findViewById(R.id.show_ayet_close_btn);
        titleCloseBtnImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The theme color's resource name is the text before the first "#" of the setting, looked
        // up by name among this package's color resources.
        int temaZeminColorInt = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), temaZeminColorInt));

        // "sozluk" selects the dictionary icon, and every other value selects the previous/next
        // icon.
        if (iconRef.equals("sozluk")) {
            titleIconImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.sozluk));
        } else {
            titleIconImgVw.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.ayet_prev_next));
        }


        pager = rootView.findViewById(R.id.dictionary_show_ayet_viewpager);
        adapter = new MyAdapter(getChildFragmentManager());
        sureNamesArr = new MenuArrays().sureNamesMushaf.split("~");
        // This is the page the pager opens on. Only the iliskiliAyetler and diger branches move it
        // off 0.
        int currentToGo = 0;

        if (tabRef.equals("iliskiliAyetler")) {
            titleTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.dictionary_show_ayet_title));

            // itemTag has the form "running#sure.ayet...". For example, "10#2.3" gives sureNo 2,
            // ayetNo 3 and totalAyetNo 10.
            String [] encodedItemTag = itemTag.split("#");
            String [] decodedItemTag = encodedItemTag[1].split("\\.");
            int sureNo = Integer.parseInt(decodedItemTag[0]);
            int ayetNo = Integer.parseInt(decodedItemTag[1]);
            int totalAyetNo = Integer.parseInt(itemTag.split("#")[0]);

            int icindekiAyetSayisi = 0;

            // Finds the ayet count of the sure. If no entry matches, the count stays 0 and the
            // loop below adds no pages.
            for (int s=0; s<sureNamesArr.length; s++) {

                if (sureNo == Integer.parseInt(sureNamesArr[s].split("#")[0])) {
                    icindekiAyetSayisi = Integer.parseInt(sureNamesArr[s].split("#")[2]);

                    break;
                }
            }
            itemTagList = new ArrayList<>();

            // The running number is incremented before use, so page a gets totalAyetNo - ayetNo +
            // a. With total 10 and ayet 3, the start is 7, pages run 8, 9, 10, and so on, and page
            // 3 gets 10, matching the input.
            int ilkayetno = totalAyetNo - ayetNo + 1-1;

            // one page per ayet of the sure, opened at the selected ayet
            for (int a=1; a<=icindekiAyetSayisi; a++) {
                ilkayetno++;
                // Each built tag repeats the input layout: running number, then sure.ayet, then
                // fixed display fields.
                String prepTag = ilkayetno+"#"+sureNo+"."+a+"#true#arabic_harekeli#Arapça Metin";
                itemTagList.add(prepTag);
                if (a == ayetNo) {
                    currentToGo = a-1;
                }
            }

            if (SettingsParameters._helpBilgilendirmeOnOff) {
                MainActivity.showToast(getResources().getString(R.string.dictionary_ayeti_oncesi_sonrasi_icin_swipe), Gravity.TOP, 0, 300);
            }

        } else if (tabRef.equals("kackez")) {
            titleTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.dictionary_show_ayet_kackez_title));

            String [] encodedItemTag = itemTag.split("#");
            // kackez carries space-separated sure.ayet references after the "#". Each reference
            // becomes its own page with running number 0, and the pager stays on page 0.
            String [] decodedItemTag = encodedItemTag[1].split(" ");

            itemTagList = new ArrayList<>();
            for (int a=0; a<decodedItemTag.length; a++) {
                String prepTag = "0#"+decodedItemTag[a]+"#true#arabic_harekeli#Arapça Metin";
                itemTagList.add(prepTag);
            }

            if (SettingsParameters._helpBilgilendirmeOnOff) {
                // The swipe hint is only worth showing when there is more than one page to swipe
                // through.
                if (decodedItemTag.length > 1) {
                    MainActivity.showToast(getResources().getString(R.string.dictionary_ayetleri_gormek_icin_kackez), Gravity.TOP, 0, 300);
                }
            }

        } else if (tabRef.equals("fihrist")) {
            //itemTag: "0#1.1 2.2 2.3 2.4 2.5 2.6 2.7 14.35 27.91 44.3 46.12 46.13 46.14 46.15 46.16 51.19"

            if (!stringNullOrEmpty(titleRef)) {
                titleTextView.setText(titleRef);
            } else {
                titleTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.fihrist_main_gectigi_ayetler));
            }

            // Parsing is the same as in kackez. Only the title source differs.
            String [] encodedItemTag = itemTag.split("#");
            String [] decodedItemTag = encodedItemTag[1].split(" ");

            itemTagList = new ArrayList<>();
            for (int a=0; a<decodedItemTag.length; a++) {
                String prepTag = "0#"+decodedItemTag[a]+"#true#arabic_harekeli#Arapça Metin";
                itemTagList.add(prepTag);
            }

            if (SettingsParameters._helpBilgilendirmeOnOff) {
                // Equivalent to checking the number of references, since exactly one page is added
                // per reference.
                if (itemTagList.size() > 1) {
                    MainActivity.showToast(getResources().getString(R.string.dictionary_ayetleri_gormek_icin_kackez), Gravity.TOP, 0, 300);
                }
            }

        } else if (tabRef.equals("diger")) {
            titleTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.dictionary_show_ayet_title));

            // Follows the same steps as the iliskiliAyetler branch: all ayets of the sure, opened
            // at the selected one.
            String [] encodedItemTag = itemTag.split("#");
            String [] decodedItemTag = encodedItemTag[1].split("\\.");
            int sureNo = Integer.parseInt(decodedItemTag[0]);
            int ayetNo = Integer.parseInt(decodedItemTag[1]);
            int totalAyetNo = Integer.parseInt(itemTag.split("#")[0]);

            int icindekiAyetSayisi = 0;

            for (int s=0; s<sureNamesArr.length; s++) {

                if (sureNo == Integer.parseInt(sureNamesArr[s].split("#")[0])) {
                    icindekiAyetSayisi = Integer.parseInt(sureNamesArr[s].split("#")[2]);

                    break;
                }
            }
            itemTagList = new ArrayList<>();

            int ilkayetno = totalAyetNo - ayetNo + 1-1;

            // one page per ayet of the sure, opened at the selected ayet
            for (int a=1; a<=icindekiAyetSayisi; a++) {
                ilkayetno++;
                String prepTag = ilkayetno+"#"+sureNo+"."+a+"#true#arabic_harekeli#Arapça Metin";
                itemTagList.add(prepTag);
                if (a == ayetNo) {
                    currentToGo = a-1;
                }
            }

            if (SettingsParameters._helpBilgilendirmeOnOff) {
                MainActivity.showToast(getResources().getString(R.string.dictionary_ayeti_oncesi_sonrasi_icin_swipe), Gravity.TOP, 0, 300);
            }

        }

        // Attaching the adapter after the branches ensures getCount sees the final list.
        // setCurrentItem must also follow setAdapter, or there are no pages to move to.
        pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby swipes do not
        // recreate them.
        pager.setOffscreenPageLimit(3);
        pager.setCurrentItem(currentToGo);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Non-static, so it reads tabRef, gectigiAyetler and itemTagList from the enclosing dialog at
     * call time.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager supportFragmentManager) {
            // Uses the dialog's child fragment manager, so the page fragments belong to this
            // dialog.
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return itemTagList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // getItem builds a fresh page holding its own tag plus the dialog-wide tabRef and
            // gectigiAyetler. Once a page is added, the manager reuses that fragment rather than
            // calling this again for the same position.
            ShowAyetOncesiSonrasiPagesFragment frag = new ShowAyetOncesiSonrasiPagesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tabRef", tabRef);
            bundle.putString("itemTag", itemTagList.get(position));
            bundle.putString("gectigiAyetler", gectigiAyetler);

            frag.setArguments(bundle);

            return frag;
        }
    }
}
