/*
 * Shows the user's saved tabs in the sidebar, one row per entry of the shared static mainTabsList,
 * where each entry is a string of "&"-separated fields. Binding picks an icon by tab type and a
 * font by whether the title is all Arabic, and it highlights the row at mainTabsItemPosition. A
 * row click opens the tab or the notes dialog and moves the highlight. The delete button asks for
 * confirmation, removes the file and the entry, saves the list, then opens the first remaining tab
 * or the fab menu. Drag callbacks from SideBarItemMoveHelper swap entries and recompute the
 * highlight by matching clickedItemTag.
 */
package net.daltafen.quranresearchenglish.fragments.side_bar_menu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.fab_menu.FragmentFabMenu;
import net.daltafen.quranresearchenglish.fragments.notes.NotesDialogFragment;
import net.daltafen.quranresearchenglish.fragments.notes.NotlarDbHelper;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

import static net.daltafen.quranresearchenglish.activities.main.MainActivity.getMainActivity;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.mainTabsInTabPagesLastPositionList;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.mainTabsList;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.mp;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.myWorkName;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.playing;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.progressTextView;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.showToast;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.sideBarTitleTv;
import static net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters._arabicFontName;
import static net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters._temalarMenuFontSize;
import static net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters._turkishFontName;
import static net.daltafen.quranresearchenglish.utils.MyWorksReadWrite.deleteFilesFromInternalStorage;
import static net.daltafen.quranresearchenglish.utils.MyWorksReadWrite.saveMainTabsListFileAsList;
import static net.daltafen.quranresearchenglish.utils.MyWorksReadWrite.writeTabPositionListToTemp;

public class SideBarRecyclerViewAdapter extends RecyclerView.Adapter<SideBarRvViewHolder> implements SideBarItemMoveHelper.ItemTouchHelperInterface {


    /**
     * One holder per list index, filled during binding so the click handler can recolor every
     * recorded row at once.
     */
    private SideBarRvViewHolder[] viewHolders = new SideBarRvViewHolder[mainTabsList.size()];
    Context context;
    /**
     * Static index of the highlighted tab row, shared by every instance of this adapter; row 0
     * counts as highlighted until another tab is chosen.
     */
    public static int mainTabsItemPosition = 0;
    /**
     * Holds the tab file name of the last opened row, which findLastLoadedTab matches against list
     * entries to recover the highlighted index after rows move.
     */
    String clickedItemTag = ""; // rv item tag degeri'ne gore renk iceriyi belirlicez..
    SQLiteDatabase myDatabase;
    /**
     * True only while onBindViewHolder runs; onRowMoved and onRowClear do nothing while it is set.
     */
    boolean onBind = false;
    int pos = 0;

    public SideBarRecyclerViewAdapter(List<String> itemList, Context context) {
        // The context supplies the assets for title fonts and the resources for row backgrounds.
        this.context = context;
    }

    private boolean stringNullOrEmpty(String data) {
        return (data == null || data.isEmpty());
    }

    @NonNull
    @Override
    public SideBarRvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The array is resized to the current list size each time a holder is created, so holders
        // recorded earlier are dropped and refilled as rows bind again.
        viewHolders = new SideBarRvViewHolder[mainTabsList.size()];
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.z_sidebar_tab_rv_item, parent, false);

        // sidebar ismini degistir
        sideBarTitleTv.setText( MainActivity.getMainActivity().getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + myWorkName);


        // Her an save islemi yapiyoruz
        // listeyi temp klasdorune silip kayit ediyoruz...
        if (MainActivity.mainTabsInTabPagesLastPositionList != null) {
            // Each new row holder also writes the remembered page positions of open tabs to the
            // temp file, so the saved state keeps up with the list.
            writeTabPositionListToTemp(getMainActivity().getApplicationContext(), "tabPositionsFile.txt", MainActivity.mainTabsInTabPagesLastPositionList);
        }

        return new SideBarRvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SideBarRvViewHolder holder, final int position) {
        onBind = true;
        // Grows the array when the list has gained entries since it was sized. For example, with
        // length 3, position 3 and 4 entries, it copies to length 4 before storing.
        if (position >= viewHolders.length) viewHolders = java.util.Arrays.copyOf(viewHolders, mainTabsList.size());
        viewHolders[position] = holder;
        pos = position;
        // set bg color
        try {
            // The row at mainTabsItemPosition gets the highlighted background and every other row
            // gets the normal selector, so recycled holders lose any stale highlight; the first
            // test is a special case of the second.
            if (mainTabsItemPosition == 0 && position == 0) {
                viewHolders[position].parentView.setBackgroundResource(R.drawable.x_myworks_item_highlited_background);
            } else {
                if (mainTabsItemPosition == position) {
                    viewHolders[position].parentView.setBackgroundResource(R.drawable.x_myworks_item_highlited_background);
                } else {
                    viewHolders[position].parentView.setBackgroundResource(R.drawable.sidebar_rv_item_selector);
                }

            }
        } catch (Exception ex) {
        }

        // Each entry is split on "&": field 0 with its extension dropped is the unique name used
        // for notes, 1 the tab file name, 2 the title, 3 the tab type, 4 the sub value and 5 the
        // number. For "n1.txt&t1.txt&Title&RESULT_NOTES&x&3" these are "n1", "t1.txt", "Title",
        // "RESULT_NOTES", "x" and "3". An entry with fewer than six fields throws here.
        final String fileUniqueName = mainTabsList.get(position).split("&")[0].split("\\.")[0];
        final String tabFileName = mainTabsList.get(position).split("&")[1];
        final String titleText = mainTabsList.get(position).split("&")[2];
        final String tabType = mainTabsList.get(position).split("&")[3];
        final String tabSubValue = mainTabsList.get(position).split("&")[4];
        // Not final because memorisation tabs blank it below.
        String numberText = mainTabsList.get(position).split("&")[5];

        // The tab file name is stored as the tag of the row, its root and the delete button; the
        // click handler reads the root tag to load the tab file, and the delete handler reads both
        // root and button tags.
        holder.itemView.setTag(tabFileName);
        holder.parentView.setTag(tabFileName);
        holder.deleteBtnImgVw.setTag(tabFileName);


        // ****************************************************************************
        // ILGILI TAB ICON'U KOYALIM
        if (tabType.equals("RESULT_ARABIC_SEARCH")) {
            holder.tabIconImgVw.setImageResource(R.drawable.search_white_arb);
        } else if (tabType.equals("RESULT_SEARCH_WITH_NUMBER")) {
            holder.tabIconImgVw.setImageResource(R.drawable.search_with_numb_white);
        } else if (tabType.equals("RESULT_TURKISH_SEARCH")) {
            holder.tabIconImgVw.setImageResource(R.drawable.search_white_tr);
        } else if (tabType.equals("RESULT_DICTIONARY")) {
            holder.tabIconImgVw.setImageResource(R.drawable.sozluk_beyaz);
        } else if (tabType.equals("RESULT_FIHRIST")) {
            holder.tabIconImgVw.setImageResource(R.drawable.fihrist_beyaz);
        } else if (tabType.equals("RESULT_FAVORITES")) {
            holder.tabIconImgVw.setImageResource(R.drawable.favorites_white);
        } else if (tabType.equals("RESULT_NOTES")) {
            holder.tabIconImgVw.setImageResource(R.drawable.notes_white);
        } else if (tabType.equals("RESULT_READ_MEAL") || tabType.equals("RESULT_READ_MEAL_SURE")) {
            // degeri number ise bookmark, degil ise ana icon
            if (TextUtils.isDigitsOnly(tabSubValue)) {
                holder.tabIconImgVw.setImageResource(R.drawable.read_hatim_bookmark);
            } else {
                holder.tabIconImgVw.setImageResource(R.drawable.read_hatim_white);
            }
        } else if (tabType.equals("RESULT_READ_HATIM")) {
            // degeri number ise bookmark, degil ise ana icon
            if (TextUtils.isDigitsOnly(tabSubValue)) {
                holder.tabIconImgVw.setImageResource(R.drawable.read_hatim_bookmark);
            } else {
                holder.tabIconImgVw.setImageResource(R.drawable.read_hatim_white);
            }
        } else if (tabType.equals("RESULT_EZBER") || tabType.equals("RESULT_EZBER_SAYFA")) {
            holder.tabIconImgVw.setImageResource(R.drawable.ezber_white);
            // Memorisation tabs show no number even when field 5 has one.
            numberText = ""; // ezber'deki number'a gerek yok
        }


        // ****************************************************************************
        // DILINE GORE FONT VE FONTSIZE BELIRLE..
        // ilk once arapca text mi kontrol et..
        if (textContainsArabic(titleText)) {
            // arap font al..
            String fontNameWithShape = _arabicFontName;
            // Settings strings hold several values joined by "#"; only the first, the asset font
            // name, is used.
            String[] fontNameWithShapeList = fontNameWithShape.split("#");
            String fontName = fontNameWithShapeList[0];
            // size al
            String size = _temalarMenuFontSize;
            String[] sizeList = size.split("#");
            // With a size setting of "12#...", an Arabic title is drawn at 12 * 1.8 = 21.6, while
            // other titles and numbers use 12 * 0.9 = 10.8. A non-numeric first part throws
            // NumberFormatException.
            int arapcaFontSize = Integer.parseInt(sizeList[0]);
            // font ve size kaydet
            Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);

            // set arabic font
            holder.titleText.setTypeface(tf);
            // arapca icin font biraz kucuk..
            holder.titleText.setTextSize((float) (arapcaFontSize * 1.8));


        } else {
            // turkce font ve size al..
            String turkishFontName = _turkishFontName;
            String[] fontNameWithShapeList = turkishFontName.split("#");
            String fontName = fontNameWithShapeList[0];

            // size al
            String size = _temalarMenuFontSize;
            String[] sizeList = size.split("#");
            int fontSize = Integer.parseInt(sizeList[0]);
            // font ve size kaydet
            Typeface tf = null;
            // Font names containing "system" are read as file paths instead of bundled assets.
            if (!fontName.contains("system")) {
                tf = Typeface.createFromAsset(context.getAssets(), fontName);
            } else {
                tf = Typeface.createFromFile(fontName);
            }

            holder.titleText.setTypeface(tf);
            holder.numberText.setTypeface(tf);
            holder.titleText.setTextSize((float) (fontSize * 0.9));
            holder.numberText.setTextSize((float) (fontSize * 0.9));
        }
        // FONT AYARLARI BITTI
        // ****************************************************************************

        //ilgili texti kayit et..
        holder.numberText.setText(numberText);
        holder.titleText.setText(titleText);



        // ****************************************************************************
        // ****************************************************************************
        // ON CLICK LISTENER
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sidebar burada kapanacak..
                SideBarControls.onEmptySpaceClicked();

                // tag degeri mutlakam filename olmali..
                ResultDataModel resultDataModel = MyWorksReadWrite.readTabFileContentToModel(holder.parentView.getTag().toString());


                //  progressbar gorsun, icerigi de ayarlicaz
                getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                progressTextView.setText(getMainActivity().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));


                // Eger tab not alaniysa, diger iyerlerini aktif etmeyecek..
                //aktif item'in tag'ine gore position bulucaz..
                if (!resultDataModel.resultTabType.toString().equals("RESULT_NOTES")) {
                    // getLayoutPosition reflects the row's place after any drag, unlike the
                    // position captured at bind time.
                    mainTabsItemPosition = holder.getLayoutPosition(); // pozisyon not hic degismeyecek
                }
                // rv item click rengi ayarlamak icin asagidaki degerler depolanmali...
                clickedItemTag = view.getTag().toString();

                // item basilirsa, dinleme yapiyor digerleri dinlemeyi birakiyor..
                if (playing) {
                    mp.stop();
                    mp.release();
                    playing = false;
                }

                // Failures while opening are swallowed, so the code below still saves positions
                // and recolors rows.
                try {
                    if (resultDataModel.resultTabType.toString().equals("RESULT_NOTES")) {
                        NotesDialogFragment notesDialogFragment = new NotesDialogFragment();
                        // The notes dialog is told which note to show by the unique name from
                        // field 0.
                        notesDialogFragment.uniqueNameRef = fileUniqueName;
                        notesDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                        notesDialogFragment.setCancelable(true);
                        notesDialogFragment.show(getMainActivity().getSupportFragmentManager(), "notes_dlg_frg");
                    } else {
                        //******************************************************************************
                        // NORMAL TAB ISE ILGILI TAB'I ACALIM

                        // ilgili tab'i load ediyoruz...
                        FragmentFactory.loadResultFragmentToScreen(getMainActivity(), getMainActivity().mainFrameLayout, resultDataModel);
                    }
                } catch(Exception ex) {}

                // Her an save islemi yapiyoruz
                // al temizle temp dosyasina yaz..
                writeTabPositionListToTemp(getMainActivity().getApplicationContext(), "tabPositionsFile.txt", MainActivity.mainTabsInTabPagesLastPositionList);


                // ****************************************************************
                // burada rv item active oldugu icin, renk degisimini saglicaz
                try {
                    // aktif pozisyondaki itemi boya..
                    // diger itemlerde beyaz olmasi icin onlarin beyaz olmasini sagla..

                    for (int i = 0; i < viewHolders.length; i++) {
                        // Recolors every recorded holder at once. A missing holder ends the loop
                        // through the catch, and notifyDataSetChanged then rebinds all visible
                        // rows with the same rule as onBindViewHolder.
                        if (i == mainTabsItemPosition) {
                            viewHolders[i].parentView.setBackgroundResource(R.drawable.x_myworks_item_highlited_background);
                        } else {
                            viewHolders[i].parentView.setBackgroundResource(R.drawable.sidebar_rv_item_selector);
                        }
                    }
                } catch (Exception ex) {
                }
                notifyDataSetChanged();
                // *******************************************************
            }
        });
        // ****************************************************************************
        // ****************************************************************************

        // dsiket'e basilinca olacaklar..
        holder.deleteBtnImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Silme onayi icin dlg cikacak..

                YesNoDialog yesNoDialog = new YesNoDialog();
                // The confirmation text quotes the row title between single quotes.
                yesNoDialog.setDialogTitle(MainActivity.getMainActivity().getResources().getString(R.string.favoriler_popup_delete_yes_no_title_text),
                        "'" + titleText + "' " + MainActivity.getMainActivity().getResources().getString(R.string.favoriler_popup_delete_yes_no_text));
                yesNoDialog.clickRef = "favorites"; // bu olsun gitsin..
                yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                    @Override
                    public void onFinishYesNoDialog(boolean isYes) {
                        if (isYes) {
                            // sil islemi yapiliyo..
                            for (int i = 0; i < mainTabsList.size(); i++) {
                                // Only the entry at the bound position is removed. The file named
                                // by the root tag is deleted first, then the list entry, and the
                                // list shrinks inside the loop.
                                if (i == position) {
                                    // dosyayi sil..
                                    deleteFilesFromInternalStorage(holder.parentView.getTag().toString());
                                    // position'dan da sil..
                                    mainTabsList.remove(i);

                                    notifyItemRemoved(i);

                                    notifyDataSetChanged();
                                    // eger not ise..
                                    if (tabType.equals("RESULT_NOTES")) {
                                        // sqlite'den sil..
                                        try {
                                            // Note tabs also have their record removed from the
                                            // notes database, matched by the unique name; database
                                            // errors are ignored.
                                            NotlarDbHelper notlarDb = new NotlarDbHelper(getMainActivity().getApplicationContext(), "notes_db.db", null, 1);
                                            notlarDb.deleteFromDb(myDatabase, fileUniqueName);
                                        } catch(Exception ex) {}
                                    }
                                }
                            }

                            // Silinmeyen listeyi kaydet..
                            saveMainTabsListFileAsList(getMainActivity().getApplicationContext(), "mainTabsList.txt", mainTabsList);

                            // ********************************************************************************
                            // liste degisti, son acilan tablari temizleyelim..
                            for (int i = 0; i < mainTabsInTabPagesLastPositionList.size(); i++){
                                // Only the first position record containing the deleted tab's file
                                // name is removed, then the list is saved to the temp file.
                                if (mainTabsInTabPagesLastPositionList.get(i).contains(v.getTag().toString())) {
                                    mainTabsInTabPagesLastPositionList.remove(i);
                                    break;
                                }
                            }
                            // kaydet.
                            writeTabPositionListToTemp(getMainActivity().getApplicationContext(), "tabPositionsFile.txt", MainActivity.mainTabsInTabPagesLastPositionList);
                            // **********************************************************************************


                            // silme islemi tamamlandi, yeni listede ilk elemani acalim
                            if (mainTabsList.size() > 0) {
                                // After a deletion the first remaining tab is opened and
                                // highlighted, and its file name becomes clickedItemTag so later
                                // drags track it.
                                ResultDataModel resultDataModel = MyWorksReadWrite.readTabFileContentToModel(mainTabsList.get(0).split("&")[1]);
                                mainTabsItemPosition = 0;
                                clickedItemTag = mainTabsList.get(0).split("&")[1];

                                // ilgili tab'i load ediyoruz...
                                FragmentFactory.loadResultFragmentToScreen(getMainActivity(), getMainActivity().mainFrameLayout, resultDataModel);
                            } else {
                                // liste bosaldiginda  fabmenu'de acilacak..
                                if (SideBarControls.sidebarOn) {
                                    // With no tabs left, the sidebar is closed if open, the fab
                                    // menu is shown so a new tab can be made, and a toast explains
                                    // the empty state.
                                    SideBarControls.onEmptySpaceClicked();
                                }

                                FragmentFabMenu fragmentFabMenu = new FragmentFabMenu();
                                fragmentFabMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Fab_menu_DialogFragment);
                                fragmentFabMenu.setCancelable(true);
                                fragmentFabMenu.show(getMainActivity().getSupportFragmentManager(), "fab");

                                showToast(MainActivity.getMainActivity().getResources().getString(R.string.my_works_there_is_no_tab_after_delete), Gravity.TOP, 0, 300);
                            }
                        }
                    }

                    @Override
                    public void onFinishGetEditText(String s) {
                    }
                };
                // Not cancelable, so the dialog closes only through its yes or no answer.
                yesNoDialog.setCancelable(false);
                yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                yesNoDialog.show(getMainActivity().getSupportFragmentManager(), "yesNoDialog");

            }
        });

        // Ilk defa my-works basilirsa
        // ilk item otomatik secilmeli..
        // mainTabsItemPosition'u ilk oge yapalim
        if (mainTabsItemPosition == 0) {
            mainTabsItemPosition = 0;
        }

        onBind = false;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared static list, so changes made elsewhere appear once the
        // adapter is notified.
        return mainTabsList.size();
    }

    private boolean textContainsArabic(String text) {
        String tmpValue = text.trim();
        // Outer whitespace is trimmed and inner spaces removed, so two Arabic words separated by a
        // space still count as Arabic; other whitespace such as tabs counts as non-Arabic.
        tmpValue = tmpValue.replaceAll(" ", "");

        // only Arabic code points count; an empty text counts as Arabic
        boolean containsArabic = true;

        int i = 0;
        while (i < tmpValue.length()) {
            int codePoint = tmpValue.codePointAt(i);
            // Accepts the Arabic block 0x0600–0x06FF and the Arabic Presentation Forms-B block
            // 0xFE70–0xFEFF. The first other code point ends the scan with false, so Latin text or
            // Arabic mixed with Latin letters gives false.
            if ((codePoint >= 0x0600 && codePoint <= 0x06FF) || (codePoint >= 0xFE70 && codePoint <= 0xFEFF)) {
                containsArabic = true;
            } else {
                containsArabic = false;
                break;
            }
            // Stepping by charCount keeps surrogate pairs together, so a character outside the
            // basic plane is checked as one code point.
            i += Character.charCount(codePoint);
        }

        return containsArabic;
    }


    // ==============================================================
    // item position degistiren metot..
    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // drag-drop islemi olacak..
        // lakin, tiklamaya etkisi olmuyacak..
        try {
            // ItemTouchHelper reports each one-row step of a drag, so swapping neighbours
            // repeatedly carries the row to its drop point; dragging row 0 down to row 2 swaps 0
            // with 1, then 1 with 2. The highlight index is not updated here, because onRowClear
            // recomputes it when the row is dropped.
            if (!onBind) {
                Collections.swap(mainTabsList, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRowSelected(RecyclerView.ViewHolder myViewHolder) {
        // tiklanan item secili ise, arka planini degisiyoruz..
        myViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.rectangle_rounded_grey_selected, null));

        // Only while the first row is highlighted does a drag start record the first row's tag
        // and look up its index.
        if (mainTabsItemPosition == 0) {
            clickedItemTag = mainTabsList.get(0).split("&")[1];
            findLastLoadedTab();
        }
    }

    @Override
    public void onRowClear(RecyclerView.ViewHolder myViewHolder) {
        // item secimden cikinca, arka planini eski haline getir
        if (!onBind) {
            // Restores the normal background of the dropped row before the highlight index is
            // recomputed.
            myViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.fihrist_rv_item_background, null));

            // Whenever a tab other than row 0 is highlighted, every branch recomputes its index
            // from clickedItemTag, whichever side the row was dropped on. With entries A, B, C, D,
            // C highlighted at 2 and A dragged from 0 to 3, the list becomes B, C, D, A and
            // findLastLoadedTab finds C at 1.
            if (mainTabsItemPosition > 0 && myViewHolder.getAdapterPosition() > mainTabsItemPosition) {
                // en son tiklanan tab'a gore pozisyon bulmaliyiz..
                findLastLoadedTab();

            } else if (mainTabsItemPosition > 0 && myViewHolder.getAdapterPosition() < mainTabsItemPosition) {
                findLastLoadedTab();

            } else if (mainTabsItemPosition > 0 && myViewHolder.getAdapterPosition() == mainTabsItemPosition) {
                findLastLoadedTab();

            } else {
                // rv ilk baslarken, mainTabsItemPosition 0 ama ilk elemanin gorunen tabInPagePosition i 0ken
                // ilk konum degerini aliriz, zaten rv de ilk eleman secili..
                if (mainTabsItemPosition == 0) {
                    // ilk rv item position'u alalim..
                    mainTabsItemPosition = myViewHolder.getAdapterPosition();

                    // tag degeri id ile eslesen itemin arka planini koyu yapacagiz..
                    findLastLoadedTab();
                }
            }
            // Rebinding all rows applies the new highlight index to their backgrounds.
            notifyDataSetChanged();
        }
    }
    // ==============================================================


    private void reOrderListWhenDelete() {

        List<String> newList = new ArrayList<>();
        // rv item'i siliriz, sonra sidebar item'lerini yeniden olusturmali
        // index degerleri degisiyor zaten

        for (int i = 0; i < mainTabsList.size(); i++) {
            String subList[] = mainTabsList.get(i).split("&");

            newList.add(mainTabsList.get(i));
        }

        mainTabsList = newList;
        notifyDataSetChanged();
    }

    private void findLastLoadedTab() {
        // ====================================================
        // find last loaded tab, its in var clickedItemTag
        for (int i = 0; i < mainTabsList.size(); i++) {
            // Matching is by substring and the loop never breaks, so the last entry containing
            // clickedItemTag wins; if none contains it, mainTabsItemPosition keeps its old value.
            if (mainTabsList.get(i).contains(clickedItemTag)) {
                Log.e("ÇIKTI", "findLastLoadedTab: i    " + i);

                // tag degeri id ile eslesen itemin arka planini koyu yapacagiz..
                mainTabsItemPosition = i;
            }
        }
        // ====================================================
    }
}
