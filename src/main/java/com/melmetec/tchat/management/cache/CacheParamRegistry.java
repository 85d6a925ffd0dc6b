/*
 * Maps each cache key to a storage type, which MemoryCache uses in getValue, putValue and
 * removeValue to choose between paramCache for global keys and objectCache for local ones. The
 * table is filled once in a static block and afterwards only read through getParamType, which
 * returns the local type for keys it does not hold.
 */
package com.melmetec.tchat.management.cache;

import java.util.HashMap;

public class CacheParamRegistry  implements CacheKeys
{
    /**
     * Written only during class initialization, which the JVM finishes before any getParamType
     * call can read it.
     */
    private static HashMap<String,CacheParamType> PARAM_TYPES = new HashMap<String,CacheParamType>();
    
    static
    {
        //内存global"*****************
        PARAM_TYPES.put(SERVER_HOST, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(SERVER_PORT, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(MSTP_SERVER_PUBLIC_KEY, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(HTTP_SERVER_PUBLIC_KEY, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(OA_HTTP_HOST, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(DEVICE_WIDTH, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(DEVICE_HEIGHT, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(DEVICE_DENSITY, new CacheParamType(PARAM_TYPE_GLOBAL));      
        PARAM_TYPES.put(UAID, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(COMPANY_ID, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(TOKEN, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(SESSION, new CacheParamType(PARAM_TYPE_GLOBAL));
        PARAM_TYPES.put(SEQ, new CacheParamType(PARAM_TYPE_GLOBAL));
        
        // These sit under the global heading but are local; an explicit local entry behaves the
        // same as leaving the key out, since local is the default.
        PARAM_TYPES.put(REGISTER_REQUEST, new CacheParamType(PARAM_TYPE_LOCAL));
        PARAM_TYPES.put(KEY_INFO, new CacheParamType(PARAM_TYPE_LOCAL));
        
        //本地local*****************
        PARAM_TYPES.put(USER_NAME, new CacheParamType(PARAM_TYPE_LOCAL));
        PARAM_TYPES.put(LOGIN_REQUEST, new CacheParamType(PARAM_TYPE_LOCAL));
        PARAM_TYPES.put(USER_PASSWORD, new CacheParamType(PARAM_TYPE_LOCAL));
        PARAM_TYPES.put(KEY_LIST, new CacheParamType(PARAM_TYPE_LOCAL));     
        PARAM_TYPES.put(LAST_OS_INFO, new CacheParamType(PARAM_TYPE_LOCAL));     
        
        PARAM_TYPES.put(DOWNLOAD_USER_INFO_REQUEST, new CacheParamType(PARAM_TYPE_LOCAL));
        
    }
    
    public static int getParamType(String key)
    {
        if(PARAM_TYPES.containsKey(key))
        {
            return PARAM_TYPES.get(key).getType();
        }
        else
        {
            // E.g. getParamType("ChatMessagesList") finds no entry and returns 2, so that value
            // lives in objectCache.
            return PARAM_TYPE_LOCAL;  //新加入的属性默认在objectCache里面
        }
    }

    
    /**
     * Wraps one int type; the entries are shared, so calling setType on one would change the
     * answer for every later lookup of that key.
     */
    static class CacheParamType
    {
        private int type;

        public CacheParamType(int type)
        {
            this.type = type;
        }

        /**
         * @return the type
         */
        public int getType()
        {
            return type;
        }

        /**
         * @param type
         *            the type to set
         */
        public void setType(int type)
        {
            this.type = type;
        }

        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("MemoryCacheParam [paramtype=");
            builder.append(type);
            builder.append("]");
            return builder.toString();
        }
        
        
    }


    
}
