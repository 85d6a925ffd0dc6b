package com.melmetec.tchat.config2;

import com.melmetec.tchat.config.ConfigKeys;
import com.melmetec.tchats.App;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the keys listed by ConfigKeys from a properties file in the assets
 * and stores their values in ConfigKeys.
 */
public class PropertiesConfigLoader {
    /**
     * The name of an asset file, opened through the application context.
     */
    String fileName;

    public PropertiesConfigLoader(String fileName) {
        this.fileName = fileName;
    }

    /**
     * load config data from properties files to ConfigKeys config object
     *
     * @return true if success
     */
    public boolean loadConfigData() {
        // Any failure is printed and turned into false; values stored before the failure stay in
        // ConfigKeys.
        try {
            Properties p = new Properties();
            // The stream is never closed.
            InputStream is = App.getAppContext().getAssets().open(fileName);//读配置文件
            p.load(is);
            for (String key : ConfigKeys.getPropertiesConfigKeys()) {
                // A key missing from the file stores null.
                ConfigKeys.setConfigValueByKey(key, p.getProperty(key));
                ConfigManager.log("PropertiesConfigData-->loadConfigData--> " + key + " = " + p.getProperty(key));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
