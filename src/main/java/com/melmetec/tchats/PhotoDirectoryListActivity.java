/*
 * Lists photo albums to pick from. The first entry is "latest images", built from the intent's
 * latest_count and latest_first_img extras. It is followed by one entry per folder found through a
 * MediaStore query for JPEG and PNG images, newest folders first. Nothing is built unless external
 * storage is available and the intent carries latest_count. Item clicks go to
 * PhotoDirectoryItemClickListener with the same album list the adapter shows, so list positions
 * match.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.PhotoDirectoryAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.PhotoAlbumLVItem;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PhotoDirectoryListActivity extends Activity
{

    public void logMessage(String text)
    {
        Logger.debug("devlog", "[PhotoDirectoryListActivity]:" + text);
    }

    private TextView titleView;
    private Button backButton;
    private Button rightButton;
    private ListView albumListView;
    /**
     * Used as the selection arguments; the three entries fill the three placeholders built in
     * queryAlbums.
     */
    private String[] IMAGE_MIME_TYPES =
    { "image/jpg", "image/jpeg", "image/png" };
    public static final int RESULT_CODE_PICK = 100;
    public static final int REQUEST_CODE_PREVIEW = 200;
    boolean chatMessageComeOn;
    boolean showSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album);
        Intent intent = getIntent();
        if (intent != null)
        {
            // Assigns the static flag on every launch with an intent, so a launch without
            // "goCatOut" resets it to false.
            AppState.IS_PICKING_TO_CLIP = intent.getBooleanExtra("goCatOut", false);
            chatMessageComeOn = intent.getBooleanExtra("chatMessageComeOn", false);
            showSelect = intent.getBooleanExtra("isShowSelect", false);
        }
        loadAlbums();

    }

    /**
     * Views are only looked up when latest_count is present, so in any other case the list stays
     * empty. A missing count value in the latest entry falls back to -1.
     */
    private void loadAlbums()
    {
        if (!FileUtil.isSdCardAvailable())
        {
            // 没有SD卡时提示
            PopupDialogManager.getInstance().showToast(this, "SD卡不可用。");
            return;
        }
        else
        {
            Intent intent = getIntent();
            if (intent.hasExtra("latest_count"))
            {
                initViews();
                // 读取图片相关信息
                ArrayList<PhotoAlbumLVItem> albums = new ArrayList<PhotoAlbumLVItem>();
                albums.add(new PhotoAlbumLVItem(getResources()
                        .getString(R.string.latest_image), intent.getIntExtra(
                        "latest_count", -1), intent
                        .getStringExtra("latest_first_img")));
                ArrayList<PhotoAlbumLVItem> queriedAlbums = queryAlbums();
                if (queriedAlbums != null)
                {
                    albums.addAll(queriedAlbums);
                }
                PhotoDirectoryAdapter adapter = new PhotoDirectoryAdapter(this,
                        albums);
                albumListView.setAdapter(adapter);
                bindListeners(albums);
            }
        }
    }

    private void initViews()
    {
        // 标题
        this.titleView = (TextView) this.findViewById(R.id.topbar_title_tv);
        this.titleView.setText(R.string.select_album);
        this.backButton = (Button) this.findViewById(R.id.mBack);
        this.backButton.setVisibility(View.GONE);
        this.rightButton = (Button) this.findViewById(R.id.topbar_right_btn);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText(R.string.cancel);
        this.albumListView = (ListView) this.findViewById(R.id.select_img_listView);
    }

    private void bindListeners(ArrayList<PhotoAlbumLVItem> albums)
    {
        // 取消按钮
        this.rightButton
                .setOnClickListener(new PhotoDirectoryBackClickListener(this));

        // 选择对象
        if (albums != null)
        {
            albumListView
                    .setOnItemClickListener(new PhotoDirectoryItemClickListener(this, albums));
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }

    }

    private static final String CACHE_PATH_FILTER = "/TChat/cache";

    /**
     * 计算指定路径下的图片数
    * @param parentFile 指定路径名
     */
    private int countImages(File parentFile)
    {
        int imageCount = 0;
        File[] imgFiles = parentFile.listFiles();
        if (imgFiles != null)
        {
            for (File file : imgFiles)
            {
                if (!file.isDirectory())
                {
                    String fileName = file.getName();
                    // 判断是否为图片文件
                    if (BitmapUtil.isImageFile(fileName))
                    {
                        imageCount++;
                    }
                }
            }
        }
        return imageCount;

    }

    /**
     * Walks the listing from its last entry backwards and returns the first image file that
     * exists. The File API does not guarantee listing order, so which image is chosen depends on
     * the file system. If none is found it returns null.
     */
    private String findFirstImage(File parentFile)
    {
        String firstImg = null;
        File[] imgFiles = parentFile.listFiles();
        if (imgFiles != null)
        {
            for (int length = imgFiles.length - 1; length >= 0; length--)
            {
                File file = imgFiles[length];
                String fileName = file.getName();
                if (BitmapUtil.isImageFile(fileName))
                {
                    String filePath = file.getAbsolutePath();
                    if (FileUtil.isFileExist(filePath))
                    {
                        firstImg = filePath;
                        break;
                    }
                }
            }
        }

        return firstImg;
    }

    /**
     * Rows are sorted by DATE_MODIFIED ascending and read from last to first, so folders appear in
     * order of their newest image. Only the DATA column is projected, hence column index 0. A
     * folder is recorded in existAlbumSet only once it is accepted, so a rejected folder is
     * checked again for each of its images. Returns null when the cursor is null or has no rows.
     */
    private ArrayList<PhotoAlbumLVItem> queryAlbums()
    {
        ArrayList<PhotoAlbumLVItem> albumList = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection =
        { MediaStore.Images.Media.DATA };
        final String selection = new StringBuilder(MediaStore.Images.Media.MIME_TYPE)
                .append("=? or ").append(MediaStore.Images.Media.MIME_TYPE)
                .append("=? or ").append(MediaStore.Images.Media.MIME_TYPE).append("=?")
                .toString();
        final String[] selectionArgs = IMAGE_MIME_TYPES;
        final String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs,
                sortOrder);
        if (cursor != null)
        {
            if (cursor.moveToLast())
            {
                int dataIndex = 0;
                Set<String> existAlbumSet = new HashSet<String>();
                albumList = new ArrayList<PhotoAlbumLVItem>();
                do
                {
                    String imgPath = cursor.getString(dataIndex);
                    File parentFile = new File(imgPath).getParentFile();
                    String filepath = parentFile.getAbsolutePath();

                    // Inside do-while, continue jumps to the moveToPrevious condition, so skipped
                    // rows still advance the cursor.
                    if (existAlbumSet.contains(filepath))
                    {
                        // 相册已经存在
                        continue;
                    }
                    else
                    {
                        // Any folder whose path contains CACHE_PATH_FILTER is left out, keeping
                        // the app's cached images out of the album list.
                        if (filepath.contains(CACHE_PATH_FILTER))
                        {
                            // 跳过缓存目录
                            continue;
                        }
                        else
                        {
                            String imgById = findFirstImage(parentFile);
                            if (!TextUtils.isEmpty(imgById) && !TextUtils.isEmpty(filepath)
                                    && FileUtil.isPathAvailable(filepath))
                            {
                                int count = countImages(parentFile);
                                if (count > 0)
                                {
                                    PhotoAlbumLVItem item = new PhotoAlbumLVItem(filepath, count,
                                            imgById);
                                    albumList.add(item);
                                    existAlbumSet.add(filepath);
                                }
                            }
                        }

                    }
                }
                while (cursor.moveToPrevious());
            }
            cursor.close();
        }

        return albumList;
    }

    /**
     * A relaunch delivered to the existing instance only plays the slide transition; the album
     * list is not reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
