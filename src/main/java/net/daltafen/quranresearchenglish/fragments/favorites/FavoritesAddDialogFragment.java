/*
 * Shows a dialog for browsing a tree of favorite folders stored as '#'-separated lines in
 * Favorites.txt. In it the user creates and renames folders, adds the selected verse at the open
 * level, deletes entries, searches, and opens a folder's verses as a new result tab. Each line
 * holds a level, a '~'-joined folder reference path, a name, a type and, for verses, a row number.
 * A view lists lines whose level equals currLevel and, below level 1, whose reference contains
 * mainFolderRef. Each saved change writes the whole list to the file, rereads it and rebuilds the
 * adapter, and the open level, reference and breadcrumb are copied into MainActivity statics so a
 * later dialog reopens in the same folder.
 */
package net.daltafen.quranresearchenglish.fragments.favorites;

import static net.daltafen.quranresearchenglish.activities.main.MainActivity.favoritesCurrLevel;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.favoritesFolderLevelString;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.favoritesMainFolderRef;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.isDatabaseInUse;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.mainTabsInTabPagesLastPositionList;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.utils.DropCharactersFilter;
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
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

/**
 * Callers must set sureAyetNo and dbNo before the insert button is used, because the insert
 * handler reads both directly and calls equals on sureAyetNo.
 */
public class FavoritesAddDialogFragment extends DialogFragment {
    /**
     * Verse key of the current selection in 'sura.verse' form; the value '0.0' means no verse is
     * selected, and the insert button then stores nothing.
     */
    public String sureAyetNo;
    RelativeLayout dialogParentLayout;
    LinearLayout mainFolderCreateBtnLayout;
    EditText searchFavEditText;
    ImageView searchBtn;
    TextView mainFolderCrtBtn;
    LinearLayout subFolderCreateBtnLayout;
    TextView subFolderCrtBtn;
    TextView insertHereBtn;
    ImageView backToUp;
    RecyclerView favorilerRecyclerView;
    FavoritesRvaAdapter adapter;
    /**
     * Rows now on screen: a filtered view of favoritesList that is rebuilt after each change and
     * handed to a new adapter, which keeps this same list object.
     */
    List<String> selectedFavoritesList;
    /**
     * Every line of Favorites.txt in file order; each add in this dialog puts its new line at
     * index 0, so a fresh entry becomes the first row of its level.
     */
    List<String> favoritesList;
    TextView folderLevelIndicator;
    /**
     * Breadcrumb of folder names, each followed by ' > '; a piece is appended on entering a folder
     * and removed again on going back.
     */
    String folderLevelString = "";
    /**
     * Level of the listed rows; 1 is the top, and entering a folder sets it to that folder's level
     * plus one.
     */
    int currLevel = 1;
    /**
     * Reference path of the open folder with segments joined by '~'; below level 1 only rows whose
     * reference contains it are listed. After going back to the top it becomes empty, which every
     * reference contains.
     */
    String mainFolderRef = "mainFolders";
    /**
     * Lock that is set while a new folder waits for its name or while an insert is being
     * refreshed; most buttons and row handlers return at once while it is true.
     */
    boolean newFolderProcessActive = false;
    SQLiteDatabase myDatabase;
    /**
     * Holds 'newFolder', 'newSubFolder', 'renameFolder' or null, and picks which branch the row
     * save and cancel buttons run.
     */
    String folderActionReferans = null;
    RelativeLayout bottomBackButtonLayout;
    /**
     * Number of verse rows found by the database task; it is written by the listener and used as
     * the verse count of the new tab.
     */
    int totalFound = 0;
    /**
     * Pairs of 'number#name' split from the sura name menu in onCreate; verse rows scan them to
     * show a verse key with its sura name.
     */
    String[] sureNamesArr = {""};
    /**
     * Row position stored as the fifth field of an inserted verse line; verse rows later read
     * their translation at this position.
     */
    public String dbNo;
    /**
     * Row index used to scroll after reloads and to pick the row to delete; the new-folder and
     * new-sub-folder saves also use it as the favoritesList index to rewrite, which their buttons
     * set to 0.
     */
    int rvItemPos;
    ImageView closeBtn;
    ImageView helpVidBtn;
    /**
     * Reference built for the sub folder or verse being added: the open folder's reference, a '~'
     * and a suffix.
     */
    String newSubFolderRef;
    /**
     * Full stored line of the row whose rename started; the save finds the line to rename in
     * favoritesList by exact equality with it.
     */
    String selectedItemTagForRename;

    /**
     * True for null or empty text only; a text made of spaces counts as filled.
     */
    private boolean stringNullOrEmpty(String string){
        return (TextUtils.isEmpty(string));

    }


    /**
     * Builds the dialog on the main activity with its own back handling: at level 1 back closes
     * the dialog as usual, and at deeper levels it steps up one folder through geriGit instead.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new Dialog(MainActivity.getMainActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if(currLevel == 1){
                    super.onBackPressed();
                } else {
                    geriGit();
                }
            }
        };
    }

    /**
     * Closes the shared verse database only when no lookup has marked it busy, so the handle stays
     * open while a flagged lookup has not cleared the mark.
     */
    @Override
    public void onDestroy() {
        if (!isDatabaseInUse) {
            if (myDatabase != null) {
                myDatabase.close();
            }
        }
        super.onDestroy();
    }

    /**
     * Loads the sura names once per fragment, because onBindViewHolder scans this array for every
     * verse row it shows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MenuArrays menuArrays = new MenuArrays();
        // Each '~'-separated piece has the form 'number#name'.
        sureNamesArr = menuArrays.sureNamesMushaf.split("~");
    }

    /**
     * Inflates the dialog, loads Favorites.txt and creates an empty file on first use, restores
     * the folder last shown from the MainActivity statics and attaches the first adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_favoriler_dialog_fragment, container, false);

        dialogParentLayout = view.findViewById(R.id.favoriler_dialog_parent_layout);
        mainFolderCreateBtnLayout = view.findViewById(R.id.favoriler_main_folder_btn_layout);
        searchFavEditText = view.findViewById(R.id.favoriler_search_edit_text);
        searchFavEditText.setFilters(new InputFilter[]{filter});
        searchBtn = view.findViewById(R.id.favoriler_search_btn);
        mainFolderCrtBtn = view.findViewById(R.id.favoriler_new_folder_btn);
        subFolderCreateBtnLayout = view.findViewById(R.id.favoriler_sub_folder_btn_layout);
        subFolderCrtBtn = view.findViewById(R.id.favoriler_new_sub_folder_btn);
        insertHereBtn = view.findViewById(R.id.favoriler_insert_here_btn);
        backToUp = view.findViewById(R.id.favoriler_up_level_btn);
        favorilerRecyclerView = view.findViewById(R.id.favoriler_rv);
        folderLevelIndicator = view.findViewById(R.id.favoriler_folder_level_indicator_tv);
        bottomBackButtonLayout = view.findViewById(R.id.favorites_bottom_back_layout);
        closeBtn = view.findViewById(R.id.add_favoriler_close_btn);
        closeBtn.setVisibility(View.VISIBLE);
        helpVidBtn = view.findViewById(R.id.favori_main_search_video_btn);
        // Opens a help video in the YouTube app; any exception, such as the app not being
        // installed, is swallowed, so the tap then does nothing.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse("https://youtu.be/366EOaSChl0");
                    intent.setData(data);
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });


        // Both checks force the top-level button bar, with the main folder button shown and the
        // sub folder and back bars hidden, whatever state the layout starts in; a restored deeper
        // folder switches it later.
        if (subFolderCreateBtnLayout.getVisibility() == View.VISIBLE) {
            subFolderCreateBtnLayout.setVisibility(View.GONE);
            bottomBackButtonLayout.setVisibility(View.GONE);
            mainFolderCreateBtnLayout.setVisibility(View.VISIBLE);
        }

        if(mainFolderCreateBtnLayout.getVisibility() == View.GONE){
            subFolderCreateBtnLayout.setVisibility(View.GONE);
            bottomBackButtonLayout.setVisibility(View.GONE);
            mainFolderCreateBtnLayout.setVisibility(View.VISIBLE);
        }

        // Starts empty so that a missing file gives no rows; the file is created at once so later
        // reads and writes find it.
        favoritesList = new ArrayList<>();
        String folderPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/Favorites.txt";
        File file = new File(folderPath);
        if (file.exists()) {
            favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt");
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // A previous dialog left the user inside a folder, so it reopens there with the saved
        // reference, level and breadcrumb. It shows the lines at that level whose reference
        // contains the saved one and switches to the sub folder button bar.
        if (favoritesCurrLevel > 1) {
            mainFolderRef = favoritesMainFolderRef;
            currLevel = favoritesCurrLevel;
            folderLevelString = favoritesFolderLevelString;
            folderLevelIndicator.setText(folderLevelString);
            selectedFavoritesList = new ArrayList<>();
            for (int i = 0; i < favoritesList.size(); i++) {
                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                    if (favoritesList.get(i).split("#")[1].contains(String.valueOf(mainFolderRef))) {
                        selectedFavoritesList.add(favoritesList.get(i));
                    }
                }
            }
            if (subFolderCreateBtnLayout.getVisibility() == View.GONE) {
                mainFolderCreateBtnLayout.setVisibility(View.GONE);
                subFolderCreateBtnLayout.setVisibility(View.VISIBLE);
                bottomBackButtonLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // At the top level every line with level 1 is listed, whatever its reference.
            selectedFavoritesList = new ArrayList<>();
            for (int i = 0; i < favoritesList.size(); i++) {
                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                    selectedFavoritesList.add(favoritesList.get(i));
                }
            }
        }


        // The row-0 callback has nothing to do on first display.
        adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
            @Override
            public void holder(FavoritesViewHolder holder) {

            }
        });
        favorilerRecyclerView.setAdapter(adapter);


        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        favorilerRecyclerView.setLayoutManager(layoutManager);
        // The part of the theme setting before its first '#' names a color resource, which is
        // looked up by name and used as the dialog background; a name with no matching resource
        // gives id 0, which getColor rejects with an exception.
        int drawableResourceId = MainActivity.getMainActivity().getApplicationContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", MainActivity.getMainActivity().getApplicationContext().getPackageName());
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity().getApplicationContext(), drawableResourceId));

        return view;
    }

    /**
     * Written by the translation task with the number of verse rows it kept.
     */
    int tempListSize = 0;

    /**
     * Wires the dialog's buttons; their handlers change currLevel, mainFolderRef and the two
     * lists, which the adapter's row handlers also read and write.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Closing leaves the MainActivity statics untouched, so the next dialog opens in the
        // folder that was open.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        searchFavEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field brings back the open folder's entries after a search.
                if (editable.length() == 0) {
                    selectedFavoritesList = new ArrayList<>();
                    for (String list : favoritesList) {
                        // Level 1 ignores the reference, and deeper levels also need the open
                        // folder's reference inside the row's reference field, the same rule the
                        // navigation handlers use.
                        if (list.split("#")[0].equals(String.valueOf(currLevel))
                                && (currLevel == 1 || list.split("#")[1].contains(mainFolderRef))) {
                            selectedFavoritesList.add(list);
                        }
                    }
                    adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                        @Override
                        public void holder(FavoritesViewHolder holder) {
                        }
                    });
                    favorilerRecyclerView.setAdapter(adapter);
                    // Scrolls back to the row recorded last, not to the top.
                    favorilerRecyclerView
                            .getLayoutManager()
                            .scrollToPosition(rvItemPos);

                }
            }
        });


        // Searches every stored line at all levels, not only the open folder, and lists the
        // matches as the rows; emptying the field brings the folder view back.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringNullOrEmpty(searchFavEditText.getText().toString())) {
                    return;
                }

                if (newFolderProcessActive) {
                    return;
                }

                // Hides the soft keyboard before the results show.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Shrinks the button to 90% around a point 80% across and down for 100 ms as tap
                // feedback; the other buttons use the same animation.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f,
                        1f, 0.9f, Animation.RELATIVE_TO_SELF,
                        0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                v.startAnimation(scaleAnimation);

                int matchCount = 0;
                String regexAra = searchFavEditText.getText().toString();
                // The pattern is case-insensitive, lets each letter match a set of related
                // letters, and is built from the first word of the query only. A query of only a
                // space becomes an empty pattern, which matches every line.
                Pattern pattern = Pattern.compile(turkishRegexOlustur(regexAra));

                selectedFavoritesList = new ArrayList<>();
                for (String list : favoritesList) {
                    // find matches anywhere in the stored line, so level digits, references and
                    // the words 'folder' or 'document' can match as well as names and verse keys.
                    final Matcher matcher = pattern.matcher(list);
                    if (matcher.find()) {
                        matchCount++;
                        selectedFavoritesList.add(list);
                    }
                }

                adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                favorilerRecyclerView
                        .getLayoutManager()
                        .scrollToPosition(rvItemPos);

                // The match count only chooses which toast appears; the rows already show the
                // matches.
                if (matchCount > 0) {
                    MainActivity.showToast(getResources().getString(R.string.favoriler_return_main_results_warn),
                            Gravity.TOP, 0, 300);

                } else {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast),
                            Gravity.TOP, 0, 300);
                    // Clearing the text fires afterTextChanged with an empty field, which reloads
                    // the open folder's entries.
                    searchFavEditText.setText("");
                }
            }
        });


        // Adds an unnamed top-level folder at index 0 in memory only; it reaches the file when its
        // name is saved, and cancel removes it again. The lock stays set until save or cancel, so
        // the other buttons do nothing meanwhile.
        mainFolderCrtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newFolderProcessActive) {
                    return;
                }

                newFolderProcessActive = true;

                // Both branches leave the new line at index 0; its name field is a single space
                // until a name is saved.
                if (favoritesList.size() == 0) {
                    favoritesList.add("1#" + System.currentTimeMillis() + "# #folder");
                } else {
                    favoritesList.add(0, "1#" + System.currentTimeMillis() + "# #folder");
                }
                // The 'newFolder' save rewrites the line at this index, which is where the
                // placeholder now sits.
                rvItemPos = 0;

                folderActionReferans = "newFolder";

                // Lists the current level only, without the reference test, matching the top-level
                // view this button belongs to.
                selectedFavoritesList = new ArrayList<>();
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                        selectedFavoritesList.add(favoritesList.get(i));
                    }
                }
                // Copies the open level and reference to the statics so a later dialog reopens
                // here.
                favoritesMainFolderRef = mainFolderRef;
                favoritesCurrLevel = currLevel;

                // Row 0 is the placeholder, so the callback turns it into an active edit field
                // with its text selected and a hint, and shows its save and cancel buttons.
                adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                        if (holder.saveButtonImgVw.getVisibility() == View.GONE) {
                            holder.saveButtonImgVw.setVisibility(View.VISIBLE);
                            holder.cancelSaveBtn.setVisibility(View.VISIBLE);
                        }

                        if (holder.favoriEditText.getVisibility() == View.GONE) {
                            holder.favoriTextView.setVisibility(View.GONE);
                            holder.btnsParentLayout.setVisibility(View.GONE);
                            holder.favoriEditText.setVisibility(View.VISIBLE);
                            holder.favoriEditText.setEnabled(true);
                            holder.favoriEditText.requestFocus();
                            holder.favoriEditText.setHint(MainActivity.getMainActivity().getResources().getString(R.string.favoriler_yeni_giris_text));
                            holder.favoriEditText.setSelection(0, holder.favoriEditText.getText().length());
                            holder.favoriEditText.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.favori_edittext_active_background));
                        }
                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f,
                        1f, 0.9f, Animation.RELATIVE_TO_SELF,
                        0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                v.startAnimation(scaleAnimation);
            }
        });

        // Adds an unnamed folder inside the open one. It keeps the current level, so it lists
        // beside the open folder's other rows, and its reference extends the open one: with '100'
        // open the new line is '2#100~<millis># #folder', and entering it later lists level-3
        // lines whose reference contains '100~<millis>'.
        subFolderCrtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newFolderProcessActive) {
                    return;
                }

                folderActionReferans = "newSubFolder";

                newFolderProcessActive = true;
                newSubFolderRef = mainFolderRef + "~" + System.currentTimeMillis();
                Log.e("ÇIKTI", "subFolderCrtBtn: " + newSubFolderRef);
                // Placeholder at index 0 in memory only; cancel removes it and save renames it and
                // writes the file.
                favoritesList.add(0, currLevel + "#" + newSubFolderRef + "# #folder");


                rvItemPos = 0;

                selectedFavoritesList = new ArrayList<>();
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                        // Same filter as the folder view, so the placeholder, whose reference
                        // contains mainFolderRef, is row 0.
                        if (favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                }

                favoritesMainFolderRef = mainFolderRef;
                favoritesCurrLevel = currLevel;
                // Row 0 is the placeholder; the callback opens its edit field and shows the save
                // and cancel buttons.
                adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                        if (holder.saveButtonImgVw.getVisibility() == View.GONE) {
                            holder.saveButtonImgVw.setVisibility(View.VISIBLE);
                            holder.cancelSaveBtn.setVisibility(View.VISIBLE);
                        }

                        if (holder.favoriEditText.getVisibility() == View.GONE) {
                            holder.favoriTextView.setVisibility(View.GONE);
                            holder.btnsParentLayout.setVisibility(View.GONE);
                            holder.favoriEditText.setVisibility(View.VISIBLE);
                            holder.favoriEditText.setEnabled(true);
                            holder.favoriEditText.requestFocus();
                            holder.favoriEditText.setHint(MainActivity.getMainActivity().getResources().getString(R.string.favoriler_yeni_giris_text));
                            holder.favoriEditText.setSelection(0, holder.favoriEditText.getText().length());
                            holder.favoriEditText.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.favori_edittext_active_background));
                        }
                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f,
                        1f, 0.9f, Animation.RELATIVE_TO_SELF,
                        0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                v.startAnimation(scaleAnimation);
            }
        });

        // Adds the selected verse to the open folder as a 'document' line and saves at once. The
        // line is level#<open ref>~favoriAyetNosu#<sura.verse>#document#<dbNo>; at level 2 in
        // folder '100' with verse 2.255 it is '2#100~favoriAyetNosu#2.255#document#<dbNo>'.
        insertHereBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newFolderProcessActive) {
                    return;
                }

                // With no verse selected, a toast asks for a selection and nothing is stored or
                // locked.
                if(sureAyetNo.equals("0.0")){
                    MainActivity.showToast(getResources().getString(R.string.favoriler_no_selection_toast),
                            Gravity.TOP, 0, 300);
                    return;
                }

                newFolderProcessActive = true;

                newSubFolderRef = mainFolderRef + "~" + "favoriAyetNosu";
                Log.e("ÇIKTI", "insertHereBtn: " + newSubFolderRef);
                String favAyetNo = currLevel + "#" + newSubFolderRef + "#" + sureAyetNo + "#" + "document" + "#" + dbNo;

                // An exact duplicate of the whole line, meaning the same level, folder, verse and
                // row, is refused and the lock released; the same verse in another folder forms a
                // different line and is accepted.
                for (int i = 0; i < favoritesList.size(); i++) {
                    if(favoritesList.get(i).equals(favAyetNo)){
                        MainActivity.showToast(getResources().getString(R.string.favoriler_same_item_found_toast),
                                Gravity.TOP, 0, 300);
                        newSubFolderRef = mainFolderRef;
                        newFolderProcessActive = false;
                        return;
                    }
                }

                favoritesList.add(0, favAyetNo);

                rvItemPos = 0;

                // Writes the whole list, then rereads the file so favoritesList holds what was
                // stored rather than the in-memory edit.
                MyWorksReadWrite.writeFileToInternalStorageAsList(
                        MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt", favoritesList);

                //SAVE SONRASI FAVORITES LISTESINI TEKRAR OKUMA
                String folderPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/Favorites.txt";
                File file = new File(folderPath);
                if (file.exists()) {
                    favoritesList = new ArrayList<>();
                    favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt");
                }

                // No save or cancel is pending after an insert, so the action is cleared.
                folderActionReferans = null;

                selectedFavoritesList = new ArrayList<>();
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                        if (favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                }

                // The lock set above is released by the row-0 callback once the refreshed list
                // binds its first row; the new line is that row, since it sits at index 0 and its
                // level and reference pass the filter.
                adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                        newFolderProcessActive = false;
                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f,
                        1f, 0.9f, Animation.RELATIVE_TO_SELF,
                        0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                v.startAnimation(scaleAnimation);
            }
        });

        // Steps up one level. After the decrement the parent reference is the first currLevel-1
        // '~' segments of the open one: at level 3 with '100~200' the level becomes 2 and the
        // reference '100'. From level 2 the reference becomes empty and the top-level button bar
        // returns.
        backToUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newFolderProcessActive) {
                    return;
                }

                String backFolderRef = "";

                if (newFolderProcessActive) {
                    MainActivity.showToast(getResources().getString(R.string.favoriler_create_in_process_toast),
                            Gravity.TOP, 0, 300);
                    return;
                }
                // Leaving level 2 reaches the top, which shows no breadcrumb.
                if (currLevel == 2) {
                    folderLevelString = "";
                    folderLevelIndicator.setText(folderLevelString);
                    favoritesFolderLevelString = folderLevelString;
                }

                if (currLevel > 1) {
                    currLevel--;
                    String ilkAyirma = mainFolderRef;
                    String[] refler = ilkAyirma.split("~"); //mainFolders~1234567890~1234567891~1234567892
                    if (refler.length > 0 && currLevel > 1) {
                        for (int i = 0; i < refler.length; i++) {
                            if (i < currLevel - 1) {
                                backFolderRef += refler[i] + "~";
                            }
                        }
                        // Drops the trailing '~' that the loop adds after the last kept segment.
                        backFolderRef = backFolderRef.substring(0, backFolderRef.length() - 1);

                    } else {
                        if (subFolderCreateBtnLayout.getVisibility() == View.VISIBLE) {
                            mainFolderCreateBtnLayout.setVisibility(View.VISIBLE);
                            subFolderCreateBtnLayout.setVisibility(View.GONE);
                            bottomBackButtonLayout.setVisibility(View.GONE);
                        }
                    }

                    mainFolderRef = backFolderRef;
                    selectedFavoritesList = new ArrayList<>();
                    // At level 1 every level-1 line is listed; deeper levels also need the parent
                    // reference.
                    if (currLevel >= 2) {
                        for (int i = 0; i < favoritesList.size(); i++) {
                            if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                if (favoritesList.get(i).split("#")[1].contains(String.valueOf(backFolderRef))) {
                                    selectedFavoritesList.add(favoritesList.get(i));
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < favoritesList.size(); i++) {
                            if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                    }

                    // Stores the new level and reference so a later dialog reopens here.
                    favoritesMainFolderRef = mainFolderRef;
                    favoritesCurrLevel = currLevel;

                    // When row 0 binds, each listed row's name is removed from the breadcrumb
                    // together with its ' > '. The folder just left is among those rows, so 'A > B
                    // > ' becomes 'A > ' when B is listed. An empty level binds no row and leaves
                    // the breadcrumb as it was.
                    adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                        @Override
                        public void holder(FavoritesViewHolder holder) {
                            for (int i = 0; i < selectedFavoritesList.size(); i++) {
                                String[] kontrol = selectedFavoritesList.get(i).split("#");
                                if (!stringNullOrEmpty(kontrol[2])) {
                                    if (folderLevelString.contains(kontrol[2] + " > ")) {
                                        folderLevelString = folderLevelString.replace(kontrol[2] + " > ", "");
                                        folderLevelIndicator.setText(folderLevelString);
                                        favoritesFolderLevelString = folderLevelString;
                                    }
                                }
                            }
                        }
                    });
                    favorilerRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f,
                            1f, 0.9f, Animation.RELATIVE_TO_SELF,
                            0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    scaleAnimation.setDuration(100);
                    v.startAnimation(scaleAnimation);
                }
            }
        });

    }

    /**
     * Back-key form of the up button with the same level and reference steps, without the tap
     * animation; the dialog calls it only when currLevel is not 1.
     */
    private void geriGit() {
        if (newFolderProcessActive) {
            return;
        }
        String backFolderRef = "";

        if (newFolderProcessActive) {
            MainActivity.showToast(getResources().getString(R.string.favoriler_create_in_process_toast),
                    Gravity.TOP, 0, 300);
            return;
        }
        // The top is reached, so the breadcrumb empties.
        if (currLevel == 2) {
            folderLevelString = "";
            folderLevelIndicator.setText(folderLevelString);
        }

        if (currLevel > 1) {
            currLevel--;
            String ilkAyirma = mainFolderRef;
            String[] refler = ilkAyirma.split("~"); //mainFolders~1234567890~1234567891~1234567892
            // Keeps the first currLevel-1 segments as the parent reference, as the up button does.
            if (refler.length > 0 && currLevel > 1) {
                for (int i = 0; i < refler.length; i++) {
                    if (i < currLevel - 1) {
                        backFolderRef += refler[i] + "~";
                    }
                }
                backFolderRef = backFolderRef.substring(0, backFolderRef.length() - 1);

            } else {
                if (subFolderCreateBtnLayout.getVisibility() == View.VISIBLE) {
                    mainFolderCreateBtnLayout.setVisibility(View.VISIBLE);
                    subFolderCreateBtnLayout.setVisibility(View.GONE);
                    bottomBackButtonLayout.setVisibility(View.GONE);
                }
            }
            Log.e("ÇIKTI", "backToUp: " + backFolderRef);
            mainFolderRef = backFolderRef;
            selectedFavoritesList = new ArrayList<>();
            // At level 2 or deeper the parent reference must be contained; at level 1 the level
            // alone decides.
            if (currLevel >= 2) {
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                        if (favoritesList.get(i).split("#")[1].contains(String.valueOf(backFolderRef))) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                }
            } else {
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                        selectedFavoritesList.add(favoritesList.get(i));
                    }
                }
            }

            // Stores the level, ref and breadcrumb in the statics so the next dialog reopens here.
            favoritesMainFolderRef = mainFolderRef;
            favoritesCurrLevel = currLevel;
            favoritesFolderLevelString = folderLevelString;


            // Once row 0 binds, removes the names of the listed rows from the breadcrumb, which
            // drops the piece of the folder just left, and saves the result to the static.
            adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                @Override
                public void holder(FavoritesViewHolder holder) {
                    for (int i = 0; i < selectedFavoritesList.size(); i++) {
                        String[] kontrol = selectedFavoritesList.get(i).split("#");
                        if (!stringNullOrEmpty(kontrol[2])) {
                            if (folderLevelString.contains(kontrol[2] + " > ")) {
                                folderLevelString = folderLevelString.replace(kontrol[2] + " > ", "");
                                folderLevelIndicator.setText(folderLevelString);
                                favoritesFolderLevelString = folderLevelString;
                            }
                        }
                    }
                }
            });
            favorilerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            favoritesCurrLevel = currLevel;
            favoritesFolderLevelString = folderLevelString;
        }
    }

    // Drops typed characters that are used as separators in the stored favorites entries
    private InputFilter filter = new DropCharactersFilter("{[]}~#^|$%&+*!\n");


    /**
     * Turns the first word of a query into a pattern in which each letter matches a set of related
     * letters: plain and circumflex a and u, ü, the i forms, b and p, c and ç, t and d, k, g and
     * ğ, each in both cases. Other characters are quoted literally, and one leading and one
     * trailing space are removed first. For example 'ab x' keeps 'ab' and returns
     * '(?i)[aâAÂ][bpBP](?i)'; null or empty input returns null.
     */
    String turkishRegexOlustur(String regexAra) {
        if (stringNullOrEmpty(regexAra)) return null;
        // Both ends are read before trimming, so the trailing test looks at the original last
        // character.
        String basStr = regexAra.substring(0, 1);
        String sonStr = regexAra.substring(regexAra.length() - 1, regexAra.length());

        if (basStr.equals(" ")) {
            regexAra = regexAra.substring(1, regexAra.length());
        }

        // The length test stops a lone space, already emptied by the first trim, from being cut
        // again, which would fail with an index error.
        if (sonStr.equals(" ") && regexAra.length() > 0) {
            regexAra = regexAra.substring(0, regexAra.length() - 1);
        }

        String[] regexStr = regexAra.split(" ");
        char[] harfler;
        // Only the first space-separated word is used; later words do not take part in the search.
        if (regexStr.length > 1) {
            harfler = regexStr[0].toCharArray();
        } else {
            harfler = regexAra.toCharArray();
        }
        String newRegxStr = "";
        for (int i = 0; i < harfler.length; i++) {
            if (harfler[i] == 'a') {
                newRegxStr += "[aâAÂ]";
            } else if (harfler[i] == 'A') {
                newRegxStr += "[aâAÂ]";
            } else if (harfler[i] == 'â') {
                newRegxStr += "[aâAÂ]";
            } else if (harfler[i] == 'Â') {
                newRegxStr += "[aâAÂ]";
            } else if (harfler[i] == 'b') {
                newRegxStr += "[bpBP]";
            } else if (harfler[i] == 'B') {
                newRegxStr += "[bpBP]";
            } else if (harfler[i] == 'p') {
                newRegxStr += "[bpBP]";
            } else if (harfler[i] == 'P') {
                newRegxStr += "[bpBP]";
            } else if (harfler[i] == 'c') {
                newRegxStr += "[cçCÇ]";
            } else if (harfler[i] == 'C') {
                newRegxStr += "[cçCÇ]";
            } else if (harfler[i] == 'ç') {
                newRegxStr += "[cçCÇ]";
            } else if (harfler[i] == 'Ç') {
                newRegxStr += "[cçCÇ]";
            } else if (harfler[i] == 't') {
                newRegxStr += "[tdTD]";
            } else if (harfler[i] == 'T') {
                newRegxStr += "[tdTD]";
            } else if (harfler[i] == 'd') {
                newRegxStr += "[tdTD]";
            } else if (harfler[i] == 'D') {
                newRegxStr += "[tdTD]";
            } else if (harfler[i] == 'k') {
                newRegxStr += "[kgğKGĞ]";
            } else if (harfler[i] == 'K') {
                newRegxStr += "[kgğKGĞ]";
            } else if (harfler[i] == 'g') {
                newRegxStr += "[kgğKGĞ]";
            } else if (harfler[i] == 'G') {
                newRegxStr += "[kgğKGĞ]";
            } else if (harfler[i] == 'ğ') {
                newRegxStr += "[kgğKGĞ]";
            } else if (harfler[i] == 'Ğ') {
                newRegxStr += "[kgğKGĞ]";
            } else if (harfler[i] == 'i') {
                newRegxStr += "[iıîİIÎ]";
            } else if (harfler[i] == 'İ') {
                newRegxStr += "[İÎIiî]";
            } else if (harfler[i] == 'î') {
                newRegxStr += "[iî]";
            } else if (harfler[i] == 'Î') {
                newRegxStr += "[İÎ]";
            } else if (harfler[i] == 'ı') {
                newRegxStr += "[ıI]";
            } else if (harfler[i] == 'I') {
                newRegxStr += "[ıIİi]";
            } else if (harfler[i] == 'u') {
                newRegxStr += "[uûüUÛÜ]";
            } else if (harfler[i] == 'U') {
                newRegxStr += "[uûüUÛÜ]";
            } else if (harfler[i] == 'û') {
                newRegxStr += "[uûüUÛÜ]";
            } else if (harfler[i] == 'Û') {
                newRegxStr += "[uûüUÛÜ]";
            } else if (harfler[i] == 'ü') {
                newRegxStr += "[uûüUÛÜ]";
            } else if (harfler[i] == 'Ü') {
                newRegxStr += "[uûüUÛÜ]";
            } else {
                // Pattern.quote keeps characters such as '.' or '(' literal instead of letting
                // them act as regex syntax.
                newRegxStr += Pattern.quote(String.valueOf(harfler[i]));
            }
        }
        // The leading (?i) makes the whole pattern case-insensitive; the trailing one adds nothing
        // after the last letter.
        return "(?i)" + newRegxStr +"(?i)";
    }


    /**
     * LinearLayoutManager with a scroll switch: setScrollEnabled(false) blocks scrolling in both
     * directions, and true defers to the normal behavior.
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

        public void setScrollEnabled(boolean isScrollEnabled) {
            this.isScrollEnabled = isScrollEnabled;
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
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // layout errors from a changed list are ignored
            }
        }
    }

    /**
     * Binds stored lines to rows. Each row handler reads and writes the dialog's fields, and row 0
     * triggers the callback passed in; the callers use it to open a placeholder's edit field,
     * release the insert lock or trim the breadcrumb.
     */
    public class FavoritesRvaAdapter extends RecyclerView.Adapter<FavoritesViewHolder> {
        GetCurrentRvHolder getCurrentRvHolder;
        List<String> list;
        Parcelable state;

        public FavoritesRvaAdapter(List<String> list, GetCurrentRvHolder getCurrentRvHolder) {
            this.list = list;
            this.getCurrentRvHolder = getCurrentRvHolder;
        }


        @NonNull
        @Override
        public FavoritesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_favoriler_rv_item_layout, parent, false);
            return new FavoritesViewHolder(view);
        }

        /**
         * Shows a folder's name, or a verse's sura name with its translation, stores the full line
         * as the tag of the row and its edit button, and installs the row's handlers. The handlers
         * capture this position, so they act on the row index the row had when it was bound.
         */
        @Override
        public void onBindViewHolder(@NonNull FavoritesViewHolder holder, @SuppressLint("RecyclerView") int position) {

            // Field 2 holds the folder name or, for a verse, its 'sura.verse' key; field 3 holds
            // 'folder' or 'document'.
            String aciklama = list.get(position).split("#")[2];
            String folderDocRef = list.get(position).split("#")[3];
            String sureAdiAciklama = "";

            // For a key like '2.255' the entry whose number is '2' gives '<name>.255'; a key
            // without a '.' leaves the label empty. The loop does not stop at a match, so a later
            // entry with the same number would win.
            for(int i = 0; i < sureNamesArr.length; i++){
                if(aciklama.split("\\.").length > 1 && aciklama.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])){
                    sureAdiAciklama = sureNamesArr[i].split("#")[1] + "." + aciklama.split("\\.")[1];
                }
            }


            if (folderDocRef.equals("document")) {
                // Field 4 is parsed as the row position handed to the translation lookup.
                int ayetNo = Integer.parseInt(list.get(position).split("#")[4]);
                holder.folderImgView.setImageDrawable(MainActivity.getMainActivity().getApplicationContext().getResources().getDrawable(R.drawable.favorites));
                // Marks the shared database busy so that onDestroy leaves it open; the lookup
                // clears the mark when it returns a text.
                isDatabaseInUse = true;
                String ayetMeal = getOtherTextsFromDatabase(ayetNo);

                aciklama = sureAdiAciklama + "\r\n" + ayetMeal;

                holder.favoriTextView.setText(aciklama);
                // Verse rows hide the rename and open-in-tabs buttons, which act only on folders.
                holder.editBtn.setVisibility(View.INVISIBLE);
                holder.showInTabsBtn.setVisibility(View.INVISIBLE);
            } else {
                holder.favoriTextView.setText(aciklama);
                holder.editBtn.setVisibility(View.VISIBLE);
                holder.showInTabsBtn.setVisibility(View.VISIBLE);
            }

            // The tag carries the whole stored line; later handlers split it into fields or
            // compare it with favoritesList entries.
            holder.parentLayout.setTag(list.get(position));
            holder.editBtn.setTag(list.get(position));


            // Each new line is inserted at index 0, so row 0 is where a placeholder or a fresh
            // insert appears and where the callback acts.
            if (position == 0) {
                getCurrentRvHolder.holder(holder);
            }


            // After confirmation, gathers the verse keys of every 'document' line whose text
            // contains this folder's reference, nested sub folders' verses included, into a
            // space-separated string and opens them as one result tab.
            holder.showInTabsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newFolderProcessActive) {
                        return;
                    }

                    if (folderDocRef.equals("document")) {
                        return;
                    }

                    YesNoDialog yesNoDialog = new YesNoDialog();
                    yesNoDialog.setDialogTitle(
                            MainActivity.getMainActivity().getResources().getString(R.string.favoriler_openall_in_new_tab),
                            MainActivity.getMainActivity().getResources().getString(R.string.favoriler_openall_in_new_tab));
                    yesNoDialog.clickRef = "favorites";
                    yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                        @Override
                        public void onFinishYesNoDialog(boolean result) {
                            if (result) {
                                String[] selectedItem = holder.parentLayout.getTag().toString().split("#");

                                String folderName = selectedItem[2];
                                String gelenAyetler = "";
                                for (String list : favoritesList) {
                                    if (list.contains(selectedItem[1])) {
                                        if (list.contains("document")) {
                                            gelenAyetler += list.split("#")[2] + " ";
                                        }
                                    }
                                }

                                // The folder holds no verse, so only a toast appears and the
                                // dialog stays open.
                                if(gelenAyetler.length() == 0){
                                    MainActivity.showToast(getResources().getString(R.string.favoriler_folder_empty_warn),
                                            Gravity.TOP, 0, 300);
                                    return;
                                }

                                // The dialog closes as soon as the lookup starts; the tab appears
                                // once the background tasks finish.
                                openAllInMainTabs(gelenAyetler, folderName);
                                dismiss();

                            } else {
                                yesNoDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFinishGetEditText(String result) {

                        }
                    };
                    yesNoDialog.setCancelable(true);
                    yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                    yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                }
            });


            // Starts renaming this row: its tag is kept so the save can find the stored line, and
            // the row's text moves into an active edit field with all of it selected. The lock is
            // not set, so the other buttons stay active during a rename.
            holder.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newFolderProcessActive) {
                        return;
                    }
                    folderActionReferans = "renameFolder";
                    if (stringNullOrEmpty(folderActionReferans))
                        return;

                    if (folderActionReferans.equals("renameFolder")) {
                        FavoritesViewHolder existingHolder =
                                (FavoritesViewHolder) favorilerRecyclerView.findViewHolderForLayoutPosition(position);

                        selectedItemTagForRename = existingHolder.parentLayout.getTag().toString();

                        Log.w("ÇIKTI", "pos: " + position);
                        if (existingHolder.saveButtonImgVw.getVisibility() == View.GONE) {
                            existingHolder.saveButtonImgVw.setVisibility(View.VISIBLE);
                            existingHolder.cancelSaveBtn.setVisibility(View.VISIBLE);
                        }

                        if (existingHolder.favoriEditText.getVisibility() == View.GONE) {
                            existingHolder.favoriTextView.setVisibility(View.GONE);
                            existingHolder.btnsParentLayout.setVisibility(View.GONE);
                            existingHolder.favoriEditText.setVisibility(View.VISIBLE);
                            existingHolder.favoriEditText.setEnabled(true);
                            existingHolder.favoriEditText.setText(existingHolder.favoriTextView.getText().toString());
                            existingHolder.favoriEditText.requestFocus();
                            existingHolder.favoriEditText.setSelection(0, existingHolder.favoriEditText.getText().length());
                            existingHolder.favoriEditText.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.favori_edittext_active_background));
                        }
                    }
                }
            });

            // Records this row as the target and asks for confirmation in deleteFovorites, which
            // looks the row's holder up again by that index.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newFolderProcessActive) {
                        return;
                    }
                    rvItemPos = position;
                    deleteFovorites();
                }
            });


            // A verse row opens its detail dialog. A folder row is entered: the level becomes the
            // row's level plus one, the reference becomes the row's reference, the name is added
            // to the breadcrumb and the sub folder button bar shows.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newFolderProcessActive) {
                        return;
                    }

                    String itemType = holder.parentLayout.getTag().toString().split("#")[3];
                    if (itemType.equals("document")) {

                        ShowAyetOncesiSonrasiFragment otherDetailsFragment = new ShowAyetOncesiSonrasiFragment();
                        otherDetailsFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                        Bundle b = new Bundle();
                        b.putString("iconRef", "diger");
                        b.putString("tabRef", "diger");

                        String itemTag = holder.parentLayout.getTag().toString().split("#")[2]; //112.1
                        // Passes '<row position>#<sura.verse>#true#arabic_harekeli#<label>', the
                        // same five-field shape the result rows use.
                        b.putString("itemTag", holder.parentLayout.getTag().toString().split("#")[4]
                                + "#" + itemTag
                                + "#" + "true" + "#" + "arabic_harekeli" + "#" + "Arapça Metin");

                        b.putString("gectigiAyetler", itemTag);
                        otherDetailsFragment.setArguments(b);
                        otherDetailsFragment.setCancelable(true);
                        otherDetailsFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "favoritesShowAyet");

                        return;
                    }
                    // A folder that has just been entered starts its list at the top.
                    rvItemPos = 0;

                    String[] selectedItem = v.getTag().toString().split("#");

                    mainFolderRef = selectedItem[1];
                    // Clicking '2#100~200#Night#folder' gives level 3 and reference '100~200', so
                    // the next list holds the level-3 lines filed under it.
                    currLevel = Integer.parseInt(selectedItem[0]) + 1;
                    favoritesMainFolderRef = mainFolderRef;
                    favoritesCurrLevel = currLevel;

                    selectedFavoritesList = new ArrayList<>();
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                            if (favoritesList.get(i).split("#")[1].contains(String.valueOf(mainFolderRef))) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                    }

                    // An empty name adds no piece to the breadcrumb.
                    if (!stringNullOrEmpty(selectedItem[2])) {
                        folderLevelString += selectedItem[2] + " > ";
                        folderLevelIndicator.setText(folderLevelString);
                        favoritesFolderLevelString = folderLevelString;
                    }


                    adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                        @Override
                        public void holder(FavoritesViewHolder holder) {
                        }
                    });
                    favorilerRecyclerView.setAdapter(adapter);
                    if (subFolderCreateBtnLayout.getVisibility() == View.GONE) {
                        mainFolderCreateBtnLayout.setVisibility(View.GONE);
                        subFolderCreateBtnLayout.setVisibility(View.VISIBLE);
                        bottomBackButtonLayout.setVisibility(View.VISIBLE);
                    }

                }
            });

            // A long press only records the row position.
            holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (newFolderProcessActive) {
                        return false;
                    }

                    Log.w("ÇIKTI", "onLongClick: " + holder.getAdapterPosition());
                    rvItemPos = holder.getAdapterPosition();
                    return true;
                }
            });

            // An empty name is refused with a toast; a name made of spaces passes and is saved.
            holder.saveButtonImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringNullOrEmpty(holder.favoriEditText.getText().toString())) {
                        MainActivity.showToast(getResources().getString(R.string.favoriler_alan_bos_toast),
                                Gravity.TOP, 0, 300);
                        return;
                    }

                    saveRenameFoldersMethod(holder);


                }
            });
            // Ends the pending action without writing the file. For a new folder or sub folder the
            // placeholder at index 0 of favoritesList is removed again, and a rename only reloads
            // the rows, which drops the edit field.
            holder.cancelSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newFolderProcessActive = false;
                    // A new top-level folder is cancelled by reloading level 1 by level alone.
                    if (folderActionReferans.equals("newFolder")) {
                        favoritesList.remove(0);
                        selectedFavoritesList = new ArrayList<>();
                        for (int i = 0; i < favoritesList.size(); i++) {
                            if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                            @Override
                            public void holder(FavoritesViewHolder holder) {
                            }
                        });
                        favorilerRecyclerView.setAdapter(adapter);
                        favorilerRecyclerView.scrollToPosition(0);

                    } else
                        if (folderActionReferans.equals("newSubFolder")) {
                            favoritesList.remove(0);
                            selectedFavoritesList = new ArrayList<>();
                            for (int i = 0; i < favoritesList.size(); i++) {
                                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                    if (favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                        selectedFavoritesList.add(favoritesList.get(i));
                                    }
                                }
                            }
                            adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                                @Override
                                public void holder(FavoritesViewHolder holder) {
                                }
                            });
                            favorilerRecyclerView.setAdapter(adapter);
                            // Scrolls to the recorded row, which the sub folder button set to 0.
                            favorilerRecyclerView.scrollToPosition(rvItemPos);

                        } else
                            if (folderActionReferans.equals("renameFolder")) {
                                selectedFavoritesList = new ArrayList<>();
                                for (int i = 0; i < favoritesList.size(); i++) {
                                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                        if (favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                            selectedFavoritesList.add(favoritesList.get(i));
                                        }
                                    }
                                }

                                adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                                    @Override
                                    public void holder(FavoritesViewHolder holder) {
                                    }
                                });
                                favorilerRecyclerView.setAdapter(adapter);
                                favorilerRecyclerView.scrollToPosition(0);

                            }
                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Applies the typed name for the pending action, then writes the list to Favorites.txt,
         * rereads it, clears the action and rebuilds the rows. The level, reference and type are
         * kept and only field 2 changes: '1#500# #folder' saved as 'Prayer' becomes
         * '1#500#Prayer#folder'.
         */
        private void saveRenameFoldersMethod(FavoritesViewHolder holder) {
            if (folderActionReferans.equals("newFolder")) {
                newFolderProcessActive = false;

                // The loop only locates index rvItemPos, which the create button set to 0, so the
                // placeholder line is the one replaced.
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (i == rvItemPos) {
                        String favNick = holder.favoriEditText.getText().toString();
                        String splitVal0 = favoritesList.get(0).split("#")[0]; //LEVEL
                        String splitVal1 = favoritesList.get(0).split("#")[1]; //favori referans
                        // The level, reference and type are read from index 0, where the
                        // placeholder sits.
                        String splitVal3 = favoritesList.get(0).split("#")[3];
                        String newValue = splitVal0 + "#" + splitVal1 + "#" + favNick + "#" + splitVal3;
                        favoritesList.remove(i);
                        favoritesList.add(i, newValue);
                        break;
                    }
                }

                MyWorksReadWrite.writeFileToInternalStorageAsList(
                        MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt", favoritesList);

                //SAVE SONRASI FAVORITES LISTESINI TEKRAR OKUMA
                String folderPathR = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/Favorites.txt";
                File file = new File(folderPathR);
                if (file.exists()) {
                    favoritesList = new ArrayList<>();
                    favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt");
                }

                folderActionReferans = null;

                selectedFavoritesList = new ArrayList<>();
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                        selectedFavoritesList.add(favoritesList.get(i));
                    }
                }
                adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                favorilerRecyclerView.scrollToPosition(rvItemPos);

            } else if (folderActionReferans.equals("renameFolder")) {
                newFolderProcessActive = false;
                // The first line equal to the row's stored tag is renamed; if no line is equal,
                // the list is written back unchanged.
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).equals(selectedItemTagForRename)) {
                        String favNick = holder.favoriEditText.getText().toString();
                        String splitVal0 = favoritesList.get(i).split("#")[0]; //LEVEL
                        String splitVal1 = favoritesList.get(i).split("#")[1]; //favori referans
                        String splitVal3 = favoritesList.get(i).split("#")[3];
                        String newValue = splitVal0 + "#" + splitVal1 + "#" + favNick + "#" + splitVal3;

                        Log.w("ÇIKTI", "favoritesList.get(i): " + favoritesList.get(i));

                        favoritesList.remove(i);
                        favoritesList.add(i, newValue);
                        break;
                    }
                }

                MyWorksReadWrite.writeFileToInternalStorageAsList(
                        MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt", favoritesList);

                //SAVE SONRASI FAVORITES LISTESINI TEKRAR OKUMA
                String folderPathR = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/Favorites.txt";
                File file = new File(folderPathR);
                if (file.exists()) {
                    favoritesList = new ArrayList<>();
                    favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt");
                }

                folderActionReferans = null;

                selectedFavoritesList = new ArrayList<>();
                // The refresh follows the same level and reference rule as navigation.
                if (currLevel == 1) {
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                            if (favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                    }
                }
                adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                favorilerRecyclerView.scrollToPosition(rvItemPos);

            } else
                if (folderActionReferans.equals("newSubFolder")) {
                    newFolderProcessActive = false;
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (i == rvItemPos) {
                            String favNick = holder.favoriEditText.getText().toString();
                            // The reference comes from newSubFolderRef, set by the sub folder
                            // button, and the type from the placeholder at index 0.
                            String newValue = currLevel + "#" + newSubFolderRef + "#" + favNick + "#" + favoritesList.get(0).split("#")[3];

                            favoritesList.remove(i);
                            favoritesList.add(i, newValue);
                            break;
                        }
                    }

                    MyWorksReadWrite.writeFileToInternalStorageAsList(
                            MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt", favoritesList);

                    //SAVE SONRASI FAVORITES LISTESINI TEKRAR OKUMA
                    String folderPathR = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/Favorites.txt";
                    File file = new File(folderPathR);
                    if (file.exists()) {
                        favoritesList = new ArrayList<>();
                        favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt");
                    }

                    folderActionReferans = null;

                    selectedFavoritesList = new ArrayList<>();
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                            if (favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                    }
                    adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                        @Override
                        public void holder(FavoritesViewHolder holder) {
                        }
                    });
                    favorilerRecyclerView.setAdapter(adapter);
                    favorilerRecyclerView.scrollToPosition(rvItemPos);
                }
        }

        /**
         * Opens the database read-only if not yet open, moves to the given row position, and returns "column0:
         * translation". Returns null if the position is not reached or the translation is empty.
         */
        private String getOtherTextsFromDatabase(int position) {
            String path = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            // The handle is kept in myDatabase and reused for later rows; onDestroy closes it
            // unless the busy mark is set.
            if (myDatabase == null || !myDatabase.isOpen()) {
                myDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            }

            // Queries the whole table for each row and then jumps to the wanted position.
            String sqlString = "SELECT * FROM main.sahih_international";
            Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if (cursor != null) {
                cursor.moveToFirst();
                cursor.moveToPosition(position);

                String arapHarekeli = cursor.getString(0);
                String arapHarekesiz = cursor.getString(1);
                String mealKc = cursor.getString(2);

                // getPosition confirms that the jump reached the row; column 2 is the translation
                // text shown in the row.
                if (cursor.getPosition() == position && !stringNullOrEmpty(mealKc)) {
                    String aciklama;
                    // Texts over 151 characters become their first 150 plus '...', so a
                    // 200-character text shows as 153 characters, while one of exactly 151 is kept
                    // whole.
                    if (mealKc.length() > 151) {
                        aciklama = mealKc.substring(0, 150) + "...";
                    } else {
                        aciklama = mealKc;
                    }

                    cursor.close();
                    // Clears the busy mark set before the call; the null path leaves it set.
                    isDatabaseInUse = false;
                    String ayetMeal = arapHarekeli + ": " + aciklama;
                    return ayetMeal;
                }
            }

            cursor.close();
            return null;
        }

    }

    /**
     * Holds one row's views; the edit field takes the same character filter as the search field,
     * so a typed name cannot add fields or reference segments to the stored line.
     */
    public class FavoritesViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        EditText favoriEditText;
        TextView favoriTextView;
        ImageView folderImgView;
        ImageView saveButtonImgVw;
        ImageView cancelSaveBtn;
        LinearLayout btnsParentLayout;
        ImageView showInTabsBtn;
        ImageView editBtn;
        ImageView deleteBtn;

        public FavoritesViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.favoriler_item_parent_layout);
            favoriEditText = itemView.findViewById(R.id.favori_edit_text);
            favoriTextView = itemView.findViewById(R.id.favori_text_view);
            folderImgView = itemView.findViewById(R.id.favoriler_rv_item_folder_imgvw);
            saveButtonImgVw = itemView.findViewById(R.id.favoriler_rv_item_save_imgvw);
            cancelSaveBtn = itemView.findViewById(R.id.favoriler_rv_item_cancel_save_imgvw);
            favoriEditText.setFilters(new InputFilter[]{filter});

            btnsParentLayout = itemView.findViewById(R.id.favoriler_fonksiyon_btns_lyt);
            showInTabsBtn = itemView.findViewById(R.id.favoriler_rv_item_showintabs_imgvw);
            editBtn = itemView.findViewById(R.id.favoriler_rv_item_edit_imgvw);
            deleteBtn = itemView.findViewById(R.id.favoriler_rv_item_delete_imgvw);
        }
    }

    /**
     * Callback that the adapter runs with the holder of row 0 each time that row binds.
     */
    public interface GetCurrentRvHolder {
        void holder(FavoritesViewHolder holder);
    }

    /**
     * Confirms and deletes the row at rvItemPos. A verse removes only its own line, while a folder
     * removes every line whose text contains its reference, taking its sub folders and their
     * verses too. The list is then written, reread and the current level reloaded.
     */
    private void deleteFovorites() {
        // The delete button sets rvItemPos to its own row just before this call, so the holder
        // found here is the row that was tapped while it stays on screen.
        FavoritesViewHolder folderHolder =
                (FavoritesViewHolder) favorilerRecyclerView.findViewHolderForLayoutPosition(rvItemPos);
        final String[] selectedItemTag = folderHolder.parentLayout.getTag().toString().split("#");

        YesNoDialog yesNoDialog = new YesNoDialog();
        // The message wording differs for a verse and a folder, and both quote the row's name
        // field.
        yesNoDialog.setDialogTitle(
                MainActivity.getMainActivity().getApplicationContext().getResources().getString(R.string.favoriler_popup_delete_yes_no_title_text),
                (selectedItemTag[3].equals("document")) ?
                        "'" + selectedItemTag[2] + "' " + MainActivity.getMainActivity().getApplicationContext().getResources().getString(R.string.favoriler_popup_delete_yes_no_text) :
                        "'" + selectedItemTag[2] + "' " + MainActivity.getMainActivity().getApplicationContext().getResources().getString(R.string.favoriler_popup_delete_yes_no_folder_text));
        yesNoDialog.clickRef = "favorites";
        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
            @Override
            public void onFinishYesNoDialog(boolean result) {
                if (result) {


                    if (selectedItemTag[3].equals("document")) {
                        for (int i = 0; i < favoritesList.size(); i++) {
                            // Removes only the first line equal to the row's tag.
                            if (favoritesList.get(i).equals(folderHolder.parentLayout.getTag().toString())) {
                                favoritesList.remove(i);
                                break;
                            }
                        }

                        MyWorksReadWrite.writeFileToInternalStorageAsList(
                                MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt", favoritesList);

                        //SAVE SONRASI FAVORITES LISTESINI TEKRAR OKUMA
                        String folderPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/Favorites.txt";
                        File file = new File(folderPath);
                        if (file.exists()) {
                            favoritesList = new ArrayList<>();
                            favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt");
                        }

                        folderActionReferans = null;

                        selectedFavoritesList = new ArrayList<>();
                        if (currLevel == 1) {
                            for (int i = 0; i < favoritesList.size(); i++) {
                                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                    selectedFavoritesList.add(favoritesList.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < favoritesList.size(); i++) {
                                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                    if (favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                        selectedFavoritesList.add(favoritesList.get(i));
                                    }
                                }
                            }
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                            @Override
                            public void holder(FavoritesViewHolder holder) {
                            }
                        });
                        favorilerRecyclerView.setAdapter(adapter);
                        favorilerRecyclerView.getLayoutManager().scrollToPosition(rvItemPos);

                    } else {
                        // Removing through the iterator lets lines be dropped while the list is
                        // walked without skipping any.
                        Iterator<String> iterator = favoritesList.iterator();
                        while (iterator.hasNext()) {
                            String favNo = iterator.next();
                            if (favNo.contains(selectedItemTag[1]))
                                iterator.remove();
                        }


                        MyWorksReadWrite.writeFileToInternalStorageAsList(
                                MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt", favoritesList);

                        //SAVE SONRASI FAVORITES LISTESINI TEKRAR OKUMA
                        String folderPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/Favorites.txt";
                        File file = new File(folderPath);
                        if (file.exists()) {
                            favoritesList = new ArrayList<>();
                            favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(MainActivity.getMainActivity().getApplicationContext(), "Favorites.txt");
                        }

                        folderActionReferans = null;

                        selectedFavoritesList = new ArrayList<>();
                        if (currLevel == 1) {
                            for (int i = 0; i < favoritesList.size(); i++) {
                                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                    selectedFavoritesList.add(favoritesList.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < favoritesList.size(); i++) {
                                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                    if (favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                        selectedFavoritesList.add(favoritesList.get(i));
                                    }
                                }
                            }
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList, new GetCurrentRvHolder() {
                            @Override
                            public void holder(FavoritesViewHolder holder) {
                            }
                        });
                        favorilerRecyclerView.setAdapter(adapter);
                        favorilerRecyclerView.getLayoutManager().scrollToPosition(rvItemPos);
                    }

                }
            }

            @Override
            public void onFinishGetEditText(String result) {

            }
        };
        // Not cancelable, so the dialog closes only through its yes or no answer.
        yesNoDialog.setCancelable(false);
        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
        // Shown on this fragment's child manager, unlike the open-in-tabs dialog, which uses the
        // activity's manager.
        yesNoDialog.show(getChildFragmentManager(), "yesNoDialog");
    }


    /**
     * Turns a space-separated string of verse keys into a result tab. The keys are validated and
     * sorted, the first task finds their rows in the Arabic table and the second adds a row for
     * each enabled translation. The listener then writes the tab to a temp file, shows the result,
     * puts the tab first in the tab list and briefly opens the side bar.
     */
    private void openAllInMainTabs(String gelenAyetler, String favName) {
        List<String> entriesList = checkEntriesList(gelenAyetler);

        // Marks the database busy until the lookup task's onPostExecute clears the mark.
        isDatabaseInUse = true;
        ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ListiDatabasedenGetirAsync();
        listiDatabasedenGetirAsync.setOnFoundListener(new OnFoundListener() {
            @Override
            public void totalFound(int result) {
                totalFound = result;
            }

            @Override
            public void onListCompleted(List<String> gelenAyetler) {
                // No verse row was found, so a toast appears and no tab is made.
                if (!(gelenAyetler == null) && gelenAyetler.size() > 0) {
                    ListeyeMealleriEkleFragmenteYukleAsync async = new ListeyeMealleriEkleFragmenteYukleAsync();
                    async.setOnListPopulateListener(new ListPopulateListener() {
                        @Override
                        public void onListLoaded(List<String> list) {

                            String favName2 = favName;
                            // The current milliseconds name the temp file, so each opened folder
                            // gets a tab file of its own.
                            String fileName = System.currentTimeMillis() + ".txt";

                            String tempAddress = MainActivity.getMainActivity().getFilesDir() +
                                    "/temp/" + fileName;
                            // The '#0' suffix stores scroll position 0 for the new tab.
                            String lastPosition = tempAddress + "#0";
                            mainTabsInTabPagesLastPositionList.add(lastPosition);

                            String ayetSayi = String.valueOf(totalFound);

                            // Tab record: name, type, an empty query, the found count twice, the
                            // rows joined by tab characters and the temp file path, all separated
                            // by '&'.
                            String newItemString = favName2 + "&" + "RESULT_FAVORITES" + "&" + " " + "&" + ayetSayi + "&" +
                                    ayetSayi + "&" + TextUtils.join("\t", list) + "&" + tempAddress;

                            MyWorksReadWrite.writeNewTabToTemp(
                                    MainActivity.getMainActivity().getApplicationContext(), fileName, newItemString);

                            ResultDataModel resultDM =
                                    new ResultDataModel(favName2, FragmentFactory.ResultFragmentType.RESULT_FAVORITES, "", ayetSayi, ayetSayi,
                                            list, tempAddress);
                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDM);
                            // Tab list entry: file name, full path, tab name, type, empty query
                            // and count joined by '&'; it is added at index 0 and saved so it
                            // lists first.
                            final String newTabName = fileName +
                                    "&" +
                                    MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() +
                                    "/temp/" + fileName + "&" + favName2 +
                                    "&" + "RESULT_FAVORITES" + "&" + " " + "&" + ayetSayi;

                            MainActivity.mainTabsList.add(0, newTabName);
                            MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = 0; //EN SON EKLENEN TABA FOCUS SAGLANIR
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();

                            // Opens the side bar to show the new tab and closes it again 3000 ms
                            // later.
                            SideBarControls.onHandleClick();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SideBarControls.onEmptySpaceClicked();
                                }
                            }, 3000);


                        }
                    });
                    // The translation step starts only after the lookup's rows arrive, because it
                    // needs them as input.
                    async.execute(gelenAyetler);
                } else {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast),
                            Gravity.TOP, 0, 300);
                }
            }
        });
        listiDatabasedenGetirAsync.execute(entriesList);
    }

    /**
     * Normalizes a space-separated string of 'sura.verse' keys into a sorted list without
     * duplicates. A key is kept when its sura lies between 1 and 114 and its verse between 1 and
     * that sura's verse count in the sura table. Empty input gives null, and so does any
     * exception. For example '2.255 2.255 ' trims to two equal keys, and if sura 2 has at least
     * 255 verses in the table the result is ['2.255'].
     */
    private List<String> checkEntriesList(String input) {
        if (stringNullOrEmpty(input)) return null;

        input = input.replace("   ", " ");
        input = input.replace("  ", " ");

        // Removes one leading and one trailing space, both tested on the string before either is
        // cut.
        String basStr = input.substring(0, 1);
        String sonStr = input.substring(input.length() - 1, input.length());

        if (basStr.equals(" ")) {
            input = input.substring(1);
        }

        if (sonStr.equals(" ")) {
            input = input.substring(0, input.length() - 1);
        }

        MenuArrays menuArrays = new MenuArrays();
        String[] sureNumbers = menuArrays.suraNamesNumbersShort.split("~");

        // With matches, the first alternative accepts a whole token of digits, a dot and digits
        // such as '2.255'; the second consumes nothing, so it fits only an empty token.
        Pattern pattern = Pattern.compile("(?<![.]|[,]|[-])(\\d+[.]\\d+)\\b(?=\\s|$)|(?!\\W)");

        String[] inputArray = input.split(" ");
        List<String> results = new ArrayList<>();
        try {

            for (int i = 0; i < inputArray.length; i++) {
                String ayetSayisi = "";
                if (pattern.matcher(inputArray[i]).matches()) { //"2.255" GIBI SURE.AYET NUMARASI
                    String[] suBolumleriAlindi = inputArray[i].split("\\.");
                    String suNo = suBolumleriAlindi[0];
                    // The sura part is matched as a pattern against each table entry's number, and
                    // a matching entry gives its third field as the verse count.
                    Pattern pattern_ = Pattern.compile(suNo);
                    for (int sNo = 0; sNo < sureNumbers.length; sNo++) {
                        if (pattern_.matcher(sureNumbers[sNo].split("#")[0]).matches()) {
                            suNo = sureNumbers[sNo].split("#")[0];
                            ayetSayisi = sureNumbers[sNo].split("#")[2]; //surenin ayet sayisi
                        }
                    }
                    if (stringNullOrEmpty(suNo)) continue;

                    // Keys outside 1 to 114 are skipped without error.
                    if (Integer.parseInt(suNo) >= 1 && Integer.parseInt(suNo) <= 114) {

                        int ayetNo = Integer.parseInt(suBolumleriAlindi[1]);
                        if (ayetNo < 1 || ayetNo > Integer.parseInt(ayetSayisi)) {
                            continue;
                        }
                        // The verse part goes through parseInt, so '2.007' is stored as '2.7'.
                        results.add(suNo + "." + ayetNo);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        // Sorting puts equal keys next to each other, which the duplicate loop below relies on.
        Collections.sort(results, new AlphanumComparator());

        int i = 0;
        // Removes the first key of each adjacent equal pair without advancing, so a run of three
        // equal keys shrinks to one.
        while (i < results.size() - 1) {
            String val1 = results.get(i).toString();
            String val2 = results.get(i + 1).toString();
            if (val1.equals(val2)) {
                results.remove(i);
                continue;
            }
            i++;
        }

        return results;
    }

    /**
     * Background lookup that walks the Arabic table once and records each row whose id equals the
     * wanted key. Keys are taken one at a time in a single forward pass, so they must follow the
     * table's row order: a key matched by no later row holds the search, and keys after it are not
     * found.
     */
    class ListiDatabasedenGetirAsync extends AsyncTask<List<String>, Void, List<String>> {
        /**
         * Counted during the walk, but the listener receives the size of the result list instead.
         */
        int totalFound = 0;
        OnFoundListener onFoundListener;
        List<String> list = new ArrayList<>();
        List<String> tempList;
        String sqlString = "";
        /**
         * Index of the next key to take from list.
         */
        int newNum = 0;
        /**
         * True while a taken key still waits for its row.
         */
        boolean found = false;
        SQLiteDatabase taskDatabase;

        public void setOnFoundListener(OnFoundListener onFoundListener) {
            this.onFoundListener = onFoundListener;
        }

        /**
         * Runs on the main thread, reporting the count before the rows, then hiding the progress
         * overlay and clearing the busy mark.
         */
        @Override
        protected void onPostExecute(List<String> tempList) {
            onFoundListener.totalFound(tempList.size());
            onFoundListener.onListCompleted(tempList);

            if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
            }
            isDatabaseInUse = false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected List<String> doInBackground(List<String>... lists) {
            String path = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            // This handle belongs to the task and is closed when the lookup ends.
            taskDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            list = lists[0];
            tempList = new ArrayList<>();
            getFromDatabase("");
            taskDatabase.close();
            return tempList;
        }

        /**
         * The argument only seeds the wanted key, and the method returns null; its output goes
         * into tempList.
         */
        private String getFromDatabase(String arananAyet) {
            totalFound = 0;
            sqlString = "SELECT * FROM main.arabic_harekesiz";
            Cursor cursor = taskDatabase.rawQuery(sqlString, null);

            if (!(cursor == null)) {
                cursor.moveToFirst();
                // On each row a new key is taken only when the previous one has been found, so
                // each key can be matched once.
                do {
                    // next searched verse is taken once the previous one was found
                    if (found == false)
                        if (newNum < list.size()) {
                            arananAyet = list.get(newNum);
                            newNum++;
                            found = true;
                        }

                    String rowId = cursor.getString(0);
                    String coll_sure = cursor.getString(1);
                    String coll_ayet = cursor.getString(2);

                    if (!stringNullOrEmpty(rowId))
                        if (rowId.equals(arananAyet)) {
                            totalFound++;
                            found = false;
                            // Row shape: cursor position#id#true#arabic_harekesiz#label; the
                            // 'true' field is what the translation task keeps.
                            tempList.add(String.valueOf(cursor.getPosition()) + "#" + rowId + "#" + "true" + "#" + "arabic_harekesiz" + "#" + "Arapça Metin");
                        }

                } while (cursor.moveToNext());
                cursor.close();


            }
            return null;
        }
    }


    /**
     * Results of the lookup task, delivered as the number of rows first and then the rows
     * themselves.
     */
    public interface OnFoundListener {
        void totalFound(int totalFound);

        void onListCompleted(List<String> list);
    }

    /**
     * Receives the final row list, with the translation rows added.
     */
    public interface ListPopulateListener {
        void onListLoaded(List<String> list);
    }

    /**
     * Background step that keeps the rows flagged 'true' and follows each one with a row per
     * enabled translation. Each added row copies the first three fields and takes its last two
     * from that translation's settings entry. Two verses and three settings entries, two of them
     * enabled, give 2 x (1 + 2) = 6 rows.
     */
    class ListeyeMealleriEkleFragmenteYukleAsync extends AsyncTask<List<String>, Void, List<String>> {
        List<String> tempList = new ArrayList<>();

        ListPopulateListener listPopulateListener;

        public void setOnListPopulateListener(ListPopulateListener listPopulateListener) {
            this.listPopulateListener = listPopulateListener;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            listPopulateListener.onListLoaded(list);
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).split("#")[2].equals("true")) {
                    tempList.add(lists[0].get(i));
                }
            }

            // Publishes the number of kept verse rows to the dialog's field.
            tempListSize = tempList.size();

            // Settings entries are separated by '~' and their fields by '#'. An entry is enabled
            // when field 9 is 'true', and fields 2 and 3 become the fourth and fifth fields of the
            // row, where the Arabic rows keep their table name and label.
            String[] meallerArray = SettingsParameters._meallerTo_Display.split("~");
            // The array slot gets a new list, so the list the caller passed in is not changed.
            lists[0] = new ArrayList<>();
            for (int j = 0; j < tempList.size(); j++) {
                lists[0].add(tempList.get(j));
                for (int i = 0; i < meallerArray.length; i++) {
                    String[] mealArr = meallerArray[i].split("#");
                    if (!mealArr[9].equals("true")) { //EGER TRUE DEGILSE YENI REFERANSA GIR
                        continue;
                    }

                    lists[0].add(tempList.get(j).split("#")[0] + "#" + tempList.get(j).split("#")[1] +
                            "#" + tempList.get(j).split("#")[2] + "#" + mealArr[2] + "#" + mealArr[3]);
                }
            }

            tempList.clear();
            return lists[0];
        }
    }
}
