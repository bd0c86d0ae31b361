/*
 * Builds the hatim reading entry screen: a sura list, a juz list, a bookmark list and a
 * page-number box, each of which ends up opening a RESULT_READ_HATIM result tab through
 * FragmentFactory. Every open path builds the same '&'-separated header line and ResultDataModel,
 * then scans MainActivity.mainTabsList. If a hatim tab is already listed, it is reloaded at the
 * new page; otherwise a temp file is written and a new entry is put at the head of the shared tab
 * list and saved. Bookmarks live in Hatimbookmark.txt and are reloaded whenever a
 * READ_HATIM_BOOKMARK_RETURN local broadcast arrives while the fragment is resumed.
 */
package net.daltafen.quranresearchenglish.fragments.read_hatim;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealResultFragmentSayfa;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentHatim;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class ReadHatimMainFragment extends Fragment  {

    TextView okuyucuSecBtn;
    LinearLayout parentLayout;
    ImageView helpVidBtn;

    RecyclerView sureRecyclerView;
    SureRVAdapter sureRVAdapter;
    /**
     * These static lists are replaced with fresh copies on every onCreateView. Each copy is made
     * by splitting a '~'-separated MenuArrays string, so whatever an earlier instance held is
     * overwritten.
     */
    public static List<String> surelerList;
    public static List<String> surelerTurkishList;
    public static List<String> surelerArabicList;
    public static List<String> cuzlerList;
    /**
     * The sura click handler splits each entry on '*' into a page number and a space-separated
     * list of sura.ayah tokens. The list is held in reversed order; see the Collections.reverse
     * call in onCreateView.
     */
    public static List<String> hatimSayfalarList;
    EditText editTextSearchSure,editTextSearchCuz;

    RecyclerView cuzRecyclerView;
    CuzRVAdapter cuzRVAdapter;

    TextView sayfaAcBtn;
    EditText editTextSayfa;

    /**
     * BookmarkRvaAdapter stores this same list object, not a copy. A removal made through either
     * name is therefore seen by both, until the receiver replaces the list with a fresh read.
     */
    public static List<String> bookmarkList;
    RecyclerView bookmarkRecyclerView;
    BookmarkRvaAdapter bkmrkAdapter;

    /**
     * Created in onCreate and registered only between onResume and onPause, so bookmark broadcasts
     * sent while the fragment is paused are not received.
     */
    private BroadcastReceiver localBroadcastReceiver;

    /**
     * Returns true for null or a zero-length string; a string made only of spaces counts as
     * non-empty.
     */
    private boolean stringNullOrEmpty(@Nullable String text) {
        return text == null || text.isEmpty();
    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause. The receiver is created in onCreate, so it
        // already exists at this point.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver,
                new IntentFilter("READ_HATIM_BOOKMARK_RETURN"));

        super.onResume();
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the receiver is only active while the
        // fragment is in the foreground.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("ÇIKTI", "Read Hatim MAİN PAGE onDestroy: " );
        // Unregistering a second time after onPause does no harm, because LocalBroadcastManager
        // ignores a receiver that is not currently registered.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver must exist before onResume registers it. Creating it here, once per
        // fragment instance and before super.onCreate, guarantees that ordering.
        localBroadcastReceiver = new LocalBroadcastReceiver();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_fragment_read_hatim, container, false);
        okuyucuSecBtn = v.findViewById(R.id.hatim_main_okuyucu_sec_btn);

        parentLayout = v.findViewById(R.id.read_hatim_main_parent_layout);

        // The theme setting holds a colour resource name before the first '#', and only that part
        // is looked up; the text after '#' is ignored here.
        String zeminName = SettingsParameters._temalarZeminColor.split("#")[0];

        // getIdentifier resolves the name at run time and returns 0 when no color resource has
        // that name. In that case the getColor call below throws Resources.NotFoundException.
        @SuppressLint("DiscouragedApi")
        int zeminRID = MainActivity.getMainActivity().getResources().getIdentifier(zeminName, "color", MainActivity.getMainActivity().getPackageName());

        parentLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), zeminRID));


        helpVidBtn = v.findViewById(R.id.read_hatim_main_search_video_btn);

        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // setPackage ties the view intent to one app package. If that app is missing,
                    // startActivity throws ActivityNotFoundException; the empty catch swallows it,
                    // so the tap does nothing.
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse("https://youtu.be/bGAFQbnW2rM"));
                    appIntent.setPackage("com.google.android.youtube");
                    startActivity(appIntent);
                } catch (Exception ignored) {

                }
            }
        });


        //region Bookmarks

        bookmarkList = new ArrayList<>();
        // Bookmarks are stored one entry per line. When the file is missing it is created empty,
        // so later reads and the delete handler's writes find it.
        File file = new File(getContext().getFilesDir().getAbsolutePath() + "/Hatimbookmark.txt");

        if (file.exists()) {
            // The empty list is replaced only when the file exists; otherwise the adapter starts
            // with no items.
            bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext() ,"Hatimbookmark.txt");
        }
        else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // A failed create is only printed to the log, and bookmarkList stays empty.
                e.printStackTrace();
            }
        }

        //endregion

        MenuArrays mArrays = new MenuArrays();

        // Each sura entry is '#'-separated. SureRVAdapter shows fields 0 and 1, and uses fields 0
        // and 2 when a row is tapped.
        surelerList = new ArrayList<>(Arrays.asList(mArrays.suraNamesNumbersShort.split("~")));
        surelerTurkishList = new ArrayList<>(Arrays.asList(mArrays.sureNamesMushaf.split("~")));
        surelerArabicList= new ArrayList<>(Arrays.asList(mArrays.hatimArabicSurahName.split("~")));

        //region Cüz Listesi

        cuzlerList = new ArrayList<>(Arrays.asList(mArrays.hatimCuzSayfalaraGore.split("~")));

        //endregion

        //region Sayfa listesi

        hatimSayfalarList = new ArrayList<>(Arrays.asList(mArrays.hatimSayfaListesi.split("~")));
        // The sura click loop does not stop at its first match; it keeps the last page it finds.
        // Reversing the list means that, when a token appears in more than one entry, the loop
        // ends on the page that came first in the original string.
        Collections.reverse(hatimSayfalarList);

        //endregion

        okuyucuSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Hatim Settings Dialog Fragment
                SettingsDialogFragmentHatim fragment = new SettingsDialogFragmentHatim();
                // The dialog uses STYLE_NORMAL with a custom theme and is cancelable, so back or
                // an outside tap closes it. It is shown on the activity's fragment manager under
                // the tag 'hatim'.
                fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                fragment.setCancelable(true);

                fragment.show(requireActivity().getSupportFragmentManager(),"hatim");
            }
        });

        //SureView
        sureRecyclerView = v.findViewById(R.id.hatim_main_sureler_recyclerView);
        // Each RecyclerView gets its own layout manager instance, because a LayoutManager cannot
        // be attached to two RecyclerViews at once.
        CustomLinearLayoutManager suraLinLyAdapter = new CustomLinearLayoutManager(MainActivity.getMainActivity(), RecyclerView.VERTICAL,false);
        // The callback is empty. The adapter's own row click handler calls it first and then does
        // all the page opening itself.
        sureRVAdapter = new SureRVAdapter(surelerList,new SurelerRvClickListener() {
            @Override
            public void onItemClick(String tag) {

            }
        });

        sureRecyclerView.setAdapter(sureRVAdapter);
        sureRecyclerView.setLayoutManager(suraLinLyAdapter);

        //CüzView
        cuzRecyclerView = v.findViewById(R.id.hatim_main_cuz_recyclerView);
        CustomLinearLayoutManager cuzLinLyAdapter = new CustomLinearLayoutManager(MainActivity.getMainActivity(), RecyclerView.VERTICAL,false);
        // As with the sura list, this callback does nothing; the juz adapter's click handler opens
        // the page itself after calling it.
        cuzRVAdapter = new CuzRVAdapter(cuzlerList, new CuzlerRvClickListener() {
            @Override
            public void onItemClick(String tag) {

            }
        });
        cuzRecyclerView.setAdapter(cuzRVAdapter);
        cuzRecyclerView.setLayoutManager(cuzLinLyAdapter);

        //SayfaView
        editTextSayfa = v.findViewById(R.id.fihrist_main_sayfa_arama_edittext);
        sayfaAcBtn = v.findViewById(R.id.hatim_main_sayfayi_ac_btn);

        sayfaAcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //region Animation
                Animation buttonAnimation = new ScaleAnimation(
                        1.0f, 0.9f, // Start and end values for the X axis scaling
                        1.0f, 0.9f, // Start and end values for the Y axis scaling
                        Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                        Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling
                buttonAnimation.setDuration(100); // Animation duration in milliseconds
                view.startAnimation(buttonAnimation);
                //endregion

                if(editTextSayfa.getText().toString().length() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_empty_toast), Gravity.TOP,0,300);
                    return;
                }

                // Input made only of ASCII letters gets the same toast. Any other text goes on to
                // Integer.parseInt below.
                if (editTextSayfa.getText().toString().matches("[A-Za-z]+")) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_empty_toast), Gravity.TOP,0,300);
                    return;
                }

                //Klavyeyi kapatalim
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                int sayfaNo = Integer.parseInt(editTextSayfa.getText().toString());

                // Accepted pages are 1 through 604 inclusive. For example, 0 or 605 shows the
                // not-found toast and nothing opens.
                if (sayfaNo < 1 || sayfaNo > 604) {
                    MainActivity.showToast(getResources().getString(R.string.hatim_main_sayfa_not_found_text), Gravity.TOP,0,300);
                    return;
                }

                // The tab file name is the current time in milliseconds plus '.txt'. The same name
                // is used for the temp file, the tab path and the tab list entry.
                String tabName = System.currentTimeMillis() + ".txt";
                String tabLoc  = getContext().getFilesDir() + "/temp/" + tabName;

                // tabTitle and arama together identify a hatim tab. They become fields 0 and 1 of
                // the header line and fields 2 and 3 of the tab-list entry, which the reuse loop
                // compares.
                String tabTitle = "RESULT_READ_HATIM";
                String arama = MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_fragment_title_short);
                List<String> sayfaList = new ArrayList<>();
                sayfaList.add(String.valueOf(sayfaNo));

                //region Başlık dosya satırı hazırlama
                String tabPath = tabLoc;
                FragmentFactory.ResultFragmentType resultTabType = FragmentFactory.ResultFragmentType.RESULT_READ_HATIM;
                String tabTitleForFile = arama;
                String tabSearchTypeForFile = " ";
                String tabSearchKeywordForFile = " ";
                String tabTotalPageForFile = " ";
                List<String> readHatimSayfaNoForFile = sayfaList;

                // With a single page the tab-joined string is just that number; for example, a
                // list holding 17 becomes '17'.
                String readHatimSayfaNoForFile_string = TextUtils.join("\t", readHatimSayfaNoForFile);

                // The header line has seven '&'-separated fields: title, type, search type,
                // tabTotalPageForFile twice, the tab-joined pages, and the path. For page 17 it
                // reads title&RESULT_READ_HATIM& & & &17&path, with the blank fields written as
                // single spaces.
                String tabFileFirstLine =
                        arama +
                                '&' +
                                tabTitle +
                                '&' +
                                tabSearchTypeForFile +
                                '&' +
                                tabTotalPageForFile +
                                '&' +
                                tabTotalPageForFile +
                                '&' +
                                readHatimSayfaNoForFile_string +
                                '&' +
                                tabPath;

                // The reuse branch reads the third constructor argument back as regexPattern, and
                // the fourth and fifth back as totalFound and totalAyahFound.
                ResultDataModel fragmentDataModel = new ResultDataModel(
                        tabTitleForFile,
                        resultTabType,
                        tabSearchTypeForFile,
                        tabSearchKeywordForFile,
                        tabTotalPageForFile,
                        readHatimSayfaNoForFile,
                        tabPath
                );
                //endregion

                //region Seçilen Sayfa başka sekmede açılmışmı

                boolean thisPageAlreadyOpenedInAnotherTab = false;
                // The match ignores the page number. Each tab-list entry is split on '&', and its
                // fields 2 and 3 are compared with fields 0 and 1 of the new header. As a result,
                // the first entry that any hatim path opened (same title string plus
                // RESULT_READ_HATIM) is reused.
                for (int i = 0; i < MainActivity.mainTabsList.size(); i++) {

                    //region Aynı sayfadan başka sekme açıksa o sekme açılsın
                    //resultTabType + divider + tabTitle

                    String[] indexTabArr = MainActivity.mainTabsList.get(i).split("&");
                    String readFragmentTypeAndTabTitleFromIndex = indexTabArr[2] + "&" + indexTabArr[3];

                    String[] fragmentDataModelSplit = tabFileFirstLine.split("&");
                    String readFragmentTypeAndTabTitleFromCurrent = fragmentDataModelSplit[0] + "&" + fragmentDataModelSplit[1];

                    //indedxtabarr[2] ve [3] tabloparcala ve karsilastir

                    if (readFragmentTypeAndTabTitleFromIndex.equals(readFragmentTypeAndTabTitleFromCurrent)) {

                        //region Mevcut sekmenin bilgilerini oku
                        ResultDataModel readFragmentModel = MyWorksReadWrite.readTabFileContentToModel(indexTabArr[1]);

                        List<String> readSayfaNoList = new ArrayList<>();
                        readSayfaNoList.add(String.valueOf(sayfaNo));

                        fragmentDataModel = new ResultDataModel(
                                readFragmentModel.tabName,
                                readFragmentModel.resultTabType,
                                readFragmentModel.regexPattern,
                                readFragmentModel.totalFound,
                                readFragmentModel.totalAyahFound,
                                readSayfaNoList,
                                readFragmentModel.tabFilePath
                        );
                        //endregion

                        //sekmenin zaten var olduğunu bildir
                        ReadHatimResultFragment.fragmentIsExist = true;

                        //Mevcut sekmeyi yeni bilgilerle yükle
                        FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, fragmentDataModel);

                        //Listeyi güncelle, sekmeyi seçili yap
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        // The reused tab keeps its place i in mainTabsList; it is marked selected
                        // and scrolled into view. Nothing is written to disk in this branch.
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = i;
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(i);

                        //for döngüsü bitsin
                        thisPageAlreadyOpenedInAnotherTab = true;
                        // The loop stops at the first match, so at most one tab is reloaded per
                        // tap.
                        break;
                    }
                    //endregion
                }
                //endregion

                if (!thisPageAlreadyOpenedInAnotherTab) {

                    //region Sekme yoksa yeni oluştur

                    //Sonuç kaydet
                    //region Sonucu tempe yaz
                    MyWorksReadWrite.writeNewTabToTemp(getContext(), tabName, tabFileFirstLine);
                    //endregion

                    //region Liste Kaydırma sonucu ile ilgili
                    //Yeni oluşturulan sekmenin son konum bilgisini ekle
                    MainActivity.mainTabsInTabPagesLastPositionList.add(tabLoc + "#" + "0");
                    //endregion

                    //region Yeni oluşturulan sonucu fragmente aktar

                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, fragmentDataModel);
                    //endregion

                    //region Tablo Liste Yükle
                    String tabPresentInList = tabName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabName + "&" + arama + '&' + tabTitle + '&' + " " + "&" +" ";
                    // By this point the header line has been written to the temp file and
                    // 'tabLoc#0' appended to the last-position list. The entry has six '&' fields:
                    // name, full path, title, type, and two single spaces. It is inserted at index
                    // 0 so the newest tab is first, and the whole list is saved to
                    // mainTabsList.txt right after.
                    MainActivity.mainTabsList.add(0, tabPresentInList);
                    MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);

                    //Listeyi güncelle
                    SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                    MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                    // Position 0 matches the insert at the head of mainTabsList above.
                    MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(0);
                    //endregion
                    //endregion
                }

                //SideBar Açma kapama
                SideBarControls.onHandleClick();

                //region SideBar 3 saniye sonra kapansın
                Handler handler = new Handler();
                // Handler() binds to the calling thread's looper, here the main thread. The
                // sidebar is toggled at once and the delayed close runs 3000 ms later; nothing
                // here cancels that delayed close.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //SideBar Açma kapama
                        SideBarControls.onEmptySpaceClicked();

                    }
                }, 3000);
                //endregion
            }
        });

        //Bookmarks
        bookmarkRecyclerView = v.findViewById(R.id.main_fragment_read_hatim_rv);
        // The bookmark adapter receives bookmarkList itself, so deletes through the adapter change
        // the fragment's list.
        CustomLinearLayoutManager linLm = new CustomLinearLayoutManager(MainActivity.getMainActivity(), RecyclerView.VERTICAL,false);
        bookmarkRecyclerView.setLayoutManager(linLm);
        bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
        bookmarkRecyclerView.setAdapter(bkmrkAdapter);

        editTextSearchSure = v.findViewById(R.id.hatim_sure_arama_edittext);
        // Each edit rebuilds the sura adapter. An empty box restores the full list; otherwise the
        // list is filtered with the pattern from turkishRegexOlustur.
        editTextSearchSure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 0) {

                    sureRVAdapter = new SureRVAdapter(surelerList, new SurelerRvClickListener() {
                        @Override
                        public void onItemClick(String tag) {

                        }
                    });
                    sureRecyclerView.setAdapter(sureRVAdapter);
                    sureRVAdapter.notifyDataSetChanged();

                } else {

                    String searchText = editable.toString();
                    String searchTextPattern = turkishRegexOlustur(searchText);
                    Pattern pattern;
                    try {
                        // Characters outside the mapped letters keep their regex meaning, so input
                        // such as '(' fails to compile. The handler then returns, and the list
                        // keeps its previous filter.
                        pattern = Pattern.compile(searchTextPattern);
                    } catch (PatternSyntaxException e) {
                        return;
                    }
                    List<String> results = new ArrayList<>();
                    String ts;

                    // find() matches anywhere in the whole entry string, including '#' fields that
                    // are not shown. For example, typed 'bak' becomes [bpBP][aâAÂ][kgğKGĞ] and
                    // matches 'BAG' or 'pâk' alike.
                    for (int i = 0; i < surelerList.size(); i++) {

                        try {
                            ts = surelerList.get(i);

                            Matcher matcher = pattern.matcher(ts);
                            if (matcher.find()) {
                                results.add(surelerList.get(i));
                            }

                        } catch (Exception e){
                            //buraya düştüğüne göre bu regex patern ile bir sonuç yok demektir
                        }
                    }

                    sureRVAdapter = new SureRVAdapter(results, new SurelerRvClickListener() {
                        @Override
                        public void onItemClick(String tag) {

                        }
                    });
                    sureRecyclerView.setAdapter(sureRVAdapter);
                    sureRVAdapter.notifyDataSetChanged();
                }
            }
        });

        editTextSearchCuz = v.findViewById(R.id.hatim_cuz_arama_edittext);
        editTextSearchCuz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same rebuild rule as the sura box: an empty box restores the full juz list,
                // otherwise the list is filtered.
                if (editable.length() == 0) {

                    cuzRVAdapter = new CuzRVAdapter(cuzlerList, new CuzlerRvClickListener() {
                        @Override
                        public void onItemClick(String tag) {

                        }
                    });
                    cuzRecyclerView.setAdapter(cuzRVAdapter);
                    cuzRVAdapter.notifyDataSetChanged();

                } else {

                    String searchText = editable.toString();
                    String searchTextPattern = turkishRegexOlustur(searchText);
                    Pattern pattern = Pattern.compile(searchTextPattern);
                    List<String> results = new ArrayList<>();
                    String ts;

                    for (int i = 0; i < cuzlerList.size(); i++) {

                        try {
                            ts = cuzlerList.get(i);

                            // Only field 0 of each juz entry is searched, which is also the part
                            // shown in the row. Typing a number therefore filters by that visible
                            // number.
                            Matcher matcher = pattern.matcher(ts.split("#")[0]);

                            if (matcher.find()) {
                                results.add(cuzlerList.get(i));
                            }

                        } catch (Exception e){
                            //buraya düştüğüne göre bu regex patern ile bir sonuç yok demektir
                        }
                    }

                    cuzRVAdapter = new CuzRVAdapter(results, new CuzlerRvClickListener() {
                        @Override
                        public void onItemClick(String tag) {

                        }
                    });
                    cuzRecyclerView.setAdapter(cuzRVAdapter);
                    cuzRVAdapter.notifyDataSetChanged();
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    //region Recyclerview adapters

    class SureViewHolder extends RecyclerView.ViewHolder {

        public TextView mainTextView;
        public LinearLayout parentLayout;

        public SureViewHolder(View itemView) {
            super(itemView);

            // Uses the same item layout and view ids as CuzViewHolder.
            mainTextView = itemView.findViewById(R.id.sureayetno_rv_item_title_tv);
            parentLayout = itemView.findViewById(R.id.sureayetno_rv_item_root_layout);
        }
    }

    /**
     * The adapter shows whatever list it is given. The search boxes swap in new adapter instances
     * rather than changing the list.
     */
    class SureRVAdapter extends RecyclerView.Adapter<SureViewHolder> {

        List<String> sureList;
        SurelerRvClickListener surelerRvClickListener;

        public SureRVAdapter(List<String> sureList, SurelerRvClickListener surelerRvClickListener) {
            this.sureList = sureList;
            this.surelerRvClickListener = surelerRvClickListener;
        }

        @Override
        public SureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_read_hatim_sureler_rv_item, parent, false);

            return new SureViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SureViewHolder holder, int position) {

            // An entry needs at least two '#' fields; the row text is field 0, a hyphen, then
            // field 1. The whole entry string is kept as the view tag and parsed again on click.
            String textToShow = sureList.get(position).split("#")[0] + "-" + sureList.get(position).split("#")[1];
            holder.mainTextView.setText(textToShow);

            holder.mainTextView.setTag(sureList.get(position));
            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //region Animation
                    Animation buttonAnimation = new ScaleAnimation(
                            1.0f, 0.9f, // Start and end values for the X axis scaling
                            1.0f, 0.9f, // Start and end values for the Y axis scaling
                            Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling
                    buttonAnimation.setDuration(100); // Animation duration in milliseconds
                    view.startAnimation(buttonAnimation);
                    //endregion

                    surelerRvClickListener.onItemClick(view.getTag().toString());

                    //Klavyeyi kapatalim
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed after the callback and before the page lookup.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);


                    //region Sayfa listesinden surenin ilk ayetinin sayfasını bul

                    String suraAdıVeNo = view.getTag().toString().split("#")[0];
                    // The search token is field 0 of the tag plus '.1', meaning ayah 1 of that
                    // sura. For example, with field 0 equal to '2' the loop looks for the token
                    // '2.1'.
                    String sayfadakiFormat = view.getTag().toString().split("#")[0] + ".1";
                    // Stays 0 when no page entry contains the token, and the tab then opens with
                    // page 0.
                    int bulunanSayfaNo = 0;

                    // The scan covers every entry without breaking, so when several entries hold
                    // the token, the last one in the reversed list wins.
                    for (int i = 0; i < hatimSayfalarList.size(); i++) {

                        //region İçerisinde arana sayfa numarası varsa
                        String[] suraAyet = hatimSayfalarList.get(i).split("\\*");
                        // Each entry must contain '*'. The part before it is the page number and
                        // the part after it is the space-separated token list.
                        String sayfaNo = suraAyet[0];

                        boolean ayetSayfadami = false;
                        //region içerisinde aranan sure ayet var mı
                        for (int j = 0; j < suraAyet[1].split(" ").length; j++) {

                            String sureAyet = suraAyet[1].split(" ")[j];

                            if (sureAyet.equals(sayfadakiFormat)) {
                                ayetSayfadami = true;
                                break;
                            }
                        }
                        //endregion

                        if (ayetSayfadami) {
                            // The page number is field 0 of the matching entry, and it must parse
                            // as an int.
                            bulunanSayfaNo = Integer.parseInt(sayfaNo);
                        }
                        //endregion
                    }
                    //endregion

                    String tabName = System.currentTimeMillis() + ".txt";
                    String tabLoc  = getContext().getFilesDir() + "/temp/" + tabName;

                    String tabTitle = "RESULT_READ_HATIM";
                    String arama = MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_fragment_title_short);
                    List<String> sayfaList = new ArrayList<>();
                    sayfaList.add(String.valueOf(bulunanSayfaNo));
                    // Field 2 of the tag is read here, so a sura entry needs at least three '#'
                    // fields.
                    String suraNoSayfaNoAyetNo = view.getTag().toString().split("#") [2];

                    //region Başlık dosya satırı hazırlama
                    String tabPath = tabLoc;
                    FragmentFactory.ResultFragmentType resultTabType = FragmentFactory.ResultFragmentType.RESULT_READ_HATIM;
                    String tabTitleForFile = arama;
                    // Unlike the page and juz paths, the sura path fills the descriptive slots.
                    // Field 0 goes into the regexPattern slot, and field 2 goes into both count
                    // slots.
                    String tabSearchTypeForFile = suraAdıVeNo;
                    String tabSearchKeywordForFile = suraNoSayfaNoAyetNo;
                    String tabTotalPageForFile = suraNoSayfaNoAyetNo;
                    List<String> readHatimSayfaNoForFile = sayfaList;

                    String readHatimSayfaNoForFile_string = TextUtils.join("\t", readHatimSayfaNoForFile);

                    String tabFileFirstLine =
                            arama +
                                    '&' +
                                    tabTitle +
                                    '&' +
                                    tabSearchTypeForFile +
                                    '&' +
                                    tabTotalPageForFile +
                                    '&' +
                                    tabTotalPageForFile +
                                    '&' +
                                    readHatimSayfaNoForFile_string +
                                    '&' +
                                    tabPath;

                    ResultDataModel fragmentDataModel = new ResultDataModel(
                            tabTitleForFile,
                            resultTabType,
                            tabSearchTypeForFile,
                            tabSearchKeywordForFile,
                            tabTotalPageForFile,
                            readHatimSayfaNoForFile,
                            tabPath
                    );
                    //endregion

                    //region Seçilen Sayfa başka sekmede açılmışmı

                    boolean thisPageAlreadyOpenedInAnotherTab = false;
                    for (int i = 0; i < MainActivity.mainTabsList.size(); i++) {

                        //region Aynı sayfadan başka sekme açıksa o sekme açılsın
                        //resultTabType + divider + tabTitle

                        String[] indexTabArr = MainActivity.mainTabsList.get(i).split("&");
                        String readFragmentTypeAndTabTitleFromIndex = indexTabArr[2] + "&" + indexTabArr[3];

                        String[] fragmentDataModelSplit = tabFileFirstLine.split("&");
                        String readFragmentTypeAndTabTitleFromCurrent = fragmentDataModelSplit[0] + "&" + fragmentDataModelSplit[1];

                        if (readFragmentTypeAndTabTitleFromIndex.equals(readFragmentTypeAndTabTitleFromCurrent)) {

                            //region Mevcut sekmenin bilgilerini oku
                            ResultDataModel readFragmentModel = MyWorksReadWrite.readTabFileContentToModel(indexTabArr[1]);

                            List<String> readSayfaNoList = new ArrayList<>();
                            readSayfaNoList.add(String.valueOf(bulunanSayfaNo));

                            // When an existing tab is reused, the regexPattern slot is set to a
                            // single space, dropping the sura value. The count fields come from
                            // the existing tab.
                            fragmentDataModel = new ResultDataModel(
                                    readFragmentModel.tabName,
                                    readFragmentModel.resultTabType,
                                    " ",
                                    readFragmentModel.totalFound,
                                    readFragmentModel.totalAyahFound,
                                    readSayfaNoList,
                                    readFragmentModel.tabFilePath
                            );
                            //endregion

                            //sekmenin zaten var olduğunu bildir
                            ReadHatimResultFragment.fragmentIsExist = true;

                            //Mevcut sekmeyi yeni bilgilerle yükle
                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, fragmentDataModel);

                            //Listeyi güncelle, sekmeyi seçili yap
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = i;
                            MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(i);

                            //for döngüsü bitsin
                            thisPageAlreadyOpenedInAnotherTab = true;
                            break;
                        }
                        //endregion
                    }
                    //endregion

                    if (!thisPageAlreadyOpenedInAnotherTab) {

                        //region Sekme yoksa yeni oluştur

                        //Sonuç kaydet
                        //region Sonucu tempe yaz
                        MyWorksReadWrite.writeNewTabToTemp(getContext(), tabName, tabFileFirstLine);
                        //endregion

                        //region Liste Kaydırma sonucu ile ilgili
                        //Yeni oluşturulan sekmenin son konum bilgisini ekle
                        MainActivity.mainTabsInTabPagesLastPositionList.add(tabLoc + "#" + "0");
                        //endregion

                        //region Yeni oluşturulan sonucu fragmente aktar

                        FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, fragmentDataModel);
                        //endregion

                        //region Tablo Liste Yükle
                        String tabPresentInList = tabName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabName + "&" + arama + '&' + tabTitle + '&' + " " + "&" +" ";
                        // Same new-tab bookkeeping as the page box: insert at 0, save
                        // mainTabsList.txt, then select and scroll to 0.
                        MainActivity.mainTabsList.add(0, tabPresentInList);
                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);

                        //Listeyi güncelle
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(0);
                        //endregion
                        //endregion
                    }


                    //SideBar Açma kapama
                    SideBarControls.onHandleClick();

                    //region SideBar 3 saniye sonra kapansın
                    Handler handler = new Handler();
                    // Same immediate toggle and 3000 ms delayed sidebar close as the page box.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            //SideBar Açma kapama
                            SideBarControls.onEmptySpaceClicked();

                        }
                    }, 3000);
                    //endregion
                }
            });
        }

        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    /**
     * Called with the row's full tag before the page is opened. The instances created in this
     * fragment do nothing.
     */
    public interface SurelerRvClickListener {
        void onItemClick(String tag);
    }

    class CuzViewHolder extends RecyclerView.ViewHolder {

        public TextView mainTextView;
        public LinearLayout parentLayout;

        public CuzViewHolder(View itemView) {
            super(itemView);

            mainTextView = itemView.findViewById(R.id.sureayetno_rv_item_title_tv);
            parentLayout = itemView.findViewById(R.id.sureayetno_rv_item_root_layout);
        }
    }

    /**
     * Juz rows: field 0 is shown with the juz label string, and field 1 is the page opened on
     * click.
     */
    class CuzRVAdapter extends RecyclerView.Adapter<CuzViewHolder> {

        List<String> cuzList;
        CuzlerRvClickListener cuzlerRvClickListener;

        public CuzRVAdapter(List<String> cuzList, CuzlerRvClickListener cuzlerRvClickListener) {
            this.cuzList = cuzList;
            this.cuzlerRvClickListener = cuzlerRvClickListener;
        }

        @Override
        public CuzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_read_hatim_sureler_rv_item, parent, false);

            return new CuzViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CuzViewHolder holder, int position) {

            // The row text is field 0 + '. ' + the label; for example, an entry starting '3#'
            // shows '3. ' followed by the label.
            String textToShow = cuzList.get(position).split("#")[0]
                    + ". " +
                    MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text);
            holder.mainTextView.setText(textToShow);

            holder.mainTextView.setTag(cuzList.get(position));
            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //region Animation
                    Animation buttonAnimation = new ScaleAnimation(
                            1.0f, 0.9f, // Start and end values for the X axis scaling
                            1.0f, 0.9f, // Start and end values for the Y axis scaling
                            Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling
                    buttonAnimation.setDuration(100); // Animation duration in milliseconds
                    view.startAnimation(buttonAnimation);
                    //endregion

                    cuzlerRvClickListener.onItemClick(view.getTag().toString());

                    //Klavyeyi kapatalim
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    String tabName = System.currentTimeMillis() + ".txt";
                    String tabLoc  = getContext().getFilesDir() + "/temp/" + tabName;

                    // Field 1 of the tag is the page and must be an integer string, or parseInt
                    // throws NumberFormatException.
                    int sayfaNo = Integer.parseInt(view.getTag().toString().split("#")[1]);
                    String tabTitle = "RESULT_READ_HATIM";
                    String arama = MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_fragment_title_short);
                    List<String> sayfaList = new ArrayList<>();
                    sayfaList.add(String.valueOf(sayfaNo));

                    //region Başlık dosya satırı hazırlama
                    String tabPath = tabLoc;
                    FragmentFactory.ResultFragmentType resultTabType = FragmentFactory.ResultFragmentType.RESULT_READ_HATIM;
                    String tabTitleForFile = arama;
                    String tabSearchTypeForFile = " ";
                    String tabSearchKeywordForFile = " ";
                    String tabTotalPageForFile = " ";
                    List<String> readHatimSayfaNoForFile = sayfaList;

                    String readHatimSayfaNoForFile_string = TextUtils.join("\t", readHatimSayfaNoForFile);

                    String tabFileFirstLine =
                            arama +
                                    '&' +
                                    tabTitle +
                                    '&' +
                                    tabSearchTypeForFile +
                                    '&' +
                                    tabTotalPageForFile +
                                    '&' +
                                    tabTotalPageForFile +
                                    '&' +
                                    readHatimSayfaNoForFile_string +
                                    '&' +
                                    tabPath;

                    ResultDataModel fragmentDataModel = new ResultDataModel(
                            tabTitleForFile,
                            resultTabType,
                            tabSearchTypeForFile,
                            tabSearchKeywordForFile,
                            tabTotalPageForFile,
                            readHatimSayfaNoForFile,
                            tabPath
                    );
                    //endregion

                    //region Seçilen Sayfa başka sekmede açılmışmı

                    boolean thisPageAlreadyOpenedInAnotherTab = false;
                    for (int i = 0; i < MainActivity.mainTabsList.size(); i++) {

                        //region Aynı sayfadan başka sekme açıksa o sekme açılsın
                        //resultTabType + divider + tabTitle

                        String[] indexTabArr = MainActivity.mainTabsList.get(i).split("&");
                        String readFragmentTypeAndTabTitleFromIndex = indexTabArr[2] + "&" + indexTabArr[3];

                        String[] fragmentDataModelSplit = tabFileFirstLine.split("&");
                        String readFragmentTypeAndTabTitleFromCurrent = fragmentDataModelSplit[0] + "&" + fragmentDataModelSplit[1];

                        //indedxtabarr[2] ve [3] tabloparcala ve karsilastir

                        if (readFragmentTypeAndTabTitleFromIndex.equals(readFragmentTypeAndTabTitleFromCurrent)) {

                            //region Mevcut sekmenin bilgilerini oku
                            ResultDataModel readFragmentModel = MyWorksReadWrite.readTabFileContentToModel(indexTabArr[1]);

                            List<String> readSayfaNoList = new ArrayList<>();
                            readSayfaNoList.add(String.valueOf(sayfaNo));

                            // Logs the page at warning level each time an existing tab is reused
                            // from a juz row.
                            Log.w("ÇIKTI", "sayfaNo: " + sayfaNo);

                            // As in the page box, reuse keeps the existing tab's regexPattern and
                            // replaces only the page list.
                            fragmentDataModel = new ResultDataModel(
                                    readFragmentModel.tabName,
                                    readFragmentModel.resultTabType,
                                    readFragmentModel.regexPattern,
                                    readFragmentModel.totalFound,
                                    readFragmentModel.totalAyahFound,
                                    readSayfaNoList,
                                    readFragmentModel.tabFilePath
                            );
                            //endregion

                            //sekmenin zaten var olduğunu bildir
                            ReadHatimResultFragment.fragmentIsExist = true;

                            //Mevcut sekmeyi yeni bilgilerle yükle
                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, fragmentDataModel);

                            //Listeyi güncelle, sekmeyi seçili yap
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = i;
                            MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(i);

                            //for döngüsü bitsin
                            thisPageAlreadyOpenedInAnotherTab = true;
                            break;
                        }
                        //endregion
                    }
                    //endregion

                    if (!thisPageAlreadyOpenedInAnotherTab) {

                        //region Sekme yoksa yeni oluştur

                        //Sonuç kaydet
                        //region Sonucu tempe yaz
                        MyWorksReadWrite.writeNewTabToTemp(getContext(), tabName, tabFileFirstLine);
                        //endregion

                        //region Liste Kaydırma sonucu ile ilgili
                        //Yeni oluşturulan sekmenin son konum bilgisini ekle
                        MainActivity.mainTabsInTabPagesLastPositionList.add(tabLoc + "#" + "0");
                        //endregion

                        //region Yeni oluşturulan sonucu fragmente aktar

                        FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, fragmentDataModel);
                        //endregion

                        //region Tablo Liste Yükle
                        String tabPresentInList = tabName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabName + "&" + arama + '&' + tabTitle + '&' + " " + "&" +" ";
                        // The new juz tab goes to the head of the list, and the list file is
                        // rewritten.
                        MainActivity.mainTabsList.add(0, tabPresentInList);
                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);

                        //Listeyi güncelle
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(0);
                        //endregion
                        //endregion
                    }

                    //SideBar Açma kapama
                    SideBarControls.onHandleClick();

                    //region SideBar 3 saniye sonra kapansın
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            //SideBar Açma kapama
                            SideBarControls.onEmptySpaceClicked();

                        }
                    }, 3000);
                    //endregion
                }
            });
        }

        @Override
        public int getItemCount() {
            return cuzList.size();
        }
    }

    public interface CuzlerRvClickListener {
        void onItemClick(String tag);
    }

    /**
     * Fonts, sizes and colour are read from SettingsParameters once per holder creation, so a
     * settings change affects only holders created afterwards.
     */
    class BookmarkViewHolder extends RecyclerView.ViewHolder {

        //views
        public TextView tarihTv;
        public TextView bkmrkTextViewArabic;
        public TextView syfaCuzAyetNoTv;
        public LinearLayout parentLayout;
        public ImageView deleteImgVw;

        public BookmarkViewHolder(View itemView) {
            super(itemView);

            deleteImgVw = itemView.findViewById(R.id.hatim_read_bkmrk_rv_delete_imgvw);
            tarihTv = itemView.findViewById(R.id.hatim_read_bkmrk_tefsir_name_tv);
            bkmrkTextViewArabic = itemView.findViewById(R.id.hatim_read_bkmrk_text_arb_tv);
            syfaCuzAyetNoTv = itemView.findViewById(R.id.hatim_read_bkmrk_text_tr_tv);
            parentLayout = itemView.findViewById(R.id.hatim_read_bkmrk_parent_layout);

            //region Türkçe bakmarklar için font ayarı
            String turkishFontName = SettingsParameters._turkishFontName.split("#")[0];
            Typeface trTypeface;
            if (!turkishFontName.contains("system")) {
                trTypeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), turkishFontName);
            } else {
                trTypeface = Typeface.createFromFile(turkishFontName);
            }
            // Sizes come from each setting's first '#' field minus 3 for Turkish and minus 6 for
            // Arabic. For example, a stored 18 gives 15 and 12; setTextSize(float) treats both as
            // sp.
            int turkishFontSize = Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]) -3;
            //endregion

            //region Arapça bakmarklar için font ayarı
            String arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
            Typeface arbTypeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), arabicFontName);
            int arabicFontSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]) - 6;

            // The Arabic colour is resolved by resource name, as the page background is. A name
            // with no color resource gives id 0, and getColor then throws.
            @SuppressLint("DiscouragedApi") int ArbFontColorRID = itemView.getContext()
                    .getResources()
                    .getIdentifier(SettingsParameters._arabicFontColor.split("#")[0],
                            "color",
                            itemView.getContext().getPackageName());
            //endregion

            //Çekilen değerleri textviewlere uygula
            bkmrkTextViewArabic.setTypeface(arbTypeface);
            bkmrkTextViewArabic.setTextSize(arabicFontSize);
            bkmrkTextViewArabic.setTextColor(ContextCompat.getColor(itemView.getContext(), ArbFontColorRID));

            syfaCuzAyetNoTv.setTypeface(trTypeface);
            syfaCuzAyetNoTv.setTextSize(turkishFontSize);

            tarihTv.setTypeface(trTypeface);
            tarihTv.setTextSize(turkishFontSize);
        }
    }

    class BookmarkRvaAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

        List<String> bkmrkList;
        /**
         * Filled from sureNamesMushaf in onCreateViewHolder. RecyclerView creates a holder before
         * binding it the first time, so binds see the filled array.
         */
        String[] sureNamesArr = {""};

        /**
         * Stores the given list reference, which is the same list the fragment holds as
         * bookmarkList.
         */
        public BookmarkRvaAdapter(List bkmrkList) {
            this.bkmrkList = bkmrkList;
        }

        @Override
        public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_hatim_bookmark_rv_item_layout,parent,false);

            MenuArrays mArrays = new MenuArrays();
            // The names are split again on every holder creation; each element has the form
            // 'number#name'.
            sureNamesArr = mArrays.sureNamesMushaf.split("~");



            return new BookmarkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BookmarkViewHolder holder, int position) {

            //region Tag ayarla
            holder.parentLayout.setTag(bkmrkList.get(position));
            //endregion

            //region Bilgileri parçala

            String[] detailsSplitArray = bkmrkList.get(position).split("#");
            String ayetNo = detailsSplitArray[1].split("\\.")[1];
            String sureNo = detailsSplitArray[1].split("\\.")[0];

            String sureName = "";
            // A linear lookup of the sura name by number. sureName stays empty when no entry
            // matches, and the row then shows '.' followed by the ayah.
            for (int i = 0; i < sureNamesArr.length; i++) {

                String sureNoDiyanet = sureNamesArr[i].split("#")[0];

                if (sureNo.equals(sureNoDiyanet)) {

                    sureName = sureNamesArr[i].split("#")[1];
                    break;
                }
            }

            //endregion

            //Item ize uygula
            if (detailsSplitArray.length == 8) {

                holder.tarihTv.setText(detailsSplitArray[0]);
                holder.bkmrkTextViewArabic.setText(detailsSplitArray[6]);
                // The row reads: page label.field 2 - juz label.field 3 - sura name.ayah.
                holder.syfaCuzAyetNoTv.setText(
                        MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sayfa_rv_text) + "." + detailsSplitArray[2]
                                + " - " +
                                MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text) + "." + detailsSplitArray[3]
                                + " - " +
                                sureName + "." + ayetNo
                );

                //Silme butonu
                holder.deleteImgVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //##1
                        //onay al

                        YesNoDialog yesNoDialog = new YesNoDialog();
                        // The title and message are the same string: the row's Arabic text
                        // followed by the delete prompt.
                        yesNoDialog.setDialogTitle(holder.bkmrkTextViewArabic.getText().toString()+ "  " +
                                        MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_ezber_delete_text),
                                holder.bkmrkTextViewArabic.getText().toString()+ "  " +
                                        MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_ezber_delete_text));
                        yesNoDialog.clickRef = "favorites";
                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override
                            public void onFinishYesNoDialog(boolean confirm) {
                                if (confirm) {

                                    // Only the first entry equal to this row's tag is removed, so
                                    // with two identical bookmarks, one is deleted per confirm.
                                    for (int i = 0; i < bookmarkList.size(); i++) {

                                        if (holder.parentLayout.getTag().toString().equals(bookmarkList.get(i))) {

                                            //##2
                                            //bookmark i sil
                                            bookmarkList.remove(i);

                                            //##3
                                            //listeyi güncelle
                                            bkmrkAdapter.notifyDataSetChanged();

                                            //##4
                                            //internal storage a kaydet
                                            MyWorksReadWrite.writeFileToInternalStorageAsList(ReadHatimMainFragment.this.getContext(), "Hatimbookmark.txt", bkmrkList);

                                            //##5
                                            //dosyadan tekrar oku
                                            File file = new File(ReadHatimMainFragment.this.getContext().getFilesDir().getAbsolutePath() + "/Hatimbookmark.txt");
                                            // After saving, the adapter's list is replaced by a
                                            // fresh read of the file. The broadcast then makes the
                                            // fragment's receiver rebuild bookmarkList and the
                                            // adapter from the same file.
                                            if (file.exists()) {
                                                bkmrkList = MyWorksReadWrite.readFileFromInternalStorageToList(ReadHatimMainFragment.this.getContext() , "Hatimbookmark.txt");
                                            }

                                            // LocalBroadcastManager.getInstance works from the
                                            // application context, so this activity-based call
                                            // reaches the same manager the receiver was registered
                                            // on.
                                            LocalBroadcastManager.getInstance(ReadHatimMainFragment.this.requireActivity()).sendBroadcast(new Intent("READ_HATIM_BOOKMARK_RETURN"));

                                            break;
                                        }
                                    }
                                } else {
                                    // Declining only closes the dialog; the list and the file are
                                    // unchanged.
                                    yesNoDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFinishGetEditText(String s) {

                            }
                        };
                        // Not cancelable, so the dialog closes only through a yes or no choice.
                        yesNoDialog.setCancelable(false);
                        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                    }
                });

                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //region Animation
                        Animation buttonAnimation = new ScaleAnimation(
                                1.0f, 0.8f, // Start and end values for the X axis scaling
                                1.0f, 0.9f, // Start and end values for the Y axis scaling
                                Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                                Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling
                        buttonAnimation.setDuration(100); // Animation duration in milliseconds
                        view.startAnimation(buttonAnimation);
                        //endregion

                        int sayfaNo = Integer.parseInt(holder.parentLayout.getTag().toString().split("#")[2]);
                        //Klavyeyi kapatalim
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        // The page comes from field 2 of the tag. Outside 1 to 604 the toast is
                        // shown after the keyboard is closed, and nothing opens.
                        if (sayfaNo < 1 || sayfaNo > 604) {
                            MainActivity.showToast(getResources().getString(R.string.hatim_main_sayfa_not_found_text), Gravity.TOP,0,300);
                            return;
                        }

                        String tabName = System.currentTimeMillis() + ".txt";
                        String tabLoc  = getContext().getFilesDir() + "/temp/" + tabName;

                        String tabTitle = "RESULT_READ_HATIM";
                        // Field 7 goes into the regexPattern slot, both for a new tab and on
                        // reuse, where it replaces the stored tab's value.
                        String suraNoSayfaNoAyetNo = holder.parentLayout.getTag().toString().split("#")[7];

                        String arama = MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_fragment_title_short);
                        List<String> sayfaList = new ArrayList<>();
                        sayfaList.add(String.valueOf(sayfaNo));

                        //region Başlık dosya satırı hazırlama
                        String tabPath = tabLoc;
                        FragmentFactory.ResultFragmentType resultTabType = FragmentFactory.ResultFragmentType.RESULT_READ_HATIM;
                        String tabTitleForFile = arama;
                        String tabSearchTypeForFile = suraNoSayfaNoAyetNo;
                        String tabSearchKeywordForFile = " ";
                        String tabTotalPageForFile = " ";
                        List<String> readHatimSayfaNoForFile = sayfaList;

                        String readHatimSayfaNoForFile_string = TextUtils.join("\t", readHatimSayfaNoForFile);

                        String tabFileFirstLine =
                                arama +
                                        '&' +
                                        tabTitle +
                                        '&' +
                                        tabSearchTypeForFile +
                                        '&' +
                                        tabTotalPageForFile +
                                        '&' +
                                        tabTotalPageForFile +
                                        '&' +
                                        readHatimSayfaNoForFile_string +
                                        '&' +
                                        tabPath;

                        ResultDataModel fragmentDataModel = new ResultDataModel(
                                tabTitleForFile,
                                resultTabType,
                                tabSearchTypeForFile,
                                tabSearchKeywordForFile,
                                tabTotalPageForFile,
                                readHatimSayfaNoForFile,
                                tabPath
                        );
                        //endregion

                        //region Seçilen Sayfa başka sekmede açılmışmı

                        boolean thisPageAlreadyOpenedInAnotherTab = false;
                        for (int i = 0; i < MainActivity.mainTabsList.size(); i++) {

                            //region Aynı sayfadan başka sekme açıksa o sekme açılsın

                            String[] indexTabArr = MainActivity.mainTabsList.get(i).split("&");
                            String readFragmentTypeAndTabTitleFromIndex = indexTabArr[2] + "&" + indexTabArr[3];

                            String[] fragmentDataModelSplit = tabFileFirstLine.split("&");
                            String readFragmentTypeAndTabTitleFromCurrent = fragmentDataModelSplit[0] + "&" + fragmentDataModelSplit[1];

                            //indedxtabarr[2] ve [3] tabloparcala ve karsilastir

                            if (readFragmentTypeAndTabTitleFromIndex.equals(readFragmentTypeAndTabTitleFromCurrent)) {

                                //region Mevcut sekmenin bilgilerini oku
                                ResultDataModel readFragmentModel = MyWorksReadWrite.readTabFileContentToModel(indexTabArr[1]);

                                List<String> readSayfaNoList = new ArrayList<>();
                                readSayfaNoList.add(String.valueOf(sayfaNo));

                                fragmentDataModel = new ResultDataModel(
                                        readFragmentModel.tabName,
                                        readFragmentModel.resultTabType,
                                        suraNoSayfaNoAyetNo,
                                        readFragmentModel.totalFound,
                                        readFragmentModel.totalAyahFound,
                                        readSayfaNoList,
                                        readFragmentModel.tabFilePath
                                );
                                //endregion

                                //sekmenin zaten var olduğunu bildir
                                ReadHatimResultFragment.fragmentIsExist = true;

                                //Mevcut sekmeyi yeni bilgilerle yükle
                                FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, fragmentDataModel);

                                //Listeyi güncelle, sekmeyi seçili yap
                                MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                                SideBarRecyclerViewAdapter.mainTabsItemPosition = i;
                                MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(i);

                                //for döngüsü bitsin
                                thisPageAlreadyOpenedInAnotherTab = true;
                                break;
                            }
                            //endregion
                        }
                        //endregion

                        if (!thisPageAlreadyOpenedInAnotherTab) {

                            //region Sekme yoksa yeni oluştur

                            //Sonuç kaydet
                            //region Sonucu tempe yaz
                            MyWorksReadWrite.writeNewTabToTemp(getContext(), tabName, tabFileFirstLine);
                            //endregion

                            //region Liste Kaydırma sonucu ile ilgili
                            //Yeni oluşturulan sekmenin son konum bilgisini ekle
                            MainActivity.mainTabsInTabPagesLastPositionList.add(tabLoc + "#" + "0");
                            //endregion

                            //region Yeni oluşturulan sonucu fragmente aktar

                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, fragmentDataModel);
                            //endregion

                            //region Tablo Liste Yükle
                            String tabPresentInList = tabName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabName + "&" + arama + '&' + tabTitle + '&' + " " + "&" +" ";
                            // The new bookmark tab goes to the head of the list, and the list file
                            // is rewritten.
                            MainActivity.mainTabsList.add(0, tabPresentInList);
                            MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);

                            //Listeyi güncelle
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                            MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(0);
                            //endregion
                            //endregion
                        }

                        //SideBar Açma kapama
                        SideBarControls.onHandleClick();

                        //region SideBar 3 saniye sonra kapansın
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                //SideBar Açma kapama
                                SideBarControls.onEmptySpaceClicked();

                            }
                        }, 3000);
                        //endregion
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return bkmrkList.size();
        }
    }

    /**
     * Rebuilds the bookmark list from Hatimbookmark.txt and swaps in a new adapter; a missing file
     * leaves an empty list. It uses the fragment's context, which is available because the
     * receiver is registered only between onResume and onPause.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                if (intent.getAction() != null){

                    if (intent.getAction().equals("READ_HATIM_BOOKMARK_RETURN")) {

                        bookmarkList = new ArrayList<>();
                        File fileBookmark = new File(ReadHatimMainFragment.this.getContext().getFilesDir().getAbsolutePath() + "/Hatimbookmark.txt");

                        if (fileBookmark.exists()) {
                            bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(ReadHatimMainFragment.this.getContext() ,"Hatimbookmark.txt");
                        }

                        bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
                        // The adapter has no observers yet, so this notify has no visible effect;
                        // setAdapter below triggers the full bind.
                        bkmrkAdapter.notifyDataSetChanged();
                        bookmarkRecyclerView.setAdapter(bkmrkAdapter);
                    }
                }
            }
        }
    }


    /**
     * Returns true at the first char in the Unicode ARABIC block, checking one UTF-16 unit at a
     * time. Empty text gives false, and characters in other Arabic-related blocks, such as
     * presentation forms, do not count.
     */
    public static boolean textContainsArabic(String text){
        for(char chrs : text.toCharArray()) {
            if(Character.UnicodeBlock.of(chrs) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns search text into a case-insensitive pattern in which each listed letter becomes a
     * class of look-alikes: a/â, b/p, c/ç, t/d, k/g/ğ, the i/ı family, and u/û/ü. For example,
     * 'cuz' gives (?i)[cçCÇ][uûüUÛÜ]z(?i). Null or empty input returns null.
     */
    String turkishRegexOlustur (String searchText) {

        if (stringNullOrEmpty(searchText)){
            return null;
        }

        String str = searchText;

        // Drops a single leading space only. '  x' keeps one space, while ' ' becomes empty and
        // gives (?i)(?i), which matches every entry.
        if (str.substring(0,1).equals(" ")) {
            str = str.substring(1);
        }

        String list= "";
        char[] charArr = str.toCharArray();

        for (int i = 0; i < charArr.length; i++) {
            if (charArr[i] == 'a') {
                list=list+"[aâAÂ]";
            } else if (charArr[i] == 'A') {
                list=list+"[aâAÂ]";
            } else if (charArr[i] == 'â') {
                list=list+"[aâAÂ]";
            } else if (charArr[i] == 'Â') {
                list=list+"[aâAÂ]";
            } else if (charArr[i] == 'b') {
                list=list+"[bpBP]";
            } else if (charArr[i] == 'B') {
                list=list+"[bpBP]";
            } else if (charArr[i] == 'p'){
                list=list+"[bpBP]";
            } else if (charArr[i] == 'P'){
                list=list+"[bpBP]";
            } else if (charArr[i] == 'c') {
                list=list+"[cçCÇ]";
            } else if (charArr[i] == 'C') {
                list=list+"[cçCÇ]";
            } else if (charArr[i] == 'ç') {
                list=list+"[cçCÇ]";
            } else if (charArr[i] == 'Ç') {
                list=list+"[cçCÇ]";
            } else if (charArr[i] == 't'){
                list=list+"[tdTD]";
            } else if (charArr[i] == 'T'){
                list=list+"[tdTD]";
            } else if (charArr[i] == 'd'){
                list=list+"[tdTD]";
            } else if (charArr[i] == 'D'){
                list=list+"[tdTD]";
            } else if (charArr[i] == 'k'){
                list=list+"[kgğKGĞ]";
            } else if (charArr[i] == 'K'){
                list=list+"[kgğKGĞ]";
            } else if (charArr[i] == 'g'){
                list=list+"[kgğKGĞ]";
            } else if (charArr[i] == 'G'){
                list=list+"[kgğKGĞ]";
            } else if (charArr[i] == 'ğ'){
                list=list+"[kgğKGĞ]";
            } else if (charArr[i] == 'Ğ'){
                list=list+"[kgğKGĞ]";
            } else if (charArr[i] == 'i'){
                // The i family is asymmetric. 'i' and 'İ' take the widest classes, 'î' only [iî],
                // 'Î' only [İÎ], 'ı' [ıI], and 'I' [ıIİi].
                list=list+"[iıîİIÎ]";
            } else if (charArr[i] == 'İ'){
                list=list+"[İÎIiî]";
            } else if (charArr[i] == 'î'){
                list=list+"[iî]";
            } else if (charArr[i] == 'Î'){
                list=list+"[İÎ]";
            } else if (charArr[i] == 'ı'){
                list=list+"[ıI]";
            } else if (charArr[i] == 'I'){
                list=list+"[ıIİi]";
            } else if (charArr[i] == 'u'){
                list=list+"[uûüUÛÜ]";
            } else if (charArr[i] == 'U'){
                list=list+"[uûüUÛÜ]";
            } else if (charArr[i] == 'û'){
                list=list+"[uûüUÛÜ]";
            } else if (charArr[i] == 'Û'){
                list=list+"[uûüUÛÜ]";
            } else if (charArr[i] == 'ü'){
                list=list+"[uûüUÛÜ]";
            } else if (charArr[i] == 'Ü'){
                list=list+"[uûüUÛÜ]";
            } else {
                // Every other character, including digits, spaces and regex metacharacters, is
                // appended unchanged and keeps its regex meaning.
                list=list+ String.valueOf(charArr[i]);
            }
        }

        // (?i) without the u flag folds only US-ASCII case, so non-ASCII letters match only
        // through the explicit class members. The trailing (?i) comes after all the characters and
        // changes nothing.
        String caseInsensite = "(?i)";

        return caseInsensite + list + caseInsensite;
    }

    //endregion

    //region Custom recyclerview linear layout manager
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        /**
         * When false, canScrollHorizontally and canScrollVertically both report false regardless
         * of orientation.
         */
        public boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean flag) {
            isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Horizontal scrolling also needs the superclass check, which is false for the
            // VERTICAL managers built in this fragment.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            //It is general catch exception that RecycleView can not be supported all Override final function
            try {
                // An IndexOutOfBoundsException during layout is swallowed, so that pass ends
                // without laying out children. The search boxes replace the adapters on every
                // edit.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }
    //endregion
}
