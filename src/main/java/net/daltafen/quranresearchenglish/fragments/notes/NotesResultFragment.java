/*
 * Shows one note from a local SQLite notes database in a lined edit text and writes the edited
 * text back when the save button is tapped or when the fragment pauses. onCreate loads the shared
 * multi-copy list into cloneOfMultiCopyList, giving each entry a "~false" check flag. onCreateView
 * wires the views, creates the database helper and loads the note row through getData, using the
 * regexPattern of the model set by setDataModel. A side panel lists the multi-copy entries so that
 * checked ones can be pasted at the cursor position, which the accessibility delegate keeps up to
 * date. MainActivity.isDatabaseInUse is set around database work, and onDestroy closes the
 * database only while that flag is clear.
 */
package net.daltafen.quranresearchenglish.fragments.notes;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.multi_copy.MultiCopyHelper;
import net.daltafen.quranresearchenglish.fragments.multi_copy.MultiCopyItemMoveHelper;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.LinedEditText;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class NotesResultFragment extends Fragment  {

    /**
     * Schema version passed to the NotlarDbHelper constructor together with DATABASE_NAME.
     */
    private static final int DATABASE_VERSION = 1;
    public String uniqueNameRef;
    ResultDataModel model;
    /**
     * Columns of the loaded note row, filled by getData. Every updateDb call passes all of them
     * back unchanged, with only the main text taken fresh from the edit text.
     */
    String noteUniqueName,noteDispName,workName,currDate,colorName,mainText;

    /**
     * Screen width in pixels, measured in onCreate. onCreateView uses it to make the paste panel
     * three quarters of the screen wide.
     */
    int displayWidth =0;
    private String DATABASE_NAME = "notes_db.db";
    private String DB_TABLE_NAME = "table_notes";
    int noteFontSize = 16;
    private NestedScrollView mainEditTextParentScrollView;
    private int lineHeight =0;
    /**
     * Line counts compared by the text watcher to decide how far to scroll when the text grows or
     * shrinks.
     */
    private int lineCount =0;
    private int oldLineCount =0;
    /**
     * Characters the input filter refuses to let into the note.
     */
    private String characters="{[]}~#|$&.*";

    public void setDataModel(ResultDataModel model){this.model=model;}

    /**
     * Compares the whole inserted chunk with characters, not each character on its own. Typing "#"
     * or pasting "[]" is dropped, because each is a substring of characters, and returning ""
     * replaces it with nothing. Text such as "a#" is kept, because it is not a substring. For a
     * deletion the source is empty, which contains always matches, so "" is returned and the
     * deletion goes ahead unchanged. Returning null keeps the input as typed.
     */
    private InputFilter filter=new InputFilter()
    {
        public CharSequence filter(CharSequence source,int start,int end,Spanned dest,int dstart,int dend)
        {
            if(source!=null && characters.contains(""+source)){
                return "";
            }
            return null;
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        Log.w("ÇIKTI", "onDetach: BURADAAAAAAAAAAAAAAAAAAAAAAA ");

    }
    @Override
    public void onDestroy() {
        Log.w("ÇIKTI", "onDestroy: BURADAAAAAAAAAAAAAAAAAAAAAAA ");
        // The database is closed only when no other code has marked it busy through the shared
        // flag in MainActivity.
        if (!MainActivity.isDatabaseInUse){
            if(myDatabase!=null){
                myDatabase.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.w("ÇIKTI", "onResume: BURADAAAAAAAAAAAAAAAAAAAAAAA ");
        super.onResume();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Log.w("ÇIKTI", "onResume: BURADAAAAAAAAAAAAAAAAAAAAAAA ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w("ÇIKTI", "onPause: BURADAAAAAAAAAAAAAAAAAAAAAAA ");
        // Saves the current text on every pause, so leaving the screen keeps the edits without
        // tapping save. Any exception from the write is swallowed.
        try {
            MainActivity.isDatabaseInUse=true;

            notDbHelper.updateDb(myDatabase, noteUniqueName, noteDispName, workName, currDate, colorName, mainNoteEditText.getText().toString());
            MainActivity.isDatabaseInUse=false;

        }
        catch (Exception ex){
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.w("ÇIKTI", "onStop: BURADAAAAAAAAAAAAAAAAAAAAAAA ");
    }

    /**
     * Handle passed to every NotlarDbHelper call in this class and closed in onDestroy.
     */
    private SQLiteDatabase myDatabase;

    LinearLayout parentLayout;
    LinedEditText mainNoteEditText;
    ImageView saveButton;
    TextView titleTextView,tarihTv;
    ImageView textUpBtn,textDownBtn,fontIncreaseBtn,fontDecreaseBtn,mailButton,helpVidBtn;
    NotlarDbHelper notDbHelper;
    TextView multiPasteOpenPanelBtn; // sol taraftan açılan multi paste panel
    ImageView multiPastePanelCloseBtn; // sol taraftan açılan multi paste panelini kapatan buton
    /**
     * Multi-copy entries, each carrying a "~true" or "~false" suffix for its checkbox. Indexes
     * line up with MainActivity.multiCopyList: a drag swaps both lists and a delete removes the
     * same index from both. The adapter reads only from this list.
     */
    List<String> cloneOfMultiCopyList;
    MultiCopyRecycViewAdapter multiCopyRVAdapter;
    RecyclerView multiCopyRecyclerView;
    CheckBox multiPasteSelectAllChkBox;
    FrameLayout multiPasteParentLyt;
    TextView multiPasteBtn;
    /**
     * Texts of checked and unchecked entries, rebuilt on each tap of the paste button.
     */
    List<String> multiPasteCheckedList,multiPasteUnCheckedList;

    /**
     * True for null or an empty string.
     */
    private boolean stringNullOrEmpty(String editT){
        return editT == null || editT.isEmpty();
    }

    // GLOBAL DEĞİŞKENLER
    long timeStart =0;
    /**
     * Selection length measured on the last finger lift. A non-empty selection opens the keyboard.
     */
    int selectLength =0;
    /**
     * Note text split at the cursor, refreshed on each selection change. The paste button inserts
     * the checked entries between these two parts.
     */
    String textBeforeCursorPos ="";
    String textAfterCursorPos ="";
    /**
     * Selection start at the last selection change. Zero sends a paste to the end of the text
     * instead of the cursor position.
     */
    int getCursorPos =0;
    // DOUBLE TAP TOUCH LISTENER İÇİN
    int say=0;

    /**
     * True while onBindViewHolder runs. onRowMoved and onRowClear do nothing while it is set.
     */
    boolean onBind=false;

    /**
     * Note text size in pixels. initMainNoteEditText and onViewCreated replace it with the stored
     * "_editTextSize" preference, which defaults to 50.
     */
    private float _editTextSize=50;

   @Override
    public void onCreate (@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Measures the display so the paste panel width can be derived before the views exist.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        MainActivity.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayWidth = displayMetrics.widthPixels;

       // Starts the shared list empty, then refills it from the file only if that file exists.
       MainActivity.multiCopyList = new ArrayList<>();

   // MULTI COPY FILE EXIST KONTROLÜ İLE LIST' E ATAMASI
       if (new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + "/multiCopy.txt").exists()){
           MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList(MainActivity.getMainActivity().getApplicationContext());}

       // MULTI COPY RECYCLER VIEW DOLDURULACAK LİST
       cloneOfMultiCopyList =  new ArrayList<>();
       // Every entry starts unchecked. For example, "some text" becomes "some text~false".
       if(MainActivity.multiCopyList != null){
       for (int i = 0; i <   MainActivity.multiCopyList .size(); i++) {
           // CHECK EKLENMESİ İÇİN
           cloneOfMultiCopyList.add(MainActivity.multiCopyList.get(i) + "~" + "false");
       }}

   }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.result_fragment_notes, container, false);

        // VIEW OBJELERİ TANIMLANMA

        parentLayout =  view.findViewById(R.id.main_fragment_notlar_parent_layout);
        mainEditTextParentScrollView = view.findViewById(R.id.notes_main_edittext_scroll_view);
        multiPasteParentLyt = view.findViewById(R.id.notes_multi_copy_parent_layout);
        multiPasteOpenPanelBtn  = view.findViewById(R.id.notlar_multi_copy_show_hide_btn);
        multiPastePanelCloseBtn  = view.findViewById(R.id.multi_copy_close_btn);
        multiPasteBtn = view.findViewById(R.id.multi_copy_paste_btn);
        multiPasteSelectAllChkBox = view.findViewById(R.id.multi_copy_select_all_chkbox);
        // multi copy parent layout genişliğini ayarlama
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiPasteParentLyt.getLayoutParams();
        // Worked example: on a 1080 px wide screen the panel is 810 px wide.
        params.width = (int) (displayWidth * 0.75);
        multiCopyRecyclerView = view.findViewById(R.id.multi_copy_recycler_view);

        LinearLayoutManager horLinearLayoutManager = new LinearLayoutManager(MainActivity.getMainActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        multiCopyRVAdapter = new MultiCopyRecycViewAdapter();
        multiCopyRecyclerView.setLayoutManager(horLinearLayoutManager);
        multiCopyRecyclerView.setAdapter(multiCopyRVAdapter);
        // multi move
        MultiCopyItemMoveHelper multiCopyItemMoveHelper = new MultiCopyItemMoveHelper(multiCopyRVAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(multiCopyItemMoveHelper);
        touchHelper.attachToRecyclerView(multiCopyRecyclerView);
        // multi move

        multiPastePanelCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and its close button, and refreshes the rows so they match the
                // current list.
                if (multiPasteParentLyt.getVisibility() == View.VISIBLE){
                    multiPasteParentLyt.setVisibility(View.GONE);
                    multiPastePanelCloseBtn.setVisibility(View.GONE);
                    multiCopyRVAdapter.notifyDataSetChanged();
                }
            }
        });

        // multiPaste genişletme/daraltma butonu tıklama
        multiPasteOpenPanelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the panel is already open, the button only shows a toast. Otherwise the rows
                // are refreshed before the panel is shown.
                if (multiPasteParentLyt.getVisibility() == View.VISIBLE){
                    MainActivity.showToast(getResources().getString(R.string.notlar_paste_panel_open_text), 48, 0, 300);
                }
                else{
                    multiCopyRVAdapter.notifyDataSetChanged();
                    multiPasteParentLyt.setVisibility(View.VISIBLE);
                    multiPastePanelCloseBtn.setVisibility(View.VISIBLE);
                    // The hint toast appears only when the help setting is on and there is at
                    // least one entry.
                    if (SettingsParameters._helpBilgilendirmeOnOff){
                        if(cloneOfMultiCopyList.size() > 0 ){
                            MainActivity.showToast(getResources().getString(R.string.notlar_multi_kopyala_open_panel_toast), 48, 0, 300);
                        }
                    }

                }
            }
        });

        // multi paste panel'de hepsini seç yada hiçbirini seçme
        multiPasteSelectAllChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rewrites the flag after the last "~", so a "~" inside the copied text survives.
                // For example, "a~b~false" becomes "a~b~true". Each replacement is a remove
                // followed by an add at the same index, so the order is kept. Select-all acts only
                // when the recycler has child views, but unchecking clears every entry.
                if (isChecked){
                    if (multiCopyRecyclerView.getChildCount() > 0){
                        for (int i = 0; i <  cloneOfMultiCopyList.size(); i++) {
                            String replacedString = cloneOfMultiCopyList.get(i).substring(0, cloneOfMultiCopyList.get(i).lastIndexOf("~")) + "~true";
                            cloneOfMultiCopyList.remove(i);
                            cloneOfMultiCopyList.add(i,replacedString);
                            multiCopyRVAdapter.notifyDataSetChanged();
                        }
                    }

                }
                else{
                    for (int i = 0; i <  cloneOfMultiCopyList.size(); i++) {
                        String replacedString = cloneOfMultiCopyList.get(i).substring(0, cloneOfMultiCopyList.get(i).lastIndexOf("~")) + "~false";
                        cloneOfMultiCopyList.remove(i);
                        cloneOfMultiCopyList.add(i,replacedString);
                        multiCopyRVAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        multiPasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                multiPasteCheckedList = new ArrayList<>();
                multiPasteUnCheckedList = new ArrayList<>();
                // Entries are sorted into the two lists only when the recycler has child views.
                // Otherwise both lists stay empty and the nothing-selected toast is shown.
                if (multiCopyRecyclerView.getChildCount() > 0){
                    for (int i = 0; i <  cloneOfMultiCopyList.size(); i++) {
                        // From how it is used here, index 0 is the entry text and index 1 is its
                        // "true" or "false" flag.
                        String[] splittedCheck = MultiCopyHelper.textAndCheckFlag(cloneOfMultiCopyList.get(i));
                        if (splittedCheck[1].equals("true")){
                            multiPasteCheckedList.add(splittedCheck[0]);

                        }
                        else{
                            multiPasteUnCheckedList.add(splittedCheck[0]);
                        }
                    }
                }

                if (multiPasteCheckedList.size() == 0){
                    MainActivity.showToast(getResources().getString(R.string.notlar_paste_selection_none_text), 48, 0, 300);
                }
                else{
                    // Worked example with the cursor inside the text: text "abcdef", cursor 3, one
                    // checked entry "X". The builder holds "abc\nX\n", the mark is 6, and
                    // appending "def" gives "abc\nX\ndef". With the cursor at 0, the entries are
                    // appended after the whole existing text instead.
                    StringBuilder builder = new StringBuilder();
                    int addedTextLastCursorPos = 0;
                    if (getCursorPos > 0){
                        builder.append(textBeforeCursorPos + "\n"); // önceki text ondan önceki line 'a yazılıyor
                        for (int i = 0; i <  multiPasteCheckedList.size(); i++) {
                            // Each entry goes through the same conversion the adapter uses for
                            // display before it is inserted.
                            String replacedNewLine = MultiCopyHelper.paragrafBreakleriYenidenYukle(multiPasteCheckedList.get(i));
                            builder.append(replacedNewLine + "\n");
                        }
                        addedTextLastCursorPos = builder.length(); // cursor bunun sonuna set ediliyor.
                        builder.append(textAfterCursorPos); // eski text'in kalanı
                    }
                    else{
                        builder.append(mainNoteEditText.getText().toString());
                        for (int i = 0; i <  multiPasteCheckedList.size(); i++) {
                            String replacedNewLine = MultiCopyHelper.paragrafBreakleriYenidenYukle(multiPasteCheckedList.get(i));
                            builder.append(replacedNewLine + "\n");
                        }
                    }
                    // text set
                    mainNoteEditText.setText("");
                    mainNoteEditText.setText(builder);
                    // text paste edilemeyenlerin list'e atanması
                    MainActivity.multiCopyList = multiPasteUnCheckedList;
                    cloneOfMultiCopyList = new ArrayList<>();
                    for (int i = 0; i <   MainActivity.multiCopyList .size(); i++) {
                        // CHECK EKLENMESİ İÇİN
                        cloneOfMultiCopyList.add(MainActivity.multiCopyList.get(i) + "~" + "false");
                    }
                    // MULTI COPY FILE EXIST KONTROLÜ İLE DOSYAYA YAZILMASI LIST' DEKİLERİ
                    if (new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + "/multiCopy.txt").exists()){
                        MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(),"multiCopy.txt", MainActivity.multiCopyList);
                        MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList(MainActivity.getMainActivity().getApplicationContext());
                    }
                    multiPasteCheckedList = new ArrayList<>();
                    multiPasteUnCheckedList = new ArrayList<>();
                    multiCopyRVAdapter.notifyDataSetChanged();
                    // son okunan yerin işaretlenmesi
                    if (mainNoteEditText.length() > 0 && mainNoteEditText.length() > addedTextLastCursorPos ){
                        mainNoteEditText.setSelection(addedTextLastCursorPos);
                    }
                    else{
                        mainNoteEditText.setSelection(mainNoteEditText.getText().length());

                    }
                    // The panel closes only after a paste that had at least one checked entry.
                    multiPasteParentLyt.setVisibility(View.GONE);
                    multiPastePanelCloseBtn.setVisibility(View.GONE);
                }
            }
        });

        // MULTI COPY

        saveButton = view.findViewById(R.id.notlar_save_btn_img_view);
        mailButton = view.findViewById(R.id.notlar_mail_btn_img_view);
        titleTextView = view.findViewById(R.id.notlar_result_fragment_title_tv);
        mainNoteEditText = view.findViewById(R.id.notlar_main_text_view);
        // Attaches the character filter so the refused characters cannot be typed or pasted into
        // the note.
        mainNoteEditText.setFilters(new InputFilter[] { filter });

        tarihTv = view.findViewById(R.id.notlar_tarih_textview);

        textDownBtn = view.findViewById(R.id.notlar_text_down_btn_img_view);
        textUpBtn = view.findViewById(R.id.notlar_text_up_btn_img_view);
        fontIncreaseBtn = view.findViewById(R.id.notlar_font_increase_btn_img_view);
        fontDecreaseBtn = view.findViewById(R.id.notlar_font_decrease_btn_img_view);

        helpVidBtn = view.findViewById(R.id.notlar_result_video_btn);

        // VIEW OBJELERİ LISTENER

        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the help video in one specific app package. If no activity can handle
                    // the intent, the exception is ignored and nothing happens.
                    Intent videoIntent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse("https://youtu.be/fcHGrNcP5d4"));
                    videoIntent.setPackage("com.google.android.youtube");
                    startActivity(videoIntent);
                } catch (Exception e) {
                }
            }
        });

        // Moving the selection to the end or to the start scrolls the note to that point.
        textDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainNoteEditText.setSelection(mainNoteEditText.getText().length());
            }
        });
        textUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainNoteEditText.setSelection(0);
            }
        });
        // Each tap adds 2 px and stores the size in preferences, so it is kept for the next time.
        fontIncreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _editTextSize = _editTextSize + 2;
                mainNoteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _editTextSize);
                PreferencesSaveRead.saveFloatsToPref(getContext(), "_editTextSize", _editTextSize);
            }
        });
        fontDecreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Never goes to zero or below. Starting from the default of 50, the smallest size
                // it can reach is 2.
                if (_editTextSize - 2 <= 0) {
                    return;
                }
                _editTextSize = _editTextSize - 2;
                mainNoteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _editTextSize);
                PreferencesSaveRead.saveFloatsToPref(getContext(), "_editTextSize", _editTextSize);
            }
        });

        // ARKA PLAN RENK
        int color = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        multiPasteParentLyt.setBackgroundColor(ContextCompat.getColor(getContext(), color));

        // Creates the helper and loads the note row. Any failure is ignored and leaves the note
        // fields as they were, null on first load.
        try{
            // DATABASE
            notDbHelper = new NotlarDbHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);

            getData(model.regexPattern);
        }
        catch (Exception ex) {
        }

        try {

            // curr_date holds epoch milliseconds as text and is shown as "dd MM yyyy". If parsing
            // fails, the title is not set either, because both setText calls are inside this try.
            SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
            String alinanDate = currDate;
            long millis = Long.parseLong(alinanDate);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millis);
            String convertedDate = format.format(cal.getTime());

            titleTextView.setText(noteDispName);
            tarihTv.setText(convertedDate);

        }
        catch (Exception ex) {
        }

        // Shares the display name, a CRLF and the note text as plain text through the system
        // chooser.
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, noteDispName + "\r\n" + mainNoteEditText.getText().toString());
                MainActivity.getMainActivity().startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_sharing_method_text)));
            }
        });

        // BUTONLARA ANİMASYON

        ScaleAnimation saveBtnAnine = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f, Animation.RELATIVE_TO_SELF, .8f, Animation.RELATIVE_TO_SELF, .8f);
        saveBtnAnine.setDuration(300);
        saveButton.startAnimation(saveBtnAnine);

        // BUTON LISTENER

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the same row as onPause does. The animation runs and the flag is cleared
                // even if the write threw.
                try {
                    MainActivity.isDatabaseInUse=true;

                    notDbHelper.updateDb(myDatabase, noteUniqueName, noteDispName, workName, currDate, colorName, mainNoteEditText.getText().toString());

                }catch (Exception ex) {}

                ScaleAnimation saveBtnAnine = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f, Animation.RELATIVE_TO_SELF, .8f, Animation.RELATIVE_TO_SELF, .8f);
                saveBtnAnine.setDuration(300);
                view.startAnimation(saveBtnAnine);

                MainActivity.isDatabaseInUse=false;

            }
        });

        initMainNoteEditText(view);

        return view;
    }


    private void initMainNoteEditText(View view) {
        // text size
        _editTextSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getFloat("_editTextSize", 50);
        mainNoteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _editTextSize);

        // keyboard layoutunu gizleme
        if (Build.VERSION.SDK_INT >= 11) {
            mainNoteEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            mainNoteEditText.setTextIsSelectable(true);
        } else {
            mainNoteEditText.setRawInputType(InputType.TYPE_NULL);
            mainNoteEditText.setFocusable(true);
        }

        // line count listener

        mainNoteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldLineCount = mainNoteEditText.getLineCount();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lineCount = mainNoteEditText.getLineCount();
                if (lineCount != oldLineCount)
                {
                    if (lineCount > 10)
                    {
                        lineHeight = mainNoteEditText.getLineHeight();
                        mainEditTextParentScrollView.scrollBy(0, lineHeight);
                    }

                    if (lineCount != oldLineCount &&
                            ((lineCount - oldLineCount)) > 1)
                    {
                        int multiplyBy = lineCount - oldLineCount;
                        mainEditTextParentScrollView.scrollBy(0, multiplyBy * lineHeight);
                    }
                }
            }
        });

        // From API 21 focusing the field does not raise the keyboard. It appears only when the
        // touch listener asks for it.
        if (Build.VERSION.SDK_INT >= 21)
        {
            mainNoteEditText.setShowSoftInputOnFocus(false);
        } else
        {
            mainNoteEditText.setTextIsSelectable(true);
        }

        // Selection changes are caught through accessibility events, and each one refreshes the
        // cursor position and the before and after strings used by the paste button.
        mainNoteEditText.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void sendAccessibilityEvent(View host, int eventType){
                super.sendAccessibilityEvent(host, eventType);
                if(eventType == android.view.accessibility.AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                    // this function will be called each time the selection is changed
                    getCursorPos = mainNoteEditText.getSelectionStart();

                    textBeforeCursorPos = mainNoteEditText.getText().toString().substring(0,mainNoteEditText.getSelectionStart());
                    textAfterCursorPos = mainNoteEditText.getText().toString().substring(mainNoteEditText.getSelectionStart());
                }
            }
        });

        // Double tap text click listener : DOUBLE TAP = SHOW KBOARD

        mainNoteEditText.setOnTouchListener(new View.OnTouchListener() {
            // On ACTION_DOWN the counter resets if it reached 2 or the time window has passed, and
            // a new one-second window opens when the counter is 0. On ACTION_UP inside that window
            // the counter becomes 1, which shows the keyboard and resets it. So a press released
            // within a second opens the keyboard. A longer press does so only if it left a
            // selection. ACTION_MOVE resets the counter. Returning false lets the field still
            // handle the touch itself.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.notlar_main_text_view)
                {
                    switch (event.getAction() & MotionEvent.ACTION_MASK)
                    {
                        case MotionEvent.ACTION_DOWN:
                            if (say == 2)
                            {
                                say = 0;
                            }
                            if (timeStart < System.currentTimeMillis())
                            {
                                say = 0;
                            }
                            if (say == 0)
                            {
                                timeStart = System.currentTimeMillis() + 1000;
                            }

                            break;
                        case MotionEvent.ACTION_UP:

                            EditText widget = (EditText) v;
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            Layout layout = widget.getLayout();

                            if (layout != null)
                            {
                                int line = layout.getLineForVertical(y);
                                int offset = layout.getOffsetForHorizontal(line, x);
                            }

                            if (System.currentTimeMillis() < timeStart)
                            {
                                say++;
                            }
                            if (say == 1)
                            {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                                imm.showSoftInput(v, 0);
                                say = 0;
                            }

                            // selection length from last touched
                            selectLength = mainNoteEditText.getSelectionEnd() - mainNoteEditText.getSelectionStart();
                            if (selectLength > 0)
                            {
                                say = 0;
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                                imm.showSoftInput(v, 0);
                            }

                            // Lets the parent scroll view intercept touches again once the finger
                            // is lifted.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            say = 0;
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reapplies the stored text size and puts the loaded note text into the field, then hides the
     * activity's progress overlay if it is showing.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // text size
        _editTextSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getFloat("_editTextSize", 50);
        mainNoteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _editTextSize);

        mainNoteEditText.setText(mainText);

        // root activity progress layout
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }


    /**
     * Returns true at the first character in the basic Arabic Unicode block. Other Arabic blocks
     * do not count. An empty string returns false.
     */
    public static boolean textContainsArabic(String text){
        char[] chars = text.toCharArray();
        for (char ch : chars) {
            if(Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC){
                return true;
            }
        }
        return false;
    }

    /**
     * Reads only the first row of the cursor. If the query matches no row or a column read throws,
     * the exception is swallowed, and the fields assigned before the failure keep their new
     * values. The finally block always clears the busy flag and closes an open cursor.
     */
    public void getData(String query){
        Cursor notlarCursor = null;
        try{
            MainActivity.isDatabaseInUse=true;

            notlarCursor = notDbHelper.getNoteDataFromDb(myDatabase,query);
            notlarCursor.moveToFirst();
            noteUniqueName = notlarCursor.getString(notlarCursor.getColumnIndex("note_unique_name"));
            noteDispName = notlarCursor.getString(notlarCursor.getColumnIndex("note_display_name"));
            workName = notlarCursor.getString(notlarCursor.getColumnIndex("work_name"));
            currDate = notlarCursor.getString(notlarCursor.getColumnIndex("curr_date"));
            colorName = notlarCursor.getString(notlarCursor.getColumnIndex("color_name"));

            mainText = notlarCursor.getString(notlarCursor.getColumnIndex("main_note"));

        }
        catch (Exception exe){

        }
        finally {
            MainActivity.isDatabaseInUse=false;

            // The cursor is closed whether or not the reads succeed.
            if (notlarCursor != null && !notlarCursor.isClosed()){
                notlarCursor.close();
            }
        }
    }
    /**
     * Holds the row views: drag handle, delete button, entry text and checkbox.
     */
    public class MultiCopyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout parentLayout;
        ImageView dragBtn;
        ImageView deleteBtn;
        TextView mainText;
        CheckBox selectionChkBox;

        public MultiCopyViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.z_settings_meal_rv_item_parent_layout);
            dragBtn= itemView.findViewById(R.id.z_settings_meal_rv_item_drag_ImgVw);
            deleteBtn = itemView.findViewById(R.id.z_multi_copy_rv_item_delete_imgvw);
            mainText = itemView.findViewById(R.id.z_settings_meal_rv_item_meal_name_txview);
            selectionChkBox  = itemView.findViewById(R.id.z_settings_meal_rv_item_mealler_checkBox);
        }
    }

    /**
     * Adapter over cloneOfMultiCopyList. It also receives the drag callbacks from
     * MultiCopyItemMoveHelper.
     */
    public class MultiCopyRecycViewAdapter extends RecyclerView.Adapter<MultiCopyViewHolder> implements MultiCopyItemMoveHelper.ItemTouchHelperInterface{

        @NonNull
        @Override
        public MultiCopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_multi_copy_rv_item_lyt,parent,false);
            return new MultiCopyViewHolder(myView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MultiCopyViewHolder holder, final int position) {
            onBind=true;
            String finalTxt = "";
            // The parent layout's tag stores the "true" or "false" flag, and that tag then decides
            // the checkbox state.
            String[] splittedCheck = MultiCopyHelper.textAndCheckFlag(cloneOfMultiCopyList.get(position));
            finalTxt = MultiCopyHelper.paragrafBreakleriYenidenYukle( splittedCheck[0]);
            holder.mainText.setText(finalTxt);
            holder.parentLayout.setTag(splittedCheck[1]);
            holder.deleteBtn.setTag(position);

            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SEÇİLEN SİLME İŞLEMİ ONAY YADA İPTALİ ETMESİ İÇİN YesNoDialog açılmasını sağlıyoruz
                    YesNoDialog yesNoDialog = new YesNoDialog();
                    yesNoDialog.setDialogTitle(MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_delete_warning),
                            MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_delete_warning));
                    // YesNoDialog click ref >>>
                    yesNoDialog.clickRef = "favorites";
                    // buradan alınacak boolean true ise devam işlemi yapılacak.
                    yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                        @Override
                        public void onFinishYesNoDialog(boolean yesClicked) {
                            if (yesClicked) {
                                // The row's current position; a drag moves both lists alike, so the
                                // same index is removed from both.
                                int at = holder.getAdapterPosition();
                                cloneOfMultiCopyList.remove(at);
                                MainActivity.multiCopyList.remove(at);
                                multiCopyRVAdapter.notifyDataSetChanged();
                                // The deletion is written to the file only if the file exists,
                                // then read back into the shared list.
                                if (new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + "/multiCopy.txt").exists()){
                                    MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(),"multiCopy.txt",  MainActivity.multiCopyList);
                                    MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList( MainActivity.getMainActivity().getApplicationContext());
                                }
                            }
                        }

                        @Override
                        public void onFinishGetEditText(String inputText) {
                        }
                    };
                    yesNoDialog.setCancelable(false);
                    yesNoDialog.setStyle( DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                    yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                }
            });

            if (holder.parentLayout.getTag().toString().equals("true")) {
                holder.selectionChkBox.setChecked(true);
            } else {
                holder.selectionChkBox.setChecked(false);
            }
            // Seçim işaretleme
            holder.selectionChkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.selectionChkBox.isChecked()) {
                        String replacedString = cloneOfMultiCopyList.get(position).substring(0, cloneOfMultiCopyList.get(position).lastIndexOf("~")) + "~true";
                        cloneOfMultiCopyList.remove(position);
                        cloneOfMultiCopyList.add(position, replacedString);
                    } else {
                        String replacedString = cloneOfMultiCopyList.get(position).substring(0, cloneOfMultiCopyList.get(position).lastIndexOf("~")) + "~false";
                        cloneOfMultiCopyList.remove(position);
                        cloneOfMultiCopyList.add(position, replacedString);
                    }

                }
            });
            onBind=false;
        }

        @Override
        public int getItemCount() {
            // Row count follows the clone list, so the clone list must be rebuilt whenever the
            // shared list changes.
            return cloneOfMultiCopyList.size();
        }

        // move fonks
        @Override
        public void onRowMoved(int fromPosition, int toPosition) {
            // Swaps both lists so that their indexes stay aligned. Nothing happens while a bind is
            // in progress, and any exception, such as an index out of range, is ignored.
            try {
                if (!onBind){
                    Collections.swap(cloneOfMultiCopyList, fromPosition, toPosition);
                    Collections.swap(MainActivity.multiCopyList, fromPosition, toPosition);
                    notifyItemMoved(fromPosition, toPosition);
                }
            }
            catch (Exception ex){}
        }

        @Override
        public void onRowSelected(RecyclerView.ViewHolder myViewHolder) {
            // Highlights the row while it is being dragged.
            myViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(MainActivity.getMainActivity().getResources(), R.drawable.multi_copy_rv_item_highlighted_background, null));
        }

        @Override
        public void onRowClear(RecyclerView.ViewHolder myViewHolder) {
            // Restores the normal background and rebinds all rows, so each row's captured position
            // and delete index follow the new order.
            if (!onBind){
                myViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(MainActivity.getMainActivity().getResources(), R.drawable.multi_copy_rv_item_background, null));
                notifyDataSetChanged();
            }
        }
    }


}
