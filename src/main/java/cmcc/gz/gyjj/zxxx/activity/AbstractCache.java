/*
 * Caches values in memory and can mirror each entry to a file under a per-cache directory. Values
 * are held either as strong references or as SoftReferences, depending on which constructor was
 * used. Subclasses supply the file name for a key and the code that writes and reads a value on
 * disk. enableDiskCache must succeed before put writes any files. get falls back to the subclass
 * reader on every memory miss and keeps what it finds. The main operations are synchronized on the
 * instance, while keySet, size and isEmpty read the active map without locking.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 为提升效能，采用内存缓存和磁盘缓存相结合的方式去实现此类。
 * 因此，此类被设计用于单一而统一的出口。
 */
public abstract class AbstractCache<K, V> implements Map<K, V>
{
    /**
     * Strong-reference store, created only by the one-argument constructor and used when the
     * soft-reference mode is off.
     */
    protected HashMap<K, V> cache;

    /**
     * Soft-reference store, created only by the two-argument constructor; the garbage collector
     * may clear an entry's value while its key stays in the map.
     */
    protected HashMap<K, SoftReference<V>> softCache;

    //是否用SoftReference直接缓存值
    private boolean mUseSoftReference = false;

    static final int VERSION = 1;

    /**
     * One week in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in an int before
     * it is widened to long.
     */
    static final long EXPIR_TIME = 1000 * 60 * 60 * 24 * 7;



    /**
     * 磁盘缓存时值为0表示优先放到手机内存
     * */
    public final static int DISK_CACHE_PHONE = 0;
    /**
     * 磁盘缓存时值为1表示优先放到Sd卡上
     * */
    public final static int DISK_CACHE_SDCARD = 1;

    /** 数据缓存磁盘根路径, 根路径可下属多个存储子任务的目录路径. */
    private String diskCacheDirectory;

    /** 记录是否开启磁盘缓存. */
    private boolean diskCacheEnabled;

    //缓存文件夹名称
    private String dirName;

    /** 构造缓存对象. */
    public AbstractCache(String dirName)
    {
        this.dirName = dirName;
        cache = new HashMap<K, V>();
    }
    /**
     * 构造缓存对象.
     */
    public AbstractCache(String dirName,boolean useSoftReference)
    {
        mUseSoftReference = useSoftReference;
        this.dirName = dirName;
        softCache = new HashMap<K, SoftReference<V>>();
    }

    /** 初始化磁盘缓存并设置是否开启磁盘. */
    //参数说明:要开启磁盘缓存的context，磁盘缓存时值为1表示优先放在SD卡，否则放在手机内存
    public boolean enableDiskCache(Context context, int mRootPath)
    {
        // With 1 and mounted external storage the directory becomes <external
        // storage>/bean/<dirName>; every other case, including 1 with no SD card, uses the app
        // cache directory plus dirName.
        File cacheRoot;
        Context cxt = context.getApplicationContext();
        if (mRootPath == 1 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            cacheRoot = Environment.getExternalStorageDirectory();
            cacheRoot = new File(cacheRoot.getAbsolutePath() + "/bean");
        }
        else if (mRootPath == 0)
        {
            cacheRoot = cxt.getCacheDir();
        }
        else
        {
            cacheRoot = cxt.getCacheDir();
        }
        diskCacheDirectory = cacheRoot.getAbsolutePath() + "/" + dirName;
        File dir = new File(diskCacheDirectory);
        dir.mkdirs();
        // mkdirs returns false when the directory already exists, so success is judged by exists()
        // instead; the result also gates disk writes, file removal and clearing.
        diskCacheEnabled = dir.exists();
        return diskCacheEnabled;
    }

    /** 是否默认自动缓存到磁盘上，默认缓存.需要自定义可重写. */
    public boolean auto2Disk()
    {
        return true;
    }

    protected boolean isAuto2Disk()
    {
        // Disk writes need both a ready directory and the subclass hook to agree; before
        // enableDiskCache succeeds, put stays memory-only.
        return diskCacheEnabled ? auto2Disk() : false;
    }

    /** 获取磁盘数据缓存根路径. */
    public String getDiskCacheDirectory()
    {
        return diskCacheDirectory;
    }

    /** 缓存数据对象. */
    public synchronized void cacheToDisk(K key, V value)
    {
        // Uses the same path as getFileForKey, so remove deletes exactly the file written here.
        File f = new File(diskCacheDirectory + "/" + getFileNameForKey(key));
        ObjectOutputStream ostream = null;
        try
        {
            // createNewFile does nothing if the file exists, and FileOutputStream truncates it, so
            // a repeated key overwrites the old contents.
            f.createNewFile();
            f.deleteOnExit();
            ostream = new ObjectOutputStream(new FileOutputStream(f));
            writeValueToDisk(ostream, value);

        }
        catch (FileNotFoundException e)
        {
            // Write errors are only printed; callers cannot tell whether the value reached disk.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (ostream != null)
            {
                try
                {
                    ostream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 由传递的key生成对应的文件. */
    protected File getFileForKey(K key)
    {
        return new File(diskCacheDirectory + "/" + getFileNameForKey(key));
    }

    /**
     * Gets the V associated with the K.
     * If V isn't in the memory cache, it is read from disk
     * and put into the memory cache.
     */
    @SuppressWarnings("unchecked")
    public synchronized V get(Object elementKey)
    {
        K key = (K) elementKey;
        V value = null;
        if(mUseSoftReference)
        {
            SoftReference<V> svalue = softCache.get(key);
            // A cleared soft reference counts as a miss and falls through to the disk read below.
            if (svalue != null && svalue.get() != null)
            {
                return svalue.get();
            }
        }
        else
        {
            value = cache.get(key);
            if (value != null)
            {
                return value;
            }
        }
        try
        {
            value = readCacheFromDisk(key);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // A null from disk is not stored, so a key that is missing everywhere reaches the disk
        // reader on every call.
        if (value != null)
        {
            if(mUseSoftReference)
            {
                softCache.put(key, new SoftReference<V>(value));
            }
            else
            {
                cache.put(key, value);
            }
        }
        return value;
    }
    /** 从磁盘读取缓存数据. */
    protected abstract V readCacheFromDisk(K key) throws IOException;
    protected abstract void writeValueToDisk(ObjectOutputStream ostream, V value) throws IOException;
    public abstract String getFileNameForKey(K key);

    /* 以下方法是为实现Map接口所覆写的函数 */
    public synchronized V put(K key, V value)
    {
        // Memory is updated first and disk second; the method returns the value just stored rather
        // than any earlier one.
        clearDiskCachIfNeeded();
        if(mUseSoftReference)
        {
            softCache.put(key, new SoftReference<V>(value));
        }
        else
        {
            cache.put(key, value);
        }
        if (isAuto2Disk())
        {
            cacheToDisk(key, value);
        }
        return value;
    }
    public synchronized void putAll(Map<? extends K, ? extends V> map)
    {
        throw new UnsupportedOperationException("Not support now");
    }
    public synchronized boolean containsKey(Object key)
    {
        if(mUseSoftReference)
        {
            // In soft mode a key only counts if its value has not been collected; neither mode
            // looks at disk.
            return softCache.containsKey(key) && softCache.get(key).get() != null;
        }
        else
        {
            return cache.containsKey(key);
        }
    }
    public synchronized boolean containsValue(Object value)
    {
        return cache.containsValue(value);
    }
    public synchronized V remove(Object key)
    {
        // Memory is cleared before the file is deleted; in soft mode the returned value can be
        // null if it was already collected.
        V value = removeMemoryCache(key);
        if (diskCacheEnabled)
        {
            File file = getFileForKey((K) key);
            if (file.exists())
            {
                file.delete();
            }
        }
        return value;
    }
    public synchronized V removeMemoryCache(Object key)
    {
        if(mUseSoftReference)
        {
            SoftReference<V> sr = softCache.remove(key);
            return sr == null ? null : sr.get();
        }
        else
        {
            return cache.remove(key);
        }
    }
    public Set<K> keySet()
    {
        return mUseSoftReference ? softCache.keySet() : cache.keySet();
    }
    public Set<java.util.Map.Entry<K, V>> entrySet()
    {
        throw new UnsupportedOperationException("Not support now");
    }
    public int size()
    {
        return mUseSoftReference ? softCache.size() : cache.size();
    }
    public boolean isEmpty()
    {
        return mUseSoftReference ? softCache.isEmpty() : cache.isEmpty();
    }
    public synchronized void clear()
    {
        if(mUseSoftReference)
        {
            softCache.clear();
        }
        else
        {
            cache.clear();
        }

        if (diskCacheEnabled)
        {
            // listFiles returns null when the directory is missing, which the check below handles;
            // every file in the directory is deleted, not only ones this instance wrote.
            File[] cachedFiles = new File(diskCacheDirectory).listFiles();
            if (cachedFiles != null)
            {
                for (File f : cachedFiles)
                {
                    f.delete();
                }
            }
        }
    }

    /**
     * Disk files stay in place, so a later get reloads values from them.
     */
    public void clearMemoryCache()
    {
        if(mUseSoftReference)
        {
            softCache.clear();
        }
        else
        {
            cache.clear();
        }
    }

    public Collection<V> values()
    {
        throw new UnsupportedOperationException("Not support now");
    }

    //每次put的时候都会调用这个，目前不做任何清除
    private void clearDiskCachIfNeeded()
    {
        if (diskCacheEnabled)
        {
        }
    }
}
