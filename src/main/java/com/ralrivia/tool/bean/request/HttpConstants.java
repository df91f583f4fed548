/*
 * Supplies the API base address, read from a system property on each call.
 */
package com.ralrivia.tool.bean.request;

public class HttpConstants {

    /**
     * 接口根地址，以 "/" 结尾；由系统属性 tool.bus.api 指定，缺省为本机。
     */
    public static String getBUS_API() {
        String api = System.getProperty("tool.bus.api", "http://localhost:8090/");
        // Adds a missing trailing slash so relative paths can be appended directly.
        return api.endsWith("/") ? api : api + "/";
    }
}
