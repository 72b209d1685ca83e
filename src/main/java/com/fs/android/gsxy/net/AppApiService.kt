/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface. Every method returns an
 * RxJava Observable that wraps a BaseBean for a single object or a BaseListBean for a list. GET
 * methods send their arguments as query parameters, and POST methods marked FormUrlEncoded send
 * theirs as form fields. The unmarked POSTs send no form body; deleteMyNote puts question_id in
 * the URL instead. Retrofit leaves out any query or field whose value is null, so a nullable id
 * such as make_id or section_id disappears from the request when it is absent. Kotlin defaults
 * such as is_app = 1, type = 1, limit = 99999999 and page = 1 are filled in before Retrofit sees
 * the call.
 */
package com.fs.android.gsxy.net

import com.fs.android.gsxy.net.bean.ChapterPracticeBean
import com.fs.android.gsxy.net.bean.ChapterPracticeListBean
import com.fs.android.gsxy.net.bean.CheckAuthBean
import com.fs.android.gsxy.net.bean.CollectionCourseBean
import com.fs.android.gsxy.net.bean.CollectionQuestionBean
import com.fs.android.gsxy.net.bean.CosBean
import com.fs.android.gsxy.net.bean.CourseNotesBean
import com.fs.android.gsxy.net.bean.CourseTaskBean
import com.fs.android.gsxy.net.bean.ExercisesRecordBean
import com.fs.android.gsxy.net.bean.ListQuestBean
import com.fs.android.gsxy.net.bean.ListenRecordBean
import com.fs.android.gsxy.net.bean.MajorBean
import com.fs.android.gsxy.net.bean.MajorListBean
import com.fs.android.gsxy.net.bean.MajorSelectBean
import com.fs.android.gsxy.net.bean.MyCourseInfoBean
import com.fs.android.gsxy.net.bean.NotesCourseBean
import com.fs.android.gsxy.net.bean.NotesQuestBean
import com.fs.android.gsxy.net.bean.PathBen
import com.fs.android.gsxy.net.bean.PayTuitionBean
import com.fs.android.gsxy.net.bean.PersonalInfoBean
import com.fs.android.gsxy.net.bean.PhotoUrlBean
import com.fs.android.gsxy.net.bean.PostAnswerBean
import com.fs.android.gsxy.net.bean.PracticeBean
import com.fs.android.gsxy.net.bean.QuestionIntelDisBean
import com.fs.android.gsxy.net.bean.QuestionRandomBean
import com.fs.android.gsxy.net.bean.QuestionnaireBean
import com.fs.android.gsxy.net.bean.SchoolResultBean
import com.fs.android.gsxy.net.bean.SectionBean
import com.fs.android.gsxy.net.bean.SectionDetailsBean
import com.fs.android.gsxy.net.bean.SectionPracticeBean
import com.fs.android.gsxy.net.bean.SimulateBean
import com.fs.android.gsxy.net.bean.StudyBean
import com.fs.android.gsxy.net.bean.StudyProgressBean
import com.fs.android.gsxy.net.bean.SubmitResultBean
import com.fs.android.gsxy.net.bean.UnifyResultBean
import com.fs.android.gsxy.net.bean.UpdateBean
import com.fs.android.gsxy.net.bean.UserBean
import com.fs.android.gsxy.net.bean.WrongCourseBean
import com.fs.android.gsxy.net.bean.WrongQuestionBean
import com.jallelin.common.ccc.net.BaseBean
import com.jallelin.common.ccc.net.BaseListBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime, and a request is only sent when the returned
 * Observable is subscribed. Relative paths are appended to the base URL. The leading slash in
 * confirmNotice's "/v1-student-notification" makes it resolve against the host root instead.
 * getPractice and getCountryPractice call the same v1-user-practice path but parse the response
 * differently: the first reads a single ChapterPracticeBean and the second a list of
 * ChapterPracticeListBean. Callers must pick the one whose shape matches what they expect.
 */
interface AppApiService {
    /**
     * 获取cos信息
     */
    @GET("cos")
    fun getCos(): Observable<BaseBean<CosBean>>

    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("v1-send-code")
    fun getSendCode(@Field("mobile")mobile:String):Observable<BaseBean<Any>>

    /**
     * 验证验证码
     */
    @FormUrlEncoded
    @POST("v1-user-ver-code")
    fun authVerCode(@Field("mobile")mobile:String,@Field("ver_code")ver_code:String):Observable<BaseBean<Any>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("v1-loginv2")
    fun getLoginApi(@Field("account")account:String,@Field("password")password:String,@Field("is_app")is_app:Int=1): Observable<BaseBean<UserBean>>

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("v1-mobile-loginv2")
    fun getCodeLogin(@Field("mobile")mobile:String,@Field("mobile_code")mobile_code:String,@Field("is_app")is_app:Int=1): Observable<BaseBean<UserBean>>

    /**
     * 获取版本信息
     */
    @GET("v1-user-version")
    fun getVersion(@Query("type")type:Int=1): Observable<BaseBean<UpdateBean>>

    /**
     * 首页-查看个人信息
     */
    @GET("v1-user-index-info")
    fun getPersonal(): Observable<BaseBean<PersonalInfoBean>>


    /**
     * 首页-学习进度
     */
    @GET("v1-user-index-pro")
    fun getMajorList(): Observable<BaseListBean<MajorListBean>>

    /**
     * 首页-查看课程学习进度
     */
    @GET("v1-user-index-rate")
    fun studyProgressApi(): Observable<BaseBean<StudyProgressBean>>

    /**
     * 首页-我的课程--我的课程-专业切换
     */
    @GET("v1-user-index-up-class")
    fun selectMajor(@Query("id")id:Int?): Observable<BaseBean<MajorSelectBean>>

    /**
     * 我的课程-课程各章节信息
     */
    @GET("v1-user-section")
    fun getSectionListApi(@Query("course_id")course_id:String?)
            : Observable<BaseListBean<SectionBean>>

    /**
     * 用户头像
     */
    @GET("v1-get-photo")
    fun getPhotoUrl(@Query("tag")tag:Int)
            : Observable<BaseBean<PhotoUrlBean>>

    /**
     * 订单搜索-考试结果记录
     */
    @GET("v1-user-get-unify")
    fun getUnifyResult(): Observable<BaseListBean<UnifyResultBean>>

    /**
     * 订单搜索-校内学习记录
     */
    @GET("v1-user-get-recognize")
    fun getSchoolResult(): Observable<BaseListBean<SchoolResultBean>>

    /**
     * 任务-考勤打卡
     */
    @GET("v1-user-task-list")
    fun getChapterTaskList(@Query("course_id")course_id:Int?): Observable<BaseBean<ChapterPracticeBean>>

    /**
     * 签到
     */
    @GET("v1-user-section-task")
    fun getCourseTask(@Query("course_id")course_id:String): Observable<BaseBean<CourseTaskBean>>

    /**
     * 签到-阶段测试
     */
    @GET("v1-user-practice")
    fun getPractice(@Query("course_id")course_id:Int?)
            :Observable<BaseBean<ChapterPracticeBean>>

    /**
     * 考勤打卡
     */
    @GET("v1-user-practice")
    fun getCountryPractice(@Query("course_id")course_id:Int?)
            :Observable<BaseListBean<ChapterPracticeListBean>>

    /**
     * 阶段测试各测试项目
     */
    @GET("v1-user-question-intel-dis")
    fun getPracticeListApi(@Query("course_id")course_id:Int?)
            :Observable<BaseListBean<QuestionIntelDisBean>>

    /**
     * 章节测试 各测试项目
     */
    @GET("v1-user-question-random-dis")
    fun getQuestionRandomList(@Query("course_id")course_id:Int?)
            :Observable<BaseListBean<QuestionRandomBean>>

    /**
     * 实训测试
     */
    @GET("v1-practice-test-type")
    fun getPracticeTab()
            :Observable<BaseListBean<PracticeBean>>

    /**
     * 实训测试筛选
     */
    @GET("v1-practice-test-course")
    fun getPracticeCourseTab(@Query("profession_id")profession_id:Int?,@Query("course_type")course_type:Int?,@Query("type_id")type_id:Int?)
            :Observable<BaseListBean<PracticeBean>>

    /**
     * 实训测试列表
     */
    @GET("v1-practice-test-list")
    fun getSimulateListApi(@Query("profession_id")profession_id:Int?
                           ,@Query("course_type")course_type:Int?
                           ,@Query("type_id")type_id:Int?
                           ,@Query("course_id")course_id:Int?)
            :Observable<BaseBean<SimulateBean>>

    /**
     * 章节 考试
     */
    @GET("v1-user-test-exam")
    fun getTestExam(@Query("test_id")test_id:String
                              ,@Query("make_id")make_id:String)
            :Observable<BaseBean<SectionPracticeBean>>

    /**
     * 章节 测试
     */
    @GET("v1-user-question-test-pra")
    fun getTestPractice(@Query("test_id")test_id:String
            ,@Query("make_id")make_id:String)
            :Observable<BaseBean<SectionPracticeBean>>

    /**
     * 考试评阅
     */
    @FormUrlEncoded
    @POST("exam_line_id")
    fun examReciew(@Field("exam_line_id")exam_line_id:String?)
            :Observable<BaseBean<Any>>

    /**
     * 确认通知
     */
    @POST("/v1-student-notification")
    fun confirmNotice()
            :Observable<BaseBean<Any>>

    /**
     * 问卷调查
     */
    @GET("v1-student-questionnaire")
    fun getQuestionnaire()
            : Observable<BaseBean<QuestionnaireBean>>

    /**
     * 校内学习-答案解析
     */
    @GET("v1-user-question-sec-pra")
    fun getCountrySectionPractice(@Query("course_id")course_id:String
                                  ,@Query("section_id")section_id:String
                                  ,@Query("make_id")make_id:String?=null)
            : Observable<BaseBean<SectionPracticeBean>>

    /**
     * 校内学习-章节特训
     */
    @GET("v1-user-question-sec-work")
    fun getSectionPractice(@Query("course_id")course_id:String
                           ,@Query("section_id")section_id:String
                           ,@Query("make_id")make_id:String?)
            : Observable<BaseBean<SectionPracticeBean>>

    /**
     * 校内学习-各章节视频
     */
    @GET("v1-user-section-learn")
    fun getSectionDetails(@Query("course_id")course_id:String
                           ,@Query("section_id")section_id:String)
            : Observable<BaseBean<SectionDetailsBean>>

    /**
     * 校内学习-各章节信息笔记
     */
    @GET("v1-user-note-all")
    fun getSectionNotes(@Query("section_id")section_id:String
                          ,@Query("limit")limit:Int)
            : Observable<BaseBean<CourseNotesBean>>

    /**
     * 校内学习-各章节个人笔记
     */
    @GET("v1-user-note-my")
    fun getUserCourseNotes(@Query("section_id")section_id:String
                        ,@Query("limit")limit:Int)
            : Observable<BaseBean<CourseNotesBean>>

    /**
     * 切换专业--微信支付
     */
    @GET("v1-pay-tuition")
    fun getPayTuition()
            : Observable<BaseBean<PayTuitionBean>>

    /**
     * 意见反馈 投诉
     */
    @FormUrlEncoded
    @POST("v1-user-complaint")
    fun getFeedBack(@Field("tel")tel:String,@Field("content")content:String,@Field("phone")phone:String
            )
            : Observable<BaseBean<Any>>

    /**
     * 错题强化-错题强化专业
     */
    @GET("v1-user-error-course")
    fun getWrongCourse(): Observable<BaseListBean<WrongCourseBean>>

    /**
     * 错题强化-错题列表
     */
    @GET("v1-user-error-question")
    fun getWrongQuest(@Query("course_id") course_id:String): Observable<BaseBean<WrongQuestionBean>>

    /**
     * 章节练习/考试--错题列表
     */
    @GET("v1-user-error-list")
    fun getErrorList(@Query("course_id") course_id:String
                        ,@Query("question_style") question_style:String
                     ,@Query("make_id") make_id:String)
            : Observable<BaseBean<SectionPracticeBean>>
    /**
     * 错题详情
     */
    @GET("v1-user-question-make-info")
    fun getAnalysis(@Query("make_id") make_id:Int?): Observable<BaseBean<SectionPracticeBean>>

    /**
     * 强化训练-考勤打卡
     */
    @GET("v1-user-question-intel")
    fun getQuestIntel(@Query("course_id") course_id:Int
                      ,@Query("question_style") question_style:Int
                      ,@Query("total") total:Int
                      ,@Query("start") start:Int
                      ,@Query("title") title:String
                      ,@Query("make_id") make_id:String
                      ): Observable<BaseBean<SectionPracticeBean>>
    /**
     * 强化训练-单选（判断）
     */
    @GET("v1-user-question-random")
    fun getRandomQuest(@Query("course_id") course_id:String
                      ,@Query("question_title") question_title:String
                      ,@Query("make_id") make_id:String
                      ): Observable<BaseBean<SectionPracticeBean>>

    /**
     * 收藏夹--专业
     */
    @GET("v1-user-coll-course")
    fun getCollectionCourse(): Observable<BaseListBean<CollectionCourseBean>>

    /**
     * 收藏题目列表
     */
    @GET("v1-user-coll-list")
    fun getCollectList(@Query("course_id") course_id:String
                       ,@Query("question_style") question_style:String
                       ,@Query("make_id") make_id:String
    ): Observable<BaseBean<ListQuestBean>>

    /**
     * 笔记专业列表
     */
    @GET("v1-user-qnote-course")
    fun getNotesCourse(): Observable<BaseListBean<NotesCourseBean>>

    /**
     * 笔记题目列表
     */
    @GET("v1-user-qnote-question")
    fun getNotesQuest(@Query("course_id") course_id:String): Observable<BaseBean<NotesQuestBean>>

    /**
     * 笔记列表
     */
    @GET("v1-user-qnote-list")
    fun getCollectNote(@Query("course_id") course_id:String
                       ,@Query("question_style") question_style:String
                       ,@Query("make_id") make_id:String
    ) :    Observable<BaseBean<ListQuestBean>>

    /**
     * 题目笔记添加
     */
    @FormUrlEncoded
    @POST("v1-user-qnote-post")
    fun addQuestNote(@Field("course_id") course_id:Int
                      ,@Field("question_id") question_id:String
                      ,@Field("content") content:String
    ) : Observable<BaseBean<Any>>

    /**
     * 错题改错
     */
    @FormUrlEncoded
    @POST("v1-user-post-feed")
    fun postError(@Field("error_describe")error_describe:String
                   ,@Field("error_type")error_type:String
                   ,@Field("question_id")question_id:String
            ):Observable<BaseBean<Any>>

    /**
     * 收藏题目
     */
    @FormUrlEncoded
    @POST("v1-user-coll-post")
    fun collectPost(@Field("course_id") course_id:Int
                   ,@Field("question_id") question_id:String):
            Observable<BaseBean<Any>>

    /**
     * 取消收藏题目
     */
    @FormUrlEncoded
    @POST("v1-user-coll-del")
    fun collectCancel(@Field("question_id") question_id:String):
            Observable<BaseBean<Any>>

    /**
     * 开始做题
     */
    @FormUrlEncoded
    @POST("v1-user-question-post-answer")
    fun postAnswer(@Field("id") id:Int?
                   ,@Field("make_id") make_id:Int?
                   ,@Field("option") option:String,
                   @Field("choice_correct_thumb") choice_correct_thumb:String?=null):
            Observable<BaseBean<PostAnswerBean>>

    /**
     * 交卷
     */
    @FormUrlEncoded
    @POST("v1-user-post-submit")
    fun submitAnswer(@Field("make_id") make_id:Int?,@Field("force") force:Int?=null):
            Observable<BaseBean<SubmitResultBean>>

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("v1-user-card-phone")
    fun authIdCard(@Field("id_card_phone") id_card_phone:String
                  ,@Field("id_card_behind") id_card_behind:String):
            Observable<BaseBean<Any>>

    /**
     * 人脸识别
     */
    @FormUrlEncoded
    @POST("v1-user-face-card")
    fun authFace( @Field("url") url:String):Observable<BaseBean<Any>>

    /**
     * 人脸识别-章节
     */
    @FormUrlEncoded
    @POST("v1-user-face-face")
    fun courseAuthFace( @Field("url") url:String
                        ,@Field("type") type:Int=1
                        ,@Field("section_id") section_id:String):Observable<BaseBean<Any>>

    /**
     * 实名认证-状态检测
     */
    @POST("v1-user-index-checkAuthStatus")
    fun checkAuthState():Observable<BaseBean<CheckAuthBean>>

    /**
     * 用户收藏
     */
    @GET("v1-user-coll-question")
    fun getCollectionQuestion(@Query("course_id") course_id:String):Observable<BaseBean<CollectionQuestionBean>>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("v1-user-reset-pass")
    fun resetPwd(@Field("new_password") new_password:String
                 ,@Field("confirm_password") confirm_password:String):Observable<BaseBean<Any>>

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("v1-user-forget-pass")
    fun setNewPwd(@Field("mobile") mobile:String
                  ,@Field("new_password") new_password:String
                  ,@Field("confirm_password") confirm_password:String)
            :Observable<BaseBean<Any>>

    /**
     * 其他个人信息
     */
    @GET("v1-user-my-info")
    fun getMajorInfo(@Query("profession_id") profession_id:Int?)
            : Observable<BaseBean<MajorBean>>

    /**
     * 个人信息-我的课程
     */
    @GET("v1-user-my-course")
    fun getStudyList(@Query("course_type") course_type:String
                     ,@Query("rate_type") rate_type:Int?)
            : Observable<BaseListBean<StudyBean>>

    /**
     * 个人中心-我的课程各课程详情
     */
    @GET("v1-user-my-course-info")
    fun getMyCourseInfo(@Query("course_id") course_id:String): Observable<BaseBean<MyCourseInfoBean>>

    /**
     * 个人信息-听课记录
     */
    @GET("v1-user-learn-record")
    fun getListenRecord()
            : Observable<BaseListBean<ListenRecordBean>>


    /**
     * 个人信息-练习记录
     */
    @GET("v1-user-make-record")
    fun getExercisesRecord(@Query("limit") limit:Int=99999999
                 ,@Query("page") page:Int=1):Observable<BaseBean<ExercisesRecordBean>>

    /**
     * 认证申诉-获取授权链接
     */
    @GET("v1-get-patch")
    fun getPath(@Query("tag")tag:String):Observable<BaseBean<PathBen>>

    /**
     * 添加笔记
     */
    @FormUrlEncoded
    @POST("v1-user-note-post")
    fun addNotes(@Field("id")id:String?=null
                       ,@Field("section_id")section_id:String?
                       ,@Field("content")content:String
                       ,@Field("is_open")is_open:Int?):Observable<BaseBean<Any>>
    /**
     * 笔记权限设置
     */
    @FormUrlEncoded
    @POST("v1-user-note-up-open")
    fun editOpen(@Field("id")id:String
                 ,@Field("is_open")is_open:Int):Observable<BaseBean<Any>>

    /**
     * 删除笔记
     */
    @FormUrlEncoded
    @POST("v1-user-note-delete")
    fun deleteNotes(@Field("id")id:String):Observable<BaseBean<Any>>

    /**
     * 提交视频播放记录
     */
    @FormUrlEncoded
    @POST("v1-user-rate_record")
    fun postVideoRecord(@Field("course_id")course_id:String
                        ,@Field("section_id")section_id:String
                        ,@Field("watch_duration")watch_duration:Int
                        ,@Field("sign")sign:String
                        ,@Field("time")time:String
                        ,@Field("is_complete")is_complete:Int
                        ,@Field("current_node")current_node:Int):Observable<BaseBean<Any>>

    /**
     * 删除 我的笔记
     */
    @POST("v1-user-question-qnote-del")
    fun deleteMyNote(@Query("question_id")question_id:String):Observable<BaseBean<Any>>
}
