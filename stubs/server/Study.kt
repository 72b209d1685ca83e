// Stand-in for the app's backend (stubs/server): courses, lessons, video progress, lesson notes, chapter lists,
// practice catalogues, favourites / question notes / error book, school results.
package stubserver

import com.alibaba.fastjson.JSONObject
import kotlin.math.roundToInt

class Agg(val sum: Int, val learned: Int, val dur: Int, val watched: Int, val long: Int, val hwTotal: Int, val hwDone: Int, val last: Rate?) {
    val pct get() = if (dur > 0) (long * 1000.0 / dur).roundToInt() / 10.0 else 0.0
}

fun pct(x: Double) = if (x % 1.0 == 0.0) "${x.toInt()}%" else "$x%"

fun Backend.done(sid: Int, type: Int, lesson: Int) = atts.values.any { it.sid == sid && it.type == type && it.section == lesson && it.done }

fun Backend.agg(sid: Int, c: JSONObject): Agg {
    val ls = lessonsOf(c)
    fun rt(l: JSONObject) = rate(sid, l.i("id"))
    val hw = ls.filter { it.ints("homework").isNotEmpty() }
    return Agg(ls.size, ls.count { rt(it)?.learned == 1 }, ls.sumOf { it.i("duration") },
        ls.sumOf { minOf(rt(it)?.watch ?: 0, it.i("duration")) }, ls.sumOf { minOf(rt(it)?.long ?: 0, it.i("duration")) },
        hw.size, hw.count { done(sid, 1, it.i("id")) }, ls.mapNotNull { rt(it) }.filter { it.watch > 0 }.maxByOrNull { it.updated })
}

fun Backend.passed(sid: Int, c: JSONObject) =
    seed.arr("results").any { it.i("student_id") == sid && it.i("course_id") == c.i("id") && (it.s("score")?.toDoubleOrNull() ?: 0.0) >= 60 }

fun Backend.rateType(sid: Int, c: JSONObject, a: Agg = agg(sid, c)) = when {
    a.sum > 0 && a.learned == a.sum && a.hwDone == a.hwTotal -> if (passed(sid, c)) 4 else 3
    a.watched > 0 || a.learned > 0 || atts.values.any { it.sid == sid && it.course === c && it.type != 6 } -> 2
    else -> 1
}

fun Backend.settings(c: JSONObject) = jo("id" to c.i("id"), "course_id" to c.i("id"), "title" to c.s("title"), "course_type" to c.i("course_type"),
    "type" to c.i("course_type"), "credit" to c.i("credit"), "semester" to c.i("semester"), "class_hours" to c.i("class_hours"),
    "request_hours" to c.i("class_hours"), "is_forward" to c.i("is_forward"), "face_recognition" to c.i("face_recognition"),
    "is_hours_complete" to c.i("is_hours_complete"), "is_next" to c.i("is_next"), "is_assess" to 1, "job_qualified" to c.i("pass_ratio"),
    "score_line" to c.i("pass_ratio"), "act_status" to c.i("act_status"), "profession_id" to c.i("profession_id"), "status" to 1)

fun Backend.rateJson(sid: Int, c: JSONObject, a: Agg = agg(sid, c)) = jo("id" to sid * 1000 + c.i("id"), "course_id" to c.i("id"),
    "student_id" to sid, "profession_id" to c.i("profession_id"), "course_type" to c.i("course_type"), "title" to c.s("title"), "credit" to c.i("credit"),
    "sum_chapters" to a.sum, "learn_chapters" to a.learned, "sum_duration" to a.dur, "sum_duration_format" to dur(a.dur),
    "sum_learn_duration" to a.watched, "sum_learn_duration_format" to dur(a.watched), "sum_watch_duration" to a.watched,
    "last_section_id" to a.last?.lesson, "last_learn_at" to a.last?.let { fmt(it.updated) }, "percentage" to a.pct,
    "rate_type" to rateType(sid, c, a), "learn_status" to if (a.sum > 0 && a.learned == a.sum) 1 else 0, "act_status" to c.i("act_status"),
    "semester" to c.i("semester"), "is_start" to c.i("is_start"), "status" to 1)

fun Backend.progress(r: Req): Any {
    val cs = curCourses(r.stu)
    val ags = cs.map { agg(r.sid, it) }
    fun hours(sec: Int) = (sec / 2700.0 * 100).roundToInt() / 100.0
    return jo("learn_duration" to hours(ags.sumOf { it.watched }), "sum_duration" to hours(ags.sumOf { it.dur }),
        "count_course" to cs.size, "complete_course" to cs.indices.count { rateType(r.sid, cs[it], ags[it]) == 4 })
}

fun Backend.myCourses(r: Req): Any {
    val ct = r.int("course_type"); val rt = r.int("rate_type") ?: 0
    return ja(curCourses(r.stu).filter { ct == null || it.i("course_type") == ct }.map { c ->
        rateJson(r.sid, c).apply { put("is_start_title", if (c.i("is_start") == 1) "已开课" else "未开课"); put("course_created_at", r.stu.s("created_at")) }
    }.filter { rt == 0 || it.i("rate_type") == rt })
}

fun Backend.courseInfo(r: Req): Any {
    val c = course(r); val t = teachers[c.i("teacher_id")]
    val mc = settings(c).apply {
        put("content", c.s("content"))
        put("course", jo("id" to c.i("id"), "code" to c.s("code"), "title" to c.s("title"), "content" to c.s("content"), "thumb" to c.s("thumb"),
            "teacher_id" to c.i("teacher_id"), "act_status" to c.i("act_status"), "status" to 1))
    }
    return jo("course" to mc, "course_rate" to rateJson(r.sid, c),
        "teacher" to t?.let { jo("id" to it.i("id"), "name" to it.s("name"), "content" to it.s("content"), "thumb" to it.s("thumb"),
            "mobile" to it.s("mobile"), "email" to it.s("email"), "job_title" to it.i("job_title"), "status" to 1) })
}

fun Backend.sectionTask(r: Req): Any {
    val c = course(r); val a = agg(r.sid, c)
    return jo("task_num" to a.hwTotal, "task_done_num" to a.hwDone)
}

fun Backend.rateBean(rt: Rate, l: JSONObject) = jo("id" to rt.sid * 100000 + rt.lesson, "student_id" to rt.sid, "course_id" to "${l.i("course_id")}",
    "section_id" to rt.lesson, "last_node" to rt.last, "long_node" to rt.long, "last_node_format" to mmss(rt.last), "long_node_format" to mmss(rt.long),
    "learn_status" to rt.learned, "fulfil_status" to rt.learned, "task_status" to rt.taskStatus, "task_score" to "${rt.taskScore}",
    "full_marks" to rt.fullMarks, "is_task" to if (work(l).isEmpty()) 0 else 1, "video_duration" to l.i("duration"), "status" to 1,
    "created_at" to fmt(rt.created), "updated_at" to fmt(rt.updated))

fun Backend.sections(r: Req): Any {
    val c = course(r)
    return ja(c.arr("chapters").mapIndexed { ci, ch ->
        jo("id" to ch.i("id"), "course_id" to c.i("id"), "title" to ch.s("title"), "sort" to ci + 1, "status" to 1,
            "node" to ja(ch.arr("lessons").mapIndexed { li, l ->
                val w = work(l)
                jo("id" to l.i("id"), "course_id" to "${c.i("id")}", "section_id" to ch.i("id"), "title" to l.s("title"), "video_title" to l.s("title"),
                    "video_duration" to l.i("duration"), "video_duration_format" to mmss(l.i("duration")),
                    "course_type" to if (w.isEmpty()) 3 else c.i("course_type"), "task_num" to w.size, "practice_num" to l.ints("practice").size,
                    "sort" to li + 1, "status" to 1, "rate" to rate(r.sid, l.i("id"))?.let { rateBean(it, l) })
            }))
    })
}

fun Backend.sectionLearn(r: Req): Any {
    val c = course(r); val l = lesson(c, r.int("section_id"))
    if (c.i("is_start") != 1) fail(400, "课程尚未开课")
    if (c.i("act_status") != 1) fail(400, "课程未激活")
    if (c.i("is_next") == 1) {
        val ls = lessonsOf(c); val i = ls.indexOf(l)
        if (i > 0 && rate(r.sid, ls[i - 1].i("id"))?.learned != 1) fail(400, "请先完成上一节的学习")
    }
    val rt = rate(r.sid, l.i("id"), true)!!
    return jo("course_info" to settings(c), "section_info" to jo("id" to l.i("id"), "course_id" to c.i("id"), "section_id" to l.i("chapter_id"),
        "course_type" to c.i("course_type"), "title" to l.s("title"), "video_title" to l.s("title"), "video" to l.s("video"),
        "video_duration" to l.i("duration"), "learn_status" to rt.learned, "last_rate" to rt.last, "question_num" to work(l).size,
        "face_recognition" to c.i("face_recognition"), "status" to 1))
}

fun Backend.rateRecord(r: Req): Any {
    val cid = r.s("course_id") ?: ""; val lid = r.s("section_id") ?: ""; val t = r.s("time") ?: ""
    val node = r.int("current_node") ?: fail(400, "参数错误")
    val sign = r.s("sign") ?: ""
    val ok = (-1..1).any { md5("course_id=$cid&section_id=$lid&watch_duration=${r.s("watch_duration")}&current_node=${node + it}&time=$t").equals(sign, true) }
    if (!ok) fail(400, "签名错误")
    val c = course(r, cid.toIntOrNull()); val l = lesson(c, lid.toIntOrNull()); val d = l.i("duration")
    val rt = rate(r.sid, l.i("id"), true)!!
    val n = now()
    rt.watch += if (rt.lastPost > 0 && n - rt.lastPost in 1..20) (n - rt.lastPost).toInt() else (r.int("watch_duration") ?: 0).coerceIn(0, 15)
    rt.lastPost = n; rt.last = node.coerceIn(0, d); rt.long = maxOf(rt.long, rt.last); rt.updated = n
    if ((r.int("is_complete") == 1 && node >= d - 5) || rt.long >= d * 0.95) rt.learned = 1
    return Msg(null, "记录成功")
}

fun Backend.listenRecord(r: Req): Any = ja(curCourses(r.stu).map { it to agg(r.sid, it) }.filter { it.second.last != null }
    .sortedByDescending { it.second.last!!.updated }.map { (c, a) ->
        rateJson(r.sid, c, a).apply {
            put("section_title", lessons[a.last!!.lesson]?.s("title")); put("sum_watch_time", dur(a.watched)); put("sum_learn_rate", pct(a.pct))
        }
    })

fun Backend.lessonNotes(r: Req, mine: Boolean): Any {
    val l = lessons[r.int("section_id")] ?: fail(404, "课时不存在")
    course(r, l.i("course_id"))
    val limit = (r.int("limit") ?: 20).coerceAtLeast(1); val page = (r.int("page") ?: 1).coerceAtLeast(1)
    val all = notes.filter { it.i("section_id") == l.i("id") && if (mine) it.i("student_id") == r.sid else it.i("is_open") == 1 }
        .sortedWith(compareByDescending<JSONObject> { it.s("created_at") }.thenByDescending { it.i("id") })
    return jo("total" to all.size, "limit" to limit, "page" to page, "list" to ja(all.drop(((page - 1L) * limit).coerceAtMost(1L shl 30).toInt()).take(limit).map { n ->
        val s = students[n.i("student_id")]
        JSONObject(n).apply { put("student_title", s?.s("title")); put("student_thumb", s?.s("thumb")) }
    }))
}

fun Backend.myNote(r: Req): JSONObject {
    val id = r.int("id") ?: fail(400, "参数错误")
    val n = notes.firstOrNull { it.i("id") == id } ?: fail(404, "笔记不存在")
    if (n.i("student_id") != r.sid) fail(403, "无权操作")
    return n
}

fun Backend.notePost(r: Req): Any {
    val content = r.p["content"]?.takeIf { it.isNotBlank() } ?: fail(400, "请输入笔记内容")
    val open = if (r.int("is_open") == 1) 1 else 0
    if (r.int("id") != null) {
        myNote(r).apply { put("content", content); put("is_open", open); put("updated_at", fmt(now())) }
        return Msg(null, "修改成功")
    }
    val l = lessons[r.int("section_id")] ?: fail(404, "课时不存在")
    course(r, l.i("course_id"))
    notes += jo("id" to nid(), "student_id" to r.sid, "section_id" to l.i("id"), "course_id" to l.i("course_id"), "content" to content,
        "is_open" to open, "status" to 1, "created_at" to fmt(now()), "updated_at" to fmt(now()))
    return Msg(null, "添加成功")
}

fun Backend.noteOpen(r: Req): Any {
    val v = r.int("is_open")?.takeIf { it == 0 || it == 1 } ?: fail(400, "参数错误")
    myNote(r).apply { put("is_open", v); put("updated_at", fmt(now())) }
    return Msg(null, if (v == 1) "已设为公开" else "已设为不公开")
}

fun Backend.noteDelete(r: Req): Any { notes.remove(myNote(r)); return Msg(null, "删除成功") }

fun Backend.chapterList(r: Req, hw: Boolean): Any {
    val c = course(r); val type = if (hw) 1 else 2
    var sum = 0; var com = 0
    val list = c.arr("chapters").mapIndexed { ci, ch ->
        jo("id" to ch.i("id"), "course_id" to c.i("id"), "title" to ch.s("title"), "sort" to ci + 1, "status" to 1,
            "node" to ja(ch.arr("lessons").mapIndexed { li, l ->
                val lid = l.i("id"); val ids = l.ints(if (hw) "homework" else "practice")
                val mine = atts.values.filter { it.sid == r.sid && it.type == type && it.section == lid }
                val last = mine.lastOrNull(); val st = last?.let { stats(it) }; val sub = mine.lastOrNull { it.done }
                if (ids.isNotEmpty()) { sum++; if (sub != null) com++ }
                jo("id" to lid, "course_id" to c.i("id"), "section_id" to ch.i("id"), "title" to l.s("title"), "video_title" to l.s("title"),
                    "video_duration" to l.i("duration"), "video_duration_format" to mmss(l.i("duration")), "sort" to li + 1, "status" to 1,
                    "task_num" to l.ints("homework").size, "practice_num" to l.ints("practice").size, "task_status" to if (sub != null) 1 else 0,
                    "learn_status" to (rate(r.sid, lid)?.learned ?: 0), "subject_total" to (st?.total ?: ids.sumOf { leaves(qs[it]!!).size }),
                    "fulfil_number" to (st?.made ?: 0), "make_id" to last?.id, "make_record" to last?.let { attJson(it) },
                    "last_score" to sub?.score, "last_time" to sub?.submitAt?.let { fmt(it) })
            }))
    }
    return jo("course_info" to jo("id" to c.i("id"), "title" to c.s("title"), "is_hours_complete" to c.i("is_hours_complete"),
        "job_qualified" to c.i("pass_ratio"), "sum_task" to sum, "com_task" to com, "ratio" to if (sum > 0) com * 100 / sum else 0), "list" to ja(list))
}

fun Backend.practiceCourses(r: Req): Any {
    val p = prof(r); val ct = r.int("course_type"); val tid = r.int("type_id")
    val title = seed.arr("practice_types").firstOrNull { it.i("id") == tid }?.s("title")
    return ja(courses.values.filter { c ->
        c.i("profession_id") == p && (ct == null || c.i("course_type") == ct) && when {
            tid == null -> true
            title == "智能练习" -> c.arr("questions").isNotEmpty()
            title == "章节练习" -> lessonsOf(c).any { it.ints("practice").isNotEmpty() }
            else -> tests.values.any { it.i("course_id") == c.i("id") && it.i("type_id") == tid }
        }
    }.map { jo("id" to it.i("id"), "title" to it.s("title"), "course_type" to it.i("course_type"), "type_id" to tid) })
}

fun Backend.testList(r: Req): Any {
    val c = course(r); val tid = r.int("type_id"); val ct = r.int("course_type")
    val list = tests.values.filter { it.i("course_id") == c.i("id") && (tid == null || it.i("type_id") == tid) && (ct == null || c.i("course_type") == ct) }
    return jo("total" to list.size, "limit" to "${list.size}", "page" to "1", "list" to ja(list.map { simBean(it) }))
}

fun Backend.myStats(sid: Int, list: List<JSONObject>): Pair<Int, Int> {
    val mine = atts.values.filter { it.sid == sid }
    var make = 0; var ok = 0
    list.forEach { q ->
        val latest = leaves(q).map { l -> mine.mapNotNull { it.ans[l.i("id")] }.filter { it.made == 1 }.maxByOrNull { it.at } }
        if (latest.any { it != null }) make++
        if (latest.all { it?.status == 1 }) ok++
    }
    return make to ok
}

fun Backend.styleStats(r: Req, c: JSONObject, f: (Int, List<JSONObject>, JSONObject) -> Unit) = ja(topQs(c).groupBy { it.i("question_style") }.toSortedMap().map { (st, l) ->
    val (make, ok) = myStats(r.sid, l)
    jo("style" to st, "title" to TITLES[st], "total" to l.size, "make" to make, "correct" to ok, "accuracy" to if (make > 0) ok * 100 / make else 0).also { f(st, l, it) }
})

fun Backend.intelDis(r: Req): Any {
    val c = course(r)
    return styleStats(r, c) { st, l, o ->
        o["list"] = ja((l.indices step CHUNK).map { s ->
            jo("start" to s, "title" to "第${s + 1}-${minOf(s + CHUNK, l.size)}题",
                "make_status" to if (atts.values.any { it.sid == r.sid && it.key == intelKey(c, st, s) && it.done }) 1 else 0)
        })
    }
}

fun Backend.randomDis(r: Req): Any = styleStats(r, course(r)) { _, _, _ -> }

fun Backend.bookIds(sid: Int, kind: String): List<Int> = when (kind) {
    "err" -> errs[sid]?.reversed() ?: emptyList()
    "coll" -> favs[sid]?.reversed() ?: emptyList()
    else -> qnotes.filter { it.i("student_id") == sid }.reversed().map { it.i("question_id") }.distinct()
}

fun Backend.bookCourses(r: Req, kind: String): Any {
    val ids = bookIds(r.sid, kind)
    return ja(curCourses(r.stu).filter { c -> ids.any { qs[it]?.i("course_id") == c.i("id") } }.map { jo("id" to "${it.i("id")}", "title" to it.s("title")) })
}

fun Backend.bookStyles(r: Req, kind: String): Any {
    val c = course(r)
    val ids = bookIds(r.sid, kind).filter { qs[it]?.i("course_id") == c.i("id") }
    return jo("total_num" to ids.size, "list" to ja(ids.groupBy { qs[it]!!.i("question_style") }.toSortedMap().map { (st, l) ->
        jo("style_name" to TITLES[st], "num" to l.size, "question_style" to st)
    }))
}

fun Backend.bookQuestion(r: Req): JSONObject {
    val q = qs[r.int("question_id")] ?: fail(404, "题目不存在")
    course(r, q.i("course_id"))
    return q
}

fun Backend.collPost(r: Req): Any {
    val q = bookQuestion(r)
    return Msg(null, if (favs.getOrPut(r.sid) { LinkedHashSet() }.add(q.i("id"))) "收藏成功" else "已收藏")
}

fun Backend.collDel(r: Req): Any {
    favs[r.sid]?.remove(r.int("question_id"))
    return Msg(null, "已取消收藏")
}

fun Backend.qnotePost(r: Req): Any {
    val content = r.p["content"]?.takeIf { it.isNotBlank() } ?: fail(400, "请输入内容")
    val q = bookQuestion(r); val c = courses[q.i("course_id")]!!
    qnotes += jo("id" to nid(), "student_id" to r.sid, "question_id" to "${q.i("id")}", "course_id" to c.i("id"), "profession_id" to c.i("profession_id"),
        "question_style" to q.i("question_style"), "make_type" to 0, "content" to content, "status" to 1, "created_at" to fmt(now()))
    return Msg(null, "添加成功")
}

fun Backend.qnoteDel(r: Req): Any {
    val id = r.int("question_id")
    if (!qnotes.removeIf { it.i("student_id") == r.sid && it.i("question_id") == id }) fail(404, "笔记不存在")
    return Msg(null, "删除成功")
}

fun Backend.schoolResults(r: Req): Any = ja(seed.arr("results").filter { it.i("student_id") == r.sid && it.i("class_id") == r.stu.i("current") }.map { res ->
    val c = courses[res.i("course_id")]!!
    JSONObject(res.mapValues { it.value?.toString() }).apply {
        put("course_title", c.s("title")); put("profession_id", "${c.i("profession_id")}"); put("student_name", r.stu.s("title"))
        put("course", JSONObject(listOf("id", "code", "title", "credit", "content", "class_hours", "teacher_id", "thumb").associateWith { c[it]?.toString() }))
    }
})

fun Backend.recheck(r: Req): Any {
    val id = r.need("exam_line_id", "暂无可复核的考试")
    val res = seed.arr("results").firstOrNull { it.s("exam_line_id") == id && it.i("student_id") == r.sid } ?: fail(404, "考试记录不存在")
    if (res.s("review_status") == "1") fail(400, "已提交过复核申请，请耐心等待")
    res["review_status"] = "1"
    store("recheck", r, "exam_line_id" to id, "course_id" to res.i("course_id"))
    return Msg(null, "已提交复核申请")
}
