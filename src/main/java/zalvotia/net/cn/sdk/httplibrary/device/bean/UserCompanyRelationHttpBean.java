/*
 * Adds no fields to the base reply; toString wraps the base's text in this class's name.
 */
package zalvotia.net.cn.sdk.httplibrary.device.bean;

import zalvotia.net.cn.sdk.httplibrary.BaseHttpBean;

/**
 * Reply of addUserCompanyRelation.
 */
public class UserCompanyRelationHttpBean extends BaseHttpBean {

    @Override
    public String toString() {
        return "UserCompanyRelationHttpBean{" + super.toString() + '}';
    }
}
