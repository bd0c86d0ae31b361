/*
 * Shows a topic index as a ViewPager. The first page lists main topics read from main_content; a
 * second page lists sub_content topics chosen by a tapped main topic or by a search. Child pages
 * report back through a local broadcast with action FIHRIST_RETURN. The receiver then loads
 * altKonularList and tabTitle, adds or rebuilds the second page and switches to it. The three
 * loaders share myDatabase, open it read-only only when it is null or closed, and toggle
 * MainActivity.isDatabaseInUse, which onDestroy checks before closing it.
 */
package net.daltafen.quranresearchenglish.fragments.fihrist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;

public class FihristMainFragment extends Fragment {

    LinearLayout parentLayout;
    ViewPager viewPager;
    SQLiteDatabase myDatabase;
    FihristPageAdapter fihristPageAdapter;
    private BroadcastReceiver localBroadcastReceiver;
    /**
     * Sub-topic records shaped as title, id or pages, and "true", joined by '#'. They are replaced
     * on each broadcast before the second page is rebuilt.
     */
    List<String> altKonularList;
    /**
     * Each topic is stored as code#topic#decrypted title#true, and topics are joined by '~';
     * onViewCreated removes the trailing '~'.
     */
    String anaKonularStr; // Ana basliklar tek bir string halinde tutuluyor

    /**
     * Title for the second page, taken from field 2 of the tapped item or from the search text.
     */
    String tabTitle;

    /**
     * Index 0 is always "anaKonular"; index 1, when present, is the sub-topic page.
     */
    List<String> frgList; // ViewPager'da konularin gösterilmesi icin kullanilacak fragmentlerin tutuldugu liste


    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed, so broadcasts sent while the fragment is paused are not
        // delivered to it.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(localBroadcastReceiver, new IntentFilter("FIHRIST_RETURN"));

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ÇIKTI", "Fihrist onDestroy: ");
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
        // The shared handle is closed only when MainActivity.isDatabaseInUse is clear.
        if (!MainActivity.isDatabaseInUse) if (myDatabase != null) myDatabase.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the same receiver object is registered and
        // unregistered across resume and pause cycles.
        localBroadcastReceiver = new LocalBroadcastReceiver();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_fihrist, container, false);

        parentLayout = view.findViewById(R.id.fihrist_main_fragment_parent_lyt);
        // The theme setting text before its first '#' must name a color resource, because
        // getIdentifier returns 0 when no resource has that name.
        int id = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), id));


        viewPager = view.findViewById(R.id.fihrist_main_viewpager);
        frgList = new ArrayList<>();
        // The main-topic page is always first; the sub-topic key is appended on demand by the
        // receiver.
        frgList.add("anaKonular");

        MainActivity.showToast(getResources().getString(R.string.fihrist_main_alt_basliklar_warn), Gravity.TOP, 0, 300);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Raised before the load; databasedenAnaKonularinTumunuGetir clears it when it finishes.
        MainActivity.isDatabaseInUse = true;

        // Önce ana basliklar getiriliyor
        databasedenAnaKonularinTumunuGetir("fihrist_db.db", "main_content");
        // Fihristteki ana basliklarin tutuldugu String sonundaki ~ kaldiriliyor
        anaKonularStr = anaKonularStr.substring(0, anaKonularStr.length() - 1);

        // The adapter holds this same frgList object, so the receiver's later edits change its
        // page count once notifyDataSetChanged is called.
        fihristPageAdapter = new FihristPageAdapter(getChildFragmentManager(), frgList);
        viewPager.setAdapter(fihristPageAdapter);

        // With two pages, a limit of one keeps both page views attached, which is the two-child
        // state the receiver tests for.
        viewPager.setOffscreenPageLimit(1);

        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds page fragments from the keys in frgList and hands each one the outer fields as they
     * are at creation time. altKonularList and tabTitle must therefore be set before
     * notifyDataSetChanged or setAdapter makes the pager call getItem.
     */
    public class FihristPageAdapter extends FragmentStatePagerAdapter {

        List<String> fragmentList;
        SparseArray<Fragment> myPagerFragments = new SparseArray<>();

        public FihristPageAdapter(FragmentManager fragmentManager, List<String> mList) {
            super(fragmentManager);
            this.fragmentList = mList;
        }

        @Override
        public Fragment getItem(int i) {

            if (fragmentList.get(i).equals("anaKonular")) { // Fihristteki ilk tabda görünecek olan ana konuları içeren sayfa
                FihristPagesAnaKonular fragment = new FihristPagesAnaKonular();
                // Splits the trimmed string back into one record per main topic.
                List<String> tmpList = new ArrayList<>(Arrays.asList(anaKonularStr.split("~"))); // Ana konular getiriliyor
                fragment.anaKonularList = tmpList;
                fragment.fragmentRef = "anaKonular";

                return fragment;
            } else if (fragmentList.get(i).equals("altKonular")) { // Ana konuya tiklandiktan sonra altkonularin gösterildigi sayfa
                FihristPagesAltKonular fragment = new FihristPagesAltKonular();
                fragment.altKonularList = altKonularList; // Alt konular
                fragment.fragmentRef = "altKonular";
                fragment.tabTitle = tabTitle; // Sekmeye getirilecek başlık

                return fragment;
            }
            // An unknown key yields no fragment.
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    /**
     * Reads the extra itemClickReferans: "itemClicked" loads sub-topics for a tapped main topic,
     * "aramaSonucu" runs a multi-term search, and "backButtonPressed" returns to the first page.
     * After any value, except a search with no hits, the intro help dialog is shown while its
     * preference is unset.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver  {

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("FIHRIST_RETURN")) {
                String itemClickReferans = intent.getStringExtra("itemClickReferans");

                if (itemClickReferans.equals("itemClicked")) {
                    String itemContent =  intent.getStringExtra("itemContent");
                    // itemContent is '#'-separated: field 0 becomes the regex used on sub_content
                    // and field 2 the tab title. For example "12#x#Prayer#true" gives pattern 12
                    // and title Prayer.
                    tabTitle = itemContent.split("#")[2];
                    altKonularList = new ArrayList<>();

                    MainActivity.isDatabaseInUse = true;

                    databasedenAltKonulariGetir("fihrist_db.db", "sub_content", itemContent.split("#")[0]);

                    int i = 0;
                    // Drops an entry when the next one has the same field 1, keeping the later
                    // one. Only neighbours are compared, so [A#5, B#5, C#7] becomes [B#5, C#7]
                    // while separated repeats stay.
                    while (i < altKonularList.size() - 1) { // Alt konulardaki tekrarlar kaldiriliyor
                        if (altKonularList.get(i).split("#")[1].equals(altKonularList.get(i + 1).split("#")[1])) {
                            altKonularList.remove(i);
                        } else {
                            i++;
                        }
                    }
                    // İkinci sayfa zaten varsa yenileniyor
                    if (viewPager.getChildCount() == 2) {
                        // Ikinci sayfa siliniyor
                        viewPager.removeViewAt(1);
                        // Replacing the key and setting the adapter again makes the pager request
                        // a fresh fragment from getItem with the new list and title.
                        // notifyDataSetChanged alone would keep the existing page, because the
                        // default item position is unchanged.
                        frgList.remove(1);
                        frgList.add("altKonular");
                        viewPager.setAdapter(fihristPageAdapter);

                    } else {

                        // First sub-topic request: adding the key raises getCount to two.
                        frgList.add("altKonular");

                    }

                    fihristPageAdapter.notifyDataSetChanged(); // DataSet güncelleniyor
                    // The page switch is posted to the main looper, so it runs after this receiver
                    // returns rather than during the data-set change.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1, true);
                        }
                    });

                    if (SettingsParameters._helpBilgilendirmeOnOff) {
                        MainActivity.showToast(getResources().getString(R.string.fihrist_main_new_page_toast_text), Gravity.TOP, 0, 300);
                    }
                } else if (itemClickReferans.equals("aramaSonucu")) {

                    // searchQuery holds '&'-separated regex terms; searchString is the user's text
                    // shown as the tab title.
                    String searchQuery =  intent.getStringExtra("searchQuery");
                    tabTitle = intent.getStringExtra("searchString"); // aranan kelime // Sekmeye getirilecek başlık

                    altKonularList = new ArrayList<>();

                    MainActivity.isDatabaseInUse = true;

                    databasedeAltKonulardaAramaYap("fihrist_db.db", "sub_content", searchQuery);

                    // No hits: shows a toast and returns before the pager or the help dialog is
                    // touched.
                    if (altKonularList.size() == 0) {
                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                        return;
                    }

                    int i = 0;
                    // Same neighbour-only duplicate pass, here on field 1, which holds the pages
                    // string for search results.
                    while (i < altKonularList.size() - 1) { // Alt konulardaki tekrarlar kaldiriliyor

                        if (altKonularList.get(i).split("#")[1].equals(altKonularList.get(i + 1).split("#")[1])) {
                            altKonularList.remove(i);
                        } else {
                            i++;
                        }
                    }
                    // İkinci sayfa zaten varsa yenileniyor
                    if (viewPager.getChildCount() == 2) {

                        // Ikinci sayfa siliniyor
                        viewPager.removeViewAt(1);
                        frgList.remove(1);
                        frgList.add("altKonular");
                        viewPager.setAdapter(fihristPageAdapter);

                    } else {

                        frgList.add("altKonular");

                    }

                    fihristPageAdapter.notifyDataSetChanged(); // DataSet güncelleniyor
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1, true);
                        }
                    });

                    if (SettingsParameters._helpBilgilendirmeOnOff) {
                        MainActivity.showToast(getResources().getString(R.string.fihrist_main_new_page_toast_text), Gravity.TOP, 0, 300);
                    }
                } else if (itemClickReferans.equals("backButtonPressed")) {
                    viewPager.setCurrentItem(0, true); // Back iconuna basildigi icin birinci sayfaya geciliyor
                }
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                // The dialog keeps appearing while this preference is false or missing; the empty
                // listener ignores the answer.
                if (!sharedPrefs.getBoolean("_fihristGirisHelp", false)) {

                    YesNoDialogDoNotShowAgain fDialog = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                        public void onFinishYesNoDialog(boolean bool) {
                        }
                    }
                    );
                    fDialog.titleString = getString(R.string.fihrist_giris_description);
                    fDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
                    // Bir daha gösterme tercihinin kaydedilecegi anahtar
                    fDialog.dialogReferans = "_fihristGirisHelp";
                    // Back presses and outside touches do not dismiss it.
                    fDialog.setCancelable(false);
                    fDialog.show(getChildFragmentManager(), "tmmDlg");
                }
            }
        }
    }

    private boolean stringNullOrEmpty(String str) {
        return (str == null) || (str.isEmpty());
    }

    /**
     * Reads every main_content row: column 1 is the code, column 2 the topic, and column 3 an
     * encrypted title that is decrypted here. Each row adds code#topic#title#true~, so the string
     * ends in '~' whenever the table has rows. onViewCreated trims that last character and needs
     * at least one row to do so.
     */
    private void databasedenAnaKonularinTumunuGetir(String dbFileName, String tableName){
        anaKonularStr = ""; // Ana basliklarin tutuldugu string

        String myDbPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/";
        if (myDatabase == null || !myDatabase.isOpen()) myDatabase = SQLiteDatabase.openDatabase(myDbPath + dbFileName, null, SQLiteDatabase.OPEN_READONLY);
        String sql;

        sql = "SELECT * FROM " + tableName;
        Cursor cursor = myDatabase.rawQuery(sql, null);

        String code, konu, kacSet,  konuTmp;

        cursor.moveToFirst();
        // On an empty result moveToFirst leaves the cursor past the end, so the loop body never
        // runs.
        while (!(cursor.isAfterLast()) && !cursor.isBeforeFirst()) {
            code = cursor.getString(1);
            konu = cursor.getString(2);
            // Ana konu basligi (sifreli)
            konuTmp = cursor.getString(3);
            konuTmp = MainActivity.decrypt(konuTmp);

            kacSet = "true"; // Ana konular için true

            anaKonularStr += code + "#" + konu + "#" + konuTmp + "#" + kacSet + "~";
            cursor.moveToNext();
        }

        // Clears the shared flag and closes the cursor; the database stays open for the later
        // loaders.
        MainActivity.isDatabaseInUse = false;
        cursor.close();

    }

    /**
     * Adds sub-topics whose column 1 contains a match for the regex, so a partial match counts;
     * query 12 also matches 112. Rows with an empty id in column 3 are skipped, and each hit is
     * added as decrypted title, id and "true". An empty query returns at once and leaves the flag
     * as the caller set it. An invalid regex throws PatternSyntaxException out of Pattern.compile.
     */
    private void databasedenAltKonulariGetir(String dbFileName, String tableName, String query){

        if (stringNullOrEmpty(query)) return;

        Pattern pattern = Pattern.compile(query); // Base pattern

        String myDbPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/";
        if (myDatabase == null || !myDatabase.isOpen()) myDatabase = SQLiteDatabase.openDatabase(myDbPath + dbFileName, null, SQLiteDatabase.OPEN_READONLY);

        String sql;
        sql = "SELECT * FROM " + tableName;

        Cursor cursor = myDatabase.rawQuery(sql, null);

        String sayfaSayisiStr;
        String konuId, konuAdi;

        cursor.moveToFirst();
        while (!(cursor.isAfterLast()) && !cursor.isBeforeFirst()) {
            sayfaSayisiStr = cursor.getString(1);

            konuAdi = MainActivity.decrypt(cursor.getString(2));

            konuId = cursor.getString(3);

            if (!stringNullOrEmpty(konuId)) {

                Matcher matcher = pattern.matcher(sayfaSayisiStr);

                if (matcher.find()) {
                    altKonularList.add(konuAdi + "#" + konuId + "#true" );
                }
            }

            cursor.moveToNext();
        }

        MainActivity.isDatabaseInUse = false;
        cursor.close();

    }

    /**
     * Searches sub_content for rows whose decrypted column 2 title matches every '&'-separated
     * term and whose pages in column 3 are non-empty; each hit is added as title, pages and
     * "true". Column roles differ from databasedenAltKonulariGetir, where column 1 is matched and
     * column 3 is the id.
     */
    private void databasedeAltKonulardaAramaYap(String dbFileName, String tableName, String query){


        String sql;

        String myDbPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/";

        if (myDatabase == null || !myDatabase.isOpen()) myDatabase = SQLiteDatabase.openDatabase(myDbPath + dbFileName, null, SQLiteDatabase.OPEN_READONLY);

        sql = "SELECT * FROM " + tableName;

        Cursor cursor = myDatabase.rawQuery(sql, null);
        String code, konuTurue;

        int matchCount;

        // String.split drops trailing empty pieces, so "a&" gives one term. "&b" gives an empty
        // first term, which makes the method clear the flag, close the cursor and add nothing.
        String[] queryICin = query.split("&");
        if (stringNullOrEmpty(queryICin[0])) {
            MainActivity.isDatabaseInUse = false;
            cursor.close();
            return;
        }

        // Ilk terim on eleme icin kullaniliyor
        Pattern pattern = Pattern.compile(queryICin[0]); // Base pattern

        Matcher matcher;
        String sayfaSayisiStr;

        cursor.moveToFirst();
        while (!(cursor.isAfterLast()) && !cursor.isBeforeFirst()) {

            code = cursor.getString(1);
            konuTurue = MainActivity.decrypt(cursor.getString(2));

            sayfaSayisiStr = cursor.getString(3);

            if (!stringNullOrEmpty(sayfaSayisiStr)) {

                matcher = pattern.matcher(konuTurue);

                if (matcher.find()) {

                    // Every term, the first included, is compiled and tested again on each row.
                    // For example terms [water, life] add a row only when both are found and
                    // matchCount reaches 2; an invalid term throws PatternSyntaxException.
                    matchCount = 0; // Eslesen terim sayisi

                    for (String _query: queryICin) {
                        Pattern _pattern = Pattern.compile(_query); // Base pattern
                        Matcher _matcher = _pattern.matcher(konuTurue);
                        if (_matcher.find()) matchCount++;
                    }

                    // Tum terimler eslesiyorsa ekleniyor
                    if (matchCount == queryICin.length) altKonularList.add(konuTurue + "#" + sayfaSayisiStr + "#true" );

                }
            }
            cursor.moveToNext();
        }

        MainActivity.isDatabaseInUse = false;
        cursor.close();

    }

}
