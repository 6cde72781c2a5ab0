/*
 * Backend stand-in, jobs and resume rows: job search with keyword, type, city, industry and
 * category filters and paging; job detail, favourites, the delivery check (errCodes 3001-3006) and delivery;
 * company pages; delivered and favourite records; job intention; recommendations; the resume by section with its
 * completeness, saved and deleted entry by entry. State from seed-jobs.json. Part of the backend stand-in.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class JobApi implements BackendServer.Api {
    private static final String JOBFIND = "/v3/jobfind/";
    private static final Pattern PAGED = Pattern.compile("(.+)/(\\d+)/(\\d+)");
    /** Resume section ids (JobApi constants of the app) -> the list key in ResumeAll and the entry key in an update. */
    private static final String[][] SECTIONS = {{"2", "eduExps", "eduExp"}, {"3", "interns", "intern"}, {"4", "langs", "language"},
            {"5", "projects", "project"}, {"6", "campusDuties", "campusDuty"}, {"7", "campusRewards", "campusReward"},
            {"8", "campusEvents", "campusEvent"}, {"9", "skills", "skill"}, {"10", "certs", "certificate"}};

    private BackendServer server;

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        if (!r.path.startsWith(JOBFIND)) return null;
        this.server = server;
        String path = r.path.substring(JOBFIND.length());
        String user = r.userId();
        if (path.equals("job/search")) return BackendServer.ok(search(r.json()));
        if (path.startsWith("job/detail/")) return detail(last(path), user);
        if (path.startsWith("company/home/")) {
            if (path.equals("company/home/jobs")) {
                int num = Integer.parseInt(r.query.getOrDefault("pageNum", "1")), size = Integer.parseInt(r.query.getOrDefault("pageSize", "20"));
                return BackendServer.ok(page(jobsWhere("companyId", r.query.get("id")), num, size));
            }
            JsonObject company = find("jobCompanies", "id", last(path));
            return company == null ? BackendServer.envelope(1, "该公司不存在", null) : BackendServer.ok(companyDetail(company));
        }
        Matcher paged = PAGED.matcher(path);
        if (paged.matches() && paged.group(1).equals("job/recommend/loginout")) {
            return BackendServer.ok(recommend(all(), Integer.parseInt(paged.group(2)), Integer.parseInt(paged.group(3))));
        }
        if (user == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        if (paged.matches()) {
            int num = Integer.parseInt(paged.group(2)), size = Integer.parseInt(paged.group(3));
            switch (paged.group(1)) {
                case "job/favorite/list":
                    return BackendServer.ok(page(jobsOf("jobFavorites", user), num, size));
                case "job/deliver/record":
                    return BackendServer.ok(page(jobsOf("jobDelivers", user), num, size));
                case "job/recommend/intent":
                    return BackendServer.ok(recommend(byIntent(user), num, size));
                case "job/recommend/major":
                    return BackendServer.ok(recommend(byMajor(user), num, size));
                case "resume/delete":
                    return deleteEntry(user, path.split("/")[2], path.split("/")[3]);
                default:
                    return null;
            }
        }
        if (path.startsWith("job/favorite/add/")) return favorite(user, last(path), true);
        if (path.startsWith("job/favorite/delete/")) return favorite(user, last(path), false);
        if (path.startsWith("resume/deliver/check/")) return deliver(user, last(path), false);
        if (path.startsWith("resume/deliver/")) return deliver(user, last(path), true);
        if (path.startsWith("resume/section/")) return BackendServer.ok(resumeView(user, last(path)));
        switch (path) {
            case "resume/update":
                return update(user, r.json());
            case "job/intent":
                return BackendServer.ok(intent(user));
            case "job/intent/update":
                return updateIntent(user, r.json());
            case "job/recommend/check":
                return BackendServer.ok(check(user));
            default:
                return null;
        }
    }

    // ---- jobs ----

    private JsonArray search(JsonObject q) {
        String keyWord = str(q, "keyWord").trim();
        String type = str(q, "jobType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : all()) {
            JsonObject company = company(job);
            if (!keyWord.isEmpty() && !str(job, "jobName").contains(keyWord) && !str(company, "company").contains(keyWord)) continue;
            if (!type.isEmpty() && !type.equals("0") && !type.equals(str(job, "jobType"))) continue;
            if (!in(q, "cities", str(company, "cityId")) || !in(q, "industries", str(company, "industryId"))
                    || !in(q, "categories", str(job, "categoryId"))) continue;
            found.add(job);
        }
        int num = q.has("pageNum") ? q.get("pageNum").getAsInt() : 1, size = q.has("pageSize") ? q.get("pageSize").getAsInt() : 20;
        return page(found, num, size);
    }

    /** True when the filter is absent or empty, or lists the value. */
    private static boolean in(JsonObject q, String key, String value) {
        if (!q.has(key) || !q.get(key).isJsonArray() || q.getAsJsonArray(key).size() == 0) return true;
        for (JsonElement e : q.getAsJsonArray(key)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** Valid jobs first, newest first. */
    private List<JsonObject> all() {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("jobs")) jobs.add(e.getAsJsonObject());
        jobs.sort(Comparator.comparing((JsonObject j) -> !j.get("validState").getAsBoolean())
                .thenComparing(j -> str(j, "publishDate"), Comparator.reverseOrder()));
        return jobs;
    }

    private List<JsonObject> jobsWhere(String key, String value) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject j : all()) if (str(j, key).equals(value)) jobs.add(j);
        return jobs;
    }

    /** The user's favourites or deliveries, latest first. */
    private List<JsonObject> jobsOf(String list, String user) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject mark : marks(list, user)) jobs.add(0, find("jobs", "id", str(mark, "jobId")));
        return jobs;
    }

    private JsonArray page(List<JsonObject> jobs, int num, int size) {
        JsonArray page = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(jobs.size(), num * size) && i >= 0; i++) page.add(listed(jobs.get(i)));
        return page;
    }

    /** A job as a list row (Job). */
    private JsonObject listed(JsonObject job) {
        JsonObject company = company(job);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(job, "id"));
        for (String key : new String[]{"jobName", "jobType", "salary", "validState"}) o.add(key, job.get(key));
        o.addProperty("companyName", str(company, "company"));
        o.addProperty("companyLogo", logo(company));
        o.addProperty("cityDistinctDate", dict("regions", str(company, "cityId")) + " | " + str(company, "district")
                + " | " + str(job, "publishDate").substring(5));
        return o;
    }

    private JsonObject detail(String id, String user) {
        JsonObject job = find("jobs", "id", id);
        if (job == null) return BackendServer.envelope(3006, "该职位不存在", null);
        JsonObject company = company(job);
        JsonObject o = listed(job);
        for (String key : new String[]{"jobDesc", "jobHireNumber", "daysPerWeek"}) o.add(key, job.get(key));
        o.addProperty("companyId", str(company, "id"));
        o.addProperty("jobNumber", jobsWhere("companyId", str(company, "id")).size());
        o.addProperty("favoriteState", user != null && mark("jobFavorites", user, id) != null);
        o.addProperty("deliverState", user != null && mark("jobDelivers", user, id) != null);
        return BackendServer.ok(o);
    }

    private JsonObject companyDetail(JsonObject company) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "company", "fullAddress", "companyProperty", "companyScale", "financeStage", "profile"}) o.add(key, company.get(key));
        o.addProperty("logo", logo(company));
        o.addProperty("city", dict("regions", str(company, "cityId")));
        o.addProperty("companyIndustry", dict("industries", str(company, "industryId")));
        o.addProperty("jobNumber", jobsWhere("companyId", str(company, "id")).size());
        return o;
    }

    /** The company's logo, a picture this server serves (CircleApi's /circle/img/). */
    private String logo(JsonObject company) {
        return company.has("logo") ? server.origin() + str(company, "logo") : "";
    }

    private JsonObject company(JsonObject job) {
        return find("jobCompanies", "id", str(job, "companyId"));
    }

    private JsonObject favorite(String user, String jobId, boolean add) {
        JsonObject job = find("jobs", "id", jobId);
        if (job == null) return BackendServer.envelope(3006, "该职位不存在", null);
        JsonObject mark = mark("jobFavorites", user, jobId);
        if (add && mark == null) server.state.getAsJsonArray("jobFavorites").add(newMark(user, jobId));
        if (!add && mark == null) return BackendServer.envelope(1, "该职位未收藏", null);
        if (!add) server.state.getAsJsonArray("jobFavorites").remove(mark);
        return BackendServer.ok(new JsonObject());
    }

    /**
     * The delivery rules: 3006 the job is gone or expired, 3004 delivered before, 3001 no resume, 3002 the basic
     * information is incomplete, 3003 no education yet. Delivering itself re-checks: a resume that no longer passes
     * cannot be sent to the company (3005).
     */
    private JsonObject deliver(String user, String jobId, boolean send) {
        JsonObject job = find("jobs", "id", jobId);
        if (job == null || !job.get("validState").getAsBoolean()) return BackendServer.envelope(3006, "该职位不存在", null);
        if (mark("jobDelivers", user, jobId) != null) return BackendServer.envelope(3004, "已经投递过该职位", null);
        JsonObject resume = find("resumes", "userId", user);
        int code = resume == null ? 3001 : !basicFilled(resume) ? 3002 : resume.getAsJsonArray("eduExps").size() == 0 ? 3003 : 0;
        if (code != 0) return send ? BackendServer.envelope(3005, "同步简历失败", null) : BackendServer.envelope(code, "简历未完善", null);
        if (send) server.state.getAsJsonArray("jobDelivers").add(newMark(user, jobId));
        return BackendServer.ok(new JsonObject());
    }

    private static boolean basicFilled(JsonObject resume) {
        JsonObject basic = resume.has("basic") && resume.get("basic").isJsonObject() ? resume.getAsJsonObject("basic") : null;
        if (basic == null) return false;
        for (String key : new String[]{"name", "birthDate", "phone", "email", "residePlace", "householdRegister", "selfAssess"}) {
            if (str(basic, key).isEmpty()) return false;
        }
        return true;
    }

    private List<JsonObject> marks(String list, String user) {
        List<JsonObject> marks = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray(list)) if (str(e.getAsJsonObject(), "userId").equals(user)) marks.add(e.getAsJsonObject());
        return marks;
    }

    private JsonObject mark(String list, String user, String jobId) {
        for (JsonObject m : marks(list, user)) if (str(m, "jobId").equals(jobId)) return m;
        return null;
    }

    private static JsonObject newMark(String user, String jobId) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", user);
        m.addProperty("jobId", jobId);
        m.addProperty("time", System.currentTimeMillis());
        return m;
    }

    // ---- job intention and recommendations ----

    private JsonObject intent(String user) {
        JsonObject saved = find("jobIntents", "userId", user);
        JsonObject o = new JsonObject();
        o.addProperty("editState", saved != null);
        if (saved == null) return o;
        o.addProperty("workCityId", str(saved, "cityId"));
        o.addProperty("workCity", names("regions", str(saved, "cityId")));
        o.addProperty("workCategoryId", str(saved, "jobCategory"));
        o.addProperty("workCategory", names("categories", str(saved, "jobCategory")));
        o.addProperty("internDays", str(saved, "internDays"));
        o.addProperty("internPay", str(saved, "internPay"));
        o.addProperty("internPayRange", pay("internPays", str(saved, "internPay")));
        o.addProperty("fulltimePay", str(saved, "fulltimePay"));
        o.addProperty("fulltimePayRange", pay("fulltimePays", str(saved, "fulltimePay")));
        return o;
    }

    private JsonObject updateIntent(String user, JsonObject body) {
        for (String key : new String[]{"cityId", "jobCategory", "internDays", "internPay", "fulltimePay"}) {
            if (str(body, key).isEmpty()) return BackendServer.envelope(1, "请填写求职意向", null);
        }
        JsonObject saved = find("jobIntents", "userId", user);
        if (saved != null) server.state.getAsJsonArray("jobIntents").remove(saved);
        body.addProperty("userId", user);
        server.state.getAsJsonArray("jobIntents").add(body);
        return BackendServer.ok(new JsonObject());
    }

    /** Read as CheckJobIntent and as JobBean: the resume's completeness and the saved intention. */
    private JsonObject check(String user) {
        JsonObject o = new JsonObject();
        o.addProperty("resumePoint", point(find("resumes", "userId", user)));
        JsonObject intent = intent(user);
        o.addProperty("intentState", intent.get("editState").getAsBoolean());
        o.addProperty("fulltimeSalary", str(intent, "fulltimePayRange"));
        o.addProperty("internSalary", str(intent, "internPayRange"));
        return o;
    }

    private List<JsonObject> byIntent(String user) {
        JsonObject saved = find("jobIntents", "userId", user);
        List<JsonObject> jobs = new ArrayList<>();
        if (saved == null) return jobs;
        List<String> cities = List.of(str(saved, "cityId").split(",")), categories = List.of(str(saved, "jobCategory").split(","));
        for (JsonObject j : all()) {
            if ((cities.contains("0") || cities.contains(str(company(j), "cityId"))) && (categories.contains("0") || categories.contains(str(j, "categoryId")))) jobs.add(j);
        }
        return jobs;
    }

    private List<JsonObject> byMajor(String user) {
        JsonElement categories = server.state.getAsJsonObject("jobDict").getAsJsonObject("majorCategories").get(str(server.user(user), "major"));
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject j : all()) if (categories != null && categories.getAsJsonArray().contains(j.get("categoryId"))) jobs.add(j);
        return jobs;
    }

    /** Rows as JobBean: valid jobs only. */
    private JsonArray recommend(List<JsonObject> jobs, int num, int size) {
        List<JsonObject> valid = new ArrayList<>();
        for (JsonObject j : jobs) if (j.get("validState").getAsBoolean()) valid.add(j);
        JsonArray rows = page(valid, num, size);
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject(), job = find("jobs", "id", str(row, "id")), company = company(job);
            row.addProperty(job.get("jobType").getAsInt() == 1 ? "internSalary" : "fulltimeSalary", str(job, "salary"));
            row.addProperty("city", dict("regions", str(company, "cityId")));
            row.addProperty("district", str(company, "district"));
            row.addProperty("publishDate", str(job, "publishDate"));
        }
        return rows;
    }

    // ---- resume ----

    /** The whole resume (section "0") or one section, with its completeness. */
    private JsonObject resumeView(String user, String section) {
        JsonObject resume = find("resumes", "userId", user);
        JsonObject o = new JsonObject();
        o.addProperty("point", point(resume));
        o.addProperty("sectionId", section);
        if (resume == null) return o;
        o.addProperty("portrait", str(resume, "portrait"));
        if (section.equals("0") || section.equals("1")) o.add("basic", resume.get("basic"));
        for (String[] s : SECTIONS) if (section.equals("0") || section.equals(s[0])) o.add(s[1], resume.get(s[1]));
        return o;
    }

    private JsonObject update(String user, JsonObject body) {
        String section = str(body, "sectionId");
        JsonObject resume = resumeOf(user);
        if (section.equals("11")) {
            if (str(body, "portrait").isEmpty()) return BackendServer.envelope(1, "头像地址为空", null);
            resume.addProperty("portrait", str(body, "portrait"));
            return BackendServer.ok(new JsonObject());
        }
        if (section.equals("1")) {
            if (!body.has("basic") || str(body.getAsJsonObject("basic"), "name").isEmpty()) return BackendServer.envelope(1, "请填写姓名", null);
            JsonObject basic = body.getAsJsonObject("basic");
            basic.addProperty("residePlace", dict("regions", str(basic, "resideCode")));
            basic.addProperty("householdRegister", dict("regions", str(basic, "householdCode")));
            resume.add("basic", basic);
            return BackendServer.ok(new JsonObject());
        }
        for (String[] s : SECTIONS) {
            if (!section.equals(s[0])) continue;
            if (!body.has(s[2]) || !body.get(s[2]).isJsonObject()) return BackendServer.envelope(1, "参数错误", null);
            JsonObject entry = body.getAsJsonObject(s[2]);
            if (s[0].equals("4") || s[0].equals("10")) {
                JsonElement named = server.state.getAsJsonObject("jobDict").getAsJsonObject(s[0].equals("4") ? "langs" : "certs").get(str(entry, "code"));
                if (named == null) return BackendServer.envelope(1, "未知的选项", null);
                entry.addProperty("name", named.getAsJsonArray().get(1).getAsString());
                entry.addProperty("pcode", named.getAsJsonArray().get(0).getAsString());
                entry.addProperty("pname", dictEntry(s[0].equals("4") ? "langs" : "certs", entry.get("pcode").getAsString()));
            }
            JsonArray list = resume.getAsJsonArray(s[1]);
            JsonObject old = null;
            int next = 1;
            for (JsonElement e : list) {
                next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "seqNum")) + 1);
                if (str(e.getAsJsonObject(), "seqNum").equals(str(entry, "seqNum"))) old = e.getAsJsonObject();
            }
            if (old != null) {
                list.set(indexOf(list, old), entry);
            } else {
                entry.addProperty("seqNum", String.valueOf(next));
                list.add(entry);
            }
            return BackendServer.ok(new JsonObject());
        }
        return BackendServer.envelope(1, "未知的简历项", null);
    }

    private JsonObject deleteEntry(String user, String section, String seqNum) {
        JsonObject resume = find("resumes", "userId", user);
        for (String[] s : SECTIONS) {
            if (resume == null || !section.equals(s[0])) continue;
            JsonArray list = resume.getAsJsonArray(s[1]);
            for (JsonElement e : list) {
                if (str(e.getAsJsonObject(), "seqNum").equals(seqNum)) {
                    list.remove(e);
                    return BackendServer.ok(new JsonObject());
                }
            }
        }
        return BackendServer.envelope(1, "该条目不存在", null);
    }

    /** The user's resume, made empty on the first save. */
    private JsonObject resumeOf(String user) {
        JsonObject resume = find("resumes", "userId", user);
        if (resume != null) return resume;
        resume = new JsonObject();
        resume.addProperty("userId", user);
        resume.addProperty("portrait", "");
        for (String[] s : SECTIONS) resume.add(s[1], new JsonArray());
        server.state.getAsJsonArray("resumes").add(resume);
        return resume;
    }

    /** Completeness 0-100: each filled part adds its weight; a basic part missing fields counts for two fifths. */
    private int point(JsonObject resume) {
        if (resume == null) return 0;
        int point = 0;
        for (Map.Entry<String, JsonElement> w : server.state.getAsJsonObject("jobDict").getAsJsonObject("weights").entrySet()) {
            int weight = w.getValue().getAsInt();
            JsonElement part = resume.get(w.getKey());
            if (w.getKey().equals("basic")) point += basicFilled(resume) ? weight : part != null && part.isJsonObject() ? weight * 2 / 5 : 0;
            else if (part != null && (part.isJsonArray() ? part.getAsJsonArray().size() > 0 : !part.getAsString().isEmpty())) point += weight;
        }
        return point;
    }

    // ---- helpers ----

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : server.state.getAsJsonArray(list)) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private String dict(String name, String id) {
        JsonElement e = server.state.getAsJsonObject("jobDict").getAsJsonObject(name).get(id);
        return e == null ? "" : e.getAsString();
    }

    private String dictEntry(String name, String id) {
        JsonElement e = server.state.getAsJsonObject("jobDict").getAsJsonObject(name).get(id);
        return e == null ? "" : e.getAsJsonArray().get(1).getAsString();
    }

    /** Comma-separated names of comma-separated ids; "0" (any) is 不限. */
    private String names(String name, String ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids.split(",")) out.append(out.length() > 0 ? "," : "").append(id.equals("0") ? "不限" : dict(name, id));
        return out.toString();
    }

    private String pay(String name, String id) {
        JsonArray pays = server.state.getAsJsonObject("jobDict").getAsJsonArray(name);
        int i = id.isEmpty() ? 0 : Integer.parseInt(id);
        return i >= 0 && i < pays.size() ? pays.get(i).getAsString() : "";
    }

    private static int indexOf(JsonArray list, JsonObject o) {
        for (int i = 0; i < list.size(); i++) if (list.get(i) == o) return i;
        return -1;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
