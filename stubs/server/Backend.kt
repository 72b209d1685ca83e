// Stand-in for the app's backend (stubs/server): in-memory state seeded from seed.json, routing table,
// envelope, accounts, login, verification steps, class switching and object storage.
package stubserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import javax.crypto.Cipher

class Fail(val code: Int, msg: String) : RuntimeException(msg)
fun fail(code: Int, msg: String): Nothing = throw Fail(code, msg)
class Msg(val result: Any?, val msg: String)

fun now() = System.currentTimeMillis() / 1000
fun fmt(t: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(t * 1000))
fun parseTime(s: String?): Long = s?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it).time / 1000 }.getOrNull() } ?: now()
fun jo(vararg p: Pair<String, Any?>) = JSONObject(LinkedHashMap<String, Any?>().apply { p.forEach { put(it.first, it.second) } })
fun ja(items: Iterable<Any?>) = JSONArray(items.toMutableList())
fun JSONObject.i(k: String) = getIntValue(k)
fun JSONObject.s(k: String): String? = getString(k)
fun JSONObject.arr(k: String): List<JSONObject> = getJSONArray(k)?.map { it as JSONObject } ?: emptyList()
fun JSONObject.ints(k: String): List<Int> = getJSONArray(k)?.map { (it as Number).toInt() } ?: emptyList()
fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
fun md5(s: String) = hex(MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)))
fun pwHash(pw: String) = hex(MessageDigest.getInstance("SHA-256").digest("gsxy:$pw".toByteArray(Charsets.UTF_8)))
fun dur(sec: Int) = if (sec >= 3600) "${sec / 3600}小时${sec % 3600 / 60}分" else "${sec / 60}分${sec % 60}秒"
fun mmss(sec: Int) = "%02d分%02d秒".format(sec / 60, sec % 60)

class Req(val path: String, val p: Map<String, String>) {
    lateinit var stu: JSONObject
    val sid get() = stu.i("id")
    fun s(k: String) = p[k]?.trim()
    fun int(k: String) = s(k)?.toIntOrNull()
    fun need(k: String, msg: String) = s(k)?.takeIf { it.isNotEmpty() && it != "null" } ?: fail(400, msg)
}

class Rate(val sid: Int, val lesson: Int) {
    var last = 0; var long = 0; var watch = 0; var learned = 0
    var taskStatus = 0; var taskScore = 0; var fullMarks = 0
    var lastPost = 0L; val created = now(); var updated = now()
}

class Backend(seedText: String, keyText: String, val base: String) {
    val seed: JSONObject = JSON.parseObject(seedText)
    private val key: PrivateKey = KeyFactory.getInstance("RSA")
        .generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(keyText.replace(Regex("\\s"), ""))))
    private val logLines = ArrayList<String>()
    val rnd = SecureRandom()
    private var seq = 500
    fun nid() = ++seq

    fun index(k: String) = LinkedHashMap<Int, JSONObject>().apply { seed.arr(k).forEach { put(it.i("id"), it) } }
    val profs = index("professions"); val teachers = index("teachers"); val classes = index("classes")
    val courses = index("courses"); val tests = index("tests"); val students = index("students")
    val lessons = LinkedHashMap<Int, JSONObject>()
    val qs = HashMap<Int, JSONObject>()

    val tokens = HashMap<String, Int>()
    val codes = HashMap<String, Pair<String, Long>>()
    val verified = HashMap<String, Long>()
    val cosTokens = HashMap<String, Long>()
    val objects = HashMap<String, Pair<ByteArray, String>>()
    val rates = HashMap<String, Rate>()
    val atts = LinkedHashMap<Int, Att>()
    val notes = ArrayList<JSONObject>()
    val qnotes = ArrayList<JSONObject>()
    val favs = HashMap<Int, LinkedHashSet<Int>>()
    val errs = HashMap<Int, LinkedHashSet<Int>>()
    val records = HashMap<String, JSONArray>()

    init {
        courses.values.forEach { c ->
            c.arr("chapters").forEach { ch ->
                ch.arr("lessons").forEach { l -> l["course_id"] = c.i("id"); l["chapter_id"] = ch.i("id"); lessons[l.i("id")] = l }
            }
            c.arr("questions").forEach { norm(it, c.i("id"), null) }
        }
        students.values.forEach { s ->
            s["pw"] = pwHash(s.s("password") ?: ""); s.remove("password")
            s.arr("rates").forEach { j ->
                rate(s.i("id"), j.i("lesson"), true)!!.apply {
                    last = j.i("last_node"); long = j.i("long_node"); watch = j.i("watch"); learned = j.i("learn_status"); updated = parseTime(j.s("at"))
                }
            }
        }
        seed.arr("lesson_notes").forEach { n ->
            val t = parseTime(n.s("created_at"))
            notes += jo("id" to nid(), "student_id" to n.i("student_id"), "section_id" to n.i("lesson"), "course_id" to lessons[n.i("lesson")]?.i("course_id"),
                "content" to n.s("content"), "is_open" to n.i("is_open"), "status" to 1, "created_at" to fmt(t), "updated_at" to fmt(t))
        }
    }

    @Volatile var echo = false
    fun log(line: String) { synchronized(logLines) { logLines += line }; if (echo) println(line) }
    fun logSnapshot(): List<String> = synchronized(logLines) { logLines.toList() }

    fun rsa(v: String?): String? = try {
        val c = Cipher.getInstance("RSA/ECB/PKCS1Padding"); c.init(Cipher.DECRYPT_MODE, key)
        String(c.doFinal(Base64.getDecoder().decode(v!!.replace(' ', '+').replace(Regex("\\s"), ""))), Charsets.UTF_8)
    } catch (e: Exception) { null }

    fun rate(sid: Int, lesson: Int, create: Boolean = false): Rate? =
        rates["$sid:$lesson"] ?: if (create) Rate(sid, lesson).also { rates["$sid:$lesson"] = it } else null

    // ---- enrollment helpers
    fun enrolled(s: JSONObject) = s.ints("classes").sortedBy { if (it == s.i("current")) 0 else 1 }.mapNotNull { classes[it] }
    fun curClass(s: JSONObject) = classes[s.i("current")]!!
    fun curProf(s: JSONObject) = curClass(s).i("profession_id")
    fun curCourses(s: JSONObject) = courses.values.filter { it.i("profession_id") == curProf(s) }
    fun prof(r: Req): Int = r.int("profession_id")?.takeIf { p -> enrolled(r.stu).any { it.i("profession_id") == p } } ?: curProf(r.stu)
    fun course(r: Req, id: Int? = r.int("course_id")): JSONObject {
        val c = courses[id] ?: fail(404, "课程不存在")
        if (enrolled(r.stu).none { it.i("profession_id") == c.i("profession_id") }) fail(404, "您未报读该课程")
        return c
    }
    fun lessonsOf(c: JSONObject) = c.arr("chapters").flatMap { it.arr("lessons") }
    fun lesson(c: JSONObject, id: Int?) = lessons[id]?.takeIf { it.i("course_id") == c.i("id") } ?: fail(404, "课时不存在")
    fun work(l: JSONObject) = if (courses[l.i("course_id")]!!.i("course_type") == 2) l.ints("homework") else l.ints("practice")

    // ---- routing
    fun api(path: String, p: Map<String, String>, token: String?, method: String): String {
        val r = Req(path, p)
        val env = synchronized(this) {
            try {
                val h = ROUTES[path] ?: fail(404, "接口不存在")
                if (path !in OPEN) r.stu = students[tokens[token ?: ""] ?: fail(413, "登录已失效，请重新登录")]!!
                val res = h(this, r)
                if (res is Msg) env(200, res.msg, res.result) else env(200, "操作成功", res)
            } catch (f: Fail) {
                env(f.code, f.message, if (path in LISTS) JSONArray() else null)
            } catch (e: Exception) {
                log("ERROR $path: $e"); env(500, "服务器繁忙，请稍后再试", if (path in LISTS) JSONArray() else null)
            }
        }
        log("$method $path -> ${env["code"]}")
        return out(env)
    }

    fun env(code: Int, msg: String?, result: Any?) = jo("code" to code, "msg" to msg, "result" to result, "expand" to null)
    fun out(o: Any?): String = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).replace("{base}", base)

    // ---- account
    fun userBean(s: JSONObject, token: String) = jo(
        "title" to s.s("title"), "sex" to s["sex"], "birthday" to s.s("birthday"), "identity" to s.s("identity"), "id_card_phone" to s.s("id_card_phone"),
        "id_card_info" to s.s("id_card_behind"), "thumb" to s.s("thumb"), "first_phone" to s.s("mobile"), "nation" to s.s("nation"), "mobile" to s.s("mobile"),
        "tel" to s.s("tel"), "email" to s.s("email"), "address" to s.s("address"), "exam_number" to s.s("exam_number"), "lock" to s.i("lock"),
        "first_login_verify" to s.i("first_login_verify"), "status" to s.i("status"), "image" to s.s("face_url"), "created_at" to s.s("created_at"),
        "updated_at" to fmt(now()), "user_type" to "student", "mobile_token" to token, "token" to token, "is_one_login" to s.i("is_one_login"),
        "classList" to ja(enrolled(s).map { c ->
            jo("profession_id" to c.i("profession_id"), "professionName" to profs[c.i("profession_id")]?.s("title"), "class_id" to c.i("id"), "className" to c.s("title"))
        }))

    fun login(s: JSONObject): Any {
        if (s.i("lock") == 1 || s.i("status") == 0) fail(403, "账号已被锁定，请联系班主任")
        val sid = s.i("id")
        if (s.i("is_one_login") == 1) tokens.values.removeIf { it == sid }
        val t = hex(ByteArray(16).also { rnd.nextBytes(it) })
        tokens[t] = sid
        return Msg(userBean(s, t), "登录成功")
    }

    fun byMobile(m: String?) = students.values.firstOrNull { it.s("mobile") == m }

    fun useCode(m: String, code: String?) {
        val c = codes[m]
        if (c == null || code == null || c.first != code.trim() || c.second < now()) fail(400, "验证码错误或已过期")
        codes.remove(m); verified[m] = now()
    }

    fun sendCode(r: Req): Any {
        val m = r.s("mobile") ?: ""
        if (!Regex("1\\d{10}").matches(m)) fail(400, "手机号格式不正确")
        byMobile(m) ?: fail(404, "该手机号未注册")
        val code = "%06d".format(rnd.nextInt(1000000))
        codes[m] = code to now() + 300
        // Unlike a real send-code service, no SMS goes out: the six-digit code, valid for 300 s,
        // only reaches the log that logSnapshot returns.
        log("SMS to $m: code $code")
        return Msg(null, "验证码已发送")
    }

    fun pwLogin(r: Req): Any {
        val acc = r.s("account") ?: ""
        val s = students.values.firstOrNull { acc.isNotEmpty() && (it.s("mobile") == acc || it.s("identity").equals(acc, true)) } ?: fail(400, "账号或密码错误")
        val pw = rsa(r.p["password"]) ?: fail(400, "账号或密码错误")
        if (pwHash(pw) != s.s("pw")) fail(400, "账号或密码错误")
        return login(s)
    }

    fun codeLogin(r: Req): Any {
        val m = r.s("mobile") ?: ""
        val s = byMobile(m) ?: fail(404, "该手机号未注册")
        useCode(m, rsa(r.p["mobile_code"]) ?: fail(400, "验证码错误或已过期"))
        return login(s)
    }

    fun verCode(r: Req): Any {
        val m = r.s("mobile") ?: ""
        byMobile(m) ?: fail(404, "该手机号未注册")
        val v = r.p["ver_code"] ?: ""
        useCode(m, rsa(v) ?: v)
        return Msg(null, "验证成功")
    }

    fun newPw(s: JSONObject, a: String?, b: String?) {
        if (a.isNullOrEmpty() || b.isNullOrEmpty()) fail(400, "请输入新密码")
        if (a != b) fail(400, "两次密码输入不一致")
        if (a.length < 8) fail(400, "密码长度不能少于8位")
        s["pw"] = pwHash(a)
    }

    fun forgetPass(r: Req): Any {
        val m = r.s("mobile") ?: ""
        val s = byMobile(m) ?: fail(404, "该手机号未注册")
        if ((verified[m] ?: 0) < now() - 600) fail(400, "请先验证手机号")
        newPw(s, r.p["new_password"], r.p["confirm_password"])
        verified.remove(m)
        return Msg(null, "密码修改成功")
    }

    fun resetPass(r: Req): Any {
        val s = r.stu
        if (s.i("first_login_verify") == 0 && s.i("verify_status") < 4) fail(400, "请先完成前面的认证步骤")
        newPw(s, r.p["new_password"], r.p["confirm_password"])
        if (s.i("first_login_verify") == 0) { s["first_login_verify"] = 1; s["verify_status"] = 0 }
        return Msg(null, "修改成功")
    }

    fun checkPic(url: String?, msg: String): String {
        val u = url?.trim()?.takeIf { it.isNotEmpty() && it != "null" } ?: fail(400, msg)
        if (!u.startsWith("http://") && !u.startsWith("https://")) fail(400, "图片地址无效")
        if (u.startsWith(base + "storage/") && u.removePrefix(base + "storage/") !in objects) fail(400, "图片不存在，请重新上传")
        return u
    }

    fun step(r: Req, need: Int, msg: String): Boolean {
        val s = r.stu
        if (s.i("first_login_verify") == 1) return false
        if (s.i("verify_status") < need) fail(400, msg)
        return s.i("verify_status") == need
    }

    fun idCard(r: Req): Any {
        val f = checkPic(r.p["id_card_phone"], "请上传身份证正面照片")
        val b = checkPic(r.p["id_card_behind"], "请上传身份证背面照片")
        val adv = step(r, 1, "")
        r.stu["id_card_phone"] = f; r.stu["id_card_behind"] = b
        if (adv) r.stu["verify_status"] = 2
        return Msg(null, "身份证认证成功")
    }

    fun faceCard(r: Req): Any {
        val u = checkPic(r.p["url"], "请上传人脸照片")
        val adv = step(r, 2, "请先完成身份证认证")
        r.stu["face_url"] = u
        if (adv) r.stu["verify_status"] = 3
        return Msg(null, "人脸识别成功")
    }

    fun notice(r: Req): Any {
        if (step(r, 3, "请先完成人脸识别")) r.stu["verify_status"] = 4
        r.stu["notice_at"] = fmt(now())
        return Msg(null, "已确认")
    }

    fun checkAuth(r: Req) = jo("verify_status" to if (r.stu.i("first_login_verify") == 0) r.stu.i("verify_status").coerceIn(1, 4) else 0)

    fun version(r: Req): Any? {
        val t = r.int("type") ?: 1
        return seed.arr("versions").filter { it.i("type") == t }.maxByOrNull { it.i("versionCode") }
    }

    fun cos(r: Req): Any {
        val c = seed.getJSONObject("cos")
        val t = hex(ByteArray(20).also { rnd.nextBytes(it) })
        val exp = now() + c.i("ttl")
        cosTokens[t] = exp
        fun rs(n: Int) = Base64.getEncoder().withoutPadding().encodeToString(ByteArray(n).also { rnd.nextBytes(it) }).replace('/', 'x').replace('+', 'y')
        // Tencent COS temporary keys come from its STS service. These are random strings that only
        // put() below honours, by sessionToken until expiredTime.
        return jo("region" to c.s("region"), "Bucket" to c.s("bucket"),
            "credentials" to jo("tmpSecretId" to "AKID" + rs(24), "tmpSecretKey" to rs(30), "sessionToken" to t, "startTime" to now(), "expiredTime" to exp))
    }

    @Synchronized fun put(path: String, token: String?, body: ByteArray, type: String?): Pair<Int, String> {
        val bucket = seed.getJSONObject("cos").s("bucket")
        val objKey = path.substringAfter('/', "")
        val code = when {
            !path.startsWith("$bucket/") || objKey.isEmpty() -> 404
            (cosTokens[token ?: ""] ?: 0) < now() -> 403
            else -> 200
        }
        if (code != 200) {
            log("PUT storage/$path -> $code")
            return code to out(env(code, if (code == 404) "存储桶不存在" else "上传凭证无效或已过期", null))
        }
        objects[path] = body to (type ?: "application/octet-stream")
        log("PUT storage/$path -> 200 (${body.size} bytes)")
        // A real COS upload answers with an empty body and an ETag header; this one answers with
        // the JSON envelope and the object's accessUrl under base.
        return 200 to out(env(200, "ok", jo("accessUrl" to "${base}storage/$path")))
    }

    @Synchronized fun getObject(path: String) = objects[path]

    // ---- home, personal data, class
    fun personal(r: Req): Any {
        val s = r.stu; val c = curClass(s); val p = profs[c.i("profession_id")]!!; val t = teachers[c.i("teacher_id")]
        return jo("title" to s.s("title"), "sex" to s["sex"], "mobile" to s.s("mobile"), "tel" to s.s("tel"), "email" to s.s("email"),
            "address" to s.s("address"), "identity" to s.s("identity"), "exam_number" to s.s("exam_number"), "student_number" to s.s("student_number"),
            "education" to s.s("education"), "thumb" to s.s("thumb"), "school_title" to c.s("school_title"), "institution_id" to c.s("institution_id"),
            "institution_title" to c.s("institution_title"), "class_id" to c.s("id"), "class_title" to c.s("title"), "profession_id" to p.s("id"),
            "profession_title" to p.s("title"), "profession_level" to p.s("level_title"), "profession_credit" to p.s("credit"), "profession_content" to p.s("content"),
            "teacher_id" to t?.s("id"), "teacher_title" to t?.s("name"), "teacher_mobile" to t?.s("mobile"), "teacher_email" to t?.s("email"), "teacher_thumb" to t?.s("thumb"))
    }

    fun enrollment(s: JSONObject, c: JSONObject): JSONObject {
        val p = profs[c.i("profession_id")]!!
        return jo("id" to s.i("id") * 1000 + c.i("id"), "institution_id" to c.i("institution_id"), "profession_id" to p.i("id"), "class_id" to c.i("id"),
            "profession_class_id" to c.i("id"), "student_id" to s.i("id"), "batch_id" to c.i("batch_id"), "level" to 1, "credit" to p.i("credit"),
            "school_status" to 1, "status" to 1, "title" to p.s("title"), "className" to c.s("title"), "created_at" to s.s("created_at"))
    }

    fun majors(r: Req) = ja(enrolled(r.stu).map { enrollment(r.stu, it) })

    fun upClass(r: Req): Any {
        val id = r.int("id")
        val c = enrolled(r.stu).firstOrNull { it.i("id") == id } ?: fail(404, "班级不存在")
        r.stu["current"] = c.i("id")
        val p = profs[c.i("profession_id")]!!
        return Msg(enrollment(r.stu, c).apply { put("profession", p) }, "班级切换成功")
    }

    fun majorInfo(r: Req) = profs[prof(r)]

    fun questionnaire(r: Req) = jo("is_questionnaire" to r.stu.i("is_questionnaire"), "questionnaire_url" to "${base}questionnaire")

    @Synchronized fun answerQuestionnaire(token: String?, answers: Map<String, String>): String {
        val s = students[tokens[token ?: ""]] ?: return out(env(413, "登录已失效，请重新登录", null))
        s["is_questionnaire"] = 0
        s["questionnaire_answers"] = JSONObject(answers.filterKeys { it != "token" })
        log("QUESTIONNAIRE from ${s.s("mobile")}: ${answers.filterKeys { it != "token" }}")
        return out(env(200, "提交成功", null))
    }

    fun patch(r: Req) = seed.arr("patches").firstOrNull { it.s("tag") == r.s("tag") } ?: fail(404, "内容不存在")

    fun store(kind: String, r: Req, vararg p: Pair<String, Any?>): JSONObject {
        val o = jo("id" to nid(), "student_id" to r.sid, *p, "created_at" to fmt(now()))
        records.getOrPut(kind) { JSONArray() }.add(o)
        log("STORE $kind ${out(o)}")
        return o
    }

    companion object {
        val OPEN = setOf("v1-send-code", "v1-user-ver-code", "v1-loginv2", "v1-mobile-loginv2", "v1-user-version", "v1-user-forget-pass")
        val LISTS = setOf("v1-user-index-pro", "v1-user-section", "v1-user-get-unify", "v1-user-get-recognize", "v1-user-question-intel-dis",
            "v1-user-question-random-dis", "v1-practice-test-type", "v1-practice-test-course", "v1-user-error-course", "v1-user-coll-course",
            "v1-user-qnote-course", "v1-user-my-course", "v1-user-learn-record")
        val ROUTES: Map<String, (Backend, Req) -> Any?> = mapOf(
            "cos" to Backend::cos,
            "v1-send-code" to Backend::sendCode,
            "v1-user-ver-code" to Backend::verCode,
            "v1-loginv2" to Backend::pwLogin,
            "v1-mobile-loginv2" to Backend::codeLogin,
            "v1-user-version" to Backend::version,
            "v1-user-forget-pass" to Backend::forgetPass,
            "v1-user-reset-pass" to Backend::resetPass,
            "v1-user-index-checkAuthStatus" to Backend::checkAuth,
            "v1-user-card-phone" to Backend::idCard,
            "v1-user-face-card" to Backend::faceCard,
            "v1-student-notification" to Backend::notice,
            "v1-get-patch" to Backend::patch,
            "v1-student-questionnaire" to Backend::questionnaire,
            "v1-user-index-info" to Backend::personal,
            "v1-user-index-pro" to Backend::majors,
            "v1-user-index-up-class" to Backend::upClass,
            "v1-user-my-info" to Backend::majorInfo,
            "v1-user-index-rate" to Backend::progress,
            "v1-user-my-course" to Backend::myCourses,
            "v1-user-my-course-info" to Backend::courseInfo,
            "v1-user-section-task" to Backend::sectionTask,
            "v1-user-section" to Backend::sections,
            "v1-user-section-learn" to Backend::sectionLearn,
            "v1-user-rate_record" to Backend::rateRecord,
            "v1-user-face-face" to { b, r ->
                val u = b.checkPic(r.p["url"], "请上传人脸照片")
                val l = b.lessons[r.int("section_id")] ?: fail(404, "课时不存在")
                b.course(r, l.i("course_id"))
                b.store("face", r, "section_id" to l.i("id"), "type" to (r.int("type") ?: 1), "url" to u); Msg(null, "识别成功")
            },
            "v1-user-learn-record" to Backend::listenRecord,
            "v1-user-note-my" to { b, r -> b.lessonNotes(r, true) },
            "v1-user-note-all" to { b, r -> b.lessonNotes(r, false) },
            "v1-user-note-post" to Backend::notePost,
            "v1-user-note-up-open" to Backend::noteOpen,
            "v1-user-note-delete" to Backend::noteDelete,
            "v1-user-task-list" to { b, r -> b.chapterList(r, true) },
            "v1-user-practice" to { b, r -> b.chapterList(r, false) },
            "v1-practice-test-type" to { b, _ -> b.seed.getJSONArray("practice_types") },
            "v1-practice-test-course" to Backend::practiceCourses,
            "v1-practice-test-list" to Backend::testList,
            "v1-user-question-intel-dis" to Backend::intelDis,
            "v1-user-question-random-dis" to Backend::randomDis,
            "v1-user-question-sec-work" to { b, r -> b.lessonPaper(r, 1) },
            "v1-user-question-sec-pra" to { b, r -> b.lessonPaper(r, 2) },
            "v1-user-question-intel" to Backend::intelPaper,
            "v1-user-test-exam" to { b, r -> b.testPaper(r, 1) },
            "v1-user-question-test-pra" to { b, r -> b.testPaper(r, 0) },
            "v1-user-question-random" to Backend::randomPaper,
            "v1-user-question-make-info" to Backend::makeInfo,
            "v1-user-question-post-answer" to Backend::postAnswer,
            "v1-user-post-submit" to Backend::submit,
            "v1-user-make-record" to Backend::makeRecords,
            "v1-user-error-course" to { b, r -> b.bookCourses(r, "err") },
            "v1-user-coll-course" to { b, r -> b.bookCourses(r, "coll") },
            "v1-user-qnote-course" to { b, r -> b.bookCourses(r, "note") },
            "v1-user-error-question" to { b, r -> b.bookStyles(r, "err") },
            "v1-user-coll-question" to { b, r -> b.bookStyles(r, "coll") },
            "v1-user-qnote-question" to { b, r -> b.bookStyles(r, "note") },
            "v1-user-error-list" to { b, r -> b.bookPaper(r, "err") },
            "v1-user-coll-list" to { b, r -> jo("list" to b.bookPaper(r, "coll").getJSONArray("question")) },
            "v1-user-qnote-list" to { b, r -> jo("list" to b.bookPaper(r, "note").getJSONArray("question")) },
            "v1-user-coll-post" to Backend::collPost,
            "v1-user-coll-del" to Backend::collDel,
            "v1-user-qnote-post" to Backend::qnotePost,
            "v1-user-question-qnote-del" to Backend::qnoteDel,
            "v1-user-post-feed" to { b, r ->
                val q = b.qs[r.int("question_id")] ?: fail(404, "题目不存在")
                val t = r.need("error_type", "请选择纠错类型")
                b.store("error_report", r, "question_id" to q.i("id"), "error_type" to t, "error_describe" to (r.s("error_describe") ?: "")); Msg(null, "提交成功")
            },
            "v1-user-complaint" to { b, r ->
                val tel = r.need("tel", "请输入联系方式"); val c = r.need("content", "请输入反馈内容")
                val pic = r.s("phone")?.takeIf { it.isNotEmpty() }?.let { b.checkPic(it, "") }
                b.store("feedback", r, "tel" to tel, "content" to c, "image" to pic); Msg(null, "提交成功")
            },
            "exam_line_id" to Backend::recheck,
            "v1-user-get-recognize" to Backend::schoolResults,
            "v1-user-get-unify" to { b, r -> ja(b.seed.arr("unify").filter { it.i("student_id") == r.sid }.map { u -> JSONObject(u.mapValues { it.value?.toString() }) }) },
            "v1-get-photo" to { _, r -> jo("url" to r.stu.s("thumb"), "tag" to r.s("tag")) },
            "v1-pay-tuition" to { b, r ->
                jo("is_pay" to 1, "order_id" to null, "pay_link" to null, "pay_price" to 0, "pay_msg" to "${b.curClass(r.stu).s("title")}学费已缴清")
            }
        )
    }
}
