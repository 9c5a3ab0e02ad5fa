/*
 * Sets up process-wide services when the app starts and gives static access to them and to a cache
 * of user records. onCreate stores the application context and instance in static fields, then
 * builds a Platform and fills it with an exception handler, Gson, a data root folder and a Volley
 * request queue. It also sets up the location client, the image loader, the IM helper, the user
 * map and push. The user map is keyed by the user number as a string, and lookups fall back to
 * BaseUserDAO. Added activities are kept in a list so exit can finish them all before killing the
 * process.
 */
package com.welradex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.welradex.app.bean.BaseUser;
import com.welradex.app.cash.CrashHandler;
import com.welradex.app.db.BaseUserDAO;
import com.welradex.app.exception.ExceptionHandler;
import com.welradex.app.util.Jlog;
import com.welradex.app.volley.cache.VolleyTool;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.IMUser;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 程序的Application
 *
 */
public class ClzxApplication extends Application {

    /**
     * Assigned in onCreate. Static helpers such as addUserToMapAndSave and getBaseUser pass it to
     * BaseUserDAO, so they depend on onCreate having run first.
     */
    public static Context curContext;
    /**
     * Returned by getInstance, which gives null until onCreate has run.
     */
    public static ClzxApplication application;
    /**
     * 平台，用于存储该程序全局性数据
     */
    private Platform platform;
    /**
     * 用于程序异常时捕获
     */
    private ExceptionHandler exceptionHandler;

    public static String currentUserNick = "";

    /**
     * 环信SDK使用类
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    /**
     * 保存用户信息的Map
     */
    private static HashMap<String, BaseUser> userMap;

    public final String PREF_USERNAME = "username";


    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned before initData because initImageLoader and hxSDKHelper.onInit
        // read curContext.
        curContext = getApplicationContext();
        application = this;
        initData();
    }

    /**
     * The field initializer runs at construction, so the list exists before onCreate; it holds
     * the added activities until they are destroyed.
     */
    private List<Activity> listActivitys = new ArrayList<>();

    /**
     * 初始化相关数据
     */
    private void initData() {
        // Platform must exist first because each init step below stores its result in it, and the
        // location listener later reads from it.
        platform = new Platform();

        //异常初始化
        exceptionHandler = new ExceptionHandler(getApplicationContext());
        platform.setExceptionHandler(exceptionHandler);

        //json
        platform.setGson(new Gson());
        //日志开关
        initLog();
        //数据根目录
        initDataRoot();
        //网络通讯
        initVolley();
        //百度地图定位初始化
        initBaiduLocation();
        //图片缓存和加载
        initImageLoader();
        //环信IM初始化
        hxSDKHelper.onInit(curContext);

        // The map is created near the end of initData. Until then the add methods skip their work
        // through their null checks, and getBaseUser goes straight to the database.
        userMap = new HashMap<String, BaseUser>();
        //极光推送sdk初始化
        JPushInterface.init(this);
    }

    /**
     * 异常处理初始化
     */
    private void initCrash() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }

    private void initLog() {
        // DEBUG is a compile-time true here, so Jlog output stays on.
        Jlog.isOpen = BuildConfig.DEBUG;
    }

    private File fileRoot = null;

    /**
     * 初始化客户端数据根目录
     */
    private void initDataRoot() {
        String state = Environment.getExternalStorageState();
        // With external storage mounted, data goes under a "clzx" folder at the storage root;
        // otherwise it goes to the app's private files folder. Either folder is stored in
        // Platform.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            fileRoot = new File(Environment.getExternalStorageDirectory(), "clzx");
            makeDirIfNotExist(fileRoot);
        } else {
            fileRoot = getFilesDir();
            makeDirIfNotExist(fileRoot);
        }
        platform.setFileRoot(fileRoot);
    }

    /**
     * 当指定文件夹不存在时候创建该文件夹
     *
     * @param file 文件夹
     * @return 返回该文件夹
     */
    private File makeDirIfNotExist(File file) {
        // mkdirs also creates any missing parent folders; its boolean result is not used.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 初始化Volley网络库
     */
    private void initVolley() {
        VolleyTool volleyTool = VolleyTool.getInstance(getApplicationContext());
        platform.setRequestQueue(volleyTool.getmRequestQueue());
    }

    /**
     * 百度地图使用
     */
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    private void initBaiduLocation() {
        // The listener is only registered here; this method does not start a location request.
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
    }


    /**
     * <p>add every activity to the List</p>
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Null activities are ignored. Because the list is an ArrayList, adding the same activity
        // twice keeps two entries.
        if (listActivitys != null && activity != null) {
            listActivitys.add(activity);
        }
    }

    /**
     * <p>remove a destroyed activity from the List</p>
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Removes the first matching entry; if the activity is not in the list, nothing changes.
        listActivitys.remove(activity);
    }

    /**
     * 退出
     */
    public void exit() {
        // The work runs 100 ms later on the main thread's looper, because the Handler was created
        // while the application was being constructed.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listActivitys != null && !listActivitys.isEmpty()) {
                    // Finishes every tracked activity, then kills the process, so no activity gets
                    // to finish normally after this point.
                    for (Activity a : listActivitys) {
                        a.finish();
                    };
                }
                //kill进程，使之完全退出
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 100);

    }


    private Handler handler = new Handler();

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so the Volley release here runs
        // only in emulated processes.
        VolleyTool.getInstance(this).release();
    }

    /**
     * <p>get platform application();</p>
     *
     * @return
     */
    public Platform getPlatform() {
        return platform;
    }

    /**
     * 获取ClzxApplication实例
     *
     * @return 返回ClzxApplication实例
     */
    public static ClzxApplication getInstance() {
        return application;
    }

    /**
     * 百度地图定位接口
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Collects location details into one string, which is only used for the log line
            // below.
            StringBuffer sb = new StringBuffer(256);
            sb.append(location.getProvince());
            sb.append(location.getCity());
            sb.append(location.getCityCode());
            // 判断返回的是GPS定位还是Net定位
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append(location.getAddrStr());
                sb.append(location.getDirection());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
            }

            Map<String, String> cityCodeMap = platform.getCityCodeMap();
            // If the code map has not been loaded or is empty, currentCityId keeps its old value.
            // If the map has no entry for this city code, get returns null and currentCityId
            // becomes null.
            if (cityCodeMap != null && !cityCodeMap.isEmpty()) {
                String currentCityId = cityCodeMap.get(location.getCityCode());
                platform.setCurrentCityId(currentCityId);
                sb.append("\ncurrentCityId=" + currentCityId);
            }
            Jlog.i(sb.toString());
            // The listener unregisters itself, so only the first location after registration is
            // handled.
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
        }

    }

    //==========================环信IM===============================
    /**
     * 获取内存中好友user list
     *
     * @return
     */
    public Map<String, IMUser> getContactList() {
        // These IM methods delegate to the shared hxSDKHelper; the application keeps no copy of
        // its own.
        return hxSDKHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     *
     * @param contactList
     */
    public void setContactList(Map<String, IMUser> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取当前登陆用户名
     *
     * @return
     */
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取密码
     *
     * @return
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     *
     * @param username
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录
     */
    public void logout(final EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);
    }


    /**
     * 单个增加一个用户到Map中
     *
     * @param baseUser
     */
    public static void addUserToMap(BaseUser baseUser) {
        // The key is String.valueOf(userNo), so a later user with the same number replaces the
        // earlier entry. A null user number is skipped.
        if (userMap != null && baseUser != null && baseUser.getUserNo() != null) {
            userMap.put(String.valueOf(baseUser.getUserNo()), baseUser);
        }
    }

    /**
     * 单个增加一个用户到Map中,并在数据库中保存一份
     *
     * @param baseUser
     */
    public static void addUserToMapAndSave(BaseUser baseUser) {
        // The record is saved to the database only when it was also put into the map.
        if (userMap != null && baseUser != null && baseUser.getUserNo() != null) {
            userMap.put(String.valueOf(baseUser.getUserNo()), baseUser);
            //		保存一份至数据库
            BaseUserDAO.getBaseUserDao(curContext).save(baseUser);
        }
    }

    /**
     * 批量增加用户到Map中
     *
     * @param list
     */
    @SuppressWarnings("rawtypes")
	public static void addUsersToMap(List list) {
        // Only the first element's type is checked. A later element of another type would throw
        // ClassCastException at the cast, and elements with a null user number are skipped.
        if (userMap != null && list != null && !list.isEmpty() && list.get(0) instanceof BaseUser) {
            for (Object object : list) {
                BaseUser baseUser = (BaseUser) object;
                if (baseUser.getUserNo() != null) {
                    userMap.put(String.valueOf(baseUser.getUserNo()), baseUser);
                }
            }
        }
    }

    /**
     * 从保存在内存和数据库中的用户信息中取出对应的用户详细信息
     *
     * @param UserNo
     * @return
     */
    public static BaseUser getBaseUser(String UserNo) {
        // A null or empty number returns null. The map is checked first; a database hit is
        // returned but not added to the map, so each later lookup for that number queries the
        // database again.
        if (!TextUtils.isEmpty(UserNo)) {
            if (userMap != null && userMap.get(UserNo) != null) {
                return userMap.get(UserNo);
            } else {
                //从数据库中查找
                BaseUser bu = BaseUserDAO.getBaseUserDao(curContext).getBaseUser(UserNo);
                if (bu != null) {
                    return bu;
                }
            }
        }

        return null;
    }


    /**
     * ImageLoader 图片缓存和加载
     */
    public void initImageLoader() {
        //内存和磁盘缓存，
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(curContext);
        // NORM_PRIORITY is 5, so image loading threads run at priority 3.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        //当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 Mb sd卡(本地)缓存的最大值
        builder.diskCacheSize(50 * 1024 * 1024);
        // LIFO means the most recently requested image is loaded first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();

        //自定义缓存路径
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                getApplicationContext(), "clzx/img_cache");

        // 初始化ImageLoader
        try {
            // The limit is 50 * 1024 * 1024 = 52,428,800 bytes, matching diskCacheSize above.
            builder.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));
        } catch (IOException e) {
            // the builder's own disk cache (50 Mb, MD5 names) in the app's cache folder takes its place
            e.printStackTrace();
        }
        // ImageLoader is a singleton; the configuration built here applies to the whole app.
        ImageLoader.getInstance().init(builder.build());
    }
}
