/*
 * Retrofit service for resumes, job intents, job search, company pages, favorites, deliveries and
 * recommendations; each call returns a cold Observable of Wrapper, so nothing is sent until
 * subscription. List endpoints take the page number and size either in the path or as query
 * parameters. updateResume's path starts with a slash, so Retrofit resolves it from the host root
 * instead of under the base URL's path, unlike every other endpoint here.
 */
package com.belnevia.solrifen.plus.api;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.plus.model.CheckJobIntent;
import com.belnevia.solrifen.plus.model.CompanyDetail;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.model.JobDetail;
import com.belnevia.solrifen.plus.model.JobIntent;
import com.belnevia.solrifen.plus.model.ResumeAll;
import com.belnevia.solrifen.plus.model.Wrapper;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * The section codes below are declared out of numeric order but cover each value from "0" to "11"
 * exactly once; as Strings they fit the sectionId path segment of getResume and deleteResume.
 */
public interface JobApi {

    /**
     * 基本信息
     */
    public static final String JBXX = "1";

    /**
     * 简历提升
     */
    public static final String JLTX = "11";

    /**
     * 教育经历
     */
    public static final String JYJL = "2";

    /**
     * 实习经历
     */
    public static final String SXJL = "3";

    /**
     * 语言能力
     */
    public static final String YYNL = "4";

    /**
     * 校内职务
     */
    public static final String XNZW = "6";

    /**
     * 项目经验
     */
    public static final String XMJY = "5";

    public static final String XNHD = "8";

    /**
     * 校内奖励
     */
    public static final String XNJL = "7";

    public static final String JNZS = "10";

    /**
     * 专业技能
     */
    public static final String SCJN = "9";

    /**
     * 全部信息
     */
    public static final String ALL = "0";
    /**
     * DATA holds the plain key "data" and is not one of the numeric section codes.
     */
    public static final String DATA = "data";

    /**
     * 获取简历
     *
     * @param sectionId
     * @return
     */
    @GET("v3/jobfind/resume/section/{sectionId}")
    Observable<Wrapper<ResumeAll>> getResume(@Path("sectionId") String sectionId);

    /**
     * 删除简历项
     *
     * @param sectionId
     * @param seqNum
     * @return
     */
    @POST("v3/jobfind/resume/delete/{sectionId}/{seqNum}")
    Observable<Wrapper<Object>> deleteResume(@Path("sectionId") String sectionId, @Path("seqNum") String seqNum);

    /**
     * 修改简历
     *
     * @param jsonObject
     * @return
     */
    @POST("/v3/jobfind/resume/update")
    Observable<Wrapper<Object>> updateResume(@Body JsonObject jsonObject);

    /**
     * 修改求职意向
     *
     * @param jsonObject
     * @return
     */
    @POST("v3/jobfind/job/intent/update")
    Observable<Wrapper<Object>> updateJobIntent(@Body JsonObject jsonObject);

    /**
     * 获取求职意向
     *
     * @return
     */
    @GET("v3/jobfind/job/intent")
    Observable<Wrapper<JobIntent>> getJobIntent();

    /**
     * 检查是否有求职意向
     *
     * @return
     */
    @GET("v3/jobfind/job/recommend/check")
    Observable<Wrapper<CheckJobIntent>> checkJobIntent();

    /**
     * 获取工作列表
     *
     * @return
     */
    @POST("v3/jobfind/job/search")
    Observable<Wrapper<List<Job>>> getJobs(@Body JsonObject jsonObject);

    /**
     * 获取工作详情
     *
     * @param id
     * @return
     */
    @GET("v3/jobfind/job/detail/{id}")
    Observable<Wrapper<JobDetail>> getJobDetail(@Path("id") String id);

    /**
     * 检查是否能投递岗位
     *
     * @param jobId
     * @return
     */
    @POST("v3/jobfind/resume/deliver/check/{jobId}")
    Observable<Wrapper<Object>> checkIsCanDeliver(@Path("jobId") String jobId);

    /**
     * 投递岗位
     *
     * @param jobId
     * @return
     */
    @POST("v3/jobfind/resume/deliver/{jobId}")
    Observable<Wrapper<Object>> deliverJob(@Path("jobId") String jobId);

    /**
     * 公司信息详情
     *
     * @param companyId
     * @return
     */
    @GET("v3/jobfind/company/home/{id}")
    Observable<Wrapper<CompanyDetail>> getCompanyDetail(@Path("id") String companyId);

    /**
     * 公司招聘列表信息
     *
     * @return
     */
    @GET("v3/jobfind/company/home/jobs")
    Observable<Wrapper<List<Job>>> getPublishJobs(@Query("id") String id, @Query("pageNum") int num, @Query("pageSize") int size);

    /**
     * 收藏列表
     *
     * @return
     */
    @GET("v3/jobfind/job/favorite/list/{pageNum}/{pageSize}")
    Observable<Wrapper<List<Job>>> getJobFavorite(@Path("pageNum") int num, @Path("pageSize") int size);

    /**
     * 添加收藏
     *
     * @param jobId
     * @return
     */
    @POST("v3/jobfind/job/favorite/add/{jobId}")
    Observable<Wrapper<Object>> addFavorite(@Path("jobId") String jobId);

    /**
     * 删除收藏
     *
     * @param jobId
     * @return
     */
    @POST("v3/jobfind/job/favorite/delete/{jobId}")
    Observable<Wrapper<Object>> deleteFavorite(@Path("jobId") String jobId);

    /**
     * 投递记录
     *
     * @return
     */
    @GET("v3/jobfind/job/deliver/record/{pageNum}/{pageSize}")
    Observable<Wrapper<List<Job>>> getJobDeliver(@Path("pageNum") int num, @Path("pageSize") int size);

    /**
     * 验证生涯职业规划
     *
     * @return
     */
    @GET("v3/jobfind/job/recommend/check")
    Observable<Wrapper<JobBean>> checkCareerObjective();

    @GET("v3/jobfind/job/recommend/intent/{pageNum}/{pageSize}")
    Observable<Wrapper<List<JobBean>>> getJobListByObjective(@Path("pageNum")int pageNum, @Path("pageSize")int pageSize);

    @GET("v3/jobfind/job/recommend/major/{num}/{size}")
    Observable<Wrapper<List<JobBean>>> getJobListByMajor(@Path("num")int pageNum, @Path("size")int pageSize);

    /**
     * These three paged endpoints take the same page-and-size pair as FindJobContract.Presenter's
     * getJobListByObjective, getJobListByMajor and getJobListNoLogin.
     */
    @GET("v3/jobfind/job/recommend/loginout/{num}/{size}")
    Observable<Wrapper<List<JobBean>>> getJobListNoLogin(@Path("num")int pageNum, @Path("size")int pageSize);



}
