/*
 * Builds a pop-up touch menu of actions for a tapped verse, word or bookmark, and runs the action
 * the user picks. Callers set the static selectedText and bookmarkText and the reference strings
 * before the dialog shows. onCreateView turns them into "key~label&tag" strings, and the inner
 * adapter splits each string to pick a row's icon, label and click handler. The tag after "&" is a
 * "#"-separated record whose fields feed the dictionary lookup, searches, bookmarks, favorites,
 * notes, copying and sharing. Most actions end by calling OnClkListener, which dismisses the
 * dialog, and they publish results through MainActivity's static state and files in internal
 * storage.
 */
package net.daltafen.quranresearchenglish.fragments.touch_menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment.DictionaryParentDialogFragment;
import net.daltafen.quranresearchenglish.fragments.favorites.FavoritesAddDialogFragment;
import net.daltafen.quranresearchenglish.fragments.multi_copy.MultiCopyHelper;
import net.daltafen.quranresearchenglish.fragments.notes.NotlarDbHelper;
import net.daltafen.quranresearchenglish.fragments.read_hatim.ReadHatimMainFragment;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealMainSayfaFragment;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealMainSureFragment;
import net.daltafen.quranresearchenglish.fragments.show_ayet_oncesi_sonrasi.ShowAyetOncesiSonrasiFragment;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.fragments.tafseer_dlg_fragment.TafseerParentDialogFragment;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

/**
 * Dialog that lists only the actions that fit the tap context. Its inputs are read in
 * onCreateView, so the setters and static texts must be filled before the dialog is shown or
 * recreated.
 */
public class FragmentTouchMenu extends DialogFragment {

    /**
     * Keys that prefix each item string before "~". onBindViewHolder compares them to pick the
     * icon and stores the key as the text view tag, and the click handler compares that tag again,
     * so every key must stay distinct.
     */
    private final static String
            touchMenuBookmarkHatimRead = "touch_menu_bookmark_hatim_read",
            touchMenuBookmarkMealRead = "touch_menu_bookmark_meal_read",
            touchMenuSozluk = "touch_menu_sozluk",
            touchMenuArama = "touch_menu_arama",
            touchMenuTefsirdeAc = "touch_menu_tefsirde_ac",
            touchMenuAyetOnceSonra = "touch_menu_ayet_once_sonra",
            touchMenuFavoriEkle = "touch_menu_favori_ekle",
            touchMenuNotes = "touch_menu_notes",
            touchMenuMultiKopyala = "touch_menu_multi_kopyala",
            touchMenuKopyala = "touch_menu_kopyala",
            touchMenuPaylas = "touch_menu_paylas",
            touchMenuKapat = "touch_menu_kapat";

    /**
     * Static, so one value is shared by every instance. It holds the "#"-separated record of the
     * bookmark target and must be non-empty for a bookmark row to appear.
     */
    public static String bookmarkText = "";
    /**
     * Static record of the tapped item, appended after "&" to every non-bookmark row. Dictionary
     * and search rows appear only when it is non-empty, but the eight fixed rows are added
     * regardless.
     */
    public static String selectedText = "";
    private MainActivity mainActivity;
    private SQLiteDatabase myDatabase;
    private TextView  myworksTitleTv;
    RelativeLayout parentLayout;
    private TouchMenuRecyclerViewAdapter rva;
    private RecyclerView touchMenuRcyView;

    /**
     * Both start as "", so the equals checks in onCreateView work when a setter was never called.
     * clickRef "arabic" enables the dictionary and search rows, and "turkish" enables only search.
     */
    private String clickRef = "", bookmarkRef = "";

    /**
     * Chooses which meal bookmark list receives a new bookmark: "read_meal_sayfa_save" or
     * "read_meal_sure_save". Any other value stores nothing but still shows the success toast.
     */
    private String bookmarkSaveReferans = "";
    /**
     * Background color computed in onCreate and applied in onCreateView, which runs later in the
     * fragment lifecycle.
     */
    private int col = 0;

    public void setBookmarkSaveReferans(String _bookmarkSaveReferans) {
        bookmarkSaveReferans = _bookmarkSaveReferans;
    }

    public void setReferans(String _refe) {
        clickRef = _refe;
    }
    public void setBookmarkReferans(String _refe){
        bookmarkRef = _refe;
    }

    /**
     * True for null or "", so a missing static text hides the optional rows instead of adding an
     * item with an empty tag.
     */
    private boolean stringNullOrEmpty(String _string) {
        return _string == null || _string.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme setting stores a color resource name before its first "#". getIdentifier turns
        // that name into an id, so the setting must name an existing color resource or the
        // getColor call below fails.
        final int identifier2 = MainActivity.getMainActivity().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", MainActivity.getMainActivity().getPackageName());
        final int currentColor = MainActivity.getMainActivity().getResources().getColor(identifier2);
        col = getTransparentColor(currentColor);

    }

    /**
     * Keeps the RGB channels and scales only alpha by 0.8, truncating the result. For example, an
     * opaque alpha of 255 becomes 204, and alpha 100 becomes 80.
     */
    private int getTransparentColor(int _color) {
        int alpha = Color.alpha(_color);
        int red = Color.red(_color);
        int green = Color.green(_color);
        int blue = Color.blue(_color);

        double transparencyAmount = .80d;

        // applies the percentage to get the appropriate alpha value
        int newAlpha = (int) (alpha * transparencyAmount);

        return Color.argb(newAlpha, red, green, blue);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.x_touch_menu_fragment, container, false);

        parentLayout = view.findViewById(R.id.touch_menu_root_layout);
        // Uses col from onCreate, so the menu background is the theme color at 80 percent of its
        // opacity.
        parentLayout.setBackgroundColor(col);

        myworksTitleTv = (TextView) view.findViewById(R.id.touch_menu_title_text_view);
        // The title is the resource prefix, a space, then the current work name held by
        // MainActivity.
        myworksTitleTv.setText(getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);

        touchMenuRcyView = view.findViewById(R.id.touch_menu_recycler_view);

        // Each item: "<menu key>~<label>&<clicked item tag>"
        List<String> items = new ArrayList<>();

        // Items are added in display order: optional bookmark rows, then dictionary and search
        // when their conditions hold, then the fixed actions. For example, clickRef "turkish" with
        // a non-empty selection gives search plus the eight fixed rows, nine in all.
        if (bookmarkRef.equals("bookmark_hatim_read") && !stringNullOrEmpty(bookmarkText)) {
            items.add(touchMenuBookmarkHatimRead + "~" + MainActivity.getMainActivity().getResources().getString(R.string.touch_menu_bookmark_hatim_read) + "&" + bookmarkText);
        }
        if (bookmarkRef.equals("bookmark_meal_read") && !stringNullOrEmpty(bookmarkText)) {
            items.add(touchMenuBookmarkMealRead + "~" + MainActivity.getMainActivity().getResources().getString(R.string.touch_menu_bookmark_meal_read) + "&" + bookmarkText);
        }
        // The dictionary row needs an Arabic tap because its handler looks up the record's word
        // number in the dictionary database.
        if (clickRef.equals("arabic") && !stringNullOrEmpty(selectedText)) {
                items.add(touchMenuSozluk + "~" + MainActivity.getMainActivity().getResources().getString(R.string.touch_menu_sozluk) + "&" + selectedText);
        }
        if ((clickRef.equals("arabic") || clickRef.equals("turkish")) && !stringNullOrEmpty(selectedText)) {
                items.add(touchMenuArama + "~" + MainActivity.getMainActivity().getResources().getString(R.string.touch_menu_arama) + "&" + selectedText);
        }
            // These eight rows are added for every clickRef. onBindViewHolder reads field 7 of
            // each tag, so selectedText must hold at least eight "#"-separated fields whenever the
            // menu opens.
            items.add(touchMenuAyetOnceSonra + "~" + MainActivity.getMainActivity().getString(R.string.touch_menu_ayet_once_sonra) + "&" + selectedText);
            items.add(touchMenuTefsirdeAc + "~" + MainActivity.getMainActivity().getString(R.string.touch_menu_tefsirde_ac) + "&" + selectedText);
            items.add(touchMenuFavoriEkle + "~" + MainActivity.getMainActivity().getString(R.string.touch_menu_favori_ekle) + "&" + selectedText);
            items.add(touchMenuNotes + "~" + MainActivity.getMainActivity().getString(R.string.touch_menu_notes) + "&" + selectedText);
            items.add(touchMenuMultiKopyala + "~" + MainActivity.getMainActivity().getString(R.string.touch_menu_multi_kopyala) + "&" + selectedText);
            items.add(touchMenuKopyala + "~" + MainActivity.getMainActivity().getString(R.string.touch_menu_kopyala) + "&" + selectedText);
            items.add(touchMenuPaylas + "~" + MainActivity.getMainActivity().getString(R.string.touch_menu_paylas) + "&" + selectedText);
            items.add(touchMenuKapat + "~" + MainActivity.getMainActivity().getString(R.string.touch_menu_kapat) + "&" + selectedText);

        // Every handler that closes the menu goes through this callback, so dismissal stays with
        // the fragment while the adapter only signals.
        OnClkListener onClkListener = new OnClkListener() {
            @Override
            public void onClk() {
                dismiss();
            }
        };

        // Rows are laid out as a vertical list. The adapter keeps this same list object, so
        // changing it later would need an adapter notification.
        rva = new TouchMenuRecyclerViewAdapter(items, mainActivity, onClkListener);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        touchMenuRcyView.setLayoutManager(llm);
        touchMenuRcyView.setAdapter(rva);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Callback the adapter uses to ask the fragment to close.
     */
    public interface OnClkListener {
        void onClk();
    }

    /**
     * Row view holder. Its constructor styles the label from the theme menu font settings, so
     * styling happens once per holder rather than on every bind.
     */
    class TouchMenuRvViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public TextView mainTextView;
        public LinearLayout rootLayout;

        public TouchMenuRvViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.touch_menu_rv_item_root_layout);

            mainTextView = itemView.findViewById(R.id.touch_menu_title_tv);
            imageView = itemView.findViewById(R.id.touch_menu_rv_popupmenu_imgvw);

            // The font setting's part before "#" is either a path containing "system", which is
            // loaded from the file system, or an asset file name.
            String typeName = SettingsParameters._temalarMenuFontName.split("#")[0];
            Typeface typeFace;
            if (typeName.contains("system")) {
                typeFace = Typeface.createFromFile(typeName);
            } else {
                typeFace = Typeface.createFromAsset(itemView.getContext().getAssets(), typeName);
            }
            String _baslikFontSize = SettingsParameters._temalarMenuFontSize.split("#")[0];
            int identifier = itemView.getContext().getResources().getIdentifier(SettingsParameters._temalarMenuFontColor.split("#")[0], "color", itemView.getContext().getPackageName());

            mainTextView.setTypeface(typeFace);
            // The size string must parse as an integer or parseInt throws. The one-argument
            // setTextSize treats the value as scaled pixels.
            mainTextView.setTextSize(Integer.parseInt(_baslikFontSize));
            mainTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), identifier));
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Binds item strings to rows and holds all click handling. It is an inner class so handlers
     * can use the fragment's bookmarkSaveReferans, myDatabase and getResources.
     */
    public class TouchMenuRecyclerViewAdapter extends RecyclerView.Adapter<TouchMenuRvViewHolder> {

        /**
         * Filled by the yes/no dialog's text callback and read when the user confirms, becoming
         * the new notes tab name. It keeps its value between clicks on this adapter.
         */
        String notlarTabName = "";
        Context context;
        private List<String> itemsList;
        private OnClkListener onClkListener;

        // Pass in the menu items into the constructor
        public TouchMenuRecyclerViewAdapter(List<String> items, Context _mainAct, OnClkListener _onClkListener) {
            // The items list is stored by reference, so the adapter and the fragment share one
            // list.
            itemsList = items;
            context = _mainAct;
            onClkListener = _onClkListener;
        }

        /**
         * Same null-or-empty test as the fragment's, used here to reject an empty dictionary word
         * number.
         */
        private boolean stringNullOrEmpty(String _string) {
            return _string == null || _string.isEmpty();
        }

        @Override
        public TouchMenuRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the custom layout
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The row layout is inflated without attaching it; the RecyclerView attaches the view
            // itself.
            View contactView = inflater.inflate(R.layout.z_touch_menu_rv_item_layout, parent, false);
            // Pass the view to the TouchMenuRvViewHolder
            return new TouchMenuRvViewHolder(contactView);
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(TouchMenuRvViewHolder holder, int position) {

            // Splits "key~label&tag": part 0 gives the key and the label, and part 1 gives the
            // tag. For example, "k~L&a#b#c" yields key k, label L and tag "a#b#c". Any text after
            // a second "&" in the tag is dropped.
            String[] _splittedRvItem = itemsList.get(position).split("&");
            String[] _splittedRvKeyItem = _splittedRvItem[0].split("~");
            // Field 7 of the tag is the word shown in quotes on the dictionary and search labels.
            // It is computed for every row, so each tag needs at least eight fields or this line
            // throws.
            String _kelime = _splittedRvItem[1].split("#")[7];

            // Each branch sets the icon, the label and the key as the text view tag. It also puts
            // the whole tag record on the root layout so the click handler can split it again.
            if (_splittedRvKeyItem[0].equals(touchMenuBookmarkHatimRead)) {
                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.bookmark));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuBookmarkHatimRead);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            }else if (_splittedRvKeyItem[0].equals(touchMenuBookmarkMealRead)) {
                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.bookmark));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuBookmarkMealRead);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuSozluk)) {
                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.sozluk));
                // The label reads as the label text, two spaces, then the word in quotes with a
                // space inside each quote.
                holder.mainTextView.setText(_splittedRvKeyItem[1] + "  \" " + _kelime + " \"");
                holder.mainTextView.setTag(touchMenuSozluk);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuArama)) {
                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.search_touch_menu));
                holder.mainTextView.setText(_splittedRvKeyItem[1] + "  \" " + _kelime + " \"");
                holder.mainTextView.setTag(touchMenuArama);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuAyetOnceSonra)) {

                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.ayet_prev_next));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuAyetOnceSonra);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuTefsirdeAc)) {

                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.tefsir));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuTefsirdeAc);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuFavoriEkle)) {

                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.favorites));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuFavoriEkle);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuNotes)) {

                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.notes_add));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuNotes);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuMultiKopyala)) {

                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.copy_basket));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuMultiKopyala);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuKopyala)) {

                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.copy));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuKopyala);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            } else if (_splittedRvKeyItem[0].equals(touchMenuPaylas)) {

                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.share_touch));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuPaylas);

                holder.rootLayout.setTag(_splittedRvItem[1]);

            } else if (_splittedRvKeyItem[0].equals(touchMenuKapat)) {

                holder.imageView.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.close_black));
                holder.mainTextView.setText(_splittedRvKeyItem[1]);
                holder.mainTextView.setTag(touchMenuKapat);

                holder.rootLayout.setTag(_splittedRvItem[1]);
            }

            // A new listener is set on every bind and replaces the previous one, so a recycled
            // holder acts on the row it currently shows.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Record fields used below: 0 database number, 1 sure.ayet number, 3 text
                    // type, 4 source name, 5 paragraph text, 6 word number, 7 word.
                    String[] clickedTag = holder.rootLayout.getTag().toString().split("#");

                    // The branch is chosen by the key stored on the text view during bind, not by
                    // row position.
                    if(holder.mainTextView.getTag().toString().equals(touchMenuBookmarkHatimRead)){

                        // Hatim bookmarks need exactly eight fields. Otherwise a warning toast
                        // shows, and the return skips the shared dismiss, leaving the menu open.
                        if(clickedTag.length == 8){
                            // The new bookmark goes to index 0, keeping the list newest first, and
                            // the whole list is rewritten to the file.
                            ReadHatimMainFragment.bookmarkList.add(0, holder.rootLayout.getTag().toString());
                            MyWorksReadWrite.writeFileToInternalStorageAsList(MainActivity.getMainActivity().getApplicationContext(),"Hatimbookmark.txt",ReadHatimMainFragment.bookmarkList);

                            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.hatim_bookmark_added),Gravity.TOP,0, 300);
                        }else {
                            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.tafseer_context_menu_bookmark_warning_toast),Gravity.TOP,0, 300);
                            return;
                        }

                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuBookmarkMealRead)) {
                        // Meal bookmarks accept eight or nine fields; any other count shows the
                        // warning toast and returns without closing the menu.
                        if(clickedTag.length == 8 || clickedTag.length == 9){
                            // Both checks run independently. The save reference decides which list
                            // and file receive the record, and a null list is skipped.
                            if(ReadMealMainSayfaFragment.bookmarkList != null && bookmarkSaveReferans.equals("read_meal_sayfa_save")){
                                ReadMealMainSayfaFragment.bookmarkList.add(0, holder.rootLayout.getTag().toString());
                                MyWorksReadWrite.writeFileToInternalStorageAsList(MainActivity.getMainActivity().getApplicationContext(),"Mealbookmark.txt",ReadMealMainSayfaFragment.bookmarkList);
                            }
                            if(ReadMealMainSureFragment.sureBookmarkList != null && bookmarkSaveReferans.equals("read_meal_sure_save")){
                                ReadMealMainSureFragment.sureBookmarkList.add(0, holder.rootLayout.getTag().toString());
                                MyWorksReadWrite.writeFileToInternalStorageAsList(MainActivity.getMainActivity().getApplicationContext(),"MealSurebookmark.txt",ReadMealMainSureFragment.sureBookmarkList);
                            }
                            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.meal_read_bookmark_added),Gravity.TOP,0, 300);
                        }else {
                            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.tafseer_context_menu_bookmark_warning_toast),Gravity.TOP,0, 300);
                            return;
                        }

                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuSozluk)) {

                        // These three values become the dictionary dialog's arguments, and they
                        // stay empty if nothing matches.
                        String finalSozlukText = "";
                        String gectigiAyetlerText = "";
                        String arbWord = "";
                        try{
                            // The word is taken only when the record has exactly eight fields;
                            // otherwise the dialog receives "".
                            if(clickedTag.length == 8){
                                arbWord = clickedTag[7];
                            }

                        }catch (Exception e){

                        }

                        // Example: field 1 "2.255" and field 6 "3" give sure number "2". Table
                        // "table2" is then read, and the word id "2.255.3" is matched against
                        // column 2.
                        String selectedSureNo = clickedTag[1].split("\\.")[0];
                        String selectedKelimeNo = clickedTag[1] + "." + clickedTag[6];

                        // The dictionary database is opened read-only from the DB folder under the
                        // app files directory. The paths below close it before the handler
                        // returns.
                        String myDatabasePath = MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/kuran_sozluk_db.db";
                        myDatabase = SQLiteDatabase.openDatabase(myDatabasePath, null, SQLiteDatabase.OPEN_READONLY);

                        // This flag stays true until the database is closed, and each exit path
                        // clears it.
                        MainActivity.isDatabaseInUse = true;

                        Cursor queryCursor = null;
                        Cursor queryCursor2 = null;
                        Cursor queryCursor3 = null;

                        try {
                            // The whole table is scanned row by row. The loop does not stop at a
                            // match, so the last matching row wins.
                            String tableQuery = "SELECT * FROM main.table" + selectedSureNo;
                            queryCursor = myDatabase.rawQuery(tableQuery, null);
                            String kelimeNo = "";
                            if (queryCursor != null) {
                                if (queryCursor.moveToFirst()) {
                                    queryCursor.moveToFirst();
                                    do {
                                        String id = queryCursor.getString(1);
                                        String kelime_id = queryCursor.getString(2);
                                        String kelime_no = queryCursor.getString(3);

                                        if (kelime_id.equals(selectedKelimeNo)) {
                                            kelimeNo = kelime_no;
                                        }

                                    } while (queryCursor.moveToNext());
                                }
                            }
                            queryCursor.close();

                            // No matching word number means no dictionary entry. The menu closes,
                            // a toast shows, and the database is closed and the flag cleared
                            // before returning.
                            if (stringNullOrEmpty(kelimeNo)) {
                                onClkListener.onClk();
                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.dictionary_not_found),Gravity.TOP,0, 300);
                                myDatabase.close();
                                MainActivity.isDatabaseInUse = false;
                                return;
                            }

                            // The word number from the first query keys both following tables.
                            // Each row's text is decrypted before the comparison, and again the
                            // last match wins.
                            String tableQuery2 = "SELECT * FROM main.word_descriptions";
                            queryCursor2 = myDatabase.rawQuery(tableQuery2, null);
                            String cursorData2 = "";
                            if (queryCursor2 != null) {
                                if (queryCursor2.moveToFirst()) {
                                    queryCursor2.moveToFirst();
                                    do {
                                        String id = queryCursor2.getString(1);
                                        String kelime_no = queryCursor2.getString(2);   //kelime no
                                        String sozluk_text_unzuruf_huruf = queryCursor2.getString(3); //text

                                        String decryptedString = MainActivity.decrypt(sozluk_text_unzuruf_huruf);

                                        if (kelime_no.equals(kelimeNo)) {
                                            cursorData2 = decryptedString;
                                        }
                                    } while (queryCursor2.moveToNext());
                                }
                            }
                            queryCursor2.close();

                            queryCursor3 = null;
                            // Same scan pattern, this time for the ayets the word occurs in.
                            String tableQuery3 = "SELECT * FROM main.gectigi_ayetler";
                            queryCursor3 = myDatabase.rawQuery(tableQuery3, null);
                            String cursorData3 = "";
                            if (queryCursor3 != null) {
                                if (queryCursor3.moveToFirst()) {
                                    queryCursor3.moveToFirst();
                                    do {
                                        String id = queryCursor3.getString(1);
                                        String kelime_no = queryCursor3.getString(2);    //kelime no
                                        String gectigi_ayetler = queryCursor3.getString(3); //ayetler

                                        String decryptedString = MainActivity.decrypt(gectigi_ayetler);

                                        if (kelime_no.equals(kelimeNo)) {
                                            cursorData3 = decryptedString;
                                        }

                                    } while (queryCursor3.moveToNext());
                                }

                            }
                            queryCursor3.close();

                            // Reached only when all three queries finish without an exception.
                            finalSozlukText = cursorData2;
                            gectigiAyetlerText = cursorData3;

                        }catch (Exception e){
                            // Any exception in the queries closes the menu and shows a not-found
                            // toast. It also closes any cursors still open and the database, and
                            // clears the flag.
                            onClkListener.onClk();
                            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_field_not_found_toast),Gravity.TOP,0, 300);
                            if (queryCursor != null && !queryCursor.isClosed()) {
                                queryCursor.close();
                            }
                            if (queryCursor2 != null && !queryCursor2.isClosed()) {
                                queryCursor2.close();
                            }
                            if (queryCursor3 != null && !queryCursor3.isClosed()) {
                                queryCursor3.close();
                            }
                            myDatabase.close();
                            MainActivity.isDatabaseInUse = false;
                            return ;
                        }

                        myDatabase.close();

                        MainActivity.isDatabaseInUse = false;

                        // The dialog is shown through MainActivity's fragment manager, not this
                        // fragment's, so it outlives the menu dismissal that follows.
                        DictionaryParentDialogFragment myDialogFragment = new DictionaryParentDialogFragment();
                        myDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);

                        Bundle bundle = new Bundle();
                        bundle.putString("sozlukText",finalSozlukText);
                        bundle.putString("gectigiAyetler", gectigiAyetlerText);
                        bundle.putString("arbWord",arbWord);
                        myDialogFragment.setArguments(bundle);

                        myDialogFragment.setCancelable(true);
                        myDialogFragment.show((MainActivity.getMainActivity().getSupportFragmentManager()),"mainSozluk");

                    } else if (holder.mainTextView.getTag().toString().equals(touchMenuArama)) {

                        // The three Arabic text types open the Arabic search, and any other type
                        // goes to the Turkish search. Both receive "word#type"; for example, word
                        // "x" with type "arabic_harekeli" gives "x#arabic_harekeli".
                        if(clickedTag[3].equals("arabic_harekesiz") || clickedTag[3].equals("arabic_harekeli") || clickedTag[3].equals("arabic_tecvitli")){

                            Log.e("ÇIKTI", "ARB: " + clickedTag[3]);
                            String _searchType = clickedTag[3];
                            String conditionVal = clickedTag[7];

                            FragmentFactory.loadMainFragmentToScreen(
                                    MainActivity.getMainActivity(),
                                    (MainActivity.getMainActivity()).mainFrameLayout,
                                    FragmentFactory.MainFragmentType.MAIN_ARABIC_SEARCH, conditionVal + "#" + _searchType);

                        }else {

                            Log.e("ÇIKTI", "TR: " + clickedTag[3]);
                            String _searchType = clickedTag[3];
                            String conditionVal = clickedTag[7];

                            FragmentFactory.loadMainFragmentToScreen(
                                    MainActivity.getMainActivity(),
                                    (MainActivity.getMainActivity()).mainFrameLayout,
                                    FragmentFactory.MainFragmentType.MAIN_TURKISH_SEARCH, conditionVal + "#" + _searchType);

                        }

                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuAyetOnceSonra)) {

                        // Opens the neighbouring ayets view. It passes the whole record, plus its
                        // sure.ayet field under the key gectigiAyetler.
                        ShowAyetOncesiSonrasiFragment myDialogFragment = new ShowAyetOncesiSonrasiFragment();
                        myDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);

                        Bundle bundle = new Bundle();
                        bundle.putString("iconRef", "diger");
                        bundle.putString("tabRef", "diger");
                        bundle.putString("itemTag", holder.rootLayout.getTag().toString());
                        bundle.putString("gectigiAyetler", holder.rootLayout.getTag().toString().split("#")[1]);
                        myDialogFragment.setArguments(bundle);

                        myDialogFragment.setCancelable(true);
                        myDialogFragment.show((MainActivity.getMainActivity().getSupportFragmentManager()), "sozlukShowAyet");

                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuTefsirdeAc)) {

                            // The tafseer dialog opens only if at least one tafseer is marked for
                            // display.
                            String selectedSureAyetNo = clickedTag[1];

                            // The setting is a "~"-separated list of entries, each "#"-separated,
                            // with field 8 "true" when that tafseer is selected. An entry with
                            // fewer than nine fields makes the index throw.
                            String[] tefsir_split_data = SettingsParameters._tefsirlerTo_Display.split("~");
                            int countSelected = 0;
                            for (int j = 0; j < tefsir_split_data.length; j++) {
                                String[] tefsir_sub_split = tefsir_split_data[j].split("#");
                                String secili = tefsir_sub_split[8];
                                if (secili.equals("true")) {
                                    countSelected += 1;
                                }
                            }

                            // With none selected, a toast explains why and the menu closes; the
                            // return skips the later dismiss.
                            if (countSelected == 0) {
                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.tafseer_zero_selected_tafseer),Gravity.TOP,0, 300);
                                onClkListener.onClk();
                                return;
                            }

                            // Values are passed through public fields of the dialog rather than
                            // through arguments.
                            TafseerParentDialogFragment myDialogFragment = new TafseerParentDialogFragment();
                            myDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);

                            myDialogFragment.sureAyetNo = selectedSureAyetNo;
                            myDialogFragment.clickReferans = "touchMenu";

                            myDialogFragment.setCancelable(true);
                            myDialogFragment.show((MainActivity.getMainActivity().getSupportFragmentManager()),"tafseerDialog");

                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuFavoriEkle)) {

                        String favSureAyetNo, favDBNo;
                        // Favorites need the sure.ayet number from field 1 and the database number
                        // from field 0.
                        favSureAyetNo = clickedTag[1];
                        favDBNo = clickedTag[0];

                        FavoritesAddDialogFragment myDialogFragment = new FavoritesAddDialogFragment();
                        myDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                        myDialogFragment.sureAyetNo = favSureAyetNo;
                        myDialogFragment.dbNo = favDBNo;
                        myDialogFragment.setCancelable(true);
                        myDialogFragment.show((MainActivity.getMainActivity().getSupportFragmentManager()),"favoriDialog");

                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuNotes)) {


                        // Notes creation waits for the user's answer. By then the trailing
                        // callback has already dismissed this menu, so the listener works only
                        // through MainActivity's statics and the adapter's fields.
                        YesNoDialog yesNoDialog = new YesNoDialog();
                        yesNoDialog.setDialogTitle(MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_notlar_title_text), MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_notlar_title_text));
                        yesNoDialog.clickRef = "notlar";

                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override
                            public void onFinishYesNoDialog(boolean buttonClick) {

                                // Nothing happens when the user answers No.
                                if(buttonClick){

                                                    // One timestamp serves as the tab id, the file name,
                                                    // the single title and the note's keys. This ties
                                                    // the temp file, the tab list line and the database
                                                    // row together.
                                                    long timeStampLong = System.currentTimeMillis();
                                                    List<String> createTitleList = new ArrayList<>();
                                                    createTitleList.add(String.valueOf(timeStampLong));

                                                    // Describes the new notes tab for the result
                                                    // fragment: the tab name from the dialog, the notes
                                                    // type, the timestamp id and the one-item title
                                                    // list.
                                                    ResultDataModel rdm = new ResultDataModel(
                                                            notlarTabName,
                                                            FragmentFactory.ResultFragmentType.RESULT_NOTES,
                                                            String.valueOf(timeStampLong),
                                                            " ",
                                                            " ",
                                                            createTitleList, null);


                                                    // Tab line layout: name&RESULT_NOTES&timestamp& &
                                                    // &titles, with titles joined by tabs.
                                                    String newResultTitleLine4TabsList = notlarTabName
                                                            + "&" + "RESULT_NOTES"
                                                            + "&" + String.valueOf(timeStampLong)
                                                            + "&" + " "
                                                            + "&" + " &" + TextUtils.join("\t", createTitleList);

                                                    // The tab's text file is named "<timestamp>.txt" and
                                                    // holds the "&"-joined line built above.
                                                    MyWorksReadWrite.writeNewTabToTemp(MainActivity.getMainActivity().getApplicationContext(), String.valueOf(timeStampLong) + ".txt", newResultTitleLine4TabsList);

                                                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), (MainActivity.getMainActivity()).mainFrameLayout, rdm);

                                                    // The flag is set before the note row is inserted
                                                    // through NotlarDbHelper.
                                                    MainActivity.isDatabaseInUse = true;
                                                    NotlarDbHelper notlarDbHelper2 = new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(), "notes_db.db", null, 1);
                                                    notlarDbHelper2.insertToDb(myDatabase, String.valueOf(timeStampLong), notlarTabName, MainActivity.myWorkName, String.valueOf(timeStampLong), "beyaz", "");

                                                    // The tab list line joins, with "&", the file name,
                                                    // the full temp path, the tab name, RESULT_NOTES,
                                                    // the timestamp and a space.
                                                    String resultPdfInfoLine = String.valueOf(timeStampLong) + ".txt" + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + String.valueOf(timeStampLong) + ".txt" + "&" + notlarTabName + "&" + "RESULT_NOTES" + "&" + String.valueOf(timeStampLong) + "&" + " ";
                                                    // Inserting at 0 and setting the selected position
                                                    // to 0 make the new tab first and selected before
                                                    // the side bar list is saved and refreshed.
                                                    MainActivity.mainTabsList.add(0, resultPdfInfoLine);
                                                    MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
                                                    SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                                                    MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                                                    // open the side bar briefly to show the new notes tab
                                                    SideBarControls.onHandleClick();
                                                    (new Handler()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // After 3000 ms the side bar closes again, so the
                                                            // new tab is shown only briefly.
                                                            SideBarControls.onEmptySpaceClicked();
                                                        }
                                                    }, 3000);

                            }

                        }


                            @Override
                            public void onFinishGetEditText(String tabName) {
                                // Stores the typed name for the confirm handler above.
                                notlarTabName = tabName;
                            }
                        };

                        // Not cancelable, so the user must answer Yes or No.
                        yesNoDialog.setCancelable(false);
                        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        yesNoDialog.show((MainActivity.getMainActivity().getSupportFragmentManager()), "yesNoDialog");

                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuMultiKopyala)) {


                        // Field 1 split on "." gives the sure and part numbers; for example,
                        // "2.255" gives "2" and "255". Field 4 is the source and field 5 the
                        // paragraph.
                        String[] sureAyetNosArr = holder.rootLayout.getTag().toString().split("#")[1].split("\\.");
                        String selectedPartNo = sureAyetNosArr[1];
                        String _tabSource = holder.rootLayout.getTag().toString().split("#")[4];
                        String selectedParagraph = holder.rootLayout.getTag().toString().split("#")[5];

                        String selectedTitleForClipboard = "";

                        MenuArrays ma = new MenuArrays();
                        // sureNamesMushaf is a "~"-separated list of "number#title" pairs. The
                        // first entry whose number equals the sure number supplies the title,
                        // which stays "" if none matches.
                        List<String> vakIcerikList = new ArrayList<>(Arrays.asList(ma.sureNamesMushaf.split("~")));

                        for (int j = 0; j < vakIcerikList.size(); j++) {

                            String sureSourceFileNo = sureAyetNosArr[0];

                            String sureVakList = vakIcerikList.get(j);
                            String sureVakArraySplit = sureVakList.split("#")[0];

                            if (sureSourceFileNo.equals(sureVakArraySplit)) {
                                String surePureTitle = sureVakList.split("#")[1];
                                selectedTitleForClipboard = surePureTitle;
                                break;
                            }
                        }


                        // The text is "title.part:", a newline, then the paragraph, e.g.
                        // "Title.255:\ntext\n(source)". The "(source)" line is added only when the
                        // paragraph has no character in the Arabic block.
                        String clipboardItem;
                        if(textContainsArabic(selectedParagraph)){
                            clipboardItem = selectedTitleForClipboard + "." + selectedPartNo + ":" + "\n" + selectedParagraph;
                        }else {
                            clipboardItem = selectedTitleForClipboard + "." + selectedPartNo + ":" + "\n" + selectedParagraph + "\n" + "(" + _tabSource + ")";
                        }
                        // MultiCopyHelper cleans the paragraph breaks before the entry is stored.
                        String clipboardItem3 = MultiCopyHelper.paragrafBreakleriTemizle(clipboardItem);


                        // If the multi-copy file exists, the list is reloaded from it and the new
                        // entry placed first before saving. Otherwise the entry is appended to the
                        // in-memory list, the file is created and the list saved.
                        File mainFragmentFile = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + "/multiCopy.txt");
                        boolean exists = mainFragmentFile.exists();
                        if (exists) {

                            MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList(MainActivity.getMainActivity().getApplicationContext());
                            MainActivity.multiCopyList.add(0, clipboardItem3);

                            MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(), "multiCopy.txt", MainActivity.multiCopyList);

                        } else {
                            MainActivity.multiCopyList.add(clipboardItem3);
                            MultiCopyHelper.createMultiCopyFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "multiCopy.txt");
                            MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(), "multiCopy.txt", MainActivity.multiCopyList);
                        }
                        // Cleared after saving, so the file rather than memory holds the collected
                        // entries between uses.
                        MainActivity.multiCopyList.clear();

                        // The confirmation toast shows only when the help setting is on.
                        if (SettingsParameters._helpBilgilendirmeOnOff) {
                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.touch_menu_mini_multi_kopyala_toast), Gravity.TOP,0, 300);
                        }
                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuKopyala)) {

                        // Builds the same text as the multi-copy branch, but without paragraph
                        // cleaning, and puts it on the system clipboard.
                        String[] sureAyetNosArr = holder.rootLayout.getTag().toString().split("#")[1].split("\\.");
                        String selectedPartNo = sureAyetNosArr[1];
                        String _tabSource = holder.rootLayout.getTag().toString().split("#")[4];
                        String selectedParagraph = holder.rootLayout.getTag().toString().split("#")[5];


                        String selectedTitleForClipboard = "";

                        MenuArrays ma = new MenuArrays();
                        List<String> vakIcerikList = new ArrayList<>(Arrays.asList(ma.sureNamesMushaf.split("~")));

                        for (int j = 0; j < vakIcerikList.size(); j++) {

                            String sureSourceFileNo = sureAyetNosArr[0];

                            String sureVakList = vakIcerikList.get(j);
                            String sureVakArraySplit = sureVakList.split("#")[0];

                            if (sureSourceFileNo.equals(sureVakArraySplit)) {
                                String surePureTitle = sureVakList.split("#")[1];
                                selectedTitleForClipboard = surePureTitle;
                                break;
                            }
                        }

                        String clipboardItem;
                        if(textContainsArabic(selectedParagraph)){
                            clipboardItem = selectedTitleForClipboard + "." + selectedPartNo + ":" + "\n" + selectedParagraph ;
                        }else {
                            clipboardItem = selectedTitleForClipboard + "." + selectedPartNo + ":" + "\n" + selectedParagraph + "\n" + "(" + _tabSource + ")";
                        }

                        // Replaces the current primary clip with this plain text under the label
                        // "Data".
                        ClipboardManager clipboard = (ClipboardManager) MainActivity.getMainActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Data", clipboardItem);
                        clipboard.setPrimaryClip(clip);

                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuPaylas)) {

                        try {
                            Intent myIntent = new Intent(Intent.ACTION_SEND);
                            myIntent.setType("text/plain");
                            // Shares only the paragraph field through a chooser. Any exception,
                            // for example from a record with too few fields, is swallowed and the
                            // menu still closes.
                            String shareMsg = holder.rootLayout.getTag().toString().split("#")[5];
                            myIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                            MainActivity.getMainActivity().startActivity(Intent.createChooser(myIntent, getResources().getString(R.string.choose_sharing_method_text)));
                        }catch (Exception e){

                        }


                    }else if (holder.mainTextView.getTag().toString().equals(touchMenuKapat)) {

                        // Closes the menu; the trailing onClk call after the branches also runs.
                        onClkListener.onClk();

                    }
                    // Reached by every branch that does not return, so the menu closes once the
                    // action has started.
                    onClkListener.onClk();
                }
            });

        }

        @Override
        public int getItemCount() {
            // One row per item built in onCreateView.
            return itemsList.size();
        }

        /**
         * True as soon as one char falls in Unicode's basic Arabic block (U+0600 to U+06FF).
         * Characters from other Arabic blocks, such as presentation forms, do not count, and ""
         * returns false.
         */
        public boolean textContainsArabic(String str) {
            for (char c : str.toCharArray()) {
                if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC)
                    return true;
            }
            return false;
        }

    }
}
