/*
 * Shows the Turkish search hits held in a ResultDataModel as a checkable list and turns the
 * checked entries into a new result tab. Each entry is a '#'-separated string whose third field is
 * "true" or "false". The adapter holds the same list object as model.dataList, so row checkboxes
 * and the select-all box both edit the list that the show button later reads. That button passes
 * the list to a background task, which expands each checked entry into display rows. Its listener
 * then writes a temp file, records the tab in MainActivity's tab list and loads the result
 * fragment. setDataModel must be called before the view is created, because onViewCreated reads
 * model straight away.
 */
package net.daltafen.quranresearchenglish.fragments.turkish;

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
import android.text.Spanned;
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

public class TurkishSearchResultPreviewFragment extends Fragment {

    /**
     * Opened lazily by the adapter's getTextFromDatabase and shared by every bind, so each row
     * reuses one read-only handle.
     */
    SQLiteDatabase myDatabase;
    /**
     * Replaced by populateRecyclerView and by the select-all handler; each new adapter wraps
     * model.dataList as it is at that moment.
     */
    TurkishSearchPreviewRVAdapter rva;
    RecyclerView recyclerView;
    TextView titleTv;
    ResultDataModel model;
    TextView secilenleriGosterTv;
    CheckBox selectAllNoneChkBox;
    LinearLayout linearLayout;
    /**
     * Set on the background thread by doInBackground to the number of checked entries, then read
     * in the listener on the main thread. The write happens before onPostExecute runs, so the
     * listener sees the count for this run.
     */
    int tempListSize = 0;
    /**
     * Stores the caller's model without copying it, so edits to dataList made here are visible to
     * whoever else holds the model.
     */
    public void setDataModel(ResultDataModel model){
        this.model = model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // The handle stays open while MainActivity.isDatabaseInUse is true. onBindViewHolder sets
        // that flag before a lookup, and getTextFromDatabase clears it only after a row is read
        // successfully.
        if (!MainActivity.isDatabaseInUse){
            if (myDatabase != null){
                myDatabase.close();
            }
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.result_fragment_turkish_search_preview, container, false);
        linearLayout = (LinearLayout) v.findViewById(R.id.turkish_result_preview_parent);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_turkish_search_result);
        titleTv = (TextView) v.findViewById(R.id.turkish_search_result_title_tv);
        secilenleriGosterTv = (TextView) v.findViewById(R.id.turkish_secilenleri_goster_tv);
        selectAllNoneChkBox = (CheckBox) v.findViewById(R.id.turkish_select_all_none_chkbox);

        // The setting holds a colour resource name before its first '#'. getIdentifier turns that
        // name into a resource id in this package's "color" type.
        String temaColorString = SettingsParameters._temalarZeminColor.split("#")[0];

        int colorResource = MainActivity.getMainActivity().getResources().getIdentifier(temaColorString,"color", MainActivity.getMainActivity().getPackageName());
        linearLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(),colorResource));

        // Shrinks to 90% around a pivot at 80% of the view's width and height. With a repeat count
        // of 10 the pulse plays 11 times to draw attention to the show button.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        animation.setDuration(1000);
        animation.setRepeatCount(10);
        secilenleriGosterTv.startAnimation(animation);

        return v;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A help toast is shown near the top of the screen only when the help setting is on.
        if (SettingsParameters._helpBilgilendirmeOnOff){
            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.arabic_preview_selection_warning), Gravity.TOP,0,300);
        }


        // Select-all builds a new list instead of editing in place, then assigns it to
        // model.dataList and wraps it in a fresh adapter. This keeps the model and the adapter
        // pointing at the same list.
        selectAllNoneChkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> tempList = new ArrayList<>();
                if (selectAllNoneChkBox.isChecked()){
                    for (int i=0; i< model.dataList.size();i++){
                        tempList.add(model.dataList.get(i).replace("false","true"));
                    }
                    model.dataList = tempList;
                    rva = new TurkishSearchPreviewRVAdapter(model.dataList, model.regexPattern);
                    recyclerView.setAdapter(rva);

                }
                else{
                    for (int i=0; i< model.dataList.size();i++){
                        tempList.add(model.dataList.get(i).replace("true","false"));
                    }
                    model.dataList = tempList;
                    rva = new TurkishSearchPreviewRVAdapter(model.dataList, model.regexPattern);
                    recyclerView.setAdapter(rva);

                }

            }
        });

        // The heading is the model's total hit count, a space, then the localised suffix.
        titleTv.setText(model.totalAyahFound +" " +view.getResources().getString(R.string.search_results_title_desrp1));

        // Must run after model is set, because the adapter is built from model.dataList and
        // model.regexPattern.
        populateRecyclerView();




        secilenleriGosterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                animation.setDuration(100);
                v.startAnimation(animation);

                // Scans for any entry containing "true". The toast-and-return branch can fire only
                // at the last index, after every earlier entry failed the check. With an empty
                // list the loop body never runs, so no toast appears and the task still starts.
                boolean hicbirseyvarmi = false;
                for (int i=0; i<model.dataList.size();i++){
                    if (model.dataList.get(i).contains("true")) {
                        hicbirseyvarmi = true;
                        break;
                    }
                    else if(i == model.dataList.size()-1 && hicbirseyvarmi == false){
                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.arabic_main_preview_no_selection),Gravity.TOP,0,300);
                        return;
                    }
                }


                // Shows the progress overlay before the background task starts. The listener does
                // not hide it here.
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                MainActivity.progressTextView.setText("");
                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));

                // The listener must be set before execute, because onPostExecute calls it without
                // a null check.
                ListeyeArabicEkleFragmenteYukleAsync asyncTask = new ListeyeArabicEkleFragmenteYukleAsync();
                asyncTask.setOnListPopulateListener(new ListPopulateListener() {
                    @Override
                    public void onListLoaded(List<String> preparedSendList) {

                        // The current time in milliseconds, plus ".txt", names the temp file that
                        // backs the new tab. Two runs in the same millisecond would produce the
                        // same name.
                        String date= System.currentTimeMillis()+".txt";
                        String filesAddress = getContext().getFilesDir()+"/temp/"+date;

                        // Stores the new file path with "#0" appended in MainActivity's per-tab
                        // position list.
                        MainActivity.mainTabsInTabPagesLastPositionList.add(filesAddress+"#0");


                        // Fields joined by '&': tab name, type tag, regex, the checked count
                        // twice, the prepared rows joined by tabs, and the file path. With 3
                        // checked entries both count fields are "3".
                        String mainTabsItem = model.tabName+"&RESULT_TURKISH_SEARCH&"+ model.regexPattern+
                                "&"+tempListSize+"&"+tempListSize+"&"
                                +TextUtils.join("\t",preparedSendList)+"&"+filesAddress;

                        // Writes the tab description to the temp file named above, so it can be
                        // read back from that path later.
                        MyWorksReadWrite.writeNewTabToTemp(getContext(), date, mainTabsItem );

                        // Passes the same values as the file line, with the row list as a List, so
                        // the result fragment opens without reading the file.
                        ResultDataModel resultDataModel = new ResultDataModel(model.tabName,FragmentFactory.ResultFragmentType.RESULT_TURKISH_SEARCH,model.regexPattern, String.valueOf(tempListSize), String.valueOf(tempListSize),preparedSendList,filesAddress);
                        FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);

                        // The side-bar entry is '&'-joined: file name, full path, tab name, type
                        // tag, regex and checked count.
                        String temp = date+"&"+MainActivity.getMainActivity().getFilesDir() + "/temp/"+date+"&"+model.tabName+"&RESULT_TURKISH_SEARCH&"+model.regexPattern+"&"+tempListSize;
                        // Inserted at index 0 so the newest tab is first; the list is then saved
                        // to mainTabsList.txt.
                        MainActivity.mainTabsList.add(0, temp);
                        //mainTabsList kaydediliyor
                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),"mainTabsList.txt",MainActivity.mainTabsList);

                        // Selects position 0, which matches the entry just inserted, before the
                        // adapter refreshes.
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        SideBarControls.onHandleClick();

                        // onPostExecute runs on the main thread, so this Handler posts to the main
                        // looper. It closes the side bar 3000 ms after onHandleClick opened it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SideBarControls.onEmptySpaceClicked();
                            }
                        },3000);
                    }
                });

                // Runs on a copy of the data: doInBackground reads model.dataList and returns a
                // new list, leaving the model's list unchanged.
                asyncTask.execute(model.dataList);







            }
        });

        // The root view must be focusable and focused, or it would not receive the back key in the
        // listener below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Only the key release is consumed and broadcast. The press returns false, so
                    // one back tap sends one broadcast.
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        Intent intent2 = new Intent();
                        intent2.setAction("BACK_TUSUNA_TIKLANDI");
                        //mainFragmentTypeReferans degiskeni bu sayfanın icerdeki bir sayfada oldugunu belirtiyor
                        intent2.putExtra("mainFragmentTypeReferans","MAIN_ARABIC_AND_TURKISH_SEARCH");
                        // The extra names MAIN_ARABIC_AND_TURKISH_SEARCH, which the existing
                        // comment says marks this screen as a page shown inside another.
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent2);
                        return true;

                    }
                    return false;
                }
                return false;
            }
        });




        // The description dialog appears only while this preference is false or missing. The
        // dialog is given the same key through dialogReferans.
        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("_previewScreenTrDescriptionReferans",false)) {

            YesNoDialogDoNotShowAgain yesNoDialog = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean dogruMu) {

                }
            });
            yesNoDialog.titleString = getString(R.string.preview_ekrani_description);
            yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            yesNoDialog.dialogReferans = "_previewScreenTrDescriptionReferans";
            yesNoDialog.setCancelable(false);
            yesNoDialog.show(getChildFragmentManager(), "tmmDlg");
        }

    }

    /**
     * Creates the adapter over model.dataList by reference, so checkbox toggles in the adapter
     * change the model directly.
     */
    public void populateRecyclerView() {

        rva = new TurkishSearchPreviewRVAdapter( model.dataList, model.regexPattern);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(rva);
        recyclerView.setLayoutManager(llm);

    }

    /**
     * Binds each entry string to a row. It decodes the '#' fields, looks up the stored text,
     * highlights regex matches, and writes checkbox changes back into the shared list.
     */
    public class TurkishSearchPreviewRVAdapter extends RecyclerView.Adapter<TurkishSearchPreviewViewHolder> {

        private List<String> dataList;
        private String searchPattern;
        Context context;
        Pattern regPatt;
        Matcher matcher;
        int renk;

        /**
         * Keeps the caller's list by reference rather than copying it; the fragment relies on this
         * shared list.
         */
        public TurkishSearchPreviewRVAdapter(List<String> data, String pattern) {
            this.dataList = data;
            this.searchPattern = pattern;

        }

        @Override
        public TurkishSearchPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_turkish_results_preview_rv_item_layout, parent, false);
            this.context = parent.getContext();

            // The colour setting's first '#' part is read as hex. It is parsed as a long and then
            // cast to int, because an 8-digit ARGB value such as FFFF0000 exceeds
            // Integer.MAX_VALUE. After the cast it becomes the opaque colour int 0xFFFF0000.
            String textRenk = SettingsParameters._turkishSearchColor.split("#")[0];
            renk = (int)Long.parseLong(textRenk,16);

            TurkishSearchPreviewViewHolder bulunanHadislerViewHolder = new TurkishSearchPreviewViewHolder(v);

            return bulunanHadislerViewHolder;
        }

        @Override
        public void onBindViewHolder(TurkishSearchPreviewViewHolder holder, int position) {

            // item format: row#sureNo.ayetNo#true|false#tableName#mealName

            if (dataList.get(position).split("#")[2].equals("true"))
                holder.checkBox.setChecked(true);
            else if(dataList.get(position).split("#")[2].equals("false"))
                holder.checkBox.setChecked(false);

            // The whole entry string is stored as the tag, so the click handler can pass it on
            // unchanged.
            holder.rootLayout.setTag(dataList.get(position));

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ÇIKTI"," "+holder.rootLayout.getTag().toString());

                    DialogFragment dialogFragment;
                    dialogFragment = new ShowAyetOncesiSonrasiFragment();
                    dialogFragment.setStyle(DialogFragment.STYLE_NORMAL,R.style.Style_Settings_DialogFragment_White);
                    Bundle args = new Bundle();
                    args.putString("iconRef","diger");
                    args.putString("tabRef","diger");
                    args.putString("itemTag",holder.rootLayout.getTag().toString());
                    // gectigiAyetler receives the second field, the "sure.ayet" pair; for example
                    // "2.255".
                    args.putString("gectigiAyetler",holder.rootLayout.getTag().toString().split("#")[1]);
                    dialogFragment.setArguments(args);

                    dialogFragment.setCancelable(true);
                    dialogFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "sozlukShowAyet");

                }
            });

            // Each menu entry is "number#name". When the part of the second field before the '.'
            // equals an entry's number, the label is built. For example, "2.255" with entry "2#N"
            // gives "(2.255) N - 255".
            String[] sureNamesArray = new MenuArrays().sureNamesMushaf.split("~");
            for (int i=0; i<sureNamesArray.length;i++){
                String[] filteredAyetNo = dataList.get(position).split("#")[1].split("\\.");
                if (filteredAyetNo[0].equals(sureNamesArray[i].split("#")[0])){
                    holder.sureAyetNoTextView.setText("("+dataList.get(position).split("#")[1]+") "+sureNamesArray[i].split("#")[1]+ " - "+ dataList.get(position).split("#")[1].split("\\.")[1]);
                }
            }

            // Marks the database as busy so onDestroy will not close it during the lookup.
            // getTextFromDatabase clears the flag only on a successful read.
            MainActivity.isDatabaseInUse = true;

            // The first field is the row's cursor position and the fourth is the table name.
            String mainMealText = getTextFromDatabase(Integer.parseInt(dataList.get(position).split("#")[0]),dataList.get(position).split("#")[3]);

            Spannable spannable = new SpannableString(mainMealText);
            // The pattern is compiled on every bind. Each match adds its own colour span over
            // [start, end).
            regPatt = Pattern.compile(searchPattern);
            matcher = regPatt.matcher(mainMealText);

            while (matcher.find()){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(renk);
                spannable.setSpan(foregroundColorSpan,matcher.start(),matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.mainTextView.setText(spannable);

            // meal names found for this ayah, joined with " - "
            String bulunanMealler = "";
            // When the entry has an '&' part, the text after the first '&' lists meal names
            // separated by '*', which are joined with " - ". For example, "A*B*C" becomes "A - B -
            // C". Otherwise the fifth '#' field is used.
            if (dataList.get(position).contains("&")){


                String[] meallerArray =  dataList.get(position).split("&")[1].split("\\*");

                for (int i=0; i<meallerArray.length;i++){
                    if (i < meallerArray.length-1){
                        bulunanMealler += meallerArray[i]+" - ";
                    }
                    else{
                        bulunanMealler += meallerArray[i];
                    }

                }
            }
            else{
                bulunanMealler = dataList.get(position).split("#")[4];
            }

            holder.foundedMealsTextView.setText(bulunanMealler);

            // Toggles the third field by rebuilding the string and putting it back at the same
            // index of the shared list, so the model sees the change. The index is the position
            // captured when the row was bound.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dataList.get(position).split("#")[2].equals("true")){

                        String newExp = dataList.get(position).replace("true","false");

                        dataList.remove(position);
                        dataList.add(position, newExp);

                        holder.checkBox.setChecked(false);

                    }
                    else if(dataList.get(position).split("#")[2].equals("false")){

                        String newExp = dataList.get(position).replace("false","true");
                        dataList.remove(position);
                        dataList.add(position, newExp);

                        holder.checkBox.setChecked(true);

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }



        /**
         * Used to reject rows whose first column is null or empty.
         */
        private boolean stringNullOrEmpty(String str){
            return str == null || str.isEmpty();
        }


        /**
         * Opens the database on first use and keeps it in the fragment's myDatabase, which
         * onDestroy closes. The row is picked by cursor position, not by a WHERE clause. If
         * moveToPosition runs past the end, isAfterLast ends the loop and null is returned.
         */
        private String getTextFromDatabase(int ayetNo, String tablename) {
            String databasePath = context.getFilesDir().getAbsolutePath()+"/DB/daltafen_meal_db.db";
            if (myDatabase == null || !myDatabase.isOpen()) {
                myDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            }

            Cursor c=null;

            // Selects every row of the table. The wanted row is then reached by position, so its
            // index must match the table's natural row order.
            String query = "SELECT * FROM "+"main."+tablename;
            c =myDatabase.rawQuery(query,null );

            if (c!=null ) {

                c.moveToFirst();

                while (!c.isAfterLast() && !c.isBeforeFirst()) {

                    c.moveToPosition(ayetNo);

                    String sureNo = c.getString(0);
                    c.getString(1);
                    String ayetMetni = c.getString(2);

                    // Text from these two tables is stored encoded and passes through
                    // MainActivity.decrypt before display.
                    if (tablename.equals("hamdi_donduren") || tablename.equals("hasib_asutay")){
                        ayetMetni = MainActivity.decrypt(ayetMetni);
                    }


                    // Returns only when the cursor actually sits at the requested position and the
                    // first column has text. The cursor is closed and the busy flag cleared first.
                    if (c.getPosition() == ayetNo && !stringNullOrEmpty(sureNo)) {
                        c.close();
                        MainActivity.isDatabaseInUse = false;
                        return ayetMetni;
                    }
                }
            }
            return null;
        }

    }


  /**
   * Applies the Turkish font, size and colour settings once, when a row view is created, so they
   * are not repeated on each bind.
   */
  class TurkishSearchPreviewViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout subLayout;
        public LinearLayout rootLayout;
        public TextView foundedMealsTextView;
        public TextView sureAyetNoTextView;
        public TextView mainTextView;
        public CheckBox checkBox;


        public TurkishSearchPreviewViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.turkish_results_rv_item_root_layout);
            checkBox = itemView.findViewById(R.id.turkish_results_checkbox);
            sureAyetNoTextView = (TextView) itemView.findViewById(R.id.turkish_results_sureayetno_tv);

            // A font name containing "system" is treated as a file path; any other name is loaded
            // from the app's assets.
            String fontName = SettingsParameters._turkishFontName.split("#")[0];
            Typeface typeface;
            if (!fontName.contains("system")){
                typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), fontName);
            }
            else{
                typeface = Typeface.createFromFile(fontName);
            }




            // The size setting's first '#' part must be an integer string; setTextSize reads it in
            // scaled pixels.
            String fontSize = SettingsParameters._turkishFontSize.split("#")[0];


            String fontTextColor = SettingsParameters._turkishFontColor.split("#")[0];
            // The colour setting is a resource name, resolved through getIdentifier in this
            // package's "color" type.
            int fontColor = itemView.getContext().getResources().getIdentifier(fontTextColor, "color", itemView.getContext().getPackageName());

            sureAyetNoTextView.setTypeface(typeface);
            sureAyetNoTextView.setTextSize(Integer.parseInt(fontSize));
            sureAyetNoTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), fontColor));


            mainTextView = (TextView) itemView.findViewById(R.id.turkish_results_tv);
            mainTextView.setTypeface(typeface);
            mainTextView.setTextSize(Integer.parseInt(fontSize));
            mainTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), fontColor));


            foundedMealsTextView = (TextView) itemView.findViewById(R.id.turkish_found_meal_tv);
            foundedMealsTextView.setTypeface(typeface);
            // The meal-name line gets the font and colour but keeps the layout's text size.
            foundedMealsTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),fontColor));

        }
    }




    /**
     * Filters the entries to those checked and expands them into display rows off the main thread.
     * The result is handed to the listener on the main thread.
     */
    class ListeyeArabicEkleFragmenteYukleAsync extends AsyncTask<List<String>, Void, List<String>> {

        ListPopulateListener listPopulateListener;

        /**
         * Created once per task instance and cleared before returning, so each task runs only
         * once.
         */
        List<String> tempList = new ArrayList<>();

        public void setOnListPopulateListener(ListPopulateListener listPopulateListener){
            this.listPopulateListener = listPopulateListener;
        }

        @Override
        protected void onPostExecute(List<String> result) {

            listPopulateListener.onListLoaded(result);
        }


        @Override
        protected List<String> doInBackground(List<String>... params) {

            // keep only the selected items
            for(int i=0; i<params[0].size();i++){
                // Keeps entries whose third '#' field is exactly "true".
                if (params[0].get(i).split("#")[2].equals("true")){
                    tempList.add(params[0].get(i));
                }
            }
            tempListSize = tempList.size();

            // Replaces the array slot with a new list, so the caller's list is only read and the
            // returned rows live in a separate list.
            params[0] = new ArrayList<>();

            // for each selected ayah: one Arabic row, then one row per displayed meal
            for (int a=0; a<tempList.size();a++){

                // Drops any '&' suffix first, then keeps the first two '#' fields of the entry.
                String data = tempList.get(a).split("&")[0];
                String sureNo = data.split("#")[0];
                String ayetNo = data.split("#")[1];

                // Each checked entry always yields this fixed Arabic row first. For example,
                // "5#2.255#true#t#n&A" gives "5#2.255#true#arabic_harekesiz#Arapça Metin".
                params[0].add(sureNo+"#"+ayetNo+"#true#arabic_harekesiz#Arapça Metin");

                // Each display setting is '~'-separated. Its '#' fields give the table at index 2
                // and the name at index 3, and index 9 equal to "true" marks it as shown. Every
                // such setting adds one row per checked entry, so 2 checked entries with 3 shown
                // meals give 8 rows.
                String[] meallerArray =  SettingsParameters._meallerTo_Display.split("~");
                for (int i=0; i<meallerArray.length; i++){
                    String[] meal = meallerArray[i].split("#");
                    if (meal[9].equals("true")){
                        params[0].add(sureNo+"#"+ayetNo+"#true#"+meal[2]+"#"+meal[3]);

                    }
                }

            }

            tempList.clear();
            return params[0];

        }
    }

    /**
     * Receives the prepared row list from onPostExecute on the main thread.
     */
    public interface ListPopulateListener{
        void onListLoaded(List<String> list);
    }
}
