/*
 * Stores access keys and private keys in table_accessKey, one row per keyId, and reads them back.
 * When the table is empty, getKeys and hasKeys fall back to keys cached in AppPreferences under
 * the device uaId. They copy those keys into the table through saveKeys and clear the cache once
 * that save succeeds. Each method fetches the helper from WiDbHelperMgr through getDatabase on
 * every call rather than holding one.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.dao.KeyInfoDao;
import com.melmetec.tchat.message.bean.KeyInfo;
import com.melmetec.tchat.message.user.DownloadPrivateKeyResult;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.DeviceUtil;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.ArrayList;

public class AccessKeyDbHelper implements KeyInfoDao {

    @Override
    public WiDbHelper getDatabase() {
        return WiDbHelperMgr.getInstance().getDbHelper();
    }

    @Override
    public int update(String selection, String[] selectionArgs,
                      ContentValues values) {
        return getDatabase().updateRows("table_accessKey",
                values, selection, selectionArgs);
    }

    @Override
    public boolean saveKeys(ArrayList<KeyInfo> list) {
        boolean rs = false;
        // A null or empty list returns false without touching the database, so callers cannot tell
        // it apart from a failed save.
        if (list == null || list.isEmpty()) {
            return rs;
        }

        // 获取数据库的帮助对象
        WiDbHelper dbHelper = getDatabase();
        try {
            dbHelper.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                // At this point values holds only keyId, so hasRecord matches on keyId alone; the
                // same map is then reused for the write.
                values.put("keyId", list.get(i).getKeyId());
                // 判断是否存在了，如果是，更新；否则插入
                if (dbHelper.hasRecord("table_accessKey",
                        values)) {
                    // keyId is cleared before the update because it goes in the where clause
                    // instead; the insert branch keeps it so the new row carries its id.
                    values.clear();
                    values.put("accessKey", list.get(i)
                            .getAccessKey());
                    values.put("privateKey", list.get(i)
                            .getPrivateKey());
                    dbHelper.updateRows(
                            "table_accessKey",
                            values,
                            "keyId='%q'",
                            new String[]{list.get(i).getKeyId() + ""});
                } else {
                    values.put("accessKey", list.get(i)
                            .getAccessKey());
                    values.put("privateKey", list.get(i)
                            .getPrivateKey());
                    dbHelper.insert("table_accessKey", values);
                }
            }
            // true means the loop reached the end without an exception; the results of updateRows
            // and insert are not checked.
            rs = true;
        } catch (Exception e) {
            rs = false;
        } finally {
            // Called in finally, so it runs after an exception as well as after a full loop; rs is
            // what tells the caller which of the two happened.
            dbHelper.commitTransaction();
        }
        return rs;
    }

    @Override
    public ArrayList<KeyInfo> getKeys() {
        // queryLocalAccessKeys never returns null, so in practice only the empty check decides the
        // fallback.
        ArrayList<KeyInfo> list = queryLocalAccessKeys();

        // 如果数据库中没有数据，再读取本地保存下来的密钥
        if (list == null || list.isEmpty()) {
            String content = AppPreferences.getSavedKeyJson(DeviceUtil
                    .getUaId());
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            // 转为对应的对象
            DownloadPrivateKeyResult result = (DownloadPrivateKeyResult) WiJsonTools.json2BeanObject(
                    content, DownloadPrivateKeyResult.class);

            if (result != null) {
                // If the JSON holds no key list, saveKeys returns false, the cache is kept and
                // null is returned below.
                boolean saved = saveKeys(result.getKeyList());
                if (saved) {
                    // 密钥保存到数据库成功后，清空本地保存的key信息
                    clearCachedKeys();
                }
                // The parsed list is returned even when saving it failed; in that case the cache
                // is kept, so the next call tries the copy again.
                return result.getKeyList();
            }
            return null;
        }
        return list;
    }

    /**
     * 查询本地保存的所有的accessKey
     */
    private ArrayList<KeyInfo> queryLocalAccessKeys() {
        // 获取数据库的帮助对象
        WiDbHelper dbHelper = getDatabase();
        // Starts empty and is returned as is when the cursor is null or has no rows.
        ArrayList<KeyInfo> keys = new ArrayList<KeyInfo>();
        Cursor cursor = dbHelper.query("table_accessKey",
                null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    KeyInfo key = new KeyInfo();
                    key.setKeyId(cursor.getInt(cursor
                            .getColumnIndex("keyId")));
                    key.setPrivateKey(cursor.getString(cursor
                            .getColumnIndex("privateKey")));
                    key.setAccessKey(cursor.getString(cursor
                            .getColumnIndex("accessKey")));
                    keys.add(key);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return keys;

    }

    @Override
    public String getKeyValue(int keyId) {
        // 获取数据库的帮助对象
        WiDbHelper dbHelper = getDatabase();
        // Empty string, not null, when no row matches; if several rows match, the privateKey of
        // the last row read wins.
        String keyValue = "";
        Cursor cursor = dbHelper.query("table_accessKey",
                null, "keyId='%q'",
                new String[]{keyId + ""}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    keyValue = cursor.getString(cursor
                            .getColumnIndex("privateKey"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return keyValue;
    }

    @Override
    public int deleteKey(int keyId) {
        WiDbHelper dbHelper = getDatabase();
        return dbHelper.deleteRows("table_accessKey",
                "keyId='%q'", new String[]{keyId + ""});
    }

    /**
     * Table rows are never deleted. If the table has keys, only the cache is cleared. Otherwise
     * cached keys are moved into the table first. It returns false only when both are empty.
     */
    @Override
    public boolean hasKeys() {
        boolean flag = true;

        ArrayList<KeyInfo> list = queryLocalAccessKeys();
        if (list != null && !list.isEmpty()) {
            clearCachedKeys();
            return flag;
        }
        // 如果数据库中为空，再从本地保存的相关信息获取
        ArrayList<KeyInfo> keys = AppPreferences.getSavedKeyList(DeviceUtil.getUaId());
        if (keys != null && !keys.isEmpty()) {
            boolean saved = saveKeys(keys);
            if (saved) {
                // 成功保存到数据库
                clearCachedKeys();
            }
        } else {
            flag = false;
        }

        return flag;
    }

    private void clearCachedKeys() {
        AppPreferences.clearSavedKeys(DeviceUtil.getUaId());
    }
}
