/*
 * Static helpers for the task module. They build an AmpApi client from the current tenant's
 * taskUrl, report whether that URL is set, extract its scheme and authority, and reformat server
 * timestamps for display. Each method reads tenant info from SystemManager at call time, so its
 * results follow tenant switches; the presenters compare getTaskHostUrl results to detect those
 * switches.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TaskUtils {

    /**
     * Parses server timestamps; both display methods run input through it before formatting.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Prints the literal prefix 今天 ("today") followed by the hour and minute.
     */
    private static SimpleDateFormat todayTimeFormat = new SimpleDateFormat("今天 HH:mm", Locale.CHINA);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    /**
     * The newline puts the time on the first line and the date on the second.
     */
    private static SimpleDateFormat timeAndDateFormat = new SimpleDateFormat("HH:mm\nyyyy/MM/dd", Locale.CHINA);

    /**
     * 根据租户信息获取任务事务接口对象
     */
    public static AmpApi getAmpApi() {
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        AmpApi api = null;
        // Returns null when there is no tenant or the taskUrl is empty, which callers treat as a
        // configuration error.
        if (tenantInfo != null && !TextUtils.isEmpty(tenantInfo.getTaskUrl())) {
            String taskUrl = tenantInfo.getTaskUrl();
            // A trailing slash is added, so a taskUrl ending in /task is passed to ApiClient as
            // /task/.
            if (!taskUrl.endsWith("/")) {
                taskUrl = taskUrl + "/";
            }
            api = ApiClient.getInstance().createServiceForUrl(taskUrl, AmpApi.class);
        }
        return api;
    }

    /**
     * 是否已经配置taskUrl
     */
    public static boolean hasTaskUrl() {
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        return (tenantInfo != null && !TextUtils.isEmpty(tenantInfo.getTaskUrl()));
    }

    /**
     * 获取taskUrl的协议和主机部分，未配置时返回空串
     */
    public static String getTaskHostUrl() {
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        String taskHostUrl = "";
        if (tenantInfo != null && !TextUtils.isEmpty(tenantInfo.getTaskUrl())) {
            Uri uriTenant = Uri.parse(tenantInfo.getTaskUrl());
            taskHostUrl = uriTenant.getScheme() + "://" + uriTenant.getAuthority();
        }
        return taskHostUrl;
    }

    /**
     * 把时间规则转换为友好化的时间格式
     */
    public static String formatDisplayDate(String raw) {
        // Input that fails to parse is returned unchanged because the ParseException is swallowed;
        // null or empty input becomes "".
        String result = raw;
        if (TextUtils.isEmpty(raw)) {
            result = "";
        } else {
            try {
                Date content = dateTimeFormat.parse(raw);
                Date now = new Date();
                // The fields are compared in the default time zone, so a timestamp from today
                // shows as 今天 14:05 and any other day shows as year/month/day.
                if (now.getYear() == content.getYear() && now.getMonth() == content.getMonth() && now.getDate() == content.getDate()) {
                    result = todayTimeFormat.format(content);
                } else {
                    result = dateFormat.format(content);
                }
            } catch (ParseException e) {
            }
        }
        return result;
    }

    /**
     * 把时间规则转换为友好化的时间格式
     */
    public static String formatDisplayDateTime(String raw) {
        String displayTime = raw;
        if (TextUtils.isEmpty(raw)) {
            displayTime = "";
        } else {
            try {
                Date content = dateTimeFormat.parse(raw);
                // Unlike formatDisplayDate, this method ignores whether the timestamp falls today
                // and always shows both time and date.
                displayTime = timeAndDateFormat.format(content);
            } catch (ParseException e) {
            }
        }
        return displayTime;
    }
}
