/*
 * Shows the sub-topics of one index topic as a checkable list and turns the checked ones into a
 * verse search. Entries of altKonularList are expected as title#verse references#true or false.
 * The adapter renders them, flips their flag in place and opens a verse dialog on tap. The
 * gather-all button joins the references of checked entries and normalizes them with
 * getEntriesList. It then chains two AsyncTasks: ListiDatabasedenGetirAsync finds the references
 * in the Arabic text table, and ListeyeMealleriEkleFragmenteYukleAsync adds translation rows,
 * after which a new result tab is saved and shown. The creator must set fragmentRef, tabTitle and
 * altKonularList before the view is built, and MainActivity.isDatabaseInUse guards the shared
 * database handle.
 */
package net.daltafen.quranresearchenglish.fragments.fihrist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.show_ayet_oncesi_sonrasi.ShowAyetOncesiSonrasiFragment;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;

/**
 * Fragment whose list contents come from public fields filled in before display rather than from
 * arguments; its nested tasks and listeners write back into its fields such as myDatabase,
 * totalFound and tempListSize.
 */
public class FihristPagesAltKonular extends Fragment {

    TextView tumunuGetirBtn;
    KonularRVAdapter konularRVAdapter;
    public RecyclerView fihristKonularRecyclerView;
    CustomLinearLayoutManager llm;
    /**
     * Scratch value reused by each bind: the number of space-separated verse references in the row
     * being bound.
     */
    int bulunanAdedi = 0;
    /**
     * Both must be set before onCreateView: fragmentRef chooses the RecyclerView tag, and tabTitle
     * names the result tab after being cut to 40 characters.
     */
    public String fragmentRef, tabTitle;
    /**
     * Rows in the form title#refs#flag, where refs are space-separated sura.verse pairs and flag
     * is the literal true or false; the checkbox handler rewrites the flag in place.
     */
    public List<String> altKonularList;
    ImageView backButton, helpVidBtn;
    /**
     * Read-only handle opened by the lookup task and read by getFromDatabase; onDestroy closes it
     * only while MainActivity.isDatabaseInUse is false.
     */
    SQLiteDatabase myDatabase;
    /**
     * Count set through the lookup listener, later written twice into the tab content string and
     * into the result model.
     */
    int totalFound = 0;
    int tempListSize = 0;
    /**
     * Title of the last tapped row, passed to the dialog as its title.
     */
    String fihristKonusu;

    private boolean stringNullOrEmpty(String myText) {
        return (myText == null || myText.isEmpty());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the main-topics page's click flag each time this page resumes.
        FihristPagesAnaKonular.isItemClicked = false;
    }

    @Override
    public void onDestroy() {
        // Closing is skipped while a lookup is running, because the background task reads through
        // this same handle until its onPostExecute clears the flag.
        if (!MainActivity.isDatabaseInUse) {
            if (myDatabase != null)
                myDatabase.close();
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

        View view = inflater.inflate(R.layout.main_fragment_fihrist_alt_konular, container, false);
        // Taking focus lets the key listener below receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        helpVidBtn = view.findViewById(R.id.fihrist_alt_search_video_btn);
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the help link in a specific app package; if that app is missing or
                    // startActivity fails, the exception is swallowed and nothing happens.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/cLMp0h1tl5I"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        backButton = view.findViewById(R.id.fihrist_alt_konular_back_imgVw);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back is signalled by a local broadcast with action FIHRIST_RETURN and
                // reference backButtonPressed, rather than by changing fragments here.
                Intent intent = new Intent();
                intent.setAction("FIHRIST_RETURN");
                intent.putExtra("itemClickReferans", "backButtonPressed");
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("ÇIKTI", "keyCode: " + keyCode);
                // Only ACTION_UP is handled so that one press sends one broadcast, not two;
                // returning true consumes the key, and other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent();
                    intent.setAction("FIHRIST_RETURN");
                    intent.putExtra("itemClickReferans", "backButtonPressed");
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });

        fihristKonularRecyclerView = view.findViewById(R.id.fihrist_pages_konular_recyclerView);
        // The custom manager lets scrolling be switched off and absorbs index errors during
        // layout.
        llm = new CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);

        tumunuGetirBtn = view.findViewById(R.id.fihrist_hepsini_getir_tv);
        // Shrinks the button to 90% around a pivot at 80% of its own width and height, over one
        // second; a repeat count of 8 means nine runs, about nine seconds in all.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        scale.setDuration(1000);
        scale.setRepeatCount(8);
        tumunuGetirBtn.startAnimation(scale);

        // fragmentRef must be non-null here; values other than the two listed leave the tag unset.
        if (fragmentRef.equals("anaKonular")) fihristKonularRecyclerView.setTag("anaKonular");
        else if (fragmentRef.equals("subKonular")) fihristKonularRecyclerView.setTag("subKonular");

        tumunuGetirBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viw) {
                String mealSearched = "";
                // Joins the reference parts of checked rows with spaces, e.g. checked rows with
                // refs 2.255 and 3.18 4.1 give 2.255 3.18 4.1 once the trailing space is cut.
                for (int i = 0; i < altKonularList.size(); i++) {
                    if (altKonularList.get(i).split("#")[2].equals("true"))
                        mealSearched = mealSearched + altKonularList.get(i).split("#")[1] + " ";
                }
                if (!mealSearched.isEmpty())
                    mealSearched = mealSearched.substring(0, mealSearched.length() - 1);

//               Search starts.
                if (!stringNullOrEmpty(mealSearched)) {
                    // getEntriesList returns null when any token fails to parse, which makes
                    // requireNonNull throw here; otherwise the list comes back sorted and free of
                    // duplicates.
                    List<String> entriesList = Objects.requireNonNull(getEntriesList(mealSearched));
                    // nothing found and an exception.
                    ArrayList<String> yeniList = new ArrayList<>(entriesList);

                    // Set before the task starts and cleared in its onPostExecute, so onDestroy
                    // leaves the handle open during the scan.
                    MainActivity.isDatabaseInUse = true;
                    ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ListiDatabasedenGetirAsync();
                    listiDatabasedenGetirAsync.setOnFoundListener(new OnFoundListener() {
                        @Override
                        public void totalFound(int size) {
                            // The lookup task calls this first, with the size of the found list,
                            // so totalFound is ready before onListCompleted builds the tab.
                            totalFound = size;
                        }

                        @Override
                        public void onListCompleted(List<String> list) {
                            // not found. but no exception.
                            if ((list != null) && (list.size() > 0)) {
                                // Second stage: expands each found verse row with one row per
                                // enabled translation before the tab is built.
                                ListeyeMealleriEkleFragmenteYukleAsync listeyeMealleriEkleFragmenteYukleAsync = new ListeyeMealleriEkleFragmenteYukleAsync();
                                listeyeMealleriEkleFragmenteYukleAsync.setOnListPopulateListener(new ListPopulateListener() {
                                    @Override
                                    public void onListLoaded(List<String> list) {

                                        // tab icin
                                        String tabName;
                                        // Tab names are capped at 40 characters.
                                        if (tabTitle.length() > 40)
                                            tabName = tabTitle.substring(0, 40);
                                        else
                                            tabName = tabTitle;

                                        // tab icin temp file olusturalim.
                                        long currentTime = System.currentTimeMillis();
                                        // writing current list to temp .txt
                                        String fileName = currentTime + ".txt";
                                        // The millisecond timestamp names the temp file; the same
                                        // path is recorded with a #0 position, inside the tab
                                        // content and in the main tab entry, which ties the three
                                        // together.
                                        String tempFilePath = MainActivity.getMainActivity().getFilesDir() + "/temp/" + fileName;
                                        MainActivity.mainTabsInTabPagesLastPositionList.add(tempFilePath + "#0");

                                        // Fields are joined with &: name, type RESULT_FIHRIST, a
                                        // single space, the count twice, the rows joined by tab
                                        // characters, then the temp path.
                                        String tabChildContentString = tabName + "&RESULT_FIHRIST" + "&" + " " + "&" + String.valueOf(totalFound)
                                                + "&" + String.valueOf(totalFound)
                                                + "&" + TextUtils.join("\t", list)
                                                + "&" + tempFilePath;
                                        MyWorksReadWrite.writeNewTabToTemp(MainActivity.getMainActivity(), fileName, tabChildContentString);

                                        // creating the result fragment.
                                        ResultDataModel resultDataModel_ = new ResultDataModel(tabName,
                                                FragmentFactory.ResultFragmentType.RESULT_FIHRIST,
                                                "",
                                                String.valueOf(totalFound),
                                                String.valueOf(totalFound),
                                                list,
                                                tempFilePath
                                        );

                                        // The results are shown at once, and the tab list is
                                        // updated afterwards.
                                        FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel_);

                                        // adding new tab to mainTabList
                                        String mainTabListContent = fileName
                                                + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + fileName
                                                + "&" + tabName
                                                + "&RESULT_FIHRIST" + "&" + " " + "&" + String.valueOf(totalFound);
                                        // Inserted at index 0 so the new tab heads the list; the
                                        // whole list is then rewritten to mainTabsList.txt.
                                        MainActivity.mainTabsList.add(0, mainTabListContent);

                                        // mainTabsList ' e eklenen yeni satiri dosyaya yazalim.
                                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);

                                        // sideBar icin.
                                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                                        // Selects the first sidebar item, which matches the tab
                                        // just inserted at index 0.
                                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();

                                        // Runs the sidebar handle action now and the empty-space
                                        // action after 3000 ms.
                                        SideBarControls.onHandleClick();

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SideBarControls.onEmptySpaceClicked();
                                            }
                                        }, 3000);
                                    }
                                });
                                listeyeMealleriEkleFragmenteYukleAsync.execute(list);
                            } else {
                                // Reached when the lookup returns an empty list, for example when
                                // no reference matched a row of the table.
                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                            }
                        }
                    });
                    // execute runs doInBackground off the main thread; the keyboard is hidden
                    // right after the search starts, not when it ends.
                    listiDatabasedenGetirAsync.execute(yeniList);

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(viw.getWindowToken(), 0);
                }
            }
        });

        // The adapter reads altKonularList on every bind, so that list must be set before the view
        // is created.
        konularRVAdapter = new KonularRVAdapter();
        fihristKonularRecyclerView.setAdapter(konularRVAdapter);
        fihristKonularRecyclerView.setLayoutManager(llm);
        fihristKonularRecyclerView.smoothScrollToPosition(0);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Turns free text into a sorted list of distinct sura.verse strings, keeping only tokens whose
     * sura is 1 to 114 and whose verse lies within that sura's count. Returns null on empty input
     * or when any parse step throws, for example when a sura number finds no entry and its count
     * stays empty.
     */
    private List<String> getEntriesList(String mealSearched) {

        // if main search TextView is empty, nothing happens.
        if (stringNullOrEmpty(mealSearched)) {
            return null;
        }

        String bomada = mealSearched;
        // Runs of three and then two spaces become one, e.g. four spaces become two after the
        // first replace and one after the second.
        mealSearched = bomada.replace("   ", " ").replace("  ", " ");
        String baseWindows, endWindows, girdi = mealSearched;

        // Only one leading and one trailing space are removed; the input is non-empty here, so
        // both substrings are in range.
        baseWindows = mealSearched.substring(0, 1);
        endWindows = mealSearched.substring(mealSearched.length() - 1, mealSearched.length());

        if (baseWindows.equals(" ")) girdi = mealSearched.substring(1);
        if (endWindows.equals(" ")) girdi = girdi.substring(0, girdi.length() - 1);
        mealSearched = girdi;

        MenuArrays menuArrays = new MenuArrays();
        // Each entry is split on #: part 0 is compared with the sura number, and part 2 is used as
        // the highest verse allowed for that sura.
        final List<String> suraAdlariDaltafenSira = new ArrayList<String>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));

        // Full matches pass tokens shaped like 2.255; tokens that fail, such as plain words, are
        // ignored.
        Pattern ayetlerArama = Pattern.compile("(?<![.]|[,]|[-])(\\d+[.]\\d+)\\b(?=\\s|$)|(?!\\W)");
        boolean isMatch;
        List<String> liste2;

        String[] kelimelerArray = mealSearched.split(" ");

        List<String> entriesList = new ArrayList<>();

        try {

            for (int i = 0; i < kelimelerArray.length; i++) {
                // *************************** BURADA KELİME İÇERİKLERİ ANALİZ EDILIP TEMPKELIME DEĞİŞKENİNE ATANIYOR. *************************************
                isMatch = ayetlerArama.matcher(kelimelerArray[i]).matches();
                if (isMatch) {

                    String tempDeger = "";
                    // Splitting 2.255 on the dot gives sura text 2 and verse text 255.
                    String[] kelimelerArray2 = kelimelerArray[i].split("\\.");
                    String tempKelime = kelimelerArray2[0];

                    // sureAdlarındaki rakamları tara.
                    Pattern p = Pattern.compile(tempKelime);

                    // "#" ile ayrılmış sure adları kolonunu işle.
                    for (int k = 0; k < suraAdlariDaltafenSira.size(); k++) {

                        // The sura digits are compiled as a pattern and must match part 0 in full;
                        // the last matching entry supplies both the sura number and its verse
                        // count.
                        liste2 = Arrays.asList(suraAdlariDaltafenSira.get(k).split("#"));
                        Matcher m = p.matcher(liste2.get(0));
                        if (m.matches()) {
                            tempKelime = (suraAdlariDaltafenSira.get(k).split("#"))[0];
                            tempDeger = (suraAdlariDaltafenSira.get(k).split("#"))[2];
                        }
                    }

                    // eger id nin basindaki rakam 1 - 114 arasinda degil ise es gectiyoruz. yani sure yok.
                    if (stringNullOrEmpty(tempKelime) || !((Integer.parseInt(tempKelime) >= 1) && (Integer.parseInt(tempKelime) <= 114)))
                        continue;

                    // sureye karsilik gelen ayet numarasi ondalik oldugu icin integer e cevrerek boyut anlasilir.
                    int oondalik = Integer.parseInt(kelimelerArray2[1]);

                    // e.g. for 2.255 the verse must lie between 1 and sura 2's count;
                    // Integer.parseInt also drops leading zeros, so 2.007 is stored as 2.7.
                    if (!((oondalik >= 1) && (oondalik <= Integer.parseInt(tempDeger)))) {
                        continue;
                    }

                    // The sura text comes from the table entry and the verse from the parsed
                    // integer.
                    entriesList.add(tempKelime + "." + oondalik);
                }
            }
        } catch (Exception e) {
            // One failing token discards the whole result, not only that token.
            return null;
        }

        // alfa numeric siralayalim.
        Collections.sort(entriesList, new AlphanumComparator());

        // tekrarlanan elemanlari silelim.
        for (int i = 0; i < entriesList.size() - 1; i++) {
            // Sorting makes duplicates adjacent; after a removal i steps back so the same index is
            // compared again, e.g. 2.5 2.5 3.1 becomes 2.5 3.1.
            String bir = (entriesList.get(i)).toString();
            String iki = (entriesList.get(i + 1)).toString();
            if (bir.equals(iki)) {
                entriesList.remove(i);
                i--;
            }
        }
        return entriesList;
    }

    public interface KonularRvClickListener {
        void onItemClick(String konu);
    }

    /**
     * Binds rows directly from the fragment's altKonularList and handles row taps and checkbox
     * toggles itself.
     */
    class KonularRVAdapter extends RecyclerView.Adapter<KonularViewHolder> {

        @NonNull
        @Override
        public KonularViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_fihrist_rv_item_layout, parent, false);
            return new KonularViewHolder(view);
        }

        @Override
        public void onBindViewHolder(KonularViewHolder peradtor, int position) {
            // Rows whose # split does not give exactly three parts get no text, listeners or
            // checkbox state set.
            String[] mealKonular = altKonularList.get(position).split("#");

            // #yoksa text ile bilgi yoksa hata var demektir.
            if ((mealKonular.length == 3)) {

                String icerik = mealKonular[0];
                if (peradtor.checkBox.getVisibility() == View.GONE)
                    peradtor.checkBox.setVisibility(View.VISIBLE);
                if (peradtor.subTextView.getVisibility() == View.GONE)
                    peradtor.subTextView.setVisibility(View.VISIBLE);

                // Flags other than true or false leave whatever checkbox state the recycled holder
                // had.
                if (mealKonular[2].equals("true"))
                    peradtor.checkBox.setChecked(true);
                else if (mealKonular[2].equals("false"))
                    peradtor.checkBox.setChecked(false);

                if (!stringNullOrEmpty(mealKonular[1])) {

                    peradtor.mainTextView.setText(icerik);

                    // e.g. refs 2.255 3.18 4.1 give 3, shown as 3 followed by the found-in-verses
                    // label.
                    bulunanAdedi = mealKonular[1].split(" ").length;
                    peradtor.subTextView.setText(bulunanAdedi + " " + MainActivity.getMainActivity().getResources().getString(R.string.fihrist_main_ayette_bulundu_btn));
                    // The full row string is kept on the layout tag, so the click handler reads it
                    // from the view instead of from a position.
                    peradtor.parentLayout.setTag(altKonularList.get(position));

                    peradtor.parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View viw) {

                            ScaleAnimation scale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                            scale.setDuration(100);
                            viw.startAnimation(scale);

                            // References pass through getEntriesList, so invalid or duplicate ones
                            // are dropped and the rest sorted before being joined with spaces.
                            fihristKonusu = viw.getTag().toString().split("#")[0];
                            String ayetSayisi = TextUtils.join(" ", getEntriesList(viw.getTag().toString().split("#")[1]));

                            // ayetler dialog fragment show edelim.

                            FragmentManager fm = MainActivity.getMainActivity().getSupportFragmentManager();

                            ShowAyetOncesiSonrasiFragment showAyetOncesiSonrasiFragment = new ShowAyetOncesiSonrasiFragment();
                            showAyetOncesiSonrasiFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);

                            // Both itemTag and gectigiAyetler carry fihrist# followed by the
                            // joined references; the dialog can be dismissed by the user.
                            Bundle bundle = new Bundle();
                            bundle.putString("titleRef", fihristKonusu);
                            bundle.putString("iconRef", "diger");
                            bundle.putString("tabRef", "fihrist");
                            bundle.putString("itemTag", "fihrist#" + ayetSayisi);
                            bundle.putString("gectigiAyetler", "fihrist#" + ayetSayisi);
                            showAyetOncesiSonrasiFragment.setArguments(bundle);
                            showAyetOncesiSonrasiFragment.setCancelable(true);
                            showAyetOncesiSonrasiFragment.show(fm, "sozlukShowAyet");

                        }
                    });

                    peradtor.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the one captured at bind time; the trailing flag is
                            // swapped by an anchored regex and the row replaced at the same index,
                            // so the gather-all search sees the new state without a rebind.
                            if (altKonularList.get(position).split("#")[2].equals("true")) {
                                String tempStr = altKonularList.get(position).replaceAll("#true$", "#false");
                                altKonularList.remove(position);
                                altKonularList.add(position, tempStr);
                                ((CheckBox) v).setChecked(false);

                            } else if (altKonularList.get(position).split("#")[2].equals("false")) {
                                String tempStr = altKonularList.get(position).replaceAll("#false$", "#true");
                                altKonularList.remove(position);
                                altKonularList.add(position, tempStr);
                                ((CheckBox) v).setChecked(true);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return altKonularList.size();
        }
    }

    class KonularViewHolder extends RecyclerView.ViewHolder {
        public TextView mainTextView, subTextView;
        public LinearLayout parentLayout;
        public CheckBox checkBox;

        public KonularViewHolder(View pereItemView) {
            super(pereItemView);
            mainTextView = pereItemView.findViewById(R.id.fihrist_konular_rv_item_tv);
            subTextView = pereItemView.findViewById(R.id.fihrist_gectigi_ayetler_rv_item_tv);
            parentLayout = pereItemView.findViewById(R.id.fihrist_rv_item_root_layout);
            checkBox = pereItemView.findViewById(R.id.fihrist_rv_item_mealler_checkBox);
        }
    }

    /**
     * Callbacks from the lookup task, called from onPostExecute on the main thread: totalFound
     * first, then onListCompleted.
     */
    public interface OnFoundListener {
        void totalFound(int sayi);

        void onListCompleted(List<String> list);

    }

    /**
     * Second stage: keeps only rows flagged true and, after each one, appends a row for every
     * enabled translation in SettingsParameters._meallerTo_Display.
     */
    class ListeyeMealleriEkleFragmenteYukleAsync extends AsyncTask<List<String>, Void, List<String>> {

        ListPopulateListener listPopulateListener;
        List<String> tempList = new ArrayList<>();
        List<String> dataList = new ArrayList<>();

        public void setOnListPopulateListener(ListPopulateListener listPopulateListener) {
            this.listPopulateListener = listPopulateListener;
        }

        @Override
        protected void onPostExecute(List<String> listHasBeenPopulated) {
            listPopulateListener.onListLoaded(listHasBeenPopulated);
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {

            // Rows from the lookup carry #true in part 2, so in this flow the filter keeps all of
            // them.
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).split("#")[2].equals("true")) {
                    tempList.add(lists[0].get(i));
                }
            }
            tempListSize = tempList.size();

            // mealleri cekelim.
            String[] arabicMealArray = SettingsParameters._meallerTo_Display.split("~");

            // Reassigns the varargs slot to a new list; the list the caller passed is not
            // modified.
            lists[0] = new ArrayList<>();

            for (int i = 0; i < tempList.size(); i++) {

                dataList.add(tempList.get(i));
                for (int j = 0; j < arabicMealArray.length; j++) {
                    String[] mealBilgisi = arabicMealArray[j].split("#");
                    // A translation counts as enabled when part 9 of its #-split entry is true;
                    // its parts 2 and 3 are appended to the row's first three parts. E.g. one
                    // verse and two enabled translations give three rows: the verse row, then two
                    // translation rows.
                    if (mealBilgisi[9].equals("true"))
                        dataList.add(tempList.get(i).split("#")[0] + "#" + tempList.get(i).split("#")[1] + "#" + tempList.get(i).split("#")[2] + "#" + mealBilgisi[2] + "#" + mealBilgisi[3]);
                }
            }

            // Only the working copy is cleared; dataList is what the listener receives.
            tempList.clear();
            return dataList;
        }
    }

    public interface ListPopulateListener {
        void onListLoaded(List<String> list);
    }

    /**
     * First stage: opens the text database read-only and finds the requested references in table
     * arabic_harekesiz.
     */
    class ListiDatabasedenGetirAsync extends AsyncTask<List<String>, Void, List<String>> {

        /**
         * A separate count from the fragment's totalFound; the listener receives the list size
         * instead.
         */
        int totalFound = 0;
        OnFoundListener onFoundListener;
        /**
         * list holds the requested references in sorted order, and tempList collects the matching
         * rows.
         */
        List<String> tempList, list = new ArrayList<>();
        /**
         * newNum indexes the next reference to seek and found marks that one is being sought; both
         * live on the task instance, so each new task starts from the first reference.
         */
        int newNum = 0;
        boolean found = false;
        String sqlString = "";

        public void setOnFoundListener(OnFoundListener onFoundListener) {
            this.onFoundListener = onFoundListener;
        }

        @Override
        protected void onPostExecute(List<String> listHasBeenFound) {
            // Order matters: the fragment's count is set before onListCompleted starts the stage
            // that writes it into the tab.
            onFoundListener.totalFound(listHasBeenFound.size());
            onFoundListener.onListCompleted(listHasBeenFound);
            if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
            }
            // Cleared only after doInBackground's finally has closed this task's own handle.
            MainActivity.isDatabaseInUse = false;
        }

        @Override
        protected void onProgressUpdate(Void... paramas) {
            super.onProgressUpdate(paramas);
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {

            String myPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            // Stored in the fragment field, which getFromDatabase reads; the task closes its own
            // handle when the lookup ends, even if another task has replaced the field meanwhile.
            SQLiteDatabase openedDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            myDatabase = openedDatabase;

            // liste olmalı aramayı yapılacak olanlar.
            list = lists[0];

            tempList = new ArrayList<>();
            try {
                // The empty start value is replaced by the first reference inside the scan;
                // finally closes this task's handle even if the scan throws.
                getFromDatabase("");
            } finally {
                openedDatabase.close();
            }
            return tempList;
        }

        /**
         * Scans every row once and seeks references one at a time in list order: a new one is
         * taken only after the current one matched, and it is first compared with the following
         * row. E.g. for 1.1 then 2.5, rows are passed until column 0 equals 1.1, then 2.5 is
         * sought from the next row on, so results follow table order.
         */
        private String getFromDatabase(String searchValue) {
            String myColumn, col2, col3;
            totalFound = 0;

            sqlString = "SELECT * FROM main." + "arabic_harekesiz";
            // Reads the whole table; columns 0 to 2 are read from each row, but only column 0 is
            // compared.
            Cursor cursor = myDatabase.rawQuery(sqlString, null);

            if (cursor != null) {
                // veri tabanından okuyacağımız için 0. bölümden başlıyoruz.
                cursor.moveToFirst();
                do {
                    // siradaki arama degeri.
                    if (!found && newNum < list.size()) {
                        searchValue = list.get(newNum);
                        newNum++;
                        found = true;
                    }

                    myColumn = cursor.getString(0);

                    col2 = cursor.getString(1);
                    col3 = cursor.getString(2);

                    if ((!stringNullOrEmpty(myColumn)) && (myColumn.equals(searchValue))) {
                        found = false;
                        totalFound++;
                        // Row format: cursor position#reference#true#arabic_harekesiz#label, which
                        // the next stage splits on #.
                        tempList.add(cursor.getPosition() + "#" + myColumn + "#true" + "#arabic_harekesiz" + "#" + "Arapça Metin");
                    }

                }
                // tablodan satır sonuna kadar gider hepsini tek tek gezer. her bir satırda 0,1 ve 2. alana bakar.
                while (cursor.moveToNext());
                Objects.requireNonNull(cursor).close();
            }
            // Results are left in tempList; the caller discards this return value.
            return null;
        }
    }

    /**
     * LinearLayoutManager whose scrolling can be switched off through isScrollEnabled; either axis
     * also needs the base orientation to allow it.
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

        @Override
        public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
            // An IndexOutOfBoundsException raised during layout is swallowed instead of
            // propagating, which can leave that layout pass incomplete.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // ignored
            }
        }
    }
}
