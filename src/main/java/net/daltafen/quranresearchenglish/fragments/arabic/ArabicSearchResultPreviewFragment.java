/*
 * Shows the rows of an Arabic search result as a checkable, highlighted preview list, and turns
 * the checked rows into a new saved result tab. Each row string holds at least three "#"-separated
 * fields: a row position in the arabic_harekeli table, a "sure.ayah" reference, and a
 * "true"/"false" selection flag. onViewCreated rewrites the model's regex so that it also matches
 * text carrying the listed marks, then builds the adapter. The adapter opens the read-only
 * database into the fragment's myDatabase field, and onDestroy closes it. When the user confirms,
 * ListeyeMealleriEkleFragmenteYukleAsync filters and expands the list, and its callback writes the
 * temp tab file, updates MainActivity's tab lists and loads the result fragment.
 */
package net.daltafen.quranresearchenglish.fragments.arabic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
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

import java.util.ArrayList;
import java.util.List;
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
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;

public class ArabicSearchResultPreviewFragment extends Fragment {

    RecyclerView recyclerView;
    ArabicSearchPreviewRVAdapter rva;

    TextView secilenleriGosterTv;
    TextView titleTv;
    CheckBox selectAllNoneChkBox;
    /**
     * Must be set through setDataModel before the view is created, because onViewCreated reads and
     * rewrites its fields. Its dataList is the same list object the adapter edits, so checkbox
     * changes are visible to the confirm handler.
     */
    ResultDataModel model;
    LinearLayout parentLayout;
    /**
     * One handle shared by every view holder. onCreateViewHolder opens it, getTextFromDatabase
     * reads it and onDestroy closes it.
     */
    SQLiteDatabase myDatabase;
    /**
     * Written by the background task and read afterwards in the completion callback. AsyncTask
     * runs onPostExecute after doInBackground returns, so the callback sees the final count.
     */
    int tempListSize = 0;

    public ArabicSearchResultPreviewFragment(){
    }

    public void setDataModel(ResultDataModel model){
        this.model = model;
    }


    @Override
    public void onDestroy() {
        // The database opened by the adapter is closed here only while no bind is in progress.
        // onBindViewHolder sets the flag on every bind and clears it once the row text is read.
        if (!MainActivity.isDatabaseInUse){
            if (myDatabase != null){
                myDatabase.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Settings values such as _temalarZeminColor hold several "#"-separated parts. The first
        // part is the name of a color resource, which getIdentifier turns into a resource id.
        View v = inflater.inflate(R.layout.result_fragment_arabic_search_preview, container, false);

        parentLayout = v.findViewById(R.id.arabic_search_result_preview_parent);
        recyclerView = v.findViewById(R.id.rv_arabic_search_result);
        titleTv = v.findViewById(R.id.arabic_search_result_title_tv);

        secilenleriGosterTv = v.findViewById(R.id.arabic_secilenleri_goster_tv);
        selectAllNoneChkBox = v.findViewById(R.id.arabic_select_all_none_chkbox);

        String[] parts = SettingsParameters._temalarZeminColor.split("#");
        String zeminColor = parts[0];
        int rrr = getContext().getResources().getIdentifier(zeminColor,
                "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(),rrr));

        // Scales between 100% and 90% around a pivot at 80% of the view's width and height. A
        // repeat count of 10 means 11 plays of one second each, so the hint pulses for about
        // eleven seconds.
        ScaleAnimation animation = new ScaleAnimation(1.f, 0.9f, 1.f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        animation.setDuration(1000);
        animation.setRepeatCount(10);
        secilenleriGosterTv.startAnimation(animation);

        return v;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (SettingsParameters._helpBilgilendirmeOnOff){
            MainActivity.showToast(getResources().getString(R.string.arabic_preview_selection_warning), Gravity.TOP,0,300);
        }


        // Every row gets the same flag, and the list is rebuilt and handed to a fresh adapter.
        // model.dataList and the adapter then share the new list again.
        selectAllNoneChkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                // String.replace changes every occurrence in the row, not only the flag field. For
                // example, "12#2.5#false" becomes "12#2.5#true".
                if(selectAllNoneChkBox.isChecked()) {
                    for (int i = 0; i < model.dataList.size(); i++) {
                        list.add(model.dataList.get(i).replace("false", "true"));
                    }
                    model.dataList = list;
                    rva = new ArabicSearchPreviewRVAdapter(model.dataList, model.regexPattern);
                    recyclerView.setAdapter(rva);
                } else {
                    for (int i = 0; i < model.dataList.size(); i++) {
                        list.add(model.dataList.get(i).replace("true", "false"));
                    }
                    model.dataList = list;
                    rva = new ArabicSearchPreviewRVAdapter(model.dataList, model.regexPattern);
                    recyclerView.setAdapter(rva);
                }
            }
        });


        // Title reads: ayah count, first description string, total match count, second description
        // string.
        titleTv.setText(model.totalAyahFound + " "+
                view.getResources().getString(R.string.search_results_title_desrp1)  + " " + model.totalFound + " " +
                view.getResources().getString(R.string.search_results_title_desrp2));

        // harekeli - harekesiz : harekesiz yapmak için gerekli kodlar aşağıdaki gibidir.
        model.regexPattern = model.regexPattern.replace("\\b", "");

        // Builds a pattern that ignores the ten listed mark characters. Each of them is dropped
        // from the source pattern, and every other character is followed by a class allowing any
        // run of them. For example, "ab" becomes "a[…]*b[…]*". Any "\b" is removed first so that
        // it is not split into separate characters.
        String uygulanacakRegex = "";
        for (char ch : model.regexPattern.toCharArray()){
            boolean isMatch = ch == '\u064E' | ch == '\u064F' | ch == '\u0650' | ch == '\u0651' | ch =='\u0670' | ch == '\u0652' | ch =='\u0656' | ch =='\u064C' |
                    ch == '\u064B' | ch == '\u064D';
            if (!isMatch){
                uygulanacakRegex = uygulanacakRegex + ch +"[\u064E\u064F\u0650\u0651\u0670\u0652\u0656\u064C\u064B\u064D]*";
            }
        }

        model.regexPattern = uygulanacakRegex;


        // Must run after the rewrite, because the adapter captures model.regexPattern when it is
        // constructed.
        populateRecyclerView();

        secilenleriGosterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation animation = new ScaleAnimation(1.f, 0.9f, 1.f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                        Animation.RELATIVE_TO_SELF, 0.8f);
                animation.setDuration(100);
                v.startAnimation(animation);

                // Scans for any "true". At the last index with none found, it toasts and returns.
                // Once a match is seen, the next iteration breaks. An empty list never enters the
                // loop, so it goes on to start the task.
                boolean result = false;
                // Seçilen ayet yoksa Toast mesajı verir.
                for (int i = 0; i < model.dataList.size(); i++){
                    if (model.dataList.get(i).contains("true")){
                        result = true;
                    } else if ((i == model.dataList.size() - 1) && (!result)) {
                        MainActivity.showToast(getResources().getString(R.string.arabic_main_preview_no_selection), Gravity.TOP,0,300);
                        return;
                    } else if (result){
                        break;
                    }
                }


                // The progress overlay is shown before the background work starts.
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                MainActivity.progressTextView.setText("");
                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));
                ListeyeMealleriEkleFragmenteYukleAsync asyncTask = new ListeyeMealleriEkleFragmenteYukleAsync();
                asyncTask.setOnListPopulateListener(new ListPopulateListener() {
                    @Override
                    public void onListLoaded(List<String> list) {
                        // The file name comes from the current millisecond time. The full path is
                        // filesDir/temp/<name>, and "#0" is appended as the initial stored
                        // position for the new tab.
                        String fileName = System.currentTimeMillis() + ".txt";
                        String dosyaKaydi = getContext().getFilesDir() + "/temp/" + fileName;
                        MainActivity.mainTabsInTabPagesLastPositionList.add(dosyaKaydi + "#0");
                        // The tab record is joined with "&" in this order: tab name, type tag,
                        // rewritten regex, selected count (twice), the expanded list joined with
                        // tabs, and the file path.
                        String tabParameters = model.tabName + "&RESULT_ARABIC_SEARCH&" + model.regexPattern + "&" +
                                String.valueOf(tempListSize) + "&" + String.valueOf(tempListSize)
                                + "&" + TextUtils.join("\t", list) + "&" + dosyaKaydi;

                        MyWorksReadWrite.writeNewTabToTemp(getContext(), fileName, tabParameters);

                        // Built with the same values as the written record, so the tab shown now
                        // matches the tab restored later from the file.
                        ResultDataModel model2 = new ResultDataModel(model.tabName, FragmentFactory.ResultFragmentType.RESULT_ARABIC_SEARCH, model.regexPattern,
                                String.valueOf(tempListSize), String.valueOf(tempListSize), list, dosyaKaydi);

                        FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, model2);

                        // The side-bar entry is
                        // "fileName&path&tabName&RESULT_ARABIC_SEARCH&regex&count". It is inserted
                        // at index 0, so the newest tab comes first, and the list is then saved to
                        // mainTabsList.txt.
                        String line = fileName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + fileName + "&"+
                                model.tabName + "&RESULT_ARABIC_SEARCH&" + model.regexPattern + "&" + String.valueOf(tempListSize);

                        MainActivity.mainTabsList.add(0, line);
                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),"mainTabsList.txt",
                                MainActivity.mainTabsList);

                        // Selects the first side-bar entry, which is the newly inserted one,
                        // before the adapter refreshes.
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();

                        // Opens the side bar to show the new tab and posts a close action three
                        // seconds later on the main thread.
                        SideBarControls.onHandleClick();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Açılan sekme üç saniye sonra kapanıyor.
                                SideBarControls.onEmptySpaceClicked();
                            }
                        },3000);
                    }
                });

                // The list is passed by reference, but doInBackground only reassigns its array
                // slot, so model.dataList itself is not replaced.
                asyncTask.execute(model.dataList);

            }
        });

        // The root view needs focus in touch mode to receive key events through the listener
        // below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled. It sends a local broadcast naming
                // the main search screen and consumes the event. Every other key returns false so
                // normal handling continues.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ){
                    Intent intent = new Intent();
                    intent.setAction("BACK_TUSUNA_TIKLANDI");
                    intent.putExtra("mainFragmentTypeReferans", "MAIN_ARABIC_AND_TURKISH_SEARCH");
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });


        // The description dialog is shown until the preference under this key is true. The same
        // key is given to the dialog as dialogReferans, and the dialog cannot be cancelled.
        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("_previewScreenArbDescriptionReferans", false)) {
            YesNoDialogDoNotShowAgain yesNoDialogDoNotShowAgain = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean isYesClicked) {
                }
            });

            yesNoDialogDoNotShowAgain.titleString = getString(R.string.preview_ekrani_description);
            yesNoDialogDoNotShowAgain.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            yesNoDialogDoNotShowAgain.dialogReferans = "_previewScreenArbDescriptionReferans";
            yesNoDialogDoNotShowAgain.setCancelable(false);
            yesNoDialogDoNotShowAgain.show(getChildFragmentManager(), "tmmDlg");
        }


    }

    /**
     * Creates a new adapter and a vertical, non-reversed layout manager on every call.
     */
    public void populateRecyclerView(){

        rva = new ArabicSearchPreviewRVAdapter(model.dataList, model.regexPattern);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setAdapter(rva);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Font, size and color come from settings strings, and the first "#"-separated part of each is
     * used. Every holder reads them again, so settings changes apply to holders created after the
     * change.
     */
    class ArabicSearchPreviewViewHolder extends RecyclerView.ViewHolder{
        public TextView mainTextView;
        public TextView sureAyetNoTextView;
        public CheckBox checkBox;
        public LinearLayout rootLayout;
        public LinearLayout subLayout;

        public ArabicSearchPreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.arabic_results_rv_item_root_layout);
            checkBox = itemView.findViewById(R.id.arabic_results_checkbox);
            sureAyetNoTextView = itemView.findViewById(R.id.arabic_results_sureayetno_tv);
            // A name containing "system" is loaded as a file path, and any other name is loaded
            // from the app's assets.
            String[] parts = SettingsParameters._turkishFontName.split("#");                 // Fontu alıyor
            Typeface font;
            String fontName = parts[0];
            if (fontName.contains("system")) {
                font = Typeface.createFromFile(fontName);
            } else {
                font = Typeface.createFromAsset(itemView.getContext().getAssets(), fontName);
            }

            String[] parts2 = SettingsParameters._turkishFontSize.split("#");                 // Font boyutunu alıyor
            String fontBoyutu = parts2[0];
            String[] parts3 = SettingsParameters._turkishFontColor.split("#");                 // Renk kodunu alıyor
            String turkceFontColor = parts3[0];
            int rrr = itemView.getContext().getResources().getIdentifier(turkceFontColor,
                    "color", itemView.getContext().getPackageName());
            sureAyetNoTextView.setTypeface(font);
            // The size part must parse as an integer, and it is applied in the TextView's default
            // unit.
            sureAyetNoTextView.setTextSize(Integer.parseInt(fontBoyutu));
            sureAyetNoTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),rrr));

            mainTextView = itemView.findViewById(R.id.arabic_results_tv);

            // The Arabic font is always loaded from assets, with no file-path branch.
            String[] parts4 = SettingsParameters._arabicFontName.split("#");                  // Fontu alıyor
            String fontAdi = parts4[0];
            font = Typeface.createFromAsset(itemView.getContext().getAssets(),fontAdi);

            String[] parts5 = SettingsParameters._arabicFontSize.split("#");                  // Font Boyutunu alıyor
            String boyut = parts5[0];
            String[] parts6 = SettingsParameters._arabicFontColor.split("#");
            String colorName = parts6[0];
            rrr = itemView.getContext().getResources().getIdentifier(colorName,
                    "color", itemView.getContext().getPackageName());

            mainTextView.setTypeface(font);
            mainTextView.setTextSize(Integer.parseInt(boyut));
            mainTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),rrr));

        }
    }

    public class ArabicSearchPreviewRVAdapter extends RecyclerView.Adapter<ArabicSearchPreviewViewHolder> {

        /**
         * This is the caller's list, not a copy. The checkbox listener replaces entries in place,
         * which is how selections reach model.dataList.
         */
        private List<String> dataList;
        private String searchPattern;
        Pattern regPatt;
        Matcher matcher;
        Context context;
        int renk;

        public ArabicSearchPreviewRVAdapter(List<String> dataList, String searchPattern) {
            this.dataList = dataList;
            this.searchPattern = searchPattern;
        }

        @NonNull
        @Override
        public ArabicSearchPreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_arabic_results_preview_rv_item_layout, parent, false);
            context = parent.getContext();
            // The hex color is parsed as a long and then cast, so values with the top bit set
            // still fit. For example, "FFFF0000" gives 4294901760, which becomes the int -65536,
            // opaque red.
            renk = (int)Long.parseLong(SettingsParameters._arabicSearchColor.split("#")[0], 16);
            String DB_NAME = "daltafen_meal_db.db";
            // The database file lives at filesDir/DB/daltafen_meal_db.db and is opened read-only.
            String dbYolu = context.getFilesDir().getAbsolutePath() + "/" + "DB/" + DB_NAME;
            // Assigned to the fragment field and opened only when not already open, so later
            // holders reuse the same handle.
            if (myDatabase == null || !myDatabase.isOpen()) {
                myDatabase = SQLiteDatabase.openDatabase(dbYolu, null, SQLiteDatabase.OPEN_READONLY);
            }

            return new ArabicSearchPreviewViewHolder(v);
        }

        private boolean stringNullOrEmpty(String s){
            return (s == null || s.isEmpty());
        }

        @Override
        public void onBindViewHolder(@NonNull ArabicSearchPreviewViewHolder holder, int position) {
            // Only the exact values "true" and "false" in the third field set the checkbox. Any
            // other value leaves the state from the holder's previous binding.
            if (dataList.get(position).split("#")[2].equals("true")){
                holder.checkBox.setChecked(true);
            } else if (dataList.get(position).split("#")[2].equals("false")){
                holder.checkBox.setChecked(false);
            }

            // The tag carries the full row string. The click handler reads it back to pass the
            // whole row and its "sure.ayah" field to the verse dialog.
            holder.rootLayout.setTag(dataList.get(position));

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ÇIKTI", " " + holder.rootLayout.getTag().toString());
                    ShowAyetOncesiSonrasiFragment showAyetOncesiSonrasiFragment = new ShowAyetOncesiSonrasiFragment();
                    showAyetOncesiSonrasiFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    Bundle bundle = new Bundle();
                    bundle.putString("iconRef","diger");
                    bundle.putString("tabRef","diger");
                    bundle.putString("itemTag", holder.rootLayout.getTag().toString());
                    bundle.putString("gectigiAyetler", holder.rootLayout.getTag().toString().split("#")[1]);
                    showAyetOncesiSonrasiFragment.setArguments(bundle);
                    showAyetOncesiSonrasiFragment.setCancelable(true);
                    showAyetOncesiSonrasiFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "sozlukShowAyet");
                }
            });

            // Each "~"-separated entry in sureNamesMushaf starts with "number#name". The entry
            // whose number equals the sure part of the reference supplies the name. For example,
            // "2.255" with entry "2#X" shows " (2.255) X - 255".
            MenuArrays menuArrays = new MenuArrays();
            String[] sureBilgileri = menuArrays.sureNamesMushaf.split("~");
            String sureNo = null;
            for (int i = 0; i < sureBilgileri.length; i++){
                sureNo = dataList.get(position).split("#")[1];
                if (sureNo.split("\\.")[0].equals(sureBilgileri[i].split("#")[0])){
                    holder.sureAyetNoTextView.setText(" (" + dataList.get(position).split("#")[1] + ") "+
                            sureBilgileri[i].split("#")[1] + " - " + sureNo.split("\\.")[1]);
                }
            }


            Log.e("ÇIKTI", "onBindViewHolder: " + dataList.get(position));
            // The flag brackets the query so that onDestroy skips closing the database while the
            // row text is being read.
            MainActivity.isDatabaseInUse = true;
            // The first field is a zero-based cursor position in the table, not a key value.
            int ayetPozisyonu = Integer.parseInt(dataList.get(position).split("#")[0]);
            String ayetKimligi = getTextFromDatabase(ayetPozisyonu);       // Veritabanındaki veriyi alıyoruz.
            MainActivity.isDatabaseInUse = false;

            Spannable spannableString = new SpannableString(ayetKimligi);

            // Compiled on every bind from the pattern given to the constructor. Each match gets
            // its own color span, and exclusive bounds keep text typed at the edges uncolored.
            regPatt = Pattern.compile(searchPattern);

            matcher = regPatt.matcher(ayetKimligi);

            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();

                spannableString.setSpan(new ForegroundColorSpan(renk), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.mainTextView.setText(spannableString);


            // The listener captures the position at bind time. It flips the flag in the stored
            // string, then removes and re-inserts the row at the same index, so the list's order
            // and size stay the same.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dataList.get(position).split("#")[2].equals("true")) {
                        String string = dataList.get(position).replace("true", "false");
                        dataList.remove(position);
                        dataList.add(position, string);
                        holder.checkBox.setChecked(false);
                        Log.e("ÇIKTI", "TRUE: " + dataList.get(position));
                    } else if (dataList.get(position).split("#")[2].equals("false")) {
                        String string = dataList.get(position).replace("false", "true");
                        dataList.remove(position);
                        dataList.add(position, string);
                        holder.checkBox.setChecked(true);
                        Log.e("ÇIKTI", "FALSE: " + dataList.get(position));
                    }
                }
            });


            // The flag is cleared once more when the last row binds.
            if (position == (dataList.size() - 1)){
                MainActivity.isDatabaseInUse = false;
            }

        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Runs the full-table query on each call and jumps the cursor straight to ayetID. It
         * returns the third column followed by a reformatted reference, or null if the cursor is
         * empty.
         */
        private String getTextFromDatabase(int ayetID){

            String ayetKimligi = null;

            Cursor cursor;
            SQLiteDatabase sqLiteDatabase = myDatabase;      // Veritabanı nesnesi
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM main.arabic_harekeli", null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {

                    cursor.moveToPosition(ayetID);

                    String s1 = cursor.getString(0);
                    String s2 = cursor.getString(1);
                    String s3 = cursor.getString(2);

                    // The text is built only when the cursor really landed on the requested row
                    // and its first column is non-empty.
                    if (cursor.getPosition() == ayetID) {
                        if (!stringNullOrEmpty(s1)){
                            String str = s2;
                            str = str.replace("(", "");
                            str = str.replace(")", "");
                            // Parentheses are stripped and the two "-" parts are swapped inside
                            // the two listed bracket characters. For example, "(2-255)" becomes
                            // "255-2" between them.
                            str = '\uFD3F' + str.split("-")[1] + "-" + str.split("-")[0] + '\uFD3E';

                            ayetKimligi = s3 + " " + str;

                            break;
                        }

                    }
                }
                cursor.close();
            }
            return ayetKimligi;

        }

    }

    /**
     * Called on the main thread from onPostExecute with the expanded list.
     */
    public interface ListPopulateListener{
        void onListLoaded(List<String> list);
    }

    /**
     * Filters the checked rows and adds translation rows after each one, off the main thread. It
     * writes tempListSize on the enclosing fragment.
     */
    @SuppressLint("StaticFieldLeak")
    class ListeyeMealleriEkleFragmenteYukleAsync extends AsyncTask<List<String>, Void, List<String>>{
        /**
         * Filled with the checked rows and cleared at the end, so the task holds no rows after it
         * returns.
         */
        List<String> tempList = new ArrayList<>();
        ListPopulateListener listPopulateListener;

        public void setOnListPopulateListener(ListPopulateListener listPopulateListener){
            this.listPopulateListener = listPopulateListener;
        }
        @Override
        protected void onPostExecute(List<String> stringList) {
            listPopulateListener.onListLoaded(stringList);
        }

        /**
         * Output keeps each selected row followed by one line per enabled translation. For
         * example, 2 selected rows and 3 translation entries with 2 enabled give 6 lines.
         */
        @Override
        protected List<String> doInBackground(List<String>... lists) {
            // secilmiş olanları ayır tempt list e ekle
            for (int i = 0; i < lists[0].size(); i++){
                // Only rows whose third field is exactly "true" are kept, and tempListSize is
                // their count, not the length of the expanded list.
                if (lists[0].get(i).split("#")[2].equals("true")){
                    tempList.add(lists[0].get(i));
                }
            }
            tempListSize = tempList.size();

            // meallerTO_Display ayarı almak lazım
            String[] mealler = SettingsParameters._meallerTo_Display.split("~");    // Mealler okundu

            // burada Arapça için display edilecek mealler listesi oluşturuluyor.
            lists[0] = new ArrayList<>();
            // The array slot is replaced with a new list, so the caller's list is left unchanged
            // while the output is built.
            for (int i = 0; i < tempList.size(); i++)            // ayet satırlarının tamamı döndü
            {
                lists[0].add(tempList.get(i));
                for (int ii = 0; ii < mealler.length; ii++)         // mealler döndü
                {
                    String[] meal_kimlik = mealler[ii].split("#");
                    // Each translation entry is "#"-separated, and its tenth field marks whether
                    // it is enabled.
                    if (meal_kimlik[9].equals("true"))
                    {
                        // A translation line repeats the row's first three fields and then appends
                        // the entry's third and fourth fields.
                        lists[0].add(tempList.get(i).split("#")[0] + "#" + tempList.get(i).split("#")[1] +"#"+tempList.get(i).split("#")[2]+ "#" + meal_kimlik[2] + "#" + meal_kimlik[3]);           // Meal satırının listeye eklenmesi
                    }

                }

            }
            tempList.clear();
            return lists[0];
        }
    }


}
