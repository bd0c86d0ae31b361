/*
 * Shows one stored note in a dialog where it can be edited, resized, shared and saved, and pastes
 * chosen entries from a shared multi-copy list into it. onCreate loads the multi-copy entries from
 * multiCopy.txt into MainActivity.multiCopyList and builds cloneOfMultiCopyList, which tags each
 * entry with a check flag; the side panel's adapter binds that tagged list. onCreateView wires the
 * buttons and reads the note row through getData using uniqueNameRef, so the caller must set that
 * key before the view is created. initMainNoteEditText sets up text size, auto-scrolling, caret
 * tracking and the tap handling that opens the keyboard. onViewCreated then puts the loaded text
 * into the editor, and the save button writes the editor text back through the helper.
 */
package net.daltafen.quranresearchenglish.fragments.notes;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.Gravity;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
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

/**
 * Holds the note fields loaded by getData plus editor and panel state. Several listeners share
 * fields: getCursorPos, textBeforeCursorPos and textAfterCursorPos are written by the
 * accessibility delegate and read by the paste button.
 */
public class NotesDialogFragment extends DialogFragment {
    LinearLayout  parentLayout;
    TextView  titleTextView, tarihTv, multiPasteOpenPanelBtn, multiPasteBtn;
    LinedEditText mainNoteEditText;
    ImageView  closeBtn, saveButton, mailButton, textDownBtn, textUpBtn, fontIncreaseBtn, fontDecreaseBtn, multiPastePanelCloseBtn, helpVidBtn;
    String colorName, noteUniqueName, noteDispName, workName, currDate, mainText;
    private NestedScrollView mainEditTextParentScrollView;
    int displayWidth = 0;
    RecyclerView multiCopyRecyclerView ;
    MultiCopyRecycViewAdapter multiCopyRVAdapter;
    FrameLayout multiPasteParentLyt;
    CheckBox multiPasteSelectAllChkBox;
    /**
     * The checked and unchecked lists are rebuilt on each paste click. cloneOfMultiCopyList
     * mirrors MainActivity.multiCopyList index for index, with each entry suffixed by a check
     * flag.
     */
    List<String> multiPasteCheckedList, multiPasteUnCheckedList, cloneOfMultiCopyList;
    /**
     * Key of the note row that onCreateView passes to getData once; it must be set before the view
     * is created.
     */
    public String uniqueNameRef;

    private SQLiteDatabase myDatabase;
    ResultDataModel model;

    /**
     * File name and schema version passed to the NotlarDbHelper constructor in onCreateView.
     */
    private  String DATABASE_NAME = "notes_db.db";
    private  String DB_TABLE_NAME = "table_notes";
    private static final int DATABASE_VERSION = 1;
    NotlarDbHelper notDbHelper;

    int noteFontSize = 16;
    /**
     * Line counts are captured before and after each edit by the text watcher. lineHeight is
     * refreshed only while the note has more than 10 lines.
     */
    private int lineHeight = 0;
    private int lineCount = 0 ;
    private int oldLineCount = 0;

    /**
     * Characters that the input filter rejects.
     */
    private String characters ="{[]}~#|$&.*";

    /**
     * Rejects an insertion by returning an empty replacement when the whole inserted text occurs
     * inside characters; returning null keeps the input as typed. Because the check is contains on
     * the whole source, a single "#" is dropped and so is "[]", which is a substring of
     * characters, while a paste such as "a#" is kept. An empty source, as in a deletion, also
     * matches, but the replacement is the same empty text.
     */
    private InputFilter filter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if(source!=null&&characters.contains(""+source)){
                return "";
            }
            return null;
        }
    };

    /**
     * Editor text size in pixels. It is replaced from the saved preference before use, with 50
     * when none is saved, and the font buttons change it in steps of 2.
     */
    private float _editTextSize = 50.0F;

    public void setDataModel(ResultDataModel model) {
        this.model = model;
    }

    @Override
    public void onDestroy() {
        // Closes the database only when no other code has raised the shared in-use flag on
        // MainActivity.
        if (!MainActivity.isDatabaseInUse){
            if (myDatabase!=null){
                myDatabase.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            MainActivity.isDatabaseInUse = true;
            MainActivity.isDatabaseInUse = false;
        }catch (Exception ignored){}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the screen width in pixels so that onCreateView can size the multi-copy panel
        // from it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        MainActivity.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        displayWidth = displaymetrics.widthPixels;



        //multi_copy
        MainActivity.multiCopyList = new ArrayList<>();
        // A fresh empty list is installed first, so the panel works when the file is absent; the
        // file is read only when it exists.
        File multiCopyFile = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + "/multiCopy.txt");
        if (multiCopyFile.exists()){//dosya yoksa, ordan okumamaya çalışıyoruz
            MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList(MainActivity.getMainActivity().getApplicationContext());
        }
        // Each clone entry starts unchecked, so "abc" becomes "abc~false". The clone keeps the
        // order of MainActivity.multiCopyList, which the deletes and drags in the adapter rely on.
        // The shared list is checked for null before it is copied.
        cloneOfMultiCopyList = new ArrayList<>();
        if (MainActivity.multiCopyList!=null){
            for (int i = 0; i < MainActivity.multiCopyList.size(); i++) {
                cloneOfMultiCopyList.add(MainActivity.multiCopyList.get(i)+"~false");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_notlar_dialog_fragment, container, false);

        parentLayout = view.findViewById(R.id.main_fragment_notlar_parent_layout);
        mainEditTextParentScrollView = view.findViewById(R.id.notes_main_edittext_scroll_view);

        //multi_copy
        multiPasteParentLyt = view.findViewById(R.id.notes_multi_copy_parent_layout);
        multiPasteOpenPanelBtn = view.findViewById(R.id.notlar_multi_copy_show_hide_btn);
        multiPastePanelCloseBtn = view.findViewById(R.id.multi_copy_close_btn);
        multiPasteBtn = view.findViewById(R.id.multi_copy_paste_btn);
        multiPasteSelectAllChkBox = view.findViewById(R.id.multi_copy_select_all_chkbox);
        //paneli, cihaz genişliğinin 3/4 ü kadar olsun diye yazdık.
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) multiPasteParentLyt.getLayoutParams();
        // Example: on a screen 1080 pixels wide the panel is 810 pixels wide; the cast drops any
        // fraction.
        relParams.width = (int) (displayWidth*0.75);


        multiCopyRecyclerView = view.findViewById(R.id.multi_copy_recycler_view);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(MainActivity.getMainActivity().getApplicationContext(), RecyclerView.VERTICAL, false);

        multiCopyRVAdapter = new MultiCopyRecycViewAdapter();
        multiCopyRecyclerView.setLayoutManager(verticalLayoutManager);
        multiCopyRecyclerView.setAdapter(multiCopyRVAdapter);

        // Row dragging is handled by MultiCopyItemMoveHelper, which is given this adapter; the
        // adapter implements its interface through onRowMoved, onRowSelected and onRowClear.
        MultiCopyItemMoveHelper itemMoveCallBack = new MultiCopyItemMoveHelper(multiCopyRVAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemMoveCallBack);
        touchHelper.attachToRecyclerView(multiCopyRecyclerView);

        multiPastePanelCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and its close button together, then redraws the rows from the
                // current flags.
                if (multiPasteParentLyt.getVisibility()==View.VISIBLE){
                    multiPasteParentLyt.setVisibility(View.GONE);
                    multiPastePanelCloseBtn.setVisibility(View.GONE);
                    multiCopyRVAdapter.notifyDataSetChanged();
                }
            }
        });

        multiPasteOpenPanelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asking to open the panel while it is showing only displays a toast. Opening
                // refreshes the rows first, and the help toast appears only when the help setting
                // is on and there is at least one entry.
                if (multiPasteParentLyt.getVisibility()==View.VISIBLE){
                    MainActivity.showToast(getResources().getString(R.string.notlar_paste_panel_open_text), Gravity.TOP, 0, 300);
                }else{
                    multiCopyRVAdapter.notifyDataSetChanged();
                    multiPasteParentLyt.setVisibility(View.VISIBLE);
                    multiPastePanelCloseBtn.setVisibility(View.VISIBLE);
                    if (SettingsParameters._helpBilgilendirmeOnOff){
                        if (cloneOfMultiCopyList.size()>0){
                            MainActivity.showToast(getResources().getString(R.string.notlar_multi_kopyala_open_panel_toast), Gravity.TOP, 0, 300);
                        }}
                }
            }});

        multiPasteSelectAllChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Rewrites each entry's flag after its last "~", so text that itself contains "~"
                // keeps its content: "a~b~false" becomes "a~b~true". Checking has an effect only
                // when the list has rows on screen, while unchecking always runs.
                if (b){
                    if (multiCopyRecyclerView.getChildCount()>0){
                        for (int i = 0; i < cloneOfMultiCopyList.size(); i++) {
                            String item = cloneOfMultiCopyList.get(i);
                            String newText = item.substring(0, item.lastIndexOf("~")) + "~true";
                            cloneOfMultiCopyList.remove(i);
                            cloneOfMultiCopyList.add(i, newText);
                            multiCopyRVAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    for (int i = 0; i < cloneOfMultiCopyList.size(); i++) {
                        String item = cloneOfMultiCopyList.get(i);
                        String newText = item.substring(0, item.lastIndexOf("~")) + "~false";
                        cloneOfMultiCopyList.remove(i);
                        cloneOfMultiCopyList.add(i, newText);
                        multiCopyRVAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        multiPasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cursorPos stays 0 unless the text is inserted at a remembered caret; in that
                // case it marks the end of the pasted block.
                int cursorPos = 0;
                multiPasteCheckedList = new ArrayList<>();
                multiPasteUnCheckedList = new ArrayList<>();
                // Entries are sorted into checked and unchecked only when the list has rows on
                // screen. With no rows, the checked list stays empty and the toast below is shown.
                if (multiCopyRecyclerView.getChildCount()>0){
                    for (int i = 0; i < cloneOfMultiCopyList.size(); i++) {
                        // Each entry is "text~flag". The flag, "true" or "false", follows the last
                        // "~".
                        String[] split = MultiCopyHelper.textAndCheckFlag(cloneOfMultiCopyList.get(i));
                        if (split[1].equals("true")){
                            multiPasteCheckedList.add(split[0]);
                        }else{
                            multiPasteUnCheckedList.add(split[0]);
                        }
                    }
                }
                //İŞARETLİ HİÇ BİR ELEMAN YOKSA
                if (multiPasteCheckedList.size()==0){
                    MainActivity.showToast(getResources().getString(R.string.notlar_paste_selection_none_text), Gravity.TOP, 0, 300);
                }else{
                    StringBuilder sb = new StringBuilder();
                    // getCursorPos and the two text halves come from the accessibility delegate in
                    // initMainNoteEditText. With the caret after position 0, the entries go
                    // between the halves with a newline after the first half and after each entry.
                    // Example: for "abcd" with the caret at 2 and one entry that the helper
                    // returns as "X", the result is "ab\nX\ncd" with cursorPos 5. With the caret
                    // at 0, or never moved, the entries are appended after the full note.
                    if (getCursorPos>0){
                        sb.append(textBeforeCursorPos+"\n");
                        for (int i = 0; i < multiPasteCheckedList.size(); i++) {
                            String multiCopyText = MultiCopyHelper.paragrafBreakleriYenidenYukle(multiPasteCheckedList.get(i));
                            sb.append(multiCopyText+"\n");
                        }
                        cursorPos = sb.length();//kullanıcının arada bir cursor position belirleyebilmesi için
                        sb.append(textAfterCursorPos);
                    }else{
                        sb.append(mainNoteEditText.getText().toString());
                        for (int i = 0; i < multiPasteCheckedList.size(); i++) {
                            String multiCopyText = MultiCopyHelper.paragrafBreakleriYenidenYukle(multiPasteCheckedList.get(i));
                            sb.append(multiCopyText+"\n");
                        }
                    }

                    // Replaces the whole note with the built text.
                    mainNoteEditText.setText("");
                    mainNoteEditText.setText(sb);

                    //paste işlemi yapılmış olan elemanları, listeden sildiğimiz için, listeyi güncelliyoruz, boylece liste sürekli küçülecek
                    MainActivity.multiCopyList = multiPasteUnCheckedList;
                    // Only the unchecked entries remain in MainActivity.multiCopyList after the
                    // assignment just above, so pasted entries leave the shared list. The clone is
                    // rebuilt from them with every flag set to false.
                    cloneOfMultiCopyList = new ArrayList<>();
                    for (int i = 0; i < multiPasteUnCheckedList.size(); i++) {
                        cloneOfMultiCopyList.add(multiPasteUnCheckedList.get(i)+"~false");
                    }
                    // The file is rewritten and read back only when it already exists, so no file
                    // is created here; without a file, the in-memory list is the only copy.
                    File multiCopyFile = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + "/multiCopy.txt");
                    if (multiCopyFile.exists()){
                        MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(), "multiCopy.txt", MainActivity.multiCopyList);
                        MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList(MainActivity.getMainActivity().getApplicationContext());
                    }
                    multiPasteCheckedList = new ArrayList<>();
                    multiPasteUnCheckedList = new ArrayList<>();
                    multiCopyRVAdapter.notifyDataSetChanged();
                    // Puts the caret at the end of the pasted block when that position lies inside
                    // the text, otherwise at the end of the note. In the append case cursorPos is
                    // 0, so a non-empty note gets its caret at the start.
                    if (mainNoteEditText.length()>0 && mainNoteEditText.length()>cursorPos){
                        mainNoteEditText.setSelection(cursorPos);
                    }else{
                        mainNoteEditText.setSelection(mainNoteEditText.getText().length());
                    }
                    multiPasteParentLyt.setVisibility(View.GONE);
                    multiPastePanelCloseBtn.setVisibility(View.GONE);
                }
            }
        });


        saveButton = view.findViewById(R.id.notlar_save_btn_img_view);
        mailButton = view.findViewById(R.id.notlar_mail_btn_img_view);
        titleTextView = view.findViewById(R.id.notlar_result_fragment_title_tv);
        mainNoteEditText = view.findViewById(R.id.notlar_main_text_view);
        // This filter drops typed input that matches the characters field.
        mainNoteEditText.setFilters(new InputFilter[]{filter});

        tarihTv = view.findViewById(R.id.notlar_tarih_textview);
        closeBtn = view.findViewById(R.id.add_notlar_dlg_fragment_close_btn);

        textDownBtn = view.findViewById(R.id.notlar_text_down_btn_img_view);
        textUpBtn = view.findViewById(R.id.notlar_text_up_btn_img_view);
        fontIncreaseBtn = view.findViewById(R.id.notlar_font_increase_btn_img_view);
        fontDecreaseBtn = view.findViewById(R.id.notlar_font_decrease_btn_img_view);

        helpVidBtn = view.findViewById(R.id.notlar_result_video_btn);

        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a help video in one specific app package. When that app is missing,
                // startActivity throws and the exception is ignored, so nothing happens.
                try {
                    final String KUDUBE_URL = "https://youtu.be/fcHGrNcP5d4";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(KUDUBE_URL));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                }catch (Exception e){}
            }
        });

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
        fontIncreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grows the size by 2 pixels with no upper limit and saves it under the same key
                // that initMainNoteEditText and onViewCreated read.
                _editTextSize = _editTextSize + 2;
                mainNoteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _editTextSize);
                PreferencesSaveRead.saveFloatsToPref(getContext(), "_editTextSize", _editTextSize);
            }
        });
        fontDecreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses any step that would reach zero or less. Example: from 50 the size goes
                // 48, 46, and so on down to 2, and a further click at 2 does nothing.
                if (_editTextSize - 2 <= 0) {
                    return;
                }
                _editTextSize = _editTextSize - 2;
                mainNoteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _editTextSize);
                PreferencesSaveRead.saveFloatsToPref(getContext(), "_editTextSize", _editTextSize);
            }
        });


        // The theme setting holds a color resource name before any "#". That name is looked up as
        // a color resource and used for both the dialog background and the panel background;
        // getIdentifier returns 0 when no such name exists.
        String p = SettingsParameters._temalarZeminColor.split("#")[0];
        int resourceId = getContext().getResources().getIdentifier(p,
                "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), resourceId));
        multiPasteParentLyt.setBackgroundColor(ContextCompat.getColor(getContext(), resourceId));
        try {
            // Creates the helper and loads the note for uniqueNameRef. Any failure is ignored,
            // which leaves the note fields unset and the editor empty.
            notDbHelper = new NotlarDbHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
            getData(uniqueNameRef);
        }catch (Exception ignored){}

        try {
            // currDate holds epoch milliseconds as text and is shown as day, month and year
            // separated by spaces. The title is set inside the same try, so a currDate that does
            // not parse leaves both the title and the date empty.
            SimpleDateFormat fmt = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
            long ts = Long.parseLong(currDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ts);
            String formattedDate = fmt.format(calendar.getTime());
            titleTextView.setText(noteDispName);
            tarihTv.setText(formattedDate);
        }catch (Exception ignored){ }

        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the display name and the current editor text as plain text separated by
                // CRLF; unsaved edits are included.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, noteDispName + "\r\n" + mainNoteEditText.getText().toString());
                MainActivity.getMainActivity().startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.choose_sharing_method_text)));
            }
        });
        // Plays on the save button, when the dialog opens, the same short scale pulse that each
        // button click plays.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        scaleAnimation.setDuration(300);
        saveButton.startAnimation(scaleAnimation);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    MainActivity.isDatabaseInUse = true;
                    // Writes all note fields together with the editor text. It then resets the
                    // baseline that the close button compares against, so closing right after a
                    // save skips the prompt. If the update throws, the baseline keeps its old
                    // value.
                    notDbHelper.updateDb(myDatabase, noteUniqueName, noteDispName, workName, currDate, colorName, mainNoteEditText.getText().toString());
                    mainNoteEditTextInitialLength = mainNoteEditText.length();
                    mainText = mainNoteEditText.getText().toString();
                }catch (Exception ignored){
                }
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(300);
                view.startAnimation(scaleAnimation);
                MainActivity.isDatabaseInUse = false;
            }
        });
        // Sets up text size, scrolling, caret tracking and touch handling for the editor.
        initMainNoteEditText(view);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // note text changed since load or last save: ask before closing
                    if(mainNoteEditTextInitialLength!=mainNoteEditText.length() || (mainText!=null && !mainText.contentEquals(mainNoteEditText.getText()))){
                        Log.e("ÇIKTI", "mainNoteEditTextInitialLength: " + mainNoteEditTextInitialLength);
                        Log.w("ÇIKTI", "mainNoteEditText.length(): " + mainNoteEditText.length());
                        YesNoDialog yesNoDialog = new YesNoDialog();
                        yesNoDialog.setDialogTitle(MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_save_warning),MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_save_warning));
                        yesNoDialog.clickRef = "favorites";
                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override
                            public void onFinishYesNoDialog(boolean click) {
                                // Only a yes answer closes the dialog. A no leaves it open with
                                // the edits intact, because nothing is saved at this point.
                                if (click){
                                    dismiss();
                                }
                            }
                            @Override
                            public void onFinishGetEditText(String userTypedText) {
                            }
                        };
                        yesNoDialog.setCancelable(false);
                        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                    }else{
                        dismiss();
                    }
                } catch (Exception e){
                }

                ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(300);
                view.startAnimation(scaleAnimation);
            }
        });
        return view;
    }

    /**
     * Length of the note as loaded or as last saved; the close button compares against it.
     */
    int mainNoteEditTextInitialLength = 0;
    private boolean stringNullOrEmpty(String x){
        return x == null || x.isEmpty();
    }

    /**
     * timeStart and say track quick taps in the touch listener. timeStart is a deadline one second
     * after the first press, and say counts the releases that come before it.
     */
    long timeStart = 0;
    int selectLength = 0;
    /**
     * Caret position and the text split around it. The accessibility delegate refreshes these on
     * each selection change, and the paste button reads them.
     */
    String textBeforeCursorPos = "", textAfterCursorPos = "";
    int getCursorPos = 0;
    int say = 0;
    /**
     * True only while onBindViewHolder runs; onRowMoved and onRowClear ignore calls made during
     * binding.
     */
    boolean onBind =false;

    private void initMainNoteEditText(View view){
        _editTextSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getFloat("_editTextSize",50);//zaten bundan çekiyoruz, başlangıçta varsayılan olarak 50 değeri veriyoruz
        mainNoteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,_editTextSize);

        // On API 11 and up the editor takes text input and its text can be selected. The older
        // branch gives it no raw input type and makes it focusable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            mainNoteEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            mainNoteEditText.setTextIsSelectable(true);
        }else{
            mainNoteEditText.setRawInputType(InputType.TYPE_NULL);
            mainNoteEditText.setFocusable(true);
        }

        mainNoteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Records the line count before each edit, so that afterTextChanged can tell how
                // many lines the edit added or removed.
                oldLineCount = mainNoteEditText.getLineCount();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the note has more than 10 lines, any change in line count scrolls the
                // parent down by one line height. When more than one line was added, it scrolls a
                // further line height for each added line. Example: a paste that grows 12 lines to
                // 15 scrolls 1 + 3 lines. A shrink above 10 lines also scrolls down by one line.
                // At 10 lines or fewer, the extra scroll uses the last measured height, or none if
                // no height was measured yet.
                lineCount = mainNoteEditText.getLineCount();
                if (lineCount!= oldLineCount){
                    if (lineCount>10){
                        lineHeight = mainNoteEditText.getLineHeight();
                        mainEditTextParentScrollView.scrollBy(0, lineHeight);
                    }
                    if (lineCount 	!= oldLineCount){
                        if (lineCount - oldLineCount>1){
                            int hm = lineCount - oldLineCount;
                            mainEditTextParentScrollView.scrollBy(0, lineHeight*hm);
                        }
                    }
                }
            }
        });
        // From API 21 on, focus alone no longer brings up the keyboard; the touch listener below
        // opens it explicitly instead.
        if(Build.VERSION.SDK_INT>=21){
            mainNoteEditText.setShowSoftInputOnFocus(false);
        }else{
            mainNoteEditText.setTextIsSelectable(true);
        }
        // Selection changes are caught through accessibility events. Each one stores the caret
        // start and splits the current text there; for example, "abcd" with the caret at 1 gives
        // "a" and "bcd".
        mainNoteEditText.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
           if(eventType==android.view.accessibility.AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED){
               getCursorPos = mainNoteEditText.getSelectionStart();
               textBeforeCursorPos = mainNoteEditText.getText().toString().substring(0, mainNoteEditText.getSelectionStart());
               textAfterCursorPos  = mainNoteEditText.getText().toString().substring(mainNoteEditText.getSelectionStart());
            }
          }
        });
        mainNoteEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.notlar_main_text_view:
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            // A press resets the tap count when two taps were counted or when the
                            // one-second window has passed. It starts a new window when the count
                            // is zero.
                            case MotionEvent.ACTION_DOWN:
                                if (say == 2) say = 0;
                                if (timeStart < System.currentTimeMillis())
                                    say = 0;
                                if (say == 0)
                                    timeStart = System.currentTimeMillis() +1000;
                                break;
                            case MotionEvent.ACTION_UP:
                                final EditText widget = (EditText) v;
                                Layout layout = widget.getLayout();
                                int x = (int) event.getX();
                                int y = (int) event.getY();
                                int line;
                                int offset=0;
                                if (layout != null) {
                                    line = layout.getLineForVertical(y);
                                    offset = layout.getOffsetForHorizontal(line, x);
                                }

                                // A release inside the window counts one tap, and the first such
                                // tap opens the keyboard and resets the count to 0. Example: a
                                // press and release within a second opens the keyboard. Holding
                                // for longer than a second before releasing does not, unless text
                                // is selected.
                                if (System.currentTimeMillis() < timeStart)
                                    say++;
                                if (say == 1) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(v, 0);
                                    say=0;
                                }
                                // A non-empty selection after the release also opens the keyboard
                                // and clears the count.
                                selectLength = mainNoteEditText.getSelectionEnd()-mainNoteEditText.getSelectionStart();
                                if(selectLength>0){
                                    say=0;
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(v, 0);
                                }
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                say=0;
                                break;
                        }
                        break;
                }
                // Returning false leaves the event to the editor's own handling, so caret
                // placement and selection still happen.
                return false;
            }});
        }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the saved size again and fills the editor with the text that getData loaded. The
        // main activity's progress overlay is hidden once this view exists.
        _editTextSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getFloat("_editTextSize",50);//zaten bundan çekiyoruz, başlangıçta varsayılan olarak 50 değeri veriyoruz
        mainNoteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,_editTextSize);
         mainNoteEditText.setText(mainText);
         if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);

    }





    /**
     * Returns true at the first char in the Arabic Unicode block. Chars from other Arabic-related
     * blocks, such as the presentation forms, do not count. Empty text returns false.
     */
    public static boolean textContainsArabic(String text) {
        for (char c: text.toCharArray()) {
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) return true;
        }
        return false;
    }

    /**
     * Binds cloneOfMultiCopyList, the flag-tagged copy. Drags and deletes keep
     * MainActivity.multiCopyList in the same order.
     */
    public class MultiCopyRecycViewAdapter extends RecyclerView.Adapter<MultiCopyViewHolder> implements MultiCopyItemMoveHelper.ItemTouchHelperInterface {

        @NonNull
        @Override
        public MultiCopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_multi_copy_rv_item_lyt, parent, false);
            return new MultiCopyViewHolder(view);
        }

        @Override
        public void onBindViewHolder( MultiCopyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // onBind stays raised while binding, which also sets the checkbox state, so row-move
            // and row-clear callbacks that arrive during binding are ignored.
            onBind = true;
            String[] split = MultiCopyHelper.textAndCheckFlag(cloneOfMultiCopyList.get(position));
            // The shown text goes through the same paragrafBreakleriYenidenYukle transform used
            // when pasting. The flag is stored as the row's tag.
            String paste = MultiCopyHelper.paragrafBreakleriYenidenYukle(split[0]);
            holder.mainText.setText(paste);
            holder.parentLayout.setTag(split[1]);
            holder.deleteBtn.setTag(position );

            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YesNoDialog yesNoDialog = new YesNoDialog();
                    yesNoDialog.setDialogTitle(MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_delete_warning),MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_delete_warning));
                    yesNoDialog.clickRef = "favorites";
                    yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                        @Override
                        public void onFinishYesNoDialog(boolean click) {
                            if (click){
                                // The row's current position; a drag moves both lists alike, so the
                                // same index is removed from the display list and the shared list.
                                int at = holder.getAdapterPosition();
                                cloneOfMultiCopyList.remove(at);
                                MainActivity.multiCopyList.remove(at);
                                multiCopyRVAdapter.notifyDataSetChanged();
                                File multiCopyFile = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + "/multiCopy.txt");
                                if (multiCopyFile.exists()){
                                    MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(), "multiCopy.txt", MainActivity.multiCopyList);
                                    MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList(MainActivity.getMainActivity().getApplicationContext());
                                }
                            }
                        }
                        @Override
                        public void onFinishGetEditText(String userTypedText) {
                        }
                    };
                    yesNoDialog.setCancelable(false);
                    yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                    yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                }
            });


            // The checkbox follows the flag stored in the tag. Setting it here does not fire the
            // click listener below, which reacts only to clicks.
            if (holder.parentLayout.getTag().toString().equals("true")){
                holder.selectionChkBox.setChecked(true);
            }else{
                holder.selectionChkBox.setChecked(false);
            }

            // A click rewrites the flag of the entry at the position captured when this row was
            // bound; for example, "abc~false" becomes "abc~true".
            holder.selectionChkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.selectionChkBox.isChecked()){
                        String item = cloneOfMultiCopyList.get(position);
                        String newText = item.substring(0, item.lastIndexOf("~")) + "~true";
                        cloneOfMultiCopyList.remove(position);
                        cloneOfMultiCopyList.add(position, newText);
                    }else{
                        String item = cloneOfMultiCopyList.get(position);
                        String newText = item.substring(0, item.lastIndexOf("~")) + "~false";
                        cloneOfMultiCopyList.remove(position);
                        cloneOfMultiCopyList.add(position, newText);
                    }
                }
            });

            onBind = false;
        }

        @Override
        public int getItemCount() {
            // The row count comes from the clone, so both lists must keep the same length for
            // deletes at a shared index to line up.
            return cloneOfMultiCopyList.size();
        }


        @Override
        public void onRowMoved(int fromPosition, int toPosition) {
            try {
                // Ignored during binding. An index out of range is swallowed by the catch.
                if (!onBind) {
                    // A drag reorders the display list and the shared list alike.
                    Collections.swap(cloneOfMultiCopyList, fromPosition, toPosition);
                    Collections.swap(MainActivity.multiCopyList, fromPosition, toPosition);
                    notifyItemMoved(fromPosition, toPosition);
                }
            }catch (Exception ignored){
            }
        }

        @Override
        public void onRowSelected( RecyclerView.ViewHolder myViewHolder) {
            // Highlights the row picked up for dragging; onRowClear restores the normal
            // background.
            myViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(MainActivity.getMainActivity().getResources(), R.drawable.multi_copy_rv_item_highlighted_background, null));

        }

        @Override
        public void onRowClear( RecyclerView.ViewHolder myViewHolder) {
            // Restores the background when a drag ends and redraws all rows, which rebinds each
            // row's listeners with its new position.
            if (!onBind){
                myViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(MainActivity.getMainActivity().getResources(), R.drawable.multi_copy_rv_item_background, null));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the views of one multi-copy row inflated from z_multi_copy_rv_item_lyt; parentLayout's
     * tag carries the row's check flag.
     */
    public class MultiCopyViewHolder extends RecyclerView.ViewHolder  {
        LinearLayout parentLayout;
        ImageView dragBtn, deleteBtn ;
        TextView mainText;
        CheckBox selectionChkBox;

        public MultiCopyViewHolder( View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.z_settings_meal_rv_item_parent_layout);
            dragBtn = itemView.findViewById(R.id.z_settings_meal_rv_item_drag_ImgVw);
            deleteBtn = itemView.findViewById(R.id.z_multi_copy_rv_item_delete_imgvw);
            mainText = itemView.findViewById(R.id.z_settings_meal_rv_item_meal_name_txview);
            selectionChkBox = itemView.findViewById(R.id.z_settings_meal_rv_item_mealler_checkBox);
        }
    }

    /**
     * Reads the first row returned for the given key into the note fields and records its text
     * length as the unsaved-change baseline. The shared in-use flag is raised during the read and
     * cleared again in finally, even on failure. Any exception, such as an empty result, is
     * ignored, and it leaves the fields from the failing read onward unchanged.
     */
    public  void getData(String _noteMsrNo) {
        Cursor data = null;
        try {
            MainActivity.isDatabaseInUse = true;
            data = notDbHelper.getNoteDataFromDb(myDatabase, _noteMsrNo);
            data.moveToFirst();
            noteUniqueName = data.getString(data.getColumnIndex("note_unique_name"));
            noteDispName = data.getString(data.getColumnIndex("note_display_name"));
            workName = data.getString(data.getColumnIndex("work_name"));
            currDate = data.getString(data.getColumnIndex("curr_date"));
            colorName = data.getString(data.getColumnIndex("color_name"));
            mainText = data.getString(data.getColumnIndex("main_note"));
            MainActivity.isDatabaseInUse = false;
            mainNoteEditTextInitialLength = mainText.length();
            if (!data.isClosed()) data.close();
        }catch (Exception ignored){
        }finally {
            MainActivity.isDatabaseInUse = false;
            // The cursor is closed here as well as in the try, so it is closed even when a read
            // throws.
            if (data != null && !data.isClosed()) data.close();
        }
    }
}
