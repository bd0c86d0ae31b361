/*
 * Backs the tefsir selection list in a settings dialog. Each row shows a title and a checkbox
 * parsed from an entry of the form "<index>&<fields joined by #>": field 3 is the title, field 4
 * is the file name and field 8 is "true" or "false". Ticking a row whose file is absent from the
 * app's DB folder asks for confirmation, then downloads the file, showing progress on both the row
 * and the dialog's shared bar. Drags reported by TefsirSelectDlg_ItemMoveHelper reorder the list.
 * After each drag or check change, the entries are renumbered and joined into the public static
 * _tempStringOfRecyclerViewItems.
 */
package net.daltafen.quranresearchenglish.settings.meal_selection_dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.DaltafenTefsirDownloader;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class TefsirSelectDialogRVAdapter extends RecyclerView.Adapter<TefsirSelectDialogRVAdapter.MealViewHolder> implements TefsirSelectDlg_ItemMoveHelper.ItemTouchHelperInterface {
    /**
     * The reorder methods reassign this field to a new list, so after the first reorder it is no
     * longer the list given to the constructor.
     */
    private List<String> mealList;
    private Context context;
    String SERVER_LINK = "http://www.tefsirhost.example/programlar2015/systemsCommon/arabictefsirler/";
    /**
     * Null until the first download starts; the view holder constructor checks it to decide
     * whether to hide the dialog's shared progress bar.
     */
    DaltafenTefsirDownloader htd = null;


    public TefsirSelectDialogRVAdapter(Context context, List<String> mealList) {
        this.mealList = mealList;
        this.context = context;
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_settings_tefsir_rv_item_lyt, parent, false);

        MealViewHolder holder = new MealViewHolder(view);
        return holder;
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onBindViewHolder(final MealViewHolder holder, final int position) {
        holder.parentLayout.setTag(mealList.get(position));

        // Example: for the entry "0&a#b#c#Title#file.db#f#g#h#false", field 3 gives Title, field 4
        // gives file.db (used as the checkbox tag and the download name) and field 8 gives the
        // stored flag false.
        final String title = mealList.get(position).split("&")[1].split("#")[3];
        final String tefsirName = mealList.get(position).split("&")[1].split("#")[4];
        final String checkedValue = mealList.get(position).split("&")[1].split("#")[8];

        holder.checkBox.setTag(tefsirName);
        holder.title_TxView.setText(title);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state when the click arrives, so this branch
                // handles a tick and the else branch handles an untick.
                if (holder.checkBox.isChecked()) {
                    //tefsir dosyası yok ise indir
                    if (!isTefsirExist(context, holder.checkBox.getTag().toString())) {

                        YesNoDialog yesNoDialogFrag = new YesNoDialog();

                        yesNoDialogFrag.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override
                            public void onFinishYesNoDialog(boolean yesNo) {
                                if (yesNo) {
                                    holder.checkBox.setChecked(false);    //indir butonuna basıldıktan sonra tekrar checked yapmasın diye
                                    // The box stays unticked until downloadCompleted finds the
                                    // file on disk.
                                    downloadTefsir(SERVER_LINK, holder.checkBox.getTag().toString(), holder, position);
                                } else {
                                    Log.i("ÇIKTI", " " + holder.checkBox.getTag());
                                    holder.checkBox.setChecked(false);
                                }

                            }

                            @Override
                            public void onFinishGetEditText(String inputText) {
                            }
                        };
                        yesNoDialogFrag.setDialogTitle(context.getResources().getString(R.string.settings_dialog_tefsirler_need_download),
                                context.getResources().getString(R.string.settings_dialog_tefsirler_need_download));
                        yesNoDialogFrag.clickRef = "favorites";
                        yesNoDialogFrag.setCancelable(false);
                        yesNoDialogFrag.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        yesNoDialogFrag.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

                    } else {
                        // The file is already present, so the entry is marked selected straight
                        // away; replace acts on the whole entry string, and the new entry is put
                        // back at the same index before renumbering.
                        String aa = mealList.get(position).replace("false", "true");
                        mealList.remove(position);
                        mealList.add(position, aa);

                        holder.parentLayout.setTag(aa);
                        reOrderListWhenCheckedChange();
                    }
                } else {
                    String aa = mealList.get(position).replace("true", "false");
                    mealList.remove(position);
                    mealList.add(position, aa);

                    holder.parentLayout.setTag(aa);
                    reOrderListWhenCheckedChange();
                }
            }
        });


        // The checkbox state is restored from field 8 only when the dialog is in tefsir display
        // mode; unchecked rows also get their drag handle made visible.
        if (TefsirSelectDialogGenel.meallerDisplaySearchRef.equals("_tefsirlerTo_Display")) {
            if (checkedValue.equals("false")) {
                holder.dragImgVw.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }
        }
    }

    @Override
    public int getItemCount() {

        return mealList.size();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves the entry by swapping neighbours one step at a time, so the rows in between shift
        // by one. Example: [A,B,C,D] moved from 1 to 3 swaps (1,2) then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mealList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mealList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRowSelected(RecyclerView.ViewHolder holder4) {
        // Highlights the row while it is being dragged; onRowClear restores the normal background.
        holder4.itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.rectangle_rounded_grey_selected, null));
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRowClear(RecyclerView.ViewHolder holder5) {
        holder5.itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.fihrist_rv_item_background, null));
        // Renumbering happens once when the drag ends, not on every step; notifyDataSetChanged
        // then rebinds the rows so their tags match the new order.
        reOrderListWhenDrag();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    public static String _tempStringOfRecyclerViewItems;

    /**
     * Rebuilds each entry as its current index, then "&", then the text after the first "&", so
     * the stored index equals the list position.
     */
    private void reOrderListWhenDrag() {
        List<String> meallerList_Temp = new ArrayList<>();
        _tempStringOfRecyclerViewItems = "";  //öncekileri temizle
        for (int i = 0; i < mealList.size(); i++) {
            meallerList_Temp.add(i + "&" + mealList.get(i).split("&")[1]);
        }

        for (int j = 0; j < meallerList_Temp.size(); j++) {
            // The separator follows every entry except the last, so a single entry yields no "~"
            // and an empty list yields an empty string.
            if (j < (meallerList_Temp.size() - 1)) {
                _tempStringOfRecyclerViewItems = _tempStringOfRecyclerViewItems + meallerList_Temp.get(j) + "~";
            } else {
                _tempStringOfRecyclerViewItems = _tempStringOfRecyclerViewItems + meallerList_Temp.get(j);
            }
        }
        mealList = meallerList_Temp;
        notifyDataSetChanged();
    }

    /**
     * Renumbers in the same way as reOrderListWhenDrag but does not notify the adapter, because a
     * check change moves no row and the clicked checkbox already shows the new state.
     */
    private void reOrderListWhenCheckedChange() {
        List<String> meallerList_Temp = new ArrayList<>();
        _tempStringOfRecyclerViewItems = "";  //öncekileri temizle
        for (int i = 0; i < mealList.size(); i++) {
            meallerList_Temp.add(i + "&" + mealList.get(i).split("&")[1]);
        }

        for (int j = 0; j < meallerList_Temp.size(); j++) {
            if (j < (meallerList_Temp.size() - 1)) {
                _tempStringOfRecyclerViewItems = _tempStringOfRecyclerViewItems + meallerList_Temp.get(j) + "~";
            } else {
                _tempStringOfRecyclerViewItems = _tempStringOfRecyclerViewItems + meallerList_Temp.get(j);
            }
        }
        mealList = meallerList_Temp;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public class MealViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView title_TxView;
        private LinearLayout parentLayout;
        private ImageView dragImgVw;
        private ProgressBar progressBar;

        /**
         * Each row's own progress bar starts hidden; the shared bar in TefsirSelectDialogGenel is
         * also hidden as long as this adapter has started no download.
         */
        public MealViewHolder(View itemView) {
            super(itemView);
            title_TxView = itemView.findViewById(R.id.z_settings_meal_rv_item_meal_name_txview);
            checkBox = itemView.findViewById(R.id.z_settings_meal_rv_item_mealler_checkBox);
            parentLayout = itemView.findViewById(R.id.z_settings_meal_rv_item_parent_layout);
            dragImgVw = itemView.findViewById(R.id.z_settings_meal_rv_item_drag_ImgVw);
            progressBar = itemView.findViewById(R.id.select_tefsir_download_progressbar);
            progressBar.setVisibility(View.GONE);
            if (htd == null) {
                TefsirSelectDialogGenel.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Progress dialog of the current download; each downloadTefsir call replaces it, and the
     * listener callbacks read it.
     */
    YesNoDialog dialog;

    /**
     * Shows both progress bars at zero, then starts the downloader with the server address plus
     * the file name as source and filesDir/DB/<tefsirName> as destination; the outcome arrives
     * through the listener below.
     */
    private void downloadTefsir(String SERVER_LINK, final String tefsirName, final MealViewHolder holder, final int position) {

        dialog = new YesNoDialog();
        dialog.setDialogTitle(context.getResources().getString(R.string.settings_dialog_tefsirler_downloading),
                context.getResources().getString(R.string.settings_dialog_tefsirler_downloading));

        String downloadPath = SERVER_LINK + tefsirName;
        // This is the folder that isTefsirExist scans, so a finished download makes the file count
        // as present.
        final String savePath = context.getFilesDir() + File.separator + "DB" + File.separator + tefsirName;
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        TefsirSelectDialogGenel.progressBar.setVisibility(View.VISIBLE);
        TefsirSelectDialogGenel.progressBar.setProgress(0);

        htd = (DaltafenTefsirDownloader) new DaltafenTefsirDownloader(new DaltafenTefsirDownloader.DownloadListener() {
            @Override
            public void internetExist(boolean response) {
                // The progress dialog is shown only after connectivity is confirmed; its No answer
                // acts as cancel.
                if (response) {
                    dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                        @Override
                        public void onFinishYesNoDialog(boolean yesNo) {
                            if (!yesNo) { // iptal
                                // Cancelling the task, unticking the box and deleting any partly
                                // written file leave the row as if no download had been asked for.
                                htd.cancel(true);
                                holder.checkBox.setChecked(false);
                                holder.progressBar.setVisibility(View.GONE);
                                TefsirSelectDialogGenel.progressBar.setVisibility(View.GONE);
                                if (dialog != null && dialog.isVisible()) {
                                    dialog.dismiss();
                                }
                                if (isTefsirExist(context, tefsirName)) {
                                    File tefsirFilePath = new File(savePath);
                                    tefsirFilePath.delete();
                                }
                            }
                        }

                        @Override
                        public void onFinishGetEditText(String inputText) {
                        }
                    };
                    dialog.clickRef = "tefsir_download";
                    dialog.setCancelable(false);
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                    dialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                } else {
                    Log.e("ÇIKTI", "İnternet yoktur ");
                    // The toast and the bar changes are posted to the main activity's UI thread;
                    // any exception from hiding the bars is swallowed.
                    MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.download_mp3_no_internet), Gravity.TOP, 0, 300);
                            try {
                                holder.progressBar.setVisibility(View.GONE);
                                TefsirSelectDialogGenel.progressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

            @Override
            public void downloadCompleted(boolean downloaded) {
                if (downloaded) {
                    holder.progressBar.setVisibility(View.GONE);
                    TefsirSelectDialogGenel.progressBar.setVisibility(View.GONE);
                    dialog.dismiss();

                    // A download reported as successful counts only if the file is now in the DB
                    // folder; in that case the entry is marked true, the box is ticked and the
                    // list is renumbered.
                    if (isTefsirExist(context, tefsirName)) {
                        String aa = mealList.get(position).replace("false", "true");
                        holder.checkBox.setChecked(true);
                        mealList.remove(position);
                        mealList.add(position, aa);
                        holder.parentLayout.setTag(aa);
                        reOrderListWhenCheckedChange();
                    } else {
                        holder.checkBox.setChecked(false);
                        holder.progressBar.setVisibility(View.GONE);
                        TefsirSelectDialogGenel.progressBar.setVisibility(View.GONE);
                        dialog.dismiss();
                    }

                } else {
                    Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
                    // On failure the row is unticked, the bars are hidden and any leftover file is
                    // deleted, because isTefsirExist checks only that a file exists and would
                    // treat a partial file as present.
                    holder.checkBox.setChecked(false);
                    holder.progressBar.setVisibility(View.GONE);
                    TefsirSelectDialogGenel.progressBar.setVisibility(View.GONE);
                    if (dialog != null && dialog.isVisible()) {
                        dialog.dismiss();
                    }

                    //eger tefsir dosyasi var ise sil
                    if (isTefsirExist(context, tefsirName)) {
                        File tefsirFilePath = new File(savePath);
                        tefsirFilePath.delete();
                    }
                }
            }

            @Override
            public void downloadProgress(int progress) {
                // Progress values go straight to both bars, keeping the row bar and the dialog bar
                // in step.
                holder.progressBar.setProgress(progress);
                TefsirSelectDialogGenel.progressBar.setProgress(progress);
            }

        }).execute(downloadPath, savePath);
    }


    /**
     * Returns true only when the DB folder exists and holds a file whose name equals the argument
     * exactly; a missing folder gives false.
     */
    private boolean isTefsirExist(Context context, String mp3File) {
        File file;
        file = new File(context.getFilesDir() + File.separator + "DB");
        if (!file.exists()) return false;

        File[] flist = file.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].getName().equals(mp3File)) {  // tefsir file exists
                return true;
            }
        }
        return false;
    }
}
