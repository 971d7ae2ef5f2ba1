/*
 * Sends one start-up or exit record to a statistics server with an HTTP GET and turns the reply
 * into a numeric code. sendGet builds the query from the record's fields. It uses the add-new head
 * when the start and quit times are equal and the modify-end head otherwise, optionally swaps the
 * scheme and host for SERVER, and reads the whole response body into one string. checkResult then
 * takes the digits between the first '[' and the first ']' as the code. A null record, any
 * exception during the request, or a reply without such a bracketed number all give -1.
 */
package com.belvivio.util.startUpInfo.sendService;

import com.belvivio.util.startUpInfo.javaBeen.CStartUpInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用get请求把app启动以及退出信息发送到服务器
 *
 */
class CGetPostUtil {
    /** 统计服务器地址；不为 null 时替换 url 里的服务器，运行和测试时指向本机 */
    public static String SERVER = null;
    private static String START_URL_HEAD = "http://stats.example/runstat.php?pass=PASSWORD_PLACEHOLDER&act=addnew";
    private static String END_URL_HEAD = "http://stats.example/runstat.php?pass=PASSWORD_PLACEHOLDER&act=modend";

    /**
     * 保存启动或者退出信息到服务器，返回服务器给出的返回码，失败返回-1
     */
    public static int sendGet(CStartUpInfo starUpInfo) {
        if (starUpInfo == null) {
            return -1;
        } else {
            String result = "";
            BufferedReader in = null;
            try {
                // Only the two times, the model and the fixed system-name prefix go through
                // URLEncoder; the other values are appended by plain concatenation, and the system
                // version follows the encoded prefix directly under the same sysver key.
                String url_last = "&appid=" + starUpInfo.getAppId() + "&begintime=" + URLEncoder.encode(starUpInfo.getStartTime(), "utf-8")
                        + "&endtime=" + URLEncoder.encode(starUpInfo.getQuitTime(), "utf-8") + "&store=" + starUpInfo.getDownLoadFrom()
                        + "&version=" + starUpInfo.getAppVersion()  + "&model="
                        + URLEncoder.encode(starUpInfo.getMobileType(), "utf-8") + "&sysver="
                        + URLEncoder.encode("安卓", "utf-8") + starUpInfo.getMobileSystemVersion() + "&hid=" + starUpInfo.getMobileMac()
                        + "&mobile=" + starUpInfo.getWebServiceFrom();
                String urlName;
                // 启动时间与退出时间相同表示刚启动
                if (starUpInfo.getStartTime().equals(starUpInfo.getQuitTime())) {
                    urlName = START_URL_HEAD + url_last;
                } else {
                    urlName = END_URL_HEAD + url_last;
                }
                URL realUrl = new URL(SERVER == null ? urlName : urlName.replaceFirst("^https?://[^/]+", SERVER));
                URLConnection conn = realUrl.openConnection();
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                conn.connect();
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                // Lines are joined without separators, so a multi-line reply is searched by
                // checkResult as one string.
                while ((line = in.readLine()) != null) {
                    result += line;
                }
            } catch (Exception e) {
                // On failure, result keeps whatever was read before the exception (empty if
                // nothing was), and the method still falls through to checkResult.
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // An empty result has no brackets, so this returns -1.
            return checkResult(result);
        }
    }

    // 取出方括号中的数字作为返回码
    private static int checkResult(String result) {
        // Example: "ok[0]" gives 0, which the caller treats as success; "[12a]" fails isNumeric
        // and "]x[" fails indexLeft < indexRight, so both give -1.
        int int_result = -1;
        int indexLeft = result.indexOf("[");
        int indexRight = result.indexOf("]");
        if (indexLeft != -1 && indexRight != -1 && indexLeft < indexRight) {
            String str_result = result.substring(indexLeft + 1, indexRight);
            if (isNumeric(str_result)) {
                int_result = Integer.parseInt(str_result);
            } else {
                int_result = -1;
            }
        }
        return int_result;
    }

    private static boolean isNumeric(String str) {
        // matches() needs the whole string to be digits, so signs, spaces and the empty text of
        // "[]" are rejected.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
