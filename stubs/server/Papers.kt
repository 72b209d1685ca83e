// Stand-in for the app's backend (stubs/server): question bank, attempts (make_id), answer grading,
// submission, analysis, practice records and the review papers of the error book / favourites / notes.
package stubserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

val TITLES = mapOf(1 to "单选题", 2 to "判断题", 3 to "多选题", 4 to "填空题", 5 to "简答题", 6 to "材料题")
val BOOK = mapOf("err" to "错题练习", "coll" to "收藏练习", "note" to "笔记")
const val CHUNK = 5

class Ans(val opt: String, val thumb: String?, val made: Int, val status: Int, val at: Long = System.nanoTime())

class Att(val id: Int, val sid: Int, val type: Int, val key: String, val course: JSONObject, var qids: List<Int>, val title: String) {
    var section: Int? = null; var test: Int? = null; var isExam: Int? = null; var style: Int? = null
    var qtitle: String? = null; var start: Int? = null; var total: Int? = null
    val ans = HashMap<Int, Ans>()
    var done = false; var score = 0; var comScore = 0.0; var submitAt: Long? = null
    val created = now(); var updated = now()
}

class St(val total: Int, val made: Int, val ok: Int, val score: Int, val sum: Int)

fun Backend.norm(q: JSONObject, course: Int, parent: Int?) {
    val st = q.i("style"); val id = q.i("id"); val a = q["answer"]
    qs[id] = q
    q["course_id"] = course; q["parent"] = parent; q["question_style"] = st; q["question_title"] = TITLES[st]
    when (st) {
        1, 3 -> {
            q["item"] = ja(q.getJSONArray("items").mapIndexed { i, v -> val k = ('A' + i).toString(); jo("key" to k, "option" to k, "value" to v, "img" to "") })
            val ref = a.toString().split(",").map { it.trim() }
            q["ref"] = ref; q["correct_item"] = JSON.toJSONString(ref.map { jo("option" to it) })
        }
        2 -> {
            if (q["judgment"] == null) q["judgment"] = ja(listOf(jo("key" to 1, "text" to "正确"), jo("key" to 2, "text" to "错误")))
            q["ref"] = listOf(a.toString()); q["correct_item"] = JSON.toJSONString(jo("key" to a.toString()))
        }
        4 -> { val ref = (a as JSONArray).map { it.toString() }; q["ref"] = ref; q["correct_item"] = JSON.toJSONString(ref.map { jo("value" to it) }) }
        5 -> q["correct_item"] = a?.let { JSON.toJSONString(listOf(jo("value" to it))) } ?: ""
        6 -> q.arr("children").forEach { norm(it, course, id) }
    }
    val n = (q["ref"] as? List<*>)?.size ?: 1
    val pts = q.getInteger("fraction") ?: when (st) { 1, 2 -> 2; 3 -> 4; 4 -> 2 * n; 5 -> 5; else -> q.arr("children").sumOf { it.i("pts") } }
    q["pts"] = pts
    if (st == 4) q["fill_in_the_blank"] = JSON.toJSONString((1..n).map { jo("score" to "${pts / n}") })
}

fun Backend.leaves(q: JSONObject) = if (q.i("question_style") == 6) q.arr("children") else listOf(q)
fun Backend.topQs(c: JSONObject) = c.arr("questions").sortedBy { it.i("id") }
fun intelKey(c: JSONObject, style: Int, start: Int) = "4:${c.i("id")}:$style:$start"

fun grade(q: JSONObject, opt: String, th: String?): Pair<Int, Int> {
    val st = q.i("question_style")
    val ref = (q["ref"] as? List<*>)?.map { it.toString().trim() } ?: emptyList()
    if (st == 5) {
        if (opt.isBlank() && th.isNullOrBlank()) return 0 to 0
        val kw = q.getJSONArray("keywords")?.map { it.toString() } ?: emptyList()
        return 1 to if (kw.isNotEmpty() && kw.all { opt.contains(it, true) }) 1 else 4
    }
    if (opt.isBlank()) return 0 to 0
    return try {
        when (st) {
            1, 3 -> {
                val got = JSON.parseArray(opt).map { (it as JSONObject).s("option")?.trim() ?: "" }.filter { it.isNotEmpty() }
                if (got.isEmpty()) 0 to 0 else 1 to if (got.toSet() == ref.toSet() && (st == 3 || got.size == 1)) 1 else 2
            }
            2 -> { val k = JSON.parseObject(opt).s("key")?.trim() ?: ""; if (k.isEmpty()) 0 to 0 else 1 to if (k == ref[0]) 1 else 2 }
            4 -> {
                val got = JSON.parseArray(opt).map { (it as JSONObject).s("value")?.trim() ?: "" }
                if (got.all { it.isEmpty() }) 0 to 0 else 1 to if (got.size == ref.size && got.indices.all { got[it].equals(ref[it], true) }) 1 else 2
            }
            else -> 0 to 0
        }
    } catch (e: Exception) { 1 to 2 }
}

fun Backend.stats(a: Att): St {
    val ls = a.qids.flatMap { leaves(qs[it]!!) }
    fun an(q: JSONObject) = a.ans[q.i("id")]
    val right = ls.filter { an(it)?.status == 1 }
    return St(ls.size, ls.count { an(it)?.made == 1 }, right.size, right.sumOf { it.i("pts") }, ls.sumOf { it.i("pts") })
}

fun typeTitle(a: Att) = when (a.type) {
    1 -> "章节作业"; 2 -> "章节练习"; 3 -> if (a.isExam == 1) "模拟考试" else "模拟练习"; 4 -> "智能练习"; 5 -> "随机练习"
    else -> BOOK[a.key.split(":")[1]]
}

fun Backend.attJson(a: Att): JSONObject {
    val s = stats(a)
    return jo("id" to a.id, "make_type" to a.type, "type_title" to typeTitle(a), "course_id" to a.course.i("id"), "profession_id" to a.course.i("profession_id"),
        "section_id" to a.section, "test_id" to a.test, "exam_id" to a.test, "is_exam" to a.isExam, "question_style" to a.style,
        "question_title" to a.qtitle, "start" to a.start, "total" to a.total, "title" to a.title, "subject_total" to s.total,
        "fulfil_number" to s.made, "correct_number" to s.ok, "score" to if (a.done) a.score else 0, "sum_score" to s.sum,
        "is_submit" to if (a.done) 2 else 1, "status" to 1, "student_id" to a.sid, "created_at" to fmt(a.created),
        "updated_at" to fmt(a.updated), "submit_at" to a.submitAt?.let { fmt(it) })
}

fun Backend.simBean(t: JSONObject): JSONObject {
    val c = courses[t.i("course_id")]!!; val ids = t.ints("questions")
    return jo("id" to t.i("id"), "course_id" to c.i("id"), "course_type" to c.i("course_type"), "type_id" to t.i("type_id"), "title" to t.s("title"),
        "duration" to t.i("duration"), "total_score" to ids.sumOf { qs[it]!!.i("pts") }, "pass_score" to t.i("pass_score"), "questionNum" to ids.size,
        "introduction" to t.s("introduction"), "end_time" to t.s("end_time"), "is_test" to 1, "status" to 1)
}

fun Backend.qjson(q: JSONObject, a: Att?, sort: Int, sid: Int): JSONObject {
    val id = q.i("id"); val st = q.i("question_style"); val an = a?.ans?.get(id)
    val o = jo("id" to id, "question_id" to "$id", "make_id" to a?.id, "sort" to sort, "student_id" to sid, "question_style" to st,
        "question_title" to q.s("question_title"), "title" to q.s("title"), "fraction" to "${q.i("pts")}", "title_thumb" to (q.s("title_thumb") ?: ""),
        "audio_url" to (q.s("audio_url") ?: ""), "analysis" to (q.s("analysis") ?: ""), "analyze_thumb" to (q.s("analyze_thumb") ?: ""),
        "item" to q["item"], "judgment" to q["judgment"], "fill_in_the_blank" to q["fill_in_the_blank"], "correct_item" to q["correct_item"],
        "content" to q.s("content"), "source" to courses[q.i("course_id")]?.s("title"), "status" to 1,
        "is_collect" to if (favs[sid]?.contains(id) == true) 1 else 0,
        "note" to ja(qnotes.filter { it.i("student_id") == sid && it.i("question_id") == id }.reversed()),
        "choice_correct_item" to an?.opt, "choice_correct_thumb" to (an?.thumb ?: ""), "is_make" to (an?.made ?: 0),
        "make_status" to (an?.status ?: 0), "is_correct" to if (an?.status == 1) 1 else 0, "question_up_id" to q.getInteger("parent")?.toString())
    if (st == 6) {
        val ch = q.arr("children").mapIndexed { i, c -> qjson(c, a, i + 1, sid) }
        val ss = ch.map { it.i("make_status") }
        o["child"] = ja(ch)
        o["is_make"] = if (ch.all { it.i("is_make") == 1 }) 1 else 0
        o["make_status"] = when { ss.any { it == 2 || it == 3 } -> 2; ss.all { it == 1 } -> 1; ss.all { it != 0 } -> 4; else -> 0 }
    }
    return o
}

fun Backend.paper(a: Att): JSONObject {
    val qj = a.qids.mapIndexed { i, id -> qjson(qs[id]!!, a, i + 1, a.sid) }
    val groups = LinkedHashMap<String, MutableList<JSONObject>>()
    fun cell(q: JSONObject, i: Int) = jo("sort" to q.i("sort"), "question_sort" to i, "is_make" to q.i("is_make"), "make_status" to q.i("make_status"),
        "fraction" to q.s("fraction")!!.toInt())
    qj.forEachIndexed { i, q ->
        if (q.i("question_style") == 6) groups["${q.s("question_title")}（第${i + 1}题）"] = q.getJSONArray("child").map { cell(it as JSONObject, i) }.toMutableList()
        else groups.getOrPut(q.s("question_title")!!) { mutableListOf() } += cell(q, i)
    }
    return jo("info" to attJson(a), "question" to ja(qj), "sum" to qj.size, "exam_info" to a.test?.let { simBean(tests[it]!!) },
        "questionTitleList" to ja(groups.map { (t, cells) -> jo("question_title" to t, "num" to cells.size, "fraction" to cells.sumOf { it.i("fraction") }, "list" to ja(cells)) }))
}

fun Backend.open(r: Req, key: String, mk: () -> Att): JSONObject {
    val given = r.int("make_id")?.takeIf { it > 0 }
    val a = if (given != null) atts[given]?.takeIf { it.sid == r.sid && it.key == key } ?: fail(404, "记录不存在")
    else atts.values.lastOrNull { it.sid == r.sid && it.key == key && !it.done } ?: mk().also { atts[it.id] = it }
    return paper(a)
}

fun Backend.lessonPaper(r: Req, type: Int): Any {
    val c = course(r); val l = lesson(c, r.int("section_id")); val key = "$type:${l.i("id")}"
    return open(r, key) {
        val ids = l.ints(if (type == 1) "homework" else "practice")
        if (ids.isEmpty()) fail(404, if (type == 1) "该课时暂无作业" else "该课时暂无练习")
        if (c.i("is_hours_complete") == 1 && rate(r.sid, l.i("id"))?.learned != 1) fail(400, "请先完成视频学习")
        Att(nid(), r.sid, type, key, c, ids, l.s("title")!!).apply { section = l.i("id") }
    }
}

fun Backend.intelPaper(r: Req): Any {
    val c = course(r); val st = r.int("question_style") ?: fail(400, "参数错误"); val s = (r.int("start") ?: 0).coerceAtLeast(0)
    val key = intelKey(c, st, s)
    return open(r, key) {
        val pool = topQs(c).filter { it.i("question_style") == st }
        val ids = pool.drop(s).take(CHUNK).map { it.i("id") }
        if (ids.isEmpty()) fail(400, "题目数量不足")
        val t = r.s("title")?.takeIf { it.isNotEmpty() && it != "null" } ?: "第${s + 1}-${s + ids.size}题"
        Att(nid(), r.sid, 4, key, c, ids, "${c.s("title")} ${TITLES[st]} $t").apply { style = st; start = s; total = r.int("total") ?: pool.size; qtitle = t }
    }
}

fun Backend.testPaper(r: Req, exam: Int): Any {
    val t = tests[r.int("test_id")] ?: fail(404, "试卷不存在")
    val c = course(r, t.i("course_id")); val key = "3:${t.i("id")}:$exam"
    return open(r, key) {
        if (exam == 1 && parseTime(t.s("end_time")) < now()) fail(400, "考试已结束")
        Att(nid(), r.sid, 3, key, c, t.ints("questions"), t.s("title")!!).apply { test = t.i("id"); isExam = exam }
    }
}

fun Backend.randomPaper(r: Req): Any {
    val c = course(r); val sel = r.need("question_title", "请选择题型")
    val styles = sel.split(",").mapNotNull { t -> TITLES.entries.firstOrNull { it.value == t.trim() }?.key }
    val key = "5:${c.i("id")}:$sel"
    return open(r, key) {
        val pool = topQs(c).filter { it.i("question_style") in styles }
        if (pool.isEmpty()) fail(400, "题目数量不足")
        val ids = pool.shuffled(rnd).take(10).sortedWith(compareBy({ it.i("question_style") }, { it.i("id") })).map { it.i("id") }
        Att(nid(), r.sid, 5, key, c, ids, "${c.s("title")} 随机练习").apply { qtitle = sel }
    }
}

fun Backend.makeInfo(r: Req): Any = paper(atts[r.int("make_id")]?.takeIf { it.sid == r.sid } ?: fail(404, "记录不存在"))

fun Backend.postAnswer(r: Req): Any {
    val a = atts[r.int("make_id")]?.takeIf { it.sid == r.sid } ?: fail(404, "记录不存在")
    if (a.done) fail(400, "已交卷，不能再修改答案")
    val q = qs[r.int("id")]
    if (q == null || a.qids.flatMap { leaves(qs[it]!!) }.none { it === q }) fail(400, "题目不存在")
    val opt = r.p["option"] ?: fail(400, "请作答")
    val id = q.i("id")
    val th = r.p["choice_correct_thumb"]?.trim()?.takeIf { it.isNotEmpty() }?.let { checkPic(it, "") } ?: a.ans[id]?.thumb
    val (made, status) = grade(q, opt, th)
    a.ans[id] = Ans(opt, th, made, status); a.updated = now()
    return Msg(jo("make_status" to status, "is_make" to made), "保存成功")
}

fun Backend.submit(r: Req): Any {
    val mid = r.int("make_id")
    if (mid == null || mid <= 0) fail(400, "试卷不存在")
    val a = atts[mid]?.takeIf { it.sid == r.sid } ?: fail(404, "记录不存在")
    if (a.type == 6) fail(400, "该练习无需交卷")
    if (a.done) fail(400, "请勿重复交卷")
    val s = stats(a)
    a.done = true; a.score = s.score; a.submitAt = now(); a.updated = now()
    a.comScore = a.test?.let { tests[it]!!.i("pass_score").toDouble() } ?: (a.course.i("pass_ratio") * s.sum / 100.0)
    a.qids.filter { id -> leaves(qs[id]!!).any { (a.ans[it.i("id")]?.status ?: 0) in 2..3 } }.forEach { errs.getOrPut(a.sid) { LinkedHashSet() } += it }
    val sec = a.section
    if (sec != null && (a.type == 1 || (a.type == 2 && a.course.i("course_type") == 1)))
        rate(a.sid, sec, true)!!.apply { taskStatus = 1; taskScore = a.score; fullMarks = s.sum; updated = now() }
    return Msg(jo("info" to attJson(a).apply { put("com_score", a.comScore) }, "make_status" to if (a.score >= a.comScore) "合格" else "不合格"), "交卷成功")
}

fun Backend.makeRecords(r: Req): Any {
    val p = curProf(r.stu); val limit = (r.int("limit") ?: 20).coerceAtLeast(1); val page = (r.int("page") ?: 1).coerceAtLeast(1)
    val all = atts.values.filter { it.sid == r.sid && it.type != 6 && it.course.i("profession_id") == p }.sortedByDescending { it.id }
    return jo("total" to all.size, "limit" to limit, "page" to page,
        "list" to ja(all.drop(((page - 1L) * limit).coerceAtMost(1L shl 30).toInt()).take(limit).map { attJson(it) }))
}

fun Backend.bookPaper(r: Req, kind: String): JSONObject {
    val c = course(r); val st = r.int("question_style")
    val ids = bookIds(r.sid, kind).filter { qs[it]?.i("course_id") == c.i("id") && (st == null || qs[it]!!.i("question_style") == st) }
    val key = "6:$kind:${c.i("id")}:$st"
    val a = atts.values.firstOrNull { it.sid == r.sid && it.key == key }
        ?: Att(nid(), r.sid, 6, key, c, ids, "${c.s("title")} ${BOOK[kind]}").also { it.style = st; atts[it.id] = it }
    a.qids = ids
    return paper(a)
}
