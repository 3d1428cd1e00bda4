/*
 * Declares the Retrofit calls for updating the app: a version check and a file download. They
 * return Call, not Observable, so the caller chooses whether to run them synchronously or with
 * enqueue. The check sends the token as a header, unlike the query token in APIService.
 */
package hkq.freshingair.tab.service;

import hkq.freshingair.tab.bean.CheckVersion;
import hkq.freshingair.tab.bean.VersionCodeBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadService {

    //检查最新版本
    @POST("version/check")
    Call<CheckVersion> checkViewsion(@Header("token") String token, @Body VersionCodeBean versionCodeBean);

    //下载安装包
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
