/*
 * A storage browser that starts at the external storage root and hands a chosen folder or file
 * back to the caller through setResult with CODE_RESULT and the extras "path" and
 * "fchooser_referans". onCreate reads the caller's extras. If both storage permissions are
 * missing, it shows a YesNoDialog that leads to a permission request, and initialize runs once
 * access is confirmed, either directly or from onRequestPermissionsResult. Every navigation step
 * changes url_cur and calls updateView, which refills the shared paths and names lists, builds a
 * new adapter over them, and refreshes the path label and the exit button colour. The mode in
 * yedekleme_referans decides what ends the activity: tapping a file in "file" mode, or the exit
 * button on the current folder in other modes.
 */
package net.daltafen.quranresearchenglish.activities.file_chooser;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class FileChooser extends AppCompatActivity {

    private TextView button_up;
    private TextView button_exit;
    private TextView selected_path_tv;
    private TextView title_text_tv;
    private RecyclerView recycler_view;
    /**
     * These are records of visited folders: list_urlback receives url_cur before moving up and
     * receives the new folder on entering one, and list_urlforward is cleared on every folder
     * entry.
     */
    private LinkedList<String> list_urlback;
    private LinkedList<String> list_urlforward;

    /**
     * paths and names are parallel lists sorted by entry name, so index i of each describes the
     * same entry; the adapter holds these same list objects.
     */
    private List<String> paths;
    private List<String> names;
    private List<Map<String, String>> fileContents;
    FChooserRvAdapter fChooserRvAdapter;
    /**
     * This holds the folder on display, but after a file is tapped it briefly holds that file's
     * path, since the item click handler assigns it before testing isDirectory.
     */
    private String url_cur;  // folder
    /**
     * CODE_PERMISSION is the request code matched in onRequestPermissionsResult; CODE_RESULT is
     * the result code for a chosen file, a chosen folder and a permission denial alike, so callers
     * tell them apart by the "path" and "fchooser_referans" extras.
     */
    private final int CODE_PERMISSION = 273;
    public static final int CODE_RESULT = 274;

    private final String url_root = Environment.getExternalStorageDirectory()+ File.separator;

    String titleText;
    String yedekten_al_referans;
    String yedekleme_referans;


    /**
     * This returns true for null or "" and guards yedekten_al_referans in setSelectedPath before
     * equals is called on it.
     */
    private boolean stringNullOrEmpty(String url){
        boolean result;
        result = ((url == null) || (url.isEmpty()));
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_chooser);

        Window window = FileChooser.this.getWindow();
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window. setStatusBarColor(this.getResources().getColor(R.color.colorLightGrey));
        }

        Intent intent = getIntent();
        titleText = intent.getStringExtra("titleText");
        // initialize and the item click handler compare yedekleme_referans against "file" and
        // "folder", so callers are expected to supply this extra.
        yedekleme_referans = intent.getStringExtra("yedekleme_referans");
        yedekten_al_referans = intent.getStringExtra("yedekten_al_referans");

        int permission_read  = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The dialog appears only when read and write are both denied; if either one is granted,
        // browsing starts at once.
        if (permission_read != PackageManager.PERMISSION_GRANTED && permission_write != PackageManager.PERMISSION_GRANTED ) {

            final YesNoDialog dialog = new YesNoDialog();
            dialog.clickRef = "permission";
            dialog.setDialogTitle(MainActivity.getMainActivity().getResources().getString(R.string.file_chooser_permission_text),MainActivity.getMainActivity().getResources().getString(R.string.file_chooser_permission_text));
            dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean mShouldDelete) {
                    // On a true answer, getPermissionReadWrite either confirms access and
                    // initialization happens here, or it sends a system request and initialization
                    // is left to onRequestPermissionsResult.
                    if(mShouldDelete)
                    {
                        if (getPermissionReadWrite()){
                            initialize(); // izin verildi veya daha önceden izin var
                        }
                    }
                }

                @Override
                public void onFinishGetEditText(String returnText) {

                }
            };

            dialog.setCancelable(true);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
            dialog.show(getSupportFragmentManager(), "yesNoDialog");

        } else {
            initialize(); // izin var :)
        }
    }

    private void initialize(){
        button_up        = (TextView) findViewById(R.id.fchooser_button_up);
        button_exit      = (TextView) findViewById(R.id.fchooser_button_exit);
        selected_path_tv = (TextView) findViewById(R.id.fchooser_path_tview);

        title_text_tv = (TextView) findViewById(R.id.fchooser_title_tview);
        title_text_tv.setText(titleText);

        recycler_view = (RecyclerView) findViewById(R.id.fchooser_recyclerview);

        // Each call to initialize starts browsing again at the storage root.
        url_cur = url_root;

        // In "file" mode the result comes from tapping a file, so the exit button is hidden from
        // the start.
        if (yedekleme_referans.equals("file")){
            button_exit.setVisibility(View.GONE);
        }else { button_exit.setVisibility(View.VISIBLE);}


        button_up.setBackgroundColor(MainActivity.getMainActivity().getResources().getColor(R.color.temaGreyPassiveButtonsColor));

        //get sorted folder/file list of current folder
        paths = new ArrayList<String>();
        names = new ArrayList<String>();
        fileContents = new ArrayList<Map<String, String>>();
        list_urlback = new LinkedList<String>();
        list_urlforward = new LinkedList<String>();

        // updateView must run after the lists above exist, because getFoldersFilesDetails clears
        // and refills them.
        updateView();

        button_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving up needs a parent that exists and is readable; for example "/a/b" becomes
                // "/a". Otherwise the activity finishes without setResult, so the caller gets
                // Android's default canceled result and not CODE_RESULT.
                File file = new File(url_cur);
                if(file.getParentFile() != null && file.getParentFile().exists() && file.getParentFile().canRead()){
                    list_urlback.add(url_cur);
                    url_cur = file.getParent();
                    updateView();
                }else {
                    finish();
                }
            }
        });

        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launching intent is reused as the result, so the caller's own extras such as
                // titleText travel back with the path.
                Intent mIntent = getIntent();
                mIntent.putExtra("path", url_cur);
                mIntent.putExtra("fchooser_referans", "folder");
                // The same intent carries the chosen folder and the marker "folder".
                setResult(CODE_RESULT, mIntent);
                finish();
            }
        });

    }

    /**
     * The order matters: the lists are refilled first, the adapter is then built over them, and
     * the label and exit colour are derived from url_cur last.
     */
    private void updateView(){
        getFoldersFilesDetails(url_cur);
        updateRecyclerView();
        setSelectedPath();
    }

    private void updateRecyclerView(){

        // A new adapter and layout manager are created on every navigation, so every row is bound
        // again against the freshly filled lists.
        fChooserRvAdapter = new FChooserRvAdapter(names,paths);
        CustomLinearLayoutManager custom_lm =  new CustomLinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(custom_lm);

        recycler_view.setAdapter(fChooserRvAdapter);
    }

    //-------------recycler view code----------------------------------------
    public class FChooserRvAdapter extends RecyclerView.Adapter<FChooserViewHolder>{
        /**
         * These are the same list objects as the outer names and paths, so onBindViewHolder can
         * read path or paths interchangeably and getItemCount can use names.
         */
        List<String> fileNames;
        List<String> path;

        public FChooserRvAdapter(List<String> fileNames, List<String> path) {
            this.fileNames = fileNames;
            this.path = path;
        }

        @Override
        public FChooserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater lIF = LayoutInflater.from(parent.getContext());
            View view = lIF.inflate(R.layout.z_activity_file_chooser_rv_item, parent, false);
            FChooserViewHolder fChooserViewHolder = new FChooserViewHolder(view);
            return fChooserViewHolder;
        }

        @Override
        public void onBindViewHolder(FChooserViewHolder holder, final int pos) {
            String tItemTitle = String.valueOf(fileNames.get(pos));
            String tItemPath= String.valueOf(path.get(pos));
            holder.titleTv.setText(tItemTitle);
            holder.titleTv.setTag(tItemPath);
            String item_path= paths.get(pos);
            File file = new File(item_path);
            // Entries that are not directories, including ones that vanished or cannot be
            // inspected, get the document icon.
            if(file.isDirectory()){
                holder.imgVw.setImageDrawable(MainActivity.getMainActivity().getApplicationContext().getResources().getDrawable(R.drawable.folder));
            }else {
                holder.imgVw.setImageDrawable(MainActivity.getMainActivity().getApplicationContext().getResources().getDrawable(R.drawable.document));
            }

            holder.titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pos is captured when the row is bound; since every navigation builds a new
                    // adapter, it indexes the lists as they were filled for this folder.
                    url_cur = paths.get(pos);
                    File file = new File(url_cur);
                    if(file.isDirectory()){
                        // In "folder" mode the exit button is shown again here, because an earlier
                        // file tap may have hidden it.
                        list_urlforward.clear();
                        list_urlback.add(url_cur);
                        if (yedekleme_referans.equals("folder")) {button_exit.setVisibility(View.VISIBLE);}
                        updateView();

                    } else {
                        // Selecting a file always hides the exit button. Folder mode warns with a
                        // toast; file mode returns the file, marked "file".
                        button_exit.setVisibility(View.GONE);
                        // Both branches also require isFile, so an entry that is neither a
                        // directory nor a file only hides the exit button.
                        if (yedekleme_referans.equals("folder") && file.isFile()){
                            MainActivity.showToast(getResources().getString(R.string.file_chooser_folder_selc_toast), Gravity.TOP, 0, 200);
                        } else if (yedekleme_referans.equals("file") && file.isFile()) {
                            Intent mIntent = getIntent();
                            mIntent.putExtra("path", url_cur);
                            mIntent.putExtra("fchooser_referans", "file");
                            setResult(CODE_RESULT, mIntent);
                            finish();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return  names.size();
        }
    }

    public class FChooserViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        ImageView imgVw;
        public FChooserViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.fchooser_rv_item_title_tv);
            imgVw = (ImageView) itemView.findViewById(R.id.fchooser_rv_item_imgvw);
        }
    }

    /**
     * A linear layout manager whose scrolling in either direction needs both isScrollEnabled and
     * the base class's own permission; with the vertical orientation used here, only vertical
     * scrolling can be true.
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
            // An IndexOutOfBoundsException thrown while laying out rows is caught and ignored, so
            // that layout pass stops without crashing the activity.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }


    // RUNTIME PERMISION---------------------------------------
    private boolean getPermissionReadWrite(){
        // This returns true below API 23, where there is no runtime permission model, or when at
        // least one permission is already held. Otherwise it sends a request for both and returns
        // false, and onRequestPermissionsResult continues from there.
        boolean result = true;
        if (Build.VERSION.SDK_INT < 23){
            result = true; // marshmallow versiyondan eski  için
        }else {
            int permission_read  = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission_read != PackageManager.PERMISSION_GRANTED && permission_write != PackageManager.PERMISSION_GRANTED ) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},CODE_PERMISSION);
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only CODE_PERMISSION is handled; other request codes fall through with no effect.
        switch (requestCode) {
            case CODE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || (grantResults[0] !=  PackageManager.PERMISSION_GRANTED
                        && (grantResults.length < 2 || grantResults[1] != PackageManager.PERMISSION_GRANTED))) {  //izin verilmedi
                    // This branch is reached for results such as [] , [DENIED] or [DENIED,
                    // DENIED], while [DENIED, GRANTED] goes to initialize. The literal string
                    // "null" in "path", with no "fchooser_referans" extra, tells the caller that
                    // permission was refused.
                    Intent mIntent = getIntent();
                    mIntent.putExtra("path", "null");
                    setResult(CODE_RESULT, mIntent);
                    finish();
                }else {
                    Log.i("ÇIKTI", "permission_tamam");
                    initialize(); // izin verildi
                }
            }
        }
    }




    /**
     * The folder listing goes first into fileContents as name and path maps, which are sorted and
     * then split into the paths and names lists used by the adapter.
     */
    private void getFoldersFilesDetails(final String url){

        fileContents.clear();
        File directory = new File(url);

        File[] list_dosyaicerik = directory.listFiles();
        // unreadable folders are shown as empty
        if (list_dosyaicerik == null) {
            list_dosyaicerik = new File[0];
        }

        for (int i = 0; i<list_dosyaicerik.length;i++) {

            HashMap<String, String> mapItem = new HashMap<String,String>();
            mapItem.put("path", list_dosyaicerik[i].getPath());
            mapItem.put("name", list_dosyaicerik[i].getName());
            fileContents.add(mapItem);
        }

        //sort list by name
        Collections.sort(fileContents, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                return lhs.get("name").compareTo(rhs.get("name"));
            }
        });

        //create sorted path and file names lists
        paths.clear();
        names.clear();
        for (int i = 0; i < fileContents.size(); i++) {
            paths.add(fileContents.get(i).get("path"));
            names.add(fileContents.get(i).get("name"));
        }
    }


    private void setSelectedPath(){
        // The label shows url_cur, which may be a file path if the last tap was on a file.
        selected_path_tv.setText(url_cur);


        // Takes the text after the last '/'. For "/storage/emulated/0/DaltafenBackup 01 02 2024 10 30"
        // this gives "DaltafenBackup 01 02 2024 10 30". The root has a trailing separator, so there
        // it gives an empty string.
        String last_folder = url_cur.substring(url_cur.lastIndexOf('/') + 1, url_cur.length());
        // The exit button turns active and a toast appears only when restoring ("yedekten_al") and
        // the current folder's last segment contains DaltafenBackup, the name backups are written
        // under. The null check covers intents that omit this extra.
        if (last_folder.contains("DaltafenBackup") && !stringNullOrEmpty(yedekten_al_referans) && yedekten_al_referans.equals("yedekten_al")){
            // Only the colour and the toast change here; the exit button's click listener returns
            // url_cur whatever its colour.
            button_exit.setBackgroundColor(MainActivity.getMainActivity().getResources().getColor(R.color.temaGreyActiveButtonsColor));
            MainActivity.showToast(getResources().getString(R.string.yedekleme_daltafen_folder_found), Gravity.TOP, 0, 200);

        } else {button_exit.setBackgroundColor(MainActivity.getMainActivity().getResources().getColor(R.color.temaGreyPassiveButtonsColor));}
    }


}
