/*
 * Declares storage of KeyInfo entries addressed by an int id: bulk save, read by id, listing,
 * deletion and an existence check.
 */
package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.bean.KeyInfo;

import java.util.ArrayList;

public interface KeyInfoDao extends BaseDao {
    String getKeyValue(int id);

    ArrayList<KeyInfo> getKeys();

    boolean saveKeys(ArrayList<KeyInfo> keyInfoArray);

    int deleteKey(int id);

    boolean hasKeys();
}
