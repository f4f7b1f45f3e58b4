/*
 * Holds a payment method's title, name and a PaymentConfig of account, partner id and key strings,
 * all as public Serializable fields; each toString prints every field.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

public class AppPaymentEntity implements Serializable {

    /***
     * 支付的实体
     */
    private static final long serialVersionUID = -8825154647801367166L;
    public String title;
    public String name;
    public PaymentConfig config;

    /**
     * PaymentConfig is a non-static inner class, so each instance holds a reference to its
     * enclosing AppPaymentEntity, and Java serialization of one also writes that outer object.
     */
    public class PaymentConfig implements Serializable {
        public String account;
        public String partner_id;
        public String alipay_key;

        public String alipay_public_key;

        public String business_pkcs8_private_key;
        public String business_private_key;

        public String toString() {
            return "PaymentConfig [account=" + account + ", partner_id=" + partner_id + ", alipay_key=" + alipay_key + ", alipay_public_key=" + alipay_public_key
                    + ", business_pkcs8_private_key=" + business_pkcs8_private_key + ", business_private_key=" + business_private_key + "]";
        }

    }

    public String toString() {
        return "AppPaymentEntity [title=" + title + ", name=" + name + ", config=" + config + "]";
    }

}
