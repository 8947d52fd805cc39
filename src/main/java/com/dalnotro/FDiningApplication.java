/*
 * Keeps app-wide state in the Application object. onCreate records the instance for static lookup,
 * builds the one NetworkApiImpl and caches this package's info for the version getters. The string
 * fields are plain holders: one screen sets a value and a later one reads it, such as the ids
 * picked for city, town and business area, the upload results, and the coordinates and address.
 * Nothing here checks or clears them. Screens that call addActivity are tracked so exit can finish
 * them together before ending the process.
 */
package com.dalnotro;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalnotro.network.NetworkApi;
import com.dalnotro.network.impl.NetworkApiImpl;
import com.dalnotro.cache.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * @Description 默认全局变量
 * 
 */
public class FDiningApplication extends Application {

    /**
     * Set in onCreate and handed out by getFDiningApplication, so screens share the instance the
     * system created.
     */
    private static FDiningApplication mApplication;
    /**
     * Built once in onCreate; every caller of getNetApi on this instance gets the same object.
     */
    private NetworkApi mNetworkApi;
    private String logoName;
    private String scopeIdList;
    private String typeId;
    private String cityId;
    private String locationId;
    private String businessId;
    private String uploadResult;
    private String logoResult;
    private String licenseResult;
    private String permitResult;
    private String xpoint;
    private String ypoint;
    private String address;
    private String suppliers_id;
    /**
     * The version getters read fields of this object without a check, so they rely on the package
     * lookup in onCreate having succeeded.
     */
    private PackageInfo mInfo;

    /**
     * Activities registered through addActivity, less those closed since. exit() finishes all of
     * them together.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getFDiningApplication returns this system-created instance from here
        // on instead of building its own.
        mApplication = this;
        mNetworkApi = new NetworkApiImpl();
        try {
            // Flag 0 asks for the basic package info only; versionCode and versionName come with
            // it.
            mInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the error is only logged and startup goes on with mInfo left null.
            LogUtil.logException(e);
        }
    }

    public int getVersionCode() {
        return mInfo.versionCode;
    }

    public String getVersionName() {
        return mInfo.versionName;
    }

    /**
     * 返回本Application对象
     * 
     * @return
     */
    public static FDiningApplication getFDiningApplication() {
        // A null field here means the call came before onCreate. The object built here has not run
        // onCreate, so its network API and package info are null.
        if (mApplication == null) {
            mApplication = new FDiningApplication();
        }
        return mApplication;
    }

    /**
     * 返回NetworkApi对象
     * 
     * @return
     */
    public NetworkApi getNetApi() {
        return mNetworkApi;
    }

    /**
     * 获取城市id
     * 
     * @return
     */
    public String getCityId() {
        return cityId;
    }

    /**
     * 存储城市id
     * 
     * @param cityId
     * 
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * 获取乡镇id
     * 
     * @return
     */
    public String getLocationId() {
        return locationId;
    }

    /**
     * 存储乡镇id
     * 
     * @param locationId
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * 获取商圈id
     * 
     * @return
     */
    public String getBusinessId() {
        return businessId;
    }

    /**
     * 存储商圈id
     * 
     * @param businessId
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * 获取供应商类别id
     * 
     * @return
     */
    public String getTypeId() {
        return typeId;
    }

    /**
     * 存储供应商类别Id
     * 
     * @param typeId
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * 获取经营范围id字符串
     * 
     * @return
     */
    public String getScopeIdList() {
        return scopeIdList;
    }

    /**
     * 存储经营范围id字符串
     * 
     * @param scopeIdList
     */
    public void setScopeIdList(String scopeIdList) {
        this.scopeIdList = scopeIdList;
    }

    /**
     * 获取logo名字
     * 
     * @return
     */
    public String getLogoName() {
        return logoName;
    }

    /**
     * 存储logo名字
     * 
     * @param logoName
     */
    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    /**
     * 获取上传照片返回数据
     * 
     * @return
     */
    public String getUploadResult() {
        return uploadResult;
    }

    /**
     * 暂存上传照片返回数据
     * 
     * @param uploadResult
     */
    public void setUploadResult(String uploadResult) {
        this.uploadResult = uploadResult;
    }

    /**
     * 获取经度
     * 
     * @return
     */
    public String getXpoint() {
        return xpoint;
    }

    /**
     * 存储经度
     * 
     * @param xpoint
     */
    public void setXpoint(String xpoint) {
        this.xpoint = xpoint;
    }

    /**
     * 获取纬度
     * 
     * @return
     */
    public String getYpoint() {
        return ypoint;
    }

    /**
     * 存储纬度
     * 
     * @param ypoint
     */
    public void setYpoint(String ypoint) {
        this.ypoint = ypoint;
    }

    /**
     * 获取地址
     * 
     * @return
     */
    public String getAddress() {
        return address;
    }

    /**
     * 存储地址
     * 
     * @param address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获取logo返回值
     * 
     * @return
     */
    public String getLogoResult() {
        return logoResult;
    }

    /**
     * 存储logo返回值
     * 
     * @param logoResult
     */
    public void setLogoResult(String logoResult) {
        this.logoResult = logoResult;
    }

    /**
     * 获取营业执照返回值
     * 
     * @return
     */
    public String getLicenseResult() {
        return licenseResult;
    }

    /**
     * 存储营业执照值
     * 
     * @param licenseResult
     */
    public void setLicenseResult(String licenseResult) {
        this.licenseResult = licenseResult;
    }

    /**
     * 获取经营许可证返回值
     * 
     * @return
     */
    public String getPermitResult() {
        return permitResult;
    }

    /**
     * 存储许可证返回值
     * 
     * @param permitResult
     */
    public void setPermitResult(String permitResult) {
        this.permitResult = permitResult;
    }

    public void addActivity(Activity activity) {
        // 已关闭或因配置变化重建的页面不再保留
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
            Activity old = it.next();
            if (old.isFinishing() || old.isChangingConfigurations()) {
                it.remove();
            }
        }
        activityList.add(activity);
    }

    public void exit() {
        // Finishes each tracked activity, then System.exit(0) ends the whole process with status
        // 0.
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

    @Override
    public String toString() {
        // Lists every field except suppliers_id; activityList prints through the list's own
        // toString.
        return "FDiningApplication [mNetworkApi=" + mNetworkApi + ", logoName=" + logoName + ", scopeIdList="
                + scopeIdList + ", typeId=" + typeId + ", cityId=" + cityId + ", locationId=" + locationId
                + ", businessId=" + businessId + ", uploadResult=" + uploadResult + ", logoResult=" + logoResult
                + ", licenseResult=" + licenseResult + ", permitResult=" + permitResult + ", xpoint=" + xpoint
                + ", ypoint=" + ypoint + ", address=" + address + ", mInfo=" + mInfo + ", activityList="
                + activityList + "]";
    }

    @Override
    protected void finalize() throws Throwable {
        // new SimpleDateFormat() formats with the default locale's short date and time pattern.
        System.out.println("FDiningApplication 对象被清空"
                + new SimpleDateFormat().format(new Date()));
        super.finalize();
    }

    public String getSuppliers_id() {
        return suppliers_id;
    }

    public void setSuppliers_id(String suppliers_id) {
        this.suppliers_id = suppliers_id;
    }

}
