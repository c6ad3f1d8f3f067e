/*
 * Gson fills this reply bean from the getAppInfo JSON, with the two content strings nested under a
 * data object.
 */
package zalvotia.net.cn.sdk.httplibrary.device.bean;

import zalvotia.net.cn.sdk.httplibrary.BaseHttpBean;

/**
 * Reply of getAppInfo: the about-us and start-page content configured for a scale's did.
 */
public class DidAppInfoHttpBean extends BaseHttpBean {
    /**
     * Gson leaves this null when the reply has no data object, so callers must check it before
     * reading the strings.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String aboutUs;
        private String startPage;

        public String getAboutUs() {
            return aboutUs;
        }

        public String getStartPage() {
            return startPage;
        }

        @Override
        public String toString() {
            return "DataEntity{aboutUs=" + aboutUs + ", startPage=" + startPage + '}';
        }
    }
}
