/*
 * Fetches a page that wraps a JSON object in script text and parses that object into a CityBean
 * with Gson. It makes one GET with 10 s connect and read timeouts, and the connection is
 * disconnected whether parsing succeeds or throws.
 */
package hkq.freshingair.tab.util;

import com.google.gson.Gson;

import hkq.freshingair.tab.bean.CityBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class OtherHttp {

    /**
     * 获取外网ip所在城市, 返回形如 var returnCitySN = {"cip": "...", "cid": "...", "cname": "广东省深圳市"};
     */
    public static CityBean GetOuterNet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            String text = sb.toString();
            // Cuts from the first '{' to the last '}' inclusive, which drops the surrounding
            // assignment and semicolon; a body with no braces makes substring throw.
            String json = text.substring(text.indexOf("{"), text.lastIndexOf("}") + 1);
            return new Gson().fromJson(json, CityBean.class);
        } finally {
            connection.disconnect();
        }
    }
}
