/*
 * Shows the commentary texts for one verse reference in a dialog, one ViewPager tab per commentary
 * database that is flagged as loaded. onCreateView resolves the title and verse bounds from the
 * reference, and fills tefsirTextsList through getTefsirsFromDatabase. onViewCreated then hands
 * that list to a TafseerPagerAdapter, and its next and previous buttons step the reference, refill
 * the list and rebuild the adapter. Each onComplete call counts one step, and once the count
 * reaches the list size the progress overlay is hidden, a tab is reselected and the title is
 * animated. clickReferans, and sureAyetNo or ayetListFromMainTefsir, must be set before the dialog
 * is shown, because onCreateView reads them at once.
 */
package net.daltafen.quranresearchenglish.fragments.tafseer_dlg_fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.interfaces.FragmentStateInterface;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;

/**
 * Implements FragmentStateInterface so that onComplete can count progress toward hiding the
 * loading overlay.
 */
public class TafseerParentDialogFragment extends DialogFragment implements FragmentStateInterface {

    ImageView closeBtn;

    /**
     * clickReferans chooses how the reference is resolved and stepped: "touchMenu", "mainTefsir"
     * or "bookmarkMenu". Any other value leaves tefsirTextsList null, and onViewCreated then fails
     * on it.
     */
    public String sureAyetNo, clickReferans, tefsirNameFromBookmarks;
    /**
     * itemNumberToScroll is copied into each page's arguments. The bookmark branches of the nav
     * buttons reset it to "0".
     */
    String sureAyetNoTitle, itemNumberToScroll;
    /**
     * Holds only the most recently opened commentary database, because getTefsirsFromDatabase
     * closes the previous one before opening the next.
     */
    SQLiteDatabase myDatabase;
    TafseerPagerAdapter tafseerPagerAdapter;
    FrameLayout progressLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView sureAyetNoTitleTv;
    FrameLayout nextBtn,prevBtn;

    /**
     * Each entry is '#'-separated: [0] is the number matched against the part of sureAyetNo before
     * the dot, [1] is the title name, and [2] is the last verse number, parsed as an int.
     */
    String[] sureNamesArr;

    /**
     * tefsirTextsList entries have the form "name#text", one per matching commentary row.
     * ayetListFromMainTefsir holds "number.number" references in stepping order.
     */
    public List<String>tefsirTextsList,ayetListFromMainTefsir;
    /**
     * Static, so it is shared by every instance of this dialog and replaced each time a view is
     * created.
     */
    public static List<String>bookmarkList;

    /**
     * sureFirstAyet stays 1 and is the lower bound for the prev button. sureLastAyet is the upper
     * bound for the next button, and it is reset on every lookup in sureNamesArr.
     */
    int sureFirstAyet = 1,sureLastAyet;
    String sureNumber;
    /**
     * -1 means no page has been selected yet, so onComplete leaves the tab selection alone.
     */
    int viewPagerPos = -1;//viewpagerın kaydrıldığı position
    /**
     * Counts onComplete calls for the current list. It is reset to 0 whenever a new list is
     * loaded.
     */
    int sayProcess;

    /**
     * Starts with a one-element array so sureNamesArr is never null before onCreateView replaces
     * it.
     */
    public TafseerParentDialogFragment() {
        sureNamesArr = new String[]{""};
        sayProcess = 0;
    }


    @Override
    public void onDestroy() {
        // Closes the last opened database unless MainActivity.isDatabaseInUse says a query is
        // still using it.
        if(!MainActivity.isDatabaseInUse){
            if(myDatabase != null)myDatabase.close();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_tafseer_parent_dialog, container, false);

        progressLayout = view.findViewById(R.id.tafseer_progress_overlay_frm_layout);
        tabLayout = view.findViewById(R.id.tafseer_tablayout);
        viewPager = view.findViewById(R.id.tafseer_viewpager);
        sureAyetNoTitleTv = view.findViewById(R.id.tafseer_title_ayet_no_textview);
        nextBtn = view.findViewById(R.id.tafseer_next_btn_frm_layout);
        prevBtn = view.findViewById(R.id.tafseer_prev_btn_frm_layout);
        closeBtn = view.findViewById(R.id.tafseer_page_close_btn);


        //read bookmark txt file
        bookmarkList = new ArrayList<>();
        // The bookmark file lives directly in internal files storage. A missing file is created
        // empty, so the next view finds it, while this view keeps an empty list.
        File bookBarkfile = new File(getContext().getFilesDir().getAbsolutePath() + "/Tefsirbookmark.txt");
        if (bookBarkfile.exists()) {//if bookmark file exist
            bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Tefsirbookmark.txt");
        }else{//if bookmark file not exist, as create empty txt file
            try {
                bookBarkfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The toast appears only while the help setting in SettingsParameters is on.
        if(SettingsParameters._helpBilgilendirmeOnOff){
            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.tafseer_context_menu_warning_toast),
                    48,0,300);
        }




        // Entries are separated by '~'. Each one is parsed with the '#' layout described at
        // sureNamesArr.
        sureNamesArr = new MenuArrays().sureNamesMushaf.split("~");

        // For a reference like "3.7", the entry whose first field is "3" gives the title name +
        // ".7" and the last verse. If no entry matches, the title stays null and sureLastAyet
        // stays 0.
        if(clickReferans.equals("touchMenu")){
            //iki metne ayrılır
            for (int i=0; i<sureNamesArr.length; i++) {
                if (sureAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])){
                    sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + sureAyetNo.split("\\.")[1];//Fatihe 1
                    // Integer.parseInt throws if the third field is not a plain number, which
                    // would abort view creation.
                    sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                    sureNumber = sureAyetNo.split("\\.")[0];
                    break;
                }
            }
            sureAyetNoTitleTv.setText(sureAyetNoTitle);


            // A fresh list is needed because getTefsirsFromDatabase appends to the field rather
            // than returning a list.
            tefsirTextsList = new ArrayList<>();
            getTefsirsFromDatabase(sureAyetNo);

        }else if(clickReferans.equals("mainTefsir")){
            for (int i=0; i<sureNamesArr.length; i++) {
                // In this mode only the first reference of ayetListFromMainTefsir is shown at
                // first, so the list must not be empty.
                if(ayetListFromMainTefsir.get(0).split("\\.")[0].equals(sureNamesArr[i].split("#")[0])){
                    sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + ayetListFromMainTefsir.get(0).split("\\.")[1];//Fatihe 1
                    sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                    sureNumber = ayetListFromMainTefsir.get(0).split("\\.")[0];
                    break;
                }
            }
            sureAyetNoTitleTv.setText(sureAyetNoTitle);

            tefsirTextsList = new ArrayList<>();
            // sureAyetNo is copied from the list so the nav buttons can find the current position
            // in ayetListFromMainTefsir with equals.
            sureAyetNo = ayetListFromMainTefsir.get(0);
            getTefsirsFromDatabase(sureAyetNo);
        }else if(clickReferans.equals("bookmarkMenu")){
            //iki metne ayrılır
            for (int i=0; i<sureNamesArr.length; i++) {
                // Same lookup as the touch mode. The bookmarked reference is already in
                // sureAyetNo.
                if (sureAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])){
                    sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + sureAyetNo.split("\\.")[1];//Fatihe 1
                    sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                    sureNumber = sureAyetNo.split("\\.")[0];
                    break;
                }
            }
            sureAyetNoTitleTv.setText(sureAyetNoTitle);


            tefsirTextsList = new ArrayList<>();
            getTefsirsFromDatabase(sureAyetNo);

        }


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrinks the pressed view to 90% for 100 ms, around a pivot at 80% of its width
                // and height. The same press effect is used on the nav buttons.
                ScaleAnimation scale = new ScaleAnimation(1f,0.9f,1f,0.9f,Animation.RELATIVE_TO_SELF,0.8f,Animation.RELATIVE_TO_SELF,0.8f);
                scale.setDuration(100);
                v.startAnimation(scale);

                TafseerParentDialogFragment.this.dismiss();
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembering the selected position lets onComplete reselect the same tab after
                // the nav buttons rebuild the adapter.
                viewPagerPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });





        //help message
        if(!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("_tefsirTouchMenuHelp",false)){
            // Shown only until the preference "_tefsirTouchMenuHelp" reads true. The listener
            // ignores the answer.
            DialogFragment dialogFragment = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean result) {
                }
            });
            ((YesNoDialogDoNotShowAgain)dialogFragment).titleString = getString(R.string.tafseer_touch_menu_descrp);
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.DoNotShowDialogStyle);
            ((YesNoDialogDoNotShowAgain)dialogFragment).dialogReferans = "_tefsirTouchMenuHelp";
            // Not cancelable, so the back key and outside touches do not dismiss it.
            dialogFragment.setCancelable(false);
            dialogFragment.show(getChildFragmentManager(),"tmmDlg");
        }


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The part of the theme setting before the first '#' must be the name of a color resource
        // in this package. Otherwise getIdentifier returns 0 and ContextCompat.getColor throws.
        int resId = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),resId)));

        // The adapter holds the same list instance that onCreateView filled, so any later appends
        // would show up as pages.
        tafseerPagerAdapter = new TafseerPagerAdapter(getChildFragmentManager(),tefsirTextsList);

        viewPager.setAdapter(tafseerPagerAdapter);

        // Keeping every page alive means each page is created up front. With an empty list,
        // ViewPager raises the limit to its default of 1.
        viewPager.setOffscreenPageLimit(tefsirTextsList.size());

        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.colorBlack),getContext().getResources().getColor(R.color.colorWhite));
        tabLayout.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);

        // The overlay stays up while there are pages to wait for. onComplete hides it once they
        // have all reported.
        progressLayout.setVisibility(tefsirTextsList.isEmpty() ? View.GONE : View.VISIBLE);



        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scale = new ScaleAnimation(1f,0.9f,1f,0.9f,Animation.RELATIVE_TO_SELF,0.8f,Animation.RELATIVE_TO_SELF,0.8f);
                scale.setDuration(100);
                view.startAnimation(scale);


                // Touch mode steps by number within one sure. For example, "3.199" with last verse
                // 200 becomes "3.200", and at "3.200" the click does nothing.
                if(clickReferans.equals("touchMenu")) {
                    int no = Integer.parseInt(sureAyetNo.split("\\.")[1]);
                    if(no >= sureLastAyet)return;

                    sureAyetNo = sureNumber + "." + (no + 1);
                    for (int i = 0; i < sureNamesArr.length; i++) {
                        if (sureAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                            sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + sureAyetNo.split("\\.")[1];//Fatihe 1
                            sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                            sureNumber = sureAyetNo.split("\\.")[0];
                            break;
                        }
                    }

                    // Shows the overlay again while the new pages load.
                    if(progressLayout.getVisibility() == View.GONE)progressLayout.setVisibility(View.VISIBLE);

                    // The order matters: a new list, then the fetch, then the counter reset, then
                    // a new adapter over the filled list. A reused list would carry the old pages
                    // over.
                    tefsirTextsList = new ArrayList<>();
                    getTefsirsFromDatabase(sureAyetNo);
                    // The counter is reset after the fetch but before the new adapter creates
                    // pages, so completions from the new pages count from zero.
                    sayProcess = 0;

                    sureAyetNoTitleTv.setText(sureAyetNoTitle);

                    // A new adapter is created rather than updating the old one, so every page is
                    // rebuilt with the new reference.
                    tafseerPagerAdapter = new TafseerPagerAdapter(getChildFragmentManager(),tefsirTextsList);
                    viewPager.setAdapter(tafseerPagerAdapter);
                    tafseerPagerAdapter.notifyDataSetChanged();
                }else if(clickReferans.equals("mainTefsir")){
                    // With several references, the click moves to the entry after the one equal to
                    // sureAyetNo, and on the last entry it does nothing. If sureAyetNo is not in
                    // the list, it is left unchanged and the same reference is loaded again.
                    if(ayetListFromMainTefsir.size()!=1){
                        for (int i=0; i<ayetListFromMainTefsir.size(); i++) {
                            if(sureAyetNo.equals(ayetListFromMainTefsir.get(i))){
                                if(i+1 < ayetListFromMainTefsir.size()){
                                    sureAyetNo = ayetListFromMainTefsir.get(i+1);
                                }else{
                                    return;
                                }
                                break;
                            }
                        }
                    }else{

                        // A single-entry list is stepped by number, as in touch mode, bounded by
                        // sureLastAyet.
                        int no = Integer.parseInt(sureAyetNo.split("\\.")[1]);
                        if(no >= sureLastAyet)return;

                        sureAyetNo = sureNumber + "." + (no + 1);
                    }

                    //tümsure sureNamesArr içerisinden gezdirerek seçili olan surenin son ayetini tespit eder
                    for (int i=0; i<sureNamesArr.length; i++) {
                        // The lookup is repeated because a step through ayetListFromMainTefsir may
                        // land in a different sure, which changes the title and both bounds.
                        if (sureAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])){
                            sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + sureAyetNo.split("\\.")[1];//Fatihe 1
                            sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                            sureNumber = sureAyetNo.split("\\.")[0];
                            break;
                        }
                    }

                    if(progressLayout.getVisibility() == View.GONE)progressLayout.setVisibility(View.VISIBLE);

                    tefsirTextsList = new ArrayList<>();
                    getTefsirsFromDatabase(sureAyetNo);
                    sayProcess = 0;

                    sureAyetNoTitleTv.setText(sureAyetNoTitle);

                    tafseerPagerAdapter = new TafseerPagerAdapter(getChildFragmentManager(),tefsirTextsList);
                    viewPager.setAdapter(tafseerPagerAdapter);
                    tafseerPagerAdapter.notifyDataSetChanged();
                }

                // This is a separate if rather than an else-if. Only one branch can run, because
                // clickReferans holds a single value.
                if(clickReferans.equals("bookmarkMenu")){
                    // Reset before the bounds check, so even a click that does nothing stops later
                    // pages from scrolling to the bookmarked item.
                    itemNumberToScroll = "0";
                    int no = Integer.parseInt(sureAyetNo.split("\\.")[1]);
                    if(no >= sureLastAyet)return;

                    sureAyetNo = sureNumber + "." + (no + 1);
                    for (int i = 0; i < sureNamesArr.length; i++) {
                        if (sureAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                            sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + sureAyetNo.split("\\.")[1];//Fatihe 1
                            sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                            sureNumber = sureAyetNo.split("\\.")[0];
                            break;
                        }
                    }

                    if(progressLayout.getVisibility() == View.GONE)progressLayout.setVisibility(View.VISIBLE);

                    tefsirTextsList = new ArrayList<>();
                    getTefsirsFromDatabase(sureAyetNo);
                    sayProcess = 0;

                    sureAyetNoTitleTv.setText(sureAyetNoTitle);

                    tafseerPagerAdapter = new TafseerPagerAdapter(getChildFragmentManager(),tefsirTextsList);
                    viewPager.setAdapter(tafseerPagerAdapter);
                    tafseerPagerAdapter.notifyDataSetChanged();

                }

            }
        });

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scale = new ScaleAnimation(1f,0.9f,1f,0.9f,Animation.RELATIVE_TO_SELF,0.8f,Animation.RELATIVE_TO_SELF,0.8f);
                scale.setDuration(100);
                view.startAnimation(scale);


                // Mirror of the next button. "3.2" becomes "3.1", and at "3.1" nothing happens
                // because sureFirstAyet is 1.
                if(clickReferans.equals("touchMenu")) {
                    int no = Integer.parseInt(sureAyetNo.split("\\.")[1]);
                    if(no <= sureFirstAyet)return;

                    sureAyetNo = sureNumber + "." + (no -1);
                    for (int i = 0; i < sureNamesArr.length; i++) {
                        if (sureAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                            sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + sureAyetNo.split("\\.")[1];//Fatihe 1
                            sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                            sureNumber = sureAyetNo.split("\\.")[0];
                            break;
                        }
                    }

                    if(progressLayout.getVisibility() == View.GONE)progressLayout.setVisibility(View.VISIBLE);

                    tefsirTextsList = new ArrayList<>();
                    getTefsirsFromDatabase(sureAyetNo);
                    sayProcess = 0;

                    sureAyetNoTitleTv.setText(sureAyetNoTitle);

                    tafseerPagerAdapter = new TafseerPagerAdapter(getChildFragmentManager(),tefsirTextsList);
                    viewPager.setAdapter(tafseerPagerAdapter);
                    tafseerPagerAdapter.notifyDataSetChanged();

                }else if(clickReferans.equals("mainTefsir")){
                    // Moves to the entry before the current one. On the first entry the click does
                    // nothing.
                    if(ayetListFromMainTefsir.size()!=1){
                        for (int i=0; i<ayetListFromMainTefsir.size(); i++) {
                            if(sureAyetNo.equals(ayetListFromMainTefsir.get(i))){
                                if(i > 0){
                                    sureAyetNo = ayetListFromMainTefsir.get(i-1);
                                }else{
                                    return;
                                }
                                break;
                            }
                        }
                    }else{

                        int no = Integer.parseInt(sureAyetNo.split("\\.")[1]);
                        if(no <= sureFirstAyet)return;

                        sureAyetNo = sureNumber + "." + (no -1);
                    }

                    //tümsure sureNamesArr içerisinden gezdirerek seçili olan surenin son ayetini tespit eder
                    for (int i=0; i<sureNamesArr.length; i++) {
                        if (sureAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])){
                            sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + sureAyetNo.split("\\.")[1];//Fatihe 1
                            sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                            sureNumber = sureAyetNo.split("\\.")[0];
                            break;
                        }
                    }

                    if(progressLayout.getVisibility() == View.GONE)progressLayout.setVisibility(View.VISIBLE);

                    tefsirTextsList = new ArrayList<>();
                    getTefsirsFromDatabase(sureAyetNo);
                    sayProcess = 0;

                    sureAyetNoTitleTv.setText(sureAyetNoTitle);

                    tafseerPagerAdapter = new TafseerPagerAdapter(getChildFragmentManager(),tefsirTextsList);
                    viewPager.setAdapter(tafseerPagerAdapter);
                    tafseerPagerAdapter.notifyDataSetChanged();


                }


                if(clickReferans.equals("bookmarkMenu")){
                    // As with the next button, the scroll target is reset before the bounds check.
                    itemNumberToScroll = "0";
                    int no = Integer.parseInt(sureAyetNo.split("\\.")[1]);
                    if(no <= sureFirstAyet)return;

                    sureAyetNo = sureNumber + "." + (no -1);
                    for (int i = 0; i < sureNamesArr.length; i++) {
                        if (sureAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                            sureAyetNoTitle = sureNamesArr[i].split("#")[1] + "." + sureAyetNo.split("\\.")[1];//Fatihe 1
                            sureLastAyet = Integer.parseInt(sureNamesArr[i].split("#")[2]);
                            sureNumber = sureAyetNo.split("\\.")[0];
                            break;
                        }
                    }

                    if(progressLayout.getVisibility() == View.GONE)progressLayout.setVisibility(View.VISIBLE);

                    tefsirTextsList = new ArrayList<>();
                    getTefsirsFromDatabase(sureAyetNo);
                    sayProcess = 0;

                    sureAyetNoTitleTv.setText(sureAyetNoTitle);

                    tafseerPagerAdapter = new TafseerPagerAdapter(getChildFragmentManager(),tefsirTextsList);
                    viewPager.setAdapter(tafseerPagerAdapter);
                    tafseerPagerAdapter.notifyDataSetChanged();

                }

            }
        });

    }
///////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onComplete() {
        // Each call adds one. The finishing work runs only on the call where the count equals the
        // current list size, for example the third call when there are three pages.
        sayProcess++;
        if(sayProcess == tefsirTextsList.size()){
            if(progressLayout.getVisibility() == View.VISIBLE)progressLayout.setVisibility(View.GONE);

            // A commentary name from a bookmark selects the tab whose title matches it exactly. It
            // then becomes viewPagerPos, so the next block keeps that tab.
            if(!_stringNullOrEmpty(tefsirNameFromBookmarks)){
                for (int j = 0; j < tabLayout.getTabCount(); j++) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(j);
                    if (tabAt.getText().toString().equals(tefsirNameFromBookmarks)) {
                        tabAt.select();
                        viewPagerPos = tabAt.getPosition();
                        break;
                    }
                }
                // Overwritten after use so the bookmark name is matched only on this first load.
                tefsirNameFromBookmarks=" ";
            }

            // Reselects the remembered position, because setting a new adapter returns the pager
            // to the first tab.
            if(viewPagerPos != - 1) {
                for (int j = 0; j < tabLayout.getTabCount(); j++) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(j);
                    if (tabAt.getPosition() == viewPagerPos) {
                        tabAt.select();
                        break;
                    }
                }
            }


            //ayet numarasının animasyonu
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sureAyetNoTitleTv,"textSize",30f,16f);
            // The title text shrinks from 30 to 16 over 500 ms to draw attention to the new
            // reference.
            objectAnimator.setDuration(500);
            objectAnimator.start();

            // The title color fades from red to black over one second, and ArgbEvaluator blends
            // the channels in between.
            int colorFrom = getResources().getColor(R.color.textRed);
            int colorTo = getResources().getColor(R.color.textBlack);
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.setDuration(1000); // milliseconds
            colorAnimation.setRepeatCount(0);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    sureAyetNoTitleTv.setTextColor((int) animator.getAnimatedValue());
                }
            });
            colorAnimation.start();

        }
    }

///////////////////////////////////////////////////////////////////////////////////////////////////
    public class TafseerPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * This is the same list passed in by the fragment, and getCount and the titles read it
         * directly.
         */
        List<String> textList;
        /**
         * Tracks the pages that are currently instantiated, keyed by position. destroyItem removes
         * them again.
         */
        SparseArray<Fragment> myPagerFragments = new SparseArray<Fragment>();

        /**
         * Each constructor call is given the child fragment manager, so pages belong to this
         * dialog.
         */
        public TafseerPagerAdapter(@NonNull FragmentManager fm, List<String> textList) {
            super(fm);
            this.textList=textList;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns a blank page. Its content arrives through the arguments and fields set in
            // instantiateItem.
            Fragment f = new TafseerDialogFragmentPages();
            return f;
        }

        @Override
        public int getCount() {
            return textList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the commentary name before the first '#'.
            return textList.get(position).split("#")[0];//tefsir adı
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the position before the base class removes the fragment, so the array holds
            // only live pages.
            myPagerFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The base class may return a fragment it restored, so arguments and reference fields
            // are set here on every call rather than in getItem.
            final TafseerDialogFragmentPages f = (TafseerDialogFragmentPages) super.instantiateItem(container, position);
            myPagerFragments.put(position, f);
            Bundle args = new Bundle();

            try{
                // Only the text between the first and second '#' is passed as mainText. An empty
                // entry gets an empty bundle.
                if(!_stringNullOrEmpty(textList.get(position))){
                    //tefsir metni
                    args.putString("mainText",textList.get(position).split("#")[1]);
                    //bookmarktan gelen scroll edilecek node item id sini almak
                    args.putString("itemNumberToScroll",itemNumberToScroll);
                    args.putString("tefsirNameFromBookmark",tefsirNameFromBookmarks);
                }

                // Any exception while building or setting the arguments is swallowed, and the page
                // keeps whatever arguments it already had.
                f.setArguments(args);
            }catch(Exception e){

            }
            // Set outside the try so every page learns its commentary name and the current
            // reference even if setting the arguments failed.
            f.tefsirAdReferans = textList.get(position).split("#")[0];//tefsir adı
            f.sureAyetNoReferans = sureAyetNo;

            return f;
        }

    }
///////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean _stringNullOrEmpty(String item){
        // Only null and the zero-length string count as empty, so a string of spaces does not.
        return (item == null || item.isEmpty());
    }
    ////////////////////////////////////////////

    private void getTefsirsFromDatabase(String ayetNo){
        // Set before any database is opened so that onDestroy does not close one that a query is
        // using.
        MainActivity.isDatabaseInUse = true;
        String sureNo = ayetNo.split("\\.")[0];

        boolean isExist;
        String dbNameTmp;

        // First the display setting is checked against the files on disk. It is split on '~' into
        // entries, and each entry is read after its first '&', where '#'-field 4 is the database
        // file name and field 8 is the loaded flag.
        String[] Arr = SettingsParameters._tefsirlerTo_Display.split("~");
        String tempSettingsParams = "";
        //db dosyası var mı diye arıyor
        for(int i = 0 ; i < Arr.length ; i++) {
            dbNameTmp = Arr[i].split("&")[1].split("#")[4];//file_name
            String _db_yuklendi = Arr[i].split("&")[1].split("#")[8];//db_yuklendimi tespiti için
            isExist = isTefsirExist(getContext(), dbNameTmp);

            // An entry whose file exists and is flagged "true" has every "false" in it turned into
            // "true". Every other entry has every "true" turned into "false", so it is skipped
            // below.
            if (isExist && _db_yuklendi.equals("true")) {
                tempSettingsParams+=Arr[i].replace("false","true") + "~";
            } else if (!isExist && _db_yuklendi.equals("true")) {
                tempSettingsParams+=Arr[i].replace("true","false") + "~";
            }else {
                tempSettingsParams+=Arr[i].replace("true","false") + "~";
            }
        }
        // Drops the trailing '~'. split always yields at least one entry, so there is always one
        // to remove.
        tempSettingsParams = tempSettingsParams.substring(0, tempSettingsParams.length() - 1);
        SettingsParameters._tefsirlerTo_Display = tempSettingsParams;
        //Shared Pref kaydet
        PreferencesSaveRead.saveStringsToPref(getContext(),"_tefsirlerTo_Display",SettingsParameters._tefsirlerTo_Display);

        ///////////////////////////////////////////////////////////////
        String[] tefsirAdlari;

        // The rewritten setting is split again, and here the '#' fields are read from the whole
        // entry.
        String[] tefsirlerArr = SettingsParameters._tefsirlerTo_Display.split("~");
        tefsirAdlari = new String[tefsirlerArr.length];
        for(int i=0; i<tefsirlerArr.length; i++){
            String _dbAdiTmp;//database dosya adı
            String _dbYuklendimi;

            // Field 4 is the database file name and field 8 is the loaded flag. Field 5, read
            // below, is the name used as the tab title.
            _dbAdiTmp = tefsirlerArr[i].split("#")[4];
            _dbYuklendimi = tefsirlerArr[i].split("#")[8];
            if(_dbYuklendimi.equals("true")){//database dosyası yüklendi
                tefsirAdlari[i] = tefsirlerArr[i].split("#")[5];
                //Database bağlantısı
                if(myDatabase != null && myDatabase.isOpen())myDatabase.close();
                // Each loaded commentary is opened read-only from the DB folder under the main
                // activity's files directory.
                myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/" + _dbAdiTmp, null, SQLiteDatabase.OPEN_READONLY);

                        /*
                        Yukarıdaki kod bloğundaki ilgili sqlite database dosyasınd ayetno satırından name satırındaki meal ya nda dersin metin değerlerini almak
                        bu değerleri tefsirTextsList objesine atmak
                         */

                Cursor cursor = null;
                try {
                    // There is one table per sure, named "table" followed by the sure number, for
                    // example table3 for reference "3.7".
                    String query = "SELECT * FROM main.table" + sureNo;
                    cursor = myDatabase.rawQuery(query,null);
                    if (cursor != null && cursor.moveToFirst()) {
                        cursor.moveToFirst();
                        do{
                            String ayetno_text = cursor.getString(1);//ayetno
                            String meal = cursor.getString(2);//Meal
                            String text = cursor.getString(3);//metin

                            // Text from these three database files is passed through
                            // MainActivity.decrypt before use.
                            if(_dbAdiTmp.equals("razi_tefsir_db.db") || _dbAdiTmp.equals("elmali_tefsir_db.db") || _dbAdiTmp.equals("diyanet_tefsir_db.db")){
                                /*
                                şifre çözme
                                 */
                                text = MainActivity.decrypt(text);
                            }

                            // Column 1 may list several references separated by spaces. A row is
                            // added once for each token equal to the requested reference, so one
                            // row can cover several verses.
                            String[] ayetNos = ayetno_text.split(" ");
                            for(int k=0; k<ayetNos.length; k++){
                                if(ayetNos[k].equals(ayetNo)){
                                    if(!_stringNullOrEmpty(text)){
                                        // An empty text still produces a page, with the not-found
                                        // message in place of the text, so the tab count reflects
                                        // each matching row.
                                        tefsirTextsList.add(tefsirAdlari[i] + "#" + text);
                                    }else{
                                        tefsirTextsList.add(tefsirAdlari[i] + "#" + MainActivity.getMainActivity().getResources().getString(R.string.tafseer_not_found_in_database));
                                    }
                                }
                            }
                        }while (cursor.moveToNext());
                    }
                    cursor.close();

                    // The flag is cleared once the query ends, whether or not it throws. If a
                    // file throws, it adds no entries.
                    MainActivity.isDatabaseInUse = false;
                }catch (Exception e){
                    if(cursor != null)cursor.close();
                    MainActivity.isDatabaseInUse = false;
                }
            }
        }
        // No page reports completion for an empty list, so the overlay is hidden here.
        if(progressLayout != null && tefsirTextsList.isEmpty())progressLayout.setVisibility(View.GONE);
    }

    //////////////////////////////////////////////
    private boolean isTefsirExist(Context context, String dbFileAdi){
        // Looks for an exact file name match in the DB folder under internal files storage. A
        // missing folder means the file does not exist.
        File folder = new File(context.getFilesDir()  + File.separator + "DB");
        if (folder.exists()) {//folder varsa
            File[] folderFiles;
            String tmpFileName;
            folderFiles = folder.listFiles();
            // The scan stops at the first file whose name equals dbFileAdi.
            for(int i = 0 ; i < folderFiles.length ; i++) {
                //folderde dosyalar döndürülür
                tmpFileName = folderFiles[i].getName();
                if(tmpFileName.equals(dbFileAdi)) {
                    return true;
                }
            }
        }
        return false;
    }
/////////////////////////////////////////////

}
