/*
 * Loads an XML asset into a ConfigList of AppConfig entries and copies each entry's four hosts
 * into ConfigKeys under the keys test1 to test4, logging each value. It returns true once every
 * entry has been copied and false when any exception is thrown, so callers see failure only as the
 * return value.
 */
package com.melmetec.tchat.config2;

import com.melmetec.tchat.config.ConfigKeys;
import com.melmetec.tchat.util.BeanXmlSerializer;
import com.melmetec.tchats.App;

import java.io.IOException;
import java.util.List;

public class XmlConfigLoader {
    String fileName;

    public XmlConfigLoader(String fileName) {
        this.fileName = fileName;
    }

    public boolean loadConfigData() {
        try {
            //Read XML.
            List<AppConfig> items = ((ConfigList) BeanXmlSerializer
                    .fromXml(App.getAppContext().getAssets().open(fileName),
                            new ConfigList(), 1)).getItems();
            // Every entry writes the same four keys, so with two entries the second one's hosts
            // are the ones left in ConfigKeys. An empty list sets nothing and still returns true.
            for (AppConfig bean : items) {
                ConfigKeys.setConfigValueByKey("test1", bean.getMainHost());
                ConfigManager.log("XMLConfigData-->loadConfigData-->test1 = " + bean.getMainHost());

                ConfigKeys.setConfigValueByKey("test2", bean.getDevelopHost());
                ConfigManager.log("XMLConfigData-->loadConfigData-->test2 = " + bean.getDevelopHost());

                ConfigKeys.setConfigValueByKey("test3", bean.getBackupHost());
                ConfigManager.log("XMLConfigData-->loadConfigData-->test3 = " + bean.getBackupHost());

                ConfigKeys.setConfigValueByKey("test4", bean.getFallbackHost());
                ConfigManager.log("XMLConfigData-->loadConfigData-->test4 = " + bean.getFallbackHost());
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
