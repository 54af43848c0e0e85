/*
 * Stand-in for the app's server (with StubServer): computes the answer of each
 * "/AppService?action=..." from data.json and the form fields the app sends, under the JSON names
 * of the app's models (cn.com.caldadex.ticwr.model). Pages are numbered from 1, filters take
 * "1"/"0" (warning types "01".."04") and an empty value means no filter.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Actions {
    static final String[] TYPES = {"01", "02", "03", "04"};
    static final String PRESENT = "在场";

    // an answer with a code other than 200 and a message the app shows
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // the records of data.json
    static class Data {
        List<User> users;
        List<Unit> units;
        List<Company> companies;
        List<Project> projects;
        List<Person> personnel;
        List<Attendance> attendance;
        List<Wage> wages;
        List<Warning> warnings;
        Map<String, String> version;
    }

    static class User { String loginname, loginpass, name; }

    static class Unit { String code, name, parent; }

    static class Company { String id, name; int realName; }

    static class Project {
        String id, name, unit, startDate, area, addr, type, stage, totalArea, appCode, sgUnit, jsUnit, controlUnit, photo;
        int realName, split, attend;
        List<String> companies;
    }

    static class Person {
        String id, project, company, name, workType, sex, phone, status, entryDate, photo;
        int age, contract, train;
    }

    static class Attendance { String user; List<String> days; }

    static class Wage { String user, month; double yingfa, shifa; }

    static class Warning { String project, company, type, date, month, info; }

    private final Data data;
    private final Map<String, TreeSet<String>> days = new HashMap<>();
    private final Set<String> photos = new HashSet<>();

    Actions() {
        try (Reader in = new InputStreamReader(Actions.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Attendance a : data.attendance) {
            days.computeIfAbsent(a.user, k -> new TreeSet<>()).addAll(a.days);
        }
        data.projects.forEach(p -> photos.add(p.photo));
        data.personnel.forEach(u -> photos.add(u.photo));
    }

    boolean isPhoto(String path) {
        return photos.contains(path);
    }

    // the user (LoginUser) when the account and the encoded password match, else null
    Object login(Map<String, String> f) {
        for (User u : data.users) {
            if (u.loginname.equals(f.get("loginname")) && u.loginpass.equals(f.get("loginpass"))) {
                return m("LOGINNAME", u.loginname);
            }
        }
        return null;
    }

    Object answer(String action, Map<String, String> f) {
        switch (action) {
            case "updateVer": return version(f);
            case "queryPrjNumTrend": return trend(f, data.projects, p -> p.startDate,
                    List.of("prjNumList", "noSplitNumList", "noRealNumList"),
                    List.of(p -> true, p -> p.split == 0, p -> p.realName == 0));
            case "queryUserNumTrend": return trend(f, data.personnel, u -> u.entryDate,
                    List.of("userNumList", "contractNumList", "trainNumList"),
                    List.of(u -> true, u -> u.contract == 1, u -> u.train == 1));
            case "prjPrjIndex": return index();
            case "censusUnitProject": return m("rows", unitRows(code -> {
                List<Project> ps = projectsUnder(code);
                return m("COU", ps.size(), "COUUSERPRJ", count(ps, p -> p.realName == 1),
                        "COUCERPROJ", count(ps, p -> p.split == 1));
            }));
            case "projectDetail": return projectDetail(f);
            case "statisticsOfProject": return statistics(f);
            case "queryProjUnits": return companies(project(s(f, "cwr_prjid"))).stream()
                    .map(c -> m("value", c.id, "text", c.name)).collect(Collectors.toList());
            case "prjList": return projectList(f);
            case "prjSalaryList": return projectSalaries(f);
            case "prjAtteList": return projectAttendance(f);
            case "attendanceOfUser": return userAttendance(f);
            case "salaryOfUser": return userSalaries(f);
            case "queryProjPersons": return projectPersons(f);
            case "queryWarnRankList": return warnRanking(f);
            case "queryWarnPrjList": return warnProjects(f);
            case "queryWarnPrjListDtl": return warnRecords(f);
            default: throw new Fail(404, "未知的请求：" + action);
        }
    }

    // VersionInfo of the version type asked for (vertype in the query string)
    private Object version(Map<String, String> f) {
        Map<String, String> v = data.version;
        String type = s(f, "vertype");
        if (!type.isEmpty() && !type.equals(v.get("vertype"))) {
            throw new Fail(404, "没有" + type + "类型的版本");
        }
        return m("vernum", v.get("vernum"), "remark", v.get("remark"), "downpath", v.get("downpath"));
    }

    // WarningSeries or StatsSeries: per month of the year up to now, the records dated by the
    // month's end that pass each test (all; without split or real name; with contract or training)
    private <T> Object trend(Map<String, String> f, List<T> records, Function<T, String> date,
                             List<String> keys, List<Predicate<T>> tests) {
        int year = i(f, "year", LocalDate.now().getYear()), n = monthsOf(year);
        Map<String, Object> series = new LinkedHashMap<>();
        for (int k = 0; k < keys.size(); k++) {
            int[] counts = new int[n];
            for (int mo = 0; mo < n; mo++) {
                String end = String.format(Locale.ROOT, "%04d%02d31", year, mo + 1);
                counts[mo] = count(filter(records, tests.get(k)), x -> digits(date.apply(x)).compareTo(end) <= 0);
            }
            series.put(keys.get(k), counts);
        }
        return series;
    }

    // WarningSummary: totals and ratios, and per warning type the number of projects warned
    private Object index() {
        List<Project> ps = data.projects;
        List<Person> us = data.personnel;
        Map<String, Object> warned = new LinkedHashMap<>();
        for (String t : TYPES) {
            warned.put(t, data.warnings.stream().filter(w -> w.type.equals(t)).map(w -> w.project).distinct().count());
        }
        return m("gairan1", m("PRJ_NUM", str(ps.size()),
                        "NOREALNAME_RATE", pct(count(ps, p -> p.realName == 0), ps.size()) + "%",
                        "NOSPLIT_RATE", pct(count(ps, p -> p.split == 0), ps.size()) + "%"),
                "gairan2", m("USER_NUM", str(us.size()),
                        "CONTRACT_RATE", pct(count(us, u -> u.contract == 1), us.size()) + "%",
                        "TRAIN_RATE", pct(count(us, u -> u.train == 1), us.size()) + "%"),
                "warninglist", warned);
    }

    private Object projectDetail(Map<String, String> f) {
        Project p = project(s(f, "eafId"));
        return m("CWR_PRJ_AREANAME", p.area, "CWR_PRJ_TYPE_CODE", p.type, "CWR_PRJ_STAGE_CODE", p.stage,
                "CWR_TOTAL_AREA", p.totalArea, "CWR_APP_CODE", p.appCode, "CWR_START_DATE", p.startDate,
                "CWR_SG_UNIT", p.sgUnit, "CWR_JS_UNIT", p.jsUnit, "CWR_CONTROL_UNIT", p.controlUnit,
                "CWR_PRJ_ADDR", p.addr);
    }

    // AttendanceSalaryReport of a project: workers present on its last attendance day, on site,
    // with contracts; daily counts of the 7 days up to that day; the last 4 wage months
    private Object statistics(Map<String, String> f) {
        List<Person> staff = persons(project(s(f, "cwr_prjid")).id, "");
        String last = last(staff.stream().flatMap(u -> days(u.id).stream()));
        List<Object> daily = new ArrayList<>();
        if (!last.isEmpty()) {
            LocalDate end = LocalDate.parse(last, DateTimeFormatter.BASIC_ISO_DATE);
            for (int k = 6; k >= 0; k--) {
                String day = end.minusDays(k).format(DateTimeFormatter.BASIC_ISO_DATE);
                daily.add(m("CWR_DAY", day, "COUNTS", count(staff, u -> days(u.id).contains(day))));
            }
        }
        List<String> months = wages(staff, "", "").stream().map(w -> w.month).distinct().sorted()
                .collect(Collectors.toList());
        List<Object> salaries = new ArrayList<>();
        for (String month : months.subList(Math.max(0, months.size() - 4), months.size())) {
            int attended = count(staff, u -> attendedIn(u, month));
            List<Wage> paid = filter(wages(staff, month, month), w -> w.shifa > 0);
            salaries.add(m("YEAR_MONTH", month,
                    "CWR_RATE", attended == 0 ? 0f : Math.min(100, Math.round(paid.size() * 1000f / attended) / 10f),
                    "ATTD_COUNTS", str(attended), "SALARY_SHIFA", money(sum(paid, false)), "USER_COUNTS", str(paid.size())));
        }
        int contracts = count(staff, u -> u.contract == 1);
        return m("attendance_count", str(last.isEmpty() ? 0 : count(staff, u -> days(u.id).contains(last))),
                "contract_count", str(contracts), "contract_rate", pct(contracts, staff.size()),
                "onspot_count", str(count(staff, u -> PRESENT.equals(u.status))),
                "attdance_list", daily, "salary_list", salaries);
    }

    // PagedResult<Project> filtered by unit (with its sub-units), the three flags and the name
    private Object projectList(Map<String, String> f) {
        String name = s(f, "prjName");
        List<Project> found = filter(projectsUnder(s(f, "zgdw")), p -> flag(f, "isRealName", p.realName)
                && flag(f, "isSplit", p.split) && flag(f, "isAttend", p.attend) && p.name.contains(name));
        List<Object> rows = new ArrayList<>();
        for (Project p : page(found, f)) {
            List<Person> staff = persons(p.id, "");
            String attended = last(staff.stream().flatMap(u -> days(u.id).stream()).map(d -> d.substring(0, 6)));
            String paid = last(wages(staff, "", "").stream().map(w -> w.month));
            rows.add(m("EAF_ID", p.id, "CWR_PRJ_NAME", p.name, "CWR_SG_UNIT", p.sgUnit, "CWR_PRJ_AREANAME", p.area,
                    "IS_REAL_NAME", p.realName, "IS_SPLIT", p.split, "IS_ATTEND", p.attend,
                    "ACCUM_USERCNT", str(staff.size()), "CWR_PRJ_PHOTO", p.photo,
                    "ATTENDCNT", str(count(staff, u -> attendedIn(u, attended))),
                    "SPLITCNT", str(count(wages(staff, paid, paid), w -> w.shifa > 0))));
        }
        return m("rows", rows);
    }

    // PagedResult<MonthlySalary>: per month of the range (newest first) with attendance or wages,
    // workers attending, workers paid and the wages paid
    private Object projectSalaries(Map<String, String> f) {
        List<Person> staff = persons(s(f, "prjId"), s(f, "comId"));
        List<Object> rows = new ArrayList<>();
        for (String month : activeMonths(staff, yearMonth(f, "frYear", "frMonth"), yearMonth(f, "toYear", "toMonth"))) {
            List<Wage> paid = filter(wages(staff, month, month), w -> w.shifa > 0);
            rows.add(m("CWR_YM", dash(month), "CSUSER_NUM", str(paid.size()),
                    "CAUSER_NUM", str(count(staff, u -> attendedIn(u, month))), "SALARY", money(sum(paid, false))));
        }
        return m("rows", page(rows, f));
    }

    // AttendanceReport: workers attending in the month, and per day the number attending
    private Object projectAttendance(Map<String, String> f) {
        String month = digits(s(f, "passMonth"));
        TreeMap<String, Integer> perDay = new TreeMap<>();
        int users = 0;
        for (Person u : persons(s(f, "prjId"), s(f, "comId"))) {
            List<String> ds = filter(days(u.id), d -> d.startsWith(month));
            ds.forEach(d -> perDay.merge(d, 1, Integer::sum));
            users += ds.isEmpty() ? 0 : 1;
        }
        List<Object> list = new ArrayList<>();
        perDay.forEach((d, n) -> list.add(m("CWR_PASSDATE", d, "CWR_USERNUM", str(n))));
        return m("monAttendanceUserNum", users, "attendanceList", list);
    }

    // AttendanceSummary of a worker's month: wages due and paid, days attended and those days
    private Object userAttendance(Map<String, String> f) {
        Person u = person(f);
        String month = digits(s(f, "year_month"));
        List<String> ds = filter(days(u.id), d -> d.startsWith(month));
        List<Wage> ws = month.isEmpty() ? List.of() : wages(List.of(u), month, month);
        return m("cwr_yingfa", money(sum(ws, true)), "cwr_shifa", money(sum(ws, false)), "cwr_attendance", str(ds.size()),
                "attendance_list", ds.stream().map(d -> m("CWR_DAY", d)).collect(Collectors.toList()));
    }

    // list of MonthlyAttendance: a worker's months in the range (newest first)
    private Object userSalaries(Map<String, String> f) {
        Person u = person(f);
        List<Object> rows = new ArrayList<>();
        for (String month : activeMonths(List.of(u), digits(s(f, "start_time")), digits(s(f, "end_time")))) {
            List<Wage> ws = wages(List.of(u), month, month);
            rows.add(m("YEAR_MONTH", month, "CWR_DAY", str(count(days(u.id), d -> d.startsWith(month))),
                    "CWR_YINGFA", money(sum(ws, true)), "CWR_SHIFA", money(sum(ws, false))));
        }
        return rows;
    }

    // list of Personnel (one page) filtered by company, contract, training and name or phone
    private Object projectPersons(Map<String, String> f) {
        String key = s(f, "userNamePhone");
        List<Person> found = filter(persons(s(f, "cwr_prjid"), s(f, "cwr_comid")), u -> flag(f, "isWorkCont", u.contract)
                && flag(f, "isTrain", u.train) && (u.name.contains(key) || u.phone.contains(key)));
        return page(found, f).stream().map(u -> m("CWR_IDPHOTO", u.photo, "CWR_WORKTYPE", u.workType, "CWR_SEX", u.sex,
                "CWR_AGE", str(u.age), "EAF_ID", u.id, "EAF_NAME", u.name, "STATUS", u.status,
                "CWR_COM_NAME", company(u.company).name, "CWR_COMID", u.company,
                "CWR_CONTRACT", u.contract == 1 ? "签订劳动合同" : "未签订劳动合同",
                "ISTRAIN", u.train == 1 ? "已安全培训" : "未安全培训", "projectId", u.project)).collect(Collectors.toList());
    }

    // PagedResult<UnitWarningTreeItem>: per unit, its projects and the projects warned per type
    // within the dates
    private Object warnRanking(Map<String, String> f) {
        List<Warning> ws = warnings(f);
        return m("rows", unitRows(code -> {
            Map<String, Object> counts = m("PRJ_CNT", projectsUnder(code).size());
            for (String t : TYPES) {
                counts.put("WTYPE" + t + "CNT", ws.stream().filter(w -> w.type.equals(t)
                        && under(project(w.project).unit, code)).map(w -> w.project).distinct().count());
            }
            return counts;
        }));
    }

    // PagedResult<WarningByProject>: one row per project and warning type among the warnings found
    private Object warnProjects(Map<String, String> f) {
        List<Warning> ws = warnings(f);
        List<Object> rows = new ArrayList<>();
        for (Project p : data.projects) {
            for (String t : TYPES) {
                int n = count(ws, w -> w.project.equals(p.id) && w.type.equals(t));
                if (n > 0) {
                    List<Company> coms = companies(p);
                    rows.add(m("CWR_PRJID", p.id, "PRJ_NAME", p.name, "CWR_WARN_TYPE", t, "WARNING_NUM", str(n),
                            "COM_NUM", str(coms.size()), "REALCOM_NUM", str(count(coms, c -> c.realName == 1)),
                            "CWR_PRJ_PHOTO", p.photo));
                }
            }
        }
        return m("rows", page(rows, f));
    }

    // PagedResult<WarningRecord> of one project (newest first), with the company's workers on
    // site and those attending on the warning's day
    private Object warnRecords(Map<String, String> f) {
        project(s(f, "prjId"));
        List<Warning> ws = warnings(f);
        ws.sort(Comparator.comparing((Warning w) -> w.date).reversed());
        List<Object> rows = new ArrayList<>();
        for (Warning w : page(ws, f)) {
            List<Person> staff = filter(persons(w.project, w.company), u -> PRESENT.equals(u.status));
            int attended = count(staff, u -> days(u.id).contains(w.date));
            rows.add(m("CWR_WARN_DATE", dash(w.date), "CWR_WARN_MTH", dash(w.month == null ? w.date.substring(0, 6) : w.month),
                    "CWR_WARN_USERCNT", str(staff.size()), "CWR_WARN_USERATTECNT", str(attended),
                    "CWR_WARN_ATTEPERCENT", pct(attended, staff.size()) + "%", "CWR_WARN_INF", w.info,
                    "CWR_COM_NAME", company(w.company).name));
        }
        return m("rows", rows);
    }

    // warnings by type, date range, unit, project and project name, as the fields give them
    private List<Warning> warnings(Map<String, String> f) {
        String type = s(f, "warnType"), from = digits(s(f, "frWarnDate")), to = digits(s(f, "toWarnDate"));
        String unit = s(f, "zgdw"), id = s(f, "prjId"), name = s(f, "prjName");
        return filter(data.warnings, w -> {
            Project p = project(w.project);
            return (type.isEmpty() || type.equals(w.type)) && inRange(w.date, from, to) && under(p.unit, unit)
                    && (id.isEmpty() || id.equals(p.id)) && p.name.contains(name);
        });
    }

    // the total row ("合计", unit code "") and then the unit tree, each node with its counts
    private List<Object> unitRows(Function<String, Map<String, Object>> counts) {
        Map<String, Object> total = m("SUPUNITNAME", "合计", "SUPUNIT", "");
        total.putAll(counts.apply(""));
        List<Object> rows = new ArrayList<>();
        rows.add(total);
        rows.addAll(unitTree(null, counts));
        return rows;
    }

    private List<Object> unitTree(String parent, Function<String, Map<String, Object>> counts) {
        List<Object> nodes = new ArrayList<>();
        for (Unit u : data.units) {
            if (Objects.equals(u.parent, parent)) {
                Map<String, Object> node = m("SUPUNITNAME", u.name, "SUPUNIT", u.code);
                node.putAll(counts.apply(u.code));
                List<Object> children = unitTree(u.code, counts);
                if (!children.isEmpty()) {
                    node.put("children", children);
                }
                nodes.add(node);
            }
        }
        return nodes;
    }

    // whether a unit is the given one or below it; an empty code takes every unit
    private boolean under(String unit, String code) {
        for (String u = unit; u != null; u = parentOf(u)) {
            if (u.equals(code)) {
                return true;
            }
        }
        return code.isEmpty();
    }

    private String parentOf(String code) {
        return data.units.stream().filter(u -> u.code.equals(code)).findFirst().map(u -> u.parent).orElse(null);
    }

    private List<Project> projectsUnder(String code) {
        return filter(data.projects, p -> under(p.unit, code));
    }

    private Project project(String id) {
        return data.projects.stream().filter(p -> p.id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail(404, "项目不存在：" + id));
    }

    private Company company(String id) {
        return data.companies.stream().filter(c -> c.id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail(404, "单位不存在：" + id));
    }

    private List<Company> companies(Project p) {
        return p.companies.stream().map(this::company).collect(Collectors.toList());
    }

    // workers of a project and company; an empty id matches all
    private List<Person> persons(String project, String company) {
        return filter(data.personnel, u -> (project.isEmpty() || project.equals(u.project))
                && (company.isEmpty() || company.equals(u.company)));
    }

    private Person person(Map<String, String> f) {
        String id = s(f, "cwr_userid");
        List<Person> found = filter(persons(s(f, "cwr_prjid"), s(f, "cwr_comid")), u -> u.id.equals(id));
        if (found.isEmpty()) {
            throw new Fail(404, "人员不存在：" + id);
        }
        return found.get(0);
    }

    private Collection<String> days(String user) {
        return days.getOrDefault(user, new TreeSet<>());
    }

    private boolean attendedIn(Person u, String month) {
        return days(u.id).stream().anyMatch(d -> d.startsWith(month));
    }

    // wages of the workers in the months from..to (yyyyMM; empty is open)
    private List<Wage> wages(List<Person> staff, String from, String to) {
        Set<String> ids = staff.stream().map(u -> u.id).collect(Collectors.toSet());
        return filter(data.wages, w -> ids.contains(w.user) && inRange(w.month, from, to));
    }

    // months from..to with attendance or wages of the workers, newest first
    private List<String> activeMonths(List<Person> staff, String from, String to) {
        TreeSet<String> months = new TreeSet<>(Collections.reverseOrder());
        for (Person u : staff) {
            days(u.id).stream().map(d -> d.substring(0, 6)).filter(mo -> inRange(mo, from, to)).forEach(months::add);
        }
        wages(staff, from, to).forEach(w -> months.add(w.month));
        return new ArrayList<>(months);
    }

    // the greatest, or "" for none
    private static String last(Stream<String> values) {
        return values.max(String::compareTo).orElse("");
    }

    private static double sum(List<Wage> ws, boolean due) {
        return ws.stream().mapToDouble(w -> due ? w.yingfa : w.shifa).sum();
    }

    // number of months of the year up to now: 12 for past years, none for future ones
    private static int monthsOf(int year) {
        LocalDate now = LocalDate.now();
        return year < now.getYear() ? 12 : year == now.getYear() ? now.getMonthValue() : 0;
    }

    private static String yearMonth(Map<String, String> f, String year, String month) {
        String y = s(f, year), mo = s(f, month);
        return y.isEmpty() || mo.isEmpty() ? "" : String.format(Locale.ROOT, "%s%02d", y, Integer.parseInt(mo));
    }

    private static boolean inRange(String value, String from, String to) {
        return (from.isEmpty() || value.compareTo(from) >= 0) && (to.isEmpty() || value.compareTo(to) <= 0);
    }

    // a "1"/"0" filter; empty means any
    private static boolean flag(Map<String, String> f, String key, int value) {
        String v = s(f, key);
        return v.isEmpty() || v.replaceFirst("^0+(?=.)", "").equals(String.valueOf(value));
    }

    // one page of `rows` from page 1; without rows, all
    private static <T> List<T> page(List<T> list, Map<String, String> f) {
        int rows = i(f, "rows", 0), from = (Math.max(1, i(f, "page", 1)) - 1) * rows;
        if (rows <= 0) {
            return list;
        }
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + rows, list.size())));
    }

    private static <T> List<T> filter(Collection<T> list, Predicate<T> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    private static <T> int count(Collection<T> list, Predicate<T> test) {
        return (int) list.stream().filter(test).count();
    }

    private static String s(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static int i(Map<String, String> f, String key, int fallback) {
        try {
            return Integer.parseInt(s(f, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    // yyyyMMdd as yyyy-MM-dd, yyyyMM as yyyy-MM
    private static String dash(String d) {
        return d.substring(0, 4) + "-" + d.substring(4, 6) + (d.length() > 6 ? "-" + d.substring(6) : "");
    }

    private static String str(Object o) {
        return String.valueOf(o);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // a percentage with one decimal at most: 2 of 3 gives "66.7", 1 of 2 gives "50"
    private static String pct(int part, int whole) {
        String s = whole == 0 ? "0" : String.format(Locale.ROOT, "%.1f", part * 100.0 / whole);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            map.put((String) kv[k], kv[k + 1]);
        }
        return map;
    }
}
