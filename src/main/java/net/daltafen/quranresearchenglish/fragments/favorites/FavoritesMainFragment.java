/*
 * Shows the user's saved favorite verses as a folder tree in a list. The tree is stored in the
 * file Favorites.txt, and the user can create, rename, delete and search folders, file the current
 * verse, and open a folder's verses in a new result tab. Each entry is one string of '#' separated
 * fields: depth level, folder reference, display text, "folder" or "document", and for documents a
 * database row number. Every change writes the whole favoritesList to the file, rereads it, and
 * rebuilds the shown subset and the adapter. Opening in tabs chains two background tasks: a row
 * lookup, then translation expansion.
 */
package net.daltafen.quranresearchenglish.fragments.favorites;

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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class FavoritesMainFragment extends Fragment {

    RecyclerView favorilerRecyclerView;
    FavoritesRvaAdapter adapter;
    RelativeLayout dialogParentLayout;
    EditText searchFavEditText;
    ImageView searchBtn;
    TextView mainFolderCrtBtn, subFolderCrtBtn, insertHereBtn;
    ImageView backToUp, closeBtn, helpVidBtn;
    TextView folderLevelIndicator;
    LinearLayout mainFolderCreateBtnLayout, subFolderCreateBtnLayout;
    /**
     * Read-only handle opened lazily by getOtherTextsFromDatabase and kept across binds; onDestroy
     * closes it only while MainActivity.isDatabaseInUse is false.
     */
    SQLiteDatabase myDatabase;
    /**
     * newSubFolderRef is the reference for the pending subfolder or inserted verse, always
     * mainFolderRef plus "~" plus a suffix. folderLevelString is the breadcrumb shown in
     * folderLevelIndicator, with one "name > " for each folder opened, e.g. "Work > Notes > ".
     */
    String newSubFolderRef, folderLevelString = "";
    /**
     * Depth of the folder on screen. Level 1 is the top, and opening a folder adds one. An entry
     * is listed only when its first field equals this value.
     */
    int currLevel = 1;
    /**
     * Reference of the open folder. Below level 1, an entry is listed when its second field
     * contains this value, so folder "100" shows children with references "100~200" or
     * "100~favoriAyetNosu". Going back to level 1 sets it to an empty string.
     */
    String mainFolderRef = "mainFolders";
    RelativeLayout bottomBackButtonLayout;
    /**
     * Set from outside this class and read by the insert button. sureAyetNo becomes the new
     * entry's display text, and "0.0" means no verse is chosen. dbNo becomes the fifth field, the
     * row position later given to the database lookup.
     */
    public String sureAyetNo, dbNo;
    /**
     * Lock for one pending create, rename or insert; while it is true, most buttons and row clicks
     * return at once. It is released by save or cancel, by a rejected duplicate insert, or when
     * row 0 of the re-listed insert result is bound.
     */
    boolean newFolderProcessActive = false;
    /**
     * folderActionReferans holds "newFolder", "newSubFolder" or "renameFolder" and picks the
     * branch taken by save and cancel; it is null after a save. selectedItemTagForRename is the
     * full entry string being renamed, matched exactly on save.
     */
    String folderActionReferans = null, selectedItemTagForRename;
    /**
     * rvItemPos is the row to scroll back to. For a new folder or subfolder it is also the index
     * in favoritesList that save replaces. totalFound carries the hit count from the lookup task
     * to the tab strings built after the second task.
     */
    int rvItemPos, totalFound = 0;
    /**
     * favoritesList mirrors every line of Favorites.txt. selectedFavoritesList is the filtered
     * subset on screen, replaced by a fresh list after each change rather than edited in place.
     */
    List<String> favoritesList, selectedFavoritesList;
    /**
     * Filled in onCreate from a "~" separated list. Each element is read as "key#value" by
     * onBindViewHolder to turn an entry's display text into a verse label.
     */
    String[] sureNamesArr = new String[]{""};
    /**
     * Written by the translation task with the number of lines it kept.
     */
    int tempListSize = 0;

    /**
     * True for null or zero length only; a string holding only spaces counts as not empty.
     */
    private boolean stringNullOrEmpty(String string) {
        return string==null||string.isEmpty();
    }
    /**
     * Characters given to DropCharactersFilter, which is installed on the search field and on
     * every row's edit field. The set includes '#', which the stored entries use as their field
     * separator.
     */
    private String characters = "{[]}~#^|$%&+*!\n";
    private InputFilter filter = new DropCharactersFilter(characters);
    @Override
    public void onDestroy() {
        // The shared flag is set while a bind or lookup is reading the database; in that case the
        // handle is left open.
        if (!MainActivity.isDatabaseInUse) {
            if (myDatabase != null) {
                myDatabase.close();
            }
        }
        super.onDestroy();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MenuArrays menuArrays = new MenuArrays();
        // Filled before onCreateView runs, so the first bind can already resolve verse labels.
        sureNamesArr = menuArrays.sureNamesMushaf.split("~");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_favoriler_dialog_fragment, container, false);
        dialogParentLayout = view.findViewById(R.id.favoriler_dialog_parent_layout);
        mainFolderCreateBtnLayout = view.findViewById(R.id.favoriler_main_folder_btn_layout);
        searchFavEditText = view.findViewById(R.id.favoriler_search_edit_text);
        searchFavEditText.setFilters(new InputFilter[] { filter });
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
        closeBtn.setVisibility(View.GONE);

        helpVidBtn = view.findViewById(R.id.favori_main_search_video_btn);
        // Opens a help video through an ACTION_VIEW intent restricted to the YouTube app package.
        // If no activity can take it, startActivity throws, the exception is ignored and the tap
        // does nothing.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/366EOaSChl0"));
                    appIntent.setPackage("com.google.android.youtube");
                    startActivity(appIntent);
                } catch (Exception e) {

                }
            }
        });

        // Both checks leave the bar in the top-level state: the main-folder button is shown, and
        // the subfolder button and back bar are hidden, matching currLevel 1.
        if (subFolderCreateBtnLayout.getVisibility()==View.VISIBLE) {
            subFolderCreateBtnLayout.setVisibility(View.GONE);
            bottomBackButtonLayout.setVisibility(View.GONE);
            mainFolderCreateBtnLayout.setVisibility(View.VISIBLE);
        }
        if (mainFolderCreateBtnLayout.getVisibility()==View.GONE) {
            subFolderCreateBtnLayout.setVisibility(View.GONE);
            bottomBackButtonLayout.setVisibility(View.GONE);
            mainFolderCreateBtnLayout.setVisibility(View.VISIBLE);
        }

        // The list starts empty so it is usable when no file exists yet. A missing file is created
        // empty so later writes and reads find it.
        favoritesList = new ArrayList<>();
        File file2 = new File(getContext().getFilesDir().getAbsolutePath()+"/Favorites.txt");
        if (file2.exists()) {
            favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Favorites.txt");
        } else {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // At start only level-1 entries are shown; no reference test is needed because every
        // level-1 entry is top level.
        selectedFavoritesList = new ArrayList<>();
        for (int i = 0; i < favoritesList.size(); i++) {
            if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                selectedFavoritesList.add(favoritesList.get(i));
            }
        }
        // The adapter runs this callback with row 0's holder on bind; the first list needs no
        // action there.
        adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {

                    }
                });
        favorilerRecyclerView.setAdapter(adapter);
        // Scrolling can be switched off through setScrollEnabled; here it stays on.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        favorilerRecyclerView.setLayoutManager(linearLayoutManager);


        //Favoriler dialog arkaplanı tema renginden alınıyor.
        int drawable = getContext().getResources().
                getIdentifier(SettingsParameters._temalarZeminColor.
                        split("#")[0], "color", getContext().getPackageName());
        // The background color name is the first '#' field of the theme setting, looked up by name
        // as a color resource of this package.
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(),drawable));
        return view;

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        searchFavEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, by hand or by the search button after no hits, lists the open
                // folder again, as currLevel and mainFolderRef give it.
                if (s.length()==0) {
                    selectedFavoritesList = new ArrayList<>();
                    for (String item : favoritesList) {
                        // At level 1 every level-1 entry is listed; deeper levels also need the
                        // reference to contain mainFolderRef.
                        if (item.split("#")[0].equals(String.valueOf(currLevel))
                                && (currLevel == 1 || item.split("#")[1].contains(mainFolderRef))) {
                            selectedFavoritesList.add(item);
                        }
                    }
                    adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                            new GetCurrentRvHolder() {
                        @Override
                        public void holder(FavoritesViewHolder holder) {

                        }
                    });
                    favorilerRecyclerView.setAdapter(adapter);
                    // Scrolls back to the row last stored in rvItemPos, for example by a long
                    // press or delete.
                    favorilerRecyclerView.getLayoutManager().scrollToPosition(rvItemPos);
                }
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field or a pending edit ends the click with no search.
                if (stringNullOrEmpty(searchFavEditText.getText().toString())) {
                    return;
                }
                if (newFolderProcessActive) return;
                // Hides the keyboard using the tapped button's window token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Tap feedback: a 100 ms shrink to 90% around a point 80% across and down the
                // button. The other buttons use the same animation.
                ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                shrink.setDuration(100);
                view.startAnimation(shrink);

                // Kullanıcının girdiğini alfanümerik olarak sonuçlara aratacak.
                String dbSearchStringQ = searchFavEditText.getText().toString();

                // The pattern comes from the first word only (see turkishRegexOlustur). It is run
                // against the whole stored entry at every level, not only the display text. So an
                // input such as "fol" matches every folder through its type field.
                Pattern pattern = Pattern.compile(turkishRegexOlustur(dbSearchStringQ));
                selectedFavoritesList = new ArrayList<>();
                for (String item : favoritesList) {
                    Matcher matcher = pattern.matcher(item);
                    if (matcher.find()) {
                        selectedFavoritesList.add(item);
                    }
                }
                // Search results are shown with no row-0 action.
                adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                        new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {

                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                favorilerRecyclerView.getLayoutManager().scrollToPosition(rvItemPos);
                // With hits, the search list stays until the field is cleared. With none, clearing
                // the field fires the TextWatcher and lists the open folder again.
                if (selectedFavoritesList.size() > 0) {
                    // With hits, a toast tells the user how to get back to the folder view.
                    MainActivity.showToast(getResources().getString(R.string.favoriler_return_main_results_warn), Gravity.TOP, 0, 300);
                } else {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                    searchFavEditText.setText("");
                }
            }
        });
        // Starts a new top-level folder. A placeholder "1#<millis># #folder" with a blank name
        // goes first in favoritesList and is shown in edit mode until it is saved or cancelled.
        mainFolderCrtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newFolderProcessActive) return;
                newFolderProcessActive = true;
                // Both branches put the placeholder at index 0; cancel removes index 0, and save
                // replaces index rvItemPos, which is set to 0 below.
                if (favoritesList.size() == 0) {
                    favoritesList.add("1#"+System.currentTimeMillis()+"# #folder");
                } else {
                    favoritesList.add(0,"1#"+System.currentTimeMillis()+"# #folder");
                }
                rvItemPos = 0;
                // Tells save and cancel which branch to take.
                folderActionReferans = "newFolder";
                selectedFavoritesList = new ArrayList<>();
                // Filters by level only. The main-folder bar is visible only at level 1, per the
                // visibility switches in onCreateView, backToUp and the folder click.
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                        selectedFavoritesList.add(favoritesList.get(i));
                    }
                }
                // Runs when row 0, the placeholder, is bound. It shows save and cancel, hides the
                // text and action buttons, and enables the edit field with focus, hint and all
                // text selected.
                adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                        new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                        if (holder.saveButtonImgVw.getVisibility()==View.GONE) {
                            holder.saveButtonImgVw.setVisibility(View.VISIBLE);
                            holder.cancelSaveBtn.setVisibility(View.VISIBLE);
                        }
                        if (holder.favoriEditText.getVisibility()==View.GONE) {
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
                ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                shrink.setDuration(100);
                view.startAnimation(shrink);
            }
        });
        // Starts a subfolder of the open folder. The placeholder gets the current level and a
        // reference of mainFolderRef, "~" and the current milliseconds, e.g. "100~200" inside
        // folder "100", so it passes the reference filter.
        subFolderCrtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newFolderProcessActive) return;
                folderActionReferans = "newSubFolder";
                newFolderProcessActive = true;
                newSubFolderRef = mainFolderRef + "~" + System.currentTimeMillis();
                Log.e("ÇIKTI", "subFolderCrtBtn: "+newSubFolderRef );
                // Inserted at index 0, where cancel removes it and save (rvItemPos 0) replaces it.
                favoritesList.add(0,currLevel+"#"+newSubFolderRef+"# #folder");
                rvItemPos = 0;
                selectedFavoritesList = new ArrayList<>();
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                            && favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                        selectedFavoritesList.add(favoritesList.get(i));
                    }
                }
                adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                        new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                        if (holder.saveButtonImgVw.getVisibility()==View.GONE) {
                            holder.saveButtonImgVw.setVisibility(View.VISIBLE);
                            holder.cancelSaveBtn.setVisibility(View.VISIBLE);
                        }
                        if (holder.favoriEditText.getVisibility()==View.GONE) {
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
                ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                shrink.setDuration(100);
                view.startAnimation(shrink);
            }
        });
        // Files the verse in sureAyetNo into the open folder as a document entry and saves at
        // once, with no edit step.
        insertHereBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newFolderProcessActive) return;
                if (sureAyetNo.equals("0.0")) {
                    MainActivity.showToast(getResources().getString(R.string.favoriler_no_selection_toast), Gravity.TOP, 0, 300);
                    return;
                }
                newFolderProcessActive = true;
                // Every document in a folder gets the same reference suffix, so documents differ
                // only by text and row number. The loop below rejects an exact duplicate of the
                // whole entry.
                newSubFolderRef = mainFolderRef + "~favoriAyetNosu";
                Log.e("ÇIKTI", "insertHereBtn: "+newSubFolderRef );

                // For example, at level 2 in folder "100" with sureAyetNo "2.255" and dbNo "261",
                // the entry is "2#100~favoriAyetNosu#2.255#document#261".
                String newInsertedAyet = currLevel + "#" + newSubFolderRef + "#" + sureAyetNo + "#document#" + dbNo;
                boolean isItGood = true;
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).equals(newInsertedAyet)) {
                        MainActivity.showToast(getResources().getString(R.string.favoriler_same_item_found_toast), Gravity.TOP, 0, 300);
                        // A rejected duplicate releases the lock here, since no re-list follows to
                        // release it.
                        newSubFolderRef = mainFolderRef;
                        newFolderProcessActive = false;
                        isItGood = false;
                        break;
                    }
                }
                if (isItGood) {
                    // Put first so that the new entry is row 0 after re-listing.
                    favoritesList.add(0,newInsertedAyet);
                    rvItemPos = 0;

                    // Write, then reread. favoritesList is replaced by the file's contents only
                    // when the file exists.
                    MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "Favorites.txt", favoritesList);
                    File file2 = new File(getContext().getFilesDir().getAbsolutePath()+"/Favorites.txt");
                    if (file2.exists()) {
                        favoritesList = new ArrayList<>();
                        favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Favorites.txt");
                    }
                    folderActionReferans = null;

                    selectedFavoritesList = new ArrayList<>();
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                                && favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                    // The new entry passes the filter and sits first, so binding row 0 runs this
                    // callback, which releases the lock set above.
                    adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                            new GetCurrentRvHolder() {
                        @Override
                        public void holder(FavoritesViewHolder holder) {
                            newFolderProcessActive = false;
                        }
                    });
                    favorilerRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    shrink.setDuration(100);
                    view.startAnimation(shrink);
                }
            }
        });
        // Goes up one level. mainFolderRef is rebuilt from the first currLevel-1 parts of its '~'
        // split, and the list is refiltered.
        backToUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newFolderProcessActive) return;
                if (newFolderProcessActive) {
                    MainActivity.showToast(getResources().getString(R.string.favoriler_create_in_process_toast), Gravity.TOP, 0, 300);
                    return;
                }
                // Going from level 2 to level 1 empties the breadcrumb; deeper moves trim it in
                // the row-0 callback below. At level 1 the click returns with no change.
                if (currLevel == 2) {
                    folderLevelString = "";
                    folderLevelIndicator.setText(folderLevelString);
                }
                if (currLevel > 1) {
                    currLevel -= 1;
                } else {
                    return;
                }
                // Example: at level 3 with mainFolderRef "100~200", currLevel becomes 2. The loop
                // keeps part 0 only, giving "100~", and the last "~" is cut off, leaving "100".
                String mainRef = "";
                String[] singleFolderRef = mainFolderRef.split("~");
                if (singleFolderRef.length > 0 && currLevel > 1) {
                    for (int i = 0; i < singleFolderRef.length; i++) {
                        if (i < currLevel-1) {
                            mainRef += singleFolderRef[i] + "~";
                        }
                    }
                    mainRef = mainRef.substring(0, mainRef.length()-1);
                } else {
                    // Back at level 1 the bar returns to the main-folder state, and mainRef stays
                    // an empty string.
                    if (subFolderCreateBtnLayout.getVisibility()== View.VISIBLE) {
                        mainFolderCreateBtnLayout.setVisibility(View.VISIBLE);
                        subFolderCreateBtnLayout.setVisibility(View.GONE);
                        bottomBackButtonLayout.setVisibility(View.GONE);
                    }
                }
                Log.e("ÇIKTI", "backToUp: "+mainRef );
                mainFolderRef = mainRef;
                selectedFavoritesList = new ArrayList<>();
                // Level 1 lists by level alone; deeper levels also need the rebuilt reference.
                if (currLevel >= 2) {
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                                && favoritesList.get(i).split("#")[1].contains(String.valueOf(mainRef))) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                }
                // When row 0 binds, each listed entry that has a name has its "name > " removed
                // from the breadcrumb; the folder just left is among them. For example, "Work >
                // Notes > " becomes "Work > " when Work's children, Notes included, are listed
                // again.
                adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                        new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {
                        for (int j = 0; j < selectedFavoritesList.size(); j++) {
                            String[] itemTagParse = selectedFavoritesList.get(j).split("#");
                            if (!stringNullOrEmpty(itemTagParse[2])) {
                                if (folderLevelString.contains(itemTagParse[2]+" > ")) {
                                    folderLevelString = folderLevelString.replace(itemTagParse[2]+" > ", "");
                                    folderLevelIndicator.setText(folderLevelString);
                                }
                            }
                        }
                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                shrink.setDuration(100);
                view.startAnimation(shrink);
            }
        });
    }

    /**
     * Bu metot verilen string için türkçe karakterlere
     * duyarsız bir regex olusturur.
     */
    String turkishRegexOlustur(String searchString) {
        // Null or empty input gives a null pattern; the search button never passes such input.
        if (stringNullOrEmpty(searchString)) return null;
        // Only one space is trimmed at each end. An input of a single space becomes empty and
        // builds a pattern with no characters, which matches every entry.
        String first = searchString.substring(0, 1);
        String last = searchString.substring(searchString.length() -1, searchString.length());
        if (first.equals(" ")) {
            searchString = searchString.substring(1, searchString.length());
        }
        if (last.equals(" ") && searchString.length() > 0) {
            searchString = searchString.substring(0, searchString.length()-1);
        }
        String[] searchStringArray = searchString.split(" ");

        char[] liste;
        // With several words only the first is used, e.g. "cat dog" builds from "cat".
        liste = searchStringArray.length > 1 ? searchStringArray[0].toCharArray() : searchString.toCharArray();

        String result = "";

        // Each character becomes a class of letters treated as equal: case pairs, letters with and
        // without circumflex or breve, dotted and dotless i forms, and the pairs b/p, c/ç, t/d and
        // k/g/ğ. Any other character is quoted literally. For example, "tab" gives [tdTD], then
        // the a class, then [bpBP], so it also matches "DAP". The i classes differ by letter: 'î'
        // matches only i and î.
        for (int i = 0; i < liste.length; i++) {
            if (liste[i] == 'a')
                result += "[aâA\u00C2]";
            else if (liste[i] == 'A')
                result += "[aâA\u00C2]";
            else if (liste[i] == 'â')
                result += "[aâA\u00C2]";
            else if (liste[i] == 'Â')
                result += "[aâA\u00C2]";
            else if (liste[i] == 'b')
                result += "[bpBP]";
            else if (liste[i] == 'B')
                result += "[bpBP]";
            else if (liste[i] == 'p')
                result += "[bpBP]";
            else if (liste[i] == 'P')
                result += "[bpBP]";
            else if (liste[i] == 'c')
                result += "[cçC\u00C7]";
            else if (liste[i] == 'C')
                result += "[cçC\u00C7]";
            else if (liste[i] == 'ç')
                result += "[cçC\u00C7]";
            else if (liste[i] == 'Ç')
                result += "[cçC\u00C7]";
            else if (liste[i] == 't')
                result += "[tdTD]";
            else if (liste[i] == 'T')
                result += "[tdTD]";
            else if (liste[i] == 'd')
                result += "[tdTD]";
            else if (liste[i] == 'D')
                result += "[tdTD]";
            else if (liste[i] == 'k')
                result += "[kgğKG\u011E]";
            else if (liste[i] == 'K')
                result += "[kgğKG\u011E]";
            else if (liste[i] == 'g')
                result += "[kgğKG\u011E]";
            else if (liste[i] == 'G')
                result += "[kgğKG\u011E]";
            else if (liste[i] == 'ğ')
                result += "[kgğKG\u011E]";
            else if (liste[i] == 'Ğ')
                result += "[kgğKG\u011E]";
            else if (liste[i] == 'i')
                result += "[i\u0131î\u0130I\u00CE]";
            else if (liste[i] == 'İ')
                result += "[\u0130\u00CEIi\u00EE]";
            else if (liste[i] == 'î')
                result += "[i\u00EE]";
            else if (liste[i] == 'Î')
                result += "[\u0130\u00CE]";
            else if (liste[i] == 'ı')
                result += "[\u0131I]";
            else if (liste[i] == 'I')
                result += "[\u0131I\u0130i]";
            else if (liste[i] == 'u')
                result += "[uûüU\u00DB\u00DC]";
            else if (liste[i] == 'U')
                result += "[uûüU\u00DB\u00DC]";
            else if (liste[i] == 'û')
                result += "[uûüU\u00DB\u00DC]";
            else if (liste[i] == 'Û')
                result += "[uûüU\u00DB\u00DC]";
            else if (liste[i] == 'ü')
                result += "[uûüU\u00DB\u00DC]";
            else if (liste[i] == 'Ü')
                result += "[uûüU\u00DB\u00DC]";
            else
                result += Pattern.quote(String.valueOf(liste[i]));
        }
        // The leading flag makes the whole match case-insensitive; the trailing copy has nothing
        // after it to affect.
        result = "(?i)"+result+"(?i)";
        return result;
    }
    /**
     * Linear layout manager whose scrolling in both directions can be switched off through
     * isScrollEnabled. An IndexOutOfBoundsException thrown while laying out children is caught and
     * ignored, so that layout pass ends early.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public boolean isScrollEnabled = true;
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }
        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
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
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
    /**
     * Holds one row's views. A row shows either favoriTextView with the action buttons or, while
     * editing, favoriEditText with save and cancel.
     */
    public class FavoritesViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        EditText favoriEditText;
        TextView favoriTextView;
        ImageView folderImgView, saveButtonImgVw, cancelSaveBtn, showInTabsBtn, editBtn, deleteBtn;
        LinearLayout btnsParentLayout;

        public FavoritesViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.favoriler_item_parent_layout);
            favoriEditText = itemView.findViewById(R.id.favori_edit_text);
            favoriTextView = itemView.findViewById(R.id.favori_text_view);
            folderImgView = itemView.findViewById(R.id.favoriler_rv_item_folder_imgvw);
            saveButtonImgVw = itemView.findViewById(R.id.favoriler_rv_item_save_imgvw);
            cancelSaveBtn = itemView.findViewById(R.id.favoriler_rv_item_cancel_save_imgvw);

            // Uses the same character filter as the search field.
            favoriEditText.setFilters(new InputFilter[] { filter });

            btnsParentLayout = itemView.findViewById(R.id.favoriler_fonksiyon_btns_lyt);
            showInTabsBtn = itemView.findViewById(R.id.favoriler_rv_item_showintabs_imgvw);
            editBtn = itemView.findViewById(R.id.favoriler_rv_item_edit_imgvw);
            deleteBtn = itemView.findViewById(R.id.favoriler_rv_item_delete_imgvw);
        }
    }
    /**
     * Binds entry strings to rows and wires each row button to the fragment's shared state. The
     * callback runs for row 0 only; it is how folder creation puts the placeholder row into edit
     * mode.
     */
    public class FavoritesRvaAdapter extends RecyclerView.Adapter<FavoritesViewHolder> {

        List<String> list;
        GetCurrentRvHolder getCurrentRvHolder;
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

        @Override
        public void onBindViewHolder(@NonNull FavoritesViewHolder holder, int pos) {

            // Field 2 is the display text (a verse number for documents, a name for folders), and
            // field 3 is the type.
            String text = list.get(pos).split("#")[2];
            String folderDocRef = list.get(pos).split("#")[3];
            Log.e("ÇIKTI", "list.get(pos): "+list.get(pos) );
            String sureAyetNo = "";
            // For text such as "2.255", the part before the dot is matched against the first field
            // of each sureNamesArr element and replaced by that element's second field; the verse
            // part is kept. The loop never stops early, so the last matching element wins. Text
            // without a dot leaves the label empty.
            for (int i = 0; i < sureNamesArr.length; i++) {
                if (text.split("\\.").length > 1 && text.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                    sureAyetNo = sureNamesArr[i].split("#")[1] + "." + text.split("\\.")[1];
                }
            }
            // Documents show the label plus database text for the row in field 4, with edit and
            // open-in-tabs hidden. Folders show their name with both buttons visible.
            if (folderDocRef.equals("document")) {
                int listPos = Integer.parseInt(list.get(pos).split("#")[4]);

                holder.folderImgView.setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.favorites));

                // Marks the database busy so that onDestroy leaves the handle open;
                // getOtherTextsFromDatabase clears the flag after a successful read.
                MainActivity.isDatabaseInUse = true;
                String otherTranslationsText = getOtherTextsFromDatabase(listPos);
                holder.favoriTextView.setText(sureAyetNo+"\r\n"+otherTranslationsText);
                holder.editBtn.setVisibility(View.INVISIBLE);
                holder.showInTabsBtn.setVisibility(View.INVISIBLE);
            } else {
                holder.favoriTextView.setText(text);
                holder.editBtn.setVisibility(View.VISIBLE);
                holder.showInTabsBtn.setVisibility(View.VISIBLE);
            }
            // The full entry string is the tag. Click handlers parse it back, and delete and
            // rename match it exactly against favoritesList.
            holder.parentLayout.setTag(list.get(pos));
            holder.editBtn.setTag(list.get(pos));
            // Runs on every bind of row 0, so scrolling row 0 back into view runs the callback
            // again.
            if (pos == 0) {
                getCurrentRvHolder.holder(holder);
            }
            // After a yes/no prompt, opens every verse filed under this folder in a new result
            // tab; document rows return at once.
            holder.showInTabsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (newFolderProcessActive) return;

                    if (folderDocRef.equals("document")) {
                        return;
                    } else {
                        YesNoDialog yesNoDialog = new YesNoDialog();
                        yesNoDialog.setDialogTitle(MainActivity.getMainActivity().getResources().getString(R.string.favoriler_openall_in_new_tab),
                                MainActivity.getMainActivity().getResources().getString(R.string.favoriler_openall_in_new_tab));
                        yesNoDialog.clickRef = "favorites";
                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override
                            public void onFinishYesNoDialog(boolean _pressedYes) {
                                if (_pressedYes) {
                                    // The holder is looked up by layout position again when the
                                    // dialog answers, and its tag supplies the folder's reference
                                    // and name.
                                    FavoritesViewHolder holder = (FavoritesViewHolder) favorilerRecyclerView.findViewHolderForLayoutPosition(pos);
                                    String[] itemTagParse = holder.parentLayout.getTag().toString().split("#");
                                    String folderName = itemTagParse[2];
                                    String sureAyetNumaralariToOpen = "";
                                    // Collects the text of each document whose entry contains the
                                    // folder's reference, nested subfolders included, joined by
                                    // spaces, e.g. "2.255 3.7 ".
                                    for (String item : favoritesList) {
                                        if (item.contains(itemTagParse[1]) && item.contains("document")) {
                                            sureAyetNumaralariToOpen += item.split("#")[2] + " ";
                                        }
                                    }
                                    // Kullanıcıya warn mesajı gösterilecek, klasor boş işaretleri için
                                    // böylelikle menü dialogunu kullanuıcının kapatması gerekmez.
                                    if (sureAyetNumaralariToOpen.length() == 0) {
                                        MainActivity.showToast(getResources().getString(R.string.favoriler_folder_empty_warn), Gravity.TOP, 0, 300);
                                        return;
                                    }
                                    openAllInMainTabs(sureAyetNumaralariToOpen, folderName);
                                } else {
                                    yesNoDialog.dismiss();
                                }
                            }
                            @Override
                            public void onFinishGetEditText(String s) {
                            }
                        };
                        yesNoDialog.setCancelable(true);
                        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                    }
                }
            });
            // Starts a rename. It records the exact entry string and switches the row to edit mode
            // with the current text selected.
            holder.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (newFolderProcessActive) return;
                    folderActionReferans = "renameFolder";
                    if (!stringNullOrEmpty(folderActionReferans)) {
                        if (folderActionReferans.equals("renameFolder")) {
                            FavoritesViewHolder holder = (FavoritesViewHolder) favorilerRecyclerView.findViewHolderForLayoutPosition(pos);
                            selectedItemTagForRename = holder.parentLayout.getTag().toString();
                            Log.w("ÇIKTI", "pos: "+pos);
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
                                holder.favoriEditText.setText(holder.favoriTextView.getText().toString());
                                holder.favoriEditText.setSelection(0, holder.favoriEditText.getText().length());
                                holder.favoriEditText.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.favori_edittext_active_background));
                            }
                        }
                    }
                }
            });
            // Stores the row position so deleteFovorites can find the holder again.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (newFolderProcessActive) return;
                    rvItemPos = pos;
                    deleteFovorites();
                }
            });
            // A document opens a dialog fragment showing that verse; a folder is entered, one
            // level deeper.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (newFolderProcessActive) return;

                    if (holder.parentLayout.getTag().toString().split("#")[3].equals("document")) {
                        ShowAyetOncesiSonrasiFragment fragment = new ShowAyetOncesiSonrasiFragment();
                        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                        Bundle argument = new Bundle();
                        argument.putString("iconRef", "diger");
                        argument.putString("tabRef", "diger");
                        String ayetNo = holder.parentLayout.getTag().toString().split("#")[2];
                        // The item tag passed on is "<field 4>#<verse>#true#arabic_harekeli#Arapça
                        // Metin".
                        argument.putString("itemTag", holder.parentLayout.getTag().toString().split("#")[4] + "#" + ayetNo + "#true#arabic_harekeli#Arapça Metin");
                        argument.putString("gectigiAyetler", ayetNo);
                        fragment.setArguments(argument);
                        fragment.setCancelable(true);
                        fragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "favoritesShowAyet");
                        return;
                    } else {
                        rvItemPos = 0;

                        // Opening folder "1#100#Work#folder" sets mainFolderRef to "100" and
                        // currLevel to 2, then lists level-2 entries whose reference contains
                        // "100".
                        String[] itemTagParse = holder.parentLayout.getTag().toString().split("#");
                        mainFolderRef = itemTagParse[1];
                        currLevel = Integer.parseInt(itemTagParse[0]) + 1;
                        selectedFavoritesList = new ArrayList<>();
                        for (int i = 0; i < favoritesList.size(); i++) {
                            if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                                    && favoritesList.get(i).split("#")[1].contains(String.valueOf(mainFolderRef))) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                        // Any name that is not empty is appended to the breadcrumb as "name > ".
                        if (!stringNullOrEmpty(itemTagParse[2])) {
                            folderLevelString += itemTagParse[2] + " > ";
                            folderLevelIndicator.setText(folderLevelString);
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                                new GetCurrentRvHolder() {
                            @Override
                            public void holder(FavoritesViewHolder holder) {

                            }
                        });
                        favorilerRecyclerView.setAdapter(adapter);
                        // Inside any folder the bar switches to the subfolder-create state, with
                        // the back bar visible.
                        if (subFolderCreateBtnLayout.getVisibility() == View.GONE) {
                            mainFolderCreateBtnLayout.setVisibility(View.GONE);
                            subFolderCreateBtnLayout.setVisibility(View.VISIBLE);
                            bottomBackButtonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // A long press only records the row position; returning true consumes the press so no
            // click follows.
            holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (newFolderProcessActive) return false;
                    Log.w("ÇIKTI", "onLongClick: "+holder.getAdapterPosition());
                    rvItemPos = holder.getAdapterPosition();
                    return true;
                }
            });
            // An empty edit field is refused with a toast; otherwise the save branch is chosen by
            // folderActionReferans.
            holder.saveButtonImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stringNullOrEmpty(holder.favoriEditText.getText().toString())) {
                        MainActivity.showToast(getResources().getString(R.string.favoriler_alan_bos_toast), Gravity.TOP, 0, 300);
                        return;
                    }
                    saveRenameFoldersMethod(holder);
                }
            });
            // Cancel undoes the pending action. For a new folder or subfolder the placeholder at
            // index 0 is removed. For a rename nothing was changed, so the list is only rebuilt.
            holder.cancelSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newFolderProcessActive = false;
                    if (folderActionReferans.equals("newFolder")) {
                        favoritesList.remove(0);
                        selectedFavoritesList = new ArrayList<>();
                        for (int i = 0; i < favoritesList.size(); i++) {
                            if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                                new GetCurrentRvHolder() {
                            @Override
                            public void holder(FavoritesViewHolder holder) {

                            }
                        });
                        favorilerRecyclerView.setAdapter(adapter);
                        favorilerRecyclerView.scrollToPosition(0);
                    } else if (folderActionReferans.equals("newSubFolder")) {
                        favoritesList.remove(0);
                        selectedFavoritesList = new ArrayList<>();
                        for (int i = 0; i < favoritesList.size(); i++) {
                            if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                                    && favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                                new GetCurrentRvHolder() {
                            @Override
                            public void holder(FavoritesViewHolder holder) {

                            }
                        });
                        favorilerRecyclerView.setAdapter(adapter);
                        favorilerRecyclerView.scrollToPosition(rvItemPos);
                    } else if (folderActionReferans.equals("renameFolder")) {
                        selectedFavoritesList = new ArrayList<>();
                        for (int i = 0; i < favoritesList.size(); i++) {
                            if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                                    && favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                selectedFavoritesList.add(favoritesList.get(i));
                            }
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                                new GetCurrentRvHolder() {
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
         * Opens the database once and reads row listPosition of sahih_international, a
         * zero-based row index. Returns "<column 0>: <column 2>", or null when the row position
         * does not match or its text is empty.
         */
        private String getOtherTextsFromDatabase(int listPosition) {
            String fileName = getContext().getFilesDir().getAbsolutePath()+"/DB/daltafen_meal_db.db";
            // Reopens only when the handle is missing or closed, so consecutive binds share one
            // handle.
            if (myDatabase == null || !myDatabase.isOpen()) {
                myDatabase = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READONLY);
            }
            // Reads the whole table and then moves to the wanted row; the moveToFirst call does
            // not change where moveToPosition lands.
            String query = "SELECT * FROM main.sahih_international";
            Cursor cursor = myDatabase.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                cursor.moveToPosition(listPosition);
                String result = cursor.getString(0);
                cursor.getString(1);
                String translation = cursor.getString(2);
                if (cursor.getPosition() == listPosition && !stringNullOrEmpty(translation)) {
                    // Texts longer than 151 characters are cut to the first 150 plus "...", so 200
                    // characters become 153. A text of exactly 151 stays whole.
                    if (translation.length() > 151) {
                        translation = translation.substring(0, 150) + "...";
                    }
                    cursor.close();
                    // The busy flag is cleared only on this path; when null is returned it stays
                    // set.
                    MainActivity.isDatabaseInUse = false;
                    translation = result + ": " + translation;
                    return translation;
                }
            }
            return null;
        }
        /**
         * Applies the pending edit to favoritesList, writes the file, rereads it and lists the
         * open folder again. Each branch releases the lock and clears folderActionReferans.
         */
        private void saveRenameFoldersMethod(FavoritesViewHolder holder) {
            if (folderActionReferans.equals("newFolder")) {
                newFolderProcessActive = false;
                for (int i = 0; i < favoritesList.size(); i++) {
                    // Replaces the entry at rvItemPos, which is 0. Level, reference and type come
                    // from the first entry, the placeholder put at index 0. For example, "1#100#
                    // #folder" saved as "Work" becomes "1#100#Work#folder".
                    if (i != rvItemPos) continue;
                    String goodStringToSave = holder.favoriEditText.getText().toString();
                    String newItemTagForSave = favoritesList.get(0).split("#")[0] + "#" + favoritesList.get(0).split("#")[1] + "#" + goodStringToSave + "#" + favoritesList.get(0).split("#")[3];
                    favoritesList.remove(i);
                    favoritesList.add(i, newItemTagForSave);
                    break;
                }

                MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "Favorites.txt", favoritesList);
                File file2 = new File(getContext().getFilesDir().getAbsolutePath() + "/Favorites.txt");
                if (file2.exists()) {
                    favoritesList = new ArrayList<>();
                    favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Favorites.txt");
                }
                folderActionReferans = null;

                selectedFavoritesList = new ArrayList<>();
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                        selectedFavoritesList.add(favoritesList.get(i));
                    }
                }
                adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                        new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {

                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                favorilerRecyclerView.scrollToPosition(rvItemPos);
            }
            else if (folderActionReferans.equals("renameFolder")) {
                newFolderProcessActive = false;
                for (int i = 0; i < favoritesList.size(); i++) {
                    // The entry is found by exact match with the string recorded when editing
                    // began; only its name field changes.
                    if (!favoritesList.get(i).equals(selectedItemTagForRename)) continue;
                    String goodStringToSave = holder.favoriEditText.getText().toString();
                    String newItemTagForSave = favoritesList.get(i).split("#")[0] + "#" + favoritesList.get(i).split("#")[1] + "#" + goodStringToSave + "#" + favoritesList.get(i).split("#")[3];
                    Log.w("ÇIKTI", "favoritesList.get(i): " + favoritesList.get(i));
                    favoritesList.remove(i);
                    favoritesList.add(i, newItemTagForSave);
                    break;
                }

                MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "Favorites.txt", favoritesList);
                File file2 = new File(getContext().getFilesDir().getAbsolutePath() + "/Favorites.txt");
                if (file2.exists()) {
                    favoritesList = new ArrayList<>();
                    favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Favorites.txt");
                }
                folderActionReferans = null;
                Log.w("ÇIKTI", "currLevel: "+currLevel);
                Log.w("ÇIKTI", "mainFolderRef: "+mainFolderRef);

                selectedFavoritesList = new ArrayList<>();
                // Level 1 filters by level alone; deeper levels also need mainFolderRef in the
                // reference.
                if (currLevel == 1) {
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < favoritesList.size(); i++) {
                        if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                                && favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                            selectedFavoritesList.add(favoritesList.get(i));
                        }
                    }
                }
                adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                        new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {

                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                favorilerRecyclerView.scrollToPosition(rvItemPos);
            }
            else if (folderActionReferans.equals("newSubFolder")) {
                newFolderProcessActive = false;
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (i != rvItemPos) continue;
                    String goodStringToSave = holder.favoriEditText.getText().toString();
                    // The saved subfolder takes the current level and the newSubFolderRef made
                    // when the placeholder was created, plus the type field of the first entry.
                    String newItemTagForSave = currLevel + "#" + newSubFolderRef + "#" + goodStringToSave + "#" + favoritesList.get(0).split("#")[3];
                    favoritesList.remove(i);
                    favoritesList.add(i, newItemTagForSave);
                    break;
                }

                MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "Favorites.txt", favoritesList);
                File file2 = new File(getContext().getFilesDir().getAbsolutePath() + "/Favorites.txt");
                if (file2.exists()) {
                    favoritesList = new ArrayList<>();
                    favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Favorites.txt");
                }
                folderActionReferans = null;

                selectedFavoritesList = new ArrayList<>();
                for (int i = 0; i < favoritesList.size(); i++) {
                    if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                            && favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                        selectedFavoritesList.add(favoritesList.get(i));
                    }
                }
                adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                        new GetCurrentRvHolder() {
                    @Override
                    public void holder(FavoritesViewHolder holder) {

                    }
                });
                favorilerRecyclerView.setAdapter(adapter);
                favorilerRecyclerView.scrollToPosition(rvItemPos);
            }

        }
    }
    /**
     * Callback the adapter runs with row 0's holder each time that row is bound.
     */
    public interface GetCurrentRvHolder {
        void holder(FavoritesViewHolder holder);
    }

    /**
     * Listener for the lookup task. onPostExecute calls totalFound first and then onListCompleted,
     * both on the main thread.
     */
    public interface OnFoundListener {
        void totalFound(int totalFound);
        void onListCompleted(List<String> tempList);
    }
    /**
     * Background task that maps an ordered list of "sure.ayet" strings to result lines carrying
     * the position of the matching row in the arabic_harekesiz table.
     */
    class ListiDatabasedenGetirAsync extends AsyncTask<List<String>, Void, List<String>> {
        List<String> list = new ArrayList<>();
        List<String> tempList;
        int totalFound = 0;
        /**
         * newNum is the index of the next target in list; found is true while a target has been
         * taken and still waits for its row.
         */
        int newNum = 0;
        boolean found = false;
        String sqlString = "";
        /**
         * Must be set before execute; onPostExecute calls it with no null check.
         */
        OnFoundListener onFoundListener;
        SQLiteDatabase taskDatabase;

        public void setOnFoundListener(OnFoundListener onFoundListener) {
            this.onFoundListener = onFoundListener;
        }
        @Override
        protected void onPostExecute(List<String> strings) {
            // The count goes first, so totalFound is stored before onListCompleted starts the next
            // task. The progress overlay is then hidden and the database flag cleared.
            onFoundListener.totalFound(strings.size());
            onFoundListener.onListCompleted(strings);

            if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE){
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
            }
            MainActivity.isDatabaseInUse = false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {
            String fileName = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath()
                    + "/DB/daltafen_meal_db.db";
            // This handle belongs to the task and is closed when the lookup ends.
            taskDatabase = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READONLY);

            // Only the first argument list is used. Hits collect in tempList, which is what the
            // task returns.
            list = lists[0];
            String words = "";
            tempList = new ArrayList<>();
            words = getFromDatabase(words);
            taskDatabase.close();
            return tempList;
        }

        /**
         * Makes a single pass over the table with one target at a time. When column 0 of a row
         * equals the target, the row position is recorded, and the next target is taken at the
         * following row. Targets must therefore come in the same order as their rows. A target
         * that matches no row leaves found true, so no later target is taken.
         */
        private String getFromDatabase(String words) {
            totalFound = 0;
            sqlString = "SELECT * FROM main.arabic_harekesiz";
            Cursor cursor = taskDatabase.rawQuery(sqlString, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    if (!found && newNum < list.size()) {
                        words = list.get(newNum);
                        newNum += 1;
                        found = true;
                    }
                    String result = cursor.getString(0);
                    cursor.getString(1);
                    cursor.getString(2);
                    if (!stringNullOrEmpty(result)) {
                        if (result.equals(words)) {
                            totalFound++;
                            found = false;
                            // Each hit is stored as "<row position>#<column
                            // 0>#true#arabic_harekesiz#Arapça Metin"; the "true" field is what the
                            // next task filters on.
                            tempList.add(cursor.getPosition() + "#" + result + "#true" + "#arabic_harekesiz#Arapça Metin");
                        }
                    }
                }
                while (cursor.moveToNext());
                cursor.close();
            }
            return null;
        }
    }
    /**
     * Background task that expands each selected verse line into itself followed by one line for
     * each translation chosen for display.
     */
    class ListeyeMealleriEkleFragmenteYukleAsync extends AsyncTask<List<String>, Void, List<String>> {

        List<String> tempList = new ArrayList<>();
        ListPopulateListener listPopulateListener;

        public void setOnListPopulateListener(ListPopulateListener listPopulateListener) {
            this.listPopulateListener = listPopulateListener;
        }

        @Override
        protected void onPostExecute(List<String> lists) {
            listPopulateListener.onListLoaded(lists);
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {
            // Keeps only lines whose third field is "true".
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).split("#")[2].equals("true")) {
                    tempList.add(lists[0].get(i));
                }
            }
            tempListSize = tempList.size();

            // Each display setting is a '#' list. Field 9 set to "true" marks it as shown, and
            // fields 2 and 3 replace the table name and label. For example, one verse line with
            // two shown translations yields three lines: the verse, then one for each translation.
            String[] meallerToDisplay = SettingsParameters._meallerTo_Display.split("~");
            lists[0] = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                lists[0].add(tempList.get(i));
                for (int j = 0; j < meallerToDisplay.length; j++) {
                    String[] fileNameLibParse = meallerToDisplay[j].split("#");
                    // Sadece gösterilmesi seçilen mealler eklenir.
                    if (fileNameLibParse[9].equals("true")) {
                        lists[0].add(tempList.get(i).split("#")[0]+"#"+tempList.get(i).split("#")[1]+"#"+tempList.get(i).split("#")[2]+"#"+fileNameLibParse[2]+"#"+fileNameLibParse[3]);
                    }
                }
            }
            // The returned list is the new one put in the argument slot; only the working copy is
            // cleared.
            tempList.clear();
            return lists[0]; }
    }
    public interface ListPopulateListener {
        void onListLoaded(List<String> tempList);
    }
    /**
     * Confirms and then deletes the row at rvItemPos. The holder is found by layout position, so
     * that row must be laid out on screen. The dialog cannot be cancelled by back or an outside
     * touch.
     */
    private void deleteFovorites(){
        FavoritesViewHolder holder = (FavoritesViewHolder) favorilerRecyclerView.findViewHolderForLayoutPosition(rvItemPos);
        String[] itemTagParse = holder.parentLayout.getTag().toString().split("#");
        YesNoDialog yesNoDialog = new YesNoDialog();
        yesNoDialog.setDialogTitle(getContext().getResources().getString(R.string.favoriler_popup_delete_yes_no_title_text),
                itemTagParse[3].equals("document") ? "\'" + itemTagParse[2] + "\' " + getContext().getResources().getString(R.string.favoriler_popup_delete_yes_no_text) :
                        "\'" + itemTagParse[2] + "\' " + getContext().getResources().getString(R.string.favoriler_popup_delete_yes_no_folder_text));
        yesNoDialog.clickRef = "favorites";
        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
            @Override
            public void onFinishYesNoDialog(boolean _pressedYes) {
                if (_pressedYes) {
                    //Eğer seçilen document ise sadece o eleman silinecek..
                    if (itemTagParse[3].equals("document")) {
                        // Removes only the first exact match of the row's entry string.
                        for (int i = 0; i < favoritesList.size(); i++) {
                            if (favoritesList.get(i).equals(holder.parentLayout.getTag().toString())) {
                                favoritesList.remove(i);
                                break;
                            }
                        }

                        MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "Favorites.txt", favoritesList);
                        File file2 = new File(getContext().getFilesDir().getAbsolutePath()+"/Favorites.txt");
                        if (file2.exists()) {
                            favoritesList = new ArrayList<>();
                            favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Favorites.txt");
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
                                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                                        && favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                    selectedFavoritesList.add(favoritesList.get(i));
                                }
                            }
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                                new GetCurrentRvHolder() {
                            @Override
                            public void holder(FavoritesViewHolder holder) {

                            }
                        });
                        favorilerRecyclerView.setAdapter(adapter);
                        favorilerRecyclerView.getLayoutManager().scrollToPosition(rvItemPos);
                    } else {
                        //Eğer folder seçildi ise o folder ve tüm elemanları silinecek.
                        Iterator<String> ittr = favoritesList.iterator();
                        // Removes each entry whose string contains the folder's reference: the
                        // folder itself and, since child references start with it, every subfolder
                        // and document below. For example, reference "100" removes "2#100~200#
                        // #folder" and "3#100~200~favoriAyetNosu#2.255#document#261".
                        while (ittr.hasNext()){
                            if(ittr.next().contains(itemTagParse[1])) ittr.remove();
                        }
                        MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "Favorites.txt", favoritesList);
                        File file2 = new File(getContext().getFilesDir().getAbsolutePath()+"/Favorites.txt");
                        if (file2.exists()) {
                            favoritesList = new ArrayList<>();
                            favoritesList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Favorites.txt");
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
                                if (favoritesList.get(i).split("#")[0].equals(String.valueOf(currLevel))
                                        && favoritesList.get(i).split("#")[1].contains(mainFolderRef)) {
                                    selectedFavoritesList.add(favoritesList.get(i));
                                }
                            }
                        }
                        adapter = new FavoritesRvaAdapter(selectedFavoritesList,
                                new GetCurrentRvHolder() {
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
            public void onFinishGetEditText(String s) {
            }
        };
        yesNoDialog.setCancelable(false);
        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
        yesNoDialog.show(getChildFragmentManager(), "yesNoDialog");
    }

    /**
     * Turns the space-separated verse list into a checked, sorted list and chains the two
     * background tasks. The second task's result becomes a new result tab named after the folder,
     * put first in the tab list.
     */
    private void openAllInMainTabs(String string, String tabName_){
        List<String> strings = checkEntriesList(string);
        // Set before the lookup starts; the lookup task clears it in onPostExecute.
        MainActivity.isDatabaseInUse = true;
        ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ListiDatabasedenGetirAsync();
        listiDatabasedenGetirAsync.setOnFoundListener(new OnFoundListener() {
            // Stores the count in the fragment field so the tab strings below can read it.
            @Override
            public void totalFound(int _totalFound) { totalFound = _totalFound; }
            @Override
            public void onListCompleted(List<String> tempList) {

                if (tempList != null && tempList.size() > 0) {
                    ListeyeMealleriEkleFragmenteYukleAsync listeyeMealleriEkleFragmenteYukleAsync  = new ListeyeMealleriEkleFragmenteYukleAsync();
                    listeyeMealleriEkleFragmenteYukleAsync.setOnListPopulateListener(new ListPopulateListener() {
                        @Override
                        public void onListLoaded(List<String> tempList) {
                            String tabName = tabName_;

                            // Each tab gets a temp file named after the current milliseconds,
                            // under temp in the files directory.
                            String newFileNameLast = System.currentTimeMillis()+".txt";
                            String filePath = getContext().getFilesDir()+"/temp/"+newFileNameLast;

                            // The tab record joins, with '&', the name, the type, an empty field,
                            // the count twice, the tab-separated result lines and the file path.
                            String newTabRef = tabName + "&RESULT_FAVORITES&&" + String.valueOf(totalFound) + "&" + String.valueOf(totalFound) + "&" +
                                    TextUtils.join("\t", tempList) + "&" + filePath;

                            // The new tab's saved scroll position starts at 0.
                            MainActivity.mainTabsInTabPagesLastPositionList.add(filePath + "#" + "0");
                            MyWorksReadWrite.writeNewTabToTemp(getContext(), newFileNameLast, newTabRef);

                            ResultDataModel resultDataModel = new ResultDataModel(tabName, FragmentFactory.ResultFragmentType.RESULT_FAVORITES,"", totalFound + "",
                                    totalFound + "", tempList, filePath);
                            FragmentFactory.loadResultFragmentToScreen(
                                    MainActivity.getMainActivity(),
                                    MainActivity.getMainActivity().mainFrameLayout,
                                    resultDataModel);

                            // Side-bar record: file name, full path, tab name and type, then " "
                            // and the count, all separated by '&'. It goes first in the list, and
                            // the list is then saved.
                            String tabRef = newFileNameLast +
                                    "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + newFileNameLast + "&" +
                                    tabName + "&RESULT_FAVORITES";
                            tabRef += "& &" + totalFound;
                            MainActivity.mainTabsList.add(0, tabRef);

                            MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);

                            // Selects the new first tab, refreshes the side-bar list, opens the
                            // side bar, and closes it again after 3000 ms.
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                            SideBarControls.onHandleClick();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SideBarControls.onEmptySpaceClicked();
                                }
                            }, 3000);
                        }
                    });
                    listeyeMealleriEkleFragmenteYukleAsync.execute(tempList);
                } else {
                    MainActivity.showToast(
                            getResources().getString(R.string.search_field_not_found_toast),
                            Gravity.TOP,
                            0,
                            300
                    );
                }
            }
        });
        listiDatabasedenGetirAsync.execute(strings);
    }

    /**
     * Parses space separated "sure.ayet" entries, keeps the valid ones,
     * sorts them and removes duplicates.
     */
    private List<String> checkEntriesList(String string) {
        // Null or empty input returns null.
        if (stringNullOrEmpty(string)) return null;
        // Triple and then double spaces become single ones. Longer runs can still leave double
        // spaces, which split into empty entries that are skipped below because their sure number
        // is empty.
        string = string.replace("   ", " ");
        string = string.replace("  ", " ");
        // Only one space is trimmed at each end.
        String first = string.substring(0, 1);
        String last = string.substring(string.length() -1, string.length());
        if (first.equals(" ")) {
            string = string.substring(1);
        }
        if (last.equals(" ")) {
            string = string.substring(0, string.length()-1);
        }
        MenuArrays sayiArray = new MenuArrays();
        String sureAyetSayisiArr = sayiArray.suraNamesNumbersShort;
        List<String> sureAyetSayisi = new ArrayList<>(Arrays.asList(sureAyetSayisiArr.split("~")));
        // matches() must cover the whole entry. The first branch accepts digits, a dot and digits,
        // such as "2.255"; the second branch accepts only an empty entry.
        Pattern pattern = Pattern.compile("(?<![.]|[,]|[-])(\\d+[.]\\d+)\\b(?=\\s|$)|(?!\\W)");
        String[] entries = string.split(" ");
        List<String> entriesNums = new ArrayList<>();
        try {
            for (int i = 0; i < entries.length; i++) {
                String sureAyetSayisiStr = "";
                if (pattern.matcher(entries[i]).matches()) {
                    //Sure ve ayet no ayıklanyor.
                    String[] sureAyetArray = entries[i].split("\\.");
                    String sureNum = sureAyetArray[0];

                    // The sure number is used as a pattern and matched whole against the first
                    // field of each table element "number#…#count". On a match, field 2 becomes
                    // the verse count checked below.
                    Pattern pattern2 = Pattern.compile(sureNum);
                    for (int sureC = 0; sureC < sureAyetSayisi.size(); sureC++) {
                        if (pattern2.matcher(sureAyetSayisi.get(sureC).split("#")[0]).matches()) {
                            sureNum = sureAyetSayisi.get(sureC).split("#")[0];
                            sureAyetSayisiStr = sureAyetSayisi.get(sureC).split("#")[2];
                        }
                    }
                    // Sure numbers outside 1 to 114 are skipped.
                    if (!stringNullOrEmpty(sureNum)) {
                        if (Integer.parseInt(sureNum) < 1 || Integer.parseInt(sureNum) > 114) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    // The verse must lie between 1 and the table's count. Parsing drops leading
                    // zeros, so "2.007" is kept as "2.7". If no element matched, the count string
                    // stays empty, parsing it throws, and the method returns null for the whole
                    // input.
                    int ayetInt = Integer.parseInt(sureAyetArray[1]);
                    if (ayetInt < 1 || ayetInt > Integer.parseInt(sureAyetSayisiStr)) {
                        continue;
                    }
                    entriesNums.add(sureNum + "." + ayetInt);
                }
            }
        } catch (Exception e) {
            return null;
        }

        // Sorted with AlphanumComparator, so equal entries end up next to each other for the loop
        // below.
        Collections.sort(entriesNums, new AlphanumComparator());

        // Removes neighbouring duplicates, stepping back after each removal so runs of three
        // collapse too: ["1.1","2.255","2.255"] becomes ["1.1","2.255"].
        for (int i = 0; i < entriesNums.size()-1; i++) {
            if (entriesNums.get(i).toString().equals(entriesNums.get(i+1).toString())) {
                entriesNums.remove(i);
                i--;
            }
        }
        return entriesNums;
    }
}
