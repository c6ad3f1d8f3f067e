package zalvotia.net.cn.sdk.httplibrary.account.bean;

import zalvotia.net.cn.sdk.httplibrary.BaseHttpBean;

/**
 * Reply of getEmailIdByAccount: the server's id for the account's e-mail.
 */
public class AccountIdHttpBean extends BaseHttpBean {
    /**
     * Filled by Gson from the reply. It stays 0 when the reply has no emailId.
     */
    private long emailId;

    public long getEmailId() {
        return emailId;
    }

    @Override
    public String toString() {
        return "AccountIdHttpBean{" + super.toString() + ", emailId=" + emailId + '}';
    }
}
