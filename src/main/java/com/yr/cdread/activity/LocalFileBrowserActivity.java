/*
 * Scans external storage for .txt files, lists the ones not already on the user's shelf, and lets
 * the user pick files to add to the shelf. A background FileScanTask walks the storage root and
 * sends percent progress to the progress bar and label. When it finishes, a callback copies its
 * results into the shared files list that the RecyclerView adapter reads by position. Selection
 * lives in selectedFiles, which the row toggles, the select-all button and the add button all
 * read. Adding builds shelf entries off the main thread, then returns to the main thread to clear
 * state and close.
 */
package com.yr.cdread.activity;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppConstants;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseSingleObserver;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.dao.bean.BookInfoDatabase;
import com.yr.cdread.dao.bean.ShelfRecordInfo;
import com.yr.cdread.dao.helper.BookInfoModel;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.vm.ShelfViewModel;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.cdread.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalFileBrowserActivity extends BaseActivity {
    @BindView(R.id.scan_line)
    ImageView scanLine;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_add_shelf)
    TextView tvAddShelf;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rv_search_books)
    RecyclerView rvSearchBooks;

    /**
     * Backing list for the adapter: the count provider and the bind listener both read it, so it
     * must only change on the main thread before a notify call.
     */
    private List<File> files = new ArrayList<>();
    /**
     * A TreeSet compares File objects by path, so the same path can never be selected twice and
     * adding iterates in path order.
     */
    private TreeSet<File> selectedFiles = new TreeSet<>();
    /**
     * True from the start of a scan until its completion callback or a cancel, so the other
     * methods cancel the task only while one is running.
     */
    private boolean scanning = false;

    private ObjectAnimator scanAnimator;

    /**
     * Static nested task, so it keeps no hidden reference to the activity; it reaches the screen
     * only through the two callbacks it is given.
     */
    static class FileScanTask extends AsyncTask<Void, Float, Boolean> {
        private List<File> files;
        private String path;
        private Runnable onComplete;
        private FileUtils.OnProgressListener progressListener;

        public FileScanTask(String path, Runnable onComplete, FileUtils.OnProgressListener progressListener) {
            this.path = path;
            this.onComplete = onComplete;
            this.progressListener = progressListener;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            UserInfo userInfo = AppContext.getInstance().getCurrentUser();
            // With no signed-in user, uid 0 is used for the shelf lookup.
            final long uid = userInfo == null ? 0 : userInfo.getUid();
            // Each progress value from the search goes through publishProgress, so
            // onProgressUpdate delivers it on the main thread.
            files = FileUtils.searchFiles(path, ".txt", v -> publishProgress(v));
            // Collects the ids of every valid shelf book; a failed lookup becomes an empty list,
            // so every found file is kept. blockingGet is allowed because this runs on the
            // background thread.
            Collection<String> files1 = new BookInfoModel().getShelfInfoList(uid)
                    .onErrorReturnItem(Collections.<ShelfInfo>emptyList())
                    .flatMapObservable(Observable::fromIterable)
                    .filter(ShelfInfo::isValid)
                    .filter(t -> t.getBookInfo() != null)
                    .map(ShelfInfo::getBookInfo)
                    .reduce(new HashSet<String>(), (strings, bookInfo) -> {
                        strings.add(bookInfo.getId());
                        return strings;
                    })
                    .blockingGet();
            List<File> files1Result = new LinkedList<>();
            for (File file : files) {
                // Files under the excluded directory are never offered.
                if(file.getAbsolutePath().startsWith(AppConstants.excludedDir)){
                   continue;
                }
                // Local books are stored with their absolute path as the id (see the add handler
                // below), so a path found in the id set is already on the shelf. Example:
                // /sdcard/a.txt already added is hidden, /sdcard/b.txt is listed.
                if(files1.contains(file.getAbsolutePath())){
                   continue;
                }
                files1Result.add(file);
            }
            files = files1Result;
            return !files.isEmpty();
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            if (progressListener != null) {
                progressListener.onProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (onComplete != null) {
                onComplete.run();
            }
        }

        public List<File> getFiles() {
            return files;
        }
    }

    private FileScanTask scanTask;

    /**
     * Called on screen setup and on rescan; a scan still running is interrupted first so only the
     * newest task can deliver results.
     */
    private void startScan() {
        if (scanning) {
            scanTask.cancel(true);
        }
        findViewById(R.id.fl_progress).setVisibility(View.VISIBLE);
        scanAnimator.start();
        scanning = true;
        scanTask = new FileScanTask(Environment.getExternalStorageDirectory().getAbsolutePath(), () -> {
            scanAnimator.cancel();
            // Clears and refills the existing list instead of replacing it, because the adapter's
            // count provider is bound to this list.
            files.clear();
            files.addAll(scanTask.getFiles());
            rvSearchBooks.getAdapter().notifyDataSetChanged();
            tvAddShelf.setText(getString(2131689717, selectedFiles.size()));
            findViewById(R.id.fl_progress).setVisibility(View.GONE);
            scanning = false;
        }, v -> {
            tvProgress.setText(getString(2131689912, (int) v));
            progressBar.setProgress((int) v);
        });
        // Each scan gets its own single thread; shutdown lets the submitted task run to the end
        // and then lets the thread exit.
        ExecutorService scanExecutor = Executors.newSingleThreadExecutor();
        scanTask.executeOnExecutor(scanExecutor);
        scanExecutor.shutdown();
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(activity, "shelf_import_local_back");
        // The scan is stopped and the animation cancelled before leaving, so no callback touches
        // views after the screen closes.
        if (scanning) {
            scanTask.cancel(true);
            scanAnimator.cancel();
            scanning = false;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a running scan from calling the completion callback on a destroyed
        // screen.
        if (scanning) {
            scanTask.cancel(true);
            scanAnimator.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131427372;
    }

    @OnClick(R.id.tv_scan_again)
    void onScanAgainClicked() {
        MobclickAgent.onEvent(activity, "shelf_scan_local_again");
        startScan();
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.toolbar));

        // The view has no size before layout, so it is measured with unspecified bounds to get its
        // natural height, which sets how far the scan line travels.
        ivBackground.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        scanAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0, ivBackground.getMeasuredHeight());
        scanAnimator.setDuration(1000);
        // Moves the scan line down for one second and back up in reverse, repeating until
        // cancelled.
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        rvSearchBooks.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSearchBooks.setAdapter(new ItemViewHolder.ItemViewAdapter()
                .setHolderFactory((viewGroup, viewType) -> {
                    ItemViewHolder holder = new ItemViewHolder(viewGroup, 2131427535);
                    TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                    TextView tvContent = holder.itemView.findViewById(R.id.tv_content);
                    ImageView ivSelect = holder.itemView.findViewById(R.id.iv_select);
                    // The click listener captures this position's file, so each rebind replaces
                    // the listener with one for the current row.
                    holder.setBindListener((boundHolder, position) -> {
                        File file = files.get(position);
                        tvTitle.setText(file.getName());
                        String fileSize = FileUtils.formatFileSize(file.length());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(file.lastModified());
                        tvContent.setText(fileSize + " " + sdf.format(calendar.getTime()));

                        if (selectedFiles.contains(file)) {
                            ivSelect.setImageResource(R.drawable.icon_no4);
                        } else {
                            ivSelect.setImageResource(R.drawable.icon_no3);
                        }
                        ivSelect.setOnClickListener(view -> {
                            if (selectedFiles.contains(file)) {
                                selectedFiles.remove(file);
                            } else {
                                selectedFiles.add(file);
                            }

                            // The select-all label depends on whether every listed file is
                            // selected: with 3 files and 2 selected, 2 < 3 keeps the first label;
                            // selecting the third gives 3, which shows the other label.
                            if (selectedFiles.size() < files.size()) {
                                tvSelect.setText(getText(2131689924));
                            } else {
                                tvSelect.setText(getText(2131689620));
                            }

                            tvAddShelf.setText(getString(2131689717, selectedFiles.size()));
                            rvSearchBooks.getAdapter().notifyItemChanged(position);
                        });
                    });
                    return holder;
                })
                .setCountProvider(files::size));

        startScan();

        findViewById(R.id.iv_back).setOnClickListener(view -> {
            onBackPressed();
        });
        findViewById(R.id.tv_back).setOnClickListener(view -> {
            onBackPressed();
        });

        tvSelect.setOnClickListener(view -> {
            // Selects all when any listed file is unselected, otherwise clears the selection.
            if (selectedFiles.size() < files.size()) {
                MobclickAgent.onEvent(activity, "shelf_import_select_all");
                selectedFiles.addAll(files);
                tvSelect.setText(getText(2131689620));
            } else {
                MobclickAgent.onEvent(activity, "shelf_import_cancel_select");
                tvSelect.setText(getText(2131689924));
                selectedFiles.clear();
            }
            tvAddShelf.setText(getString(2131689717, selectedFiles.size()));
            rvSearchBooks.getAdapter().notifyDataSetChanged();
        });


        tvAddShelf.setOnClickListener(view -> {

            MobclickAgent.onEvent(activity, "shelf_import_local_click");
            showLoadingPop();

            // Shelf entries are built on the shared cached executor so the main thread stays free
            // while the loading popup shows.
            AppContext.getInstance().getCachedExecutor().submit(() -> {

                UserInfo userInfo = AppContext.getInstance().getCurrentUser();

                List<BookInfoDatabase> bookInfoDatabaseList = new ArrayList<>();
                List<ShelfRecordInfo> shelfRecordInfoList = new ArrayList<>();
                List<ShelfInfo> shelfInfoList = new ArrayList<>();
                final long uid = userInfo == null ? 0 : userInfo.getUid();
                for (File file : selectedFiles) {
                    BookInfo bookInfo = new BookInfo();
                    // The absolute path becomes the book id, which is what the scan later compares
                    // against to hide files already on the shelf.
                    bookInfo.setId(file.getAbsolutePath());
                    bookInfo.setName(file.getName());
                    bookInfo.setType(getString(2131689733));
                    bookInfoDatabaseList.add(BookInfoDatabase.parse(bookInfo));
                    ShelfRecordInfo shelfRecordInfo = new ShelfRecordInfo(null, String.valueOf(uid), bookInfo.getId(), "", System.currentTimeMillis(), false);
                    shelfRecordInfoList.add(shelfRecordInfo);
                    ShelfInfo shelfInfo = new ShelfInfo();
                    shelfInfo.setType(ShelfInfo.TYPE_BOOK);
                    shelfInfo.setTime(System.currentTimeMillis());
                    shelfInfo.setUid(uid);
                    shelfInfo.setBookInfo(bookInfo);
                    shelfInfoList.add(shelfInfo);
                }
                // With nothing selected, only the loading popup is dismissed and the screen stays
                // open.
                if (bookInfoDatabaseList.size() <= 0) {
                    runOnUiThread(this::dismissLoadingPop);
                } else {
                    // The shelf write runs through its own subscription; the screen goes on
                    // closing without waiting for it.
                    new BookInfoModel()
                            .addShelfInfoList(uid, shelfInfoList)
                            .subscribe(new BaseSingleObserver<>());
                    runOnUiThread(() -> {
                        // Added files are dropped from the list and the selection is cleared before
                        // the screen closes, on the main thread that lays out the list.
                        for (File file : selectedFiles) {
                            files.remove(file);
                        }
                        selectedFiles.clear();
                        // Tells shelf observers which entries were added, so other screens can
                        // refresh.
                        ShelfViewModel.postShelfEvent(288, shelfInfoList);
                        ToastUtils.show(this, 2131689511);
                        dismissLoadingPop();
                        rvSearchBooks.getAdapter().notifyDataSetChanged();
                        finish();
                    });
                }
            });
        });
    }
}
