/*
 * Response bean for the sub-user list download and upload calls, adding nothing to BaseHttpBean.
 */
package zalvotia.net.cn.sdk.httplibrary.account.bean;

import zalvotia.net.cn.sdk.httplibrary.BaseHttpBean;

public class SubUserListHttpBean  extends BaseHttpBean {
}
