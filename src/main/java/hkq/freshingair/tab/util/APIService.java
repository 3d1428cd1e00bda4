/*
 * Declares the Retrofit endpoints for the app as RxJava Observables: login, device list, day
 * history, floors and banner. All of these are relative to the base URL given to Retrofit. The two
 * weather calls use absolute URLs, which Retrofit uses in place of the base URL. Login posts form
 * fields, and every other call is a GET with query parameters.
 */
package hkq.freshingair.tab.util;

import hkq.freshingair.tab.bean.AllDevInfo;
import hkq.freshingair.tab.bean.BannerB;
import hkq.freshingair.tab.bean.DeviceInfomation;
import hkq.freshingair.tab.bean.HFAirQuality;
import hkq.freshingair.tab.bean.HFWeather;
import hkq.freshingair.tab.bean.HistoryBean;
import hkq.freshingair.tab.bean.LoginBean;
import hkq.freshingair.tab.bean.ResultObj;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The device, history and floor calls send the token as a query parameter, and their replies are
 * wrapped in ResultObj.
 */
public interface APIService {

    //登录
    @FormUrlEncoded
    @POST("user/login")
    Observable<ResultObj<LoginBean>> userLogin(@Field("userName") String userName, @Field("pwd") String pwd,
                                               @Field("mac") String mac, @Field("type") int type);

    //用户的设备列表
    @GET("equipment/list")
    Observable<ResultObj<List<DeviceInfomation>>> getGroup(@Query("token") String token);

    //设备某天的历史数据, type: pm25 tvoc sd wd
    @GET("equipment/history")
    Observable<ResultObj<List<HistoryBean>>> getHistory(@Query("token") String token, @Query("deviceId") int deviceId,
                                                        @Query("date") String date, @Query("type") String type);

    //楼层
    @GET("floor/list")
    Observable<ResultObj<List<AllDevInfo>>> getFloor(@Query("token") String token);

    //轮播图
    @GET("banner/get")
    Observable<BannerB> getBanner();

    //和风天气 实况天气
    @GET("http://free-api.heweather.com/s6/weather/now")
    Observable<HFWeather> getWeather(@Query("location") String city);

    //和风天气 实况空气质量
    @GET("http://free-api.heweather.com/s6/air/now")
    Observable<HFAirQuality> getAir(@Query("location") String city);
}
